// Replaces the platform's runtime multi-select basedata edit.
package kd.bos.form.field;

import kd.bos.entity.SelectedDisplayField;

public class MulBasedataEdit extends BasedataEdit {
	private boolean showUsed;
	private boolean showFrequent;
	private String layoutId;
	private SelectedDisplayField selectedDisplayField;

	public void setShowUsed(boolean showUsed) {
		this.showUsed = showUsed;
	}

	public void setShowFrequent(boolean showFrequent) {
		this.showFrequent = showFrequent;
	}

	public void setLayoutId(String layoutId) {
		this.layoutId = layoutId;
	}

	public void setSelectedDisplayField(SelectedDisplayField selectedDisplayField) {
		this.selectedDisplayField = selectedDisplayField;
	}
}
