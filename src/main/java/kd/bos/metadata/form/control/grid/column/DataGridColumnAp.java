/*
 * Provides the base design-time settings for a data-grid column. It creates a plain DataGridColumn
 * and, after the inherited setup, copies onto it the caption, which is taken from the control's
 * name, plus width, visibility, alignment, colours and font size.
 */
package kd.bos.metadata.form.control.grid.column;

import kd.bos.form.control.grid.column.DataGridColumn;
import kd.bos.metadata.form.ControlAp;
import kd.sdk.annotation.SdkPublic;

/**
 * <p>
 * 列表列配置
 * </p>
 */
@SdkPublic
public class DataGridColumnAp extends ControlAp<DataGridColumn> {

    private static final long serialVersionUID = -6462924087985890375L;

    @Override
    protected DataGridColumn createRuntimeControl() {
        return new DataGridColumn();
    }

    @Override
    protected void setRuntimeSimpleProperties(DataGridColumn ctl) {
        // Subclasses call this through super before casting and adding their own fields.
        super.setRuntimeSimpleProperties(ctl);
        ctl.setCaption(getName());
        ctl.setWidth(getWidth());
        ctl.setVisible(getVisible());
        ctl.setTextAlign(getTextAlign());
        ctl.setForeColor(getForeColor());
        ctl.setBackColor(getBackColor());
        ctl.setFontSize(getFontSize());
    }

}
