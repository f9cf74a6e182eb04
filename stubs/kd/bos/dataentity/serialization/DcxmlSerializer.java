// Replaces the platform's XML serializer of data entities (dom4j): one element per object, one child element per property, and diffs against a base object.
package kd.bos.dataentity.serialization;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.exception.OrmException;
import kd.bos.dataentity.metadata.ICollectionProperty;
import kd.bos.dataentity.metadata.IComplexProperty;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.ISimpleProperty;

/**
 * Format: the root element and each collection item or complex value is named after its type;
 * each property that differs from the base object (or, without one, from its default value) is a
 * child element named after the property. A complex property's element holds the value's type
 * element; a collection property's element holds one element per item. A LocaleString is written
 * as its text in the binder's language, or with isLocaleValueFull as one child element per
 * language; one whose texts a DynamicObject keeps in its language rows travels in those rows.
 * <p>
 * With a base object, collections are compared item by item, matched by primary key (by position
 * with colloctionIgnorePKValue, or when the item type has no key): an item only in the current
 * list is written whole with action="add", a changed item as its differences with action="edit",
 * and an item only in the base as an empty element with action="remove"; oid="key" or index="n"
 * names the base item. Reading over a base object applies these changes to it in place and
 * returns it.
 */
public class DcxmlSerializer {
	static final String ACTION = "action";
	static final String ACTION_ADD = "add";
	static final String ACTION_EDIT = "edit";
	static final String ACTION_REMOVE = "remove";
	static final String OID = "oid";
	static final String INDEX = "index";

	private final DcBinder binder;
	private boolean onlyLocaleValue;
	private boolean resetLocaleValueBy2052;
	private boolean localeValueFull;
	private boolean indent;
	private boolean newlines;
	private boolean ignoreTrimText;
	private boolean colloctionIgnorePKValue;

	public DcxmlSerializer(DcBinder binder) {
		this.binder = binder;
	}

	/**
	 * Binds element names to the given types by name.
	 */
	public DcxmlSerializer(Iterable<IDataEntityType> types) {
		this(new ListDcxmlBinder(false, types));
	}

	public DcBinder getBinder() {
		return binder;
	}

	/**
	 * Writes and reads LocaleString values only, in the binder's language; collection items are
	 * only edited, never added or removed.
	 */
	public void setOnlyLocaleVale(boolean onlyLocaleValue) {
		this.onlyLocaleValue = onlyLocaleValue;
	}

	/**
	 * On reading a LocaleString text in zh_CN (other than with onlyLocaleValue), the value is
	 * replaced by that one text, dropping the translations of the old text.
	 */
	public void setResetLoacaleValueBy2052(boolean resetLocaleValueBy2052) {
		this.resetLocaleValueBy2052 = resetLocaleValueBy2052;
	}

	/**
	 * Writes every language of a LocaleString, one child element each.
	 */
	public void setIsLocaleValueFull(boolean localeValueFull) {
		this.localeValueFull = localeValueFull;
	}

	public void setIndent(boolean indent) {
		this.indent = indent;
	}

	public void setNewlines(boolean newlines) {
		this.newlines = newlines;
	}

	/**
	 * Keeps text as it is when writing indented output, which otherwise trims and collapses
	 * whitespace in text.
	 */
	public void setIgnoreTrimText(boolean ignoreTrimText) {
		this.ignoreTrimText = ignoreTrimText;
	}

	/**
	 * Matches collection items by position instead of primary key; on reading, an item element
	 * without action is then always added.
	 */
	public void setColloctionIgnorePKValue(boolean colloctionIgnorePKValue) {
		this.colloctionIgnorePKValue = colloctionIgnorePKValue;
	}

	/**
	 * The XML of the entity, or of its differences from base when base is not null.
	 */
	public String serializeToString(Object entity, Object base) {
		Element root = writeObject(entity, DcValues.sameType(entity, base) ? base : null);
		Document doc = DocumentHelper.createDocument(root);
		OutputFormat format = new OutputFormat(indent ? "  " : null, newlines, "UTF-8");
		format.setSuppressDeclaration(true);
		format.setTrimText(indent && !ignoreTrimText);
		StringWriter out = new StringWriter();
		try {
			XMLWriter writer = new XMLWriter(out, format);
			writer.write(doc);
			writer.close();
		} catch (IOException e) {
			throw new OrmException("Serialize.IOException", e.getMessage(), e);
		}
		return out.toString().trim();
	}

