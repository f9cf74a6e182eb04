// Replaces the platform's base of form plug-ins: the view it works on and the form events it handles.
package kd.bos.form.plugin;

import java.util.EventObject;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;

public class AbstractFormPlugin {
	private IFormView view;

	/**
	 * Called by the form that hosts the plug-in, before any event.
	 */
	public void setView(IFormView view) {
		this.view = view;
	}

	public IFormView getView() {
		return view;
	}

	public IDataModel getModel() {
		return view.getModel();
	}

	public IPageCache getPageCache() {
		return view.getPageCache();
	}

	/**
	 * Raised after the form has created its new data; does nothing here.
	 */
	public void afterCreateNewData(EventObject e) {
	}
}
