// Replaces the platform entity module's text property with a value per language.
package kd.bos.entity.property;

import kd.bos.dataentity.entity.LocaleString;

/**
 * Its value is a LocaleString; on an entity type with language rows the DynamicObject keeps the
 * text of each language in the row of that language (see DynamicObject.set).
 */
public class MuliLangTextProp extends TextProp {
	private boolean gl;
	private boolean glangText;

	public MuliLangTextProp() {
		setPropertyType(LocaleString.class);
	}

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
