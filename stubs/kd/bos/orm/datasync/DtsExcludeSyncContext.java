// Replaces the platform's scope that keeps the data written in it out of data synchronisation.
package kd.bos.orm.datasync;

/**
 * Opened with create() and closed at the end of the scope; scopes nest. There is no data
 * synchronisation in this process, so nothing is sent whether a scope is open or not.
 */
public class DtsExcludeSyncContext implements AutoCloseable {
	private static final ThreadLocal<Integer> DEPTH = ThreadLocal.withInitial(() -> 0);

	private boolean closed;

	private DtsExcludeSyncContext() {
		DEPTH.set(DEPTH.get() + 1);
	}

	public static DtsExcludeSyncContext create() {
		return new DtsExcludeSyncContext();
	}

	@Override
	public void close() {
		if (!closed) {
			closed = true;
			DEPTH.set(DEPTH.get() - 1);
		}
	}
}
