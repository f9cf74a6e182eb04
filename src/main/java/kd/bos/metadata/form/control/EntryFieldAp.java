/*
 * Turns the design-time settings of one entry list column into client output. Annotated getters
 * expose each setting as a simple property, some with declared defaults that match the field
 * initialisers. createRuntimeControl copies the summary, voucher and split settings onto the
 * editor built by the parent class. createControl adds width and the update-event flag to the
 * parent's control map. createColumns builds one column map with short keys, mostly writing
 * optional keys only when they differ from their defaults, and returns it in a list so the
 * container and group classes can append it to their children.
 */
package kd.bos.metadata.form.control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.field.AmountEdit;
import kd.bos.form.field.DecimalEdit;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.FlexEdit;
import kd.bos.metadata.entity.businessfield.PriceField;
import kd.sdk.annotation.SdkPublic;

/**
 * 普通列表字段(字段或系统列)
 */
@SdkPublic
public class EntryFieldAp extends FieldAp {

	private static final String DEFAULT = "default";

	/**
	 * A nonzero value is written as "sum" by createColumns and is always copied to DecimalEdit
	 * editors.
	 */
	private int summary;// 分录汇总

	private boolean voucherEditor;// 凭证录入

	private boolean freeze;// 是否启用冻结列

	private String dataSourceField;// 数据源返回字段

	/**
	 * Starts true to match its declared default; createColumns writes "fu" only when this is
	 * false, while createControl always writes it.
	 */
	private boolean fireUpdEvt = true;// 编辑control是否触发update事件

	private String oTitleReport;// 用于分录报表类控件标题

	private String xTitleReport;// 用于分录报表类控件标题

	private int checkBoxReportShowStyle;// 用于CheckBoxRport类控件标题样式

	private boolean hideFieldTitle;// 是否隐藏字段标题

	private String tableHeaderCellBackColor;// 分录头项背景色

	@SimplePropertyAttribute
	public int getSummary() {
		return summary;
	}

	public void setSummary(int summary) {
		this.summary = summary;
	}

	@SimplePropertyAttribute(name = "VoucherEditor")
	public boolean isVoucherEditor() {
		return voucherEditor;
	}

	public void setVoucherEditor(boolean isVoucherEditor) {
		this.voucherEditor = isVoucherEditor;
	}

	@SimplePropertyAttribute(name = "Freeze")
	public boolean isFreeze() {
		return freeze;
	}

	public void setFreeze(boolean isFreeze) {
		this.freeze = isFreeze;
	}

	@SimplePropertyAttribute(name = "DataSourceField")
	public String getDataSourceField() {
		return dataSourceField;
	}

	public void setDataSourceField(String dataSourceField) {
		this.dataSourceField = dataSourceField;
	}

	@Override
	@SimplePropertyAttribute(name = "FireUpdEvt")
	@DefaultValueAttribute("true")
	public boolean isFireUpdEvt() {
		return fireUpdEvt;
	}

	@Override
	public void setFireUpdEvt(boolean fireUpdEvt) {
		this.fireUpdEvt = fireUpdEvt;
	}

	@SimplePropertyAttribute(name = "HideFieldTitle")
	public boolean isHideFieldTitle() {
		return hideFieldTitle;
	}

	public void setHideFieldTitle(boolean isHideFieldTitle) {
		this.hideFieldTitle = isHideFieldTitle;
	}

	@SimplePropertyAttribute
	public String getOTitleReport() {
		return oTitleReport;
	}

	public void setOTitleReport(String oTitleReport) {
		this.oTitleReport = oTitleReport;
	}

	@SimplePropertyAttribute
	public String getXTitleReport() {
		return xTitleReport;
	}

	public void setXTitleReport(String xTitleReport) {
		this.xTitleReport = xTitleReport;
	}

	@SimplePropertyAttribute
	public int getCheckBoxReportShowStyle() {
		return checkBoxReportShowStyle;
	}

	public void setCheckBoxReportShowStyle(int checkBoxReportShowStyle) {
		this.checkBoxReportShowStyle = checkBoxReportShowStyle;
	}

	private boolean isNeedSplit = false;

	@SimplePropertyAttribute(name = "NeedSplit")
	@DefaultValueAttribute("false")
	public boolean isNeedSplit() {
		return isNeedSplit;
	}

	public void setNeedSplit(boolean isNeedSplit) {
		this.isNeedSplit = isNeedSplit;
	}

	private boolean showHeaderCheckbox = false;

	/**
	 * Held as a string, and its "40" initialiser matches the default declared on its getter.
	 */
	private String flexMaxShow = "40";

	@SimplePropertyAttribute(name = "FlexMaxShow")
	@DefaultValueAttribute("40")
	public String getFlexMaxShow() {
		return flexMaxShow;
	}

	public void setFlexMaxShow(String flexMaxShow) {
		this.flexMaxShow = flexMaxShow;
	}

	/**
	 * Starts true; createRuntimeControl passes it on to FlexEdit editors only when it is false.
	 */
	private boolean defaultSplit = true;

	@SimplePropertyAttribute(name = "DefaultSplit")
	@DefaultValueAttribute("true")
	public boolean isDefaultSplit() {
		return defaultSplit;
	}

