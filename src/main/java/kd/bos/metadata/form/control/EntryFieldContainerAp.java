/*
 * Builds a nested container node inside the entry list column tree. createControl extends the
 * parent's map with header, lowercased key, type "container", visibility, direction and wrap. It
 * fills "children" from createColumns instead of the inherited child creation, which is overridden
 * to do nothing. createColumns skips items with visible value 0, nests sub-containers through
 * their own createControl, and flattens field columns taken from EntryFieldAp.createColumns.
 */
package kd.bos.metadata.form.control;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.container.Container;
import kd.bos.form.control.EntryFieldContainer;
import kd.bos.metadata.form.ContainerAp;
import kd.bos.metadata.form.ControlAp;
import kd.sdk.annotation.SdkPublic;

/**
 * 普通列表容器
 */
@SdkPublic
public class EntryFieldContainerAp extends ContainerAp<EntryFieldContainer> {

	/**
	 * Direction starts as "row" and wrap starts as true. Both are written on every control, as
	 * "dr" and "wr".
	 */
	private String direction = "row";

	private boolean wrap = true;

	@SimplePropertyAttribute
	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	@SimplePropertyAttribute(name = "Wrap")
	@DefaultValueAttribute("true")
	public boolean isWrap() {
		return wrap;
	}

	public void setWrap(boolean warp) {
		this.wrap = warp;
	}

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("header", this.getName());
		ctl.put("children", this.createColumns());
		ctl.put("dataIndex", this.getKey().toLowerCase());
		ctl.put("type", "container");
		if (this.isInvisible()) {
			ctl.put("vi", 0);
		} else {
			ctl.put("vi", this.getVisibleValue());
		}
		ctl.put("dr", direction);
		ctl.put("wr", wrap);

		return ctl;
	}

	@Override
	protected void createChildControls(Map<String, Object> ctl) {
		// 此处调用EntryFieldContainerAp.createColumns创建children
		return;
	}

	private List<Object> createColumns() {
		List<Object> cols = new ArrayList<Object>();
		List<ControlAp<?>> items = this.getItems();
		for (ControlAp<?> item : items) {
			// Only a visible value of 0 is skipped here; the hidden flag is not checked.
			if(item.getVisibleValue() == 0) {
				continue;
			}
			if (item instanceof EntryFieldContainerAp) {
				cols.add(item.createControl());
				continue;
			}
			// Any item that is not a nested container must be an EntryFieldAp, or this cast throws
			// a ClassCastException.
			EntryFieldAp fldAp = (EntryFieldAp) item;
			List<Object> newCols = fldAp.createColumns();
			cols.addAll(newCols);
		}
		return cols;
	}

	@Override
	protected EntryFieldContainer createRuntimeControl() {
		return new EntryFieldContainer();
	}
	
	@Override
	protected void setRuntimeSimpleProperties(Container ctl) {
		super.setRuntimeSimpleProperties(ctl);
	}

}
