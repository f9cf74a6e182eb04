package kd.bos.metadata.entity.businessfield;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.BasedataTypeEnum;
import kd.bos.entity.property.RefProp;
import kd.bos.form.field.BasedataEdit;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.entity.BaseEntity;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.RuntimeEntityMeta;
import kd.bos.metadata.entity.commonfield.Field;
import kd.sdk.annotation.SdkPublic;

/**
 * Base of the single base data reference fields: the referenced entity, the properties shown and
 * searched, the properties loaded with the value, and the filter.
 */
@SdkPublic
public abstract class AbstractBasedataField<T extends DynamicProperty> extends Field<T> implements IBasedataField {

	private static final long serialVersionUID = -7419335706217783605L;

	private String baseEntityId;
	/**
	 * Default "name" matches the DefaultValueAttribute on the getter; keep the two equal.
	 */
	private String displayProp = "name";
	private String editSearchProp;
	private List<RefProp> refProps = new ArrayList<>();
	private FilterCondition filter;
	private String orgFieldId;
	/**
	 * Defaults to true, as does openFuzzyQuery, matching the DefaultValueAttribute on their
	 * getters.
	 */
	private boolean showUsed = true;
	private LocaleString emptyText;
	private int displayStyle;
	private String defValue;
	private boolean editRefProp;
	private boolean openFuzzyQuery = true;
	/**
	 * Read once per field; the referenced metadata does not change while a field is built.
	 */
	private transient EntityMetadata refBaseEntityMeta;

	@Override
	@SimplePropertyAttribute
	public String getBaseEntityId() {
		return baseEntityId;
	}

	public void setBaseEntityId(String baseEntityId) {
		this.baseEntityId = baseEntityId;
		// Drops the cached metadata so the next getRefBaseEntityMeta call reads the new entity.
		this.refBaseEntityMeta = null;
	}

	/**
	 * 显示属性，多个属性用逗号分隔
	 */
	@SimplePropertyAttribute
	@DefaultValueAttribute("name")
	public String getDisplayProp() {
		return displayProp;
	}

	public void setDisplayProp(String displayProp) {
		this.displayProp = displayProp;
	}

	/**
	 * 编辑（搜索）属性，为空时使用显示属性
	 */
	@SimplePropertyAttribute
	public String getEditSearchProp() {
		// Example: a blank search prop with display prop "number,name" returns "number,name".
		return StringUtils.isBlank(editSearchProp) ? getDisplayProp() : editSearchProp;
	}

	public void setEditSearchProp(String editSearchProp) {
		this.editSearchProp = editSearchProp;
	}

	@Override
	@CollectionPropertyAttribute(collectionItemPropertyType = RefProp.class)
	public List<RefProp> getRefProps() {
		return refProps;
	}

	@Override
	@ComplexPropertyAttribute
	public FilterCondition getFilter() {
		return filter;
	}

	public void setFilter(FilterCondition filter) {
		this.filter = filter;
	}

	/**
	 * 控制基础资料范围的组织字段id
	 */
	@SimplePropertyAttribute
	public String getOrgFieldId() {
		return orgFieldId;
	}

	public void setOrgFieldId(String orgFieldId) {
		this.orgFieldId = orgFieldId;
	}

	/**
	 * 显示最近使用
	 */
	@SimplePropertyAttribute(name = "ShowUsed")
	@DefaultValueAttribute("true")
	public boolean isShowUsed() {
		return showUsed;
	}

	public void setShowUsed(boolean showUsed) {
		this.showUsed = showUsed;
	}

	@SimplePropertyAttribute
	public LocaleString getEmptyText() {
		return emptyText;
	}

	public void setEmptyText(LocaleString emptyText) {
		this.emptyText = emptyText;
	}

	/**
	 * 显示样式：0 名称，1 编码，2 编码和名称
	 */
	@SimplePropertyAttribute
	public int getDisplayStyle() {
		return displayStyle;
	}

	public void setDisplayStyle(int displayStyle) {
		this.displayStyle = displayStyle;
	}

	@SimplePropertyAttribute
	public String getDefValue() {
		return defValue;
	}

	public void setDefValue(String defValue) {
		this.defValue = defValue;
	}

	/**
	 * 引用属性可编辑
	 */
	@SimplePropertyAttribute(name = "EditRefProp")
	public boolean isEditRefProp() {
		return editRefProp;
	}

	public void setEditRefProp(boolean editRefProp) {
		this.editRefProp = editRefProp;
	}

	/**
	 * 开启模糊查询
	 */
	@SimplePropertyAttribute(name = "OpenFuzzyQuery")
	@DefaultValueAttribute("true")
	public boolean isOpenFuzzyQuery() {
		return openFuzzyQuery;
	}

