/*
 * Describes a flat, tile-style entry panel built on the flex panel. createControl keeps every key
 * FlexPanelAp writes, replaces type with "tiledView", and adds an outline made of the sequence
 * column plus one summary field. Child controls come from its own createChildControls, which lists
 * only items that are visible and not hidden.
 */
package kd.bos.metadata.form.container;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.collap.FieldId;
import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

/**
 * @KSClass 平面卡片分录
 * 
 */
@KSObject(name = "GridFlatPanelAp")
@SdkPublic
public class GridFlatPanelAp extends FlexPanelAp {

    /**
     * Starts as an empty list, so getFlatSummaryField returns non-null unless setFlatSummaryField
     * is given null.
     */
    private List<FieldId> flatSummaryField = new ArrayList<FieldId>();

	@SuppressWarnings("Duplicates")
	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "tiledView");
		// Stays empty when no summary field is set, so outlineField always has exactly two
		// entries.
		String summaryField = "";
		if(this.getFlatSummaryField()!= null && this.getFlatSummaryField().size()>0)
			summaryField = this.getFlatSummaryField().get(0).getKey();
		// Only the first summary field's key is used. For example, fields keyed "amount" and "qty"
		// give {"seq","amount"}, while an empty or null list gives {"seq",""}.
		String[] outlineField = {"seq",summaryField};
		ctl.put("outlineField",outlineField);
		return ctl;
	}
	
	@CollectionPropertyAttribute(collectionItemPropertyType = FieldId.class, name = "FlatSummaryField")
	public List<FieldId> getFlatSummaryField() {
		return flatSummaryField;
	}

	public void setFlatSummaryField(List<FieldId> flatSummaryField) {
		this.flatSummaryField = flatSummaryField;
	}
	/**
	 * Replaces the inherited child handling without calling super, so "items" holds only the list
	 * that createItems builds.
	 */
	@Override
	protected void createChildControls(Map<String, Object> ctl) {
		ctl.put("items", this.createItems());
	}

	/**
	 * Walks getItems in order and adds each item's own createControl map. Any item whose
	 * getVisibleValue() is 0 or whose isHidden() is true is skipped, and the remaining items keep
	 * their order.
	 */
	private List<Object> createItems() {
		List<Object> cols = new ArrayList<Object>();
		for (int i = 0; i < this.getItems().size(); i++) {
			ControlAp<?> item = this.getItems().get(i);
			if(item.getVisibleValue()==0||item.isHidden())
				continue;
			cols.add(item.createControl());
		}
		return cols;
	}
}
