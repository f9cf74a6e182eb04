/*
 * Text field whose main column is NVARCHAR by default and which also carries a "_tag" companion
 * column. registerProperty registers an extra system TextProp named key + "_tag" that maps to
 * fieldName + "_tag" and shares the main property's table group. getDBFields reports that
 * companion as an NCLOB column. editingMode, which defaults to "summary", is passed to the prop
 * and the client editor. It also picks the server editor: "largeText" gives LargeTextOtherEdit,
 * and any other value gives LargeTextEdit.
 */
package kd.bos.metadata.entity.commonfield;

import java.sql.Types;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.LargeTextProp;
import kd.bos.entity.property.TextProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.LargeTextEdit;
import kd.bos.form.field.LargeTextOtherEdit;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class LargeTextField extends TextField {
	
	private int maxLength = 255;
	private String editingMode = "summary";
	private static final String LARGETEXT = "largeText";

	/**
	 * Held per instance so that getDBFields can build a copy typed NCLOB, while normal instances
	 * stay NVARCHAR.
	 */
	private int dbType = Types.NVARCHAR;

	@Override
	public int getFieldDBType() {
		return this.dbType;
	}

	@Override
	public List<IDBField> getDBFields() {
		List<IDBField> list = super.getDBFields(); 
		// The companion is a fresh instance with only its name and type set; if the field name is
		// blank, its name is "" and genFieldDesc produces nothing for it.
		LargeTextField field = new LargeTextField();
		field.setFieldName(getTagFieldName());
		field.dbType = Types.NCLOB;//长度需求大，无须设置。
		list.add(field);
		return list;
	}
	@SimplePropertyAttribute
	@DefaultValueAttribute("summary")
	public String getEditingMode() {
		return editingMode;
	}

	public void setEditingMode(String editingMode) {
		this.editingMode = editingMode;
	}

	@Override
	@SimplePropertyAttribute
	@DefaultValueAttribute("255")
	public int getMaxLength() {
		return maxLength;
	}

	@Override
	public void setMaxLength(int value) {
		maxLength = value;
	}

	/**
	 * 获得内容标签的属性名 = key + "_tag"; key 为空的时候返回 ""
	 * 
	 * @return 内容标签的属性名
	 */
	public String getTagPropertyName() {
		if (StringUtils.isBlank(getKey()))
			return "";
		else
			return getKey() + "_tag";
	}

	/**
	 * 获得内容标签的字段名 = fieldName + "_tag"; fieldName 为空的时候返回 ""
	 * 
	 * @return 内容标签的字段名
	 */
	public String getTagFieldName() {
		if (StringUtils.isBlank(getFieldName()))
			return "";
		else
			return getFieldName() + "_tag";
	}

	/**
	 * 创建默认的 标签列名
	 * 
	 * @return 标签列名
	 */
	private LocaleString buildTagName() {
		// Each locale of the field name gets "name_detail", e.g. 备注 becomes 备注_详情; a locale whose
		// name is blank gets only the detail label.
		LocaleString detailNames = ResManager.getLocaleString("详情", "LargeTextField_0", "bos-metadata");
		if (getName() == null)
			return detailNames;
		LocaleString tagNames = new LocaleString();
		// When the whole name reads as blank, every localized detail label is copied first, so
		// locales that are not in the name still get a label.
		if(!detailNames.isEmpty() && StringUtils.isBlank((getName().toString()))) {
			tagNames.putAll(detailNames);
		}
		for (Map.Entry<String, String> item : getName().entrySet()) {
			String localeId = item.getKey();
			String detailName = detailNames.get(localeId);
			String fieldName = getName().get(localeId);
			if (StringUtils.isBlank(fieldName)) {
				tagNames.setItem(localeId, detailName);
			} else {
				tagNames.setItem(localeId, String.format("%s_%s", fieldName, detailName));
			}
		}
		return tagNames;
	}

	@Override
	protected FieldEdit createServerEditor() {
		if(LARGETEXT.equals(editingMode))
			return new LargeTextOtherEdit();
		else 
			return new LargeTextEdit();
	}

	@Override
	public TextProp createDynamicProperty() {
		LargeTextProp largeTextProp = new LargeTextProp();
		largeTextProp.setEncrypt(isEncrypt());
		largeTextProp.setEditingMode(editingMode);
		return largeTextProp;
	}

	@Override
	public DynamicProperty registerProperty(DynamicObjectType dt) {
		DynamicProperty property = super.registerProperty(dt);
		TextProp tagProp = new TextProp();
		tagProp.setDisplayName(buildTagName());
		tagProp.setName(this.getTagPropertyName());
		tagProp.setAlias(this.getTagFieldName());
		// Without a field name the tag property is marked dbIgnore and is not mapped to a column.
		tagProp.setDbIgnore(StringUtils.isBlank(this.getTagFieldName()));
		tagProp.setDefaultValue("");
		tagProp.setFeatures(getFeatures().getValue());
		if (property != null && property.getTableGroup() != null) {
			tagProp.setTableGroup(property.getTableGroup());
		}
		tagProp.setSysField(true);
		dt.registerSimpleProperty(tagProp);
		return property;
	}

	@Override
	protected void setDynamicProperty(TextProp prop) {
		super.setDynamicProperty(prop);
	}

	@Override
	public Map<String, Object> createEditor() {
		Map<String, Object> ctl = super.createEditor();
		ctl.put("editingMode", editingMode);
		// Set after super.createEditor, so this type overrides whatever the parent wrote.
		ctl.put("type", LARGETEXT);
		return ctl;
	}

}
