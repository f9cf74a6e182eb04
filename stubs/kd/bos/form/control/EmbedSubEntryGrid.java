// Replaces the platform's runtime embedded sub-entry grid.
package kd.bos.form.control;

public class EmbedSubEntryGrid extends SubEntryGrid {
}
