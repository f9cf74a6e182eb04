/*
 * Describes a column panel whose createControl adds only type "columnpanel" to the base map. The
 * cols count is held as a simple property, with no range check.
 */
package kd.bos.metadata.form.container;

import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.container.Container;
import kd.bos.metadata.form.ContainerAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class ColumnPanelAp extends ContainerAp<Container> {

	public ColumnPanelAp() {
		super();
	}

	/**
	 * Starts at 0 as an int field; setCols accepts any value, including negatives.
	 */
	private int cols;

	/**
	 * @return the cols
	 */
	@SimplePropertyAttribute
	public int getCols() {
		return cols;
	}

	/**
	 * @param cols
	 *            the cols to set
	 */
	public void setCols(int cols) {
		this.cols = cols;
	}

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "columnpanel");
		return ctl;
	}

}
