/*
 * Holds one menu entry: an ordering number, the name of the menu it belongs to, a key, a caption,
 * an optional operation key and upload settings. createControl turns these into the small map sent
 * to the client, and the mobile form classes build their menu from a list of such items.
 */
package kd.bos.metadata.form;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.upload.UploadOption;
import kd.sdk.annotation.SdkPublic;

/**
 * Menu item control aplication class.
 */
@SdkPublic
public class MenuItem
{
	private static final int INITIAL_SIZE = 6;
	/**
	 * Stored as a property only; createControl does not include it.
	 */
	private int seq;
	/**
	 * Name of the whole menu rather than of this item; the mobile forms read it from the first
	 * item only, as the popup title.
	 */
	private LocaleString menuName;
	private String key;
	private LocaleString name;
	private boolean uploadable;
	private UploadOption uploadConfig;
	private String operationKey;

	public MenuItem(){}

	/**
	 * Leaves uploadable false and uploadConfig null, so items built this way send no upload
	 * settings.
	 */
	public MenuItem(int seq, LocaleString menuName, String key, LocaleString name, String operationKey){
		this.seq = seq;
		this.menuName = menuName;
		this.key = key;
		this.name = name;
		this.operationKey = operationKey;
	}

	@SimplePropertyAttribute
	public int getSeq(){ return this.seq;}

	public void setSeq(int value){this.seq = value; }
	
	@SimplePropertyAttribute
	public LocaleString getMenuName()
	{
		return this.menuName;
	}

	public void setMenuName(LocaleString value)
	{
		this.menuName = value;
	}
	
	/**
	 * Marked as the primary key of the item, and used as the base of the client id.
	 */
	@SimplePropertyAttribute(isPrimaryKey = true)
	public String getKey() { return key; }

	public void setKey(String value){ this.key = value; }

	@SimplePropertyAttribute
	public LocaleString getName() { return name; }

	public void setName(LocaleString value){ this.name = value; }

	@SimplePropertyAttribute
	public String getOperationKey() {
		return operationKey;
	}

	public void setOperationKey(String operationKey) {
		this.operationKey = operationKey;
	}

	/**
	 * Creates the client-side description of this menu item.
	 *
	 * @return a key value pair structure with the item id, text and, if
	 *         uploadable, the upload settings.
	 */
	public Map<String, Object> createControl()
	{
		// Example: key "bar1" with operation key "save" gives the id "bar1.save", while a blank or
		// null operation key gives just "bar1". The "iu" and "uconfig" entries appear only when
		// uploadable is true, so "iu" is never sent as false.
		Map<String,Object> item = new HashMap<>(6);
		if (StringUtils.isNotBlank(operationKey)) {
			item.put("id", getKey() + "." + operationKey);
		} else {
			item.put("id", getKey());
		}
		item.put("text", getName());
		if(isUploadable()){
			item.put("iu", isUploadable());
			item.put("uconfig",getUploadConfig());
		}
		return item;
	}

	@SimplePropertyAttribute(name = "Uploadable")
	public boolean isUploadable() {
		return uploadable;
	}

	public void setUploadable(boolean uploadable) {
		this.uploadable = uploadable;
	}

	@ComplexPropertyAttribute
	public UploadOption getUploadConfig() {
		return uploadConfig;
	}

	public void setUploadConfig(UploadOption uploadConfig) {
		this.uploadConfig = uploadConfig;
	}
}
