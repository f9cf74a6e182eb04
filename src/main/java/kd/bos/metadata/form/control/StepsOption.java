/*
 * Holds one step of a steps control: a localized title and description, a sequence number and an
 * id. These are persisted through the annotated getters, and toMap turns them into the two-entry
 * map that StepsAp sends to the client.
 */
package kd.bos.metadata.form.control;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class StepsOption implements Serializable{
    private static final long serialVersionUID = -3600470964746076809L;
    private LocaleString title;
    private LocaleString description;
    private String id;
    private int seq;

    public StepsOption() {
    }

    public StepsOption(LocaleString title, LocaleString description) {
        this.title = title;
        this.description = description;
    }

    @SimplePropertyAttribute
    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    @SimplePropertyAttribute
    public LocaleString getTitle() {
        return this.title;
    }

    public void setTitle(LocaleString title) {
        this.title = title;
    }

    /**
     * When the id is blank, it is generated on first read, so calling the getter assigns and keeps
     * a new id.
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
    public LocaleString getDescription() {
        return description;
    }

    public void setDescription(LocaleString description) {
        this.description = description;
    }

    /**
     * Only the title and description are written, as LocaleString objects rather than strings; id
     * and seq are not included.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("title", title);
        map.put("description", description);
        return map;
    }
}
