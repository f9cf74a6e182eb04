/*
 * Describes a grid column of operation links. createControl builds a fresh map rather than
 * extending the parent's, so every key it needs is set here: data index, editor, header,
 * visibility, type and any non-default styles. The editor lists each OperationColItem's own
 * description in list order along with the show style. At runtime the same item list is given to
 * the OperationColumn.
 */
package kd.bos.metadata.form.control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.container.Container;
import kd.bos.form.control.OperationColumn;
import kd.bos.form.operatecol.OperationColItem;
import kd.bos.metadata.form.ContainerAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class OperationColumnAp extends ContainerAp<OperationColumn> {

	private int operationColumnShowStyle;// 操作列的显示模式

	@SimplePropertyAttribute
	public int getOperationColumnShowStyle() {
		return this.operationColumnShowStyle;
	}

	public void setOperationColumnShowStyle(int showStyle) {
		this.operationColumnShowStyle = showStyle;
	}

	/**
	 * The getter returns this list itself, so adding or removing items through it changes what
	 * createEditor emits.
	 */
	private List<OperationColItem> operationColItems = new ArrayList<>();

	@Override
	public Map<String, Object> createControl() {
		// Nothing from ContainerAp.createControl appears in the result.
		Map<String, Object> col = new HashMap<>();

		col.put("dataIndex", getKey());
		col.put("editor", createEditor());
		col.put("header", getName());

		// Invisible forces vi to 0, and otherwise the visible value is used.
		if (isInvisible()) {
			col.put("vi", 0);
		} else {
			col.put("vi", getVisibleValue());
		}
		col.put("type", "operate");
		if (getWidth() != null) {
			col.put("w", getWidth());
		}
		// The defaults, "default" alignment and font size 12, are left out of the map.
		if (!"default".equals(getTextAlign())) {
			col.put("text-align", getTextAlign());
		}
		if (getFontSize() != 12) {
			col.put("fs", getFontSize());
		}
		if (StringUtils.isNotBlank(getForeColor())) {
			col.put("fc", getForeColor());
		}
		if (StringUtils.isNotBlank(getBackColor())) {
			col.put("bc", getBackColor());
		}
		if (StringUtils.isNotBlank(getTableHeaderCellBackColor())) {
			col.put("thcb", getTableHeaderCellBackColor());
		}
		return col;
	}

	private Map<String, Object> createEditor() {
		Map<String, Object> editor = new HashMap<>();
		editor.put("type", "operate");

		List<Map<String, Object>> items = new ArrayList<>();

		// An empty list yields opr as an empty array, not a missing key.
		for (OperationColItem item : operationColItems) {
			Map<String, Object> ctl = item.createControl();
			items.add(ctl);
		}

		editor.put("opr", items);
		editor.put("showType", getOperationColumnShowStyle());

		return editor;
	}

	@Override
	protected OperationColumn createRuntimeControl() {
		return new OperationColumn();
	}

	@Override
	protected void setRuntimeSimpleProperties(Container ctl) {
		super.setRuntimeSimpleProperties(ctl);
		// The cast holds because this class's createRuntimeControl returns an OperationColumn.
		OperationColumn operationColumn = (OperationColumn) ctl;
		operationColumn.setOperationColItems(operationColItems);
	}

	@CollectionPropertyAttribute(collectionItemPropertyType = OperationColItem.class)
	public List<OperationColItem> getOperationColItems() {
		return operationColItems;
	}

	public void setOperationColItems(List<OperationColItem> operationColItems) {
		this.operationColItems = operationColItems;
	}
}
