package kd.bos.metadata.entity;

import java.io.Serializable;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.sdk.annotation.SdkPublic;

/**
 * 运行期实体元数据.<br>
 * <br>
 * One row of t_meta_entity: a piece of the built entity (the entity type, a field filter, ...),
 * told apart by key and type. All rows of one entity share its id, which is how they are read and
 * deleted together.
 */
@SdkPublic
@DataEntityTypeAttribute(tableName = "t_meta_entity", dbRouteKey = "sys.meta")
public class RuntimeEntityMeta implements Serializable {

	private static final long serialVersionUID = -5524710862097148316L;

	/**
	 * The entity's id, repeated on every row of that entity; reads and deletes of the whole entity
	 * go by it.
	 */
	private String id;
	private String number;
	/**
	 * Names the piece within the entity; together with type it tells the rows of one entity apart.
	 */
	private String key;
	private int type;
	/**
	 * JSON text of the piece, kept in an NCLOB column.
	 */
	private String data;
	/**
	 * Runtime version, stored as text.
	 */
	private String version;

	/**
	 * 实体id
	 */
	@SimplePropertyAttribute(isPrimaryKey = true, alias = "FID", dbType = java.sql.Types.VARCHAR)
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 实体编码
	 */
	@SimplePropertyAttribute(alias = "FNUMBER", dbType = java.sql.Types.VARCHAR)
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * 元数据片段的标识
	 */
	@SimplePropertyAttribute(alias = "FKEY", dbType = java.sql.Types.VARCHAR)
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * 元数据片段的类型，取值见 RuntimeMetaType
	 */
	@SimplePropertyAttribute(alias = "FTYPE", dbType = java.sql.Types.INTEGER)
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 元数据片段内容（json）
	 */
	@SimplePropertyAttribute(alias = "FDATA", dbType = java.sql.Types.NCLOB)
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * 运行期版本
	 */
	@SimplePropertyAttribute(alias = "FVERSION", dbType = java.sql.Types.VARCHAR)
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
