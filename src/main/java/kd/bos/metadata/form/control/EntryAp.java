/*
 * Holds the design-time settings of an entry grid, such as row heights, paging, toolbar position,
 * sort and filter mode, sequence column and freeze list, and turns them into two outputs.
 * createControl builds the client control map, and createChildControls adds the columns that
 * createColumns builds from the child items. createRuntimeControl picks a grid class from the type
 * of the bound entry entity, and setRuntimeSimpleProperties then copies the settings onto that
 * grid. The entity given to setEntry gates every entity-dependent step: while it is null, those
 * parts are skipped. The child items are walked in order to build columns, flat-panel views and
 * the freeze list.
 */
package kd.bos.metadata.form.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.Tips;
import kd.bos.form.container.Container;
import kd.bos.form.control.AbstractGrid;
import kd.bos.form.control.EmbedSubEntryGrid;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.SubEntryGrid;
import kd.bos.form.control.TreeEntryGrid;
import kd.bos.form.control.TreeSubEntryGrid;
import kd.bos.metadata.entity.EmbedSubEntryEntity;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntryEntity;
import kd.bos.metadata.entity.ITreeEntryEntity;
import kd.bos.metadata.entity.SubEntryEntity;
import kd.bos.metadata.entity.TreeEntryEntity;
import kd.bos.metadata.entity.TreeSubEntryEntity;
import kd.bos.metadata.form.ContainerAp;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.container.GridFlatPanelAp;
import kd.bos.metadata.form.rule.FormRule;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.script.annotations.KSMethod;
import kd.sdk.annotation.SdkPublic;

/**
 * Layout metadata for an entry grid, built on ContainerAp with AbstractGrid as its runtime type;
 * its child items become the grid's columns and views.
 */
@SdkPublic
public class EntryAp extends ContainerAp<AbstractGrid> {
    /**
     * 分页展示时可选的每页行数
     */
    private static final String[] PAGE_ROW_OPTIONS = new String[] {"5", "10", "20", "50", "100", "500", "1000", "3000", "5000"};
    /**
     * Default maximum page size; while maxPageRow equals this value, neither createControl nor
     * setRuntimeSimpleProperties emits a page-size restriction.
     */
    private static final String MAX_PAGE_ROW = "5000";

    /**
     * Per-column flag keys written by getOrderAndFilterMap.
     */
    private static final String FILTER = "filter";
    private static final String SORT = "sort";

    /**
     * Tips are sent to the client as "tips" only when set.
     */
    private Tips ctlTips;

    /**
     * @return the tips
     */
    @ComplexPropertyAttribute
    public Tips getCtlTips() {
        return ctlTips;
    }

    public void setCtlTips(Tips ctlTips) {
        this.ctlTips = ctlTips;
    }


    /**
     * 表头字体大小,默认值12
     */
    private int titleFontSize = 12;

    /**
     * 表头内容自动换行
     */
    private boolean titleAutoWrap;

    /**
     * 列宽分配方式
     */
    private String columnWidthStyle;

    /**
     * 分页展示时的每页行数
     */
    private int pageRow;

    @SimplePropertyAttribute
    @DefaultValueAttribute("12")
    public int getTitleFontSize() {
        return titleFontSize;
    }

    public void setTitleFontSize(int titleFontSize) {
        this.titleFontSize = titleFontSize;
    }


    @SimplePropertyAttribute(name = "ColumnWidthStyle")
    public String getColumnWidthStyle() {
        return columnWidthStyle;
    }

    public void setColumnWidthStyle(String columnWidthStyle) {
        this.columnWidthStyle = columnWidthStyle;
    }

    @SimplePropertyAttribute(name = "TitleAutoWrap")
    public boolean isTitleAutoWrap() {
        return titleAutoWrap;
    }

    public void setTitleAutoWrap(boolean titleAutoWrap) {
        this.titleAutoWrap = titleAutoWrap;
    }


    @SimplePropertyAttribute
    public int getPageRow() {
        return this.pageRow;
    }

    public void setPageRow(int rows) {
        this.pageRow = rows;
    }

