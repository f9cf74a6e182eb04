package kd.bos.metadata.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.dataentity.utils.Uuid16;
import kd.bos.entity.MainEntityType;
import kd.bos.list.SeqColumnType;
import kd.bos.metadata.entity.businessfield.AbstractBasedataField;
import kd.bos.metadata.entity.businessfield.IBasedataField;
import kd.bos.metadata.entity.businessfield.IRefBillField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.operation.Operation;
import kd.sdk.annotation.SdkPublic;

/**
 * 主实体（单据头）.<br>
 * <br>
 * The first item of an entity metadata. It owns the operations and the primary key settings and
 * builds the main entity type.
 */
@SdkPublic
public abstract class MainEntity extends Entity<DynamicProperty, MainEntityType> {

	private static final long serialVersionUID = -8061739251230412537L;

	/**
	 * 1 selects a long key and 0 a string key. The field default matches the DefaultValueAttribute
	 * value.
	 */
	private int pkType = 1;
	private String pkId;
	private String mainOrg;
	private boolean template;
	private List<Operation> operations = new ArrayList<>();

	/**
	 * 主键类型：0 字符串主键，其他为长整型主键
	 * 
	 * @return 主键类型
	 */
	@SimplePropertyAttribute
	@DefaultValueAttribute("1")
	public int getPkType() {
		return pkType;
	}

	public void setPkType(int pkType) {
		this.pkType = pkType;
	}

	/**
	 * 主实体行主键；继承的实体沿用父实体的值
	 */
	@SimplePropertyAttribute(isPrimaryKey = true)
	public String getPkId() {
		// The getter creates and stores a random id on first read of a blank value. Every later
		// read returns that same value until it is set again.
		if (StringUtils.isBlank(pkId)) {
			pkId = Uuid16.create().toString();
		}
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	@Override
	@SimplePropertyAttribute
	public String getId() {
		return super.getId();
	}

	/**
	 * 主业务组织字段id
	 */
	@SimplePropertyAttribute
	public String getMainOrg() {
		return mainOrg;
	}

	public void setMainOrg(String mainOrg) {
		this.mainOrg = mainOrg;
	}

	/**
	 * 是否模板
	 */
	@SimplePropertyAttribute(name = "Template")
	public boolean isTemplate() {
		return template;
	}

	public void setTemplate(boolean template) {
		this.template = template;
	}

	/**
	 * 操作集合
	 */
	@CollectionPropertyAttribute(collectionItemPropertyType = Operation.class)
	public List<Operation> getOperations() {
		return operations;
	}

	/**
	 * The main org is stored as a field id and handed to the type as that field's key; an id that
	 * does not resolve sets nothing.
	 */
	@Override
	protected void registerProperties(MainEntityType dt) {
		super.registerProperties(dt);
		if (StringUtils.isNotBlank(getMainOrg())) {
			// Depends on entityMetadata having been set, which createIndex does for every item.
			Field<?> orgField = entityMetadata.getFieldById(getMainOrg());
			if (orgField != null) {
				// The type takes the field's key, not its id.
				dt.setMainOrg(orgField.getKey());
			}
		}
	}

	/**
	 * Collects, per referenced entity id, the properties the entity's base data fields load.
	 */
	public void addRefPropTypes(Map<String, Set<String>> refObjectProps) {
		// Walks every item of the metadata, including fields in entries, not only the direct
		// children of this entity.
		for (EntityItem<?> item : entityMetadata.getItems()) {
			if (item instanceof AbstractBasedataField) {
				((AbstractBasedataField<?>) item).addRefBasedata(refObjectProps);
			} else if (item instanceof IBasedataField) {
				IBasedataField field = (IBasedataField) item;
				// Fields with a blank base entity id add nothing. Several fields that point at the
				// same entity merge their properties into one set.
				if (StringUtils.isNotBlank(field.getBaseEntityId())) {
					refObjectProps.computeIfAbsent(field.getBaseEntityId(), k -> new java.util.HashSet<>())
							.addAll(field.getRuntimeRefProps());
				}
			}
		}
	}

	/**
	 * 构建实体字段树
	 * 
	 * @param type           根节点类型
	 * @param isNeedSeq      是否加序号列
	 * @param isAllNode      是否所有节点
	 * @param level          基础资料字段深度
	 * @param isIncludeEntry 是否包含分录
	 * @return 树节点
	 */
	public Map<String, Object> createEntityTree(String type, boolean isNeedSeq, boolean isAllNode, int level,
			boolean isIncludeEntry) {
		Map<String, Object> node = new HashMap<>(5);
		node.put("Id", getKey());
		node.put("Type", type);
		node.put("Name", getName() == null ? "" : getName().toString());
		node.put("CreateType", 1);

		List<Map<String, Object>> nodeItems = new ArrayList<>();
		if (isNeedSeq) {
			Map<String, Object> col = new HashMap<>(8);
			col.put("Id", "fseq");
			col.put("Type", "ListColumnAp");
			col.put("Name", ResManager.loadKDString("序号", "MainEntity_0", "bos-metadata", new Object[0]));
			col.put("CreateType", 1);
			col.put("compareGroupId", "1");
			col.put("IsMulti", false);
			col.put("Custom", false);
			col.put("SeqType", SeqColumnType.EntitySeq);
			nodeItems.add(col);
		}
		// Direct children as linked by createIndex. The list is empty until the index has been
		// built.
		for (EntityItem<?> item : getItems()) {
			if (item instanceof EntryEntity) {
				// Entries are listed with their own node only when asked for.
				if (isIncludeEntry) {
					nodeItems.addAll(((EntryEntity) item).createEntityTreeNodes(isAllNode, level, isIncludeEntry));
				}
			} else if (item instanceof IBasedataField) {
				nodeItems.addAll(((IBasedataField) item).createEntityTreeNodes(isAllNode, level));
			} else if (item instanceof IRefBillField) {
				nodeItems.addAll(((IRefBillField) item).createEntityTreeNodes(isAllNode, level));
			} else if (item instanceof IChildElement) {
				nodeItems.addAll(((IChildElement) item).createEntityTreeNodes(isAllNode, level, isIncludeEntry));
			} else if (isAllNode) {
				nodeItems.addAll(item.createEntityTreeNodes());
			}
		}
		node.put("Items", nodeItems);
		return node;
	}
}
