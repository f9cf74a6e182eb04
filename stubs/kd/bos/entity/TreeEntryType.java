// Replaces the platform entity module's runtime type of an entry whose rows form a tree.
package kd.bos.entity;

public class TreeEntryType extends EntryType {
}
