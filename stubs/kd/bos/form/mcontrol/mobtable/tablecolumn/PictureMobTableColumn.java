// Replaces the platform's runtime picture column of a mobile table.
package kd.bos.form.mcontrol.mobtable.tablecolumn;

public class PictureMobTableColumn extends MobTableColumn {
	private String displayMode;

	public void setDisplayMode(String displayMode) {
		this.displayMode = displayMode;
	}
}
