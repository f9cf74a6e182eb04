/*
 * Turns a hide-fields rule action into a client payload stored under this action's id. Entry
 * fields and card entry fields are grouped per parent entry key. Whole entries are skipped. Every
 * other field found in the metadata becomes a lower-cased top-level key. resetItemId maps stored
 * ids through idMap and keeps ids that have no mapping.
 */
package kd.bos.metadata.form.rule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.cardentry.CardEntryFieldAp;
import kd.bos.metadata.form.control.EntryAp;
import kd.bos.metadata.form.control.EntryFieldAp;

/**
 * 隐藏字段
 * 
 */
public class HideFieldAction extends FormRuleAction {

	@Override
	public void buildClientAction(FormMetadata metaData, String ruleId,
			Map<String, Object> clientRuleActions) {

		Map<String, Object> action = new HashMap<String, Object>();
		action.put("a", "hideFields");
		action.put("r", ruleId);
		clientRuleActions.put(this.getId(), action);

		// keys collects top-level field keys; entryList gathers one map per parent entry, and is
		// appended as the last element of p.
		List<Object> keys = new ArrayList<Object>();
		List<Object> entryList = new ArrayList<Object>();
		for (FieldId id : this.fields) {
			ControlAp<?> ap;

			boolean isContain = false;

			ap = metaData.getItem(id.getId());
			if (ap != null) {
				// The state list name comes from the field's own type, fieldStates for entry
				// fields and cardStates for card entry fields, not from the parent's type.
				if (ap instanceof EntryFieldAp || ap instanceof CardEntryFieldAp) {
					String fieldStates;
					if (ap instanceof EntryFieldAp) {
						fieldStates = "fieldStates";
					} else {
						fieldStates = "cardStates";
					}
					ControlAp<?> parentAp = getParentAp(metaData, ap.getParentId());
					String entryKey = parentAp.getKey();

					// Only the first group matching entryKey receives the key, so each parent
					// entry appears once in entryList.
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
						// 如果存在就在该元素添加子字段key,添加失败，说明这个字段对应的子表没有存在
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

				} else if (ap instanceof EntryAp) {
					// Entry controls themselves are not hidden by this action and are left out of
					// the payload.
					continue;
				} else {
					keys.add(ap.getKey().toLowerCase());
				}
			} else {
				continue;
			}

		}
		// Fields x at the top and y, z in entry e give p = [x, [{e:{fieldStates:[y, z]}}]].
		keys.add(entryList);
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
