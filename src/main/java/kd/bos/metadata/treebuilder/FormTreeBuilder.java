package kd.bos.metadata.treebuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.MainEntityType;
import kd.bos.entity.RefEntityType;
import kd.bos.entity.RefEntityTypeCache;
import kd.bos.entity.filter.FilterField;
import kd.bos.entity.tree.TreeNode;
import kd.bos.metadata.dao.EntityMetadataUtil;
import kd.bos.metadata.dao.MetadataSerializer;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.form.FormMetadata;
import kd.sdk.annotation.SdkPublic;

/**
 * 表单树形设计器控件树构建工具，可以用于表单字段树、实体字段树、表单字段控件树、实体属性树、过滤字段的构建，
 * 并提供元数据的反序列化工具
 */
@SdkPublic
public class FormTreeBuilder {

  /**
   * 构建表单、页面的控件树
   * @param formContext 表单、页面的序列化上下文
   * @param option 控件树构建选项
   * @return 控件树根节点
   */
	public static TreeNode buildControlsTree(List<Map<String, Object>> formContext, ControlsTreeBuildOption option) {
		FormMetadata formMetadata = deserialzeFormMetadata(formContext);
		IFormTreeBuilder builder = new ControlsTreeBuilderImpl(formMetadata, option);
		return builder.build();
	}

	/**
	 * 构建表单字段树
	 * @param formContext 表单、页面的序列化上下文
	 * @param entityContext 主实体的序列化上下文，可为空
	 * @param option 字段树构建选项
	 * @return 字段树根节点
	 */
	public static TreeNode buildFormFieldTree(List<Map<String, Object>> formContext, List<Map<String, Object>> entityContext, FormFieldTreeBuildOption option) {
		FormMetadata formMetadata = deserialzeFormMetadata(formContext);
		// A null entity context yields a null entity metadata, which the field tree builder
		// receives as is; an empty list is not treated as null and fails during deserialization.
		EntityMetadata entityMetadata = entityContext == null?null:deserializeEntityMetadata(entityContext);
		IFormTreeBuilder builder = new FormFieldTreeBuilderImpl(formMetadata, entityMetadata, option);
		return builder.build();
	}

	/**
	 * 构建表单字段控件树
	 * @param formMetadata 表单、页面的元数据对象
	 * @param option 控件树构建选项
	 * @return 树根节点
	 */
	public static TreeNode buildFormFieldControlsTree(FormMetadata formMetadata, ControlsTreeBuildOption option) {
		IFormTreeBuilder builder = new ControlsAndFieldTreeBuilder(formMetadata, option);
		return builder.build();
	}
	
	/**
	 * 构建实体字段树
	 * @param entityContext 实体的序列化上下文
	 * @param option 字段树构建选项
	 * @return 字段树根节点
	 */
	public static TreeNode buildEntityFieldsTree(List<Map<String, Object>> entityContext, EntityFieldTreeBuildOption option){
		EntityMetadata entityMetadata = deserializeEntityMetadata(entityContext); 
		IFormTreeBuilder builder = new EntityFieldTreeBuilderImpl(entityMetadata, option);
		return builder.build();
	} 
	 
	/**
	 * 构建实体字段树
	 * @param entityMetadata 实体元数据
	 * @param option 字段树构建选项
	 * @return 字段树根节点
	 */
	public static TreeNode buildEntityFieldsTree(EntityMetadata entityMetadata, EntityFieldTreeBuildOption option) {
		IFormTreeBuilder builder = new EntityFieldTreeBuilderImpl(entityMetadata, option);
		return builder.build();
	}

	/**
	 * 构建打印实体字段树
	 * @param entityMetadata 实体元数据
	 * @param option 字段树构建选项
	 * @return 字段树根节点
	 */
	public static TreeNode buildPrintEntityFieldsTree(EntityMetadata entityMetadata, EntityFieldTreeBuildOption option) {
		IFormTreeBuilder builder = new PrintEntityFieldTreeBuilderImpl(entityMetadata, option);
		return builder.build();
	}

	/**
	 * 构建实体属性树
	 * @param mainType 实体类型
	 * @param option 属性树构建选项
	 * @return 属性树根节点
	 */
	public static TreeNode buildDynamicPropertyTree(MainEntityType mainType, PropTreeBuildOption option) {
		IFormTreeBuilder builder = new PropTreeBuilderImpl(mainType, option);
		return builder.build();
	}
	
