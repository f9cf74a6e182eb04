/*
 * Groups entry list columns under a shared, possibly nested header. Both createControl variants
 * build a new map instead of extending the parent's. They fill in header, lowercased key, collapse
 * flags, visibility, alignment and tips. The int overload also adds the header back color and
 * hands its filter and sort mode down through createColumns. createColumns recurses into
 * sub-groups with the same mode. For field items, it takes the column from
 * EntryFieldAp.createColumns and sets filter and sort flags on it according to the mode.
 */
package kd.bos.metadata.form.control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.Tips;
import kd.bos.form.container.Container;
import kd.bos.metadata.form.ContainerAp;
import kd.bos.metadata.form.ControlAp;
import kd.sdk.annotation.SdkPublic;

/**
 * 分录列表中的表格项
 */
@SdkPublic
public class EntryFieldGroupAp extends ContainerAp<Container> {

	private static final String DEFAULT = "default";

	private static final String FILTER = "filter";

	private static final String SORT = "sort";

	private boolean hide;// 是否隐藏

	private boolean freeze;// 是否启用冻结列

	private boolean merge;// 是否合并显示

	private boolean groupCollapsible;

	private boolean groupDefaultCollapse;

	/**
	 * Kept as "default" unless set, and in that case no "text-align" key is emitted.
	 */
	private String textAlign = DEFAULT;// 对齐方式

	private Tips ctlTips; // 提示信息

	@ComplexPropertyAttribute
	public Tips getCtlTips() {
		return ctlTips;
	}

	public void setCtlTips(Tips ctlTips) {
		this.ctlTips = ctlTips;
	}

	@Override
	@SimplePropertyAttribute
	@DefaultValueAttribute(DEFAULT)
	public String getTextAlign() {
		return textAlign;
	}

	@Override
	public void setTextAlign(String textAlign) {
		this.textAlign = textAlign;
	}

	@SimplePropertyAttribute(name = "Freeze")
	public boolean isFreeze() {
		return freeze;
	}

	public void setFreeze(boolean isFreeze) {
		this.freeze = isFreeze;
	}

	@SimplePropertyAttribute(name = "Hide")
	public boolean isHide() {
		return hide;
	}

	public void setHide(boolean isHide) {
		this.hide = isHide;
	}

	@SimplePropertyAttribute(name = "Merge")
	public boolean isMerge() {
		return merge;
	}

	public void setMerge(boolean isMerge) {
		this.merge = isMerge;
	}

	@SimplePropertyAttribute(name = "GroupCollapsible")
	public boolean isGroupCollapsible() {
		return groupCollapsible;
	}

	public void setGroupCollapsible(boolean groupCollapsible) {
		this.groupCollapsible = groupCollapsible;
	}

	@SimplePropertyAttribute(name = "GroupDefaultCollapse")
	public boolean isGroupDefaultCollapse() {
		return groupDefaultCollapse;
	}

	public void setGroupDefaultCollapse(boolean groupDefaultCollapse) {
		this.groupDefaultCollapse = groupDefaultCollapse;
	}

	@Override
	public Map<String, Object> createControl() {
		// Starts from an empty map, so only the keys put here reach the client, and no header back
		// color is written at this level.
		Map<String, Object> ctl = new HashMap<String, Object>(6);
		ctl.put("header", this.getName());
		// Mode 0 leaves filter and sort true on every field column. Nested groups are built
		// through createControl(int) with that same 0, so they do get "thcb".
		ctl.put("children", this.createColumns(0));
		ctl.put("dataIndex", this.getKey().toLowerCase());
		ctl.put("groupcollapsible", isGroupCollapsible());
		ctl.put("groupdefaultcollapse", isGroupDefaultCollapse());
		if (this.isInvisible()) {
			ctl.put("vi", 0);
		} else {
			ctl.put("vi", this.getVisibleValue());
		}
		if (!DEFAULT.equals(this.getTextAlign())) {
			ctl.put("text-align", this.getTextAlign());
		}
		if (getCtlTips() != null) {
			ctl.put("tips", getCtlTips());
		}
		return ctl;
	}
	
	/**
	 * The mode uses the codes listed in createOrderAndFilterColumn, and it applies to every field
	 * column below this group, however deep.
	 */
	public Map<String, Object> createControl(int orderAndFilter) {
		Map<String, Object> ctl = new HashMap<String, Object>(6);
		ctl.put("header", this.getName());
		ctl.put("children", this.createColumns(orderAndFilter));
		ctl.put("dataIndex", this.getKey().toLowerCase());
		ctl.put("groupcollapsible", isGroupCollapsible());
		ctl.put("groupdefaultcollapse", isGroupDefaultCollapse());
		if (this.isInvisible()) {
			ctl.put("vi", 0);
		} else {
			ctl.put("vi", this.getVisibleValue());
		}
		if (!DEFAULT.equals(this.getTextAlign())) {
			ctl.put("text-align", this.getTextAlign());
		}
		if (getCtlTips() != null) {
			ctl.put("tips", getCtlTips());
		}
		if (StringUtils.isNotBlank(this.getTableHeaderCellBackColor())) {
			ctl.put("thcb", getTableHeaderCellBackColor());
		}
		return ctl;
	}

	@Override

	protected void createChildControls(Map<String, Object> ctl) {
		// 此处调用EntryFieldGroupAp.createColumns创建children
		return;
	}

	private List<Object> createColumns(int orderAndFilter) {
		List<Object> cols = new ArrayList<Object>();
		List<ControlAp<?>> items = this.getItems();
		for (ControlAp<?> item : items) {
			// Items that are hidden are skipped as well as items with visible value 0, which is a
			// stricter check than in EntryFieldContainerAp.
			if (item.getVisibleValue() == 0 || item.isHidden()) {
				continue;
			}
			if (item instanceof EntryFieldGroupAp) {
				EntryFieldGroupAp group = (EntryFieldGroupAp) item;
				cols.add(group.createControl(orderAndFilter));
			} else {
				// Every item that is not a group must be an EntryFieldAp, or this cast throws a
				// ClassCastException.
				EntryFieldAp fldAp = (EntryFieldAp) item;
				List<Object> newCols = fldAp.createColumns();
				createOrderAndFilterColumn(newCols, orderAndFilter);
				cols.addAll(newCols);
			}
		}
		return cols;
	}

	/**
	 * Sets the flags only on the first map in the list, which is the single column EntryFieldAp
	 * returns. Both flags start true and are then cleared by mode. For example, mode 2 ends with
	 * filter false and sort true. Mode 0, or any value outside 1 to 3, keeps both true.
	 */
	private void createOrderAndFilterColumn(List<Object> cols, int orderAndFilter) {
		// A null or empty list is left untouched.
		if (cols != null && !cols.isEmpty()) {
			@SuppressWarnings("unchecked")
			Map<String,Object> col = (Map<String, Object>) cols.get(0);
			col.put(FILTER, true);
			col.put(SORT, true);
			switch (orderAndFilter) {
			// 0:默认，1：无过滤无排序，2：无过滤，3：无排序
			case 1:
				col.put(FILTER, false);
				col.put(SORT, false);
				break;
			case 2:
				col.put(FILTER, false);
				break;
			case 3:
				col.put(SORT, false);
				break;
			}
		}
	}

}
