/*
 * Holds a data grid's design-time settings and turns them into two outputs. createControl extends
 * the inherited control map with the grid's type tag and its selection and row-height keys.
 * createRuntimeControl and setRuntimeSimpleProperties build a DataGrid and copy the
 * sequence-number flag onto it. The empty createChildControls keeps columns out of the control
 * map.
 */
package kd.bos.metadata.form.control.grid;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.container.Container;
import kd.bos.form.control.grid.DataGrid;
import kd.bos.metadata.form.ContainerAp;
import kd.sdk.annotation.SdkPublic;

/**
 * <p>
 * DataGrid(基础)配置
 * </p>
 */
@SdkPublic
public class DataGridAp extends ContainerAp<DataGrid> {
    private static final long serialVersionUID = 2350827016400448506L;

    /**
     * Key under which the selection-checkbox flag is written into the control map.
     */
    private static final String SHOW_SEL_CHECKBOX = "selcheckbox";
    private boolean showSeq;
    private boolean showSelChexkbox;

    /**
     * FormApi属性: 是否显示序号
     */
    @SimplePropertyAttribute(name = "ShowSeq")
    public boolean isShowSeq() {
        return showSeq;
    }
    
    public void setShowSeq(boolean showSeq) {
        this.showSeq = showSeq;
    }

    /**
     * FormApi属性: 是否显示选择框
     */
    @SimplePropertyAttribute(name = "ShowSelChexkbox")
    @DefaultValueAttribute("false")
    public boolean isShowSelChexkbox() {
        return showSelChexkbox;
    }

    public void setShowSelChexkbox(boolean showSelChexkbox) {
        this.showSelChexkbox = showSelChexkbox;
    }

    /**
     * Starts as true, matching the DefaultValueAttribute on isMulti, so a new grid allows multiple
     * selection until it is set otherwise.
     */
    private boolean multi = true;
    
    private boolean autoRowHeight;
    
    /**
     * Row heights are kept as strings and written into the map as they stand, with no parsing or
     * range check here; either can be null.
     */
    private String maxRowHeight;
    
    private String rowHeight;


    /**
     * FormApi属性: 是否多选
     */
    @SimplePropertyAttribute(name = "Multi")
    @DefaultValueAttribute("true")
    public boolean isMulti() {
        return this.multi;
    }
    
    public void setMulti(boolean multi) {
        this.multi = multi;
    }
    
    
    /**
     * FormApi属性: 是否自动行高
     */
    @SimplePropertyAttribute(name = "AutoRowHeight")
    public boolean isAutoRowHeight() {
        return this.autoRowHeight;
    }

    public void setAutoRowHeight(boolean autoRowHeight) {
        this.autoRowHeight = autoRowHeight;
    }

    /**
     * FormApi属性: 自动行高时的最大行高
     */
    @SimplePropertyAttribute
    public String getMaxRowHeight() {
        return this.maxRowHeight;
    }

    public void setMaxRowHeight(String maxRowHeight) {
        this.maxRowHeight = maxRowHeight;
    }

    /**
     * FormApi属性: 固定行高
     */
    @SimplePropertyAttribute
    public String getRowHeight() {
        return this.rowHeight;
    }

    public void setRowHeight(String rowHeight) {
        this.rowHeight = rowHeight;
    }

    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> ctl = super.createControl();
        ctl.put("type", "datagrid");
        ctl.put("rk", "rk");
        ctl.put("seq", "seq");
        // These flags are written only when they differ from their defaults: selcheckbox appears
        // only when true and ismul only when false, so a default grid's map carries neither key.
        if (isShowSelChexkbox()) {
            ctl.put(SHOW_SEL_CHECKBOX, isShowSelChexkbox());
        }
        if (!isMulti()) {
            ctl.put("ismul", isMulti());
        }
        
        // 行高: 固定行高或自动行高加最大行高
        if (!isAutoRowHeight()) {
            ctl.put("rh", getRowHeight());
        }
        ctl.put("arh", isAutoRowHeight());
        if (isAutoRowHeight()) {
            ctl.put("mrh", getMaxRowHeight());
        }
        return ctl;
    }

    // 列不作为子控件输出
    @Override
    protected void createChildControls(Map<String, Object> ctl) {
    }

    @Override
    protected DataGrid createRuntimeControl() {
        return new DataGrid();
    }

    @Override
    protected void setRuntimeSimpleProperties(Container ctl) {
        super.setRuntimeSimpleProperties(ctl);
        // The cast holds for a DataGrid from createRuntimeControl; any other Container type throws
        // ClassCastException.
        DataGrid dataGrid = (DataGrid)ctl;
        dataGrid.setShowSeq(this.isShowSeq());
    }


}
