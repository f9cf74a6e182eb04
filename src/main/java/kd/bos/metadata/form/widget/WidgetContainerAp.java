/*
 * Describes a widget container: createControl tags the inherited container map with the client
 * type ClientControlTypes.WidgetContainer, and createRuntimeControl returns a new WidgetContainer
 * for it at runtime.
 */
package kd.bos.metadata.form.widget;

import java.util.Map;

import kd.bos.form.ClientControlTypes;
import kd.bos.form.widget.WidgetContainer;
import kd.bos.metadata.form.ContainerAp;
import kd.sdk.annotation.SdkPublic;

/**
 * WidgetContainerAp
 *
 */
@SdkPublic
public class WidgetContainerAp extends ContainerAp<WidgetContainer> {

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", ClientControlTypes.WidgetContainer);
		return ctl;
	}

	@Override
	protected WidgetContainer createRuntimeControl() {
		return new WidgetContainer();
	}

}
