// Replaces the platform's runtime mobile table.
package kd.bos.form.mcontrol.mobtable;

import java.util.List;
import java.util.Map;

import kd.bos.form.container.Container;

/**
 * Setters only store the table settings; nothing here reads them.
 */
public class MobTable extends Container {
	private boolean showSeq;
	private Map<String, Object> mobTableDataSource;
	private String mobTableType;
	private List<Map<String, String>> freezeList;

	public void setShowSeq(boolean showSeq) {
		this.showSeq = showSeq;
	}

	public void setMobTableDataSource(Map<String, Object> mobTableDataSource) {
		this.mobTableDataSource = mobTableDataSource;
	}

	public void setMobTableType(String mobTableType) {
		this.mobTableType = mobTableType;
	}

	public void setFreezeList(List<Map<String, String>> freezeList) {
		this.freezeList = freezeList;
	}
}
