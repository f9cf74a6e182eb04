/*
 * Metadata for an entry, a table of child rows inside an entity. It adds entry settings to Entity:
 * foreign key, primary key and row-number column names, must-input rules, default rows, a key
 * field and quick add. When the entry registers into its parent type, createDynamicProperty builds
 * its own EntryType through buildDataEntityType. There prepareProperties first adds the "id"
 * primary key and "seq" properties, then the base registerProperties adds the child item
 * properties. The returned EntryProp carries the settings. createEntityTreeNodes builds a field
 * tree for the entry, recursing into nested entries and reference fields and putting a row-number
 * column first unless this is a SubEntryEntity.
 */
package kd.bos.metadata.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntryType;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.IntegerProp;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.VarcharProp;
import kd.bos.list.SeqColumnType;
import kd.bos.metadata.entity.businessfield.BasedataField;
import kd.bos.metadata.entity.businessfield.IBasedataField;
import kd.bos.metadata.entity.businessfield.IRefBillField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class EntryEntity extends Entity<EntryProp, EntryType> implements IChildElement {

	public static final String BOS_METADATA = "bos-metadata";

	@SimplePropertyAttribute
	public String getFkFieldName() {
		return fkFieldName;
	}

	public void setFkFieldName(String fkFieldName) {
		this.fkFieldName = fkFieldName;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute("FEntryId")
	public String getEntryPkFieldName() {
		return this.entryPkFieldName;
	}

	public void setEntryPkFieldName(String entryPkFieldName) {
		this.entryPkFieldName = entryPkFieldName;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute("FSeq")
	public String getSeqFieldName() {
		return this.seqFieldName;
	}

	public void setSeqFieldName(String seqFieldName) {
		this.seqFieldName = seqFieldName;
	}

	@SimplePropertyAttribute(name = "EntryMustInput")
	public boolean isEntryMustInput() {
		return this.entryMustInput;
	}

	public void setEntryMustInput(boolean mustInput) {
		this.entryMustInput = mustInput;
	}

	private boolean entryMustInput;

	@SimplePropertyAttribute(name = "MustInputCondition")
	public Map<String, Object> getMustInputCondition() {
		return this.mustInputCondition;
	}

	public void setMustInputCondition(Map<String, Object> mustInputCondition) {
		this.mustInputCondition = mustInputCondition;
	}

	private Map<String, Object> mustInputCondition;

	@SimplePropertyAttribute
	@DefaultValueAttribute("1")
	public int getDefaultRows() {
		return this.defaultRows;
	}

	public void setDefaultRows(int defaultRows) {
		this.defaultRows = defaultRows;
	}

	@SimplePropertyAttribute
	public String getKeyFieldId() {
		return this.keyFieldId;
	}

	public void setKeyFieldId(String keyFieldId) {
		this.keyFieldId = keyFieldId;
	}

	@SimplePropertyAttribute(name = "QuickAdd")
	public boolean getQuickAdd() {
		return this.quickAdd;
	}

	public void setQuickAdd(boolean quickAdd) {
		this.quickAdd = quickAdd;
	}

	@SimplePropertyAttribute(name = "KeyEntry")
	public boolean isKeyEntry() {
		return this.keyEntry;
	}

	public void setKeyEntry(boolean keyEntry) {
		this.keyEntry = keyEntry;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute("")
	public String getSelectType() {
		return this.selectType;
	}

	public void setSelectType(String selectType) {
		this.selectType = selectType;
	}

	/**
	 * Column names for row number and row primary key, used as aliases of the "seq" and "id"
	 * properties in prepareProperties.
	 */
	private String seqFieldName;
	private String entryPkFieldName;
	private int defaultRows;
	/**
	 * Id of the key field, resolved to that field's key through entityMetadata at build time and
	 * remapped by resetItemId.
	 */
	private String keyFieldId;
	private boolean quickAdd;
	private boolean keyEntry;
	private String selectType;
	private String fkFieldName;

	/**
	 * These defaults match the DefaultValueAttribute values on the getters; fkFieldName,
	 * keyFieldId and mustInputCondition start as null.
	 */
	public EntryEntity() {
		this.seqFieldName = "FSeq";
		this.entryPkFieldName = "FEntryId";
		this.entryMustInput = false;
		this.defaultRows = 1;
		this.quickAdd = false;
		this.selectType = "";
	}

	@Override
	protected EntryType createDataEntityType() {
		return new EntryType();
	}

	@Override
	protected EntryProp createDynamicProperty() {
		// buildDataEntityType builds the nested EntryType, including its child properties, before
		// the entry property that wraps it exists.
		EntryProp prop = new EntryProp(this.getKey(), this.buildDataEntityType());
		prop.setDefaultRows(this.getDefaultRows());

		// 分录必录且未设置关键字时，分录下至少要有一个必录字段，否则记录构建错误
		if (this.isEntryMustInput()) {
			Boolean flagMustField = false;

			// A key field already meets the must-input requirement, so the must-input field check
			// runs only when no key field is set.
			if (StringUtils.isBlank(this.getKeyFieldId())) {
				flagMustField = existMustInputField();
				// 提示建模人员分录必录的前提条件未满足
				if (!flagMustField) {
					String errorDesc = String
							.format(ResManager.loadKDString("“%s”必录，必须设置关键字或设置一个字段必录。", "EntryEntity_0",
									BOS_METADATA, new Object[0]), this.getName());
					// Recorded as a level 2 error on "EntryMustInput"; building still continues
					// and the property is returned.
					this.addBuildError(2, "EntryMustInput", errorDesc);
				}
			}

		}

		prop.setEntryMustInput(this.isEntryMustInput());
		if (this.getMustInputCondition() != null) {
			// The condition map goes into the property as a JSON string; a null map leaves the
			// property's condition unset.
			prop.setMustInputCondition(SerializationUtils.toJsonString(this.getMustInputCondition()));
		}
		prop.setFkFieldName(fkFieldName);

		// The stored id is turned into the field's key; when no field matches the id, the key
		// field stays unset on the property.
		Field<?> keyField = this.entityMetadata.getFieldById(this.getKeyFieldId());
		if (keyField != null) {
			prop.setKeyFieldId(keyField.getKey());
		}

		return prop;
	}

	/**
	 * True when any direct item is a must-input Field or BasedataField, or a SubEntryEntity marked
	 * entry must-input. Fields nested deeper are not examined, and the loop does not stop at the
	 * first match.
	 */
	protected Boolean existMustInputField() {
		Boolean flagMustField = false;
		for (EntityItem<?> property : this.getItems()) {
			if (property instanceof Field) {
				if (((Field<?>) property).isMustInput()) {
					flagMustField = true;
				}
			} else if (property instanceof BasedataField) {
				if (((BasedataField) property).isMustInput()) {
					flagMustField = true;
				}
			} else if (property instanceof SubEntryEntity) {
				if (((SubEntryEntity) property).isEntryMustInput()) {
					flagMustField = true;
				}
			}
		}
		return flagMustField;
	}

	@Override
	protected void registerProperties(EntryType dt) {
		// prepareProperties runs first, so "id" and "seq" are added to the type before any child
		// item property.
		this.prepareProperties(dt);
		super.registerProperties(dt);
	}

	/**
	 * 预准备分录属性
	 * 
	 * @param edt 分录实体
	 */
	protected void prepareProperties(EntryType edt) {
		edt.setName(this.getKey());
		edt.setAlias(this.getTableName());
		edt.setKeyEntry(this.isKeyEntry());
		// Uses the same entryMustInput flag that the EntryProp receives in createDynamicProperty.
		edt.setMustIuput(this.isEntryMustInput());
		if (this.getMustInputCondition() != null) {
			edt.setMustInputCondition(SerializationUtils.toJsonString(this.getMustInputCondition()));
		}
		edt.setQuickAdd(getQuickAdd());
		edt.setDisplayName(this.getName());
		Field<?> field = this.entityMetadata.getFieldById(this.getKeyFieldId());
		if (field != null) {
			edt.setKeyField(field.getKey());
		}
		DynamicSimpleProperty property;
		// Reads the root entity's pkType, so entityMetadata and its root entity must be present.
		// With pkType 0 the row id is a string column; any other value gives a long column.
		int pkType = this.entityMetadata.getRootEntity().getPkType();
		// 主键类型为0时使用字符串主键，否则使用长整型主键
		if (pkType == 0) {
			property = new VarcharProp();
		} else {
			property = new LongProp();
		}

		property.setName("id");
		// The row id is always named "id" and mapped to the configured column, FEntryId by
		// default.
		property.setAlias(this.getEntryPkFieldName());
		property.setPrimaryKey(true);
		edt.addProperty(property);

		IntegerProp seqProp = new IntegerProp();
		seqProp.setName("seq");
		LocaleString seqDisplayName = ResManager.getLocaleString("分录行号", "EntryEntity_1", BOS_METADATA);
		seqProp.setDisplayName(seqDisplayName);
		seqProp.setDbType(java.sql.Types.INTEGER);
		seqProp.setAlias(this.getSeqFieldName());
		seqProp.setSysField(true);
		seqProp.setScale(0);
		edt.addProperty(seqProp);
		// "seq" is always added as a property, but it becomes a sort property only when a
		// row-number column name is set.
		if (StringUtils.isNotBlank(this.getSeqFieldName())) {
			edt.getSortProperties().add(seqProp);
		}

	}

	@Override
	public void resetItemId(Map<String, String> idMap) {
		super.resetItemId(idMap);

		String newid = idMap.get(this.getKeyFieldId());
		if (newid != null) {
			this.setKeyFieldId(newid);
		}
	}

	/**
	 * 获取分录下的字段节点
	 * 
	 * @param isAllNode      是否所有节点
	 * @param level          基础资料字段深度
	 * @param isIncludeEntry 是否包含分录
	 * @return map集合
	 */
	@Override
	public List<Map<String, Object>> createEntityTreeNodes(boolean isAllNode, int level, boolean isIncludeEntry) {
		List<Map<String, Object>> nodeItems = new ArrayList<>();
		List<Map<String, Object>> subNodeItems = new ArrayList<>();
		for (EntityItem<?> item : this.getItems()) {
			// When isAllNode is false, only items that are IChildElement contribute nodes.
			if (isAllNode || item instanceof IChildElement) {
				if (item instanceof EntryEntity) {
					EntryEntity subentry = (EntryEntity) item;
					// A nested entry adds its own "Entity" node with its fields under "Items", so
					// nested entries stay nested rather than flattened.
					subNodeItems.addAll(subentry.createEntityTreeNodes(isAllNode, level, isIncludeEntry));// 递归子分录
				} else {
					if (item instanceof IBasedataField) {
						IBasedataField basedataField = (IBasedataField) item;
						// Reference fields expand into the fields of the entity they refer to,
						// down to the given level.
						subNodeItems.addAll(basedataField.createEntityTreeNodes(isAllNode, level));// 基础资料的引用字段
					} else if (item instanceof IRefBillField) {
						IRefBillField refBillField = (IRefBillField) item;
						subNodeItems.addAll(refBillField.createEntityTreeNodes(isAllNode, level));// 增加单据引用-引用实体下的字段
					} else if (item instanceof IChildElement) {
						IChildElement childelement = (IChildElement) item;
						subNodeItems.addAll(childelement.createEntityTreeNodes(isAllNode, level, isIncludeEntry));// 递归下所有字段
					} else {
						// A plain item contributes just its own single node.
						subNodeItems.addAll(item.createEntityTreeNodes());
					}
				}
			}
		}

		// Sub-entries get no row-number column of their own.
		if (!(this instanceof SubEntryEntity)) {
			// 增加分录行号字段
			Map<String, Object> col = new HashMap<>(5);
			// The column id joins the entry key and "seq"; for an entry keyed entryentity it is
			// entryentity.seq.
			col.put("Id", getKey() + "." + "seq");
			col.put("Type", "ListColumnAp");
			col.put("Name", ResManager.loadKDString("分录行号", "EntryEntity_1", BOS_METADATA, new Object[0]));
			col.put("CreateType", 1);
			col.put("compareGroupId", "1");
			col.put("IsMulti", false);
			col.put("Custom", false);
			col.put("SeqType", SeqColumnType.EntryEntitySeq);
			col.put("IsFieldPropAliasEmpty", false);
			// Inserting at index 0 puts the row-number column ahead of every field node.
			subNodeItems.add(0, col);
		}
		Map<String, Object> nodeItem = new HashMap<>();
		nodeItem.put("Id", this.getKey());// 实体key
		nodeItem.put("Type", "Entity");// 实体/分录
		// Calls toString on the name, so the entry needs a name here, unlike
		// EntityItem.createTreeNode, which falls back to an empty string.
		nodeItem.put("Name", this.getName().toString());// 实体名字
		nodeItem.put("CreateType", 1);
		nodeItem.put("Items", subNodeItems);
		nodeItems.add(nodeItem);
		return nodeItems;
	}

	@Override
	public String getFilterControlType() {
		return null;
	}
}
