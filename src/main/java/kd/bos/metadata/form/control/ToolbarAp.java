/*
 * A toolbar container whose runtime control is a new Toolbar. Its client map adds type toolbar,
 * plus the toolbar's name as text, on top of what ContainerAp puts in.
 */
package kd.bos.metadata.form.control;

import java.util.Map;

import kd.bos.form.control.Toolbar;
import kd.bos.metadata.form.ContainerAp;
import kd.sdk.annotation.SdkPublic;

/**
 * 工具栏的AP类，子控件为工具栏按钮(BarItemAp)
 */
@SdkPublic
public class ToolbarAp extends ContainerAp<Toolbar> {

	private static final long serialVersionUID = -8157214530926452135L;

	@Override
	protected Toolbar createRuntimeControl() {
		return new Toolbar();
	}

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "toolbar");
		ctl.put("text", this.getName());
		return ctl;
	}
}
