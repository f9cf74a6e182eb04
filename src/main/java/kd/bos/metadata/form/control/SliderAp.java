/*
 * Describes a slider control in form metadata. createControl parses the value range and the
 * default value from bracketed strings such as "[0, 100]" through getRangeValue, checks the step
 * with checkValid, and checks the default against the range using the bracket shape that
 * getRangeType reads; only then does it return the client map. A failed check throws a
 * KDBizException with a localized message, so no map is produced for an invalid setup.
 */
package kd.bos.metadata.form.control;

import java.math.BigDecimal;
import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.form.control.Slider;
import kd.bos.metadata.form.ControlAp;
import kd.bos.util.StringUtils;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class SliderAp extends ControlAp<Slider> {
    /**是否范围选择*/
    private boolean range = false;
    /**数值范围*/
    private String dataScope = "[0, 100]";
    /**步进值*/
    private BigDecimal stepValue = new BigDecimal("1");
    /**缺省值*/
    private String defValue = "[0, 0]";
    /**显示当前值*/
    private boolean showCurrentValue = false;
    /**开启区间显示*/
    private boolean intervalDisplay = false;

    private enum RangeType {
        CLOSE,
        LEFT_OPEN,
        RIGHT_OPEN,
        OPEN
    }

    @SimplePropertyAttribute(
            name = "IsRange"
    )
    @DefaultValueAttribute("false")
    public boolean isRange() {
        return this.range;
    }

    public void setRange(boolean isRange) {
        this.range = isRange;
    }

    @SimplePropertyAttribute
    @DefaultValueAttribute("[0, 100]")
    public String getDataScope() {
        return this.dataScope;
    }

    public void setDataScope(String dataScope) {
        this.dataScope = dataScope;
    }

    @SimplePropertyAttribute
    @DefaultValueAttribute("1")
    public BigDecimal getStepValue() {
        return this.stepValue;
    }

    public void setStepValue(BigDecimal stepValue) {
        this.stepValue = stepValue;
    }

    @SimplePropertyAttribute
    @DefaultValueAttribute("[0, 0]")
    public String getDefValue() {
        return this.defValue;
    }

    public void setDefValue(String defValue) {
        this.defValue = defValue;
    }

    @SimplePropertyAttribute(
            name = "ShowCurrentValue"
    )
    @DefaultValueAttribute("false")
    public boolean isShowCurrentValue() {
        return this.showCurrentValue;
    }

    public void setShowCurrentValue(boolean showCurrentValue) {
        this.showCurrentValue = showCurrentValue;
    }

    @SimplePropertyAttribute(
            name = "IntervalDisplay"
    )
    @DefaultValueAttribute("false")
    public boolean isIntervalDisplay() {
        return intervalDisplay;
    }

    public void setIntervalDisplay(boolean intervalDisplay) {
        this.intervalDisplay = intervalDisplay;
    }

    /**
     * 获取数据范围数组，左边表示最小值，右边表示最大值
     * @param dataScope [x, y]
     * @param defLeftValue 默认左值
     * @param defRightValue 默认右值
     * @return 数据范围数组
     */
    private BigDecimal[] getRangeValue(String dataScope, String defLeftValue, String defRightValue) {
        // Blank input yields the two defaults. Otherwise every bracket, parenthesis and whitespace
        // character is removed and the rest is split on commas, so "[0, 100]" gives "0" and "100".
        if (StringUtils.isBlank(dataScope)) {
            return new BigDecimal[]{new BigDecimal(defLeftValue), new BigDecimal(defRightValue)};
        }

        //去掉括号
        String clearBracketsDataScope = dataScope.replaceAll("[\\[\\]\\(\\)\\s]","");
        //格式化数据分割
        String[] arr = clearBracketsDataScope.split(",");

        // A string made only of commas, such as "[,]", splits into no parts and falls back to both
        // defaults.
        if (arr.length == 0) {
            return new BigDecimal[]{new BigDecimal(defLeftValue), new BigDecimal(defRightValue)};
        }

        // A single number is taken as the upper bound with 0 below it, so "50" gives [0, 50].
        if (arr.length == 1) {
            return new BigDecimal[]{new BigDecimal("0"), new BigDecimal(arr[0])};
        }

        // An empty side takes its default: with defaults 0 and 100, "[, 80]" gives [0, 80].
        if (StringUtils.isBlank(arr[0])) {
            arr[0] = defLeftValue;
        }

        if (StringUtils.isBlank(arr[1])) {
            arr[1] = defRightValue;
        }

        return new BigDecimal[]{new BigDecimal(arr[0]), new BigDecimal(arr[1])};
    }

    /**
     * Reads only the outer characters of dataScope: "(...)" gives CLOSE, "(...]" gives RIGHT_OPEN
     * and "[...)" gives LEFT_OPEN. Anything else, including the default "[0, 100]" or a blank
     * scope, gives OPEN.
     */
    private RangeType getRangeType(){
        if (StringUtils.isBlank(this.dataScope)) {
            return RangeType.OPEN;
        }

        if (this.dataScope.startsWith("(") && this.dataScope.endsWith(")")) {
            return RangeType.CLOSE;
        }

        if (this.dataScope.startsWith("(") && this.dataScope.endsWith("]")) {
            return RangeType.RIGHT_OPEN;
        }

        if (this.dataScope.startsWith("[") && this.dataScope.endsWith(")")) {
            return RangeType.LEFT_OPEN;
        }

        return RangeType.OPEN;
    }

    public Map<String, Object> createControl() {
        Map<String, Object> ctl = super.createControl();
        ctl.put("type", "slider");
        ctl.put("range", this.isRange());

        //获取数据范围
        BigDecimal[] rangeValue = this.getRangeValue(this.getDataScope(), "0", "100");
        //校验合法性
        this.checkValid(rangeValue[0], rangeValue[1], this.getStepValue());
        //最小值
        ctl.put("min",rangeValue[0]);
        //最大值
        ctl.put("max", rangeValue[1]);
        //步长
        ctl.put("step", this.getStepValue());

        //获取缺省值
        String defStr = this.getDefValue();
        // Missing sides of the default value become 0. The parsed pair is always written as the
        // defaultValue array, whatever the range flag says.
        BigDecimal[] defVal = this.getRangeValue(defStr, "0", "0");
        RangeType rangeType = this.getRangeType();
        // The literal "[0, 0]" skips this check. Otherwise the check fails when the left default
        // is positive and below the minimum, or when the right default is above the maximum (OPEN,
        // RIGHT_OPEN) or reaches it (CLOSE, LEFT_OPEN). With scope "[0, 100]", "[10, 120]" throws
        // and "[10, 100]" passes, while scope "(0, 100)" rejects "[10, 100]".
        if (!defStr.equals("[0, 0]")
                && (rangeValue[0].compareTo(defVal[0]) > 0
                    && defVal[0].compareTo(BigDecimal.ZERO) > 0
                || (rangeType == RangeType.OPEN || rangeType == RangeType.RIGHT_OPEN) && rangeValue[1].compareTo(defVal[1]) < 0
                || (rangeType == RangeType.CLOSE || rangeType == RangeType.LEFT_OPEN) && rangeValue[1].compareTo(defVal[1]) <= 0)) {
            throw new KDBizException(String.format(this.getDefErrorMessage(), this.getName(), this.getKey(), this.getDataScope(), defStr));
        }
        //缺省值
        ctl.put("defaultValue", defVal);
        //显示当前值
        ctl.put("showValue", this.isShowCurrentValue());

        //开启区间显示
        if (this.isIntervalDisplay()) {
            ctl.put("intervalDisplay", this.isIntervalDisplay());
        }

        return ctl;
    }

    /**
     * 校验数据范围、步进值的合法性
     * @param leftValue 左值
     * @param rightValue 右值
     * @param step 步长
     */
    private void checkValid(BigDecimal leftValue, BigDecimal rightValue, BigDecimal step) {
        //步进值校验
        if (step.compareTo(BigDecimal.ZERO) <= 0) {
            throw new KDBizException(String.format(this.getStepErrorMessage(), this.getName(), this.getKey(), step));
        }

        //验证范围值与步进值必须为整数
        BigDecimal result = leftValue.subtract(rightValue).divide(step, 10, BigDecimal.ROUND_HALF_DOWN);
        // (min - max) / step is computed to 10 decimal places and must be a whole number. With min
        // 0 and max 100, step 5 gives -20 and passes, while step 3 gives -33.3333333333, whose int
        // part -33 differs, so it throws. The step is checked to be positive first, so the
        // division never sees zero.
        if (new BigDecimal(result.intValue()).compareTo(result) != 0) {
            throw new KDBizException(String.format(this.getDivisibleMessage(), this.getName(), this.getKey(), leftValue, rightValue, step));
        }
    }

    protected Slider createRuntimeControl() {
        return new Slider();
    }

    /**
     * 校验错误信息：(最大值 - 最小值) / 步进值必须为整数
     */
    private String getDivisibleMessage() {
        return ResManager.loadKDString("%1$s %2$s: '(最大值 - 最小值) / 步进值' 的结果必须为整数，最大值: %3$s，最小值: %4$s，步进值: %5$s", "SliderAp_3", "bos-metadata");
    }

    /**
     * 校验错误信息：步进值必须大于0
     */
    private String getStepErrorMessage() {
        return ResManager.loadKDString("%1$s %2$s: 步进值必须大于0，当前值: %3$s", "SliderAp_4", "bos-metadata");
    }

    /**
     * 校验错误信息：缺省值必须在'数值范围:{}内
     */
    private String getDefErrorMessage() {
        return ResManager.loadKDString("%1$s %2$s: 缺省值必须在'数值范围:%3$s内，当前值: %4$s。", "SliderAp_5", "bos-metadata");
    }
}
