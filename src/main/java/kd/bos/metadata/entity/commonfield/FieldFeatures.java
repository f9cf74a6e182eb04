/*
 * Keeps five on/off field traits in a single int bit mask. Each trait's getter tests its own bit,
 * and each setter sets or clears that bit without touching the others, so all five share the one
 * value field. getValue hands the whole mask, widened to long, to the runtime property.
 */
package kd.bos.metadata.entity.commonfield;

import java.io.Serializable;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.sdk.annotation.SdkPublic;

/**
 * 字段特性.<br>
 * <br>
 * 每个特性一位，getValue 返回各位之和，传给运行期属性。新字段的特性全部开启。
 */
@SdkPublic
public class FieldFeatures implements Serializable {

	private static final long serialVersionUID = -1820566351720339268L;

	/** 可复制 */
	public static final int COPYABLE = 1;
	/** 可引入 */
	public static final int IMPORTABLE = 2;
	/** 可引出 */
	public static final int EXPORTABLE = 4;
	/** 可批量修改 */
	public static final int BULK_EDITABLE = 8;
	/** 可批量填充（F7多选填充） */
	public static final int F7_BATCH_FILL = 16;

	/**
	 * Starts at 1 + 2 + 4 + 8 + 16 = 31 with every trait on, matching the true defaults declared
	 * on the getters.
	 */
	private int value = COPYABLE | IMPORTABLE | EXPORTABLE | BULK_EDITABLE | F7_BATCH_FILL;

	/**
	 * Example: a field that can be neither copied nor imported gives 28.
	 */
	public long getValue() {
		// The setters only ever set or clear these five bits, so the result stays between 0 and
		// 31.
		return value;
	}

	private boolean has(int flag) {
		// Each flag is a single bit, so any non-zero result means that trait is on.
		return (value & flag) != 0;
	}

	private void set(int flag, boolean on) {
		// Clearing ANDs with the inverted flag: turning COPYABLE off from 31 gives 31 & ~1 = 30,
		// and turning it back on gives 30 | 1 = 31.
		value = on ? (value | flag) : (value & ~flag);
	}

	@SimplePropertyAttribute(name = "Copyable")
	@DefaultValueAttribute("true")
	public boolean isCopyable() {
		return has(COPYABLE);
	}

	public void setCopyable(boolean copyable) {
		set(COPYABLE, copyable);
	}

	@SimplePropertyAttribute(name = "Importable")
	@DefaultValueAttribute("true")
	public boolean isImportable() {
		return has(IMPORTABLE);
	}

	public void setImportable(boolean importable) {
		set(IMPORTABLE, importable);
	}

	@SimplePropertyAttribute(name = "Exportable")
	@DefaultValueAttribute("true")
	public boolean isExportable() {
		return has(EXPORTABLE);
	}

	public void setExportable(boolean exportable) {
		set(EXPORTABLE, exportable);
	}

	@SimplePropertyAttribute(name = "BulkEditable")
	@DefaultValueAttribute("true")
	public boolean isBulkEditable() {
		return has(BULK_EDITABLE);
	}

	public void setBulkEditable(boolean bulkEditable) {
		set(BULK_EDITABLE, bulkEditable);
	}

	@SimplePropertyAttribute(name = "F7BatchFill")
	@DefaultValueAttribute("true")
	public boolean isF7BatchFill() {
		return has(F7_BATCH_FILL);
	}

	public void setF7BatchFill(boolean f7BatchFill) {
		set(F7_BATCH_FILL, f7BatchFill);
	}
}
