// Replaces the platform's view of an open form.
package kd.bos.form;

import kd.bos.entity.datamodel.IDataModel;

public interface IFormView {
	FormShowParameter getFormShowParameter();

	IPageCache getPageCache();

	/** The data of the form shown. */
	IDataModel getModel();

	void showForm(FormShowParameter parameter);
}
