package kd.bos.metadata.dao;

import java.sql.Types;

import kd.bos.dataentity.SqlParameter;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.metadata.form.RuntimeFormMeta;

/**
 * 打印模板元数据的写入
 * <p>
 * A print template keeps its design rows in the form design tables; what belongs to it alone are
 * its runtime rows, which go with it.
 */
class PrintMetadataWriter {

	private PrintMetadataWriter() {
	}

	/**
	 * 删除打印模板的运行时数据
	 */
	static void delete(String id) {
		IDataEntityType runtimeType = OrmUtils.getDataEntityType(RuntimeFormMeta.class);
		// The table is the alias of the runtime form type; the id is bound as a parameter.
		String sql = String.format("delete from %s where FID = ? ", runtimeType.getAlias());
		SqlParameter[] params = new SqlParameter[] { new SqlParameter(":FID", Types.VARCHAR, id) };
		String routeKey = runtimeType.getDBRouteKey();
		// The delete runs on the type's own route when it has one, else on the meta route.
		DB.execute(StringUtils.isBlank(routeKey) ? DBRoute.meta : DBRoute.of(routeKey), sql, params);
	}
}
