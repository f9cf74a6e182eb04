// Replaces the platform's trace span: collects tags and logs them with the elapsed time at debug level on close.
package kd.bos.dataentity.trace;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EntityTraceSpan implements AutoCloseable {
	private static final Logger LOG = LoggerFactory.getLogger(EntityTraceSpan.class);

	private final String type;
	private final String name;
	private final long start = System.nanoTime();
	private final Map<String, Object> tags = new LinkedHashMap<>();

	EntityTraceSpan(String type, String name) {
		this.type = type;
		this.name = name;
	}

	public void addTag(String key, String value) {
		tags.put(key, value);
	}

	/**
	 * Kept only while debug logging is on, since the value may be large.
	 */
	public void addLocaleTag(String key, Object value) {
		if (LOG.isDebugEnabled()) {
			tags.put(key, value);
		}
	}

	@Override
	public void close() {
		if (LOG.isDebugEnabled()) {
			LOG.debug("{}:{} {} ms {}", type, name, (System.nanoTime() - start) / 1_000_000, tags);
		}
	}
}
