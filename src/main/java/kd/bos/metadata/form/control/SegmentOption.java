/*
 * Holds one segment of a segmented control: a persisted id, a key, a localized title and a
 * comma-separated list of visibility states. toMap turns these into the client map, reducing the
 * visibility list to an integer.
 */
package kd.bos.metadata.form.control;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class SegmentOption {
    private String id;
    private String key;
    private LocaleString title;
    private String visible = "init,new,edit,view,submit,audit";

    public SegmentOption() {

    }

    /**
     * When the id is blank, reading it assigns a generated one, so even a getter call changes
     * state and each unsaved option gets its own id.
     */
    @SimplePropertyAttribute(isPrimaryKey = true)
    public String getId() {
        if (StringUtils.isBlank(id)) {
            this.id = DB.genStringId("");
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @SimplePropertyAttribute
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @SimplePropertyAttribute
    public LocaleString getTitle() {
        return title;
    }

    public void setTitle(LocaleString title) {
        this.title = title;
    }

    @SimplePropertyAttribute
    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public Map<String,Object> toMap() {
        Map<String,Object> map = new HashMap<>(10);
        map.put("key", key);
        map.put("title", title.toString());
        map.put("visible", convertVisible2Integer(visible));
        return map;
    }

    /**
     * Normalizes the list before converting it: blank becomes empty, and one leading and one
     * trailing comma are dropped, so ",init,new," becomes "init,new". A throwaway FieldAp then
     * takes the string, and its getVisibleValue() is returned.
     */
    private int convertVisible2Integer(String visible){
        String str = visible;
        if (StringUtils.isBlank(str)) {
            str = "";
        }

        if (str.startsWith(",")) {
            str = str.substring(1);
        }

        if (str.endsWith(",")) {
            str = str.substring(0, str.length() - 1);
        }

        FieldAp controlAp = new FieldAp();
        controlAp.setVisible(str);
        return controlAp.getVisibleValue();
    }
}
