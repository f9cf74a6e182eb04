/*
 * Holds a design-time metadata record's id, number and XML body, with getters mapped by
 * SimplePropertyAttribute onto the columns FID (primary key), FNUMBER and FDATA, the last typed as
 * NCLOB for the XML text. deployMetadata is an empty hook that subclasses can override.
 */
package kd.bos.metadata;

import java.io.Serializable;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.sdk.annotation.SdkPublic;

/**
 * 设计模型元数据抽象类.
 *
 * <p>
 * 实现设计器模型元数据的基础属性！
 * </p>
 * 
 *
 */
@SdkPublic
public abstract class AbstractDesignMeta implements Serializable {
	private static final long serialVersionUID = -2154557568930937627L;

	/*
	 * 元数据ID
	 */
	private String id;

	private String number;

	/*
	 * 元数据xml内容
	 */
	private String dataXml;

	/**
	 * 元数据ID
	 * 
	 * @return 元数据
	 */
	@SimplePropertyAttribute(alias = "FID", dbType = java.sql.Types.VARCHAR, isPrimaryKey = true)
	public String getId() {
		return id;
	}

	/**
	 * Sets Id.
	 * 
	 * @param id
	 *            元数据
	 */
	public void setId(String id) {
		this.id = id;
	}

    /**
     * Maps number to the VARCHAR column FNUMBER; unlike the id it is not marked as a primary key.
     */
    @SimplePropertyAttribute(alias = "FNUMBER", dbType = java.sql.Types.VARCHAR)
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
	 * 元数据xml内容
	 * 
	 * @return 数据
	 */
	@SimplePropertyAttribute(alias = "FDATA", dbType = java.sql.Types.NCLOB)
	public String getDataXml() {
		return dataXml;
	}

	/**
	 * Sets FormXml.
	 * 
	 * @param formxml
	 *            数据
	 */
	public void setDataXml(String formxml) {
		// Stores the given XML unchanged; no parsing or check is done here.
		this.dataXml = formxml;
	}

	/**
	 * 部署元数据前的处理，默认不做任何处理.
	 */
	public void deployMetadata() {
	}
}
