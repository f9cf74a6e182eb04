// Replaces the platform entity module's report column of a flex field, shown split into its dimensions or not.
package kd.bos.entity.report;

public class FlexReportColumn extends ReportColumn {
	private boolean needSplit;
	private String flexMaxShow;
	private boolean defaultSplit;

	public boolean isNeedSplit() {
		return needSplit;
	}

	public void setNeedSplit(boolean needSplit) {
		this.needSplit = needSplit;
	}

	public String getFlexMaxShow() {
		return flexMaxShow;
	}

	public void setFlexMaxShow(String flexMaxShow) {
		this.flexMaxShow = flexMaxShow;
	}

	public boolean isDefaultSplit() {
		return defaultSplit;
	}

	public void setDefaultSplit(boolean defaultSplit) {
		this.defaultSplit = defaultSplit;
	}
}
