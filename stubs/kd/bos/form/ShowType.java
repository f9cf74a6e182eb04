// Replaces the platform's ways of opening a form.
package kd.bos.form;

public enum ShowType {
	/**
	 * The platform enum has more show types; only these two exist here.
	 */
	MainNewTabPage, Modal
}
