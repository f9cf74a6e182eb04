/*
 * Describes one entry in a floating menu. createControl starts from the ButtonAp map, sets the
 * type and uses the name as text. It then adds the operation key, the normal and hover image keys
 * and the font class, but only when they are not blank. fontClass and imageKey override the
 * parent's accessors, so their values live in this class's fields.
 */
package kd.bos.metadata.form.control;

import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.sdk.annotation.SdkPublic;

/**
 * {@link SdkPublic 悬浮二级菜单子项AP }
 *
 */
@SdkPublic
public class FloatMenuItemAp extends ButtonAp {
	/**
	 * The overridden getter returns this field, so a value set only on ButtonAp's side would not
	 * reach createControl.
	 */
	private String imageKey;
	private String imageHoverKey;
	private String fontClass;

	/**
	 * 获取菜单子项的字体样式
	 */
	@Override
	@SimplePropertyAttribute
	public String getfontClass() {
		return fontClass;
	}

	/**
	 * 设置菜单子项的字体样式
	 */
	@Override
	public void setfontClass(String fontClass) {
		this.fontClass = fontClass;
	}

	@Override
	@SimplePropertyAttribute
	public String getImageKey() {
		return imageKey;
	}

	@Override
	public void setImageKey(String imageKey) {
		this.imageKey = imageKey;
	}

	@SimplePropertyAttribute
	public String getImageHoverKey() {
		return imageHoverKey;
	}

	public void setImageHoverKey(String imageHoverKey) {
		this.imageHoverKey = imageHoverKey;
	}

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "floatmenuitem");
		// text is written every time, even when the name is null.
		ctl.put("text", getName());
		// Blank values are omitted, so an operation key of "  " produces no opk entry.
		if (StringUtils.isNotBlank(getOperationKey())) {
			ctl.put("opk", getOperationKey());
		}
		if (StringUtils.isNotBlank(imageKey)) {
			ctl.put("imageKey", imageKey);
		}
		if (StringUtils.isNotBlank(imageHoverKey)) {
			ctl.put("imageHoverKey", imageHoverKey);
		}
		if (StringUtils.isNotBlank(fontClass)) {
			ctl.put("fontClass", fontClass);
		}
		return ctl;
	}

}
