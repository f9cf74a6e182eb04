// Replaces the platform's JSON helpers; hands on to fastjson.
package kd.bos.dataentity.serialization;

import java.util.List;

import com.alibaba.fastjson.JSON;

public class SerializationUtils {
	public static String toJsonString(Object value) {
		return JSON.toJSONString(value);
	}

	public static <T> T fromJsonString(String json, Class<T> type) {
		return JSON.parseObject(json, type);
	}

	public static <T> List<T> fromJsonStringToList(String json, Class<T> type) {
		return JSON.parseArray(json, type);
	}
}
