// Replaces the platform's runtime flex field edit.
package kd.bos.form.field;

public class FlexEdit extends FieldEdit {
	private boolean needSplit;

	private boolean defaultSplit = true;

	public void setDefaultSplit(boolean defaultSplit) {
		this.defaultSplit = defaultSplit;
	}

	public void setNeedSplit(boolean needSplit) {
		this.needSplit = needSplit;
	}
}
