/*
 * Builds a map from control key to BillTypeControlInfo for a form, either straight from the cached
 * runtime form tree and entity type or through FieldApInfoUtils. The public
 * getRuntimeFullControlInfos overloads default originalFormId to formId and isMobLayout to false.
 * The runtime path is taken only for non-mobile layouts, and only when canReadRuntime accepts the
 * entity's version stamp. On that path createCtlIndex walks the control tree to collect visible
 * field edits, and toBillTypeRuntimeCtlInfo turns each into a record, pulling the must-input flag
 * from the matching entity property.
 */
package kd.bos.metadata.billtype;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.trace.EntityTraceSpan;
import kd.bos.dataentity.trace.EntityTracer;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BillTypeControlInfo;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.IFieldHandle;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.entity.property.RefBillProp;
import kd.bos.form.FormMetadataCache;
import kd.bos.form.container.Container;
import kd.bos.form.container.FormRoot;
import kd.bos.form.control.Control;
import kd.bos.form.field.FieldEdit;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.FieldApInfoUtils;
import kd.bos.service.ServiceFactory;
import kd.bos.service.metadata.MetadataService;

/**
 * 单据类型字段工具类。
 */
public class BillTypeFieldUtils {

	private static final Log log = LogFactory.getLog(BillTypeFieldUtils.class);

	/**
	 * 从表单根控件中获取字段以及控件级的字段信息
	 * 
	 * @param root 表单根
	 * @param dt 运行时主实体类型
	 * @return key是控件key,value是控制信息
	 */
	private static Map<String, BillTypeControlInfo> getRuntimeControlInfos(FormRoot root, MainEntityType dt) {
		// Insertion-ordered, but entries arrive in the iteration order of a HashMap of field
		// edits, not in control-tree order.
		Map<String, BillTypeControlInfo> infos = new LinkedHashMap<>(50);
		toBillTypeRuntimeCtlInfo(infos, root, dt);
		return infos;
	}

	/**
	 * Returns true only when the entity version ends in a build timestamp later than the platform
	 * upgrade time, and the platform version is above 6, or is 6 with a third part of at least 2.
	 * Null, blank or short versions give false, and so does any parse or service failure.
	 */
	private static boolean canReadRuntime(MainEntityType dt) {
		try {

			if (dt == null) {
				return false;
			}
			String runtimeVer = dt.getVersion();
			if (StringUtils.isBlank(runtimeVer)) {
				return false;
			}
			// 23 is the length of the pattern yyyy-MM-dd HH:mm:ss:SSS, so a shorter stamp cannot
			// end in a full timestamp.
			if (runtimeVer.length() < 23) {
				// 不规范数据, 不读取运行时元数据
				return false;
			}
			String dateStr = runtimeVer.substring(runtimeVer.length() - 23);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
			SimpleDateFormat patchSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date buildData = sdf.parse(dateStr);
			MetadataService service = ServiceFactory.getService(MetadataService.class);
			List<Map<String, Object>> datas = service.getIndustryVersion("cosmic_bos");
			// Defaults apply when no entry passes the vendor filter; major 5 fails the final test,
			// so the method then returns false.
			int patchVersion = 5;
			int littleVer = 0;
			Date upgradeDate = new Date();
			for (Map<String, Object> info : datas) {
				if (!StringUtils.equalsIgnoreCase("kingdee", String.valueOf(info.get("isv")))) {
					continue;
				}
				upgradeDate = patchSdf.parse(String.valueOf(info.get("upgradeTime")));
				// For version 6.0.2 the split gives major 6 and third part 2, which passes; 6.0.1
				// fails. A version with fewer than three parts throws, and the catch turns that
				// into false.
				String[] verPaths = String.valueOf(info.get("version")).split("\\.");
				patchVersion = Integer.parseInt(verPaths[0]);
				littleVer = Integer.parseInt(verPaths[2]);
				// Only the first entry that passes the vendor filter is used.
				break;
			}
			// 平台版本需高于6或为6且小版本不低于2, 且运行时元数据需在升级之后构建
			return (patchVersion > 6 || (patchVersion == 6 && littleVer >= 2)) && buildData.after(upgradeDate);

		} catch (Exception e) {
			log.error("parse dt version error", e);
		}

		return false;

	}

	public static Map<String, BillTypeControlInfo> getRuntimeFullControlInfos(String formId, String originalFormId) {
		return getRuntimeFullControlInfos(formId, originalFormId, false);
	}

	/**
	 * Mobile layouts always go through FieldApInfoUtils. Any exception thrown while loading
	 * metadata or building the runtime map is logged, and the same FieldApInfoUtils call is then
	 * used.
	 */
	public static Map<String, BillTypeControlInfo> getRuntimeFullControlInfos(String formId, String originalFormId,
			boolean isMobLayout) {

		try (EntityTraceSpan span = EntityTracer.create("BillType", "getRuntimeFullControlInfos");) {
			span.addTag("formId", formId);
			span.addTag("originalFormId", originalFormId);
			span.addLocaleTag("isMobLayout", isMobLayout);
			span.addTag("isRuntime", "true");
			Map<String, BillTypeControlInfo> result = new HashMap<>(10);
			try {
				MainEntityType dt = EntityMetadataCache.getDataEntityType(originalFormId);
				if (!isMobLayout && canReadRuntime(dt)) {
					span.addTag("useRuntimeDT", "true");
					FormRoot root = FormMetadataCache.getRootControl(formId);
					result = getRuntimeControlInfos(root, dt);

				} else {
					span.addTag("useRuntimeDT", "false");
					result = FieldApInfoUtils.getFullControlInfos(formId, originalFormId, isMobLayout);

				}

			} catch (Exception e) {
				log.error(String.format("GetRuntimeFullControlInfos error , formId is %s", formId), e);
				result = FieldApInfoUtils.getFullControlInfos(formId, originalFormId, isMobLayout);
			}
			span.addLocaleTag("result", result);
			return result;
		}

	}

