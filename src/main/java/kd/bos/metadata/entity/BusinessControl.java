package kd.bos.metadata.entity;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.AbstractElement;
import kd.sdk.annotation.SdkPublic;

/**
 * 
 * 业务控制元素。
 * 
 *
 */
@SdkPublic
public class BusinessControl  extends AbstractElement{

	/** 是否控制编码。 */
	private boolean codeNumber = false;

	/** 是否启用单据类型。 */
	private boolean billType = false;
	
	/** 是否控制BOTP关联单据。*/
	private boolean botp=false;
	
	/** 是否启用凭证  */
	private boolean voucher = false;

	/**
	 * Flags without DefaultValueAttribute default to false. Flags that have one must keep it equal
	 * to the field initializer, as with true for qing analysis and import.
	 */
	private boolean noSearchEnabled = false;
	
	private boolean isQingAnalysis=true;

	private boolean enableImport = true;
	
	private boolean isprint = false;
	  
	  /**获取isprint 是否启动打印网关。
	 * @return  是否启动打印网关。 */
	@SimplePropertyAttribute(name = "IsPrint")
	@DefaultValueAttribute("false")
	public boolean isIsprint() {
	    // Serialized under the explicit name "IsPrint", not a name derived from the method
	    // isIsprint.
	    return this.isprint;
	}
	
	/**@param isprint 
	 * 		控制是否启用打印网关。*/
	public void setIsprint(boolean isprint) {
	    this.isprint = isprint;
	  }
	
	
	/**
	 * 获取 是否为轻分析开关
	 * @return
	 */
	@SimplePropertyAttribute(name = "IsQingAnalysis")
	@DefaultValueAttribute("true")
	public boolean isQingAnalysis(){
		// The property name "IsQingAnalysis" is given explicitly, while the setter is
		// setQingAnalysis.
		return this.isQingAnalysis;
	}
	
	/**
	 * 
	 * @param isQingAnalysis
	 * 			轻分析开关参数
	 */
	public void setQingAnalysis(boolean isQingAnalysis){
		this.isQingAnalysis=isQingAnalysis;
	}
	
	/**
	 * @return - 启用简易查询
	 */
	@SimplePropertyAttribute(name = "NoSearchEnabled")
	@DefaultValueAttribute("false")
	public boolean isNoSearchEnabled() {
		return this.noSearchEnabled;
	}
	
	/**
	 * @param noSearchEnabled 设置启用简易查询.
	 */
	public void setNoSearchEnabled(boolean noSearchEnabled) {
		this.noSearchEnabled = noSearchEnabled;
	}

	/**
	 * 获取 是否控制编码。
	 * 
	 * @return 是否控制编码。
	 */
	@SimplePropertyAttribute(name = "CodeNumber")
	public boolean isCodeNumber() {
		return this.codeNumber;
	}

	/**
	 * 设置 是否控制编码。
	 * 
	 * @param codeNumber
	 *            是否控制编码。
	 */
	public void setCodeNumber(boolean codeNumber) {
		this.codeNumber = codeNumber;
	}

	/**
	 * 获取 是否启用单据类型。
	 * 
	 * @return 是否启用单据类型。
	 */
	@SimplePropertyAttribute(name = "BillType")
	public boolean isBillType() {
		return this.billType;
	}

	/**
	 * 设置 是否启用单据类型。
	 * 
	 * @param billType
	 *            是否启用单据类型。
	 */
	public void setBillType(boolean billType) {
		this.billType = billType;
	}
	
	/**
	 * 获取 是否控制BOTP关联单据。
	 * 
	 * @return 是否控制BOTP关联单据。
	 */
	@SimplePropertyAttribute(name = "BOTP")
	public boolean isBotp() {
		return botp;
	}

	/**
	 * 设置 是否控制BOTP关联单据。
	 * 
	 * @param botp
	 *            是否控制BOTP关联单据。
	 */
	public void setBotp(boolean botp) {
		this.botp = botp;
	}
	/**
	 * 是否启用凭证
	 * @return
	 * 		默认不启用，true 启用
	 */
	@SimplePropertyAttribute(name = "Voucher")
	public boolean isVoucher() {
		return this.voucher;
	}

	/**
	 * 设置 启用凭证
	 * @param voucher
	 * 			默认不启用，true启用
	 */
	public void setVoucher(boolean voucher) {
		this.voucher = voucher;
	}

	/**
	 * 获取 是否开启导入
	 *
	 * @return
	 */
	@SimplePropertyAttribute(name = "EnableImport")
	@DefaultValueAttribute("true")
	public boolean isEnableImport() {
		// Import is on by default; the initializer and DefaultValueAttribute both say true.
		return this.enableImport;
	}

	/**
	 * @param enableImport
	 * 		来控制是否开启导入功能
	 */
	public void setEnableImport(boolean enableImport) {
		this.enableImport = enableImport;
	}
}
