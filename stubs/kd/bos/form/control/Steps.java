// Replaces the platform's runtime steps control.
package kd.bos.form.control;

import java.util.List;

public class Steps extends Control {
	private List<StepsOption> stepsOptions;

	public void setStepsOptions(List<StepsOption> stepsOptions) {
		this.stepsOptions = stepsOptions;
	}
}
