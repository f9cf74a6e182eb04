/*
 * Plain holder for one rule read from the extension control configuration. It names the extensible
 * type, the model type, an optional element and a property, and gives the lock type that applies
 * to them. Unlike ExtElement, Item and Prop, it has no property attributes and no SdkPublic
 * marker.
 */
package kd.bos.metadata.extensible;

import java.io.Serializable;

/**
 * 扩展定义配置：某类元素（可按模型类型、元素限定）某个属性的扩展锁定类型，从扩展控制配置文件读取
 */
public class ExtPropertyConfig implements Serializable {

	private static final long serialVersionUID = -3140585315720911735L;

	/**
	 * 可扩展类型，如Field、Operation
	 */
	private String type;

	/**
	 * 元素所属模型类型，如BillFormModel
	 */
	private String modelType;

	/**
	 * 配置元素，可为空
	 */
	private String element;

	/**
	 * 元素的配置属性
	 */
	private String propertyName;

	/**
	 * 扩展锁定类型
	 */
	private ExtLockTypeEnum extLockType = ExtLockTypeEnum.defaults;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getModelType() {
		return modelType;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	public String getElement() {
		return element;
	}

	public void setElement(String element) {
		this.element = element;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	/**
	 * Returns defaults until setExtLockType is called, which by the enum's own description leaves
	 * extension unrestricted. A null given to the setter is returned as is.
	 */
	public ExtLockTypeEnum getExtLockType() {
		return extLockType;
	}

	public void setExtLockType(ExtLockTypeEnum extLockType) {
		this.extLockType = extLockType;
	}
}
