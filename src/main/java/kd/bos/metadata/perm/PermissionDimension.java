/*
 * Stores the data-dimension settings of a permission element: a chosen dimension, a data dimension
 * and its field, an assist dimension and its field, and the publish apps, each a string property
 * declared for metadata serialization. Nothing is computed; each getter returns its field exactly
 * as it was set.
 */
package kd.bos.metadata.perm;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.AbstractElement;
import kd.sdk.annotation.SdkPublic;

/**
 * 多数据维度控制
 * 
 */
@SdkPublic
public class PermissionDimension extends AbstractElement {

	/**
	 * Only this field starts with a value, DIM_ORG; all the others start as null. Its property is
	 * declared under the name DimensionControl rather than Dimension.
	 */
	String dimension = "DIM_ORG";
	String dataDimension;
	String dataDimensionField;
	String dataAssistDimension;
	String dataAssistDimensionField;
	private String publishApps;

	/**
	 * 选择维度
	 * 
	 * @return
	 */
	@SimplePropertyAttribute(name = "DimensionControl")
	public String getDimension() {
		return this.dimension;
	}

	public void setDimension(String value) {
		this.dimension = value;
	}

	/**
	 * 获取启用数据维度
	 * @return
	 */
	@SimplePropertyAttribute
	@DefaultValueAttribute("DIM_ORG")
	public String getDataDimension() {
		// This field is not initialised, so a new object returns null here until a value is set;
		// DIM_ORG is only the declared default of the property.
		return dataDimension;
	}

	public void setDataDimension(String dataDimension) {
		this.dataDimension = dataDimension;
	}

	/**
	 * 获取字段key
	 * 
	 * @return
	 */
	@SimplePropertyAttribute
	public String getDataDimensionField() {
		return dataDimensionField;
	}
	
	public void setDataDimensionField(String dataDimensionField) {
		this.dataDimensionField = dataDimensionField;
	}

	@SimplePropertyAttribute
	public String getPublishApps() {
		return publishApps;
	}

	public void setPublishApps(String publishApps) {
		this.publishApps = publishApps;
	}

	/**
	 * 获取启用的辅助维度类型
	 * 
	 * @return
	 */
	@SimplePropertyAttribute
	public String getDataAssistDimension() {
		return dataAssistDimension;
	}

	/**
	 * 设置启用的辅助维度类型
	 * 
	 * @param dataAssistDimension
	 */
	public void setDataAssistDimension(String dataAssistDimension) {
		this.dataAssistDimension = dataAssistDimension;
	}

	/**
	 * 获取启用的辅助维度字段
	 * 
	 * @return
	 */
	@SimplePropertyAttribute
	public String getDataAssistDimensionField() {
		return dataAssistDimensionField;
	}

	/**
	 * 设置启用的辅助维度字段
	 * 
	 * @param dataAssistDimensionField
	 */
	public void setDataAssistDimensionField(String dataAssistDimensionField) {
		this.dataAssistDimensionField = dataAssistDimensionField;
	}

}
