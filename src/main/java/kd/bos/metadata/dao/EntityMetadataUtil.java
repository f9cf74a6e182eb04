/*
 * Maps the root element type of a form or entity to the name of its model type, and rebuilds an
 * EntityMetadata from the designer's list of item maps. The two static tables are filled once when
 * the class loads and are only read afterwards, and any type missing from them falls back to
 * DynamicFormModel. getEntityMetadata wraps the items in a map shaped like a serialized
 * EntityMetadata and hands it to a MetadataSerializer built for the model type that the root item
 * names.
 */
package kd.bos.metadata.dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.metadata.entity.EntityMetadata;

/**
 * 实体元数据工具
 * <p>
 * Works on the designer's context: the list of item maps whose first item is the root, its
 * "_Type_" naming the element class.
 */
public class EntityMetadataUtil {

	private static final String TYPE = "_Type_";

	/**
	 * Keyed by the form root's type, and several roots share a model, e.g. BillFormAp and
	 * LogBillFormAp both give BillFormModel.
	 */
	private static final Map<String, String> FORM_MODEL_TYPES = new HashMap<>();
	/**
	 * Entity roots are looked up only here, never in the form table, so the same name in both maps
	 * could give different models.
	 */
	private static final Map<String, String> ENTITY_MODEL_TYPES = new HashMap<>();

	static {
		FORM_MODEL_TYPES.put("BillFormAp", "BillFormModel");
		FORM_MODEL_TYPES.put("LogBillFormAp", "BillFormModel");
		FORM_MODEL_TYPES.put("FormAp", "DynamicFormModel");
		FORM_MODEL_TYPES.put("ParameterFormAp", "DynamicFormModel");
		FORM_MODEL_TYPES.put("MobileFormAp", "MobileFormModel");
		FORM_MODEL_TYPES.put("MobileUserGuideFormAp", "MobileFormModel");
		FORM_MODEL_TYPES.put("MobileBillFormAp", "MobileBillFormModel");
		FORM_MODEL_TYPES.put("PrintFormAp", "PrintModel");
		FORM_MODEL_TYPES.put("ReportFormAp", "ReportFormModel");

		ENTITY_MODEL_TYPES.put("BillEntity", "BillFormModel");
		ENTITY_MODEL_TYPES.put("LogBillEntity", "BillFormModel");
		ENTITY_MODEL_TYPES.put("BaseEntity", "BaseFormModel");
		ENTITY_MODEL_TYPES.put("MainEntity", "DynamicFormModel");
		ENTITY_MODEL_TYPES.put("QueryEntity", "QueryFormModel");
		ENTITY_MODEL_TYPES.put("ReportEntity", "ReportFormModel");
	}

	private EntityMetadataUtil() {
	}

	/**
	 * 根据表单根元素的类型取模型类型，未知类型按动态表单处理
	 */
	public static String getModelTypeByForm(String formType) {
		// A null formType also misses the map and so gives DynamicFormModel.
		String modelType = FORM_MODEL_TYPES.get(formType);
		return modelType == null ? "DynamicFormModel" : modelType;
	}

	/**
	 * 根据实体根元素的类型取模型类型，未知类型按动态表单处理
	 */
	public static String getModelTypeByEntity(String entityType) {
		String modelType = ENTITY_MODEL_TYPES.get(entityType);
		return modelType == null ? "DynamicFormModel" : modelType;
	}

	/**
	 * 由设计器上下文的实体元素列表还原实体元数据；列表为空时返回null
	 */
	public static EntityMetadata getEntityMetadata(List<Map<String, Object>> items) {
		if (items == null || items.isEmpty()) {
			return null;
		}
		// The items plus a _Type_ naming EntityMetadata are the two entries the serializer needs
		// to read the map back as an entity metadata.
		Map<String, Object> entityMeta = new HashMap<>(2);
		entityMeta.put("Items", items);
		entityMeta.put(TYPE, EntityMetadata.class.getSimpleName());
		// Only the first item decides the model, and a root without _Type_ passes null, which
		// deserializes as DynamicFormModel.
		Object rootType = items.get(0).get(TYPE);
		String modelType = getModelTypeByEntity(rootType == null ? null : rootType.toString());
		MetadataSerializer serializer = new MetadataSerializer(modelType);
		return (EntityMetadata) serializer.deserializeFromMap(entityMeta, null);
	}
}
