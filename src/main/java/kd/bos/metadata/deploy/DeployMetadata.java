package kd.bos.metadata.deploy;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.serialization.DcBinder;
import kd.bos.metadata.AbstractDesignMeta;

/**
 * 元数据部署包
 * <p>
 * The root element of a deploy package: the id of the metadata it deploys, and the design rows
 * (design metadata and their language rows) that are written to the metadata tables. The package
 * is read with the binder from getDCBinder.
 */
public class DeployMetadata {

	/*
	 * 部署的元数据ID
	 */
	private String id;

	/*
	 * 母版ID
	 */
	private String masterId;

	/*
	 * 业务单元ID
	 */
	private String bizunitId;

	/*
	 * 业务应用ID
	 */
	private String bizappId;

	/*
	 * 是否只包含多语言数据
	 */
	private boolean multilanguage;

	/*
	 * 设计时元数据
	 */
	private List<AbstractDesignMeta> designMetas = new ArrayList<>();

	/**
	 * 部署包的序列化绑定器
	 * <p>
	 * A new binder each call, since the binder caches its XML reader per instance.
	 */
	public static DcBinder getDCBinder() {
		return new DeployMetadataBinder();
	}

	@SimplePropertyAttribute
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 母版ID, null when the package deploys a master itself.
	 */
	@SimplePropertyAttribute
	public String getMasterId() {
		// Null until set.
		return masterId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	/**
	 * 业务单元ID
	 */
	@SimplePropertyAttribute
	public String getBizunitId() {
		return bizunitId;
	}

	public void setBizunitId(String bizunitId) {
		this.bizunitId = bizunitId;
	}

	/**
	 * 业务应用ID
	 */
	@SimplePropertyAttribute
	public String getBizappId() {
		return bizappId;
	}

	public void setBizappId(String bizappId) {
		this.bizappId = bizappId;
	}

	/**
	 * True when the package only carries language rows of metadata already deployed.
	 */
	@SimplePropertyAttribute
	public boolean isMultilanguage() {
		// False by default, so a package is taken as full unless set.
		return multilanguage;
	}

	public void setMultilanguage(boolean multilanguage) {
		this.multilanguage = multilanguage;
	}

	/**
	 * 设计时元数据, in the order they were packed. Each item's element name selects its class
	 * through the binder.
	 */
	@CollectionPropertyAttribute(collectionItemPropertyType = AbstractDesignMeta.class)
	public List<AbstractDesignMeta> getDesignMetas() {
		// The live list is returned, so items added here are serialized with the package. It
		// starts empty and is null only after setDesignMetas(null).
		return designMetas;
	}

	public void setDesignMetas(List<AbstractDesignMeta> designMetas) {
		// The caller's list object itself is kept, so later changes to it show in the package.
		this.designMetas = designMetas;
	}
}
