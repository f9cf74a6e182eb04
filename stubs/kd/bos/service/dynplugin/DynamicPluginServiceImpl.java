// Replaces the platform's dynamic plug-in service: reads the plug-in and binding tables.
package kd.bos.service.dynplugin;

import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;

/**
 * A cache entry is one binding (T_META_DYNPLUGINBIND) with its plug-in (T_META_DYNPLUGIN):
 * id, dynpluginid, interfacetype, objecttype, operationkey, applysubpage.
 */
public class DynamicPluginServiceImpl implements DynamicPluginService {
	private static final String SELECT = "SELECT b.FID id, b.FDYNPLUGINID dynpluginid, p.FINTERFACETYPE interfacetype,"
			+ " b.FOBJECTTYPEID objecttype, b.FOPERATIONKEY operationkey, b.FAPPLYSUBPAGE applysubpage"
			+ " FROM T_META_DYNPLUGINBIND b LEFT JOIN T_META_DYNPLUGIN p ON p.FID = b.FDYNPLUGINID WHERE ";

	@Override
	public List<Map<String, String>> getClearCacheInfosByDynPluginIds(List<Object> dynPluginIds) {
		return query("b.FDYNPLUGINID", dynPluginIds);
	}

	@Override
	public List<Map<String, String>> getClearCacheInfosByDynPluginBindIds(List<Object> dynPluginBindIds) {
		return query("b.FID", dynPluginBindIds);
	}

	private static List<Map<String, String>> query(String field, List<Object> ids) {
		if (ids == null || ids.isEmpty()) {
			return new ArrayList<>();
		}
		SqlBuilder sql = new SqlBuilder().append(SELECT).appendIn(field, ids);
		return DB.query(DBRoute.meta, sql, rs -> {
			List<Map<String, String>> infos = new ArrayList<>();
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Map<String, String> info = new HashMap<>();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					info.put(md.getColumnLabel(i).toLowerCase(Locale.ROOT), rs.getString(i));
				}
				infos.add(info);
			}
			return infos;
		});
	}
}
