// Replaces the platform entity module's runtime type of a link entry (the source rows a bill row was made from).
package kd.bos.entity;

public class LinkEntryType extends EntryType {
}
