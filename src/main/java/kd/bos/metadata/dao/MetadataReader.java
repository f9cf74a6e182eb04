package kd.bos.metadata.dao;

import java.sql.ResultSet;
import java.sql.Types;

import kd.bos.dataentity.SqlParameter;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.metadata.AbstractMetadata;
import kd.sdk.annotation.SdkPublic;

/**
 * 元数据读取
 * <p>
 * Reads one design row and builds the metadata over its inheritance chain and extensions (see
 * AbstractMetadataReader). One instance serves one read at a time.
 */
@SdkPublic
public class MetadataReader extends AbstractMetadataReader {

	private static final String FORMDESIGN_TABLE = "T_META_FORMDESIGN";
	private static final String ENTITYDESIGN_TABLE = "T_META_ENTITYDESIGN";

	public MetadataReader() {
	}

	/**
	 * @param fillExtends
	 *            读取设计时元数据时是否合并本身的扩展
	 */
	public MetadataReader(boolean fillExtends) {
		setFillExtends(fillExtends);
	}

	/**
	 * 读取设计时元数据
	 */
	public AbstractMetadata readMeta(String id, IDataEntityType designerMetaType) {
		// Same as the three-argument form with isBaseMeta false.
		return readMeta(id, designerMetaType, false, false);
	}

	/**
	 * 读取设计时元数据
	 *
	 * @param isBaseMeta
	 *            是否作为基础元数据读取（不排除父元数据上的扩展）
	 */
	public AbstractMetadata readMeta(String id, IDataEntityType designerMetaType, boolean isBaseMeta) {
		return readMeta(id, designerMetaType, false, isBaseMeta);
	}

	/**
	 * 根据编码读取元数据id，在当前应用分组的表中查找
	 *
	 * @return the id, or null when no row carries the number
	 */
	public String loadIdByNumber(String number, MetaCategory category) {
		// Every category other than Entity is looked up in the form design table.
		String tableName = getGrayTableName(category == MetaCategory.Entity ? ENTITYDESIGN_TABLE : FORMDESIGN_TABLE);
		// Only one of the two table constants is formatted into the SQL; the number goes in as a
		// bound parameter.
		String sql = String.format("select FID from %s where FNUMBER = ? ", tableName);
		SqlParameter[] params = new SqlParameter[] { new SqlParameter(":FNUMBER", Types.VARCHAR, number) };
		ResultSetHandler<String> handler = new ResultSetHandler<String>() {
			@Override
			public String handle(ResultSet rs) throws Exception {
				// Only the first row is read. If several rows carry the number, which id comes
				// back depends on the database's row order.
				if (rs.next()) {
					return rs.getString("FID");
				}
				return null;
			}
		};
		return DB.query(DBRoute.meta, sql, params, handler);
	}
}
