package kd.bos.metadata.dao;

import java.util.Map;

import kd.bos.dataentity.serialization.DcJsonSerializer;
import kd.bos.metadata.domainmodel.DomainModelBinder;
import kd.bos.metadata.domainmodel.DomainModelType;
import kd.sdk.annotation.SdkPublic;

/**
 * Serializer of the metadata of one model type. Element names are bound through a
 * DomainModelBinder over that model type, which getBinder returns for callers that set its
 * language or flags.
 */
@SdkPublic
public class MetadataSerializer extends AbstractMetadataSerializer {

	public MetadataSerializer(String modelType) {
		// The binder is made once here, and getBinder hands out this same instance, so settings
		// made on it apply to every later serializeToMap.
		setBinder(new DomainModelBinder(DomainModelType.getDomainModelType(modelType, false)));
	}

	/**
	 * The whole metadata as a map, without a base object. Each call builds a new JSON serializer
	 * over this binder.
	 */
	public Map<String, Object> serializeToMap(Object metadata) {
		DcJsonSerializer ser = new DcJsonSerializer(getBinder());
		return ser.serializeToMap(metadata, null);
	}
}
