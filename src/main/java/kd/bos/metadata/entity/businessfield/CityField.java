/*
 * A basedata field bound to a fixed base entity id and stored with DB type -5. It marks its client
 * editor as "city" and turns a "getCurrentCity" default-value function into a variable default.
 */
package kd.bos.metadata.entity.businessfield;

import java.util.Map;

import kd.bos.entity.property.CityProp;
import kd.bos.entity.property.FieldDefValue;
import kd.bos.entity.property.FieldDefValueType;
import kd.bos.form.field.CityEdit;
import kd.bos.metadata.entity.fielddefvalue.DefValueDesign;
import kd.sdk.annotation.SdkPublic;

/**
 * 城市字段
 */
@SdkPublic
public class CityField extends BasedataField {
	/**
	 * 定位城市
	 */
	private boolean locate;

	
	@Override
	public int getFieldDBType() {
		return -5;
	}

	@Override
	public Map<String, Object> createEditor() {
		Map<String, Object> editor = super.createEditor();
		editor.put("type", "city");
		// "locate" is added only when the default value is exactly "#CurrentCity#"; otherwise the
		// key is absent.
		if("#CurrentCity#".equals(this.getDefValue()))
		{
			editor.put("locate", true);
		}
		return editor;
	}

	@Override
	protected CityEdit createServerEditor() {
		return new CityEdit();
	}

	@Override
	protected CityProp createDynamicProperty() {
		 CityProp cityProp = new CityProp();
		 return cityProp;
	}

	@Override
	public String getBaseEntityId() {
		return "5a6e09b1000011ac";
	}

	public boolean isLocate() {
		return locate;
	}

	public void setLocate(boolean locate) {
		this.locate = locate;
	}

    @Override
    protected String getFunctionName(){
		return "getCity";
    }
	

	@Override
	protected FieldDefValue buildFieldDefValue() {
		// For funcType "getCurrentCity", the parent's default is replaced by a Variable default
		// whose variable name is the function parameter; any other funcType keeps the parent's
		// result.
		FieldDefValue defValue =  super.buildFieldDefValue();
		DefValueDesign defValueDesign = this.getDefValueDesign();
		if(defValueDesign != null) {
			switch (defValueDesign.getFuncType()) {
			case  "getCurrentCity":
				defValueDesign.getFuncParameter();
				defValue = new FieldDefValue();
				defValue.setDefValueType(FieldDefValueType.Variable);
				defValue.setVarName(this.getDefValueDesign().getFuncParameter());
				defValue.setFuncName("getCurrentCity");
				break;

			default:
				
				break;
			}
		
		}
		return defValue;
	}

}
