/*
 * Describes an embedded frame by adding only its client type to the parent's map, and creates a
 * bare IFrame at runtime.
 */
package kd.bos.metadata.form.control;

import java.util.Map;

import kd.bos.form.ClientControlTypes;
import kd.bos.form.control.IFrame;
import kd.bos.metadata.form.ControlAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class IFrameAp extends ControlAp<IFrame> {

	@Override
	public Map<String, Object> createControl() {

		Map<String, Object> ctl = super.createControl();
		ctl.put("type", ClientControlTypes.IFrame);

		return ctl;
	}

	@Override
	protected IFrame createRuntimeControl() {
		return new IFrame();
	}
}
