/*
 * Keeps the list of operation items shown in an operation column and passes it to a runtime
 * OperationDataGridColumn after the shared column setup.
 */
package kd.bos.metadata.form.control.grid.column;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.form.control.grid.column.DataGridColumn;
import kd.bos.form.control.grid.column.OperationDataGridColumn;
import kd.bos.form.operatecol.OperationColItem;
import kd.sdk.annotation.SdkPublic;

/**
 * <p>
 * 操作列配置
 * </p>
 */
@SdkPublic
public class OperationDataGridColumnAp extends DataGridColumnAp {

    private static final long serialVersionUID = -2751212754865847750L;
    /**
     * Starts as an empty list, so a new column has no items. The setter accepts any list,
     * including null, which is then returned and passed on unchanged.
     */
    private List<OperationColItem> operationColItems = new ArrayList<>();

    /**
     * FormApi属性: 操作项集合
     */
    @CollectionPropertyAttribute(collectionItemPropertyType = OperationColItem.class)
    public List<OperationColItem> getOperationColItems() {
        return operationColItems;
    }

    public void setOperationColItems(List<OperationColItem> operationColItems) {
        this.operationColItems = operationColItems;
    }

    @Override
    protected DataGridColumn createRuntimeControl() {
        return new OperationDataGridColumn();
    }

    @Override
    protected void setRuntimeSimpleProperties(DataGridColumn ctl) {
        super.setRuntimeSimpleProperties(ctl);
        // The cast holds when the column came from createRuntimeControl; any other type throws
        // ClassCastException.
        OperationDataGridColumn column = (OperationDataGridColumn)ctl;
        // The field itself is handed over here; no new list is built.
        column.setOperationColItems(this.operationColItems);
    }

}
