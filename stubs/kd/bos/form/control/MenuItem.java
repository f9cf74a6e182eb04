// Replaces the platform's runtime menu item of a bar.
package kd.bos.form.control;

public class MenuItem extends Button {
	private int interactionTypes;

	public void setInteractionTypes(int interactionTypes) {
		this.interactionTypes = interactionTypes;
	}
}
