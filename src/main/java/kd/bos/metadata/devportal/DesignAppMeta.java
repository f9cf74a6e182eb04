package kd.bos.metadata.devportal;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.DesignMeta;

/**
 * Design-time record of a business app (model type AppModel), stored in T_META_BIZAPP. Its data
 * holds the app's metadata: the app element and its menus.
 */
@DataEntityTypeAttribute(tableName = "T_META_BIZAPP", dbRouteKey = "sys.meta")
public class DesignAppMeta extends DesignMeta {

	private static final long serialVersionUID = 2286120617314950312L;

	/*
	 * 所属云ID
	 */
	private String bizCloudId;

	/*
	 * 行业ID
	 */
	private Long industryId;

	/**
	 * 所属云ID
	 */
	@SimplePropertyAttribute(alias = "FBIZCLOUDID", dbType = java.sql.Types.VARCHAR)
	public String getBizCloudId() {
		// Copied to and from AppMetadata's cloud id only when the design row is a DesignAppMeta.
		return bizCloudId;
	}

	public void setBizCloudId(String bizCloudId) {
		this.bizCloudId = bizCloudId;
	}

	/**
	 * 行业ID; deploying stores a missing one as 0.
	 */
	@SimplePropertyAttribute(alias = "FINDUSTRYID", dbType = java.sql.Types.BIGINT)
	public Long getIndustryId() {
		// A boxed Long, so it can be null in memory.
		return industryId;
	}

	public void setIndustryId(Long industryId) {
		this.industryId = industryId;
	}
}
