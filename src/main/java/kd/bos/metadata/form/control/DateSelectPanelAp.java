/*
 * Describes a date selection panel: createControl only adds the type "dateselectpanel" to the
 * inherited description, and the runtime control is a new DateSelectPanel with no extra settings.
 */
package kd.bos.metadata.form.control;

import java.util.Map;

import kd.bos.form.control.DateSelectPanel;
import kd.bos.metadata.form.ControlAp;
import kd.sdk.annotation.SdkPublic;

/**
 * 日期选择面板控件AP
 */
@SdkPublic
public class DateSelectPanelAp extends ControlAp<kd.bos.form.control.DateSelectPanel> {
	@Override
	protected DateSelectPanel createRuntimeControl(){
		return new DateSelectPanel();
	}

	/**
	 * 创建控件的客户端描述对象
	 */
	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "dateselectpanel");
		return ctl;
	}
}
