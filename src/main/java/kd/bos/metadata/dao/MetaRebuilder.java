/*
 * Resolves the app group, turning a blank one into "defaultGroup", and clears the app-level
 * distributed cache entries of an app and of its master within that group. clearAppCache reads the
 * numbers of the one or two apps from the group's app table, then removes the entries kept under
 * each number and under each id.
 */
package kd.bos.metadata.dao;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.db.SqlBuilder;
import kd.bos.entity.gray.AppGroupUtils;

/**
 * 元数据重建
 * <p>
 * Works within one app group: its tables and its cache entries.
 */
public class MetaRebuilder {

	private static final String BIZAPP_TABLE = "T_META_BIZAPP";

	private final String appGroup;

	public MetaRebuilder(String appGroup) {
		this.appGroup = StringUtils.isBlank(appGroup) ? "defaultGroup" : appGroup;
	}

	public String getAppGroup() {
		return appGroup;
	}

	/**
	 * 清除应用及其主应用的应用级缓存
	 *
	 * @param appId
	 *            应用id
	 * @param masterId
	 *            主应用id，非扩展应用为自身id
	 */
	public void clearAppCache(String appId, String masterId) {
		List<String> ids = new ArrayList<>(2);
		ids.add(appId);
		// A blank master, or one equal to the app, is not added, so ids holds one or two entries.
		if (StringUtils.isNotBlank(masterId) && !StringUtils.equals(appId, masterId)) {
			ids.add(masterId);
		}
		SqlBuilder sqlBuilder = new SqlBuilder();
		// The table name is derived from the group by AppGroupUtils, so each group reads its own
		// app table.
		sqlBuilder.append("select FNUMBER from " + AppGroupUtils.getAppGroupTableName(appGroup, BIZAPP_TABLE) + " where ")
				.appendIn("FID", ids.toArray());
		List<String> numbers = DB.query(DBRoute.meta, sqlBuilder, new ResultSetHandler<List<String>>() {
			@Override
			public List<String> handle(ResultSet rs) throws Exception {
				List<String> list = new ArrayList<>(2);
				while (rs.next()) {
					String number = rs.getString("FNUMBER");
					// Blank numbers are skipped, and an id with no row adds no number, yet its id
					// entry is still removed below.
					if (StringUtils.isNotBlank(number)) {
						list.add(number);
					}
				}
				return list;
			}
		});
		// Entries may be kept under the number or under the id, so both go.
		for (String number : numbers) {
			MetaCacheUtils.removeAppmetaDistributeCache(appGroup, number);
		}
		for (String id : ids) {
			MetaCacheUtils.removeAppmetaDistributeCache(appGroup, id);
		}
	}
}
