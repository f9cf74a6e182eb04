/*
 * Configuration for one long-press menu item: an id, key, localized name, operation key, sort
 * index, and visible and lock state lists. createControl turns it into a client control map.
 * During that step the comma-separated visible and lock strings are converted into bit masks
 * through two static tables, where new=1, edit=2, view=4, submit=16 and audit=32; the visible
 * table also has init=8. The id is created lazily the first time getId finds it blank and is kept
 * afterwards.
 */
package kd.bos.metadata.entity.commonfield;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.sdk.annotation.SdkPublic;

/**
 * 长按菜单项
 */
@SdkPublic
public class LongPressItem implements Serializable {

    private String id;// 为空时在获取时生成
    private String key;
    private LocaleString name;
    private String opKey;
    // 为null时全部显示，为空时全部不显示，否则按逗号分隔的状态指定
    private String visible = "init,new,edit,view,submit,audit";
    private String lock;
    // 排序号
    private int index = 0;
    private static Map<String, Integer> mapVis = new HashMap<String, Integer>(6);
    /**
     * This table has no "init" entry, so "init" in a lock string adds nothing.
     */
    private static Map<String, Integer> mapLock = new HashMap<String, Integer>(5);

    static {
        mapVis.put("new", 1);
        mapVis.put("edit", 2);
        mapVis.put("view", 4);
        mapVis.put("init", 8);
        mapVis.put("submit", 16);
        mapVis.put("audit", 32);

        mapLock.put("new", 1);
        mapLock.put("edit", 2);
        mapLock.put("view", 4);
        mapLock.put("submit", 16);
        mapLock.put("audit", 32);
    }

    public LongPressItem() {
    }

    /**
     * Passing null for visible means visible in every state, while "" means visible in none.
     */
    public LongPressItem(String id, String key, String name, String opKey, String visible, String lock) {
        this.id = id;
        this.key = key;
        this.name = new LocaleString(name);
        this.opKey = opKey;
        this.visible = visible;
        this.lock = lock;
    }

    public LongPressItem(String id, String key, String name, String opKey, String visible, String lock, int index) {
        this.id = id;
        this.key = key;
        this.name = new LocaleString(name);
        this.opKey = opKey;
        this.visible = visible;
        this.lock = lock;
        this.index = index;
    }

    @SimplePropertyAttribute
    public LocaleString getName() {
        return this.name;
    }

    public void setName(LocaleString value) {
        this.name = value;
    }

    private int getVisibleValue() {
        String visible = this.getVisible();
        // Tokens must match a table key exactly, so unknown or space-padded tokens are skipped;
        // e.g. "new,view" gives 1|4 = 5.
        if (visible == null)
            return 63;
        if (StringUtils.isEmpty(visible))
            return 0;
        String[] strs = visible.split(",");
        int ret = 0;
        for (String str : strs)
            if (mapVis.containsKey(str))
                ret = ret | mapVis.get(str);
        return ret;
    }

    private int getLockValue() {
        String lock = this.getLock();
        // Unlike visible, a null or blank lock means nothing is locked (0); e.g. "edit,audit"
        // gives 2|32 = 34.
        if (StringUtils.isBlank(lock))
            return 0;
        String[] strs = lock.split(",");
        int ret = 0;

        for (String str : strs)
            if (mapLock.containsKey(str))
                ret = ret | mapLock.get(str);

        return ret;
    }

    public Map<String, Object> createControl() {
        Map<String, Object> ctl = new HashMap<String, Object>();
        ctl.put("key", this.getKey());
        ctl.put("visible", this.getVisibleValue());
        ctl.put("lock", this.getLockValue());
        // The title is the LocaleString itself, not a single-locale string.
        ctl.put("title", this.getName());
        ctl.put("opk", this.getOpKey());
        return ctl;
    }

    @SimplePropertyAttribute(isPrimaryKey = true)
    public String getId() {
        // Generated once and stored, so later calls and serialization see the same id.
        if (StringUtils.isBlank(id))
            id = DB.genStringId("");
        return this.id;
    }

    public void setId(String value) {
        this.id = value;
    }

    @SimplePropertyAttribute
    public String getKey() {
        return this.key;
    }

    public void setKey(String value) {
        this.key = value;
    }

    @SimplePropertyAttribute(name = "OpKey")
    public String getOpKey() {
        return this.opKey;
    }

    public void setOpKey(String value) {
        this.opKey = value;
    }

    @SimplePropertyAttribute
    public String getVisible() {
        return this.visible;
    }

    public void setVisible(String value) {
        this.visible = value;
    }

    @SimplePropertyAttribute
    public String getLock() {
        return this.lock;
    }

    public void setLock(String value) {
        this.lock = value;
    }

    @SimplePropertyAttribute
    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        this.index = value;
    }

}
