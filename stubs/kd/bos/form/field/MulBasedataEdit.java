// Replaces the platform's runtime multi-select basedata edit.
package kd.bos.form.field;

public class MulBasedataEdit extends BasedataEdit {
	private boolean showUsed;
	private boolean showFrequent;
	private String layoutId;

	public void setShowUsed(boolean showUsed) {
		this.showUsed = showUsed;
	}

	public void setShowFrequent(boolean showFrequent) {
		this.showFrequent = showFrequent;
	}

	public void setLayoutId(String layoutId) {
		this.layoutId = layoutId;
	}
}
