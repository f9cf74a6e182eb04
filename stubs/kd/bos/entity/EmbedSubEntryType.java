// Replaces the platform entity module's runtime type of a sub-entry shown embedded in its entry row.
package kd.bos.entity;

public class EmbedSubEntryType extends SubEntryType {
}
