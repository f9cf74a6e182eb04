/*
 * Holds the design-time settings of a mobile grouped menu panel and writes them into the control
 * map for the client. createControl takes the inherited container map, sets the type "blockmenu"
 * and the name as text, then adds each setting only when it differs from its default. The defaults
 * are two columns, title shown, split shown, menu style 3 and a blank title line color. The field
 * initializers match the DefaultValueAttribute values, so a newly built panel adds only type and
 * text to the inherited keys.
 */
package kd.bos.metadata.form.mcontrol;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.container.Container;
import kd.bos.metadata.form.ContainerAp;
import kd.sdk.annotation.SdkPublic;

/**
 * 移动端分组面板，div容器
 * 
 *
 */
@SdkPublic
public class MBlockMenuAp extends ContainerAp<Container> {
	private boolean showTitle = true;
	private boolean showSplit = true;
	private int cols = 2; // 展示列数
	private int menuStyle = 3; // 排列方式，默认为3
	private String titleLineColor;
	private final static String SHOW_TITLE = "showTile";
	private final static String SHOW_SPLIT = "showSplit";
	private final static String MENU_STYLE = "menuStyle";
	private final static String TLINECOLOR = "tlcolor";
	
	@SimplePropertyAttribute(name = "ShowTitle")
	@DefaultValueAttribute(value = "true")
	public boolean isShowTitle() {
		return showTitle;
	}

	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}

	@SimplePropertyAttribute(name = "ShowSplit")
	@DefaultValueAttribute(value = "true")
	public boolean isShowSplit() {
		return showSplit;
	}

	public void setShowSplit(boolean showSplit) {
		this.showSplit = showSplit;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute(value = "2")
	public int getCols() {
		return cols;
	}

	public void setCols(int cols) {
		this.cols = cols;
	}
	
	@SimplePropertyAttribute
	@DefaultValueAttribute(value = "3")
	public int getMenuStyle() {
		return menuStyle;
	}

	public void setMenuStyle(int menuStyle) {
		this.menuStyle = menuStyle;
	}
	
	@SimplePropertyAttribute
	public String getTitleLineColor() {
		return titleLineColor;
	}

	public void setTitleLineColor(String titleLineColor) {
		this.titleLineColor = titleLineColor;
	}

	@Override
	public Map<String, Object> createControl() {

		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "blockmenu");
		ctl.put("text", this.getName());
		// With cols 4 the map gets "cols"=4, and with cols 2 nothing is added, so a missing key
		// stands for two columns.
		if (this.cols != 2) {
			ctl.put("cols", this.cols);
		}
		
		// The two booleans are sent only when false, because true is their default; showTitle
		// false adds the SHOW_TITLE key with the value false.
		if(!this.showTitle) {
			ctl.put(MBlockMenuAp.SHOW_TITLE, this.showTitle);
		}
		
		if(!this.showSplit) {
			ctl.put(MBlockMenuAp.SHOW_SPLIT, this.showSplit);
		}
		
		if(this.menuStyle != 3) {
			ctl.put(MBlockMenuAp.MENU_STYLE, this.menuStyle);
		}
		
		// A null or whitespace-only color adds no "tlcolor" entry.
		if(StringUtils.isNotBlank(this.titleLineColor)) {
			ctl.put(MBlockMenuAp.TLINECOLOR, this.titleLineColor);
		}

		return ctl;
	}

}
