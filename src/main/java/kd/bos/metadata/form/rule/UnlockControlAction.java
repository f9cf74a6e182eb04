/*
 * Builds an "unlockControls" client action from this rule's field ids and places it in the
 * caller's map under this action's id. Form-level controls are listed directly as lowercase keys.
 * Controls in other containers are collected per container key, under "cardStates" for card
 * entries and "fieldStates" otherwise. resetItemId swaps stored ids through a mapping.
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

public class UnlockControlAction extends FormRuleAction{

	@Override
	public void buildClientAction(FormMetadata metaData, String ruleId, Map<String, Object> clientRuleActions) {
		Map<String,Object> action = new HashMap<>();
		action.put("a","unlockControls");
		action.put("r", ruleId);
		// The map is stored here and filled with "p" later, so the registered action ends up
		// complete.
		clientRuleActions.put(getId(), action);
		List<Object> keys = new ArrayList<>();
		List<Object> entryList = new ArrayList<>();
		// Holds bar item keys found inside a fixed card; they go at the end of the parameter list
		// without lowercasing.
		List<String> fixedCardCtl = new ArrayList<>(1);
		for(FieldId id : fields) {
			boolean isContain = false;
			ControlAp<?> ap = metaData.getItem(id.getId());
			if(ap != null) {
				ControlAp<?> parentAp = getParentAp(metaData,ap.getParentId());
				// Controls whose parent is not the form are grouped under that parent's key
				// instead of the flat list.
				if(!(parentAp instanceof FormAp)){
					if(ap instanceof MBarItemAp && MBarItemActionUtil.insideOfFixedCard(metaData,ap.getParentId())) {
						fixedCardCtl.add(ap.getKey());
					}
					String fieldStates = (parentAp instanceof CardEntryAp) ? "cardStates":"fieldStates";
					String entryKey = parentAp.getKey();
					// group field keys by their parent entry
					if(!entryList.isEmpty()) {
						// The existing group for this parent gets the key, and the search ends at
						// the first match.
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
						// A parent seen for the first time starts a new group holding just this
						// key.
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
					// Reached only while entryList is empty, creating its first group with the
					// same shape.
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
		// The parameter list is ordered: form-level keys, then the one list of groups, then the
		// fixed-card keys.
		keys.add(entryList);
		keys.addAll(fixedCardCtl);
		action.put("p", keys);
		
	}

	@Override
	public void resetItemId(Map<String, String> idMap) {
		// Mutates each matching FieldId directly; ids not present in idMap are kept.
		for(FieldId id : this.fields) {
			if(idMap.containsKey(id.getId())) {
				id.setId(idMap.get(id.getId()));
			}
		}
	}
}