	public static Map<String, BillTypeControlInfo> getRuntimeFullControlInfos(String formId) {
		return getRuntimeFullControlInfos(formId, false);
	}

	public static Map<String, BillTypeControlInfo> getRuntimeFullControlInfos(String formId, boolean isMobLayout) {
		return getRuntimeFullControlInfos(formId, formId, isMobLayout);
	}

	/**
	 * Fills infos with one record per field edit indexed by createCtlIndex, keyed by control key.
	 * Visibility, lock and display name come from the control. The entity field key and the
	 * must-input flag are set only when the property found under the edit's field key is an
	 * IFieldHandle.
	 */
	private static void toBillTypeRuntimeCtlInfo(Map<String, BillTypeControlInfo> infos, FormRoot formRoot,
			MainEntityType mainEntityType) {

		try (EntityTraceSpan span = EntityTracer.create("BillType", "toBillTypeRuntimeCtlInfo")) {
			Map<String, String> unrecognizedField = new HashMap<>(10);
			Map<String, Control> ctlMaps = new HashMap<>(formRoot.getItems().size());
			Map<String, FieldEdit> fieldEditMaps = new HashMap<>(10);
			createCtlIndex(ctlMaps, fieldEditMaps, formRoot);
			Map<String, IDataEntityProperty> allFields = mainEntityType.getAllFields();

			Consumer<FieldEdit> consumer = (fieldEdit) -> {

				// Reuses a record already stored under this key; otherwise it starts a new one
				// carrying the control's key and id.
				BillTypeControlInfo ctlInfo = infos.get(fieldEdit.getKey());
				if (ctlInfo == null) {
					ctlInfo = new BillTypeControlInfo();
					ctlInfo.setFieldKey(fieldEdit.getKey());
					ctlInfo.setFieldId(fieldEdit.getId());
				}
				// 设置是否显示、是否锁定、字段标准名称
				ctlInfo.setVisible(fieldEdit.getVisibleIntegerVal());
				ctlInfo.setLock(fieldEdit.getLockIntegerVal());
				ctlInfo.setFieldName(fieldEdit.getDisplayName().getLocaleValue());

				String fieldKey = fieldEdit.getFieldKey();

				IDataEntityProperty prop = allFields.get(fieldKey);

				if (prop instanceof IFieldHandle) {
					// Starts from the record's current flag, so an IFieldHandle type not matched
					// below keeps it. Such types are recorded by property name and class name and
					// reported as a span tag.
					boolean mustInput = ctlInfo.isMustInput();
					if (prop instanceof FieldProp) {
						mustInput = ((FieldProp) prop).isMustInput();
					} else if (prop instanceof MulBasedataProp) {
						mustInput = ((MulBasedataProp) prop).isMustInput();
					} else if (prop instanceof BasedataProp) {
						mustInput = ((BasedataProp) prop).isMustInput();
					} else if (prop instanceof RefBillProp) {
						mustInput = ((RefBillProp) prop).isMustInput();
					} else {
						unrecognizedField.put(prop.getName(), prop.getClass().getName());
					}
					ctlInfo.setEntityFieldKey(fieldKey);
					ctlInfo.setMustInput(mustInput);

				}

				infos.put(fieldEdit.getKey(), ctlInfo);
			};

			for (Map.Entry<String, FieldEdit> it : fieldEditMaps.entrySet()) {
				consumer.accept(it.getValue());
			}
			if (!unrecognizedField.isEmpty()) {
				span.addTag("unrecognizedField", SerializationUtils.toJsonString(unrecognizedField));
			}
		}

	}

	/**
	 * Recursively indexes every control under current by key into ctlMaps, with a later control
	 * overwriting an earlier one that has the same key. Field edits that pass the filter go into
	 * fieldEditMaps. Containers are descended through both their items and their hidden items, so
	 * a passing field inside a hidden container is still collected.
	 */
	private static void createCtlIndex(Map<String, Control> ctlMaps, Map<String, FieldEdit> fieldEditMaps,
			Control current) {
		if (current == null) {
			return;
		}
		ctlMaps.put(current.getKey(), current);
		// 只收集设计期未隐藏且运行时可见的字段
		if (current instanceof FieldEdit && !current.isDesignHidden() && current.getVisibleIntegerVal() != 0) {
			fieldEditMaps.put(current.getKey(), (FieldEdit) current);
		} else if (current instanceof Container) {
			for (Control item : ((Container) current).getItems()) {
				createCtlIndex(ctlMaps, fieldEditMaps, item);
			}

			for (Control item : ((Container) current).getHiddenItems()) {
				createCtlIndex(ctlMaps, fieldEditMaps, item);
			}
		}
	}

}