	/**
	 * Reads the XML into a new object, or over base (changed in place and returned).
	 */
	public Object deserializeFromString(String xml, Object base) {
		Document doc;
		try {
			doc = DocumentHelper.parseText(xml);
		} catch (DocumentException e) {
			throw new OrmException("Deserialize.DocumentException", e.getMessage(), e);
		}
		return deserialize(doc, base);
	}

	public Object deserialize(Document doc, Object base) {
		Element root = doc.getRootElement();
		Object entity = base;
		if (entity == null) {
			IDataEntityType dt = bindType(root, null);
			if (dt == null) {
				throw new OrmException("Deserialize.UnknownType", "no type is bound to element " + root.getName());
			}
			entity = binder.createInstance(dt);
		}
		readObject(root, entity);
		return entity;
	}

	// ---- writing

	private Element writeObject(Object entity, Object base) {
		IDataEntityType dt = DcValues.typeOf(entity);
		Element el = DocumentHelper.createElement(dt.getName());
		for (IDataEntityProperty p : dt.getProperties()) {
			if (p instanceof ISimpleProperty) {
				writeSimple(el, (ISimpleProperty) p, entity, base);
			} else if (p instanceof IComplexProperty) {
				writeComplex(el, (IComplexProperty) p, entity, base);
			} else if (p instanceof ICollectionProperty) {
				writeCollection(el, (ICollectionProperty) p, entity, base);
			}
		}
		if (!onlyLocaleValue) {
			binder.writeCustomXmlProperties(el, entity, base);
		}
		return el;
	}

	private void writeSimple(Element el, ISimpleProperty p, Object entity, Object base) {
		if (entity instanceof DynamicObject
				&& ((DynamicObject) entity).getDynamicObjectType().getLocaleTextProperty(p) != null) {
			// its texts travel in the object's language rows
			return;
		}
		if (LocaleString.class.isAssignableFrom(p.getPropertyType())) {
			writeLocale(el, p, (LocaleString) p.getValue(entity), base == null ? null : (LocaleString) p.getValue(base));
			return;
		}
		if (onlyLocaleValue) {
			return;
		}
		Object value = p.getValue(entity);
		Object old = base == null ? p.getDefaultValue() : p.getValue(base);
		if (DcValues.same(value, old)) {
			return;
		}
		if (!binder.writeSimpleProperty(el, p, entity)) {
			el.addElement(p.getName()).setText(DcValues.toText(value));
		}
	}

	private void writeLocale(Element el, ISimpleProperty p, LocaleString value, LocaleString old) {
		if (localeValueFull && !onlyLocaleValue) {
			if (value == null || value.isEmpty() ? old == null || old.isEmpty() : value.equals(old)) {
				return;
			}
			Element e = el.addElement(p.getName());
			if (value != null) {
				for (Map.Entry<String, String> item : new java.util.TreeMap<>(value).entrySet()) {
					if (item.getValue() != null) {
						e.addElement(item.getKey()).setText(item.getValue());
					}
				}
			}
			return;
		}
		String lcid = binder.getLCId();
		String text = value == null ? null : value.getItem(lcid);
		String oldText = old == null ? null : old.getItem(lcid);
		if (text == null ? oldText == null : text.equals(oldText)) {
			return;
		}
		el.addElement(p.getName()).setText(text == null ? "" : text);
	}

	private void writeComplex(Element el, IComplexProperty p, Object entity, Object base) {
		Object value = p.getValue(entity);
		Object old = base == null ? null : p.getValue(base);
		if (value == null) {
			if (old != null && !onlyLocaleValue) {
				el.addElement(p.getName());
			}
			return;
		}
		boolean diff = DcValues.sameType(value, old);
		Element child = writeObject(value, diff ? old : null);
		if ((diff || onlyLocaleValue) && !hasContent(child)) {
			return;
		}
		el.addElement(p.getName()).add(child);
	}