    /**
     * 最大分页行数
     */
    private String maxPageRow = MAX_PAGE_ROW;

    /**
     * @return the maxPageRow
     */
    @SimplePropertyAttribute
    @DefaultValueAttribute("5000")
    public String getMaxPageRow() {
        return this.maxPageRow;
    }

    public void setMaxPageRow(String maxPageRow) {
        this.maxPageRow = maxPageRow;
    }

    /**
     * 是否分页显示,默认为false
     */
    private boolean splitPage = false;

    /**
     * @return the splitPage
     */
    @SimplePropertyAttribute(name = "SplitPage")
    @DefaultValueAttribute("false")
    public boolean isSplitPage() {
        return this.splitPage;
    }

    public void setSplitPage(boolean value) {
        this.splitPage = value;
    }

    /**
     * 分录工具条显示位置
     */
    private String toolbarLocation = "-1";
    /**
     * Column sort and filter mode code, decoded by getOrderAndFilterMap; 0 and any value outside 1
     * to 3 leave both sort and filter enabled.
     */
    private int orderAndFilter;

    /**
     * When true, createControl sends sumWithFilter and the runtime grid receives the same flag.
     */
    private boolean sumWithFilter;
    /**
     * 是否显示分录序号
     */
    private boolean showSeq;

    /**
     * @return the toolbarLocation
     */
    @SimplePropertyAttribute(name = "ToolbarLocation")
    @DefaultValueAttribute("-1")
    public String getToolbarLocation() {
        return this.toolbarLocation;
    }

    public void setToolbarLocation(String toolbarLocation) {
        this.toolbarLocation = toolbarLocation;
    }

    @SimplePropertyAttribute(name = "OrderAndFilter")
    public int getOrderAndFilter() {
        return this.orderAndFilter;
    }

    public void setOrderAndFilter(int value) {
        this.orderAndFilter = value;
    }

    @SimplePropertyAttribute(name = "SumWithFilter")
    public boolean isSumWithFilter() {
        return this.sumWithFilter;
    }

    public void setSumWithFilter(boolean sumWithFilter) {
        this.sumWithFilter = sumWithFilter;
    }

    @SimplePropertyAttribute(name = "ShowSeq")
    public boolean isShowSeq() {
        return this.showSeq;
    }

    public void setShowSeq(boolean value) {
        this.showSeq = value;
    }

    private boolean showTreeSeq = false;

    @SimplePropertyAttribute(name = "ShowTreeSeq")
    public boolean isShowTreeSeq() {
        return this.showTreeSeq;
    }

    public void setShowTreeSeq(boolean value) {
        this.showTreeSeq = value;
    }

    private boolean autoRowHeight;

    @SimplePropertyAttribute(name = "AutoRowHeight")
    public boolean isAutoRowHeight() {
        return this.autoRowHeight;
    }

    public void setAutoRowHeight(boolean autoRowHeight) {
        this.autoRowHeight = autoRowHeight;
    }

    /**
     * Multi-select is on by default, so createControl writes "ismul" only when it is switched off.
     */
    private boolean multi = true;
    private boolean showSelChexkbox;

    @SimplePropertyAttribute(name = "Multi")
    @DefaultValueAttribute("true")
    public boolean isMulti() {
        return multi;
    }

    public void setMulti(boolean v) {
        multi = v;
    }

    @SimplePropertyAttribute(name = "ShowSelChexkbox")
    public boolean isShowSelChexkbox() {
        return showSelChexkbox;
    }

    public void setShowSelChexkbox(boolean showSelChexkbox) {
        this.showSelChexkbox = showSelChexkbox;
    }

    /**
     * Rules attached to this grid; their count plus the bound entity's rule count becomes the
     * runtime rule count.
     */
    private List<FormRule> rules = new ArrayList<FormRule>();

    @CollectionPropertyAttribute(collectionItemPropertyType = FormRule.class)
    public List<FormRule> getRules() {
        return rules;
    }

    /**
     * 分录表ID
     */
    private String entryId;

    /**
     * 行高
     */
    private String rowHeight;

