/*
 * Describes one plugin attached to metadata: its class name, enabled flag, type, script
 * identifiers, owning app, source, description, inheritance flag and event list. Getters marked
 * with SimplePropertyAttribute or CollectionPropertyAttribute declare the metadata properties,
 * some under explicit names. The description is held as one LocaleString and exposed both as a
 * single-locale string and as the whole multi-locale value.
 */
package kd.bos.metadata;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.plugin.Event;

public class Plugin implements IInheritFlag
{
    private java.lang.String className;
    /**
     * Starts false, which agrees with the declared default value on isEnabled.
     */
    private boolean enabled = false;
    /**
     * 插件描述
     */
    private LocaleString description;
    private int rowKey;
    /**
     * Starts at 0; the meaning of each type value is not defined here.
     */
    private int type = 0;
    private java.lang.String script;
    private String fpk;
    /**
     * 定义插件所属的应用ID
     */
    private String bizAppId;

    private String scriptFullName;
    private String scriptNumber;

    /**
     * This value has no property annotation on its getter, unlike most fields here, so it is not
     * declared as a metadata property.
     */
    private String metadataId;

    public String getMetadataId()
    {
        return this.metadataId;
    }
    
    public void setMetadataId( String value )
    {
       this.metadataId = value;
    }

    /**
     * 是否继承
     */
    private boolean isInherit=false;
    
    /**
     * Starts as an empty list, so getEvents returns non-null unless setEvents is given null.
     */
    private List<Event> events = new ArrayList<>();
    
    private String sourceNumber;//来源插件标识
    private LocaleString sourceName;//来源表单名称
    
    @SimplePropertyAttribute
    public String getSourceNumber(){
		return sourceNumber;
	}
	
	public void setSourceNumber(String sourceNumber){
		this.sourceNumber=sourceNumber;
	}
	
	@SimplePropertyAttribute
	public LocaleString getSourceName(){
		return sourceName;
	}
	
	public void setSourceName(LocaleString sourceName){
		this.sourceName=sourceName;
	}
    
    
    /**
     * Returns null when no description object exists; otherwise returns the value for the current
     * locale only.
     */
    public String getDescription() {
    	if(description==null){
    		return null;
    	}
		return description.getLocaleValue();
	}

	public void setDescription(String description) {
		// The LocaleString is created on first use, and only the current locale's value is set, so
		// other locales already stored are kept.
		if(this.description==null){
    		this.description=new LocaleString();
    	}
		this.description.setLocaleValue(description);
	}

    /**
     * Exposes the whole multi-locale description under the property name "Description"; it shares
     * the same field with getDescription and setDescription.
     */
    @SimplePropertyAttribute(name = "Description")
    public LocaleString getMulDescription()
    {
        return this.description;
    }

    public void setMulDescription( LocaleString value )
    {
       this.description = value;
    }

    /**
     * The class name is marked as the primary-key property.
     */
    @SimplePropertyAttribute(isPrimaryKey = true)
    public java.lang.String getClassName()
    {
        return this.className;
    }

    public void setClassName( java.lang.String value )
    {
       this.className = value;
    }

    @SimplePropertyAttribute(name = "Enabled")
    @DefaultValueAttribute("false")
    public boolean isEnabled()
    {
        return this.enabled;
    }

    public void setEnabled( boolean value )
    {
       this.enabled = value;
    }

    @SimplePropertyAttribute(name = "RowKey")
    public int getRowKey()
    {
        return this.rowKey;
    }

    public void setRowKey( int value )
    {
       this.rowKey = value;
    }

    @SimplePropertyAttribute
    public java.lang.String getScript()
    {
        return this.script;
    }

    public void setScript( java.lang.String value )
    {
       this.script = value;
    }

    @SimplePropertyAttribute
    public int getType()
    {
        return this.type;
    }

    public void setType( int value )
    {
       this.type = value;
    }

    @SimplePropertyAttribute(name = "FPK")
    public String getFpk()
    {
        return this.fpk;
    }

    public void setFpk( String value )
    {
       this.fpk = value;
    }
    @SimplePropertyAttribute(name = "BizAppId")
    public String getBizAppId()
    {
        return this.bizAppId;
    }
    
    public void setBizAppId( String value )
    {
       this.bizAppId = value;
    }

    /**
     * The property name here is "ScriptFullNumber" even though the Java field and accessors use
     * scriptFullName.
     */
    @SimplePropertyAttribute(name = "ScriptFullNumber")
    public String getScriptFullName() {
        return this.scriptFullName;
    }

    public void setScriptFullName( String value )
    {
       this.scriptFullName = value;
    }
    @SimplePropertyAttribute(name = "ScriptNumber")
    public String getScriptNumber() {
        return this.scriptNumber;
    }

    public void setScriptNumber( String value )
    {
       this.scriptNumber = value;
    }

    @Override
    public boolean isInherit()
    {
        return this.isInherit;
    }

    @Override
    public void setInherit( boolean value )
    {
        this.isInherit = value;        
    }
    
    /**
     * Declared as a collection property whose items are Event.
     */
    @CollectionPropertyAttribute(collectionItemPropertyType = Event.class)
    public List<Event> getEvents()
    {
        return this.events;
    }

    /**
     * Replaces the list reference rather than copying the items into the existing list.
     */
    public void setEvents( List<Event> value )
    {
       this.events = value;
    }
}
