// Replaces the platform entity module's runtime type of a sub-entry stored as JSON in a column of its entry.
package kd.bos.entity;

public class JsonSubEntryType extends SubEntryType {
}
