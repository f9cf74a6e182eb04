/*
 * Category bean exposed to scripts through KSObject and KSMethod and described to the serializer
 * by property annotations. It holds an id marked as primary key, a sequence, a localized name, a
 * visibility flag, a base type and a list of ElementType. The element-type list is a collection
 * property with no setter, so callers fill it by mutating the list that getElementTypes returns.
 * toString gives the name text, or an empty string when no name is set.
 */
package kd.bos.metadata.domainmodel;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.script.annotations.KSMethod;
import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

@KSObject
@SdkPublic
public class Category {

	private String id;
	private int seq;
	private LocaleString name;
	/**
	 * Created non-null and never replaced, so getElementTypes always returns the same live list.
	 */
	private List<ElementType> elementTypes = new ArrayList<>();
	/**
	 * Starts as true, matching the DefaultValueAttribute on isVisible.
	 */
	private boolean visible = true;
	private String baseType;

	@KSMethod
	@SimplePropertyAttribute(isPrimaryKey = true)
	public String getId() {
		return id;
	}

	@KSMethod
	public void setId(String id) {
		this.id = id;
	}

	@KSMethod
	@SimplePropertyAttribute
	public LocaleString getName() {
		return name;
	}

	@KSMethod
	public void setName(LocaleString name) {
		this.name = name;
	}

	@KSMethod
	@SimplePropertyAttribute(name = "Visible")
	@DefaultValueAttribute("true")
	public boolean isVisible() {
		return visible;
	}

	@KSMethod
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@KSMethod
	@CollectionPropertyAttribute(collectionItemPropertyType = ElementType.class)
	public List<ElementType> getElementTypes() {
		return elementTypes;
	}

	@KSMethod
	@SimplePropertyAttribute
	public String getBaseType() {
		return baseType;
	}

	@KSMethod
	public void setBaseType(String baseType) {
		this.baseType = baseType;
	}

	@KSMethod
	@SimplePropertyAttribute
	public int getSeq() {
		return seq;
	}

	@KSMethod
	public void setSeq(int seq) {
		this.seq = seq;
	}

	@Override
	@KSMethod
	public String toString() {
		return name == null ? "" : name.toString();
	}
}
