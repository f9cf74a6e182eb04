// Replaces the platform's runtime binder map of a form: each control key with the field keys bound to it.
package kd.bos.form;

import java.util.List;
import java.util.Map;

public class BinderMap {
	private Map<String, List<String>> map;

	public void setMap(Map<String, List<String>> map) {
		this.map = map;
	}
}
