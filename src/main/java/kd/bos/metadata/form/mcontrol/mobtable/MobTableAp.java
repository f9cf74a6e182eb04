/*
 * Describes a mobile table container at design time and turns it into two outputs: a control map
 * for the client (createControl) and property values copied onto a runtime MobTable
 * (setRuntimeSimpleProperties). Display flags go into the map under short keys. The table type,
 * data source, sequence flag and freeze list go only to the runtime control. Before the freeze
 * list is handed over, it is rebuilt against the container's current items, so the runtime never
 * sees entries for columns that no longer exist. Child controls are not written into the map by
 * this class.
 */
package kd.bos.metadata.form.mcontrol.mobtable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.container.Container;
import kd.bos.form.mcontrol.mobtable.MobTable;
import kd.bos.metadata.form.ContainerAp;
import kd.bos.metadata.form.ControlAp;
import kd.bos.orm.util.CollectionUtils;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class MobTableAp extends ContainerAp<MobTable> {
    private static final long serialVersionUID = 5332033872418004440L;

    /**
     * Used both as the field initializer and as the DefaultValueAttribute value, so the in-memory
     * default and the declared default always match.
     */
    private static final String ENTRY_TABLE = "entryTable";

    private boolean landscapeDisplay = true;
    private String mobTableType = ENTRY_TABLE;
    private Map<String, Object> mobTableDataSource;
    private boolean showSeq;
    private boolean verticalRoll;
    private boolean autoRowHeight;
    private String maxRowHeight;
    /**
     * Each entry is a string map with the keys freezelistkey, listname and isfreeze, as read and
     * written by handleFreezeList.
     */
    private List<Map<String, String>> freezeList;

    @SimplePropertyAttribute(name = "LandscapeDisplay")
    @DefaultValueAttribute("true")
    public boolean isLandscapeDisplay() {
        return landscapeDisplay;
    }

    public void setLandscapeDisplay(boolean landscapeDisplay) {
        this.landscapeDisplay = landscapeDisplay;
    }


    @SimplePropertyAttribute
    public List<Map<String, String>> getFreezeList() {
        return freezeList;
    }

    public void setFreezeList(List<Map<String, String>> freezeList) {
        this.freezeList = freezeList;
    }

    @SimplePropertyAttribute
    @DefaultValueAttribute(ENTRY_TABLE)
    public String getMobTableType() {
        return mobTableType;
    }

    public void setMobTableType(String mobTableType) {
        this.mobTableType = mobTableType;
    }

    @SimplePropertyAttribute(name = "ShowSeq")
    public boolean isShowSeq() {
        return showSeq;
    }

    public void setShowSeq(boolean showSeq) {
        this.showSeq = showSeq;
    }

    @SimplePropertyAttribute(name = "VerticalRoll")
    public boolean isVerticalRoll() {
        return verticalRoll;
    }

    public void setVerticalRoll(boolean verticalRoll) {
        this.verticalRoll = verticalRoll;
    }

    @SimplePropertyAttribute(name = "AutoRowHeight")
    public boolean isAutoRowHeight() {
        return autoRowHeight;
    }

    public void setAutoRowHeight(boolean autoRowHeight) {
        this.autoRowHeight = autoRowHeight;
    }

    @SimplePropertyAttribute
    public String getMaxRowHeight() {
        return maxRowHeight;
    }

    public void setMaxRowHeight(String maxRowHeight) {
        this.maxRowHeight = maxRowHeight;
    }

    @SimplePropertyAttribute
    public Map<String, Object> getMobTableDataSource() {
        return mobTableDataSource;
    }

    public void setMobTableDataSource(Map<String, Object> mobTableDataSource) {
        this.mobTableDataSource = mobTableDataSource;
    }

    @Override
    protected MobTable createRuntimeControl() {
        return new MobTable();
    }

    @Override
    public Map<String, Object> createControl() {
        // Starts from the map built by the base class, then overwrites or adds the table-specific
        // keys.
        Map<String, Object> ctl = super.createControl();
        ctl.put("type", "mobtable");
        // The sequence field is fixed to "fseq" whatever showSeq holds; showSeq reaches only the
        // runtime control.
        ctl.put("seq", "fseq");
        ctl.put("vr", this.isVerticalRoll());
        ctl.put("arh", this.isAutoRowHeight());
        // "mrh" is written only when automatic row height is on, so maxRowHeight is ignored
        // otherwise.
        if (this.isAutoRowHeight())
            ctl.put("mrh", this.getMaxRowHeight());
        ctl.put("lsd", this.isLandscapeDisplay());
        return ctl;
    }

    @Override
    protected void createChildControls(Map<String, Object> ctl) {

    }

    @Override
    protected void setRuntimeSimpleProperties(Container ctl) {
        super.setRuntimeSimpleProperties(ctl);
        // The cast relies on ctl being the MobTable built by createRuntimeControl.
        MobTable mobTable = (MobTable) ctl;
        mobTable.setShowSeq(this.isShowSeq());
        mobTable.setMobTableDataSource(this.getMobTableDataSource());
        mobTable.setMobTableType(this.getMobTableType());
        // Passes a rebuilt list rather than the stored one, so it has exactly one entry per
        // current item, in item order.
        mobTable.setFreezeList(this.handleFreezeList(this.getFreezeList()));
    }

    /**
     * 处理冻结字段列表
     */
    private List<Map<String, String>> handleFreezeList(List<Map<String, String>> freezeList) {
        // Sized to the item count because the result holds one entry per item. If the stored list
        // is null or empty, the method returns this empty list rather than null.
        List<Map<String, String>> newFreezeList = new ArrayList<>(this.getItems().size());
        //原数据为空
        if (CollectionUtils.isEmpty(freezeList)) {
            return newFreezeList;
        }

        //按 字段标识_名称 索引原数据
        Map<String, Map<String, String>> listMap = freezeList.stream()
                .collect(Collectors.toMap(x -> x.get("freezelistkey") + "_" + x.get("listname"), v -> v, (k, v) -> v));
        for (ControlAp<?> item : this.getItems()) {
            Map<String, String> map = new HashMap<>(1);
            // Uses the name's string form so the key lines up with the listname stored in earlier
            // entries.
            String key = item.getKey() + "_" + item.getName().toString();
            //包含老数据
            if (listMap.containsKey(key)) {
                // Reuses the stored map instance, keeping its isfreeze value.
                map = listMap.get(key);
            } else {
                //新增字段
                map.put("freezelistkey", item.getKey());
                map.put("listname", String.valueOf(item.getName()));
                // New columns start unfrozen.
                map.put("isfreeze", "false");
            }
            newFreezeList.add(map);
        }

        return newFreezeList;
    }
}
