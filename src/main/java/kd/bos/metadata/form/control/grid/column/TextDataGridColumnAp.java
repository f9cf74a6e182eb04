/*
 * Adds no options of its own; only the runtime type changes, to TextDataGridColumn, and the shared
 * column setup applies unchanged.
 */
package kd.bos.metadata.form.control.grid.column;

import kd.bos.form.control.grid.column.DataGridColumn;
import kd.bos.form.control.grid.column.TextDataGridColumn;
import kd.sdk.annotation.SdkPublic;

/**
 * <p>
 * 文本列表列配置
 * </p>
 */
@SdkPublic
public class TextDataGridColumnAp extends DataGridColumnAp {
    private static final long serialVersionUID = 4799443042043186584L;

    @Override
    protected DataGridColumn createRuntimeControl() {
        return new TextDataGridColumn();
    }


}
