/*
 * Describes one preinstalled file of an import parameter: its url, which is marked as the
 * element's primary key, whether it is enabled, and an isv string exposed through IIsvFlag.
 */
package kd.bos.metadata.entity.operation;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.IIsvFlag;

/**
 * 描述: the preinstall plugin items
 */
public class ImportPreInsFile implements IIsvFlag {
    private String url;

    private boolean enabled;

    private String isvStr = "";

    @Override
    public void setIsv(String isvStr) {
        this.isvStr = isvStr;
    }

    @Override
    public String getIsv() {
        return this.isvStr;
    }

    public ImportPreInsFile(){
    }

    /**
     * Builds an entry directly; the isv string keeps its initializer unless setIsv is called.
     */
    public ImportPreInsFile(String url, boolean enabled){
        this.url = url;
        this.enabled = enabled;
    }

    @SimplePropertyAttribute(isPrimaryKey = true)
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @SimplePropertyAttribute(name = "Enabled")
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
