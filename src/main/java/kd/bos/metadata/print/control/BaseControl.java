/*
 * Abstract base for print controls. It holds position, size, font, colours, data-binding settings,
 * alignment and fill flags, style, scripts and word spacing, mostly as plain get/set pairs with no
 * validation. The only logic is createDesignerControl, which gives a designer an id and type pair.
 * Subclasses such as Text redefine width and height with their own fields and defaults.
 */
package kd.bos.metadata.print.control;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.control.Control;
import kd.bos.lang.Lang;
import kd.bos.metadata.AbstractElement;
import kd.bos.metadata.form.Style;
import kd.sdk.annotation.SdkPublic;

/**
 * 所有打印控件的父类
 */
@SdkPublic
public abstract class BaseControl<T extends Control> extends AbstractElement {
	private static final long serialVersionUID = 4401286548288761512L;

	private LocaleString x = new LocaleString("0mm");
	private LocaleString y = new LocaleString("0mm");
	private int fontSize = 12;
	/**
	 * The font name is a LocaleString entered under the zh_CN locale. Its text is loaded from the
	 * resource key BaseControl_0 in bos-metadata when each instance is built.
	 */
	private LocaleString fontName = new LocaleString(Lang.zh_CN.toString(),
			ResManager.loadKDString("宋体", "BaseControl_0", "bos-metadata"));
	private String foreColor;
	private String backColor;
	/**
	 * Width, height, style, colours and the binding fields start as null here. Callers reading
	 * them through this class must allow for null unless a subclass supplies defaults.
	 */
	private LocaleString width;
	private LocaleString height;
	private int index;
	private Style style;
	private String dataSource;
	private String bindField;
	private LocaleString bindText;
	private String customField;
	private String combineField;
	/**
	 * Binding type starts as "field", while format and the three script fields start as empty
	 * strings rather than null.
	 */
	private String bindType = "field";
	private boolean wrapText;
	private boolean shrink;
	private String format = "";
	private String verAlignment = "middle";
	private String horAlignment = "left";
	private boolean horizontalFill;
	private boolean verticalFill;
	private boolean bold;
	private boolean italic;
	private boolean underLine;
	private boolean hidden;
	private String preScript = "";
	private String lastScript = "";
	private String script = "";
	/**
	 * Word spacing is a float that defaults to 0.
	 */
	private float wordSpacing;

	/**
	 * 生成设计器使用的控件数据，包含Id和Type
	 */
	public Map<String, Object> createDesignerControl() {
		// A fresh map is built on every call. Type is the runtime subclass's simple name, so a
		// Barcode instance yields Type "Barcode" rather than "BaseControl". Anything that resolves
		// control types by that key depends on subclass class names staying stable.
		Map<String, Object> ctl = new HashMap<>();
		ctl.put("Id", getId());
		ctl.put("Type", getClass().getSimpleName());
		return ctl;
	}

	@SimplePropertyAttribute
	public int getIndex() {
		return index;
	}

	public void setIndex(int value) {
		this.index = value;
	}

