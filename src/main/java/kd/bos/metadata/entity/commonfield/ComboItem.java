/*
 * Holds one option of a combo field: a seq for sort order, a localized caption, a string value
 * marked as primary key, an image key, a visibility flag that starts true, and a disable flag. The
 * Object-typed constructors turn the value and the image key into strings with toString, keep null
 * as null, and chain down to the String constructor. Only the annotated getters are declared as
 * serialized properties, and isDisable carries no attribute.
 */
package kd.bos.metadata.entity.commonfield;

import java.io.Serializable;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.IIsvFlag;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class ComboItem implements Serializable, IIsvFlag {
    private static final long serialVersionUID = 5308223655737876848L;
    private int seq;
    private LocaleString caption;
    private String value;
    private String imageKey;
    /**
     * Starts true to match the DefaultValueAttribute on its getter, so options are visible unless
     * turned off.
     */
    private boolean itemVisible = true;
    /**
     * Has no SimplePropertyAttribute on its getter. ComboField still reads it when building the
     * editor store.
     */
    private boolean disable;

    private String isvStr = "";

    @Override
    public void setIsv(String isvStr) {
        this.isvStr = isvStr;
    }

    @Override
    public String getIsv() {
        return this.isvStr;
    }

    public ComboItem() {
    }

    public ComboItem(int seq, LocaleString caption, String value) {
        this.seq = seq;
        this.caption = caption;
        this.value = value;
    }

    /**
     * A String argument picks the String overload at compile time. Here other objects go through
     * toString, so Integer 3 becomes "3", and null stays null instead of becoming "null".
     */
    public ComboItem(int seq, LocaleString caption, Object value) {
        this(seq, caption, value == null ? (String) null : value.toString());
    }

    public ComboItem(int seq, LocaleString caption, String value, String imageKey) {
        this(seq, caption, value);
        this.setImageKey(imageKey);
    }

    /**
     * The image key is converted like the value, so a null image key is stored as null.
     */
    public ComboItem(int seq, LocaleString caption, Object value, Object imageKey) {
        this(seq, caption, value);
        this.setImageKey(imageKey == null ? (String) null : imageKey.toString());
    }

    public ComboItem(int seq, LocaleString caption, Object value, Object imageKey, boolean visible) {
        this(seq, caption, value, imageKey);
        this.setItemVisible(visible);
    }

    @SimplePropertyAttribute
    public int getSeq() {
        return this.seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    @SimplePropertyAttribute(isPrimaryKey = true)
    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @SimplePropertyAttribute
    public LocaleString getCaption() {
        return this.caption;
    }

    public void setCaption(LocaleString caption) {
        this.caption = caption;
    }

    @SimplePropertyAttribute
    public String getImageKey() {
        return this.imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    @SimplePropertyAttribute(name = "ItemVisible")
    @DefaultValueAttribute("true")
    public boolean isItemVisible() {
        return this.itemVisible;
    }

    public void setItemVisible(boolean itemVisible) {
        this.itemVisible = itemVisible;
    }

	public boolean isDisable() {
		return disable;
	}

	public void setDisable(boolean disable) {
		this.disable = disable;
	}
	
}
