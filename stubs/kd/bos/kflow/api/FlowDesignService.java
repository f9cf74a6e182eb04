// Replaces the platform's flow-design service: references kept in T_KF_REFERENCE (entity kf_reference).
package kd.bos.kflow.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;

/**
 * A reference row: FID, the app (FAPPID, the rule's bizAppId), the referring form (FRESOURCEID,
 * the rule's objectId), the scene (FSCENE) and the rule as JSON (FDATA).
 */
public class FlowDesignService implements IFlowDesignService {
	private static final String INSERT = "INSERT INTO T_KF_REFERENCE (FID, FAPPID, FRESOURCEID, FSCENE, FDATA) VALUES (?, ?, ?, ?, ?)";

	@Override
	public void deleteReference(Object[] ids) {
		if (ids == null || ids.length == 0) {
			return;
		}
		DB.execute(DBRoute.meta, new SqlBuilder().append("DELETE FROM T_KF_REFERENCE WHERE ").appendIn("FID", ids));
	}

	@Override
	public void batchCreateReference(List<Map<String, Object>> references) {
		List<Object[]> rows = new ArrayList<>();
		long[] ids = DB.genGlobalLongIds(references.size());
		for (int i = 0; i < references.size(); i++) {
			JSONObject rule = (JSONObject) JSON.toJSON(references.get(i).get("flowRule"));
			rows.add(new Object[] { ids[i], rule.getString("bizAppId"), rule.getString("objectId"),
					rule.getString("scene"), rule.toJSONString() });
		}
		DB.executeBatch(DBRoute.meta, INSERT, rows);
	}
}
