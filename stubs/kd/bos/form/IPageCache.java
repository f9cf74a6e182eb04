// Replaces the platform's cache of one open page: text values by key.
package kd.bos.form;

public interface IPageCache {
	String get(String key);

	void put(String key, String value);

	void putBigObject(String key, String value);
}
