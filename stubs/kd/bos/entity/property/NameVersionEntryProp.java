// Replaces the platform entity module's property holding the names a base data row had before.
package kd.bos.entity.property;

public class NameVersionEntryProp extends EntryProp {
}
