// Replaces the platform's cache loader: makes the value of a missing cache entry.
package kd.bos.cache;

@FunctionalInterface
public interface CacheLoader<T> {
	T load();
}
