/*
 * Describes a floating second-level menu container. createControl extends the ContainerAp map with
 * its type, plus top and al only when they differ from "100px" and 0. At runtime an empty
 * FloatMenu is created, and child runtime controls are not built through this class.
 */
package kd.bos.metadata.form.control;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.container.Container;
import kd.bos.form.control.FloatMenu;
import kd.bos.metadata.form.ContainerAp;
import kd.sdk.annotation.SdkPublic;

/**
 * {@link SdkPublic 悬浮二级菜单AP }
 *
 */
@SdkPublic
public class FloatMenuAp extends ContainerAp<FloatMenu> {
	private String top = "100px";
	private int align;

	/**
	 * 创建二级菜单控件
	 */
	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "floatmenu");
		// top must not be null, since equals is called on it. For example, "120px" sends
		// top=120px, while "100px" sends nothing.
		if (!top.equals("100px")) {
			ctl.put("top", top);
		}
		if (getAlign() != 0) {
			ctl.put("al", getAlign());
		}
		return ctl;
	}

	@Override
	protected FloatMenu createRuntimeControl() {
		return new FloatMenu();
	}

	@Override
	protected void buildRuntimeChildControls(Container ctl) {
	}

	/**
	 * 获取悬浮菜单距离顶端的距离
	 */
	@SimplePropertyAttribute
	@DefaultValueAttribute("100px")
	public String getTop() {
		return top;
	}

	/**
	 * 设置悬浮菜单距离顶端的距离
	 */
	public void setTop(String top) {
		this.top = top;
	}

	/**
	 * 获取二级菜单的对齐方式
	 */
	@SimplePropertyAttribute
	public int getAlign() {
		return align;
	}

	/**
	 * 设置二级菜单的对齐方式
	 */
	public void setAlign(int align) {
		this.align = align;
	}
}
