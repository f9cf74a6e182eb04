// Replaces the platform's design-time metadata service interface.
package kd.bos.service.metadata.design;

public interface DesignMetadataService {
	/** The metadata DAO plug-in registered for the model type, or null when there is none. */
	Object getCustomMetadataDaoPlugIn(String modelTypeId);
}
