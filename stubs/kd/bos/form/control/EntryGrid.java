// Replaces the platform's runtime entry grid, bound to an entry of the entity.
package kd.bos.form.control;

import java.util.List;
import java.util.Map;

/**
 * Each setter only stores its argument in a private field with no getter, so the paging, freezing
 * and column settings have no effect here.
 */
public class EntryGrid extends AbstractGrid {
	private String entryKey;
	private boolean splitPage;
	private String toolbarLocation;
	private int pageRow;
	private String maxPageRow;
	private int ruleCount;
	private List<String> subEntryGrids;
	private String pageType;
	private boolean sumWithFilter;
	private List<Map<String, String>> freezeList;
	private List<Map<String, String>> initField;
	private String columnWidthStyle;

	public void setEntryKey(String entryKey) {
		this.entryKey = entryKey;
	}

	public void setSplitPage(boolean splitPage) {
		this.splitPage = splitPage;
	}

	public void setToolbarLocation(String toolbarLocation) {
		this.toolbarLocation = toolbarLocation;
	}

	public void setPageRow(int pageRow) {
		this.pageRow = pageRow;
	}

	public void setMaxPageRow(String maxPageRow) {
		this.maxPageRow = maxPageRow;
	}

	public void setRuleCount(int ruleCount) {
		this.ruleCount = ruleCount;
	}

	public void setSubEntryGrids(List<String> subEntryGrids) {
		this.subEntryGrids = subEntryGrids;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	public void setSumWithFilter(boolean sumWithFilter) {
		this.sumWithFilter = sumWithFilter;
	}

	public void setFreezeList(List<Map<String, String>> freezeList) {
		this.freezeList = freezeList;
	}

	public void setInitField(List<Map<String, String>> initField) {
		this.initField = initField;
	}

	public void setColumnWidthStyle(String columnWidthStyle) {
		this.columnWidthStyle = columnWidthStyle;
	}
}
