// Replaces the platform's entity tracing: opens a timed span that is logged at debug level when closed.
package kd.bos.dataentity.trace;

public class EntityTracer {
	public static EntityTraceSpan create(String type, String name) {
		return new EntityTraceSpan(type, name);
	}
}
