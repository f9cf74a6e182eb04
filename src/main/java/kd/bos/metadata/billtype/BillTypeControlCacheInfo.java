/*
 * Keeps one bill type's differential control list together with three millisecond timestamps: the
 * bill type's modify time at build, the creation time and the last version check. isTimeOut
 * measures from creation against 30 minutes, needCheckVersion measures from the last check against
 * one minute, and resetLastCheckVersionTime restarts only the one-minute window.
 */
package kd.bos.metadata.billtype;

import java.util.List;

import kd.bos.entity.DifferentialControlInfo;

/**
 * 单据类型差异控制信息的本地缓存项：记录构建时单据类型的修改时间，
 * 超过有效期即失效，每隔一段时间需重新校验修改时间
 */
public class BillTypeControlCacheInfo {

	/**
	 * 缓存有效期：30分钟
	 */
	private static final long TIME_OUT = 30 * 60 * 1000L;

	/**
	 * 修改时间校验间隔：1分钟
	 */
	private static final long CHECK_VERSION_INTERVAL = 60 * 1000L;

	private long billTypeModifyTime;

	private long createTime;

	private long lastCheckVersionTime;

	private List<DifferentialControlInfo> deffControlInfos;

	/**
	 * 构造
	 * @param billTypeId 单据类型id
	 * @param billTypeModifyTime 构建时单据类型的修改时间（毫秒）
	 */
	public BillTypeControlCacheInfo(long billTypeId, long billTypeModifyTime) {
		// Both clocks start at construction, so a fresh entry needs no version check during its
		// first minute.
		this.billTypeModifyTime = billTypeModifyTime;
		this.createTime = System.currentTimeMillis();
		this.lastCheckVersionTime = this.createTime;
	}

	public long getBillTypeModifyTime() {
		return billTypeModifyTime;
	}

	public List<DifferentialControlInfo> getDeffControlInfos() {
		return deffControlInfos;
	}

	public void setDeffControlInfos(List<DifferentialControlInfo> deffControlInfos) {
		this.deffControlInfos = deffControlInfos;
	}

	/**
	 * 是否超过有效期
	 * @return 是否超时
	 */
	public boolean isTimeOut() {
		// Strictly greater, so an entry exactly 30 minutes old still counts as live.
		return System.currentTimeMillis() - createTime > TIME_OUT;
	}

	/**
	 * 距上次校验是否已超过校验间隔，需从数据库重新读取修改时间
	 * @return 是否需要校验
	 */
	public boolean needCheckVersion() {
		return System.currentTimeMillis() - lastCheckVersionTime > CHECK_VERSION_INTERVAL;
	}

	/**
	 * 校验通过后，重新开始计算校验间隔
	 */
	public void resetLastCheckVersionTime() {
		this.lastCheckVersionTime = System.currentTimeMillis();
	}
}
