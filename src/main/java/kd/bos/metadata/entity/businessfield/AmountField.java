/*
 * Models an amount field whose precision and scale come from a precision-type id, and whose
 * currency comes from another field of the same entity, named by id. The precision-type lookup in
 * the nested mapping drives getPrecision and getScale. Those values then flow into the runtime
 * AmountProp, the client editor map and the inherited setters. When a privacy type is set,
 * registering the field also registers a companion privacy property on the same object type. The
 * currency field id is remapped with the other item ids in resetItemId.
 */
package kd.bos.metadata.entity.businessfield;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.AmountProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.PrivacyProp;
import kd.bos.form.field.AmountEdit;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.entity.commonfield.DecimalField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.commonfield.IPrivacyField;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class AmountField extends DecimalField implements IPrivacyField {
	private static final long serialVersionUID = 6389558655740831409L;

	
    private String currencyFieldId;
    /**
     * Zero selects the mapping's first entry, so a new field defaults to precision 23 and scale
     * 10.
     */
    private int amountPrecisionType = 0;
    private int privacyType;
    
    @SimplePropertyAttribute
    public String getCurrencyFieldId()
    {
      return this.currencyFieldId;
    }

    public void setCurrencyFieldId(String currencyFieldId) {
      this.currencyFieldId = currencyFieldId;
    }

    @SimplePropertyAttribute(name="AmountPrecisionType")
    @DefaultValueAttribute("0")
    public int getAmountPrecisionType() {
    	return amountPrecisionType;
    }

    public void setAmountPrecisionType(int amountPrecisionType) {
    	this.amountPrecisionType = amountPrecisionType;
    }

   
    @Override
    @SimplePropertyAttribute
    public int getPrivacyType() {
    	return privacyType;
    }
    
	public void setPrivacyType(int privacyType) {
    	this.privacyType = privacyType;
    }

    @Override
    public Field<?> getControlField() {
    	// Resolves through the owning entity's metadata, so entityMetadata must be set before this
    	// is called.
    	return this.entityMetadata.getFieldById(this.currencyFieldId);
    }

    @Override
    protected DecimalProp createDynamicProperty() {
    	return new AmountProp();
    }

    @Override
    protected void setDynamicProperty(DecimalProp prop) {
	super.setDynamicProperty(prop);
	prop.setEncrypt(isEncrypt());
	AmountProp amountProp = (AmountProp) prop;
	// The mapped values replace the inherited ones: precision type 1 gives the prop scale 4 and
	// precision 19, while an unmapped id such as 5 keeps the inherited values.
	amountProp.setScale(AmountPrecisionMapping.getScaleById(getAmountPrecisionType(), getScale()));
	amountProp.setPrecision(AmountPrecisionMapping.getPrecisionById(getAmountPrecisionType(), getPrecision()));
    }

    @Override
    protected FieldEdit createServerEditor() {
    	AmountEdit amountEdit = new AmountEdit();
    	return amountEdit;
    }

    
    @Override
    public Map<String, Object> createEditor() {
	Map<String, Object> editor = super.createEditor();
	Field<?> fld = this.entityMetadata.getFieldById(this.currencyFieldId);
	if (fld != null) {
		// The client editor gets the lowercased key of the currency field, or the main-currency
		// marker when the id resolves to no field.
		editor.put("sf", fld.getKey().toLowerCase());
	} else {
		editor.put("sf", "_MainCurrency_");
	}
	editor.put("nt", "amount");

	// True only when the runtime class is exactly AmountField, because no subclass is assignable
	// from AmountField, so for subclasses pc and sc are not written here.
	if (this.getClass().isAssignableFrom(AmountField.class)) {
		editor.put("pc", AmountPrecisionMapping.getPrecisionById(getAmountPrecisionType(), getPrecision()));
		editor.put("sc", AmountPrecisionMapping.getScaleById(getAmountPrecisionType(), getScale()));				
	}
	
	return editor;
    }

    @Override
    public void resetItemId(Map<String, String> idMap) {
	super.resetItemId(idMap);
	// Ids missing from the map leave the currency reference unchanged.
	String newid = idMap.get(getCurrencyFieldId());
	if (newid != null)
	    setCurrencyFieldId(newid);
    }

    @Override
    public Map<String, Object> createEntityTreeNode() {
		Map<String, Object> col = super.createEntityTreeNode();
		col.put("DataType", "amount");
		col.put("Encrypt", isEncrypt());
		return col;
    }
    
    @Override
    public DynamicProperty registerProperty(DynamicObjectType dt) {
    	DynamicProperty prop = super.registerProperty(dt);
    	// With privacy on, encryption is turned off on the main prop and a companion property
    	// named with a "_pr" suffix is registered, so a prop named amount gets amount_pr.
    	if (privacyType != 0 && prop != null) {
    		// With no column name the companion property is kept out of the database and gets an
    		// empty alias.
    		boolean dbIgnore = StringUtils.isBlank(getFieldName());
    		((DecimalProp) prop).setPrivacyType(privacyType);
    		((DecimalProp) prop).setEncrypt(false);
    		PrivacyProp property = new PrivacyProp();
			property.setName(prop.getName() + "_pr");
    		property.setAlias(dbIgnore ? "" : prop.getAlias() + "_pr");
    		property.setOriginalPropKey(getKey());
    		property.setDbIgnore(dbIgnore);
			dt.registerSimpleProperty(property);
    	}
    	return prop;
    }

    public int getScaleByPrecisionType() {
	return AmountPrecisionMapping.getScaleById(getAmountPrecisionType(), super.getScale());
    }

    public int getPrecisionByPrecisionType() {
	return AmountPrecisionMapping.getPrecisionById(getAmountPrecisionType(), super.getPrecision());
    }

    // Maps a precision type id to "precision,scale"
    static class AmountPrecisionMapping {
    	/**
    	 * For id 1 the value splits into precision 19 and scale 4; ids not in the map return the
    	 * caller's default unchanged.
    	 */
    	private static Map<Integer, String> values = new HashMap<Integer, String>();
    	static {
    		values.put(0, "23,10");
    		values.put(1, "19,4");
	    }

	    public static int getPrecisionById(int id, int defaultPrecision) {
			if (values.containsKey(id)) {
				String value = values.get(id);
				return Integer.parseInt(value.split(",")[0]);
	    	}
	    	return defaultPrecision;
	    }

	    public static int getScaleById(int id, int defaultScale) {
			if (values.containsKey(id)) {
				String value = values.get(id);
				return Integer.parseInt(value.split(",")[1]);
			}
			return defaultScale;
	    }
    }

	@Override
	public int getPrecision() {
		// Returns the mapped precision rather than the stored one, so precision type 0 always
		// reports 23 whatever was set through the inherited setter.
		return getPrecisionByPrecisionType();
	}

	@Override
	public int getScale() {
		return getScaleByPrecisionType();
	}
}