	public void setDefaultSplit(boolean defaultSplit) {
		this.defaultSplit = defaultSplit;
	}

	@SimplePropertyAttribute(name = "ShowHeaderCheckbox")
	public boolean isShowHeaderCheckbox() {
		return showHeaderCheckbox;
	}

	public void setShowHeaderCheckbox(boolean showHeaderCheckbox) {
		this.showHeaderCheckbox = showHeaderCheckbox;
	}

	@Override
	@SimplePropertyAttribute(name = "TableHeaderCellBackColor")
	public String getTableHeaderCellBackColor() {
		return tableHeaderCellBackColor;
	}

	@Override
	public void setTableHeaderCellBackColor(String tableHeaderCellBackColor) {
		this.tableHeaderCellBackColor = tableHeaderCellBackColor;
	}

	@Override
	public FieldEdit createRuntimeControl() {
		FieldEdit fieldEdit = super.createRuntimeControl();

		// Each setting goes only to the editor type that carries it, and any other FieldEdit is
		// returned as the parent built it.
		if (fieldEdit instanceof DecimalEdit) {
			((DecimalEdit) fieldEdit).setSummary(this.summary);
		}
		if (fieldEdit instanceof AmountEdit) {
			// The flag is pushed only when true, so a false value leaves the editor's own setting
			// alone.
			if (this.isVoucherEditor()) {
				((AmountEdit) fieldEdit).setVoucherEditor(this.isVoucherEditor());
			}
		}
		if (fieldEdit instanceof FlexEdit) {
			((FlexEdit) fieldEdit).setNeedSplit(this.isNeedSplit());
			// Only a false value is pushed, which leaves the editor's own default split setting in
			// place otherwise.
			if (!this.isDefaultSplit()) {
				((FlexEdit) fieldEdit).setDefaultSplit(this.isDefaultSplit());
			}
		}
		return fieldEdit;
	}

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		// A null width is left out of the map, so the client keeps its own width.
		if (this.getWidth() != null) {
			ctl.put("w", this.getWidth());
		}
		// Unlike createColumns, this always writes "fu", whether it is true or false.
		ctl.put("fu", this.fireUpdEvt);
		return ctl;
	}

	/**
	 * Returns a list that holds exactly one column map. EntryFieldGroupAp then adds filter and
	 * sort flags to that first element.
	 */
	public List<Object> createColumns() {
		Map<String, Object> col = new HashMap<>(16);
		// The lowercased key becomes the column's data index. A column with no field gets neither
		// this index nor an editor.
		if (this.getField() != null) {
			col.put("dataIndex", this.getKey().toLowerCase());
		}
		if (this.getField() instanceof PriceField) {
			col.put("roundMethod", "1");
		}
		col.put("header", this.getName());
		if (this.getWidth() != null) {
			col.put("w", this.getWidth());
		}
		// The alignment "default" is left out, so only explicit alignments reach the client.
		if (!"default".equals(this.getTextAlign())) {
			col.put("text-align", this.getTextAlign());
		}

		// Zero means no summary, so "sum" appears only for nonzero modes.
		if (this.getSummary() != 0) {
			col.put("sum", this.getSummary());
		}
		if (this.isHyperlink()) {
			col.put("ln", Boolean.valueOf(true));
		}
		if (this.isVoucherEditor()) {
			col.put("isVoucherEditor", true);
		}
		// The lock and "l" entries are always written, as the number that the parent's
		// getLockValue derives from the lock setting.
		int lo = this.getLockValue(this.getLock());
		col.put("l", Integer.valueOf(lo));

		// An invisible column is forced to 0, and the container and group classes skip any item
		// whose visible value is 0.
		if (this.isInvisible()) {
			col.put("vi", Integer.valueOf(0));
		} else {
			col.put("vi", Integer.valueOf(this.getVisibleValue()));
		}
		// Size 12 counts as the default and is omitted; a size of 14 would be written as "fs": 14.
		if (this.getFontSize() != 12) {
			col.put("fs", Integer.valueOf(this.getFontSize()));
		}
		if (StringUtils.isNotBlank(this.getForeColor())) {
			col.put("fc", this.getForeColor());
		}
		if (StringUtils.isNotBlank(this.getBackColor())) {
			col.put("bc", this.getBackColor());
		}
		// The editor map comes from the inherited createEditor and is nested under "editor".
		if (this.getField() != null) {
			Map<String, Object> ctl = this.createEditor();
			col.put("editor", ctl);
		}
		if (getCtlTips() != null) {
			col.put("tips", getCtlTips());
		}
		// Written only as false, because the client reads a missing key as true.
		if (!this.isFireUpdEvt()) {
			col.put("fu", this.fireUpdEvt);
		}
		if (this.isHideFieldTitle()) {
			col.put("hft", hideFieldTitle);
		}
		if (this.isShowHeaderCheckbox()) {
			col.put("headerCheckbox", true);
		}
		if (StringUtils.isNotBlank(this.getTableHeaderCellBackColor())) {
			col.put("thcb", getTableHeaderCellBackColor());
		}
		List<Object> cols = new ArrayList<Object>();
		cols.add(col);
		return cols;
	}

}
