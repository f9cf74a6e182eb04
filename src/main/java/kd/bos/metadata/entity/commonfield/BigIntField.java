/*
 * Defines a 64-bit integer field on top of IntegerField. It creates a BigIntProp runtime property
 * and fixes the scale at 0 and the precision at 19. It reports database type code -5, which is
 * java.sql.Types.BIGINT. It marks its entity tree node as "bigint" and widens the editor's range
 * to the full signed long span.
 */
package kd.bos.metadata.entity.commonfield;

import java.util.Map;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.BigIntProp;
import kd.bos.entity.property.DecimalProp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class BigIntField extends IntegerField {

    @Override
    protected DecimalProp createDynamicProperty() {
        return new BigIntProp();
    }

    @Override
    public int getScale() {
        return 0;
    }

    @Override
    public int getPrecision() {
        return 19;
    }

    @Override
    public int getFieldDBType() {
        return -5;
    }

    @Override
    public Map<String, Object> createEntityTreeNode() {
        Map<String, Object> col = super.createEntityTreeNode();
        col.put("DataType", "bigint");
        return col;
    }
    
    /**
     * Configured limits are copied first, and the long limits then fill only the missing sides.
     * For example, max "100" and a blank min give max "100" and min "-9223372036854775808".
     * "sysMax" and "sysMin" are always the long extremes, whatever is configured.
     */
    @Override
    protected void setEditorDefScope(Map<String, Object> editor) {
        String maxString = getMaxDataScope();

        if (StringUtils.isNotBlank(maxString)) {
            editor.put("max", maxString);
        }

        String minString = getMinDataScope();

        if (StringUtils.isNotBlank(minString)) {
            editor.put("min", minString);
        }

        // These strings are Long.MAX_VALUE and Long.MIN_VALUE written out in decimal.
        editor.put("sysMax", "9223372036854775807");
        editor.put("sysMin", "-9223372036854775808");

        if (!editor.containsKey("max")) {
            editor.put("max", "9223372036854775807");
        }
        if (!editor.containsKey("min")) {
            editor.put("min", "-9223372036854775808");
        }
    }
}
