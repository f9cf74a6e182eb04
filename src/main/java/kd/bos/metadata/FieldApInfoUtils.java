/*
 * Builds per-field bill-type control info by reading a form's runtime metadata (or its mobile
 * layout) and the matching entity metadata. The form pass runs first and creates one entry per
 * shown field control, keyed by field key, with visibility, lock and a display name prefixed by
 * its entry grid. The entity pass then only enriches existing entries whose field id matches an
 * entity field, and the result is finally reordered by entity field order. Shared visitors walk
 * form field controls, or the fields of the root entity and every nested entry entity, for the
 * simple key-to-value maps.
 */
package kd.bos.metadata;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import kd.bos.dataentity.trace.EntityTraceSpan;
import kd.bos.dataentity.trace.EntityTracer;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BillTypeControlInfo;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.entity.Entity;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.EntryEntity;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.form.BillFormAp;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.cardentry.CardEntryRowAp;
import kd.bos.metadata.form.control.EntryAp;
import kd.bos.metadata.form.control.FieldAp;

/**
 * 字段信息工具类
 * <p>filename FieldApInfoUtils.java</p>
 */
public class FieldApInfoUtils {

	private static final Log log = LogFactory.getLog(FieldApInfoUtils.class);

	/**
	 * 获取控制策略，不包含策略模型
	 * @param formId
	 * @return
	 */
	public static Map<String, BillTypeControlInfo> getFullControlInfos(String formId) {
		// Using the same number for both arguments means the entity metadata is read under the
		// form's own number.
		return getFullControlInfos(formId, formId);
	}
	/**
	 * 按实体字段顺序对控制策略排序
	 * @param infos
	 * @param entityMeta
	 * @return key: fieldKey
	 */
	private static Map<String, BillTypeControlInfo> sort(Map<String, BillTypeControlInfo> infos, EntityMetadata entityMeta) {
		
		// Insertion order here becomes the output order: entities in entity-list order, then their
		// items in declared order.
		Map<String, BillTypeControlInfo> ret = new LinkedHashMap<>();
		List<Entity<?, ?>> items = entityMeta.getEntitys();
		for(Entity<?, ?> entity : items){
			for(EntityItem<?> item : entity.getItems()){
				
				// Every info is scanned once per entity item, so the cost grows as items times
				// infos; an info whose field id matches no entity item is not copied into ret.
				infos.forEach((k,v)->{
					if(v.getFieldId().equals(item.getId())){
						ret.put(k, v);	
					}
				});
				
			}
		}
		
		// The unsorted input is returned only when nothing matched; if at least one info matched,
		// infos with no matching entity item are left out of the result.
		if(!ret.isEmpty()){
			infos=ret;
		}
		
		return infos;
	}
	
	
	public static Map<String, BillTypeControlInfo> getFullControlInfos(String formId,String originalFormId){
		// Defaults to the desktop layout.
		return getFullControlInfos(formId, originalFormId,false);
	}
	/**
	 * 获取控制策略，不包含策略模型
	 * @param formId
	 * @param originalFormId
	 * @param isMob
	 * @return key: fieldKey
	 */
	public static Map<String, BillTypeControlInfo> getFullControlInfos(String formId,String originalFormId,boolean isMob) {
			// The try-with-resources block closes the trace span even when reading metadata
			// throws.
			try (EntityTraceSpan span = EntityTracer.create("BillType","getFullControlInfos")) {
			span.addTag("formId", formId);
			span.addTag("originalFormId", originalFormId);
			span.addTag("isRuntime", "false");
			Map<String, BillTypeControlInfo> result = new HashMap<String, BillTypeControlInfo>(10);
				result = getFullDesignControlInfos(formId,originalFormId,isMob);
			span.addLocaleTag("result", result);
				return result;
			}
	}
	
	private static Map<String, BillTypeControlInfo> getFullDesignControlInfos(String formId, String originalFormId,boolean isMob) {
		Map<String, BillTypeControlInfo> infos = new LinkedHashMap<String, BillTypeControlInfo>(50);
		// The form number is first resolved to a metadata id, and that id is used to read the
		// runtime form.
		String id = MetadataDao.getIdByNumber(formId, MetaCategory.Form);
		FormMetadata formMeta = (FormMetadata) MetadataDao.readRuntimeMeta(id, MetaCategory.Form);
		// In mobile mode the mobile layout replaces the desktop form only when the root control
		// has one; otherwise the desktop form is used.
		if (isMob) {
			BillFormAp rootAp = (BillFormAp) formMeta.getRootAp();
			if (rootAp.getMobMeta() != null) {
				formMeta = rootAp.getMobMeta();
				formMeta.createIndex();
			}
		}

		// This must run before the entity pass, which only fills in entries that already exist and
		// never adds new ones.
		toBillTypeCtlInfo(infos, formMeta);

		// The entity is looked up by originalFormId under the entity category, so it can differ
		// from the form that supplied the layout.
		id = MetadataDao.getIdByNumber(originalFormId, MetaCategory.Entity);
		EntityMetadata entityMeta = (EntityMetadata) MetadataDao.readRuntimeMeta(id, MetaCategory.Entity);
		toBillTypeCtlInfo(infos, entityMeta);

		return sort(infos, entityMeta);
	}
	
