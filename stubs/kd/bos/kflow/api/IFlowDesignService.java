// Replaces the platform's flow-design service interface: references from forms to flows.
package kd.bos.kflow.api;

import java.util.List;
import java.util.Map;

public interface IFlowDesignService {
	/** Removes the references with these ids. */
	void deleteReference(Object[] ids);

	/** Stores one reference a map; the map's "flowRule" holds the rule that refers to the flow. */
	void batchCreateReference(List<Map<String, Object>> references);
}
