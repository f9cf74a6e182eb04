// Replaces the platform's runtime tree sub-entry grid.
package kd.bos.form.control;

public class TreeSubEntryGrid extends SubEntryGrid {
}
