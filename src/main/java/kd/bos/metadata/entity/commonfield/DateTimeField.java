/*
 * Describes a date-time field on top of the shared Field settings. It stores a display-format
 * type, a time-zone conversion type, a default value text and an empty-text hint. From these it
 * produces a DateTimeProp, a DateTimeEdit server editor and a client editor map of type
 * "datetime". The designer tree node, compare group, filter and report hooks switch the field from
 * the base text handling to date columns and date filters.
 */
package kd.bos.metadata.entity.commonfield;

import java.sql.Types;
import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.format.FormatTypes;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.form.field.DateTimeEdit;
import kd.bos.form.field.FieldEdit;
import kd.bos.service.InteTimeZone;
import kd.sdk.annotation.SdkPublic;

/**
 * Metadata for a date-time field. The region type picks the display format; the time-zone
 * conversion type says in which zone the stored value is shown (see InteTimeZone.TransType).
 */
@SdkPublic
public class DateTimeField extends Field<DateTimeProp> {

	private static final long serialVersionUID = 8395714820615340972L;

	/**
	 * Starts as the value of FormatTypes.DateTime; the setter accepts any int without a range
	 * check.
	 */
	private int regionType = FormatTypes.DateTime.getValue();
	/**
	 * New fields convert the stored value to the user's time zone unless another TransType value
	 * is set.
	 */
	private int timeZoneTransType = InteTimeZone.TransType.UserTimeZone.getValue();
	private String defValue;
	private LocaleString emptyText;

	public DateTimeField() {
		super();
		// Switches the default-value type to 1, a fixed value in Field's scheme, instead of the
		// base field's 0 for none.
		defValueType = 1;
	}

	/**
	 * 区域格式类型，取值见 FormatTypes
	 */
	@SimplePropertyAttribute
	public int getRegionType() {
		return regionType;
	}

	public void setRegionType(int regionType) {
		this.regionType = regionType;
	}

	/**
	 * 时区转换类型，取值说明参照kd.bos.service.InteTimeZone.TransType
	 */
	@SimplePropertyAttribute
	public int getTimeZoneTransType() {
		return timeZoneTransType;
	}

	public void setTimeZoneTransType(int timeZoneTransType) {
		this.timeZoneTransType = timeZoneTransType;
	}

	@SimplePropertyAttribute
	public String getDefValue() {
		return defValue;
	}

	public void setDefValue(String defValue) {
		this.defValue = defValue;
	}

	@SimplePropertyAttribute
	public LocaleString getEmptyText() {
		return emptyText;
	}

	public void setEmptyText(LocaleString emptyText) {
		this.emptyText = emptyText;
	}

	/**
	 * 91 is java.sql.Types.DATE; the column is a DATETIME.
	 */
	@Override
	public int getFieldDBType() {
		return Types.DATE;
	}

	@Override
	public DateTimeProp createDynamicProperty() {
		return new DateTimeProp();
	}

	@Override
	protected FieldEdit createServerEditor() {
		return new DateTimeEdit();
	}

	@Override
	public Map<String, Object> createEditor() {
		// Keeps the id, must-input and encrypt entries built by Field and only adds the date-time
		// specific keys.
		Map<String, Object> editor = super.createEditor();
		editor.put("type", "datetime");
		// The hint is put only when the empty text is set, so a field without one sends no
		// emptytip key at all.
		if (StringUtils.isNotBlank(getEmptyText())) {
			editor.put("emptytip", getEmptyText());
		}
		return editor;
	}

	@Override
	public Map<String, Object> createEntityTreeNode() {
		Map<String, Object> col = super.createEntityTreeNode();
		// Replaces the base ListColumnAp type and text data type, so the designer lists the field
		// as a date column with a date common filter.
		col.put("Type", "DateListColumnAp");
		col.put("DataType", "date");
		col.put("CommonFilterApType", "CommonDateFilterColumnAp");
		return col;
	}

	@Override
	public String getCompareGroupID() {
		return "5,0,1,2,4";
	}

	@Override
	public String getFilterControlType() {
		return "datetime";
	}

	@Override
	public String getRptColFieldType() {
		return "date";
	}
}
