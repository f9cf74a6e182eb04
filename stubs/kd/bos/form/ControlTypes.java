// Replaces the platform's writer of runtime form controls and configs as JSON; hands on to fastjson.
package kd.bos.form;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.BeforeFilter;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import kd.bos.form.control.Control;

public class ControlTypes {
	/**
	 * Runtime objects are written by their fields, so no getters are needed; null fields are left out.
	 */
	private static final SerializeConfig CONFIG = new SerializeConfig(true);

	/**
	 * Each control, nested ones included, is headed by its type: the simple class name under "_Type_".
	 */
	private static final SerializeFilter TYPE_FILTER = new BeforeFilter() {
		@Override
		public void writeBefore(Object object) {
			if (object instanceof Control) {
				writeKeyValue("_Type_", object.getClass().getSimpleName());
			}
		}
	};

	public static String toJsonString(Object value) {
		return JSON.toJSONString(value, CONFIG, new SerializeFilter[] { TYPE_FILTER },
				SerializerFeature.DisableCircularReferenceDetect);
	}
}
