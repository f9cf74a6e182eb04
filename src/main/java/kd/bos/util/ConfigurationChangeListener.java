package kd.bos.util;

/**
 * 配置项变更监听
 */
public interface ConfigurationChangeListener {

	/**
	 * 配置项的值变化后调用
	 *
	 * @param key
	 *            配置项
	 * @param newValue
	 *            新值，配置项被删除时为null
	 */
	void onChange(Object key, Object newValue);
}
