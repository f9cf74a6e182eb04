// Replaces the platform entity module's report column of pictures.
package kd.bos.entity.report;

public class PictureReportColumn extends ReportColumn {
	private boolean entryLockPreview;

	/** Whether the picture preview is locked in the report rows. */
	public boolean isEntryLockPreview() {
		return entryLockPreview;
	}

	public void setEntryLockPreview(boolean entryLockPreview) {
		this.entryLockPreview = entryLockPreview;
	}
}
