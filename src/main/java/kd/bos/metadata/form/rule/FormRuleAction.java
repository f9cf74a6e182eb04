package kd.bos.metadata.form.rule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.metadata.entity.rule.BizRuleAction;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.FormAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.cardentry.CardEntryAp;
import kd.bos.metadata.form.control.EntryAp;

/**
 * 表单规则动作的基类：动作作用于一组控件(fields)，在客户端执行。
 */
public abstract class FormRuleAction extends BizRuleAction {

	private static final long serialVersionUID = 4530166718230613207L;

	/**
	 * 动作作用的控件id
	 */
	protected List<FieldId> fields = new ArrayList<FieldId>();

	@CollectionPropertyAttribute(collectionItemPropertyType = FieldId.class)
	public List<FieldId> getFields() {
		return fields;
	}

	/**
	 * 生成客户端动作，放入clientRuleActions
	 *
	 * @param metaData 表单元数据
	 * @param ruleId 所属规则id
	 * @param clientRuleActions 客户端动作集合
	 */
	public abstract void buildClientAction(FormMetadata metaData, String ruleId, Map<String, Object> clientRuleActions);

	/**
	 * 按idMap重置动作引用的控件id
	 */
	public abstract void resetItemId(Map<String, String> idMap);

	/**
	 * Climbs from parentId past layout containers to the control that owns the rows: an entry grid,
	 * a card entry, or the form. An id that cannot be resolved gives the form's root control.
	 */
	protected ControlAp<?> getParentAp(FormMetadata metaData, String parentId) {
		ControlAp<?> ap = metaData.getItem(parentId);
		// The walk stops at the first FormAp, EntryAp or CardEntryAp. Every other control is a
		// layout container to climb past.
		while (ap != null && !(ap instanceof FormAp) && !(ap instanceof EntryAp) && !(ap instanceof CardEntryAp)) {
			ControlAp<?> parent = metaData.getItem(ap.getParentId());
			// A control whose parent id resolves to itself would loop here forever, so the walk
			// stops and keeps it.
			if (parent == ap) {
				break;
			}
			ap = parent;
		}
		// ap is null when an id along the way is not found in metaData. The form's root control is
		// used then.
		return ap == null ? metaData.getRootAp() : ap;
	}
}
