package kd.bos.metadata.entity.commonfield;

import java.sql.Types;
import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.DecimalProp;
import kd.bos.form.field.DecimalEdit;
import kd.bos.form.field.FieldEdit;
import kd.sdk.annotation.SdkPublic;

/**
 * Metadata for a decimal field: precision and scale of the column, the allowed value range and
 * how the value is shown.
 */
@SdkPublic
public class DecimalField extends Field<DecimalProp> {

	private static final long serialVersionUID = -2690843391283457813L;

	private int precision = 23;
	private int scale = 10;
	/**
	 * Allowed range as "[min,max]"; either bound may be empty, e.g. "[0,]" means not negative.
	 */
	private String dataScope;
	private boolean zeroShow;
	private boolean needFormat = true;

	public DecimalField() {
		super();
		defValueType = 1;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute("23")
	@Override
	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute("10")
	@Override
	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	@SimplePropertyAttribute(name = "DataScope")
	public String getDataScope() {
		return dataScope;
	}

	public void setDataScope(String dataScope) {
		this.dataScope = dataScope;
	}

	/**
	 * Lower bound of the data scope, "" when there is none. Example: "[-5,100]" gives "-5".
	 */
	public String getMinDataScope() {
		return getDataScopePart(0);
	}

	/**
	 * Upper bound of the data scope, "" when there is none. Example: "[-5,100]" gives "100".
	 */
	public String getMaxDataScope() {
		return getDataScopePart(1);
	}

	private String getDataScopePart(int index) {
		if (StringUtils.isBlank(dataScope)) {
			return "";
		}
		String scope = dataScope.trim();
		if (scope.startsWith("[") || scope.startsWith("(")) {
			scope = scope.substring(1);
		}
		if (scope.endsWith("]") || scope.endsWith(")")) {
			scope = scope.substring(0, scope.length() - 1);
		}
		String[] parts = scope.split(",", -1);
		return parts.length > index ? parts[index].trim() : "";
	}

	/**
	 * 值为0时是否显示
	 */
	@SimplePropertyAttribute(name = "ZeroShow")
	public boolean isZeroShow() {
		return zeroShow;
	}

	public void setZeroShow(boolean zeroShow) {
		this.zeroShow = zeroShow;
	}

	/**
	 * 是否按格式显示（千分位等）
	 */
	@SimplePropertyAttribute(name = "NeedFormat")
	@DefaultValueAttribute("true")
	public boolean isNeedFormat() {
		return needFormat;
	}

	public void setNeedFormat(boolean needFormat) {
		this.needFormat = needFormat;
	}

	/**
	 * 3 is java.sql.Types.DECIMAL; the column is DECIMAL(precision, scale).
	 */
	@Override
	public int getFieldDBType() {
		return Types.DECIMAL;
	}

	@Override
	public String getDBDefValue() {
		return "0";
	}

	@Override
	protected DecimalProp createDynamicProperty() {
		return new DecimalProp();
	}

	@Override
	protected void setDynamicProperty(DecimalProp prop) {
		super.setDynamicProperty(prop);
		prop.setPrecision(getPrecision());
		prop.setScale(getScale());
	}

	@Override
	protected FieldEdit createServerEditor() {
		return new DecimalEdit();
	}

	/**
	 * Bounds are sent only when set, so the client keeps its own limits otherwise.
	 */
	@Override
	public Map<String, Object> createEditor() {
		Map<String, Object> editor = super.createEditor();
		editor.put("type", "decimal");
		editor.put("pc", getPrecision());
		editor.put("sc", getScale());
		String max = getMaxDataScope();
		if (StringUtils.isNotBlank(max)) {
			editor.put("max", max);
		}
		String min = getMinDataScope();
		if (StringUtils.isNotBlank(min)) {
			editor.put("min", min);
		}
		if (isZeroShow()) {
			editor.put("zs", true);
		}
		if (!isNeedFormat()) {
			editor.put("nf", false);
		}
		return editor;
	}

	@Override
	public Map<String, Object> createEntityTreeNode() {
		Map<String, Object> col = super.createEntityTreeNode();
		col.put("DataType", "decimal");
		return col;
	}

	@Override
	public String getCompareGroupID() {
		return "0,2";
	}

	@Override
	public String getFilterControlType() {
		return "number";
	}

	@Override
	public String getRptColFieldType() {
		return "decimal";
	}
}
