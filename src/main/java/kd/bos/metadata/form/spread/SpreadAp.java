package kd.bos.metadata.form.spread;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.spread.Spread;
import kd.bos.metadata.form.ContainerAp;
import kd.sdk.annotation.SdkPublic;

/**
 * Spread控件元数据。<br>
 * Spread metadata.
 * 
 */
@SdkPublic
public class SpreadAp extends ContainerAp<Spread> {

	/**
	 * Starts true to match the "true" default declared on its getter. The other two flags start
	 * false, which matches their declared defaults.
	 */
	private boolean showEditToolBar = true;
	private boolean supportMultipleTab;
	private boolean exportExcel;

	/**
	 * 是否显示表单自带的工具条。<br>
	 * whether show the compound toolbar of the form or not.
	 * @return true/false
	 */
	@SimplePropertyAttribute(name = "ShowEditToolBar")
	@DefaultValueAttribute("true")
	public boolean isShowEditToolBar() {
		return this.showEditToolBar;
	}

	/**
	 * 设置是否显示表单自带的工具条。<br>
	 * set whether show the compound toolbar of the form or not.
	 * @param showToolBar  是否显示表单自带的工具条 / whether show the compound toolbar of the form or not 
	 */
	public void setShowEditToolBar(boolean showToolBar) {
		this.showEditToolBar = showToolBar;
	}

	/**
	 * 是否多工作表
	 * @return
	 */
	@SimplePropertyAttribute(name = "SupportMultipleTab")
	@DefaultValueAttribute("false")
	public boolean isSupportMultipleTab() {
		return supportMultipleTab;
	}

	/**
	 * 设置是否多工作表
	 * @param supportMultipleTab 
	 */
	public void setSupportMultipleTab(boolean supportMultipleTab) {
		this.supportMultipleTab = supportMultipleTab;
	}

	/**
	 * 是否支持工具条菜单【导出excel】
	 * @return
	 */
	@SimplePropertyAttribute(name = "ExportExcel")
	@DefaultValueAttribute("false")
	public boolean isExportExcel() {
		return exportExcel;
	}

	/**
	 * 是否支持工具条菜单【导出excel】
	 * @param exportExcel
	 */
	public void setExportExcel(boolean exportExcel) {
		this.exportExcel = exportExcel;
	}

	/**
	 * Adds the spread flags to the container's map under the short keys "setb" (edit toolbar),
	 * "ee" (Excel export) and "smt" (multiple sheets). Renaming a key changes the name the flag is
	 * sent under.
	 */
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "spread");
		ctl.put("setb", this.isShowEditToolBar());
		ctl.put("ee", this.isExportExcel());
		ctl.put("smt", this.isSupportMultipleTab());
		return ctl;
	}

	/**
	 * Every call builds a new Spread.
	 */
	protected Spread createRuntimeControl() {
		return new Spread();
	}

}
