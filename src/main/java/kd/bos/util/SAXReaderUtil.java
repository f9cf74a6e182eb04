package kd.bos.util;

import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * XML读取工具，创建禁止外部实体的SAXReader
 */
public class SAXReaderUtil {

	private SAXReaderUtil() {
	}

	/**
	 * A new reader each call, since a SAXReader is not safe to share between threads. Doctype
	 * declarations and external entities are refused, so reading a package never fetches files
	 * or URLs named in it.
	 */
	public static SAXReader getSAXReader() {
		SAXReader reader = new SAXReader();
		try {
			// setFeature throws when the parser lacks a feature. That failure becomes an
			// IllegalStateException, so a reader without these settings is never returned.
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			throw new IllegalStateException("SAXReaderUtil: " + e.getMessage(), e);
		}
		return reader;
	}
}
