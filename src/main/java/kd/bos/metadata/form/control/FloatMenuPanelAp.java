/*
 * Describes the panel that holds floating menu items, reusing the ContainerAp map and only setting
 * its type to "floatmenupanel".
 */
package kd.bos.metadata.form.control;

import java.util.Map;

import kd.bos.form.container.Container;
import kd.bos.metadata.form.ContainerAp;
import kd.sdk.annotation.SdkPublic;

/**
 * {@link SdkPublic 悬浮二级菜单容器AP }
 *
 */
@SdkPublic
public class FloatMenuPanelAp extends ContainerAp<Container> {

	/**
	 * 创建菜单容器控件
	 */
	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "floatmenupanel");
		return ctl;
	}
}
