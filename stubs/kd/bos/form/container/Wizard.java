// Replaces the platform's runtime wizard container.
package kd.bos.form.container;

import java.util.List;

import kd.bos.form.control.StepsOption;

public class Wizard extends Container {
	private List<StepsOption> stepsOptions;

	public void setStepsOptions(List<StepsOption> stepsOptions) {
		this.stepsOptions = stepsOptions;
	}
}
