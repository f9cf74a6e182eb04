// Replaces the platform's cache settings: entry time-out and size limit.
package kd.bos.cache;

public class CacheConfigInfo {
	private int timeout;
	private int maxItemSize;

	/** Seconds an entry lives after it was put; 0 keeps it. */
	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** The most entries held; the oldest goes first. 0 means no limit. */
	public int getMaxItemSize() {
		return maxItemSize;
	}

	public void setMaxItemSize(int maxItemSize) {
		this.maxItemSize = maxItemSize;
	}
}
