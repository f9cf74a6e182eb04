// Replaces the platform's design-time metadata service: custom DAO plug-ins are registered by setting.
package kd.bos.service.metadata.design;

import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;

/**
 * A model type's custom metadata DAO plug-in is the class named by the system property
 * metadata.daoplugin.&lt;modelTypeId&gt;; without it the model type has none.
 */
public class DesignMetadataServiceImpl implements DesignMetadataService {
	@Override
	public Object getCustomMetadataDaoPlugIn(String modelTypeId) {
		String className = System.getProperty("metadata.daoplugin." + modelTypeId);
		if (className == null || className.trim().isEmpty()) {
			return null;
		}
		try {
			return Class.forName(className.trim()).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new KDException(e, BosErrorCode.bOS, "cannot create metadata DAO plug-in " + className);
		}
	}
}
