/*
 * Describes a data model designer control: createControl adds the type "datamodeldesigner" and the
 * stored shortcut list, and createRuntimeControl returns a new DataModelDesigner with no settings
 * copied.
 */
package kd.bos.metadata.form.control;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.form.control.DataModelDesigner;
import kd.bos.form.control.model.ShortCut;
import kd.bos.metadata.form.ControlAp;

/**
 * 数据模型设计器控件AP
 */
public class DataModelDesignerAp extends ControlAp<kd.bos.form.control.DataModelDesigner> {
	private List<ShortCut> shortCuts = new ArrayList<>();

	@CollectionPropertyAttribute(collectionItemPropertyType = ShortCut.class)
	public List<ShortCut> getShortCuts() {
		return shortCuts;
	}

	public void setShortCuts(List<ShortCut> shortCuts) {
		this.shortCuts = shortCuts;
	}

	@Override
	protected kd.bos.form.control.DataModelDesigner createRuntimeControl() {
		return new DataModelDesigner();
	}

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "datamodeldesigner");
		// The list is put into the map as it is, without conversion, even when empty.
		ctl.put("shortCuts", getShortCuts());
		return ctl;
	}
}
