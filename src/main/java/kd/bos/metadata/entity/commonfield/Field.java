package kd.bos.metadata.entity.commonfield;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.FieldDefValue;
import kd.bos.entity.property.FieldDefValueType;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.IFieldHandle;
import kd.bos.entity.property.RefProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntryEntity;
import kd.bos.metadata.entity.IChildElement;
import kd.bos.metadata.entity.fielddefvalue.DefValueDesign;
import kd.bos.metadata.form.FormMetadata;
import kd.sdk.annotation.SdkPublic;

/**
 * Base of every entity field. A field maps one property of the runtime entity type (named by its
 * key, stored in the column named by fieldName), one client editor and one server editor.
 * Subclasses create their own property and editor and add their settings on top of the shared
 * ones set here.
 */
@SdkPublic
public abstract class Field<T extends DynamicProperty> extends EntityItem<T>
		implements IDBField, IMultiDBField, IChildElement {

	private static final long serialVersionUID = 4130628396152471035L;

	/**
	 * 默认值类型：0 无，1 固定值，2 函数（见 getDefValueDesign）
	 */
	protected int defValueType;
	/**
	 * 必录类型：0 不必录，1 按 mustInput 设置，2 按条件必录
	 */
	protected int mustInputType;
	/**
	 * The form whose editor is being built; set by createEditor(FormMetadata) and null otherwise.
	 */
	protected transient FormMetadata formMetadata;

	private String fieldName;
	private boolean mustInput;
	private Map<String, Object> mustInputCondition;
	private boolean encrypt;
	private String lock;
	private String visible;
	private DefValueDesign defValueDesign;
	/**
	 * New fields start with every feature on, value 31.
	 */
	private FieldFeatures features = new FieldFeatures();

	public Field() {
	}

	/**
	 * 物理字段名，为空时字段不存储到数据库
	 * 
	 * @return 字段名
	 */
	@Override
	@SimplePropertyAttribute
	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	@SimplePropertyAttribute(name = "MustInput")
	public boolean isMustInput() {
		return mustInput;
	}

	public void setMustInput(boolean mustInput) {
		this.mustInput = mustInput;
	}

	/**
	 * 必录条件；为空时必录不带条件
	 * 
	 * @return 必录条件
	 */
	@SimplePropertyAttribute(name = "MustInputCondition")
	public Map<String, Object> getMustInputCondition() {
		return mustInputCondition;
	}

	public void setMustInputCondition(Map<String, Object> mustInputCondition) {
		this.mustInputCondition = mustInputCondition;
	}

	@SimplePropertyAttribute(name = "Encrypt")
	@Override
	public boolean isEncrypt() {
		return encrypt;
	}

	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}

	/**
	 * 加密数据的存储字段名 = fieldName + "_en"；fieldName 为空时返回 ""
	 */
	@Override
	public String getEncryptFieldName() {
		if (StringUtils.isBlank(getFieldName())) {
			return "";
		}
		return getFieldName() + "_en";
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute("0")
	public int getDefValueType() {
		return defValueType;
	}

	public void setDefValueType(int defValueType) {
		this.defValueType = defValueType;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute("0")
	public int getMustInputType() {
		return mustInputType;
	}

	public void setMustInputType(int mustInputType) {
		this.mustInputType = mustInputType;
	}

	/**
	 * 锁定状态，逗号分隔，例如 "new,edit"；为空表示不锁定
	 */
	@SimplePropertyAttribute
	public String getLock() {
		return lock;
	}

	public void setLock(String lock) {
		this.lock = lock;
	}

	/**
	 * 可见状态，逗号分隔，例如 "new,edit,view"
	 */
	@SimplePropertyAttribute
	public String getVisible() {
		return visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	/**
	 * 默认值函数设置
	 */
	@ComplexPropertyAttribute
	public DefValueDesign getDefValueDesign() {
		return defValueDesign;
	}

	public void setDefValueDesign(DefValueDesign defValueDesign) {
		this.defValueDesign = defValueDesign;
	}

	/**
	 * 字段特性（可复制、可引入、可引出、可批量修改、可批量填充），默认全部开启
	 */
	@ComplexPropertyAttribute(name = "Features")
	public FieldFeatures getFeatures() {
		// A null set through setFeatures is replaced here, so callers never get null.
		if (features == null) {
			features = new FieldFeatures();
		}
		return features;
	}

	public void setFeatures(FieldFeatures features) {
		this.features = features;
	}

	// ----- database column -----

	/**
	 * -9 is java.sql.Types.NVARCHAR, the column type of a plain text value.
	 */
	@Override
	public int getFieldDBType() {
		return Types.NVARCHAR;
	}

	/**
	 * A field occupies its own column only; fields with more columns override this.
	 */
	@Override
	public List<IDBField> getDBFields() {
		// A new list is built on every call, so callers may add to it.
		List<IDBField> list = new ArrayList<>(2);
		list.add(this);
		return list;
	}

	// ----- runtime property -----

	/**
	 * A field without a key cannot be a property of the type: it is reported as a build error and
	 * registers nothing (null is returned).
	 */
	@Override
	public DynamicProperty registerProperty(DynamicObjectType dt) {
		if (StringUtils.isBlank(getKey())) {
			// A null name shows as "" in the message.
			String name = getName() == null ? "" : getName().toString();
			addBuildError(2, "Key", String.format(
					ResManager.loadKDString("字段“%s”的标识不能为空。", "Field_0", "bos-metadata", new Object[0]), name));
			// Callers must handle the null return.
			return null;
		}
		return super.registerProperty(dt);
	}

	/**
	 * Copies the shared settings onto the property: name, column, display name, must-input and
	 * features. A blank field name makes the property virtual.
	 */
	@Override
	protected void setDynamicProperty(T prop) {
		super.setDynamicProperty(prop);
		// The key becomes the property name, and the column name becomes its alias.
		prop.setName(getKey());
		prop.setAlias(getFieldName());
		// A blank fieldName gives a property with no column. createEntityTreeNodes(false) leaves
		// such fields out by the same test.
		prop.setDbIgnore(StringUtils.isBlank(getFieldName()));
		// Must-input and features are set only on property kinds that carry them.
		if (prop instanceof FieldProp) {
			((FieldProp) prop).setMustInput(isMustInput());
		}
		if (prop instanceof IFieldHandle) {
			((IFieldHandle) prop).setFeatures(getFeatures().getValue());
		}
	}

	/**
	 * Builds the function default from getDefValueDesign: a variable default evaluated by the
	 * function when a row is created. Returns null when the field has no function default
	 * (defValueType other than 2, or no design).
	 */
	protected FieldDefValue buildFieldDefValue() {
		// A function default needs type 2, a design and a non-blank function type; if any of these
		// is missing, there is no default.
		if (defValueType != 2 || defValueDesign == null || StringUtils.isBlank(defValueDesign.getFuncType())) {
			return null;
		}
		FieldDefValue defValue = new FieldDefValue();
		defValue.setDefValueType(FieldDefValueType.Variable);
		// A subclass's getFunctionName takes precedence over the design's function type. The
		// variable name always comes from the design's parameter.
		defValue.setFuncName(StringUtils.isNotBlank(getFunctionName()) ? getFunctionName()
				: defValueDesign.getFuncType());
		defValue.setVarName(defValueDesign.getFuncParameter());
		return defValue;
	}

	/**
	 * Name of the default-value function this field kind evaluates; null lets the design's
	 * function type be used.
	 */
	protected String getFunctionName() {
		return null;
	}

	// ----- editors -----

	/**
	 * Builds the client editor for the given form, so editors may look up sibling controls.
	 */
	public Map<String, Object> createEditor(FormMetadata formMetadata) {
		// The form is held only for this call. The finally block clears it even when createEditor
		// throws, so a later createEditor() without a form sees null.
		this.formMetadata = formMetadata;
		try {
			return createEditor();
		} finally {
			this.formMetadata = null;
		}
	}

	/**
	 * 客户端编辑器描述：字段标识、必录、加密；"type" 由子类设置
	 */
	public Map<String, Object> createEditor() {
		Map<String, Object> editor = new HashMap<>();
		editor.put("id", getKey());
		// "mi" and "encrypt" are added only when true. Subclasses add "type" and their own keys to
		// this same map.
		if (isMustInput()) {
			editor.put("mi", true);
		}
		if (isEncrypt()) {
			editor.put("encrypt", true);
		}
		return editor;
	}

	/**
	 * 创建服务端编辑器并设置其属性
	 */
	public FieldEdit buildServerEditor() {
		FieldEdit editor = createServerEditor();
		setServerEditorProperties(editor);
		return editor;
	}

	protected FieldEdit createServerEditor() {
		return new FieldEdit();
	}

	protected void setServerEditorProperties(FieldEdit editor) {
		editor.setKey(getKey());
		editor.setFieldKey(getKey());
	}

	/**
	 * The field whose value controls this one (a unit for a quantity, a currency for an amount);
	 * null when there is none.
	 */
	public Field<?> getControlField() {
		return null;
	}

	/**
	 * Binds this field's key to the field control's key.
	 */
	public void addBinderMap(Map<String, List<String>> binderMap, String fieldApKey) {
		addBinderMap(binderMap, getKey(), fieldApKey);
	}

	/**
	 * Keys are stored in lower case; the control keys keep insertion order.
	 */
	protected void addBinderMap(Map<String, List<String>> binderMap, String key, String fieldApKey) {
		// A null key adds nothing. A null fieldApKey is still added to the list.
		if (key == null) {
			return;
		}
		// Lower-casing merges keys that differ only in case into one list, e.g. "Qty" and "qty".
		binderMap.computeIfAbsent(key.toLowerCase(), k -> new ArrayList<>()).add(fieldApKey);
	}

	// ----- referenced properties -----

	/**
	 * Names of the referenced properties to load, lower-cased and without duplicates. Example:
	 * "Number", "name", "number" gives [number, name].
	 */
	protected List<String> getRuntimeRefProps(List<RefProp> refProps) {
		List<String> list = new ArrayList<>();
		// A null argument gives an empty, modifiable list, never null.
		if (refProps == null) {
			return list;
		}
		for (RefProp refProp : refProps) {
			// Blank names are skipped, so they never appear in the result.
			if (StringUtils.isBlank(refProp.getName())) {
				continue;
			}
			String name = refProp.getName().toLowerCase();
			if (!list.contains(name)) {
				list.add(name);
			}
		}
		return list;
	}

	// ----- designer tree and filters -----

	/**
	 * 字段比较分组，用于过滤条件的比较符
	 */
	public String getCompareGroupID() {
		// Subclasses override this with their own group list, e.g. "0,2" for decimals.
		return "0,1,2,3";
	}

	/**
	 * 过滤控件类型，为空表示字段不参与过滤
	 */
	@Override
	public String getFilterControlType() {
		return null;
	}

	/**
	 * 报表列字段类型
	 */
	public String getRptColFieldType() {
		return null;
	}

	/**
	 * 是否支持轻分析
	 */
	public boolean isSupportQingAnalysis() {
		return true;
	}

	/**
	 * One designer tree node for this field, as a list column.
	 */
	public Map<String, Object> createEntityTreeNode() {
		Map<String, Object> col = new HashMap<>();
		col.put("Id", getKey());
		col.put("Type", "ListColumnAp");
		// Falls back to "text" when the field takes no part in filtering.
		col.put("DataType", getFilterControlType() == null ? "text" : getFilterControlType());
		col.put("Name", getName() == null ? "" : getName().toString());
		col.put("CreateType", 1);
		col.put("compareGroupId", getCompareGroupID());
		col.put("IsMulti", false);
		col.put("Custom", false);
		col.put("SeqType", "NotSeq");
		// Without entity metadata, the node is marked as not in an entry.
		boolean inEntry = entityMetadata != null && entityMetadata.getItemById(getParentId()) instanceof EntryEntity;
		col.put("EntryEntity", inEntry);
		col.put("ClientType", "text");
		col.put("FilterApType", "FilterColumnAp");
		col.put("CommonFilterApType", "CommonFilterColumnAp");
		col.put("SchemeFilterApType", "SchemeFilterColumnAp");
		// True marks a field with no column.
		col.put("IsFieldPropAliasEmpty", StringUtils.isBlank(getFieldName()));
		return col;
	}

	/**
	 * Unless all nodes are requested, only fields stored in the database are listed.
	 */
	public List<Map<String, Object>> createEntityTreeNodes(boolean isAllNode) {
		List<Map<String, Object>> nodes = new ArrayList<>(1);
		// Otherwise a field without a column gives an empty list.
		if (isAllNode || StringUtils.isNotBlank(getFieldName())) {
			nodes.add(createEntityTreeNode());
		}
		return nodes;
	}

	@Override
	public List<Map<String, Object>> createEntityTreeNodes(boolean isAllNode, int level, boolean isIncludeEntry) {
		// Level and entry inclusion do not apply to a single field; only isAllNode is used.
		return createEntityTreeNodes(isAllNode);
	}

	@Override
	protected List<Map<String, Object>> createEntityTreeNodes() {
		// The no-argument form always lists the field, whether or not it has a column.
		return createEntityTreeNodes(true);
	}
}
