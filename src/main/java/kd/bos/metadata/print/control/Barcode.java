/*
 * Holds the design-time settings of a barcode print control: encoding, whether the caption shows,
 * sample text, DPI, prefix and suffix, display mode and caption font size. It extends Text, so it
 * also carries every BaseControl property. Width and height are overridden with fields local to
 * this class, so a new barcode starts at 50mm by 20mm. Every setter stores its value as given,
 * with no checks.
 */
package kd.bos.metadata.print.control;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.sdk.annotation.SdkPublic;

/**
 * 条形码控件
 */
@SdkPublic
public class Barcode extends Text {

    private static final long serialVersionUID = -6857155851003109150L;

    private String encodeMode = "code128";
    private boolean displayText = true;
    private String sampleText = "8371929034";
    private boolean showSample = false;
    private String symbolShape = "";
    private int dpi = 300;
    private String prefix = "";
    private String suffix = "";

    /**
     * Text already has its own width and height. The overridden getters and setters below read and
     * write these fields instead, so Text's 26mm and 8mm defaults never show through on a Barcode.
     */
    private LocaleString width = new LocaleString("50mm");
    private LocaleString height = new LocaleString("20mm");

    // 显示模式，original：原样显示
    private String displayMode = "original";

    // 条形码文字的字号大小
    private int barCodeFontSize = 10;

    @Override
    @SimplePropertyAttribute
    public LocaleString getWidth() {
        return this.width;
    }

    @Override
    public void setWidth(LocaleString value) {
        this.width = value;
    }

    @Override
    @SimplePropertyAttribute
    public LocaleString getHeight() {
        return this.height;
    }

    @Override
    public void setHeight(LocaleString value) {
        this.height = value;
    }

    @SimplePropertyAttribute
    public String getEncodeMode() {
        return this.encodeMode;
    }

    public void setEncodeMode(String mode) {
        this.encodeMode = mode;
    }

    /**
     * The annotation default and the field initializer both say true. Changing one without the
     * other makes the declared default disagree with what a new instance holds.
     */
    @SimplePropertyAttribute(name = "DisplayText")
    @DefaultValueAttribute("true")
    public boolean isDisplayText() {
        return this.displayText;
    }

    public void setDisplayText(boolean value) {
        this.displayText = value;
    }

    /**
     * Unlike most getters here, sampleText, showSample and symbolShape carry no
     * SimplePropertyAttribute.
     */
    public String getSampleText() {
        return this.sampleText;
    }

    public void setSampleText(String value) {
        this.sampleText = value;
    }

    public boolean isShowSample() {
        return this.showSample;
    }

    public void setShowSample(boolean value) {
        this.showSample = value;
    }

    public String getSymbolShape() {
        return this.symbolShape;
    }

    public void setSymbolShape(String value) {
        this.symbolShape = value;
    }

    /**
     * Starts at 300. There is no declared default and no range check, so zero or a negative value
     * is stored as is.
     */
    @SimplePropertyAttribute(name = "Dpi")
    public int getDpi() {
        return this.dpi;
    }

    public void setDpi(int value) {
        this.dpi = value;
    }

    @SimplePropertyAttribute
    public String getPrefix() {
        return this.prefix;
    }

    public void setPrefix(String value) {
        this.prefix = value;
    }

    @SimplePropertyAttribute
    public String getSuffix() {
        return this.suffix;
    }

    public void setSuffix(String value) {
        this.suffix = value;
    }

    @SimplePropertyAttribute
    public String getDisplayMode() {
        return this.displayMode;
    }

    public void setDisplayMode(String mode) {
        this.displayMode = mode;
    }

    @SimplePropertyAttribute
    public int getBarCodeFontSize() {
        return barCodeFontSize;
    }

    public void setBarCodeFontSize(int barCodeFontSize) {
        this.barCodeFontSize = barCodeFontSize;
    }
}