    /**
     * 最大行高
     */
    private String maxRowHeight;

    /**
     * 表头高
     */
    private String headHeight;

    @SimplePropertyAttribute
    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String value) {
        this.entryId = value;
    }

    @SimplePropertyAttribute
    public String getRowHeight() {
        return this.rowHeight;
    }

    public void setRowHeight(String rowHeight) {
        this.rowHeight = rowHeight;
    }

    @SimplePropertyAttribute
    public String getMaxRowHeight() {
        return maxRowHeight;
    }

    public void setMaxRowHeight(String maxRowHeight) {
        this.maxRowHeight = maxRowHeight;
    }

    @SimplePropertyAttribute
    public String getHeadHeight() {
        return this.headHeight;
    }

    public void setHeadHeight(String headHeight) {
        this.headHeight = headHeight;
    }

    /**
     * 引用的实体属性
     */
    private EntryEntity entry;

    /**
     * The bound entity decides which grid class createRuntimeControl builds and gates the
     * entity-specific parts of createControl and setRuntimeSimpleProperties.
     */
    public void setEntry(EntryEntity entry) {
        this.entry = entry;
    }

    /**
     * 是否有图标
     */
    private boolean hasOperateIcon = false;


    /**
     * 关联子分录字段
     */
    private List<String> subEntryGrids;


    @SimplePropertyAttribute(name = "HasOperateIcon")
    public boolean getHasOperateIcon() {
        return hasOperateIcon;
    }

    public void setHasOperateIcon(boolean hasOperateIcon) {
        this.hasOperateIcon = hasOperateIcon;
    }


    /**
     * 获取引用的实体属性
     * @return {@link kd.bos.metadata.entity.EntryEntity}
     */
    public EntryEntity getEntry() {
        return entry;
    }

    /**
     * May be null while it has not been set; it is passed unchanged to the runtime grid.
     */
    public List<String> getSubEntryGrids() {
        return subEntryGrids;
    }

    public void setSubEntryGrids(List<String> subEntryGrids) {
        this.subEntryGrids = subEntryGrids;
    }


    /**
     * 是否显示平面视图，默认false
     */
    private boolean showFlatPanel;

    @SimplePropertyAttribute(name = "ShowFlatPanel")
    public boolean isShowFlatPanel() {
        return showFlatPanel;
    }

    public void setShowFlatPanel(boolean showFlatPanel) {
        this.showFlatPanel = showFlatPanel;
    }

    /**
     * 页面类型
     */
    private String pageType = "";

    /**
     * 是否显示表格个性化选项按钮（锁定列那些），默认false。
     */
    private boolean showGridConfig;

    /**
     * 表格加载数据时等待提示文字
     */
    private LocaleString busyTip;

    /**
     * 分录静态锁定列配置
     */
    private List<Map<String, String>> freezeList;

    /**
     * 分录字段默认选中列表
     */
    private List<Map<String, String>> initField;

    /**
     * @return 页面类型
     */
    @SimplePropertyAttribute(name = "PageType")
    public String getPageType() {
        return this.pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * 是否显示表格个性化选项按钮（锁定列那些）
     */
    @SimplePropertyAttribute(name = "ShowGridConfig")
    public boolean isShowGridConfig() {
        return this.showGridConfig;
    }

    public void setShowGridConfig(boolean showGridConfig) {
        this.showGridConfig = showGridConfig;
    }

    /**
     * 表格加载数据时等待提示文字
     *
     * @return 等待提示文字
     */
    @SimplePropertyAttribute
    @KSMethod
    public LocaleString getBusyTip() {
        return this.busyTip;
    }

    public void setBusyTip(LocaleString busyTip) {
        this.busyTip = busyTip;
    }

    /**
     * 分录静态锁定列配置
     *
     * @return 配置列表
     */
    @SimplePropertyAttribute
    public List<Map<String, String>> getFreezeList() {
        return this.freezeList;
    }

    public void setFreezeList(List<Map<String, String>> freezeList) {
        this.freezeList = freezeList;
    }


    /**
     * 分录字段默认选中列表
     */
    @SimplePropertyAttribute
    public List<Map<String, String>> getInitField() {
        return this.initField;
    }

    public void setInitField(List<Map<String, String>> initField) {
        this.initField = initField;
    }

    /**
     * 分录是否可以拖拽行，默认false
     */
    private boolean dragEntryRow = false;

    @SimplePropertyAttribute(name = "DragEntryRow")
    public boolean isDragEntryRow() {
        return dragEntryRow;
    }

    public void setDragEntryRow(boolean dragEntryRow) {
        this.dragEntryRow = dragEntryRow;
    }

    /**
     * Starts from the container map built by the superclass, sets the grid type and fixed keys,
     * and then adds each optional flag only when it differs from its default, so unset options
     * stay out of the map.
     */
    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> ctl = super.createControl();
        ctl.put("type", "grid");
        ctl.put("text", getName());
        // These keys match the hidden "rk" column and the "seq" column that createColumns puts
        // first.
        ctl.put("rk", "rk"); //行主键
        ctl.put("seq", "seq"); // 序号
        ctl.put("pt", getPageType());
        if (isShowGridConfig()) {
            ctl.put("showGridConfig", isShowGridConfig());
        }
        if (isAutoRowHeight()) {
            ctl.put("arh", isAutoRowHeight());
        }
        // Auto height and fixed height are exclusive: the maximum row height is sent only with
        // auto height, and the fixed row height only without it.
        if (isAutoRowHeight() && StringUtils.isNotBlank(getMaxRowHeight())) {
            ctl.put("mrh", getMaxRowHeight());
        }
        if (!isAutoRowHeight() && StringUtils.isNotBlank(getRowHeight())) {
            ctl.put("rh", getRowHeight());
        }
        if (StringUtils.isNotBlank(getHeadHeight())) {
            ctl.put("hh", getHeadHeight());
        }
        if (isShowSelChexkbox()) {
            // 强制开启勾选框
            ctl.put("selchexkbox", true);
        }
        if (entry != null) {
            // Pager visibility is the inverse of split paging: "phide" is true whenever paging is
            // off.
            ctl.put("phide", !isSplitPage());
            // "-1" is the default toolbar location, so only an explicit location is emitted.
            if (StringUtils.isNotBlank(this.toolbarLocation) && !"-1".equals(this.toolbarLocation)) {
                ctl.put("tl", this.toolbarLocation);
            }
            // 默认新增分录数
            ctl.put("defaultrows", entry.getDefaultRows());
            if (entry instanceof ITreeEntryEntity) {
                ctl.put("treeentry", true);
            }
            if (StringUtils.isNotBlank(entry.getSelectType())) {
                ctl.put("selectType", entry.getSelectType());
            }
            // getKeyFieldKey turns the entity's key field id into a field key; the value is null
            // when none is set or none matches.
            ctl.put("keyFieldId", getKeyFieldKey());
            // An embedded sub-entry replaces the "grid" type set above with "embedgrid".
            if (entry instanceof EmbedSubEntryEntity) {
                ctl.put("type", "embedgrid");
            }
        }
        if (!isMulti()) {
            ctl.put("ismul", false);
        }
        if (getCtlTips() != null) {
            ctl.put("tips", getCtlTips());
        }
        // Insert and delete icons belong to the sequence column, so these flags are sent only when
        // the sequence is shown.
        if (showSeq) {
            ctl.put("hasOperateIcon", getHasOperateIcon());
            if (getHasOperateIcon()) {
                ctl.put("insertentryOperation", "insertentry");
                ctl.put("deleteentryOperation", "deleteentry");
            }
        }
        if (isShowFlatPanel()) {
            ctl.put("sfp", isShowFlatPanel());
        }
        if (isShowFlatPanel()) {
            ctl.put("sfp", isShowFlatPanel());
            // Views are emitted only when at least one visible flat panel item produced a control
            // map.
            List<Object> views = createEntryView();
            if (views != null && views.size() > 0) {
                ctl.put("views", createEntryView());
            }
        }
        if (getBusyTip() != null) {
            ctl.put("busyTip", getBusyTip());
        }
        if (isSumWithFilter()) {
            ctl.put("sumWithFilter", isSumWithFilter());
        }
        if (isShowTreeSeq()) {
            ctl.put("showTreeSeq", isShowTreeSeq());
        }
        // 12 is the default header font size, so "tfs" is written only for other sizes.
        if (getTitleFontSize() != 12) {
            ctl.put("tfs", getTitleFontSize());
        }

        if (isTitleAutoWrap()) {
            ctl.put("taw", isTitleAutoWrap());
        }

        if (isDragEntryRow()) {
            ctl.put("dragEntryRow", isDragEntryRow());
        }

        if (StringUtils.isNotBlank(getColumnWidthStyle())) {
            ctl.put("columnWidthStyle", getColumnWidthStyle());
        }

        if (StringUtils.isNotBlank(Integer.valueOf(getOrderAndFilter()))) {
            ctl.put("orderAndFilter", getOrderAndFilter());
        }

        // The options are limited only when paging is on and maxPageRow is one of the options
        // other than 5000; for example, "50" gives [5, 10, 20, 50].
        if (this.isSplitPage() && StringUtils.isNotBlank(this.getMaxPageRow()) && !StringUtils.equals(MAX_PAGE_ROW, this.getMaxPageRow()) && Arrays.asList(PAGE_ROW_OPTIONS).contains(this.getMaxPageRow())) {
            ctl.put("pageRowOptions", Arrays.stream(PAGE_ROW_OPTIONS).filter(opt -> Integer.parseInt(opt) <= Integer.parseInt(this.getMaxPageRow())).collect(Collectors.toList()));
        }
        return ctl;
    }

    /**
     * Columns are the only child content of the grid; items are not emitted as nested controls.
     */
    @Override
    protected void createChildControls(Map<String, Object> ctl) {
        ctl.put("columns", createColumns());
    }

    /**
     * Skips items whose visible value is 0 or that are hidden, and collects the control maps of
     * flat panel items in item order.
     */
    private List<Object> createEntryView() {
        List<Object> views = new ArrayList<Object>();
        for (int i = 0; i < getItems().size(); i++) {
            ControlAp<?> item = getItems().get(i);
            if (0 == item.getVisibleValue() || item.isHidden()) {
                continue;
            }
            // 处理平面视图面板
            if (item instanceof GridFlatPanelAp) {
                GridFlatPanelAp fldAp = (GridFlatPanelAp) item;
                Map<String, Object> newCols = fldAp.createControl();
                views.add(newCols);
            }
        }
        return views;
    }


    /**
     * Column order is the hidden row key, then the sequence column, then one or more columns for
     * each visible item in item order; each item kind adds its own sort and filter flags.
     */
    protected List<Object> createColumns() {
        List<Object> cols = new ArrayList<Object>();

        Map<String, Object> col = createHiddenColumn("rk"); // 行主键
        cols.add(col);
        createSysInnerColumns(cols);
        for (int i = 0; i < getItems().size(); i++) {
            ControlAp<?> item = getItems().get(i);

            if (0 == item.getVisibleValue() || item.isHidden()) {
                continue;
            }
            // 处理分录字段组
            if (item instanceof EntryFieldGroupAp) {
                EntryFieldGroupAp group = (EntryFieldGroupAp) item;
                // A field group receives the mode code and applies it to its own columns.
                cols.add(group.createControl(getOrderAndFilter()));
            }
            // 处理分录字段集合
            else if (item instanceof EntryFieldContainerAp) {
                Map<String, Object> map = item.createControl();
                // A field container gets the sort and filter flags merged onto its own control
                // map.
                map.putAll(getOrderAndFilterMap(getOrderAndFilter()));
                cols.add(map);
            }
            // 处理操作列
            else if (item instanceof OperationColumnAp) {
                cols.add(item.createControl());
                // Only when the operation column is the first item; for example, [rk, seq, op] is
                // swapped to [op, seq, rk].
                if (i == 0) {
                    // 放在最前
                    Collections.swap(cols, 0, cols.size() - 1);
                }
            }
            // 处理分录字段
            else if (item instanceof EntryFieldAp) {
                EntryFieldAp fldAp = (EntryFieldAp) item;
                List<Object> newCols = fldAp.createColumns();
                // Only the first column produced by a field gets the sort and filter flags.
                createOrderAndFilterColumn(newCols);
                cols.addAll(newCols);
            } else {
                // 自定义构建
                List<Object> custonCol = customCreateColumn(item);
                if (custonCol != null && !custonCol.isEmpty()) {
                    cols.addAll(custonCol);
                }
            }
        }
        return cols;
    }

    /**
     * Extension point for item kinds that are not handled above; returning null or an empty list
     * adds no columns.
     */
    protected List<Object> customCreateColumn(ControlAp<?> item) {
        return null;
    }

    /**
     * The sequence column is always added and is only marked invisible when showSeq is false, so
     * the column layout stays the same either way.
     */
    private void createSysInnerColumns(List<Object> cols) {
        Map<String, Object> col = createColumn("seq", new LocaleString("zh_CN",
                ResManager.loadKDString("序号", "EntryAp_0", "bos-metadata", new Object[0])));
        if (!isShowSeq()) {
            col.put("visible", false);
        }
        col.put("type", "numberfield");
        // Pins the sequence column so it stays fixed across pages.
        col.put("isColPageFixed", true);
        cols.add(col);
    }

    /**
     * Every system column starts 50 wide, with the key used as dataIndex.
     */
    private Map<String, Object> createColumn(final String key, final LocaleString caption) {
        Map<String, Object> col = new HashMap<String, Object>();
        col.put("dataIndex", key);
        col.put("header", caption);
        col.put("width", 50);
        return col;
    }

    private Map<String, Object> createHiddenColumn(String key) {
        // A hidden column has no readable caption, so its key serves as the zh_CN header.
        Map<String, Object> col = createColumn(key, new LocaleString("zh_CN", key));
        col.put("visible", false);
        return col;
    }

    /**
     * The checks run from the most specific type down: tree and embedded sub-entries are tested
     * inside the sub-entry branch, and a null or unrecognised entity falls through to a plain
     * EntryGrid.
     */
    @Override
    protected AbstractGrid createRuntimeControl() {
        if (entry instanceof SubEntryEntity) {
            if (entry instanceof TreeSubEntryEntity) {
                return new TreeSubEntryGrid();
            } else if (entry instanceof EmbedSubEntryEntity) {
                return new EmbedSubEntryGrid();
            }
            return new SubEntryGrid();
        } else if (entry instanceof TreeEntryEntity) {
            return new TreeEntryGrid();
        }
        return new EntryGrid();
    }

    @Override
    protected void setRuntimeSimpleProperties(Container ctl) {
        super.setRuntimeSimpleProperties(ctl);
        if (entry != null) {
            // The cast fails with ClassCastException unless the runtime control is an EntryGrid.
            EntryGrid entryGrid = (EntryGrid) ctl;
            entryGrid.setEntryKey(entry.getKey());
            entryGrid.setSplitPage(isSplitPage());
            if (StringUtils.isNotBlank(this.toolbarLocation) && !"-1".equals(this.toolbarLocation)) {
                entryGrid.setToolbarLocation(getToolbarLocation());
            }
            entryGrid.setPageRow(getPageRow());
            // A page size of 0 with paging on falls back to 5000 and replaces the value set just
            // above.
            if (isSplitPage() && this.getPageRow() == 0) {
                entryGrid.setPageRow(5000);
            }

            //限制 分页展示时,最大每页行数
            if (isSplitPage() && StringUtils.isNotBlank(this.getMaxPageRow()) && !StringUtils.equals(MAX_PAGE_ROW, this.getMaxPageRow()) && Arrays.asList(PAGE_ROW_OPTIONS).contains(this.getMaxPageRow())) {
                entryGrid.setMaxPageRow(this.getMaxPageRow());
            }

            // The bound entity's rule list must not be null here.
            entryGrid.setRuleCount(this.getRules().size() + this.getEntry().getRules().size());
            entryGrid.setSubEntryGrids(this.getSubEntryGrids());
            entryGrid.setPageType(this.getPageType());
            entryGrid.setSumWithFilter(this.isSumWithFilter());
            // Rebuilt so that the grid gets one freeze entry per item, not only the entries that
            // were configured.
            entryGrid.setFreezeList(handleFreezeList(this.getFreezeList()));
            entryGrid.setInitField(this.getInitField());

            if (StringUtils.isNotBlank(getColumnWidthStyle())) {
                entryGrid.setColumnWidthStyle(getColumnWidthStyle());
            }
        }
    }

    @Override
    public void resetEntityItemId(Map<String, String> idMap) {
        super.resetEntityItemId(idMap);
        String newId = idMap.get(getEntryId());
        if (newId != null) {
            setEntryId(newId);
        }
    }

    /**
     * Puts the sort and filter flags on the first column only; a null or empty list is left
     * unchanged.
     */
    private void createOrderAndFilterColumn(List<Object> cols) {
        if (cols != null && !cols.isEmpty()) {
            Map<String, Object> col = (Map<String, Object>) cols.get(0);
            col.putAll(getOrderAndFilterMap(getOrderAndFilter()));
        }
    }

    /**
     * Starts with both flags true and clears them by code: 1 turns off both, 2 turns off filter
     * only, and 3 turns off sort only; for example, 2 gives filter=false and sort=true.
     */
    private Map<String, Object> getOrderAndFilterMap(int orderAndFilter) {
        Map<String, Object> col = new HashMap<String, Object>();
        // 默认排序筛选都存在，0：排序筛选都存在，1：排序和筛选都不存在，2：仅筛选不存在，3：仅排序不存在
        col.put(FILTER, Boolean.valueOf(true));
        col.put(SORT, Boolean.valueOf(true));
        switch (orderAndFilter) {
            case 1:
                col.put(FILTER, Boolean.valueOf(false));
                col.put(SORT, Boolean.valueOf(false));
                break;
            case 2:
                col.put(FILTER, Boolean.valueOf(false));
                break;
            case 3:
                col.put(SORT, Boolean.valueOf(false));
                break;
            default:
                break;
        }
        return col;
    }

    /**
     * Scans the entity's items in order and returns the key of the first item whose id equals the
     * key field id; it needs a non-null entry, which createControl checks before calling.
     */
    private String getKeyFieldKey() {
        String keyFieldId = entry.getKeyFieldId();
        String keyFieldKey = null;
        if (StringUtils.isNotBlank(keyFieldId)) {
            for (EntityItem<?> item : entry.getItems()) {
                if (StringUtils.equals(keyFieldId, item.getId())) {
                    keyFieldKey = item.getKey();
                    break;
                }
            }
        }
        return keyFieldKey;
    }

    /**
     * Returns one map per item, in item order, matched on "key_name". A configured map is reused
     * as it is; otherwise a new map with isfreeze "false" is built. A null or empty input gives an
     * empty list, not per-item defaults.
     */
    private List<Map<String, String>> handleFreezeList(List<Map<String, String>> freezeList) {
        List<Map<String, String>> newFreezeList = new ArrayList<>(this.getItems().size());
        if (!CollectionUtils.isEmpty(freezeList)) {
            // If two configured entries share the same key and name, the later one wins.
            Map<String, Map<String, String>> listMap = freezeList.stream().collect(Collectors.toMap(x->x.get("freezelistkey")+"_"+x.get("listname"), v->v, (k, v) -> v));
            for (ControlAp<?> item : this.getItems()) {
                Map<String, String> map = new HashMap<>(1);
                String key = item.getKey() + "_" + item.getName().toString();
                if (listMap.containsKey(key)) {
                    map = listMap.get(key);
                } else {
                    map.put("freezelistkey", item.getKey());
                    map.put("listname", String.valueOf(item.getName()));
                    map.put("isfreeze", "false");
                }
                newFreezeList.add(map);
            }
        }
        return newFreezeList;
    }
}
