// Replaces the platform's view of an open form.
package kd.bos.form;

public interface IFormView {
	FormShowParameter getFormShowParameter();

	IPageCache getPageCache();

	void showForm(FormShowParameter parameter);
}
