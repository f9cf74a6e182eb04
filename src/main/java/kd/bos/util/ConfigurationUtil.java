/*
 * Watches system properties and calls registered listeners when one changes. observeChange records
 * a key's current value on its first registration and starts one shared daemon thread. Every
 * second that thread compares each watched key with its last seen value and notifies that key's
 * listeners of a change. An unset property is held as the empty string.
 */
package kd.bos.util;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 配置项工具：配置项即系统属性(System properties)
 */
public class ConfigurationUtil {

	private static final Log logger = LogFactory.getLog(ConfigurationUtil.class);

	/** 检查配置项变化的间隔(毫秒) */
	private static final long CHECK_INTERVAL = 1000L;

	private static final Map<String, List<ConfigurationChangeListener>> listeners = new ConcurrentHashMap<>();

	/** 每个被监听配置项最后一次看到的值 */
	private static final Map<String, String> lastValues = new ConcurrentHashMap<>();

	private static volatile ScheduledExecutorService watcher;

	private ConfigurationUtil() {
	}

	/**
	 * 监听配置项的变化：配置项的值变化后(包括被设置或删除)，调用监听的onChange
	 *
	 * @param key
	 *            配置项
	 * @param listener
	 *            监听
	 */
	public static void observeChange(String key, ConfigurationChangeListener listener) {
		listeners.computeIfAbsent(key, k -> {
			// Only the first registration of a key sets its baseline, so a later listener for the
			// same key does not reset it.
			lastValues.put(k, valueOf(k));
			return new CopyOnWriteArrayList<>();
		}).add(listener);
		startWatcher();
	}

	private static synchronized void startWatcher() {
		// Because the method is synchronized, this check lets only one watcher ever be created.
		if (watcher != null) {
			return;
		}
		watcher = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "configuration-watcher");
			t.setDaemon(true);
			return t;
		});
		watcher.scheduleWithFixedDelay(ConfigurationUtil::checkChanges, CHECK_INTERVAL, CHECK_INTERVAL,
				TimeUnit.MILLISECONDS);
	}

	private static void checkChanges() {
		for (Map.Entry<String, List<ConfigurationChangeListener>> entry : listeners.entrySet()) {
			String key = entry.getKey();
			String value = valueOf(key);
			// Example: a key goes from unset to x, so "" differs from x and listeners get x; when
			// it is cleared later they get null. Setting it to the empty string looks unchanged.
			if (Objects.equals(value, lastValues.get(key))) {
				continue;
			}
			// The value is stored before notifying, so a failing listener does not get the same
			// change reported again.
			lastValues.put(key, value);
			// 被删除的配置项通知null
			Object newValue = System.getProperty(key);
			for (ConfigurationChangeListener listener : entry.getValue()) {
				try {
					listener.onChange(key, newValue);
				} catch (RuntimeException e) {
					// 一个监听出错不影响其它监听
					logger.warn("配置项" + key + "变更通知失败：" + e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * 配置项的值，未设置时为空串(ConcurrentHashMap不接受null)
	 */
	private static String valueOf(String key) {
		String value = System.getProperty(key);
		return value == null ? "" : value;
	}
}
