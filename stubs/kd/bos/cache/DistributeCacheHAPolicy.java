// Replaces the platform's high-availability policy of the distributed cache; in-process there is none to choose.
package kd.bos.cache;

public class DistributeCacheHAPolicy {
	public DistributeCacheHAPolicy() {
	}
}
