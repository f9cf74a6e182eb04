/*
 * Describes a form field that holds a list of references to one kind of base-data record, and
 * turns its saved settings into a server editor, a dynamic collection property and a client editor
 * map. createDynamicProperty builds a child row type with a long "pkid" key and an "fbasedataid"
 * reference, registerProperties fills it, and setDynamicProperty then copies settings onto the
 * resulting MulBasedataProp. The base entity id is resolved to an entity number through
 * MetadataDao, and a missing or unknown id is reported as a build error. Tree nodes for filters
 * and the database key type are both read from the referenced entity's metadata.
 */
package kd.bos.metadata.entity.businessfield;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.BasedataTypeEnum;
import kd.bos.entity.property.EntityTreeNode;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.entity.property.RefProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.MulBasedataEdit;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.entity.BillEntity;
import kd.bos.metadata.entity.Entity;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.EntryEntity;
import kd.bos.metadata.entity.RuntimeEntityMeta;
import kd.bos.metadata.entity.commonfield.Field;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class MulBasedataField extends Field<MulBasedataProp> implements IBasedataField {

	/**
	 * Compared case-insensitively with displayProp in getRuntimeRefProps to decide whether extra
	 * reference properties are needed.
	 */
	private final static String LONG_NUMBER = "longNumber";

	private final static String FULL_NAME = "fullName";
	
	/**
	 * Becomes the alias of the child row type; when blank, the type and the property are marked
	 * dbIgnore and get an empty DB route key.
	 */
	private String tableName;
	
	private boolean lableHyperlink = true;
	
	private LocaleString emptyText;
	
	private boolean allowAutoList = true;

	private boolean cacheLookUpList = true;

	/**
	 * Resolved to an entity number through MetadataDao wherever it is used; null means no base
	 * data is chosen and setDynamicProperty reports a build error.
	 */
	private String baseEntityId;

	/**
	 * Also the fallback returned by getEditSearchProp when editSearchProp is blank.
	 */
	private String displayProp = "name";

	private String editSearchProp;

	private List<RefProp> refProps = new ArrayList<RefProp>();

	private String mobileList;

	private FilterCondition filter;
	
	private String orgFuncs;
	
	private EntityMetadata refBaseEntityMeta;


	public MulBasedataField() {
		super();
		defValueType = 0;
	}

	private boolean showUsed = true;

	private String orgFieldId;

	private boolean showFrequent;

	private boolean openFuzzyQuery = true;

	private String selectedItemStyle = "text";

	private boolean multiLine = false;

	/**
	 * Sent to the client editor only when it is not zero.
	 */
	private int basedataEditStyle;

	private String basedataBtnIcon;

	private boolean foldingState = true;

	/**
	 * 基础资料定义布局
	 */
	private String layoutId;

	@SimplePropertyAttribute(name = "RefLayout")
	public String getLayoutId() {
		return layoutId;
	}

	public void setLayoutId(String layoutId) {
		this.layoutId = layoutId;
	}

	/**
	 * 开启模糊查询
	 * 
	 * @return
	 */
	@SimplePropertyAttribute(name = "OpenFuzzyQuery")
	@DefaultValueAttribute("true")
	public boolean isOpenFuzzyQuery() {
		return openFuzzyQuery;
	}

	public void setOpenFuzzyQuery(boolean isOpenFuzzyQuery) {
		this.openFuzzyQuery = isOpenFuzzyQuery;
	}

	@Override
	public BasedataTypeEnum getBasedataTypeEnum() {
		return BasedataTypeEnum.BaseData;
	}

	@SimplePropertyAttribute
	public String getOrgFieldId() {
		return orgFieldId;
	}

	public void setOrgFieldId(String orgFieldId) {
		this.orgFieldId = orgFieldId;
	}

	/**
	 * 最近使用
	 * 
	 * @return
	 */
	@SimplePropertyAttribute(name = "ShowUsed")
	@DefaultValueAttribute("true")
	public boolean isShowUsed() {
		return showUsed;
	}

	public void setShowUsed(boolean isShowUsed) {
		this.showUsed = isShowUsed;
	}

	@SimplePropertyAttribute(name = "OrgFuncs")
	public String getOrgFuncs() {
		return orgFuncs;
	}

	public void setOrgFuncs(String orgFuncs) {
		this.orgFuncs = orgFuncs;
	}

	@ComplexPropertyAttribute
	@Override
	public FilterCondition getFilter() {
		return filter;
	}

	public void setFilter(FilterCondition filter) {
		this.filter = filter;
	}

	@SimplePropertyAttribute
	public String getTableName() {
		return tableName;
	}

	@Override
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@SimplePropertyAttribute
	public String getMobileList() {
		return mobileList;
	}

	public void setMobileList(String mobileList) {
		this.mobileList = mobileList;
	}

	/**
	 * 标签超链接
	 * 
	 * @return
	 */
	@SimplePropertyAttribute(name = "LableHyperlink")
	@DefaultValueAttribute("true")
	public boolean isLableHyperlink() {
		return lableHyperlink;
	}

	public void setLableHyperlink(boolean lableHyperlink) {
		this.lableHyperlink = lableHyperlink;
	}

	@SimplePropertyAttribute
	public LocaleString getEmptyText() {
		return emptyText;
	}

	public void setEmptyText(LocaleString emptyText) {
		this.emptyText = emptyText;
	}

	@SimplePropertyAttribute(name = "AllowAutoList")
	@DefaultValueAttribute("true")
	public boolean isAllowAutoList() {
		return allowAutoList;
	}

	/**
	 * 最常使用
	 * 
	 * @return
	 */
	@SimplePropertyAttribute(name = "ShowFrequent")
	public boolean isShowFrequent() {
		return showFrequent;
	}

	public void setShowFrequent(boolean isShowFrequent) {
		this.showFrequent = isShowFrequent;
	}

	public void setAllowAutoList(boolean allowAutoList) {
		this.allowAutoList = allowAutoList;
	}

	/**
	 * Whether cache lookup information
	 *
	 * @return
	 */
	@SimplePropertyAttribute(name = "CacheLookUpList")
	@DefaultValueAttribute("true")
	public boolean isCacheLookUpList() {
		return cacheLookUpList;
	}

	public void setCacheLookUpList(boolean cacheLookUpList) {
		this.cacheLookUpList = cacheLookUpList;
	}

	@SimplePropertyAttribute
	@Override
	public String getBaseEntityId() {
		return this.baseEntityId;
	}

	public void setBaseEntityId(String baseEntityId) {
		this.baseEntityId = baseEntityId;
	}

	@CollectionPropertyAttribute(collectionItemPropertyType = RefProp.class)
	@Override
	public List<RefProp> getRefProps() {
		return this.refProps;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute("name")
	public String getDisplayProp() {
		return this.displayProp;
	}

	public void setDisplayProp(String displayProp) {
		this.displayProp = displayProp;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute("text")
	public String getSelectedItemStyle() {
		return this.selectedItemStyle;
	}

	public void setSelectedItemStyle(String selectedItemStyle) {
		this.selectedItemStyle = selectedItemStyle;
	}

	@SimplePropertyAttribute(name = "MultiLine")
	@DefaultValueAttribute("false")
	public boolean isMultiLine() {
		return multiLine;
	}

	public void setMultiLine(boolean multiLine) {
		this.multiLine = multiLine;
	}

	@SimplePropertyAttribute(name = "FoldingState")
	@DefaultValueAttribute("true")
	public boolean isFoldingState() {
		return foldingState;
	}

	public void setFoldingState(boolean foldingState) {
		this.foldingState = foldingState;
	}

	@SimplePropertyAttribute(name = "BasedataEditStyle")
	public int getBasedataEditStyle() {
		return basedataEditStyle;
	}

	public void setBasedataEditStyle(int basedataEditStyle) {
		this.basedataEditStyle = basedataEditStyle;
	}

	@SimplePropertyAttribute(name = "BasedataBtnIcon")
	public String getBasedataBtnIcon() {
		return basedataBtnIcon;
	}

	public void setBasedataBtnIcon(String basedataBtnIcon) {
		this.basedataBtnIcon = basedataBtnIcon;
	}

	@SimplePropertyAttribute
	public String getEditSearchProp() {
		// Falls back to the display property, so with editSearchProp null and displayProp "name"
		// this returns "name".
		return StringUtils.isBlank(this.editSearchProp) ? this.displayProp : this.editSearchProp;
	}

	public void setEditSearchProp(String editSearchProp) {
		this.editSearchProp = editSearchProp;
	}

	@Override
	protected FieldEdit createServerEditor() {
		return new MulBasedataEdit();
	}

	@Override
	protected void setServerEditorProperties(FieldEdit editor) {
		// The layout id is copied only when non-empty, so an unset layout leaves the editor's own
		// value untouched.
		super.setServerEditorProperties(editor);
		MulBasedataEdit be = (MulBasedataEdit) editor;
		be.setDisplayProp(this.getDisplayProp());
		be.setShowUsed(showUsed);
		be.setShowFrequent(this.isShowFrequent());
		
		if (StringUtils.isNotEmpty(this.layoutId)) {
			be.setLayoutId(this.layoutId);
		}
	}

	@Override
	protected MulBasedataProp createDynamicProperty() {
		DynamicObjectType type = new DynamicObjectType(this.getKey());
		type.setAlias(this.tableName);
		// A blank table name makes the child type dbIgnore and gives it an empty route key;
		// otherwise it takes the owning entity's route key.
		type.setDbIgnore(StringUtils.isBlank(this.tableName));
		type.setDBRouteKey(StringUtils.isNotBlank(this.tableName) ? this.entityMetadata.getDBRouteKey() : "");

		// The child properties must be registered before the type is wrapped in the
		// MulBasedataProp.
		registerProperties(type);

		MulBasedataProp prop = new MulBasedataProp(this.getKey(), type);
		prop.setMustInput(this.isMustInput());
		return prop;
	}

	@Override
	protected void setDynamicProperty(MulBasedataProp prop) {
		super.setDynamicProperty(prop);
		prop.setAlias(this.getTableName());
		prop.setDbIgnore(StringUtils.isBlank(this.getTableName()));
		// Read before the branch so that both error messages can name the field.
		String name = (String) prop.getDisplayName().getDefaultItem();
		prop.setOrgFunc(orgFuncs);
		if (this.getBaseEntityId() != null) {
			String number = MetadataDao.getEntityNumberById(this.getBaseEntityId());
			// An id that resolves to no entity adds a level 2 build error, but processing goes on
			// and the property receives the null number.
			if (number == null) {
				String text = ResManager.loadKDString("%s关联的基础资料不存在。", "MulBasedataField_0",
						"bos-metadata", new Object[0]);
				String detailText = String.format(text, name);
				addBuildError(2, "BaseEntityId", detailText);
			}
			prop.setBaseEntityId(number);
			prop.setMustInput(this.isMustInput());
			prop.setDisplayProp(this.displayProp);
			prop.setEditSearchProp(this.getEditSearchProp());
		} else {
			String text = ResManager.loadKDString("“%s”关联的“基础资料类型”不能为空。", "MulBasedataField_1",
					"bos-metadata", new Object[0]);
			String detailText = String.format(text, name);
			addBuildError(2, "BaseEntityId", detailText);
		}
		// The org field is looked up by id in the owning metadata; an unknown id leaves the org
		// property unset without an error.
		if (!StringUtils.isBlank(orgFieldId)) {
			Field<?> field = entityMetadata.getFieldById(orgFieldId);
			if (field != null) {
				prop.setOrgProp(field.getKey().toLowerCase());
			}
		}
		prop.setShowUsed(this.isShowUsed());
	}

	/**
	 * Adds a long primary key named "pkid" with alias "Fpkid", then, only when a base entity id is
	 * set, a "fbasedataid" reference marked dbIgnore that carries the display, search and org
	 * settings.
	 */
	protected void registerProperties(DynamicObjectType type) {
		String pkName = "pkid";
		DynamicSimpleProperty pkProp = new LongProp();
		pkProp.setName(pkName);
		pkProp.setPrimaryKey(true);
		pkProp.setAlias("F" + pkName);
		type.registerSimpleProperty(pkProp);

		if (this.getBaseEntityId() != null) {
			BasedataProp baseProp = new BasedataProp();
			String number = MetadataDao.getEntityNumberById(this.getBaseEntityId());
			baseProp.setBaseEntityId(number);
			baseProp.setAlias("FBasedataId");
			baseProp.setName("fbasedataid");
			baseProp.setDisplayProp(this.getDisplayProp());
			baseProp.setEditSearchProp(this.getEditSearchProp());
			baseProp.setDbIgnore(true);
			baseProp.setOrgFunc(this.getOrgFuncs());
			type.addProperty(baseProp);
		}
	}

	@Override
	public Map<String, Object> createEditor() {
		// Most keys are written only when the setting differs from its declared default, so a
		// field left at defaults adds few entries; "sis" and "multiLine" are written every time.
		Map<String, Object> ctlRet = super.createEditor();
		ctlRet.put("type", "mulbasedata");
		// The display property goes under the "dsp"/"con" key pair and the search property under
		// "ep"/"epcon".
		AbstractBasedataField.setDisplayPropCtl(ctlRet, this.getDisplayProp(), "dsp", "con");
		AbstractBasedataField.setDisplayPropCtl(ctlRet, this.getEditSearchProp(), "ep", "epcon");
		if (lableHyperlink) {
			ctlRet.put("ln", lableHyperlink);
		}
		if (StringUtils.isNotBlank(emptyText)) {
			ctlRet.put("emptytip", emptyText);
		}
		if (!allowAutoList) {
			ctlRet.put("al", allowAutoList);
		}
		if (!cacheLookUpList) {
			ctlRet.put("cl", cacheLookUpList);
		}
		if (showFrequent) {
			ctlRet.put("sft", this.isShowFrequent());
		}
		if (!openFuzzyQuery) {
			ctlRet.put("ofq", this.isOpenFuzzyQuery());
		}
		ctlRet.put("sis", this.getSelectedItemStyle());
		ctlRet.put("multiLine", this.isMultiLine());
		if (!this.isFoldingState()) {
			ctlRet.put("foldingState", this.isFoldingState());
		}
		if (basedataEditStyle != 0) {
			ctlRet.put("editStyle", this.getBasedataEditStyle());
		}
		if (StringUtils.isNotBlank(this.getBasedataBtnIcon())) {
			ctlRet.put("fontClass", this.getBasedataBtnIcon());
		}
		if (this.getBaseEntityId() != null) {
			String number = MetadataDao.getEntityNumberById(this.getBaseEntityId());

			// Holds the resolved entity number, which is null when the id does not resolve.
			ctlRet.put("ei", number);
		}
		return ctlRet;
	}

	@Override
	public RuntimeEntityMeta createRuntimeEntityMeta() {
		// Delegates to the owning entity metadata rather than building one for this field.
		return this.entityMetadata.createRuntimeEntityMeta();
	}

	@Override
	public List<Map<String, Object>> createEntityTreeNodes(boolean isAllNode, int level) {
		List<Map<String, Object>> cols = new ArrayList<Map<String, Object>>();

		// With no base entity id, nodes are returned only when all nodes are requested; otherwise
		// the list comes back empty.
		if ((this.getBaseEntityId() == null) && !isAllNode)
			return cols;

		String number = MetadataDao.getEntityNumberById(this.getBaseEntityId());
		if (number == null) {
			return cols;
		}

		// The sub type is loaded with only the runtime reference properties, so the tree lists
		// just those columns.
		BasedataEntityType dt = (BasedataEntityType) EntityMetadataCache.getSubDataEntityType(number,
				getRuntimeRefProps());

		EntityItem<?> entityItem = this.entityMetadata.getItemById(getParentId());
		// The node is flagged as belonging to an entry when its parent item is an EntryEntity.
		EntityTreeNode entityTreeNode = new EntityTreeNode(getKey(), getName().toString(),
				entityItem instanceof EntryEntity, true, BasedataTypeEnum.MulBaseData, level, getBaseEntityId());

		entityTreeNode.setFieldPropAliasEmpty(StringUtils.isBlank(getTableName()));
		List<Map<String, Object>> entityTreeNodeListMap = dt.createEntityTreeNodes(entityTreeNode, true, isAllNode);
		for (Map<String, Object> entityTreeNodeMap : entityTreeNodeListMap) {
			StringBuilder sBuilder = new StringBuilder();
			Object filterNameObject = entityTreeNodeMap.get("FilterName");
			if (filterNameObject != null) {
				sBuilder.append(filterNameObject.toString());
			} else {
				sBuilder.append(entityTreeNodeMap.get("Id").toString());
			}
			// Assumes each filter name starts with the field key and one separator; for key "tags"
			// and name "tags.name", index 5 gives "tags.fbasedataid.name", routing the filter
			// through the reference column.
			int indexOf = this.getKey().length() + 1;
			if (indexOf > 0) {
				sBuilder.insert(indexOf, "fbasedataid.");
			}
			entityTreeNodeMap.put("FilterName", sBuilder);
		}
		return entityTreeNodeListMap;
	}

	@Override
	public String getFilterControlType() {
		return "basedata";
	}

	@Override
	public int getFieldDBType() {
		// Returns 0 when there is no base entity id or no readable metadata; otherwise the first
		// BillEntity decides, pkType 0 giving VARCHAR and any other value BIGINT.
		int pkType = 0;
		String baseEntityId = this.getBaseEntityId();
		if (baseEntityId == null) {
			return pkType;
		}

		EntityMetadata entityMetadata = BasedataEntitymetaReader.readEntityMeta(baseEntityId);
		if (entityMetadata == null) {
			return pkType;
		}
		Iterator<?> iterator = entityMetadata.getEntitys().iterator();
		while (iterator.hasNext()) {
			Entity<?, ?> entity = (Entity<?, ?>) iterator.next();
			if (entity instanceof BillEntity) {
				pkType = ((BillEntity) entity).getPkType() == 0 ? Types.VARCHAR : Types.BIGINT;
				break;
			}
		}

		return pkType;
	}

	@Override
	public List<String> getRuntimeRefProps() {
		// Starts from the configured reference properties; the four extra ones are added only for
		// a report model whose display property is longNumber or fullName and whose base entity id
		// is one of two fixed ids, and each contains check keeps the list free of duplicates.
		List<String> list = super.getRuntimeRefProps(getRefProps());
		if((LONG_NUMBER.equalsIgnoreCase(displayProp) || FULL_NAME.equalsIgnoreCase(displayProp)) &&
				("73f9bf0200001dac".equals(baseEntityId) || "PKJP6FA0=V1".equals(baseEntityId)) &&
				entityMetadata!=null && "ReportFormModel".equalsIgnoreCase(this.entityMetadata.getModelType())) {
			// 报表中按长编码或全称显示时，补充所需的引用属性
			if(!list.contains("fullname")) {
				list.add("fullname");
			}
			if(!list.contains("longnumber")) {
				list.add("longnumber");
			}
			if(!list.contains("view.id")) {
				list.add("view.id");
			}
			if(!list.contains("view.number")) {
				list.add("view.number");
			}
		}
		return list;
	}

}
