/*
 * Defines a field that shows one property of a basedata record picked by another basedata field on
 * the same entity. refBaseFieldId names that basedata field, and refDisplayProp names the property
 * as a key or as a two-part dotted path. The field adds no property of its own to the runtime
 * type. createEditor and setServerEditorProperties both start from the referenced basedata field,
 * read its base entity metadata, and build the client editor or a BasedataPropEdit. When that
 * basedata field allows editing the referenced property, the referenced field's own editor and
 * lock are used instead.
 */
package kd.bos.metadata.entity.businessfield;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.BasedataProp;
import kd.bos.exception.KDBizException;
import kd.bos.form.field.BasedataPropEdit;
import kd.bos.form.field.FieldEdit;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.commonfield.DecimalField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.control.FieldAp;
import kd.bos.mservice.svc.picture.IPictureField;
import kd.bos.orm.util.CollectionUtils;
import kd.sdk.annotation.SdkPublic;

/**
 * 基础资料属性
 */
@SdkPublic
public class BasedataPropField extends Field<BasedataProp> {

	private static Log log = LogFactory.getLog(BasedataPropField.class);
	/**
	 * 基础资料字段 ID
	 */
	private String refBaseFieldId;
	/**
	 * 引用关联属性的名称
	 */
	private String refDisplayProp;

	public BasedataPropField() {
		// Sets the inherited mustInputType and defValueType to 0 for this field type.
		mustInputType = 0;
		defValueType = 0;
	}

	@Override
	public DynamicProperty registerProperty(DynamicObjectType dt) {
		// Returns null, so nothing is registered on dt for this field.
		return null;
	}

	@SimplePropertyAttribute
	public String getRefBaseFieldId() {
		return refBaseFieldId;
	}

	public void setRefBaseFieldId(String refBaseFieldId) {
		this.refBaseFieldId = refBaseFieldId;
	}

	@SimplePropertyAttribute
	public String getRefDisplayProp() {
		return refDisplayProp;
	}

	public void setRefDisplayProp(String refDisplayProp) {
		this.refDisplayProp = refDisplayProp;
	}

	@Override
	public Map<String, Object> createEditor() {
		Map<String, Object> edit = new HashMap<>();
		// getFieldById gives null when refBaseFieldId is unset or unknown; the whole block is then
		// skipped and the parent editor is returned.
		BasedataField basedataField = (BasedataField) entityMetadata.getFieldById(refBaseFieldId);
		if (basedataField != null) {
			// The base entity metadata is needed below, so a missing basedata type fails fast with
			// a KDBizException naming the basedata field.
			if (basedataField.getRefBaseEntityMeta() == null) {
				throw new KDBizException(
						String.format(ResManager.loadKDString("“%s”关联的“基础资料类型”不能为空。", "BasedataPropField_5", "bos-metadata"),
								basedataField.getName()));
			}
			String baseEntityId = basedataField.getBaseEntityId();
			// This local entityMetadata hides the inherited field of the same name for the rest of
			// the block.
			EntityMetadata entityMetadata = BasedataEntitymetaReader.readRuntimeEntityMeta(baseEntityId);
			List<EntityItem<?>> items = entityMetadata.getItems();
			// item1 is the item that is shown; item2 is the base entity id when the item was
			// reached through a nested reference, or null for a direct match.
			Tuple<EntityItem<?>, String> realType = this.getRealType(items);
			EntityItem<?> item = null;
			if (realType != null) {
				item = realType.item1;
			}
			if (item instanceof IPictureField) {
				edit.put("type", "picture");
				if (StringUtils.isNotBlank(basedataField.getParentId()))
					// 二级子图片清空不可点击
					edit.put("clickable", false);
				else
					edit.put("clickable", true);
			} else if (item instanceof DecimalField) {
				// For a nested match the item's id belongs to the nested entity's form, so that
				// form is read instead of the outer base entity's form.
				if (StringUtils.isNotBlank(realType.item2)) {
					baseEntityId = realType.item2;
				}
				FormMetadata formMetadata = (FormMetadata) MetadataDao.readRuntimeMeta(baseEntityId, MetaCategory.Form);
				FieldAp fieldAp = (FieldAp) formMetadata.getItem(item.getId());
				if (fieldAp != null) {
					// The decimal field is attached to its layout item, and the control's "item"
					// map then replaces edit completely.
					fieldAp.setField((DecimalField) item);
					Map<String, Object> control = fieldAp.createControl();
					if (!CollectionUtils.isEmpty(control)) {
						if (control.get("item") != null) {
							edit = (Map<String, Object>) control.get("item");
							Object sacleField = edit.get("sf");
							// Any "sf" value other than "_MainCurrency_" is replaced with the key
							// of the basedata field on this form.
							if (sacleField != null && !StringUtils.equals("_MainCurrency_", sacleField.toString())) {
								edit.put("sf", basedataField.getKey());
							}
						}
					}
				}
			} else {
				edit.put("type", "text");
			}
			// If the basedata field allows editing the referenced property, the referenced field's
			// editor overrides the picture, decimal or text choice made above.
			Field<?> refField = this.getRefField(basedataField);
			if (refField != null)
				edit = refField.createEditor();

		}
		// edit is empty when no basedata field was found, or when the decimal branch found no
		// layout item or control; both cases fall back to the parent editor.
		if (!edit.isEmpty()) {
			return edit;
		}
		return super.createEditor();
	}