	/**
	 * 构建实体属性树
	 * @param entityNumber 实体编号
	 * @param option 属性树构建选项
	 * @return 属性树根节点
	 */
	public static TreeNode buildRefEntityTree(String entityNumber, PropTreeBuildOption option) {
		// The second argument to the cache lookup is passed as true; the resulting reference type
		// is then built exactly like a main entity type.
		RefEntityType refEntityType = RefEntityTypeCache.getRefEntityType(entityNumber, true);
		return buildDynamicPropertyTree(refEntityType, option);
	}	
	
	/**
	 * 构建实体列表过滤字段
	 * @param mainType 实体类型
	 * @param option 构建选项
	 * @return 过滤字段
	 */
	public static List<FilterField> buildFilterFields(MainEntityType mainType, FilterFieldBuildOption option) {
		FilterFieldBuilderImpl filterFieldBuilderImpl = new FilterFieldBuilderImpl(mainType, option);
		return filterFieldBuilderImpl.buildFilterFields();
	}

	
	/**
	 * 构建实体列表过滤字段视图列
	 * @param mainType 实体类型
	 * @param option 构建选项
	 * @return 过滤列
	 */
	public static List<Map<String, Object>> buildFilterColumns(MainEntityType mainType, FilterFieldBuildOption option) {
		FilterFieldBuilderImpl filterFieldBuilderImpl = new FilterFieldBuilderImpl(mainType, option);
		return filterFieldBuilderImpl.buildFilterColumns();
	}
   
	/**
	 * 反序列化语义：根据元数据序列化上下文，返回反序列化后的元数据对象
	 * @param formContext 当前元数据（表单）的序列化上下文
	 * @return 反序列化后的元数据对象
	 */
	public static FormMetadata deserialzeFormMetadata(List<Map<String, Object>> formContext) {
		// The serialized form is wrapped as {"Items": formContext, "_Type_": "FormMetadata"} so
		// the serializer reads it as a whole metadata object rather than a single item.
		Map<String, Object> formMeta = new HashMap<String, Object>();
		formMeta.put("Items", formContext);
		formMeta.put("_Type_", FormMetadata.class.getSimpleName());
		// The first item must be the root element; its _Type_ picks the model type, so an empty
		// list throws IndexOutOfBoundsException and a missing _Type_ throws NullPointerException.
		String formType = formContext.get(0).get("_Type_").toString();
		String modelType = EntityMetadataUtil.getModelTypeByForm(formType);
		MetadataSerializer template = new MetadataSerializer(modelType);
		return (FormMetadata)template.deserializeFromMap(formMeta, null);
	}

	/**
	 * 反序列化语义：根据元数据序列化上下文，返回反序列化后的元数据对象
	 * @param entityContext 当前元数据（实体）的序列化上下文
	 * @return 反序列化后的元数据对象
	 */
	public static EntityMetadata deserializeEntityMetadata(List<Map<String, Object>> entityContext) {
		Map<String, Object> formMeta = new HashMap<String, Object>();
		// This mutates the caller's first map: ReportFilterMeta is dropped before deserializing,
		// and the caller's context no longer holds it afterwards.
		entityContext.get(0).remove("ReportFilterMeta");
		formMeta.put("Items", entityContext);
		formMeta.put("_Type_", EntityMetadata.class.getSimpleName());
		// The model type comes from the root item's _Type_, read after the removal; an empty list
		// fails at the remove above.
		String type = entityContext.get(0).get("_Type_").toString();
		String modelType = EntityMetadataUtil.getModelTypeByEntity(type);
		MetadataSerializer template = new MetadataSerializer(modelType);
		return (EntityMetadata)template.deserializeFromMap(formMeta, null);
	}
	
	/**
	 * 反序列化语义：根据元数据上下文，返回反序列化的元数据对象
	 * @param modelType 模型类型
	 * @param item 元数据上下文
	 * @return 反序列化后的对象
	 */
	public static Object deserializeElement(String modelType, Map<String, Object> item) {
		// Each call builds a new serializer for the given model type; nothing is cached between
		// calls.
		MetadataSerializer template = new MetadataSerializer(modelType);
		return template.deserializeFromMap(item, null);
	}	
}
