/*
 * A decimal field shown as a stepper. createEditor adds stepper settings to the inherited decimal
 * editor. Each setting is omitted while it holds its default: -1 for the style, and 0 for the
 * mobile style and the pattern. The step value is always sent. A value type of 0 forces the scale
 * to 0.
 */
package kd.bos.metadata.entity.commonfield;

import java.math.BigDecimal;
import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.StepperEdit;
import kd.bos.script.annotations.KSMethod;
import kd.sdk.annotation.SdkPublic;

/**
 * 步进器
 */
@SdkPublic
public class StepperField extends DecimalField {

	private static final long serialVersionUID = -2396035003616738280L;

	/**
	 * 步进器字段的值类型（用来设置是否含小数位，如执行次数，必须要为整型。而计算平均效率，则可根据实际情况设定）
	 */
	private int stepperValueType;
	/**
	 * 步长值（更改步长值后，一次性增加或减少步长的整数倍）
	 */
	private BigDecimal stepValue = new BigDecimal("1");

	/**
	 * 步进器的样式
	 */
	private int stepperStyle = -1;

	private int mobStepperStyle;

	private int stepperPattern;

	@KSMethod
	@SimplePropertyAttribute
	public int getStepperValueType() {
		return stepperValueType;
	}

	public void setStepperValueType(int stepperValueType) {
		this.stepperValueType = stepperValueType;
	}

	@KSMethod
	@SimplePropertyAttribute
	@DefaultValueAttribute("1")
	public BigDecimal getStepValue() {
		return stepValue;
	}

	public void setStepValue(BigDecimal stepValue) {
		this.stepValue = stepValue;
	}

	@KSMethod
	@SimplePropertyAttribute
	@DefaultValueAttribute("-1")
	public int getStepperStyle() {
		return stepperStyle;
	}

	public void setStepperStyle(int stepperStyle) {
		this.stepperStyle = stepperStyle;
	}

	/**
	 * Mobile Stepper Style
	 */
	@KSMethod
	@SimplePropertyAttribute
	public int getMobStepperStyle() {
		return mobStepperStyle;
	}

	public void setMobStepperStyle(int mobStepperStyle) {
		this.mobStepperStyle = mobStepperStyle;
	}

	/**
	 * Stepper pattern
	 */
	@KSMethod
	@SimplePropertyAttribute
	public int getStepperPattern() {
		return stepperPattern;
	}

	public void setStepperPattern(int stepperPattern) {
		this.stepperPattern = stepperPattern;
	}

	@Override
	protected FieldEdit createServerEditor() {
		return new StepperEdit();
	}

	@Override
	public Map<String, Object> createEditor() {
		Map<String, Object> editor = super.createEditor();
		editor.put("type", "stepper");

		// This also changes the field's own scale, not just the editor map; for example, a scale
		// of 2 becomes 0 after the first createEditor call, and later reads of the scale see 0.
		if (this.getStepperValueType() == 0) {// 整形
			this.setScale(0);
			editor.put("sc", 0);
		}

		// -1 is the unset marker for the style, whereas the mobile style and the pattern use 0;
		// keys holding these markers are omitted.
		if (this.stepperStyle != -1) {
			editor.put("stepperstyle", this.getStepperStyle());
		}
		if (this.mobStepperStyle != 0) {
			editor.put("mobstepperstyle", this.getMobStepperStyle());
		}
		if (this.stepperPattern != 0) {
			editor.put("stepperpattern", this.getStepperPattern());
		}
		editor.put("stepvalue", this.getStepValue());
		return editor;
	}

	@Override
	public Map<String, Object> createEntityTreeNode() {
		Map<String, Object> col = super.createEntityTreeNode();
		// Overrides the inherited data type so the tree node is marked as a stepper rather than as
		// a plain decimal.
		col.put("DataType", "stepper");
		return col;
	}
}
