/*
 * A date-time field for the creation date: default value type 0, time zone conversion fixed to the
 * user's time zone, a CreateDateProp at runtime, and locked in all five states.
 */
package kd.bos.metadata.entity.businessfield;

import kd.bos.entity.property.CreateDateProp;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.metadata.entity.commonfield.DateTimeField;
import kd.bos.service.InteTimeZone;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class CreateDateField  extends DateTimeField {
	public CreateDateField() {
		super();
		defValueType = 0;	
	}	
	
	/**
	 * 获取时区转换类型,固定为用户时区
	 * 
	 * @return 取值说明参照kd.bos.service.InteTimeZone.TransType
	 */
	@Override
	public int getTimeZoneTransType() {
		return InteTimeZone.TransType.UserTimeZone.getValue();

	}

	@Override
	public DateTimeProp createDynamicProperty() {
		return new CreateDateProp();
	}

	@Override
	public String getLock() {
		return "new,edit,view,submit,audit";
	}
    
}