	private void writeCollection(Element el, ICollectionProperty p, Object entity, Object base) {
		List<Object> items = DcValues.listOf(p.getValue(entity));
		List<Object> olds = base == null ? null : DcValues.listOf(p.getValue(base));
		Element col = DocumentHelper.createElement(p.getName());
		if (olds == null) {
			for (Object item : items) {
				if (item == null) {
					continue;
				}
				Element e = writeObject(item, null);
				if (onlyLocaleValue) {
					if (!hasContent(e)) {
						continue;
					}
					nameBaseItem(e, item, -1);
				}
				col.add(e);
			}
		} else {
			Set<Object> matched = new HashSet<>();
			Map<String, Object> byKey = new HashMap<>();
			if (!colloctionIgnorePKValue) {
				for (Object old : olds) {
					String key = old == null ? null : DcValues.pkText(old);
					if (key != null) {
						byKey.putIfAbsent(key, old);
					}
				}
			}
			for (int i = 0; i < items.size(); i++) {
				Object item = items.get(i);
				if (item == null) {
					continue;
				}
				Object old = match(item, i, olds, byKey);
				if (old != null && DcValues.sameType(item, old)) {
					matched.add(new Identity(old));
					Element e = writeObject(item, old);
					if (hasContent(e)) {
						e.addAttribute(ACTION, ACTION_EDIT);
						nameBaseItem(e, old, olds.indexOf(old));
						col.add(e);
					}
				} else if (!onlyLocaleValue) {
					Element e = writeObject(item, null);
					e.addAttribute(ACTION, ACTION_ADD);
					col.add(e);
				}
			}
			if (!onlyLocaleValue) {
				for (int i = 0; i < olds.size(); i++) {
					Object old = olds.get(i);
					if (old != null && !matched.contains(new Identity(old))) {
						Element e = col.addElement(DcValues.typeOf(old).getName());
						e.addAttribute(ACTION, ACTION_REMOVE);
						nameBaseItem(e, old, i);
					}
				}
			}
		}
		if (hasContent(col)) {
			el.add(col);
		}
	}

	private Object match(Object item, int index, List<Object> olds, Map<String, Object> byKey) {
		String key = colloctionIgnorePKValue ? null : DcValues.pkText(item);
		if (key != null) {
			return byKey.get(key);
		}
		if (colloctionIgnorePKValue || DcValues.typeOf(item).getPrimaryKey() == null) {
			return index < olds.size() ? olds.get(index) : null;
		}
		return null;
	}

	private void nameBaseItem(Element e, Object old, int index) {
		String key = colloctionIgnorePKValue ? null : DcValues.pkText(old);
		if (key != null) {
			e.addAttribute(OID, key);
		} else if (index >= 0) {
			e.addAttribute(INDEX, String.valueOf(index));
		}
	}

	private static boolean hasContent(Element e) {
		return e.nodeCount() > 0 || e.attributeCount() > 0;
	}

	// ---- reading

	/**
	 * An element named as the property's declared type is of that type (such as the language rows
	 * of a DynamicObject); the binder names the type of any other element.
	 */
	private IDataEntityType bindType(Element e, IDataEntityType declared) {
		if (declared != null && declared.getName().equals(e.getName())) {
			return declared;
		}
		Map<String, String> attributes = new HashMap<>();
		for (Attribute a : e.attributes()) {
			attributes.put(a.getName(), a.getValue());
		}
		return binder.tryBindToType(e.getName(), attributes);
	}

	private void readObject(Element el, Object entity) {
		IDataEntityType dt = DcValues.typeOf(entity);
		DcValues.beginInit(entity);
		for (Element child : el.elements()) {
			IDataEntityProperty p = dt.getProperties().get(child.getName());
			if (p instanceof ISimpleProperty) {
				readSimple((ISimpleProperty) p, child, entity);
			} else if (p instanceof IComplexProperty) {
				readComplex((IComplexProperty) p, child, entity);
			} else if (p instanceof ICollectionProperty) {
				readCollection((ICollectionProperty) p, child, entity);
			} else if (!onlyLocaleValue) {
				binder.readCustomXmlProperty(child, entity);
			}
		}
		DcValues.endInit(entity);
	}

	private void readSimple(ISimpleProperty p, Element e, Object entity) {
		if (LocaleString.class.isAssignableFrom(p.getPropertyType())) {
			readLocale(p, e, entity);
			return;
		}
		if (onlyLocaleValue || binder.readSimpleProperty(p, e, entity) || !DcValues.isWritable(p)) {
			return;
		}
		p.setValue(entity, DcValues.fromText(e.getText(), p.getPropertyType()));
	}

