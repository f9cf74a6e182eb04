// Replaces the platform entity module's interface of runtime properties that stand for a designed field.
package kd.bos.entity.property;

public interface IFieldHandle {
	/** The field's feature bits (copyable, importable, exportable, ...). */
	long getFeatures();

	void setFeatures(long features);
}
