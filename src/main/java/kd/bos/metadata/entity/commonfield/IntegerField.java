/*
 * Integer variant of DecimalField: it is stored as BIGINT with precision 10 and scale 0, backed by
 * an IntegerProp, and its editor range is bounded by int limits.
 */
package kd.bos.metadata.entity.commonfield;

import java.sql.Types;
import java.util.Map;

import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.IntegerProp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class IntegerField extends DecimalField {

	@Override
	protected DecimalProp createDynamicProperty() {
		return new IntegerProp();
	}

	@Override
	public Map<String, Object> createEditor() {
		Map<String, Object> editor = super.createEditor();
		editor.put("sc", this.getScale());
		setEditorDefScope(editor);
		return editor;
	}
	
	//整数的最大最小值设置为int 限制
	protected void setEditorDefScope(Map<String, Object> editor) {
		//总是放入 sysMax
		editor.put("sysMax", Integer.MAX_VALUE);
		editor.put("sysMin", Integer.MIN_VALUE);
		// A max or min already set by the parent editor is kept; the int bounds only fill in
		// whichever is absent.
		if(!editor.containsKey("max"))
			editor.put("max", Integer.MAX_VALUE);
		if(!editor.containsKey("min"))
			editor.put("min", Integer.MIN_VALUE);
	}
	
	@Override
    public int getScale() {
        return 0;
    }

    @Override
    public int getPrecision() {
        return 10;
    }
	
	@Override
	public int getFieldDBType() {
		// Reporting BIGINT means genFieldDesc emits a BIGINT column, not INT.
		return Types.BIGINT;
	}
}
