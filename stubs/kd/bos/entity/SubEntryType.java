// Replaces the platform entity module's runtime type of a sub-entry (rows under an entry row).
package kd.bos.entity;

public class SubEntryType extends EntryType {
}
