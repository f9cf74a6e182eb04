/*
 * Keeps the import plugin settings as a JSON string and a list of preinstalled files, and copies
 * into the runtime parameter map only those that are non-blank or non-empty.
 */
package kd.bos.metadata.entity.operation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.metadata.entity.EntityMetadata;
import kd.sdk.annotation.SdkPublic;

/**
 * 导入操作参数
 */
@SdkPublic
public class ImportParameter extends OperationParameter {
    private String plugins;

    private List<ImportPreInsFile> preInsFiles = new ArrayList<ImportPreInsFile>();

    @Override
    public Map<String, Object> createEntityOperateParameter(EntityMetadata metadata) {
        Map<String, Object> para = new HashMap<String, Object>();
        if(StringUtils.isNotBlank(this.plugins)){
            // The plugins text must be a JSON array of objects; it is parsed into a list of maps,
            // and blank text adds no plugins key.
            para.put("plugins", SerializationUtils.fromJsonStringToList(this.plugins,Map.class));
        }
        // The null check covers a null list passed to setPreInsFiles; an empty list also adds no
        // preinsfiles key.
        if(this.preInsFiles != null && !this.preInsFiles.isEmpty()){
            para.put("preinsfiles", this.preInsFiles);
        }
        return para;
    }

    @SimplePropertyAttribute
    public String getPlugins() {
        return plugins;
    }

    public void setPlugins(String plugins) {
        this.plugins = plugins;
    }

    @CollectionPropertyAttribute(collectionItemPropertyType = ImportPreInsFile.class)
    public List<ImportPreInsFile> getPreInsFiles() {
        return preInsFiles;
    }

    public void setPreInsFiles(List<ImportPreInsFile> preinsfiles) {
        this.preInsFiles = preinsfiles;
    }

}