	/**
	 * 获取页面关联字段的可见性控制值
	 * @param formmeta
	 * @return k:FieldKey v:visible
	 */
	public static Map<String, String> getFieldVisibleInfo(FormMetadata formmeta) {
		// Fields skipped by travelFieldApInfo (hidden, or with a blank visible value) never
		// appear; a repeated key keeps the last control's value.
		Map<String, String> visMap = new LinkedHashMap<String, String>();
		Consumer<FieldAp> consumer = fieldAp -> {
			String s = visMap.put(fieldAp.getKey(), fieldAp.getVisible());
		};
		travelFieldApInfo(formmeta, consumer);
		return visMap;
	}
	
	/**
	 * 获取页面关联字段的锁定性控制值
	 * @param formmeta
	 * @return k:FieldKey v:lock
	 */
	public static Map<String, String> getFieldLockInfo(FormMetadata formmeta) {
		// The same field filter applies here, so a field with a lock setting but a blank visible
		// value is still left out.
		Map<String, String> lockMap = new LinkedHashMap<String, String>();
		Consumer<FieldAp> consumer = fieldAp -> {
			String s = lockMap.put(fieldAp.getKey(), fieldAp.getLock());
		};
		travelFieldApInfo(formmeta, consumer);
		return lockMap;
	}
	
	public static Map<String, String> getFieldName(EntityMetadata entityMeta) {
		// Keys are entity field keys, and values are names in the current locale, collected across
		// the root entity and every nested entry entity.
		Map<String, String> nameMap = new LinkedHashMap<String, String>();
		Consumer<Field<?>> consumer = field -> {
			String s = nameMap.put(field.getKey(), field.getName().getLocaleValue());
		};
		travelFieldEntityInfo(entityMeta, consumer);
		return nameMap;
	}
	
	/**
	 * Entity fields are visited by first collecting the root entity and all nested entry entities,
	 * then feeding each Field item to the consumer.
	 */
	public static void travelFieldEntityInfo(EntityMetadata entityMeta,Consumer<Field<?>> consumer) {
		Set<Entity<?, ?>> entityContainer = new LinkedHashSet<>();
		entityContainer.add(entityMeta.getRootEntity());
		Predicate<EntityItem<?>> predicate = (item1) -> {
            return item1 instanceof EntryEntity;
        };
		boolean isChanged=false;
		// This repeats until a pass adds nothing. For example, with root containing entry A and A
		// containing entry B, pass 1 adds A, pass 2 adds B, and pass 3 adds nothing, so the loop
		// stops.
		do {
			isChanged=false;
			Set<Entity<?, ?>> tmpContainer = new LinkedHashSet<>();
			tmpContainer.addAll(entityContainer);
			int curSize =  entityContainer.size();
			entityContainer.forEach(entity -> {
				entity.getItems().stream().filter(predicate).forEach(item -> {
					tmpContainer.add((EntryEntity) item);					
				});
			});
			// Because the set drops duplicates, a size change means at least one new entry entity
			// was found in this pass.
			if(curSize!=tmpContainer.size()) {
				isChanged=true;
				entityContainer.addAll(tmpContainer);
			}
		}while (isChanged);
		
		
		// Fields are delivered entity by entity in discovery order, starting with the root
		// entity's items.
		for(Entity<?, ?> entity : entityContainer){
			for(EntityItem<?> item : entity.getItems()){
				if (item instanceof Field) {
					Field<?> field = (Field<?>) item;
					consumer.accept(field);
				}
			}
		}
	}
	
	/**
	 * 提供一个遍历表单页面控件的方法，接受一个消费者，对字段进行操作.
	 * @param formmeta
	 * @param consumer
	 */
	public static void travelFieldApInfo(FormMetadata formmeta, Consumer<FieldAp> consumer) {
		// Only direct items of the form metadata are checked; a control passes only if it is a
		// FieldAp, not hidden, and has a non-blank visible string.
		for (ControlAp<?> ctlAp : formmeta.getItems()) {
			if (ctlAp instanceof FieldAp && !ctlAp.isHidden() && 
					!StringUtils.isBlank(((FieldAp) ctlAp).getVisible())) {
				consumer.accept((FieldAp) ctlAp);
			}
		}
	}

