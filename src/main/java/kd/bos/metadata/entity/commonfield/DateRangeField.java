/*
 * Maps one designer field onto two date properties and two database columns: the start and end
 * keys name the properties, and the start and end field names name the columns. registerProperty
 * adds both properties to the entity type, getDBFields reports both columns, and the editor map
 * tells the client both property keys. The field's own column type is DATE.
 */
package kd.bos.metadata.entity.commonfield;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.DateProp;
import kd.bos.entity.property.DateTimeProp;
import kd.sdk.annotation.SdkPublic;

/**
 * A date range backed by two date properties and two columns, one for the start and one for the
 * end. registerProperty returns the start property and registers the end property next to it.
 */
@SdkPublic
public class DateRangeField extends Field<DateTimeProp> {

	private static final long serialVersionUID = -5312730364937614185L;

	private String startDateFieldKey;
	private String startDateFieldName;
	private String endDateFieldKey;
	private String endDateFieldName;

	/**
	 * A blank key falls back to the field key plus "_startdate".
	 */
	@SimplePropertyAttribute(name = "StartDateFieldKey")
	public String getStartDateFieldKey() {
		// Example: key "period" with no start key set gives "period_startdate"; a set key is used
		// trimmed.
		return StringUtils.isBlank(startDateFieldKey) ? getKey() + "_startdate" : startDateFieldKey.trim();
	}

	public void setStartDateFieldKey(String startDateFieldKey) {
		this.startDateFieldKey = startDateFieldKey;
	}

	@SimplePropertyAttribute(name = "StartDateFieldName")
	public String getStartDateFieldName() {
		return startDateFieldName;
	}

	public void setStartDateFieldName(String startDateFieldName) {
		this.startDateFieldName = startDateFieldName;
	}

	/**
	 * A blank key falls back to the field key plus "_enddate".
	 */
	@SimplePropertyAttribute(name = "EndDateFieldKey")
	public String getEndDateFieldKey() {
		return StringUtils.isBlank(endDateFieldKey) ? getKey() + "_enddate" : endDateFieldKey.trim();
	}

	public void setEndDateFieldKey(String endDateFieldKey) {
		this.endDateFieldKey = endDateFieldKey;
	}

	@SimplePropertyAttribute(name = "EndDateFieldName")
	public String getEndDateFieldName() {
		return endDateFieldName;
	}

	public void setEndDateFieldName(String endDateFieldName) {
		this.endDateFieldName = endDateFieldName;
	}

	@Override
	public int getFieldDBType() {
		return Types.DATE;
	}

	/**
	 * The two columns, each carried by a DateField that holds only the column name.
	 */
	@Override
	public List<IDBField> getDBFields() {
		// Neither DateField gets a key, so these entries carry column names only; a blank name is
		// passed through as it is.
		List<IDBField> list = new ArrayList<>(2);
		DateField start = new DateField();
		start.setFieldName(getStartDateFieldName());
		list.add(start);
		DateField end = new DateField();
		end.setFieldName(getEndDateFieldName());
		list.add(end);
		return list;
	}

	@Override
	protected DateTimeProp createDynamicProperty() {
		return new DateProp();
	}

	@Override
	public DynamicProperty registerProperty(DynamicObjectType dt) {
		// Each call to createDynamicProperty makes a new DateProp, so start and end are separate
		// property objects.
		DateTimeProp startProp = createDynamicProperty();
		setDynamicProperty(startProp);
		startProp.setName(getStartDateFieldKey());
		startProp.setAlias(getStartDateFieldName());
		// A blank column name still adds the property to the type but marks it ignored by the
		// database layer.
		startProp.setDbIgnore(StringUtils.isBlank(getStartDateFieldName()));
		dt.addProperty(startProp);

		DateTimeProp endProp = createDynamicProperty();
		// After this second call the field holds the end property through setDynamicProperty,
		// while the start property is what the method returns.
		setDynamicProperty(endProp);
		endProp.setName(getEndDateFieldKey());
		endProp.setAlias(getEndDateFieldName());
		endProp.setDbIgnore(StringUtils.isBlank(getEndDateFieldName()));
		dt.addProperty(endProp);
		return startProp;
	}

	@Override
	public void addBinderMap(Map<String, List<String>> binderMap, String fieldApKey) {
		// Besides the field's own binding, the start and end keys are bound to the same control
		// key, so both date properties lead to this one editor.
		super.addBinderMap(binderMap, fieldApKey);
		addBinderMap(binderMap, getStartDateFieldKey(), fieldApKey);
		addBinderMap(binderMap, getEndDateFieldKey(), fieldApKey);
	}

	@Override
	public Map<String, Object> createEditor() {
		Map<String, Object> editor = super.createEditor();
		// Replaces the inherited type; startkey and endkey give the client the two property names
		// it reads and writes.
		editor.put("type", "daterange");
		editor.put("startkey", getStartDateFieldKey());
		editor.put("endkey", getEndDateFieldKey());
		return editor;
	}

	@Override
	public String getFilterControlType() {
		// In filters the range is offered as a plain date control.
		return "date";
	}
}
