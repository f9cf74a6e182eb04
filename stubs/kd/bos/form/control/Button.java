// Replaces the platform's runtime button.
package kd.bos.form.control;

public class Button extends Control {
	private String operationKey;

	public void setOperationKey(String operationKey) {
		this.operationKey = operationKey;
	}
}
