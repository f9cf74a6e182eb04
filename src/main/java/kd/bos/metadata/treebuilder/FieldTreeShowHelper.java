package kd.bos.metadata.treebuilder;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.sdk.annotation.SdkPublic;

/**
 * 字段树展示工具类，以模态方式打开bos_mulfieldtree或bos_singlefieldtree表单。
 */
@SdkPublic
public class FieldTreeShowHelper {

    /**
     * 多字段树表单ID
     */
    private static final String FORMID_MUL_FIELD_TREE = "bos_mulfieldtree";

    /**
     * 单字段树表单ID
     */
    private static final String FORMID_SINGLE_FIELD_TREE = "bos_singlefieldtree";

    /**
     * The custom parameter keys are public, so that the opened form can read back the same names.
     */
    public static final String CUSTPARAM_ENTITY_NUMBER = "entitynumber";

    public static final String CUSTPARAM_SELECTED_FIELDS = "selectedfields";

    /**
     * The tree JSON goes in the parent view's page cache rather than the custom params, so the
     * opened form reads it from that cache under this key.
     */
    public static final String PAGE_CACHE_TREE_NODE_JSON = "fieldtreeshow_treenodejson";

    private FieldTreeShowHelper() {
    }

    // region 多字段的字段树

    /**
     * 显示多字段的字段树表单（根据实体生成字段树）
     *
     * @param parentView     父视图，引用该控件的页面
     * @param entityNumber   实体对象标识
     * @param selectedFields 已选择的字段
     * @param closeCallBack  关闭回调
     */
    public static void showMulEntityFieldTree(IFormView parentView, String entityNumber, String selectedFields, CloseCallBack closeCallBack) {
        showForm(parentView, FORMID_MUL_FIELD_TREE, entityNumber, null, selectedFields, closeCallBack);
    }

    /**
     * 显示多字段的字段树表单（根据树节点生成字段树）
     *
     * @param parentView     父视图，引用该控件的页面
     * @param treeNodeJson   树JSON数据
     * @param selectedFields 已选择的字段
     * @param closeCallBack  关闭回调
     */
    public static void showMulTreeNode(IFormView parentView, String treeNodeJson, String selectedFields, CloseCallBack closeCallBack) {
        showForm(parentView, FORMID_MUL_FIELD_TREE, null, treeNodeJson, selectedFields, closeCallBack);
    }

    /**
     * 显示多字段的字段树表单（根据树节点生成字段树）
     *
     * @param parentView     父视图，引用该控件的页面
     * @param rootNode       树根节点
     * @param selectedFields 已选择的字段
     * @param closeCallBack  关闭回调
     */
    public static void showMulTreeNode(IFormView parentView, TreeNode rootNode, String selectedFields, CloseCallBack closeCallBack) {
        // The node is serialized to JSON at the time of the call, so later changes to rootNode do
        // not reach the form.
        String treeNodeJson = SerializationUtils.toJsonString(rootNode);
        showForm(parentView, FORMID_MUL_FIELD_TREE, null, treeNodeJson, selectedFields, closeCallBack);
    }

    // endregion

    // region 单个字段的字段树

    /**
     * 显示单字段的字段树表单（根据实体生成字段树）
     *
     * @param parentView    父视图，引用该控件的页面
     * @param entityNumber  实体对象标识
     * @param closeCallBack 关闭回调
     */
    public static void showSingleEntityFieldTree(IFormView parentView, String entityNumber, CloseCallBack closeCallBack) {
        // The single-field tree has no preselection, so selectedFields is passed as null.
        showForm(parentView, FORMID_SINGLE_FIELD_TREE, entityNumber, null, null, closeCallBack);
    }

    /**
     * 显示单字段的字段树表单（根据树节点生成字段树）
     *
     * @param parentView    父视图，引用该控件的页面
     * @param treeNodeJson  树JSON数据
     * @param closeCallBack 关闭回调
     */
    public static void showSingleTreeNode(IFormView parentView, String treeNodeJson, CloseCallBack closeCallBack) {
        showForm(parentView, FORMID_SINGLE_FIELD_TREE, null, treeNodeJson, null, closeCallBack);
    }

    /**
     * 显示单字段的字段树表单（根据树节点生成字段树）
     *
     * @param parentView    父视图，引用该控件的页面
     * @param rootNode      树根节点
     * @param closeCallBack 关闭回调
     */
    public static void showSingleTreeNode(IFormView parentView, TreeNode rootNode, CloseCallBack closeCallBack) {
        String treeNodeJson = SerializationUtils.toJsonString(rootNode);
        showForm(parentView, FORMID_SINGLE_FIELD_TREE, null, treeNodeJson, null, closeCallBack);
    }

    // endregion

    /**
     * 显示字段树表单
     *
     * @param parentView     父视图，引用该控件的页面
     * @param showFormId     显示表单的ID
     * @param entityNumber   实体对象标识
     * @param treeNodeJson   树JSON数据，非空时放入父视图的页面缓存
     * @param selectedFields 已选择的字段
     * @param closeCallBack  关闭回调
     */
    private static void showForm(IFormView parentView, String showFormId, String entityNumber, String treeNodeJson, String selectedFields, CloseCallBack closeCallBack) {
        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId(showFormId);
        // Both keys are always put into the custom params, even with null values.
        showParameter.getCustomParams().put(CUSTPARAM_ENTITY_NUMBER, entityNumber);
        showParameter.getCustomParams().put(CUSTPARAM_SELECTED_FIELDS, selectedFields);
        // Blank JSON leaves the cache untouched, so a value cached by an earlier call under the
        // same key stays in place.
        if (StringUtils.isNotBlank(treeNodeJson)) {
            parentView.getPageCache().putBigObject(PAGE_CACHE_TREE_NODE_JSON, treeNodeJson);
        }

        // Opened as a modal form, so the result comes back only through closeCallBack.
        showParameter.getOpenStyle().setShowType(ShowType.Modal);
        showParameter.setCloseCallBack(closeCallBack);
        parentView.showForm(showParameter);
    }

}
