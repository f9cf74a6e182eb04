/*
 * Describes one designer field that keeps a start time and an end time as two separate properties
 * and columns. registerProperty adds two TimeProps to the entity type, each pointing at the
 * other's key and flagged as start or end, and splits a comma-separated default between them. Keys
 * fall back to the field key plus _starttime or _endtime, and display names join the field name
 * with localized start and end suffixes. getDBFields, the binder map and the entity tree nodes
 * expose both halves in the same start-then-end order.
 */
package kd.bos.metadata.entity.commonfield;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.IFieldHandle;
import kd.bos.entity.property.TimeProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.TimeRangeEdit;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntryEntity;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class TimeRangeField extends Field<TimeProp> {

	private static final String BOS_METADATA = "bos-metadata";

	private String startDateFieldKey;
	private String startDateFieldName;
	private String endDateFieldKey;
	private String endDateFieldName;
	private LocaleString emptyText;
	private String defValue;

	@Override
	public void addBinderMap(Map<String, List<String>> binderMap, String fieldApKey) {
		// Binds both the start and end keys to the same control key, on top of the base binding,
		// so either value maps back to this one control.
		super.addBinderMap(binderMap, fieldApKey);
		addBinderMap(binderMap, getStartDateFieldKey(), fieldApKey);
		addBinderMap(binderMap, getEndDateFieldKey(), fieldApKey);
	}

	@Override
	public List<IDBField> getDBFields() {
		// Two TimeField instances carry the start and end column names, in that order; only the
		// field name is set on each.
		List<IDBField> list = new ArrayList<IDBField>();
		TimeField startDateTimeField = new TimeField();
		startDateTimeField.setFieldName(getStartDateFieldName());
		list.add(startDateTimeField);
		TimeField endDateTimeField = new TimeField();
		endDateTimeField.setFieldName(getEndDateFieldName());
		list.add(endDateTimeField);
		return list;
	}

	@Override
	public int getFieldDBType() {
		return 4;
	}

	@Override
	protected FieldEdit createServerEditor() {
		return new TimeRangeEdit();
	}

	@Override
	public Map<String, Object> createEditor() {
		java.util.Map<String, Object> editor = super.createEditor();
		editor.put("type", "timerange");
		if (StringUtils.isNotBlank(getEmptyText())) {
			editor.put("emptytip", getEmptyText());
		}
		return editor;
	}

	@Override
	protected TimeProp createDynamicProperty() {
		return new TimeProp();
	}

	@Override
	public DynamicProperty registerProperty(DynamicObjectType dt) {
		// The start property goes through createDynamicProperty and setDynamicProperty, which name
		// it with the start key; it is added with addProperty and is the one returned.
		TimeProp beginDateProp = createDynamicProperty();
		beginDateProp.setRelateTimeRange(getEndDateFieldKey());
		beginDateProp.setStartTimeRange(true);
		setDynamicProperty(beginDateProp);
		dt.addProperty(beginDateProp);

		// The end property is built by hand instead of through setDynamicProperty, so only the
		// settings copied below reach it; it reuses the start property's table group.
		TimeProp endTimeProp = new TimeProp();
		endTimeProp.setRelateTimeRange(getStartDateFieldKey());
		endTimeProp.setStartTimeRange(false);
		endTimeProp.setName(getEndDateFieldKey());
		endTimeProp.setAlias(getEndDateFieldName());
		endTimeProp.setTableGroup(beginDateProp.getTableGroup());
		endTimeProp.setDisplayName(
				joinLocaleString(getName(), ResManager.getLocaleString(".结束", "TimeRangeField_0", BOS_METADATA)));

		// A blank end column name marks the end property dbIgnore, the same check
		// setDynamicProperty applies to the start.
		endTimeProp.setDbIgnore(StringUtils.isBlank(getEndDateFieldName()));
		((IFieldHandle) endTimeProp).setFeatures(getFeatures().getValue());
		dt.registerSimpleProperty(endTimeProp);
		// Must-input is copied only when true, leaving the end property's own default otherwise.
		if (this.isMustInput()) {
			endTimeProp.setMustInput(this.isMustInput());
		}
		// Example: a default of "08:00, 18:00" gives the start "08:00" and the end "18:00";
		// "08:00" alone sets only the start. The defaults are set after the end property is
		// registered.
		if (StringUtils.isNotBlank(getDefValue())) {
			String[] defSplit = getDefValue().split(",");
			beginDateProp.setDefValue(defSplit[0].trim());
			if (defSplit.length > 1) {
				endTimeProp.setDefValue(defSplit[1].trim());
			}
		}
		return beginDateProp;
	}

	/**
	 * Builds a result with the locales of str1 only, appending str2's text for the same locale or,
	 * when that is blank, str2.toString(). Example: a name of Shift joined with a suffix of .开始
	 * gives Shift.开始 for that locale; locales present only in str2 are dropped.
	 */
	private static LocaleString joinLocaleString(LocaleString str1, LocaleString str2) {
		LocaleString str = new LocaleString();
		for (Map.Entry<String, String> entry : str1.entrySet()) {
			String localeId = entry.getKey();
			String val1 = entry.getValue();
			String val2 = (str2.get(localeId));
			val2 = StringUtils.isBlank(val2) ? str2.toString() : val2;
			String val = val1 + val2;
			str.put(localeId, val);
		}
		return str;
	}

	@Override
	protected void setServerEditorProperties(FieldEdit editor) {
		TimeRangeEdit timeRangeEdit = (TimeRangeEdit) editor;
		// These are the resolved keys, so the _starttime and _endtime fallbacks apply when no key
		// was set.
		timeRangeEdit.setStartDateFieldKey(getStartDateFieldKey());
		timeRangeEdit.setEndDateFieldKey(getEndDateFieldKey());

		super.setServerEditorProperties(editor);
	}

	@Override
	protected void setDynamicProperty(TimeProp prop) {
		super.setDynamicProperty(prop);
		// The start property takes the resolved start key as its name and startDateFieldName as
		// its column alias; a blank column name marks it dbIgnore.
		prop.setName(getStartDateFieldKey());
		prop.setAlias(startDateFieldName);
		prop.setDisplayName(
				joinLocaleString(getName(), ResManager.getLocaleString(".开始", "TimeRangeField_1", BOS_METADATA)));
		prop.setDbIgnore(StringUtils.isBlank(startDateFieldName));
	}

	@SimplePropertyAttribute(name = "StartDateFieldKey")
	public String getStartDateFieldKey() {
		// Example: with key shift and no explicit value this returns shift_starttime; an explicit
		// value is trimmed first.
		return StringUtils.isBlank(startDateFieldKey) ? getKey() + "_starttime" : startDateFieldKey.trim();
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

	@SimplePropertyAttribute(name = "EndDateFieldKey")
	public String getEndDateFieldKey() {
		// Same rule as the start key: a blank value becomes the field key plus _endtime, otherwise
		// the trimmed value.
		return StringUtils.isBlank(endDateFieldKey) ? getKey() + "_endtime" : endDateFieldKey.trim();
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

	@SimplePropertyAttribute
	public String getDefValue() {
		return defValue;
	}

	/**
	 * @param defValue the defValue to set
	 */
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

	@Override
	public List<Map<String, Object>> createEntityTreeNodes(boolean isAllNode, int level, boolean isIncludeEntry) {
		// Returns two nodes, start then end, so each half appears separately in the entity tree,
		// each named with the field name plus its localized suffix.
		List<Map<String, Object>> entityNodes = new ArrayList<Map<String, Object>>();
		entityNodes.add(createEntityTreeNodeByName(getStartDateFieldKey(), joinLocaleString(getName(),
				ResManager.getLocaleString(".开始", "TimeRangeField_1", BOS_METADATA))));
		entityNodes.add(createEntityTreeNodeByName(getEndDateFieldKey(), joinLocaleString(getName(),
				ResManager.getLocaleString(".结束", "TimeRangeField_0", BOS_METADATA))));
		return entityNodes;
	}

	private Map<String, Object> createEntityTreeNodeByName(String key, LocaleString name) {
		Map<String, Object> entityNode = new HashMap<>();
		entityNode.put("Id", key);
		entityNode.put("Type", "TimeListColumnAp");
		entityNode.put("DataType", "time");
		entityNode.put("Name", name.toString());
		entityNode.put("CreateType", 1);
		entityNode.put("compareGroupId", "5,0,1,2,4");
		entityNode.put("IsMulti", false);
		entityNode.put("Custom", true);
		entityNode.put("SeqType", "NotSeq");
		// Needs entityMetadata to be set; the flag is true only when the parent item found by
		// getParentId is an EntryEntity.
		EntityItem<?> entityItem = entityMetadata.getItemById(getParentId());
		entityNode.put("EntryEntity", entityItem instanceof EntryEntity);
		entityNode.put("IsBaseData", true);
		entityNode.put("ClientType", "text");
		entityNode.put("FilterApType", "FilterColumnAp");
		entityNode.put("CommonFilterApType", "CommonDateFilterColumnAp");
		entityNode.put("SchemeFilterApType", "SchemeFilterColumnAp");
		return entityNode;
	}

}
