/*
 * Date-only version of DateTimeField. The constructor sets the Date format region type, and the
 * time zone transform is fixed to the system time zone. It uses DateProp at runtime, a DateEdit
 * server editor, and "date" as both the client editor type and the filter control type.
 */
package kd.bos.metadata.entity.commonfield;

import java.util.Map;

import kd.bos.entity.format.FormatTypes;
import kd.bos.entity.property.DateProp;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.form.field.DateEdit;
import kd.bos.form.field.FieldEdit;
import kd.bos.service.InteTimeZone;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class DateField extends DateTimeField {

	public DateField() {

		this.setRegionType(FormatTypes.Date.getValue());

	}

	/**
	 * Returns the system-time-zone transform whatever the parent's setting is, so dates are not
	 * shifted per user time zone.
	 */
	@Override
	public int getTimeZoneTransType() {
		return InteTimeZone.TransType.SysTimeZone.getValue();
	}

	@Override
	public DateTimeProp createDynamicProperty() {
		return new DateProp();
	}

	@Override
	protected FieldEdit createServerEditor() {
		return new DateEdit();
	}

	@Override
	public Map<String, Object> createEditor() {
		Map<String, Object> editor = super.createEditor();
		editor.put("type", "date");
		return editor;
	}

	@Override
	public String getFilterControlType() {
		return "date";
	}

}
