// Replaces the platform's runtime amount edit.
package kd.bos.form.field;

public class AmountEdit extends DecimalEdit {
	private boolean voucherEditor;

	public void setVoucherEditor(boolean voucherEditor) {
		this.voucherEditor = voucherEditor;
	}
}
