// Replaces the platform entity module's text property with a value per language.
package kd.bos.entity.property;

public class MuliLangTextProp extends TextProp {
	private boolean gl;
	private boolean glangText;

	/** Whether the text of the general language is also kept in the entity's own column. */
	public boolean isGL() {
		return gl;
	}

	public void setGL(boolean gl) {
		this.gl = gl;
	}

	/** Whether that column holds the general language text as plain text. */
	public boolean isGlangText() {
		return glangText;
	}

	public void setGlangText(boolean glangText) {
		this.glangText = glangText;
	}
}
