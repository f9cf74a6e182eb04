/*
 * Base form plugin for the dialog that edits the parameters of one validation rule. The rule is
 * read once from the form's "Parameter" custom parameter and deserialized against the subclass's
 * entity type, or created fresh when that parameter is absent. It is then kept in a field, so
 * every later load reuses the same instance. afterCreateNewData hands that instance to
 * showValidation to fill the form, and getValidation hands it to returnValidation to copy form
 * values back before returning it. A separate path builds a field tree from the first list of the
 * "MetaContext" custom parameter, leaves out multi-language text fields, and caches the tree as
 * JSON in the page cache.
 */
package kd.bos.metadata.entity.validation;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.serialization.DcJsonSerializer;
import kd.bos.dataentity.serialization.ListDcxmlBinder;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.MuliLangTextProp;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.metadata.entity.commonfield.MuliLangTextField;
import kd.bos.metadata.treebuilder.EntityFieldTreeBuildOption;
import kd.bos.metadata.treebuilder.FormTreeBuilder;
import kd.sdk.annotation.SdkPublic;

/**
 * 校验参数处理插件抽象类
 * 
 * @param <T>
 *            校验规则类型
 */
@SdkPublic
public abstract class AbstractValidationParamPlugin<T extends Validation> extends AbstractFormPlugin {

	/**
	 * Page-cache key that buildFieldTree writes the tree JSON under and loadCacheTreeNode reads it
	 * back from.
	 */
	public static final String CACHEKEY_TREENODE = "fieldtree";
	/**
	 * Filled lazily by loadParameter; once set it is returned as is, so values written by
	 * returnValidation land on the object the form was showing.
	 */
	private T validation;

	@Override
	public void afterCreateNewData(EventObject e) {
		// Loading here also fills the cached field, so a later getValidation works on the same
		// object that showValidation displayed.
		T v = loadParameter();

		// 显示校验规则数据
		showValidation(v);
	}

	/**
	 * 验证校验信息
	 * 
	 * @param msgBuilder
	 *            验证信息
	 * @return 验证结果
	 */
	public abstract boolean checkValidation(StringBuilder msgBuilder);

	/**
	 * 取校验规则
	 * 
	 * @return 业务校验规则
	 */
	public Validation getValidation() {
		// Reuses the cached rule, so returnValidation writes the form's current values into the
		// displayed object, and that same object is returned.
		T v = loadParameter();
		returnValidation(v);
		return v;
	}

	protected abstract T getNewValidation();

	/**
	 * 取校验规则对应的数据实体类型
	 * 
	 * @return 数据实体类型
	 */
	protected abstract IDataEntityType getValidateElementType();

	/**
	 * 显示校验规则信息
	 */
	protected abstract void showValidation(T v);

	/**
	 * 保存校验规则信息
	 */
	protected abstract void returnValidation(T v);

	/**
	 * Returns the cached rule if one exists; otherwise it builds the rule from the serialized map
	 * passed in by the caller of the form, and caches the result.
	 */
	protected T loadParameter() {
		if (validation != null) {
			return validation;
		}

		@SuppressWarnings("unchecked")
		Map<String, Object> parameter = (Map<String, Object>) getView().getFormShowParameter().getCustomParams()
				.get("Parameter");
		// No incoming parameter means a new rule is being configured, so the subclass factory
		// supplies an empty one.
		if (parameter == null) {
			validation = getNewValidation();
		} else {
			List<IDataEntityType> dTypes = new ArrayList<>();
			dTypes.add(this.getValidateElementType());
			// The binder is given only the type from getValidateElementType, which is the entity
			// type the serializer reads the map as.
			ListDcxmlBinder binder = new ListDcxmlBinder(false, dTypes);
			@SuppressWarnings("deprecation")
			DcJsonSerializer dcJsonSerializer = new DcJsonSerializer(binder);
			validation = (T) dcJsonSerializer.deserializeFromMap(parameter, null);
		}
		return validation;
	}

	/**
	 * 构造字段树型控件的树型字段信息
	 */
	protected TreeNode buildFieldTree() {
		// Field descriptions come from MetaContext; the option filters out field types, and the
		// built tree is cached so loadCacheTreeNode can restore it without rebuilding.
		List<Map<String, Object>> items = getDesignItems();

		EntityFieldTreeBuildOption option = buildTreeOption();
		TreeNode root = FormTreeBuilder.buildEntityFieldsTree(items, option);

		cacheTreeNode(root);
		return root;
	}

	/**
	 * 构造树型字段信息的额外参数， 例如需要过滤的字段等
	 */
	protected EntityFieldTreeBuildOption buildTreeOption() {
		// Both the designer field class and the runtime property class for multi-language text are
		// excluded, so such fields do not appear in the tree; subclasses can override this to add
		// filters.
		EntityFieldTreeBuildOption option = new EntityFieldTreeBuildOption();
		option.addInvalidClassTypes(MuliLangTextField.class);
		option.addInvalidClassTypes(MuliLangTextProp.class);
		return option;
	}

	protected void cacheTreeNode(TreeNode root) {
		getPageCache().put(CACHEKEY_TREENODE, SerializationUtils.toJsonString(root));
	}

	protected TreeNode loadCacheTreeNode() {
		String json = this.getPageCache().get(CACHEKEY_TREENODE);
		// A missing or blank cache entry gives null, so callers need buildFieldTree as a fallback.
		if (StringUtils.isBlank(json)) {
			return null;
		} 
		return (TreeNode) SerializationUtils.fromJsonString(json, TreeNode.class);
	}

	/**
	 * 构造字段树型控件的字段信息
	 */
	@SuppressWarnings("unchecked")
	protected List<Map<String, Object>> getDesignItems() {
		// Only the first list of MetaContext is used, and MetaContext is expected to be present
		// and non-empty.
		List<List<Map<String, Object>>> context = (List<List<Map<String, Object>>>) getView().getFormShowParameter()
				.getCustomParams().get("MetaContext");
		return context.get(0);
	}
}
