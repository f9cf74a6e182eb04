// Replaces the platform entity module's runtime type of a sub-entry whose rows form a tree.
package kd.bos.entity;

public class TreeSubEntryType extends SubEntryType {
}
