// Replaces the platform's runtime tree entry grid.
package kd.bos.form.control;

public class TreeEntryGrid extends EntryGrid {
}
