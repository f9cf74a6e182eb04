// Replaces the platform's runtime sub-entry grid.
package kd.bos.form.control;

public class SubEntryGrid extends EntryGrid {
}