	private void readLocale(ISimpleProperty p, Element e, Object entity) {
		if (!DcValues.isWritable(p)) {
			return;
		}
		LocaleString value;
		if (!e.elements().isEmpty()) {
			value = new LocaleString();
			for (Element item : e.elements()) {
				value.setItem(item.getName(), item.getText());
			}
		} else {
			String lcid = binder.getLCId();
			String text = e.getText();
			LocaleString old = (LocaleString) p.getValue(entity);
			if (resetLocaleValueBy2052 && !onlyLocaleValue && "zh_CN".equals(lcid) || old == null) {
				value = new LocaleString();
			} else {
				value = LocaleString.fromMap(old);
			}
			if (text.isEmpty()) {
				value.remove(lcid);
			} else {
				value.setItem(lcid, text);
			}
		}
		p.setValue(entity, value);
	}

	private void readComplex(IComplexProperty p, Element e, Object entity) {
		Element typeElement = e.elements().isEmpty() ? null : e.elements().get(0);
		if (typeElement == null) {
			if (!onlyLocaleValue && DcValues.isWritable(p)) {
				p.setValue(entity, null);
			}
			return;
		}
		Object value = p.getValue(entity);
		if (value != null && DcValues.typeOf(value).getName().equals(typeElement.getName())) {
			readObject(typeElement, value);
			return;
		}
		if (onlyLocaleValue || !DcValues.isWritable(p)) {
			return;
		}
		IDataEntityType dt = bindType(typeElement, p.getComplexType());
		if (dt == null) {
			throw new OrmException("Deserialize.UnknownType", "no type is bound to element " + typeElement.getName()
					+ " of property " + p.getName());
		}
		value = binder.createInstance(dt);
		readObject(typeElement, value);
		p.setValue(entity, value);
	}

	private void readCollection(ICollectionProperty p, Element e, Object entity) {
		Collection<Object> items = DcValues.collectionOf(p, entity);
		if (items == null) {
			return;
		}
		// index attributes count in the list as it was before this element's changes
		List<Object> original = DcValues.listOf(items);
		for (Element itemElement : e.elements()) {
			String action = itemElement.attributeValue(ACTION);
			Object old = findItem(items, original, itemElement, action);
			if (ACTION_REMOVE.equals(action)) {
				if (old != null && !onlyLocaleValue) {
					removeIdentical(items, old);
				}
			} else if (old != null) {
				readObject(itemElement, old);
			} else if (!ACTION_EDIT.equals(action) && !onlyLocaleValue) {
				IDataEntityType dt = bindType(itemElement, p.getItemType());
				if (dt == null) {
					continue;
				}
				Object item = binder.createInstance(dt);
				readObject(itemElement, item);
				items.add(item);
			}
		}
	}

	/**
	 * The existing item an element names: by its oid or index attribute, or, for an element
	 * without action, by the primary key it carries.
	 */
	private Object findItem(Collection<Object> items, List<Object> original, Element e, String action) {
		String oid = e.attributeValue(OID);
		String index = e.attributeValue(INDEX);
		if (oid != null) {
			for (Object item : items) {
				if (item != null && oid.equals(DcValues.pkText(item))) {
					return item;
				}
			}
			return null;
		}
		if (index != null) {
			int i = Integer.parseInt(index);
			Object item = i < original.size() ? original.get(i) : null;
			return item != null && items.stream().anyMatch(x -> x == item) ? item : null;
		}
		if (action != null || colloctionIgnorePKValue) {
			return null;
		}
		for (Object item : items) {
			if (item == null) {
				continue;
			}
			IDataEntityType dt = DcValues.typeOf(item);
			ISimpleProperty pk = dt.getPrimaryKey();
			if (pk == null || !dt.getName().equals(e.getName())) {
				continue;
			}
			Element keyElement = e.element(pk.getName());
			String key = DcValues.pkText(item);
			if (keyElement != null && key != null && key.equals(keyElement.getText())) {
				return item;
			}
		}
		return null;
	}

	private static void removeIdentical(Collection<Object> items, Object old) {
		items.removeIf(item -> item == old);
	}

	/**
	 * Compares by identity, so equal-looking items are told apart.
	 */
	private static final class Identity {
		private final Object o;

		Identity(Object o) {
			this.o = o;
		}

		@Override
		public boolean equals(Object other) {
			return other instanceof Identity && ((Identity) other).o == o;
		}

		@Override
		public int hashCode() {
			return System.identityHashCode(o);
		}
	}
}
