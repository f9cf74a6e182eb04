/*
 * Date-time field for the modification time that creates a ModifyDateProp, converts values by the
 * user's time zone and returns the same fixed lock string as ModifierField.
 */
package kd.bos.metadata.entity.businessfield;

import kd.bos.entity.property.DateTimeProp;
import kd.bos.entity.property.ModifyDateProp;
import kd.bos.metadata.entity.commonfield.DateTimeField;
import kd.bos.service.InteTimeZone;
import kd.sdk.annotation.SdkPublic;

/**
 * 修改时间字段
 */
@SdkPublic
public class ModifyDateField extends DateTimeField
{
  public ModifyDateField()
  {
    this.defValueType = 0;
  }
  
  public int getTimeZoneTransType()
  {
    return InteTimeZone.TransType.UserTimeZone.getValue();
  }
  

  public DateTimeProp createDynamicProperty()
  {
    return new ModifyDateProp();
  }
  

  public String getLock()
  {
    return "new,edit,view,submit,audit";
  }
}
