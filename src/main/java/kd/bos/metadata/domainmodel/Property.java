package kd.bos.metadata.domainmodel;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.sdk.annotation.SdkPublic;

/**
 * One property of an element type, as the designer edits it. The editor map describes the
 * property's editor; its "default" entry is the property's default value.
 */
@SdkPublic
public class Property {

	private String propertyName;
	/**
	 * Starts empty rather than null, so a property without editor settings has no default.
	 */
	private Map<String, Object> editor = new HashMap<>();

	public Property() {
	}

	public Property(String propertyName) {
		this.propertyName = propertyName;
	}

	/**
	 * The name of the element's property, the same as its XML element name.
	 */
	@SimplePropertyAttribute(isPrimaryKey = true)
	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	@SimplePropertyAttribute
	public Map<String, Object> getEditor() {
		// Returns the live map: DomainModelTypeFactory puts the "default" entry into it directly.
		return editor;
	}

	public void setEditor(Map<String, Object> editor) {
		// Replaces the map as given, so passing null makes getEditor return null.
		this.editor = editor;
	}

	@Override
	public String toString() {
		return propertyName;
	}
}
