/*
 * A basedata field bound to a fixed base entity id. It always reports display style 1, is required
 * by default, and uses its own server editor and runtime property types.
 */
package kd.bos.metadata.entity.businessfield;

import java.util.Map;

import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.BillTypeProp;
import kd.bos.form.field.BillTypeEdit;
import kd.bos.form.field.FieldEdit;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class BillTypeField extends BasedataField {

	private static final String BILL_TYPE_ENTITY_ID = "c1e23733000000ac";

	public BillTypeField() {
		setDisplayStyle(1);
		super.setMustInput(true);
		defValueType = 0;
	}

	@Override
	public String getBaseEntityId() {
		return BILL_TYPE_ENTITY_ID;
	}

	@Override
	public Map<String, Object> createEditor() {
		Map<String, Object> editor = super.createEditor();
		return editor;
	}

	@Override
	protected FieldEdit createServerEditor() {
		return new BillTypeEdit();
	}

	@Override
	protected BasedataProp createDynamicProperty() {
		return new BillTypeProp();
	}
	
	@Override
	public int getDisplayStyle() {
		// Returns 1 whatever value setDisplayStyle stored.
		return 1;
	}

	@Override
	public String getLock() {
		// Unlike the other fields here, "new" is left out of the lock list.
		return "edit,view,submit,audit";

	}
	
}