	public void setOpenFuzzyQuery(boolean openFuzzyQuery) {
		this.openFuzzyQuery = openFuzzyQuery;
	}

	@Override
	public BasedataTypeEnum getBasedataTypeEnum() {
		return BasedataTypeEnum.BaseData;
	}

	@Override
	public String getFilterControlType() {
		return "basedata";
	}

	@Override
	public RuntimeEntityMeta createRuntimeEntityMeta() {
		return this.entityMetadata.createRuntimeEntityMeta();
	}

	/**
	 * The configured reference props plus the display and search props, lower-cased, without
	 * duplicates.
	 */
	@Override
	public List<String> getRuntimeRefProps() {
		// Order is the configured ref props, then the display props, then the search props; a name
		// already in the list is not added again.
		List<String> list = getRuntimeRefProps(getRefProps());
		for (String prop : splitProps(getDisplayProp())) {
			if (!list.contains(prop)) {
				list.add(prop);
			}
		}
		// With no search prop set this repeats the display props, which the contains check skips.
		for (String prop : splitProps(getEditSearchProp())) {
			if (!list.contains(prop)) {
				list.add(prop);
			}
		}
		return list;
	}

	private static List<String> splitProps(String props) {
		List<String> list = new ArrayList<>();
		// A blank or null value gives an empty list.
		if (StringUtils.isBlank(props)) {
			return list;
		}
		// Example: " Number, ,Name" gives [number, name]; blank entries are dropped.
		for (String prop : props.split(",")) {
			if (StringUtils.isNotBlank(prop)) {
				list.add(prop.trim().toLowerCase());
			}
		}
		return list;
	}

	/**
	 * Registers the properties this field loads from its referenced entity.
	 */
	public void addRefBasedata(Map<String, Set<String>> refObjectProps) {
		// A field with no referenced entity registers nothing.
		if (StringUtils.isNotBlank(getBaseEntityId())) {
			addRefProps(refObjectProps, getBaseEntityId(), getRuntimeRefProps());
		}
	}

	/**
	 * Adds the property names under the entity id, keeping those already there.
	 */
	protected void addRefProps(Map<String, Set<String>> refObjectProps, String baseEntityId, List<String> props) {
		if (StringUtils.isBlank(baseEntityId)) {
			return;
		}
		// Props from several fields on the same entity merge into one set, and repeats collapse.
		refObjectProps.computeIfAbsent(baseEntityId, k -> new HashSet<>()).addAll(props);
	}

	/**
	 * 引用的基础资料设计期元数据，不存在时返回null
	 */
	public EntityMetadata getRefBaseEntityMeta() {
		// A null read is not cached, so a missing entity is read again on each call.
		if (refBaseEntityMeta == null) {
			refBaseEntityMeta = BasedataEntitymetaReader.readEntityMeta(getBaseEntityId());
		}
		return refBaseEntityMeta;
	}

	/**
	 * 引用的基础资料运行期类型，由引用实体的元数据构建；引用的不是基础资料时返回null
	 */
	protected BasedataEntityType getBasedataEntityType() {
		EntityMetadata refMeta = getRefBaseEntityMeta();
		// Only a base data root yields a type; any other root, such as a bill, gives null.
		if (refMeta == null || !(refMeta.getRootEntity() instanceof BaseEntity)) {
			return null;
		}
		return (BasedataEntityType) refMeta.getRootEntity().buildDataEntityType();
	}

	@Override
	public List<Map<String, Object>> createEntityTreeNodes(boolean isAllNode, int level) {
		return createRefBasedataTreeNodes(isAllNode, level);
	}

	/**
	 * The field's own node followed by one node per stored field of the referenced entity's head,
	 * keyed "fieldKey.refFieldKey". Deeper references are not followed when level is 0 or less.
	 */
	protected List<Map<String, Object>> createRefBasedataTreeNodes(boolean isAllNode, int level) {
		List<Map<String, Object>> nodes = new ArrayList<>();
		// Without isAllNode a field with no column yields nothing, not even its referenced fields.
		if (!isAllNode && StringUtils.isBlank(getFieldName())) {
			return nodes;
		}
		Map<String, Object> own = createEntityTreeNode();
		// The field's own node carries the same flag as its child nodes.
		own.put("IsBaseData", true);
		nodes.add(own);
		if (level > 0) {
			// A missing referenced entity adds no child nodes.
			nodes.addAll(createRefTreeNodes(this, getRefBaseEntityMeta(), isAllNode));
		}
		return nodes;
	}

