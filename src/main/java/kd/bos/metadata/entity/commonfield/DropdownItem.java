/*
 * Holds one drop-down menu item: key, localized name, operation key, visibility and lock state
 * lists and a sort index, each kept as a simple property. createControl turns the item into a
 * client map. In that map, the comma-separated state lists become bit masks through two static
 * state-to-bit tables shared by all items. The id is generated lazily when it is first read.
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
 * 下拉菜单项（按钮下拉、页签操作）
 */
@SdkPublic
public class DropdownItem implements Serializable {

	private static final long serialVersionUID = 6081297342604871264L;

	private String id;// 为空时在获取时生成
	private String key;
	private LocaleString name;
	private String operationKey;
	// 为null时全部显示，为空时全部不显示，否则按逗号分隔的状态指定
	private String visible = "init,new,edit,view,submit,audit";
	/**
	 * Null or blank gives lock mask 0, so the item is locked in no state.
	 */
	private String lock;
	// 排序号
	private int index = 0;

	/**
	 * One bit per state, as for long-press items; "init" has no lock bit.
	 */
	private static Map<String, Integer> mapVis = new HashMap<String, Integer>(6);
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

	public DropdownItem() {
	}

	@SimplePropertyAttribute(isPrimaryKey = true)
	public String getId() {
		// A blank id is generated on first read and kept afterwards.
		if (StringUtils.isBlank(id)) {
			id = DB.genStringId("");
		}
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

	@SimplePropertyAttribute
	public LocaleString getName() {
		return this.name;
	}

	public void setName(LocaleString value) {
		this.name = value;
	}

	/**
	 * 点击菜单项时执行的操作标识
	 */
	@SimplePropertyAttribute(name = "OperationKey")
	public String getOperationKey() {
		return this.operationKey;
	}

	public void setOperationKey(String value) {
		this.operationKey = value;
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

	/**
	 * A null visibility gives all bits (63) and "" gives none; unknown states are dropped.
	 */
	private int getVisibleValue() {
		if (visible == null) {
			return 63;
		}
		// An empty string splits into one blank token that matches no state, giving 0. For
		// example, "edit, audit" is trimmed to edit and audit, giving 2 | 32 = 34.
		return toBits(visible, mapVis);
	}

	private int getLockValue() {
		// Blank is tested here, unlike for visibility, so both null and "" give 0.
		if (StringUtils.isBlank(lock)) {
			return 0;
		}
		return toBits(lock, mapLock);
	}

	private static int toBits(String states, Map<String, Integer> bits) {
		int ret = 0;
		// Tokens are trimmed but matched case-sensitively, so "Edit" sets no bit. Repeated states
		// OR the same bit in only once, so "new,new,view" gives 1 | 4 = 5.
		for (String str : states.split(",")) {
			Integer bit = bits.get(str.trim());
			if (bit != null) {
				ret = ret | bit;
			}
		}
		return ret;
	}

	/**
	 * 客户端菜单项描述；权限项由调用方按操作补充
	 */
	public Map<String, Object> createControl() {
		// Title and operation key are put even when null, so every map carries the same five keys.
		Map<String, Object> ctl = new HashMap<String, Object>();
		ctl.put("key", this.getKey());
		ctl.put("visible", this.getVisibleValue());
		ctl.put("lock", this.getLockValue());
		ctl.put("title", this.getName());
		ctl.put("opk", this.getOperationKey());
		return ctl;
	}
}
