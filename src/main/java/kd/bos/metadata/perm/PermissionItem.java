package kd.bos.metadata.perm;

import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.IIsvFlag;
import kd.sdk.annotation.SdkPublic;

/**
 * 操作权限项。
 */
@SdkPublic
public class PermissionItem implements IIsvFlag {

	private String itemId;
	private String index;

	/**
	 * Starts empty rather than null, so getIsv returns "" until setIsv is called.
	 */
	private String isvStr = "";// isv标志

	/**
	 * The id is the item id, so it changes only through setItemId.
	 */
	public String getId() {
		return this.itemId;
	}

	public void setId(String value) {

	}

	/**
	 * 操作权限项标识。<br>
	 * the identify of permission item.
	 * @return
	 */
	@SimplePropertyAttribute(isPrimaryKey = true)
	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * 权限项索引。<br>
	 * the index of permission item.
	 * @return
	 */
	@SimplePropertyAttribute
	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	/**
	 * 将权限项序列化成Map。<br>
	 * Serialize the permission item to the type of {@link Map}.
	 * @return
	 */
	public Map<String, Object> createPermItems() {
		// Round-trips through JSON, so the map holds only what the serializer writes, as
		// JSON-decoded values. Each call builds a new map.
		String json = SerializationUtils.toJsonString(this);
		Map<String, Object> map = SerializationUtils.fromJsonString(json, Map.class);
		return map;
	}

	@Override
	public void setIsv(String isvStr) {
		this.isvStr = isvStr;
	}

	@Override
	public String getIsv() {
		return isvStr;
	}

}