	/**
	 * Nodes for the head fields of a referenced entity, named after the referencing field. Used by
	 * base data and bill references alike.
	 */
	static List<Map<String, Object>> createRefTreeNodes(Field<?> refField, EntityMetadata refMeta, boolean isAllNode) {
		List<Map<String, Object>> nodes = new ArrayList<>();
		if (refMeta == null || refMeta.getRootEntity() == null) {
			return nodes;
		}
		// Captions fall back to the key when no name is set, for the referencing field and for
		// each child.
		String caption = refField.getName() == null ? refField.getKey() : refField.getName().toString();
		for (EntityItem<?> item : refMeta.getRootEntity().getItems()) {
			// Reference fields of the referenced entity are skipped, so the tree goes only one
			// reference deep whatever the level.
			if (!(item instanceof Field) || item instanceof IBasedataField || item instanceof IRefBillField) {
				continue;
			}
			Field<?> field = (Field<?>) item;
			if (!isAllNode && StringUtils.isBlank(field.getFieldName())) {
				continue;
			}
			Map<String, Object> node = field.createEntityTreeNode();
			// Example: field "customer" and head field "phone" give the id "customer.phone".
			node.put("Id", refField.getKey() + "." + field.getKey());
			node.put("Name", caption + "." + (field.getName() == null ? field.getKey() : field.getName().toString()));
			node.put("IsBaseData", true);
			nodes.add(node);
		}
		return nodes;
	}

	/**
	 * Copies the reference settings onto the runtime property. A missing or unknown base entity is
	 * a build error; the property is still returned.
	 */
	protected void setBasedataProp(BasedataProp prop) {
		String name = getName() == null ? getKey() : getName().toString();
		if (StringUtils.isBlank(getBaseEntityId())) {
			addBuildError(2, "BaseEntityId", String.format(ResManager.loadKDString("“%s”关联的“基础资料类型”不能为空。",
					"AbstractBasedataField_0", "bos-metadata", new Object[0]), name));
		} else {
			// Resolves the entity id to its number; null means no entity has that id.
			String number = MetadataDao.getEntityNumberById(getBaseEntityId());
			if (number == null) {
				addBuildError(2, "BaseEntityId", String.format(ResManager.loadKDString("%s关联的基础资料不存在。",
						"AbstractBasedataField_1", "bos-metadata", new Object[0]), name));
			}
			// Runs even when the number is null.
			prop.setBaseEntityId(number);
		}
		prop.setDisplayProp(getDisplayProp());
		prop.setEditSearchProp(getEditSearchProp());
		prop.setShowUsed(isShowUsed());
		// An org field id that does not resolve is skipped without error.
		if (StringUtils.isNotBlank(getOrgFieldId()) && this.entityMetadata != null) {
			Field<?> orgField = this.entityMetadata.getFieldById(getOrgFieldId());
			if (orgField != null) {
				// The org prop is the org field's key in lower case.
				prop.setOrgProp(orgField.getKey().toLowerCase());
			}
		}
		prop.setDefValue(getDefValue());
		prop.setDefValue2(buildFieldDefValue());
	}

	/**
	 * Client settings shared by the base data editors; flags go out only when they differ from the
	 * client's defaults.
	 */
	protected void setClientBasedataEditor(Map<String, Object> ctl) {
		ctl.put("type", "basedata");
		setDisplayPropCtl(ctl, getDisplayProp(), "dsp", "con");
		setDisplayPropCtl(ctl, getEditSearchProp(), "ep", "epcon");
		if (StringUtils.isNotBlank(getEmptyText())) {
			ctl.put("emptytip", getEmptyText());
		}
		if (getDisplayStyle() != 0) {
			ctl.put("ds", getDisplayStyle());
		}
		if (!isShowUsed()) {
			ctl.put("su", false);
		}
		if (!isOpenFuzzyQuery()) {
			ctl.put("ofq", false);
		}
	}

	protected void setServerBasedataEditor(BasedataEdit editor) {
		editor.setDisplayProp(getDisplayProp());
	}

	/**
	 * Puts the display props under propKey: one name as a string, several as a list, in which case
	 * conKey carries the connector put between their values. Example: "number,name" gives
	 * [number, name] and " ". A blank value adds nothing.
	 */
	public static void setDisplayPropCtl(Map<String, Object> ctl, String displayProp, String propKey, String conKey) {
		if (StringUtils.isBlank(displayProp)) {
			return;
		}
		// Names are trimmed but keep their case here, unlike splitProps.
		String[] props = displayProp.split(",");
		// One name goes out as a plain string with no connector.
		if (props.length == 1) {
			ctl.put(propKey, displayProp.trim());
			return;
		}
		List<String> list = new ArrayList<>(Arrays.asList(props));
		list.replaceAll(String::trim);
		ctl.put(propKey, list);
		// The connector is always a single space.
		ctl.put(conKey, " ");
	}
}
