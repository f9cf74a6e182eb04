// Replaces the platform's open style of a form to show.
package kd.bos.form;

public class OpenStyle {
	private ShowType showType;

	public void setShowType(ShowType showType) {
		this.showType = showType;
	}
}
