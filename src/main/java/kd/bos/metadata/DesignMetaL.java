package kd.bos.metadata;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.sdk.annotation.SdkPublic;

/**
 * 设计时模型元数据的多语言数据.<br>
 * <br>
 * 每种语言一行：pkId为行的主键，id为所属元数据的id，localeId为语言。
 */
@SdkPublic
public abstract class DesignMetaL extends AbstractDesignMeta {

	private static final long serialVersionUID = -6129807447105683962L;

	/**
	 * 多语言行主键
	 */
	private String pkId;

	/**
	 * 语言
	 */
	private String localeId;

	/**
	 * 名称
	 */
	private String name;

	/**
	 * 多语言行主键
	 * 
	 * @return 多语言行主键
	 */
	@SimplePropertyAttribute(isPrimaryKey = true, alias = "FPKID", dbType = java.sql.Types.VARCHAR)
	public String getPkId() {
		// FPKID is the row key: two languages of one metadata give two rows with the same FID and
		// different FPKID.
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	/**
	 * The metadata id is shared by the rows of all languages, so here it is a plain column rather
	 * than the key.
	 */
	@Override
	@SimplePropertyAttribute(alias = "FID", dbType = java.sql.Types.VARCHAR)
	public String getId() {
		// Same value as the base class; only the column mapping changes.
		return super.getId();
	}

	@Override
	public void setId(String id) {
		super.setId(id);
	}

	/**
	 * 语言
	 * 
	 * @return 语言，例如zh_CN
	 */
	@SimplePropertyAttribute(alias = "FLOCALEID", dbType = java.sql.Types.VARCHAR)
	public String getLocaleId() {
		return localeId;
	}

	public void setLocaleId(String localeId) {
		this.localeId = localeId;
	}

	/**
	 * 名称
	 * 
	 * @return 该语言下的名称
	 */
	@SimplePropertyAttribute(alias = "FNAME", dbType = java.sql.Types.VARCHAR)
	public String getName() {
		// The name in this row's language only.
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
