/*
 * Holds a list of validation types with its creation time, a lazily built id index and the
 * languages whose texts have been loaded; the loader reads the time and languages to decide when
 * to rebuild or relocalize a cached set.
 */
package kd.bos.metadata.entity.validation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.lang.Lang;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class ValidationTypes {
    private List<ValidationType> types = new ArrayList<>();
    /**
     * Built on the first find and never rebuilt, so types added to or replaced in the list
     * afterwards are not found.
     */
    private Map<String, ValidationType> dctTypes = null;
    private Date createTime = new Date();
    private static final long CACHE_OVERTIME = 10*60*1000;  //载入后的有效时长10分钟
    private List<String> loadedLangs = new ArrayList<>(3);

    @CollectionPropertyAttribute(collectionItemPropertyType = ValidationType.class)
    public List<ValidationType> getTypes() {
        return types;
    }

    public void setTypes(List<ValidationType> types) {
        this.types = types;
    }

    public ValidationType find(String typeId) {
        createDictionary();
        return dctTypes.get(typeId);
    }

    public boolean isCacheOverTime() {
        Date currTime = new Date();
        if (this.createTime == null) {
            this.createTime = new Date();
        }

        // A set counts as expired only once more than ten minutes have passed since creation;
        // exactly ten minutes is still fresh.
        return Long.compare(currTime.getTime() - this.createTime.getTime(), CACHE_OVERTIME) > 0;
    }

    private synchronized void createDictionary() {
        if (dctTypes == null) {
            dctTypes = new HashMap<>(16);
            for (ValidationType type : types) {
                dctTypes.put(type.getId(), type);
            }
        }
    }

    public boolean isLoaded(Lang lang) {
        // A null language counts as loaded, so fillLoacle does nothing for it.
        if (lang == null) {
            return true;
        }
        return loadedLangs.contains(lang.toString());
    }

    public void setLoaded(Lang lang) {
        if (lang != null && !loadedLangs.contains(lang.toString())) {
            loadedLangs.add(lang.toString());
        }
    }
}