	/**
	 * The declared default of 12 matches the field initializer, and both should be changed
	 * together.
	 */
	@SimplePropertyAttribute
	@DefaultValueAttribute("12")
	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontsize) {
		this.fontSize = fontsize;
	}

	@SimplePropertyAttribute
	public LocaleString getFontName() {
		return fontName;
	}

	public void setFontName(LocaleString value) {
		this.fontName = value;
	}

	@SimplePropertyAttribute
	public String getForeColor() {
		return foreColor;
	}

	public void setForeColor(String foreColor) {
		this.foreColor = foreColor;
	}

	@SimplePropertyAttribute
	public String getBackColor() {
		return backColor;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	@SimplePropertyAttribute
	public LocaleString getY() {
		return y;
	}

	public void setY(LocaleString value) {
		this.y = value;
	}

	@SimplePropertyAttribute
	public LocaleString getX() {
		return this.x;
	}

	public void setX(LocaleString value) {
		this.x = value;
	}

	@SimplePropertyAttribute
	public LocaleString getWidth() {
		return width;
	}

	public void setWidth(LocaleString value) {
		this.width = value;
	}

	@SimplePropertyAttribute
	public LocaleString getHeight() {
		return this.height;
	}

	public void setHeight(LocaleString value) {
		this.height = value;
	}

	/**
	 * Style is marked as a complex property, unlike the simple attributes around it. It has no
	 * initializer, so it stays null until set.
	 */
	@ComplexPropertyAttribute
	public Style getStyle() {
		return this.style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	@SimplePropertyAttribute
	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String value) {
		this.dataSource = value;
	}

	@SimplePropertyAttribute
	public String getBindField() {
		return this.bindField;
	}

	public void setBindField(String value) {
		this.bindField = value;
	}

	@SimplePropertyAttribute
	public LocaleString getBindText() {
		return bindText;
	}

	public void setBindText(LocaleString txt) {
		this.bindText = txt;
	}

	@SimplePropertyAttribute
	public String getCustomField() {
		return customField;
	}

	public void setCustomField(String field) {
		this.customField = field;
	}

	@SimplePropertyAttribute
	public String getCombineField() {
		return combineField;
	}

	public void setCombineField(String combineField) {
		this.combineField = combineField;
	}

	@SimplePropertyAttribute
	public String getBindType() {
		return bindType;
	}

	public void setBindType(String type) {
		this.bindType = type;
	}

	/**
	 * Boolean getters declare their property name explicitly, for example "WrapText", which
	 * decouples the property name from the is-prefixed method name.
	 */
	@SimplePropertyAttribute(name = "WrapText")
	public boolean isWrapText() {
		return this.wrapText;
	}

	public void setWrapText(boolean value) {
		this.wrapText = value;
	}

	@SimplePropertyAttribute(name = "Shrink")
	public boolean isShrink() {
		return shrink;
	}

	public void setShrink(boolean value) {
		this.shrink = value;
	}

	@SimplePropertyAttribute
	public String getFormat() {
		return format;
	}

	public void setFormat(String value) {
		this.format = value;
	}

	@SimplePropertyAttribute
	public String getVerAlignment() {
		return verAlignment;
	}

	public void setVerAlignment(String value) {
		this.verAlignment = value;
	}

	@SimplePropertyAttribute
	public String getHorAlignment() {
		return horAlignment;
	}

	public void setHorAlignment(String value) {
		this.horAlignment = value;
	}

	@SimplePropertyAttribute(name = "HorizontalFill")
	public boolean isHorizontalFill() {
		return horizontalFill;
	}

	public void setHorizontalFill(boolean value) {
		this.horizontalFill = value;
	}

	@SimplePropertyAttribute(name = "VerticalFill")
	public boolean isVerticalFill() {
		return verticalFill;
	}

	public void setVerticalFill(boolean value) {
		this.verticalFill = value;
	}

	@SimplePropertyAttribute(name = "Bold")
	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean isBold) {
		this.bold = isBold;
	}

	@SimplePropertyAttribute(name = "Italic")
	public boolean isItalic() {
		return italic;
	}

	public void setItalic(boolean isItalic) {
		this.italic = isItalic;
	}

	@SimplePropertyAttribute(name = "UnderLine")
	public boolean isUnderLine() {
		return underLine;
	}

	public void setUnderLine(boolean isUnderLine) {
		this.underLine = isUnderLine;
	}

	/**
	 * The preScript, lastScript and script getters carry no property attribute, unlike the layout
	 * and binding properties above.
	 */
	public String getPreScript() {
		return preScript;
	}

	public void setPreScript(String value) {
		this.preScript = value;
	}

	public String getLastScript() {
		return lastScript;
	}

	public void setLastScript(String str) {
		this.lastScript = str;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String str) {
		this.script = str;
	}

	@SimplePropertyAttribute(name = "Hidden")
	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean value) {
		this.hidden = value;
	}

	@SimplePropertyAttribute
	public float getWordSpacing() {
		return wordSpacing;
	}

	public void setWordSpacing(float value) {
		this.wordSpacing = value;
	}
}
