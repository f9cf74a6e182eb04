/*
 * Adds no options of its own and only makes createRuntimeControl return a PictureDataGridColumn,
 * so the shared column setup applies unchanged.
 */
package kd.bos.metadata.form.control.grid.column;

import kd.bos.form.control.grid.column.DataGridColumn;
import kd.bos.form.control.grid.column.PictureDataGridColumn;
import kd.sdk.annotation.SdkPublic;

/**
 * <p>
 * 图片列表列配置
 * </p>
 */
@SdkPublic
public class PictureDataGridColumnAp extends DataGridColumnAp {

    private static final long serialVersionUID = 6215850367067898748L;

    @Override
    protected DataGridColumn createRuntimeControl() {
        return new PictureDataGridColumn();
    }

}
