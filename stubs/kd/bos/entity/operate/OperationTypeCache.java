// Replaces the platform entity module's cache of operation types, read once from the OperationType.xml resource.
package kd.bos.entity.operate;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;

public class OperationTypeCache {
	private static Map<String, OperationType> types;

	private OperationTypeCache() {
	}

	/**
	 * Gives the operation type with this key, or null when the resource does not define it (or
	 * there is no resource on the class path).
	 */
	public static OperationType LoadSingle(String type) {
		if (type == null) {
			return null;
		}
		return load().get(type);
	}

	private static synchronized Map<String, OperationType> load() {
		if (types == null) {
			types = read();
		}
		return types;
	}

	private static Map<String, OperationType> read() {
		Map<String, OperationType> map = new HashMap<>();
		try (InputStream is = OperationTypeCache.class.getResourceAsStream("/OperationType.xml")) {
			if (is == null) {
				return Collections.emptyMap();
			}
			Document document = new SAXReader().read(new InputStreamReader(is, StandardCharsets.UTF_8));
			for (Iterator<Element> it = document.getRootElement().elementIterator(); it.hasNext();) {
				Element child = it.next();
				OperationType opType = new OperationType();
				opType.setType(child.elementText("OperationType"));
				opType.setName(child.elementText("Name"));
				opType.setOpServiceClass(child.elementText("OpServiceClass"));
				if (opType.getType() != null) {
					map.put(opType.getType(), opType);
				}
			}
		} catch (Exception e) {
			throw new KDException(e, BosErrorCode.bOS, "OperationType.xml cannot be read: " + e.getMessage());
		}
		return map;
	}
}
