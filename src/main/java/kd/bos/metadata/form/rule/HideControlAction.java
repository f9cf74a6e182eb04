/*
 * Turns a hide-controls rule action into a client payload stored under this action's id. Each
 * listed item found in the metadata is sorted by its parent. Items directly under the form become
 * lower-cased keys in the payload list. All other items are grouped per parent key under
 * fieldStates, or under cardStates when the parent is a card entry.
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
 * 隐藏控件
 * 
 */
public class HideControlAction extends FormRuleAction {

	@Override
	public void buildClientAction(FormMetadata metaData, String ruleId,
			Map<String, Object> clientRuleActions) {

		// The map is registered before it is filled, so the p list set at the end is still seen
		// through clientRuleActions.
		Map<String, Object> action = new HashMap<String, Object>();
		action.put("a", "hideControls");
		action.put("r", ruleId);
		clientRuleActions.put(this.getId(), action);

		List<Object> keys = new ArrayList<Object>();
		List<Object> entryList = new ArrayList<Object>();
		List<String> fixedCardCtl = new ArrayList<>(1);
		// Ids with no matching item in the metadata are skipped.
		for (FieldId id : this.fields) {
			ControlAp<?> ap;
			boolean isContain = false;
			ap = metaData.getItem(id.getId());
			if (ap != null) {
				ControlAp<?> parentAp = getParentAp(metaData, ap.getParentId());
				if (!(parentAp instanceof FormAp)) {
					String fieldStates;
					// Bar items whose parent sits in a fixed card row are also listed by their
					// original-case key at the end of p, besides being grouped.
					if (ap instanceof MBarItemAp && MBarItemActionUtil.insideOfFixedCard(metaData, ap.getParentId())){
						fixedCardCtl.add(ap.getKey());
					}
					if (parentAp instanceof CardEntryAp) {
						fieldStates = "cardStates";
					} else {
						fieldStates = "fieldStates";
					}
					String entryKey = parentAp.getKey();
					// Each parent key gets a single group: a later item under the same parent is
					// appended to the existing list, and otherwise a new one-item group is added.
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
		// Items a and b under entry e give p = [top-level keys..., [{e:{fieldStates:[a, b]}}],
		// fixed-card keys...].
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
