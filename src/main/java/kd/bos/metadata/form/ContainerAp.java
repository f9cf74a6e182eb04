/*
 * Base AP for container controls. It holds child APs in a transient list and turns them into a
 * client description, a designer description and a runtime Container. Children must be attached to
 * the list before any of these calls, or the output has no items. Hidden children are left out of
 * the client description but are still built at runtime, into the container's hidden items.
 */
package kd.bos.metadata.form;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.container.Container;
import kd.bos.form.control.Control;
import kd.sdk.annotation.SdkPublic;

/**
 * 容器控件的AP基类，持有子控件AP。<br>
 * 子控件不单独序列化：FormMetadata.createIndex按父id把扁平的控件列表挂到各容器下。
 *
 * @param <T> 运行时容器类型
 */
@SdkPublic
public class ContainerAp<T extends Container> extends ControlAp<Container> {
	private static final long serialVersionUID = 2566125367862981873L;

	/**
	 * Transient, so children are not saved with the container. List order is output order.
	 */
	private transient List<ControlAp<?>> items = new ArrayList<ControlAp<?>>();

	private boolean collapsible;

	private boolean clickable;

	private boolean defaultcollapse;

	/**
	 * 子控件AP，按createIndex挂入的次序
	 */
	public List<ControlAp<?>> getItems() {
		return items;
	}

	/**
	 * 是否可折叠
	 */
	@SimplePropertyAttribute(name = "Collapsible")
	public boolean isCollapsible() {
		return collapsible;
	}

	public void setCollapsible(boolean collapsible) {
		this.collapsible = collapsible;
	}

	/**
	 * 可折叠时是否默认折叠
	 */
	@SimplePropertyAttribute(name = "Defaultcollapse")
	public boolean isDefaultcollapse() {
		return defaultcollapse;
	}

	public void setDefaultcollapse(boolean defaultcollapse) {
		this.defaultcollapse = defaultcollapse;
	}

	/**
	 * 是否可点击
	 */
	@SimplePropertyAttribute(name = "Clickable")
	public boolean isClickable() {
		return clickable;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		// defaultcollapse is written only when collapsible is on. False flags are left out of the
		// map entirely.
		if (this.isCollapsible()) {
			ctl.put("collapsible", true);
			if (this.isDefaultcollapse()) {
				ctl.put("defaultcollapse", true);
			}
		}
		if (this.isClickable()) {
			ctl.put("clickable", true);
		}
		createChildControls(ctl);
		return ctl;
	}

	/**
	 * 输出子控件：隐藏的子控件不输出，其余按次序放在"items"下。子类可改变子控件的输出方式。
	 */
	protected void createChildControls(Map<String, Object> ctl) {
		// Children keep list order. For example, items A, hidden B and C give an "items" list of
		// two descriptions, A then C.
		List<Object> children = new ArrayList<Object>(items.size());
		for (ControlAp<?> item : items) {
			if (item.isHidden()) {
				continue;
			}
			children.add(item.createControl());
		}
		// The key is lowercase "items" here but "Items" in the designer description.
		ctl.put("items", children);
	}

	/**
	 * 设计器描述带上全部子控件，放在"Items"下。
	 */
	@Override
	public Map<String, Object> createDesignerControl() {
		Map<String, Object> ctl = super.createDesignerControl();
		// Unlike the client output, hidden children are included here.
		List<Object> children = new ArrayList<Object>(items.size());
		for (ControlAp<?> item : items) {
			children.add(item.createDesignerControl());
		}
		ctl.put("Items", children);
		return ctl;
	}

	/**
	 * 没有专门运行时控件的容器，生成普通容器。
	 */
	@Override
	protected Container createRuntimeControl() {
		return new Container();
	}

	/**
	 * 设置容器属性后生成子控件的运行时对象。
	 */
	@Override
	protected void setRuntimeSimpleProperties(Container ctl) {
		super.setRuntimeSimpleProperties(ctl);
		// Children are built only after the container's own properties are set.
		buildRuntimeChildControls(ctl);
	}

	/**
	 * 逐个生成子控件的运行时对象放入容器；隐藏的子控件仍然生成，放在容器的隐藏控件中。子类可不生成子控件。
	 */
	protected void buildRuntimeChildControls(Container ctl) {
		for (ControlAp<?> item : items) {
			// Each child runs its full build, so a child container builds its own children in turn
			// and the whole subtree is built.
			Control child = item.buildRuntimeControl();
			if (item.isHidden()) {
				ctl.getHiddenItems().add(child);
			} else {
				ctl.getItems().add(child);
			}
		}
	}
}
