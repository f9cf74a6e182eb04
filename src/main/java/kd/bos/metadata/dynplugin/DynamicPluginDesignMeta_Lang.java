/*
 * Maps the per-language row of a dynamic plugin definition to table t_meta_dynplugin_l. The BIGINT
 * column FID, held in fid, is the primary key. The inherited pkId goes to the non-key column
 * FPKID, and number and dataXml are kept out of the table.
 */
package kd.bos.metadata.dynplugin;

import java.sql.Types;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.DesignMetaL;

@DataEntityTypeAttribute(tableName = "t_meta_dynplugin_l", dbRouteKey = "sys.meta")
public class DynamicPluginDesignMeta_Lang extends DesignMetaL {

	private static final long serialVersionUID = 7875535016173859312L;

	private long fid;

	@Override
	@SimplePropertyAttribute(isPrimaryKey = false, alias = "", isDbIgnore = true)
	public String getId() {
		// The id is derived from fid and is not stored; until setFid is called it returns "0".
		return String.valueOf(this.fid);
	}

	@SimplePropertyAttribute(isPrimaryKey = true, alias = "FID", dbType = Types.BIGINT)
	public long getFid() {
		return fid;
	}

	public void setFid(long fid) {
		this.fid = fid;
	}

	@Override
	@SimplePropertyAttribute(isPrimaryKey = false, alias = "FPKID", dbType = Types.VARCHAR)
	public String getPkId() {
		return super.getPkId();
	}

	@Override
	@SimplePropertyAttribute(isDbIgnore = true)
	public String getNumber() {
		return super.getNumber();
	}

	@Override
	public void setNumber(String number) {
		super.setNumber(number);
	}

	@Override
	@SimplePropertyAttribute(isDbIgnore = true)
	public String getDataXml() {
		return super.getDataXml();
	}

	@Override
	public void setDataXml(String formxml) {
		super.setDataXml(formxml);
	}
}
