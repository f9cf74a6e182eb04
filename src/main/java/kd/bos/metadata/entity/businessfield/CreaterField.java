/*
 * A user field for the creator that uses a CreaterProp at runtime and is locked in all five
 * states. Its editor methods only delegate to the parent.
 */
package kd.bos.metadata.entity.businessfield;

import java.util.Map;

import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.CreaterProp;
import kd.bos.form.field.FieldEdit;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class CreaterField   extends UserField  {
	public CreaterField() {
		super();
		defValueType = 0;
	}
	@Override
	protected FieldEdit createServerEditor() {
		return super.createServerEditor();
	}
	
	@Override
	protected BasedataProp createDynamicProperty() {
		return new CreaterProp();
	}
	@Override
	public Map<String, Object> createEditor() {
		Map<String, Object> editor = super.createEditor();
		return editor;
	}
	@Override
	public String getLock() {
		return "new,edit,view,submit,audit";

	}
	
  
}
