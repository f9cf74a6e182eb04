/*
 * Describes a mobile toolbar container with a position, an item style and a text style, and builds
 * a Toolbar at runtime. createControl adds to the inherited map, under the type "toolbar", only
 * the settings that differ from their defaults. Text style is sent only together with the default
 * item style.
 */
package kd.bos.metadata.form.mcontrol;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.control.Toolbar;
import kd.bos.metadata.form.ContainerAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class MToolbarAp extends ContainerAp<Toolbar> {
	public static final String GENLISTID = "mtoolbarap";

	/**
	 * The fields below have no initializers, so these constructor values remain and match the
	 * declared defaults of 1, 1 and -1.
	 */
	public MToolbarAp() {
		this.position = 1;
		this.itemStyle = 1;
		this.textStyle = -1;
	}

	private int position;
	private int itemStyle;
	private int textStyle;

	private static final String POSITIONKEY = "position";
	private static final String ITEMSTYLEKEY = "itemStyle";
	private static final String TEXTSTYLEKEY = "textStyle";

	@Override
	protected Toolbar createRuntimeControl() {
		// 运行态创建工具栏控件
		return new Toolbar();
	}

	@SimplePropertyAttribute(name = "Position")
	@DefaultValueAttribute(value = "1")
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@SimplePropertyAttribute(name = "ItemStyle")
	@DefaultValueAttribute(value = "1")
	public int getItemStyle() {
		return itemStyle;
	}

	public void setItemStyle(int itemStyle) {
		this.itemStyle = itemStyle;
	}

	@SimplePropertyAttribute(name = "TextStyle")
	@DefaultValueAttribute(value = "-1")
	public int getTextStyle() {
		return textStyle;
	}

	public void setTextStyle(int textStyle) {
		this.textStyle = textStyle;
	}

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "toolbar");
		ctl.put("text", this.getName());
		if (position != 1) {
			ctl.put(MToolbarAp.POSITIONKEY, position);
		}
		if (itemStyle != 1) {
			ctl.put(MToolbarAp.ITEMSTYLEKEY, itemStyle);
		}
		// Text style is sent only when item style is 1, and in that case item style 1 is sent as
		// well. For example, item style 1 with text style 0 gives both keys, while item style 2
		// with text style 0 gives only "itemStyle"=2.
		if (itemStyle == 1) {
			// 默认样式下，仅在设置了文字风格时传递样式和文字风格
			if (textStyle != -1) {
				ctl.put(MToolbarAp.ITEMSTYLEKEY, itemStyle);
				ctl.put(MToolbarAp.TEXTSTYLEKEY, textStyle);
			}
		}
		return ctl;
	}
}
