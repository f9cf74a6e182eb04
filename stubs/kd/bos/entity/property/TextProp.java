// Replaces the platform entity module's text property with its length limits and password settings.
package kd.bos.entity.property;

public class TextProp extends FieldProp {
	private int maxLenth;
	private int minLenth;
	private boolean password;
	private boolean showEye;

	public TextProp() {
		setPropertyType(String.class);
		setDbType(java.sql.Types.NVARCHAR);
	}

	public int getMaxLenth() {
		return maxLenth;
	}

	public void setMaxLenth(int maxLenth) {
		this.maxLenth = maxLenth;
	}

	public int getMinLenth() {
		return minLenth;
	}

	public void setMinLenth(int minLenth) {
		this.minLenth = minLenth;
	}

	public boolean isPassword() {
		return password;
	}

	public void setPassword(boolean password) {
		this.password = password;
	}

	/** Whether a password field shows the button that reveals it. */
	public boolean isShowEye() {
		return showEye;
	}

	public void setShowEye(boolean showEye) {
		this.showEye = showEye;
	}
}
