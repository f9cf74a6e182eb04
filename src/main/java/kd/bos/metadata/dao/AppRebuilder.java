package kd.bos.metadata.dao;

import java.sql.ResultSet;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.dataentity.SqlParameter;
import kd.bos.entity.AppInfo;
import kd.bos.entity.gray.AppGroupUtils;

/**
 * 按应用分组重建元数据时读取应用信息：灰度分组有自己的应用表，取不到时回到基础组。
 */
public class AppRebuilder {

	private static final String BIZAPP_TABLE = "T_META_BIZAPP";

	private static final String DEFAULT_GROUP = "defaultGroup";

	/**
	 * 重建所针对的应用分组
	 */
	private final String appGroup;

	public AppRebuilder(String appGroup) {
		// A blank group becomes the default group, so the fallback below never reads the same
		// table twice.
		this.appGroup = StringUtils.isBlank(appGroup) ? DEFAULT_GROUP : appGroup;
	}

	/**
	 * Reads the app in this group and, for an extension app, follows FMASTERID to its master. An
	 * app missing from the group is read from the default group; an unknown id gives null.
	 */
	public AppInfo getMasterAppInfo(String bizappId) {
		if (StringUtils.isBlank(bizappId)) {
			return null;
		}
		String[] row = readApp(appGroup, bizappId);
		// Only a non-default group falls back, because a miss in the default group already means
		// the id is unknown.
		if (row == null && !DEFAULT_GROUP.equals(appGroup)) {
			row = readApp(DEFAULT_GROUP, bizappId);
		}
		if (row == null) {
			return null;
		}
		String masterId = row[2];
		// A master id equal to the app's own id is not followed, since that would only read the
		// same row again.
		if (StringUtils.isNotBlank(masterId) && !masterId.equals(row[0])) {
			AppInfo master = getMasterAppInfo(masterId);
			// When the master cannot be read, the extension's own row is returned instead of null.
			if (master != null) {
				return master;
			}
		}
		AppInfo info = new AppInfo();
		info.setNumber(row[1]);
		info.setCloudId(row[3]);
		info.setIsv(row[4]);
		return info;
	}

	/**
	 * Returns FID, FNUMBER, FMASTERID, FBIZCLOUDID and FISV of one app row, or null.
	 */
	private String[] readApp(String group, String bizappId) {
		String sql = String.format("select FID, FNUMBER, FMASTERID, FBIZCLOUDID, FISV from %s where FID = ?",
				AppGroupUtils.getAppGroupTableName(group, BIZAPP_TABLE));
		SqlParameter[] params = new SqlParameter[] { new SqlParameter(":FID", java.sql.Types.VARCHAR, bizappId) };
		return DB.query(DBRoute.meta, sql, params, new ResultSetHandler<String[]>() {

			@Override
			public String[] handle(ResultSet rs) throws Exception {
				if (rs.next()) {
					return new String[] { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4),
							rs.getString(5) };
				}
				return null;
			}
		});
	}
}
