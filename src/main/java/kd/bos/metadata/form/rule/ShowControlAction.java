/*
 * Turns this rule's field ids into a client-side "showControls" action and stores it in the
 * caller's map under this action's id. Controls whose parent is the form go into the parameter
 * list as lowercase keys. Controls under any other parent are grouped into per-parent maps under
 * "cardStates" or "fieldStates". resetItemId remaps the stored ids so later lookups in metaData
 * still match.
 */
package kd.bos.metadata.form.rule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.FormAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.cardentry.CardEntryAp;
import kd.bos.metadata.form.mcontrol.MBarItemAp;

public class ShowControlAction extends FormRuleAction {
	
	@Override
	public void buildClientAction(FormMetadata metaData, String ruleId, Map<String, Object> clientRuleActions) {
		Map<String,Object> action = new HashMap<>();
		action.put("a","showControls");
		action.put("r", ruleId);
		// The action is registered before "p" is set, so the caller's map holds the same object
		// that is completed at the end.
		clientRuleActions.put(getId(), action);
		List<Object> keys = new ArrayList<>();
		List<Object> entryList = new ArrayList<>();
		// Keys of bar items inside a fixed card are kept in their original case and appended after
		// the grouped entries.
		List<String> fixedCardCtl = new ArrayList<>(1);
		for(FieldId id : fields) {
			boolean isContain = false;
			ControlAp<?> ap = metaData.getItem(id.getId());
			if(ap != null) {
				ControlAp<?> parentAp = getParentAp(metaData,ap.getParentId());
				if(!(parentAp instanceof FormAp)){
					if(ap instanceof MBarItemAp && MBarItemActionUtil.insideOfFixedCard(metaData,ap.getParentId())) {
						fixedCardCtl.add(ap.getKey());
					}
					// The state name follows the parent's type, so one parent key always maps to
					// the same list name.
					String fieldStates = (parentAp instanceof CardEntryAp) ? "cardStates":"fieldStates";
					String entryKey = parentAp.getKey();
					// group field keys by their parent entry
					if(!entryList.isEmpty()) {
						// Linear search: the first group map containing entryKey receives the key,
						// and the loop stops there.
						for(Object map : entryList) {
							Map<String, Object> m = (Map<String, Object>) map;
							if(!m.containsKey(entryKey)) {
								continue;
							}
							Map<String, Object> fieldMap = (Map<String, Object>) m.get(entryKey);
							List<Object> entryFieldKeys = (List<Object>)fieldMap.get(fieldStates);
							entryFieldKeys.add(ap.getKey().toLowerCase());
							isContain = true;
							break;
						}
						// No group matched, so a new single-key group is appended.
						if(!isContain) {
							List<Object> entryFieldKeys = new ArrayList<>();
							entryFieldKeys.add(ap.getKey().toLowerCase());
							Map<String, Object> fieldMap = new HashMap<>();
							Map<String, Object> entryMap = new HashMap<>();
							fieldMap.put(fieldStates, entryFieldKeys);
							entryMap.put(entryKey, fieldMap);
							entryList.add(entryMap);
						}
						continue;
					}
					List<Object> entryFieldKeys = new ArrayList<>();
					entryFieldKeys.add(ap.getKey().toLowerCase());
					Map<String, Object> fieldMap = new HashMap<>();
					Map<String, Object> entryMap = new HashMap<>();
					fieldMap.put(fieldStates, entryFieldKeys);
					entryMap.put(entryKey,fieldMap);
					entryList.add(entryMap);
				}
				else {
					keys.add(ap.getKey().toLowerCase());
				}
			}
		}	
		// For example, field a on the form and fields b and c in entry "e" give ["a",
		// [{"e":{"fieldStates":["b","c"]}}]]; the group list is added even when it is empty.
		keys.add(entryList);
		keys.addAll(fixedCardCtl);
		action.put("p", keys);
		
	}
	
	@Override
	public void resetItemId(Map<String, String> idMap) {
		// Ids missing from idMap stay unchanged; matching FieldId objects are updated in place.
		for(FieldId id : this.fields) {
			if(idMap.containsKey(id.getId())) {
				id.setId(idMap.get(id.getId()));
			}
		}
	}
}
