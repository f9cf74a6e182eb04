// Replaces the platform's helper that reads resource XML and puts in the texts of a language.
package kd.bos.utils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class LocaleBuildUtils {
	/** A locale variable: ${resource key}. */
	private static final Pattern VAR = Pattern.compile("\\$\\{([\\w.\\-]+)\\}");

	private LocaleBuildUtils() {
	}

	/** A reader that does not fetch external DTDs or entities. */
	public static SAXReader getSaxReader() {
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// the parser does not know the feature; it is read as it is
		}
		return reader;
	}

	/**
	 * Replaces the locale variables ${key} in the document's texts and attribute values with the
	 * text of that key in the resource bundle named after the file (for "/Rules_bos.xml" the bundle
	 * "Rules_bos") for the language. A variable without a bundle or key stays as it is.
	 */
	public static void replaceLocaleVars(String fileName, Document doc, String lang) {
		String base = fileName.replaceFirst("^/+", "").replaceFirst("\\.xml$", "");
		ResourceBundle bundle;
		try {
			bundle = ResourceBundle.getBundle(base, Locale.forLanguageTag(lang.replace('_', '-')));
		} catch (MissingResourceException e) {
			return;
		}
		replace(doc.getRootElement(), bundle);
	}

	private static void replace(Element element, ResourceBundle bundle) {
		for (Attribute attribute : element.attributes()) {
			attribute.setValue(replace(attribute.getValue(), bundle));
		}
		if (!element.isTextOnly() || element.getText().isEmpty()) {
			for (Element child : element.elements()) {
				replace(child, bundle);
			}
		} else {
			element.setText(replace(element.getText(), bundle));
		}
	}

	private static String replace(String text, ResourceBundle bundle) {
		Matcher m = VAR.matcher(text);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			String key = m.group(1);
			m.appendReplacement(sb, Matcher.quoteReplacement(bundle.containsKey(key) ? bundle.getString(key) : m.group()));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
