// Replaces the platform's distributed lock: an in-process lock shared by all holders of the same key.
package kd.bos.dlock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class DLock implements AutoCloseable {
	private static final Map<String, ReentrantLock> LOCKS = new ConcurrentHashMap<>();

	private final ReentrantLock lock;
	private int holds;

	private DLock(String key) {
		this.lock = LOCKS.computeIfAbsent(key, k -> new ReentrantLock());
	}

	public static DLock create(String key) {
		return new DLock(key);
	}

	/** In-process the lock is always fast; kept so that callers can chain it. */
	public DLock fastMode() {
		return this;
	}

	/** Takes the lock if no other thread holds it. */
	public boolean tryLock() {
		if (lock.tryLock()) {
			holds++;
			return true;
		}
		return false;
	}

	/** Waits until the lock is free and takes it. */
	public void lock() {
		lock.lock();
		holds++;
	}

	public void unlock() {
		if (holds > 0) {
			holds--;
			lock.unlock();
		}
	}

	/** Gives back whatever this handle still holds. */
	@Override
	public void close() {
		while (holds > 0) {
			unlock();
		}
	}
}
