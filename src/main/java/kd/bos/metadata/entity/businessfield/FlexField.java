/*
 * A base data field whose editor, filter control and report column type are all "flex"; the rest
 * of the editor map comes from BasedataField.createEditor.
 */
package kd.bos.metadata.entity.businessfield;

import java.util.Map;

import kd.sdk.annotation.SdkPublic;

/**
 * 弹性域字段：值为所引用弹性域基础资料的一行，其维度由基础资料控件平铺显示。
 */
@SdkPublic
public class FlexField extends BasedataField {

	private static final long serialVersionUID = 1498066252360181302L;

	@Override
	public Map<String, Object> createEditor() {
		Map<String, Object> editor = super.createEditor();
		// put replaces any type the parent editor map already holds.
		editor.put("type", "flex");
		return editor;
	}

	@Override
	public String getFilterControlType() {
		return "flex";
	}

	@Override
	public String getRptColFieldType() {
		return "flex";
	}
}
