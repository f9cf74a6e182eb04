package kd.bos.metadata.exception;

import kd.sdk.annotation.SdkPublic;

/**
 * 构建错误信息
 * 
 */
@SdkPublic
public class ErrorInfo {
	/** 元数据类型 */
	private String type;
	/**元素ID*/
	private String itemId;
	/** 错误提示*/
	private String error;
	/** 属性名称*/
	private String propertyName;
	/**错误/警告级别*/
	private int level = 1;
	/**
	 * Default level for new instances is this warning value, so only an explicit
	 * setLevel(LEVEL_ERROR) makes an entry count as an error.
	 */
	public static final int LEVEL_WARNING = 1;
	public static final int LEVEL_ERROR = 2;

	public ErrorInfo() {
	}

	public ErrorInfo(String error) {
		this.error = error;
	}

	/**
	 * 获取类型
	 * 
	 * @return
	 */
	public String getType() {
		return type;
	}

	/**
	 * 类型
	 * 
	 * @param type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 元素ID
	 * 
	 * @return
	 */
	public String getItemId() {
		return itemId;
	}

	/**
	 * 元素ID
	 * 
	 * @param itemId
	 */
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * 获取错误说明
	 * 
	 * @return
	 */
	public String getError() {
		return error;
	}

	/**
	 * 错误说明
	 * 
	 * @param error
	 */
	public void setError(String error) {
		this.error = error;
	}

	/**
	 * 异常级别，级别为2表示错误
	 * @return
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * 异常级别
	 * @param level
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * 属性名
	 * @return
	 */
	public String getPropertyName() {
		return propertyName;
	}

	/**
	 * 属性名
	 * @param propertyName
	 */
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
	
	/**
	 * Any null key field yields 0, and the non-null case combines hashes with bitwise AND, so many
	 * distinct entries share small hash values.
	 */
	@Override
	public int hashCode() {
		if(type == null || this.itemId == null || error == null
				|| this.propertyName == null) {
			return 0;
		}
		return type.hashCode() & itemId.hashCode() & error.hashCode() & propertyName.hashCode();
	}

	/**
	 * Copies all five fields into a new instance; the strings are shared references.
	 */
	public ErrorInfo copy() {
		ErrorInfo errorInfo = new ErrorInfo();
		errorInfo.setError(error);
		errorInfo.setLevel(level);
		errorInfo.setPropertyName(propertyName);
		errorInfo.setType(type);
		errorInfo.setItemId(itemId);
		return errorInfo;
	}

	/**
	 * Any null key field on either side makes two distinct entries unequal; an instance always
	 * equals itself.
	 */
	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		if(obj == null) {
			return false;
		}
		if(!(obj instanceof ErrorInfo)) {
			return false;
		}
		ErrorInfo objInfo = (ErrorInfo)obj;
		if(this.type == null || objInfo.type == null ) {
			return false;
		}
		
		if(this.itemId == null || objInfo.itemId == null) {
			return false;
		}
		
		if(this.error == null || objInfo.error == null) {
			return false;
		}
		
		if(this.propertyName == null || objInfo.propertyName == null) {
			return false;
		}
		
		// Level is compared here although hashCode ignores it.
		if(this.type.equals(objInfo.type)
				&& this.error.equals(objInfo.error)
				&& this.itemId.equals(objInfo.itemId)
				&& this.propertyName.equals(objInfo.propertyName)
				&& this.level == objInfo.level) {
			return true;
		}
		return false;
	}
}
