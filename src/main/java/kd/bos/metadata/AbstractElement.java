package kd.bos.metadata;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.ISupportInitialize;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.IIsvFlag;
import kd.bos.script.annotations.KSMethod;
import kd.sdk.annotation.SdkPublic;

/**
 * 元素抽象类.<br>
 * <br>
 * 实现了类的共有功能
 * 
 *
 */
@SdkPublic
public abstract class AbstractElement implements ISupportInitialize, IInheritFlag, IIsvFlag, Serializable {
	private static final long serialVersionUID = -3697350913506186399L;

	/*
	 * 父元素id
	 */
	private String parentId = "";
	/*
	 * id
	 */
	private String id;
	/*
	 * 标识
	 */
	private String key;
	/*
	 * 名称
	 */
	private LocaleString name;
	/**
	 * 是否继承属性。
	 */
	private boolean isInherit = false;
	/**
	 * 是否扩展属性，默认值为false。
	 */
	private boolean isExt = false;
	/**
	 * 用于ISV标识
	 */
	private String isvStr = "";

	public Map<String, Object> getCustomProperties() {
		return customProperties;
	}

	public void setCustomProperties(Map<String, Object> customProperties) {
		this.customProperties = customProperties;
	}

	/**
	 * Concurrent map, so null keys and values are rejected by put. setCustomProperties replaces
	 * the map as given, with no copy.
	 */
	private Map<String, Object> customProperties = new ConcurrentHashMap<>();

	// 是否处于初始化中的标记
	private boolean _isInitialize;

	public AbstractElement() {
	}

	/**
	 * 父元素id
	 *
	 * @return 父元素id
	 */
	@SimplePropertyAttribute(displayName = "parent ID")
	@DefaultValueAttribute("")
	public String getParentId() {
		// Never returns null, even after setParentId(null), so callers can use the value as a map
		// key or compare it without a null check.
		return parentId == null ? "" : parentId;
	}

	/**
	 * Sets ParentId.
	 * 
	 * @param parentId
	 *            父元素id
	 */
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * id
	 *
	 * @return id
	 */
	@SimplePropertyAttribute(isPrimaryKey = true, displayName = "ID")
	public String getId() {
		return id;
	}

	/**
	 * Sets Id.
	 * 
	 * @param id
	 *            id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 标识
	 *
	 * @return 标识
	 */
	@SimplePropertyAttribute(displayName = "key")
	@KSMethod
	public String getKey() {
		// Keys compare case-insensitively through this getter: "BillNo" is stored as set but
		// returned as "billno". Locale.ENGLISH keeps the result the same under any default locale.
		// A null key stays null.
		return key == null ? null : key.toLowerCase(Locale.ENGLISH);
	}

	/**
	 * 标识
	 * 
	 * @param key
	 *            标识
	 */

	@KSMethod
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * 名称
	 * 
	 * @return 名称
	 */
	@KSMethod
	@SimplePropertyAttribute(displayName = "name")
	public LocaleString getName() {
		return name;
	}

	/**
	 * Sets Name.
	 * 
	 * @param name
	 *            名称
	 */
	@KSMethod
	public void setName(LocaleString name) {
		this.name = name;
	}

	/**
	 * begin init.
	 */
	@Override
	public void beginInit() {
		// Only sets a flag; the matching endInit call clears it, and nothing here counts nested
		// calls.
		this._isInitialize = true;
	}

	/**
	 * end init.
	 */
	@Override
	public void endInit() {
		this._isInitialize = false;
	}

	/**
	 * is initialized.
	 *
	 * @return is initialized or not
	 */
	public boolean isInitialized() {
		return this._isInitialize;
	}

	/**
	 * is inherited.
	 *
	 *
	 * @return is inherited or not
	 */
	@Override
	public boolean isInherit() {
		return isInherit;
	}

	/**
	 * Sets IsInherit.
	 * 
	 * @param isInherit
	 *            is inherited or not
	 */

	@Override
	public void setInherit(boolean isInherit) {
		this.isInherit = isInherit;
	}

	/**
	 * is extended.
	 *
	 * @return 是否扩展属性
	 */
	public boolean isExt() {
		return isExt;
	}

	/**
	 * Sets IsExt.
	 * 
	 * @param isExt
	 *            是否扩展属性
	 */
	public void setExt(boolean isExt) {
		this.isExt = isExt;
	}

	/**
	 * 重置元素id，根据：idMap
	 * 
	 * @param idMap
	 *            id键值对
	 */
	@KSMethod
	public void resetItemId(Map<String, String> idMap) {
		// The lookup uses the normalized parent id, so a null parent is looked up as "". A parent
		// id missing from idMap is left unchanged. The element's own id is not remapped here.
		String newid = idMap.get(this.getParentId());
		if (newid != null) {
			this.setParentId(newid);
		}
	}

	/**
	 * set ISV standard.
	 * 
	 * @param isvStr
	 *            isv standard
	 */
	@Override
	public void setIsv(String isvStr) {
		this.isvStr = isvStr;
	}

	/**
	 * Gets Isv.
	 *
	 * @return ISV标识，记录是哪家开发商的标记
	 */
	@Override
	public String getIsv() {
		return isvStr;
	}

	@Override
	public String toString() {
		// The key comes through getKey, so it prints lowercased; a null name prints as an empty
		// string, giving "key-".
		return String.format("%s-%s", getKey(), this.getName() == null ? "" : this.getName().toString());
	}
}
