/*
 * Describes a time-of-day field, producing a TimeProp data property, a TimeEdit server editor and
 * a client editor map of type time with an optional empty-value tip. The database type is fixed at
 * 4, the database default is the string -1, and its entity tree node is tagged as a
 * TimeListColumnAp column.
 */
package kd.bos.metadata.entity.commonfield;

import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.TimeProp;
import kd.bos.form.field.TimeEdit;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class TimeField extends Field {

	@Override
	protected TimeEdit createServerEditor() {
		return new TimeEdit();
	}

	public int getFieldDBType() {
		return 4;
	}

	@Override
	public String getDBDefValue() {
		return "-1";
	}

	private LocaleString emptyText;

	@SimplePropertyAttribute
	public LocaleString getEmptyText() {
		return emptyText;
	}

	public void setEmptyText(LocaleString emptyText) {
		this.emptyText = emptyText;
	}

	public java.util.Map<String, Object> createEditor() {
		java.util.Map<String, Object> editor = super.createEditor();
		editor.put("type", "time");
		// The tip is added only when non-blank.
		if (StringUtils.isNotBlank(getEmptyText())) {
			editor.put("emptytip", getEmptyText());
		}
		return editor;
	}

	@Override
	public String getFilterControlType() {
		return "time";
	}

	public TimeProp createDynamicProperty() {
		return new TimeProp();
	}

	@Override
	public Map<String, Object> createEntityTreeNode() {
		Map<String, Object> col = super.createEntityTreeNode();
		// Replaces any Type set by the base node so the list treats this as a time column.
		col.put("Type", "TimeListColumnAp");
		return col;
	}
}
