/*
 * Design-time description of a split container with two sub-containers. It writes its style, split
 * position, minimum sizes and two flags into the client control map, and creates a plain
 * SplitContainer as its runtime control. Most values are written only when they differ from their
 * defaults, so an untouched container adds little beyond the type tag.
 */
package kd.bos.metadata.form.container;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.control.SplitContainer;
import kd.bos.metadata.form.ContainerAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class SplitContainerAp extends ContainerAp<SplitContainer> {

	/**
	 * Style 0 is the default, and createControl leaves the splitStyle key out for it.
	 */
	private int splitStyle = 0;
	private String splitPosition;
	private static final String SPLIT_STYLE = "splitStyle";
	private static final String SPLIT_POSITION = "splitPosition";
	private static final String MIN_WIDTH = "minWidth";
	private static final String MIN_HEIGHT = "minHeight";

	public boolean isStorageMode() {
		return isStorageMode;
	}

	public void setStorageMode(boolean storageMode) {
		isStorageMode = storageMode;
	}

	public boolean isSaveSplitPosition() {
		return saveSplitPosition;
	}

	public void setSaveSplitPosition(boolean saveSplitPosition) {
		this.saveSplitPosition = saveSplitPosition;
	}

	/**
	 * Both flags reach the control map only when true; a false value writes no key.
	 */
	private boolean isStorageMode;
	private boolean saveSplitPosition;

	/** 两个子容器的最小宽度 */
	private int subContainerMinWidth = 300;
	/** 两个子容器的最小高度 */
	private int subContainerMinHeight = 65;

	@SimplePropertyAttribute
	public int getSubContainerMinWidth() {
		return subContainerMinWidth;
	}

	public void setSubContainerMinWidth(int subContainerMinWidth) {
		this.subContainerMinWidth = subContainerMinWidth;
	}

	@SimplePropertyAttribute
	public int getSubContainerMinHeight() {
		return subContainerMinHeight;
	}

	public void setSubContainerMinHeight(int subContainerMinHeight) {
		this.subContainerMinHeight = subContainerMinHeight;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute("0")
	public int getSplitStyle() {
		return splitStyle;
	}

	public void setSplitStyle(int splitStyle) {
		this.splitStyle = splitStyle;
	}

	@SimplePropertyAttribute
	public String getSplitPosition() {
		return splitPosition;
	}

	public void setSplitPosition(String splitPosition) {
		this.splitPosition = splitPosition;
	}

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "splitcontainer");

		if (splitStyle != 0) {
			ctl.put(SPLIT_STYLE, splitStyle);
		}

		// The split position is kept as a string, and a null or blank position writes no key.
		if (StringUtils.isNotBlank(splitPosition)) {
			ctl.put(SPLIT_POSITION, splitPosition);
		}

		// The literals 65 and 300 repeat the field defaults. A minimum is sent only when it is
		// positive and differs from its default, so zero, negatives and the defaults all omit the
		// key. For example, a width of 400 writes minWidth 400, while 300 or 0 writes nothing.
		if (this.getSubContainerMinHeight() > 0 && this.getSubContainerMinHeight() != 65) {
			ctl.put(MIN_HEIGHT, this.getSubContainerMinHeight());
		}

		if (this.getSubContainerMinWidth() > 0 && this.getSubContainerMinWidth() != 300) {
			ctl.put(MIN_WIDTH, this.getSubContainerMinWidth());
		}

		if (isStorageMode()) {
			ctl.put("isStorageMode", this.isStorageMode());
		}

		if (this.isSaveSplitPosition()) {
			ctl.put("saveSplitPosition", this.isSaveSplitPosition());
		}

		return ctl;
	}

	@Override
	protected SplitContainer createRuntimeControl() {
		SplitContainer splitContainer = new SplitContainer();
		return splitContainer;
	}
}
