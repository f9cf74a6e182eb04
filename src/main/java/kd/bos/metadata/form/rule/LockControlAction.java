/*
 * Turns a lock-controls rule action into a client payload stored under this action's id. Items
 * placed directly on the form become lower-cased keys in p. Items under any other parent are
 * grouped by parent key into cardStates for card entries and fieldStates otherwise. Bar items
 * whose parent sits in a fixed card row are also appended in original case after the groups.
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

/**
 * 锁定控件
 * 
 */
public class LockControlAction extends FormRuleAction {

	@Override
	public void buildClientAction(FormMetadata metaData, String ruleId,
			Map<String, Object> clientRuleActions) {

		Map<String, Object> action = new HashMap<String, Object>();
		action.put("a", "lockControls");
		action.put("r", ruleId);
		// Registered before filling, so the later put of p is visible through clientRuleActions.
		clientRuleActions.put(this.getId(), action);

		List<Object> keys = new ArrayList<Object>();
		List<Object> entryList = new ArrayList<Object>();
		List<String> fixedCardCtl = new ArrayList<>(1);
		for (FieldId id : this.fields) {
			ControlAp<?> ap;
			boolean isContain = false;

			// Ids unknown to the metadata are skipped without error.
			ap = metaData.getItem(id.getId());
			if (ap != null) {
				ControlAp<?> parentAp = getParentAp(metaData, ap.getParentId());
				// The choice rests on the parent's type, not the item's, so a plain control inside
				// a panel is grouped under the panel key.
				if (!(parentAp instanceof FormAp)) {
					String fieldStates;
					// The bar item still gets its grouped entry too, so it appears twice in p, in
					// lower case within its group and in original case at the end.
					if (ap instanceof MBarItemAp && MBarItemActionUtil.insideOfFixedCard(metaData, ap.getParentId())){
						fixedCardCtl.add(ap.getKey());
					}
					if (parentAp instanceof CardEntryAp) {
						fieldStates = "cardStates";
					} else {
						fieldStates = "fieldStates";
					}
					String entryKey = parentAp.getKey();
					// Looks for an existing group with this parent key and appends to it; when
					// none is found, a new single-key group is added.
					if (!entryList.isEmpty()) {
						for (Object map : entryList) {
							Map<String, Object> m = (Map<String, Object>) map;
							if (m.containsKey(entryKey)) {
								Map<String, Object> fieldMap = (Map<String, Object>) m.get(entryKey);
								List<Object> entryFieldKeys = (List<Object>) fieldMap.get(fieldStates);
								entryFieldKeys.add(ap.getKey().toLowerCase());
								isContain = true;
								break;
							}
						}
						if (!isContain) {
							List<Object> entryFieldKeys = new ArrayList<Object>();
							entryFieldKeys.add(ap.getKey().toLowerCase());
							Map<String, Object> fieldMap = new HashMap<>();
							Map<String, Object> entryMap = new HashMap<>();
							fieldMap.put(fieldStates, entryFieldKeys);
							entryMap.put(entryKey, fieldMap);
							entryList.add(entryMap);
						}
					} else {
						List<Object> entryFieldKeys = new ArrayList<Object>();
						entryFieldKeys.add(ap.getKey().toLowerCase());
						Map<String, Object> fieldMap = new HashMap<>();
						Map<String, Object> entryMap = new HashMap<>();
						fieldMap.put(fieldStates, entryFieldKeys);
						entryMap.put(entryKey, fieldMap);
						entryList.add(entryMap);
					}

				} else {
					keys.add(ap.getKey().toLowerCase());
				}
			} else {
				continue;
			}

		}
		// Order is top-level keys, then the grouped list as one element, then the fixed-card bar
		// item keys.
		keys.add(entryList);
		keys.addAll(fixedCardCtl);
		action.put("p", keys);
	}

	@Override
	public void resetItemId(Map<String, String> idMap) {
		for (FieldId id : this.fields) {
			if(idMap.containsKey(id.getId())){
				id.setId(idMap.get(id.getId()));
			}
		}
	}

}
