/*
 * Defines a base-data field tied to one fixed base entity id, with fuzzy query and view detail
 * always off: their setters ignore the argument and their getters return false. It uses NameProp
 * and NameEdit, reports BIGINT as its DB type, and adds "vtb", "qan" and "ofq" entries, all false,
 * to the inherited editor map.
 */
package kd.bos.metadata.entity.businessfield;

import java.sql.Types;
import java.util.Map;

import kd.bos.entity.property.NameProp;
import kd.bos.form.field.NameEdit;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class NameField extends BasedataField {
	
	private static final boolean FALSE = Boolean.FALSE;
	
	private boolean viewDetail = FALSE;
	
	private boolean isOpenFuzzyQuery = FALSE;
	@Override
	public boolean isOpenFuzzyQuery() {
		return FALSE;
	}

	@Override
	public void setOpenFuzzyQuery(boolean isOpenFuzzyQuery) {
		
	}

	@Override
	public void setViewDetail(boolean viewDetail) {
		
	}

	@Override
	public boolean isViewDetail() {
		return FALSE;
	}

	@Override
	public int getFieldDBType() {
		return Types.BIGINT;
	}

	@Override
	protected NameEdit createServerEditor() {
		return new NameEdit();
	}

	@Override
	protected NameProp createDynamicProperty() {

    	// The property is returned without the settings the parent would copy onto it here.
    	NameProp nameProp = new NameProp();
        
        return nameProp;
	}

	@Override
	public String getBaseEntityId() {
		
		return "1CZPB=EA8+X0";
	}
	
	@Override
	public Map<String, Object> createEditor() {
		Map<String, Object> ctlRet = super.createEditor();
		ctlRet.put("vtb", this.viewDetail);
		ctlRet.put("qan", FALSE);
		ctlRet.put("ofq", this.isOpenFuzzyQuery);
		return ctlRet;
	}
	
}