	/**
	 * Returns null when refDisplayProp is blank or nothing matches. Items are scanned in order,
	 * and an item whose key equals refDisplayProp wins at once. For a dotted value such as
	 * "org.name", a BasedataField or MasterIdField keyed "org" is followed into its base entity,
	 * and "name" is looked up there. Only the first two segments are used. A BasedataField without
	 * that child lets the scan continue. The MasterIdField path can return a null item1 when the
	 * key is absent.
	 */
	private Tuple<EntityItem<?>, String> getRealType(List<EntityItem<?>> items) {
		if (StringUtils.isBlank(refDisplayProp)) {
			return null;
		}
		boolean isSimpleRefField = true;
		String[] refs = refDisplayProp.split("\\.");
		if (refs.length > 1) {
			isSimpleRefField = false;
		}
		for (EntityItem<?> item : items) {
			if (StringUtils.equals(item.getKey(), refDisplayProp)) {
				return new Tuple<>(item, null);
			} else if (item instanceof BasedataField && !isSimpleRefField
					&& StringUtils.equals(item.getKey(), refs[0])) {
				BasedataField baseField = (BasedataField) item;
				List<EntityItem<?>> list = baseField.getRefBaseEntityMeta().getItems();
				for (EntityItem<?> entityItem : list) {
					if (StringUtils.equals(entityItem.getKey(), refs[1])) {
						return new Tuple<>(entityItem, baseField.getBaseEntityId());
					}
				}
			} else if (item instanceof MasterIdField && !isSimpleRefField
					&& StringUtils.equals(item.getKey(), refs[0])) {
				MasterIdField baseField = (MasterIdField) item;
				String baseEntityId = baseField.getBaseEntityId();
				if (StringUtils.isNotBlank(baseEntityId)) {
					return new Tuple<>(BasedataEntitymetaReader.readRuntimeEntityMeta(baseEntityId).getFieldByKey(refs[1]), baseEntityId);
				}
			}
		}
		return null;
	}

	@Override
	protected FieldEdit createServerEditor() {
		return new BasedataPropEdit();
	}

	@Override
	public Field<?> getControlField() {
		// Returns the field found by refBaseFieldId, or null when none matches.
		return (Field<?>) entityMetadata.getFieldById(refBaseFieldId);
	}

	@Override
	protected void setServerEditorProperties(FieldEdit editor) {
		// The parent properties are set first. The cast relies on createServerEditor having
		// produced a BasedataPropEdit.
		super.setServerEditorProperties(editor);
		BasedataPropEdit bpe = (BasedataPropEdit) editor;
		BasedataField basedataField = (BasedataField) entityMetadata.getFieldById(refBaseFieldId);
		if (basedataField != null) {
			bpe.setRefBasedataProp(basedataField.getKey());
			Field<?> refField = this.getRefField(basedataField);
			if (refField != null)
				bpe.setPropEdit(refField.buildServerEditor());
		} else if (refBaseFieldId == null) {
			// A null id and an id that resolves to nothing are reported as two separate level-2
			// build errors under "BaseEntityId".
			this.addBuildError(2,
					"BaseEntityId",
					String.format(ResManager.loadKDString("“%s”关联的“基础资料字段”不能为空。", "BasedataPropField_3", "bos-metadata"), getName()));
		} else {
			this.addBuildError(2, "BaseEntityId",
					String.format(ResManager.loadKDString("“%s”关联的“基础资料”不存在。", "BasedataPropField_4", "bos-metadata"), getName()));
		}
		// The display property and name are set in every case, even after a build error.
		bpe.setRefDisplayProp(getRefDisplayProp());
		bpe.setDisplayName(getName());
	}

	private Field<?> getRefField(BasedataField basedataField) {
		// Returns a field only when the basedata field allows editing the referenced property and
		// its base entity metadata is loaded. The whole refDisplayProp is used as the lookup key.
		if (basedataField.isEditRefProp()) {
			EntityMetadata refBaseEntityMeta = basedataField.getRefBaseEntityMeta();
			if (refBaseEntityMeta != null)
				return refBaseEntityMeta.getFieldByKey(refDisplayProp);
		}
		return null;
	}

	@Override
	public String getLock() {
		BasedataField basedataField = (BasedataField) entityMetadata.getFieldById(refBaseFieldId);
		if (basedataField != null) {
			Field<?> refField = this.getRefField(basedataField);
			if (refField != null)
				return refField.getLock();
		}
		// Without an editable referenced field, the field is locked in all five states.
		return "new,edit,view,submit,audit";
	}

	@Override
	public void resetItemId(Map<String, String> idMap) {
		super.resetItemId(idMap);
		String newid = null;
		// When item ids are regenerated, the reference follows its target's new id; an id with no
		// entry in idMap is kept unchanged.
		newid = idMap.get(this.getRefBaseFieldId());
		if (newid != null)
			this.setRefBaseFieldId(newid);

	}

	/**
	 * 创建实体树节点
	 */
	@Override
	public Map<String, Object> createEntityTreeNode() {
		// An empty map adds no node for this field to the entity tree.
		return new HashMap<>(0);
	}

	/**
	 * 根据基础资料的引用属性的名称获取引用字段
	 */
	private Field<?> getRefFieldByDisplayProp(AbstractBasedataField<?> basedataField, String displayPropertyName) {
		Field<?> refField = null;
		// Runtime entity metadata is read by the base entity id; a null result throws the same
		// "basedata type must not be empty" error as createEditor.
		EntityMetadata refBaseEntityMeta = (EntityMetadata) MetadataDao.readRuntimeMeta(basedataField.getBaseEntityId(), MetaCategory.Entity);
		if (refBaseEntityMeta == null) {
			throw new KDBizException(String.format(ResManager.loadKDString("“%s”关联的“基础资料类型”不能为空。", "BasedataPropField_5", "bos-metadata"),
					basedataField.getName()));
		} else {
			//metadata中根据Key获取
			refField = refBaseEntityMeta.getFieldByKey(displayPropertyName);
		}
		return refField;
	}
}
