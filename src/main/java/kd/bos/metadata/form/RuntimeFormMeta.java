/*
 * Persists through the ORM on the sys.meta route, with each getter mapped to one column by alias.
 * FID is the primary key, and FDATA is an NCLOB so the JSON text can be large. toString joins key,
 * type and number with hyphens.
 */
package kd.bos.metadata.form;

import java.io.Serializable;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.sdk.annotation.SdkPublic;

/**
 * One runtime row of a form, stored in T_META_FORM: the form id and number, a key and a type
 * (RuntimeMetaType) telling what the row holds, and the row's data as JSON.
 */
@SdkPublic
@DataEntityTypeAttribute(tableName = "T_META_FORM", dbRouteKey = "sys.meta")
public class RuntimeFormMeta implements Serializable {

	private static final long serialVersionUID = 2243542316460811523L;

	private String id;

	private String number;

	private String key;

	private int type;

	private String data;

	@SimplePropertyAttribute(isPrimaryKey = true, alias = "FID", dbType = java.sql.Types.VARCHAR)
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@SimplePropertyAttribute(alias = "FNUMBER", dbType = java.sql.Types.VARCHAR)
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	@SimplePropertyAttribute(alias = "FKEY", dbType = java.sql.Types.VARCHAR)
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@SimplePropertyAttribute(alias = "FTYPE", dbType = java.sql.Types.INTEGER)
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@SimplePropertyAttribute(alias = "FDATA", dbType = java.sql.Types.NCLOB)
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// For example, key "bd_demo", type 0 and number "demo" give "bd_demo-0-demo". Null fields
		// print as "null".
		return String.format("%s-%s-%s", key, type, number);
	}
}
