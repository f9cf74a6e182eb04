/*
 * Describes a single-choice combo field built from an ordered list of ComboItem options.
 * setDynamicProperty turns each item into a ValueMapItem on the ComboProp and copies the default
 * value, editability, value check and display mode. createEditor builds the client map. It chooses
 * the control type from editability and display mode, sends the items sorted by seq as the store,
 * and sets the clear button only for an exact ComboField. When a privacy type is set,
 * registerProperty also registers a companion PrivacyProp whose name and alias end in "_pr".
 */
package kd.bos.metadata.entity.commonfield;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.PrivacyProp;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.FieldEdit;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class ComboField extends Field<ComboProp> implements IPrivacyField {

	private String changeListeners;
	/**
	 * A mutable list shared by reference: setItems stores the caller's list, and getStore sorts it
	 * in place, so the caller sees the new order and the image-key rewrites.
	 */
	protected List<ComboItem> items = new ArrayList<>();

	/**
	 * Reads the showClearBtn field declared further down; its initializer true matches this
	 * default attribute.
	 */
	@SimplePropertyAttribute(name = "ShowClearBtn")
	@DefaultValueAttribute("true")
	public boolean isShowClearBtn() {
		return showClearBtn;
	}

	public void setShowClearBtn(boolean showClearBtn) {
		this.showClearBtn = showClearBtn;
	}

	@CollectionPropertyAttribute(collectionItemPropertyType = ComboItem.class)
	public List<ComboItem> getItems() {
		return items;
	}

	public void setItems(List<ComboItem> items) {
		this.items = items;
	}

	@SimplePropertyAttribute
	public String getChangeListeners() {
		return changeListeners;
	}

	public void setChangeListeners(String changeListeners) {
		this.changeListeners = changeListeners;
	}

	/**
	 * Starts false; createEditor then sends "sd": false, because only a true value leaves the key
	 * out.
	 */
	private boolean showDropDown;
	private boolean editable;
	private String defValue;
	private LocaleString emptyText;
	private int maxLength = 50;
	private int privacyType;
	private boolean comboValueCheck;
	protected boolean showClearBtn = true;

	/**
	 * "flat" turns the client control into a radio option group; any other value keeps the combo
	 * type chosen from editability.
	 */
	private String optionDisplayMode = "combo";

	/**
	 * The getter is private but still annotated. Inside this class it is read by createEditor and
	 * getStore.
	 */
	@SimplePropertyAttribute(name = "ShowDropDown")
	private boolean isShowDropDown() {
		return showDropDown;
	}

	public void setShowDropDown(boolean showDropDown) {
		this.showDropDown = showDropDown;
	}

	@SimplePropertyAttribute(name = "Editable")
	private boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	@SimplePropertyAttribute
	public String getDefValue() {
		return defValue;
	}

	public void setDefValue(String defValue) {
		this.defValue = defValue;
	}

	@SimplePropertyAttribute
	public LocaleString getEmptyText() {
		return emptyText;
	}

	public void setEmptyText(LocaleString value) {
		emptyText = value;
	}
	
	@SimplePropertyAttribute(name = "ComboValueCheck")
	public boolean isComboValueCheck() {
		return comboValueCheck;
	}

	public void setComboValueCheck(boolean comboValueCheck) {
		this.comboValueCheck = comboValueCheck;
	}

	@SimplePropertyAttribute(name = "OptionDisplayMode")
	@DefaultValueAttribute("combo")
	public String getOptionDisplayMode() {
		return optionDisplayMode;
	}

	public void setOptionDisplayMode(String value) {
		optionDisplayMode = value;
	}

	@Override
	public String getCompareGroupID() {
		return "10,11";
	}

	@Override
	protected ComboProp createDynamicProperty() {
		return new ComboProp();
	}

	/**
	 * The value items are built in the list's current order, which is seq order only if getStore
	 * has already sorted it; the initial capacity of 10 is just a sizing hint.
	 */
	@Override
	protected void setDynamicProperty(ComboProp prop) {
		super.setDynamicProperty(prop);

		List<ValueMapItem> valueItems = new ArrayList<>(10);
		for (ComboItem comboItem : getItems()) {
			ValueMapItem valueMapItem = new ValueMapItem(
					comboItem.getImageKey(),
					comboItem.getValue(), 
					comboItem.getCaption(),
					comboItem.isItemVisible());

			valueItems.add(valueMapItem);
		}
		prop.setComboItems(valueItems);
		prop.setDefValue(this.getDefValue());
		prop.setEditable(this.isEditable());
        prop.setComboValueCheck(this.isComboValueCheck());
		prop.setOptionDisplayMode(this.getOptionDisplayMode());
	}

	/**
	 * Each optional key is added only in its non-default case. "cl" is set only when change
	 * listeners are configured, and "emptytip" only when the empty text is not blank.
	 */
	@Override
	public Map<String, Object> createEditor() {
		Map<String, Object> ctlRet = super.createEditor();

		if (this.isShowDropDown() != true) {
			ctlRet.put("sd", this.isShowDropDown());
		}

		if (StringUtils.isNotBlank(this.changeListeners)) {
			List<String> items = new ArrayList<String>();

			// Empty or whitespace-only pieces are dropped, but kept pieces are not trimmed: "a,
			// ,b" gives ["a","b"], while "a, b" gives ["a"," b"].
			for (String listen : this.changeListeners.split(",")) {
				if (StringUtils.isNotBlank(listen)) {
					items.add(listen);
				}
			}

			ctlRet.put("cl", items);
		}
		// The flat check comes after this branch and overwrites "type", but "eb" stays true for an
		// editable flat field.
		if (this.isEditable()) {
			ctlRet.put("eb", Boolean.valueOf(true));
			ctlRet.put("type", "editcombo");
		} else {
			ctlRet.put("type", "combo");
		}

		if (StringUtils.equals(getOptionDisplayMode(), "flat")) {
			ctlRet.put("type", "radiooptgroup");
		}

		List<Object> items = getStore(!isMustInput());
		ctlRet.put("st", items);

		if (StringUtils.isNotBlank(getEmptyText())) {
			ctlRet.put("emptytip", getEmptyText());
		}

		// isAssignableFrom(ComboField.class) is true only when the runtime class is exactly
		// ComboField, so subclasses get no "scbt" key from here. A required field sends the string
		// "undefined" instead of the button flag.
		if (this.getClass().isAssignableFrom(ComboField.class)) {
			if (isMustInput()) {
				ctlRet.put("scbt", "undefined");
			} else {
				ctlRet.put("scbt", isShowClearBtn());
			}
		}

		return ctlRet;
	}

	/**
	 * Sorts the shared item list by seq, ascending. The sort is stable, so items with equal seq
	 * keep their relative order. An editable combo sends each entry as a one-element list holding
	 * the value. Otherwise each entry holds value, caption, image key, visibility and disable, in
	 * that order.
	 */
	private List<Object> getStore(boolean allowNull) {
		List<Object> items = new ArrayList<Object>();

		Collections.sort(this.getItems(), new Comparator<ComboItem>() {
			@Override
			public int compare(ComboItem arg0, ComboItem arg1) {
				return Integer.compare(arg0.getSeq(), arg1.getSeq());
			}
		});

		if (isEditable()) {
			for (ComboItem item : this.getItems()) {
				if (StringUtils.isNotBlank(item.getImageKey())) {
					// replace rewrites every "//" in the key, not just the leading one, and the
					// loop repeats while the key still starts with "//". For example, "///img//a"
					// becomes "//img/a" and then "/img/a". The result is written back into the
					// item.
					while (item.getImageKey().startsWith("//")) {
						item.setImageKey(item.getImageKey().replace("//", "/"));
					}
				}

				items.add(createEnumValue(item.getValue()));
			}
		} else {
			for (ComboItem item : this.getItems()) {
				if (StringUtils.isNotBlank(item.getImageKey())) {
					while (item.getImageKey().startsWith("//")) {
						item.setImageKey(item.getImageKey().replace("//", "/"));
					}
				}

				items.add(createEnumItem(item.getValue(), item.getCaption(), item.getImageKey(), item.isItemVisible(), item.isDisable()));
			}
		}
		return items;

	}

	/**
	 * Builds the four-element entry value, caption, image key, visible; the five-argument overload
	 * builds on it.
	 */
	protected Object createEnumItem(Object value, LocaleString displayValue, String imageKey, boolean visible) {
		List<Object> item = new ArrayList<Object>();
		item.add(value);
		item.add(displayValue);
		item.add(imageKey);
		item.add(visible);

		return item;
	}
	
	/**
	 * Casts the four-argument result to List and appends the disable flag as the fifth element, so
	 * an override of that overload must still return a mutable List.
	 */
	protected Object createEnumItem(Object value, LocaleString displayValue, String imageKey, boolean visible, boolean disable) {
		List<Object> item = (List<Object>) createEnumItem(value, displayValue, imageKey, visible);
		item.add(disable);
		return item;
		
	}

	protected Object createEnumValue(Object value) {
		List<Object> item = new ArrayList<Object>();
		item.add(value);
		return item;
	}

	@Override
	protected FieldEdit createServerEditor() {
		return new ComboEdit();
	}
	
	@Override
	public Map<String, Object> createEntityTreeNode() {
		Map<String, Object> col = super.createEntityTreeNode();
		col.put("Type", "ComboListColumnAp");
		col.put("SchemeFilterApType", "SchemeComboFilterColumnAp");
		col.put("MobCommonFilterApType", "MobCommonFilterColumnAp");
		col.put("IsMulti", Boolean.valueOf(true));
		col.put("Custom", Boolean.valueOf(false));
		
		return col;
	}

	@Override
	public String getFilterControlType() {
		return "enum";
	}
	
	@SimplePropertyAttribute
	@DefaultValueAttribute("50")
	public int getMaxLength() {
		return this.maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	
	/**
     * 私密类型
     */
	@Override
    @SimplePropertyAttribute
    public int getPrivacyType() {
        return this.privacyType;
    }
    
    public void setPrivacyType(int privacyType) {
        this.privacyType = privacyType;
    }
	
	/**
	 * Only when a privacy type is set and the base class registered a property does this add a
	 * PrivacyProp. With name "color" and alias "fcolor" it is registered as "color_pr" with alias
	 * "fcolor_pr". With a blank field name the alias is empty and the property is marked
	 * database-ignored.
	 */
	@Override
	public DynamicProperty registerProperty(DynamicObjectType dt) {
		DynamicProperty prop = super.registerProperty(dt);
		if (privacyType != 0 && prop != null) {
			boolean dbIgnore = StringUtils.isBlank(getFieldName());
			//设置现有字段存储明文
			((ComboProp)prop).setPrivacyType(privacyType);
			((ComboProp)prop).setEncrypt(false);
			//隐私字段
			PrivacyProp property = new PrivacyProp();
			property.setName(prop.getName() + "_pr");
			property.setAlias(dbIgnore ? "" : prop.getAlias() + "_pr");
			property.setOriginalPropKey(getKey());
			property.setDbIgnore(dbIgnore);
			dt.registerSimpleProperty(property);
		}
		return prop;
	}
}
