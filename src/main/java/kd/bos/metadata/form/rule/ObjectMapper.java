/*
 * Builds objects from XML by reflection. fromXML parses the text with dom4j and passes the root
 * element to readObject, which creates the target through its no-argument constructor and sends
 * attributes, then child elements, to setters that findSetter matches by name without regard to
 * case. readValue converts each text or element to the setter's parameter type, calling back into
 * readObject for nested objects and list items.
 */
package kd.bos.metadata.form.rule;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 把简单的XML读成Java对象，用于FormRuleActionTypes.xml这类配置文件。<br>
 * 根节点对应目标类；节点的属性和子节点按名称(不区分大小写)对应对象的setter：
 * 文本转换为字符串、数值或布尔值，List属性的子节点逐个读成列表的元素类型。没有对应setter的名称被忽略。
 */
public class ObjectMapper {

	private ObjectMapper() {
	}

	/**
	 * 读取XML为指定类型的对象
	 *
	 * @param xml XML文本
	 * @param cls 根节点对应的类型，需有无参构造函数
	 * @return 读出的对象
	 */
	public static <T> T fromXML(String xml, Class<T> cls) throws DocumentException, ReflectiveOperationException {
		Document doc = DocumentHelper.parseText(xml);
		return readObject(doc.getRootElement(), cls);
	}

	/**
	 * Attributes are applied before child elements, so for <t seq="1"><seq>2</seq></t> the setter
	 * runs twice and the object ends with 2.
	 */
	private static <T> T readObject(Element element, Class<T> cls) throws ReflectiveOperationException {
		T obj = cls.getDeclaredConstructor().newInstance();
		for (Attribute attr : element.attributes()) {
			Method setter = findSetter(cls, attr.getName());
			if (setter != null) {
				setter.invoke(obj, readValue(attr.getValue(), null, setter));
			}
		}
		for (Element child : element.elements()) {
			Method setter = findSetter(cls, child.getName());
			if (setter != null) {
				setter.invoke(obj, readValue(child.getText(), child, setter));
			}
		}
		return obj;
	}

	private static Object readValue(String text, Element element, Method setter) throws ReflectiveOperationException {
		Class<?> type = setter.getParameterTypes()[0];
		// A new list is built every time and replaces the current one. From an attribute (element
		// null), or for a raw List parameter, the list comes back empty; String items take each
		// child's trimmed text.
		if (List.class.isAssignableFrom(type)) {
			List<Object> list = new ArrayList<>();
			Type generic = setter.getGenericParameterTypes()[0];
			if (element != null && generic instanceof ParameterizedType) {
				Class<?> itemType = (Class<?>) ((ParameterizedType) generic).getActualTypeArguments()[0];
				for (Element item : element.elements()) {
					list.add(itemType == String.class ? item.getTextTrim() : readObject(item, itemType));
				}
			}
			return list;
		}
		String value = text == null ? null : text.trim();
		if (type == String.class) {
			return value;
		}
		boolean blank = value == null || value.isEmpty();
		if (type == int.class || type == Integer.class) {
			// Blank text gives 0 for int and null for Integer. Text that is not a number throws
			// NumberFormatException, which passes out of fromXML.
			return blank ? (type == int.class ? 0 : null) : Integer.valueOf(value);
		}
		if (type == long.class || type == Long.class) {
			return blank ? (type == long.class ? 0L : null) : Long.valueOf(value);
		}
		if (type == boolean.class || type == Boolean.class) {
			return blank ? (type == boolean.class ? Boolean.FALSE : null) : Boolean.valueOf(value);
		}
		return element == null ? null : readObject(element, type);
	}

	private static Method findSetter(Class<?> cls, String name) {
		String setterName = "set" + name;
		for (Method method : cls.getMethods()) {
			if (method.getParameterCount() == 1 && method.getName().equalsIgnoreCase(setterName)) {
				return method;
			}
		}
		return null;
	}
}
