// Replaces the platform's runtime assistant data edit.
package kd.bos.form.field;

public class AssistantEdit extends BasedataEdit {
	private String controlPropName;

	public void setControlPropName(String controlPropName) {
		this.controlPropName = controlPropName;
	}
}
