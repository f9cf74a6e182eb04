// Replaces the platform's runtime root control of a form.
package kd.bos.form.container;

import java.util.List;

import kd.bos.entity.plugin.Plugin;

public class FormRoot extends Container {
	private int ruleCount;
	private List<Plugin> jsPlugins;

	public void setRuleCount(int ruleCount) {
		this.ruleCount = ruleCount;
	}

	public void setJsPlugins(List<Plugin> jsPlugins) {
		this.jsPlugins = jsPlugins;
	}
}
