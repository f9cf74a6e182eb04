// Replaces the platform entity module's report column: the key, caption, type, format and look of one column of a report list.
package kd.bos.entity.report;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.Tips;

public class ReportColumn {
	private String fieldKey;
	private LocaleString caption;
	private String fieldType = "text";
	private LocaleString width;
	private int scale;
	private String dateIndex;
	private String displayProp;
	private String refBasedataProp;
	private String entityId;
	private String currencyField;
	private String measureUnitField;
	private int checkBoxReportShowStyle;
	private String oTitleReport;
	private String xTitleReport;
	private boolean picture;
	private boolean needFormat;
	private boolean zeroShow;
	private Tips ctlTips;
	private boolean hide;
	private boolean hyperlink;
	private boolean freeze;
	private String tableHeaderCellBackColor;
	private ColumnStyle style;

	public String getFieldKey() {
		return fieldKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public LocaleString getCaption() {
		return caption;
	}

	public void setCaption(LocaleString caption) {
		this.caption = caption;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public LocaleString getWidth() {
		return width;
	}

	public void setWidth(LocaleString width) {
		this.width = width;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	/** Name of the data-source column the values are read from, in lower case. */
	public String getDateIndex() {
		return dateIndex;
	}

	public void setDateIndex(String dateIndex) {
		this.dateIndex = dateIndex;
	}

	public String getDisplayProp() {
		return displayProp;
	}

	public void setDisplayProp(String displayProp) {
		this.displayProp = displayProp;
	}

	public String getRefBasedataProp() {
		return refBasedataProp;
	}

	public void setRefBasedataProp(String refBasedataProp) {
		this.refBasedataProp = refBasedataProp;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getCurrencyField() {
		return currencyField;
	}

	public void setCurrencyField(String currencyField) {
		this.currencyField = currencyField;
	}

	public String getMeasureUnitField() {
		return measureUnitField;
	}

	public void setMeasureUnitField(String measureUnitField) {
		this.measureUnitField = measureUnitField;
	}

	public int getCheckBoxReportShowStyle() {
		return checkBoxReportShowStyle;
	}

	public void setCheckBoxReportShowStyle(int checkBoxReportShowStyle) {
		this.checkBoxReportShowStyle = checkBoxReportShowStyle;
	}

	/** Title shown for a ticked check box. */
	public String getOTitleReport() {
		return oTitleReport;
	}

	public void setOTitleReport(String oTitleReport) {
		this.oTitleReport = oTitleReport;
	}

	/** Title shown for an unticked check box. */
	public String getXTitleReport() {
		return xTitleReport;
	}

	public void setXTitleReport(String xTitleReport) {
		this.xTitleReport = xTitleReport;
	}

	public boolean isPicture() {
		return picture;
	}

	public void setPicture(boolean picture) {
		this.picture = picture;
	}

	public boolean isNeedFormat() {
		return needFormat;
	}

	public void setNeedFormat(boolean needFormat) {
		this.needFormat = needFormat;
	}

	public boolean isZeroShow() {
		return zeroShow;
	}

	public void setZeroShow(boolean zeroShow) {
		this.zeroShow = zeroShow;
	}

	public Tips getCtlTips() {
		return ctlTips;
	}

	public void setCtlTips(Tips ctlTips) {
		this.ctlTips = ctlTips;
	}

	/** Whether the column starts hidden. */
	public boolean isHide() {
		return hide;
	}

	public void setHide(boolean hide) {
		this.hide = hide;
	}

	public boolean isHyperlink() {
		return hyperlink;
	}

	public void setHyperlink(boolean hyperlink) {
		this.hyperlink = hyperlink;
	}

	public boolean isFreeze() {
		return freeze;
	}

	public void setFreeze(boolean freeze) {
		this.freeze = freeze;
	}

	public String getTableHeaderCellBackColor() {
		return tableHeaderCellBackColor;
	}

	public void setTableHeaderCellBackColor(String tableHeaderCellBackColor) {
		this.tableHeaderCellBackColor = tableHeaderCellBackColor;
	}

	public ColumnStyle getStyle() {
		return style;
	}

	public void setStyle(ColumnStyle style) {
		this.style = style;
	}
}
