// Replaces the platform's runtime root control of a form.
package kd.bos.form.container;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.plugin.Plugin;

public class FormRoot extends Container {
	private int ruleCount;
	private List<Plugin> jsPlugins = new ArrayList<>();

	public void setRuleCount(int ruleCount) {
		this.ruleCount = ruleCount;
	}

	/** The form's client (script) plug-ins. */
	public List<Plugin> getJsPlugins() {
		return jsPlugins;
	}

	public void setJsPlugins(List<Plugin> jsPlugins) {
		this.jsPlugins = jsPlugins;
	}
}
