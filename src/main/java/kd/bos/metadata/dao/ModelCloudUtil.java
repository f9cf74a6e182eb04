package kd.bos.metadata.dao;

import java.sql.ResultSet;
import java.sql.Types;

import kd.bos.dataentity.SqlParameter;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;

/**
 * 模板云工具
 * <p>
 * Metadata of an app that belongs to the template cloud is a template. The template cloud is the
 * cloud whose number the setting "metadata.modelcloud.number" names (default "modelcloud").
 */
public class ModelCloudUtil {

	private static final String MODEL_CLOUD_NUMBER = "metadata.modelcloud.number";

	private ModelCloudUtil() {
	}

	/**
	 * 应用是否属于模板云；应用或其云不存在时为false
	 */
	public static boolean isModalCloud(String appId) {
		// A blank id returns false without a query.
		if (StringUtils.isBlank(appId)) {
			return false;
		}
		String sql = "select c.FNUMBER from T_META_BIZAPP a inner join T_META_BIZCLOUD c on a.FBIZCLOUDID = c.FID where a.FID = ? ";
		SqlParameter[] params = new SqlParameter[] { new SqlParameter(":FID", Types.VARCHAR, appId) };
		String cloudNumber = DB.query(DBRoute.meta, sql, params, new ResultSetHandler<String>() {
			@Override
			public String handle(ResultSet rs) throws Exception {
				// The inner join yields no row for an app without a cloud, giving null and so
				// false.
				if (rs.next()) {
					return rs.getString(1);
				}
				return null;
			}
		});
		// The case of the number is ignored. The setting is read on each call, so a change takes
		// effect at the next check.
		return cloudNumber != null && cloudNumber.equalsIgnoreCase(System.getProperty(MODEL_CLOUD_NUMBER, "modelcloud"));
	}
}