	private static void toBillTypeCtlInfo(Map<String, BillTypeControlInfo> infos, FormMetadata formmeta) {
		Consumer<FieldAp> consumer = fieldAp -> {
			// A control whose key already has an entry reuses it, and visibility and lock are
			// overwritten, so the last control with that key wins.
			BillTypeControlInfo ctlInfo = infos.get(fieldAp.getKey());
			if (ctlInfo == null) {
				ctlInfo = new BillTypeControlInfo();
				ctlInfo.setFieldKey(fieldAp.getKey());
				ctlInfo.setFieldId(fieldAp.getFieldId());
			}
			ctlInfo.setVisible(fieldAp.getVisibleValue());
			ctlInfo.setLockInStr(fieldAp.getLock());
			
			//换成父类名称，并且嵌套名称
			String fieldPrefix = findFieldPrefix(formmeta, fieldAp);
			String name = fieldPrefix + fieldAp.getName().getLocaleValue();
			ctlInfo.setFieldName(name);

			infos.put(fieldAp.getKey(), ctlInfo);
		};
		//遍历字段
		travelFieldApInfo(formmeta, consumer);
	}
	
	/**
	 * Walks up the parent chain until the first entry-like ancestor is found and returns that
	 * ancestor's name plus "."; returns "" when the chain ends without one, so only one level of
	 * prefix is ever added.
	 */
	private static String findFieldPrefix(FormMetadata formmeta, ControlAp fieldAp) {
		String fieldPrefix = "";
		ControlAp<?> pControl = formmeta.getItem(fieldAp.getParentId());
		if (pControl != null) {
			if (pControl instanceof EntryAp) {
				fieldPrefix = pControl.getName().getLocaleValue() + ".";
				
			} else if (pControl instanceof CardEntryRowAp) {
				// For a card-entry row, two steps up (the row's parent, then that parent's parent)
				// supply the name; if either lookup returns null, no prefix is used.
				pControl = formmeta.getItem(pControl.getParentId());
				pControl = null == pControl ? null : formmeta.getItem(pControl.getParentId());
				fieldPrefix = null == pControl ? "":pControl.getName().getLocaleValue() + ".";
			} else {
				// Any other container is skipped by recursing from it, so layout panels between a
				// field and its grid add nothing to the name.
				fieldPrefix = findFieldPrefix(formmeta, pControl);
			}
		}
		return fieldPrefix;
	}

	private static void toBillTypeCtlInfo(Map<String, BillTypeControlInfo> infos, EntityMetadata entityMeta) {
		// Collects the root and all nested entry entities with the same fixed-point loop as
		// travelFieldEntityInfo.
		Set<Entity<?, ?>> entityContainer = new LinkedHashSet<>();
		entityContainer.add(entityMeta.getRootEntity());
		Predicate<EntityItem<?>> predicate = (item1) -> {
            return item1 instanceof EntryEntity;
        };
		boolean isChanged=false;
		// Indexes every entity field by id so each info can be matched in constant time; if an id
		// repeats, the later field wins.
		Map<String,Field<?>> mapAllField = new HashMap<>();
		do {
			isChanged=false;
			Set<Entity<?, ?>> tmpContainer = new LinkedHashSet<>();
			tmpContainer.addAll(entityContainer);
			int curSize =  entityContainer.size();
			entityContainer.forEach(entity -> {
				entity.getItems().stream().filter(predicate).forEach(item -> {
					tmpContainer.add((EntryEntity) item);					
				});
			});
			if(curSize!=tmpContainer.size()) {
				isChanged=true;
				entityContainer.addAll(tmpContainer);
			}
		}while (isChanged);
		
		for(Entity<?, ?> entity : entityContainer){
			for(EntityItem<?> item : entity.getItems()){
				if (item instanceof Field<?>) {
					mapAllField.put(item.getId(),(Field<?>)item);
				}
			}
		}
		
		// Only existing infos are updated; entity fields with no form control get no entry, and
		// infos with no matching field keep only their form values.
		for (Map.Entry<String, BillTypeControlInfo> infoEntry : infos.entrySet()) {
			String fieldId = infoEntry.getValue().getFieldId();
			Field<?> field = mapAllField.get(fieldId);
			BillTypeControlInfo ctlInfo = infoEntry.getValue();
			if (field != null) {
				ctlInfo.setEntityFieldKey(field.getKey());
				ctlInfo.setDefValueType(field.getDefValueType());
				ctlInfo.setMustInputType(field.getMustInputType());
				ctlInfo.setMustInput(field.isMustInput());
				// The field type is stored as the runtime class's simple name, such as a Field
				// subclass name.
				ctlInfo.setFieldType(field.getClass().getSimpleName());
			}
		}
	}
}
