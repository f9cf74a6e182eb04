/*
 * Models a metadata node that extends another node, adding the extended node's ID, a bizappId and
 * a devType on top of MetadataNode. loadExtendNode reads extension rows for every node already in
 * a MetadataTree and turns them into new nodes, skipping excluded and duplicate IDs. clone copies
 * a node and empties the copy's extend-node list.
 */
package kd.bos.metadata.dao;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.db.SqlBuilder;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 扩展元数据节点
 *
 */
class ExtMetadataNode extends MetadataNode implements Cloneable {
	private Log log = LogFactory.getLog(ExtMetadataNode.class);

	/**
	 * Read from the FMasterId column in loadExtendNode.
	 */
	private String masterId;

	private String bizappId;

	private String devType;

	public String getBizappId() {
		return this.bizappId;
	}

	public void setBizappId(String bizappId) {
		this.bizappId = bizappId;
	}

	public ExtMetadataNode(String masterId, String id, String parentId, String xml) {
		super(id, parentId, xml);
		this.masterId = masterId;
	}

	public ExtMetadataNode(String masterId, String id, String parentId, String xml, String isv) {
		super(id, parentId, xml, isv);
		this.masterId = masterId;
	}

	public String getMasterId() {
		return this.masterId;
	}

	/**
	 * 将当前metadataType所有的扩展元数据节点加载到树中作为下级，其中的masterId指的是应该是被扩展元数据的ID
	 *
	 * @param withoutIds
	 *            需排除的节点ID，其下级节点的ID也会加入其中
	 * @return
	 */
	public static List<ExtMetadataNode> loadExtendNode(IDataEntityType designerMetaType, final MetadataTree tree,
			final Set<String> withoutIds) {
		// Seeded with the tree's IDs so that rows already in the tree are skipped. Each accepted
		// row's ID is added here, so no ID is returned twice.
		final Set<String> inTreeIds = new HashSet<String>();
		inTreeIds.addAll(tree.getNodeIds());

		StringUtils.join(tree.getNodeIds().toArray(), "','");

		String tableName = designerMetaType.getAlias();

		SqlBuilder sqlBuilder = new SqlBuilder();
		// Reads only rows of type '2' whose FMasterId is one of the tree's node IDs, from the
		// table named by the designer type's alias, in FInheritPath order.
		sqlBuilder.append("SELECT FID, FMasterId, FParentId, FData from ").append(tableName).append(" WHERE ")
				.appendIn("FMasterId", tree.getNodeIds().toArray()).append(" and FType = '2' order by FInheritPath");
		ResultSetHandler<List<ExtMetadataNode>> action = new ResultSetHandler<List<ExtMetadataNode>>() {
			@Override
			public List<ExtMetadataNode> handle(ResultSet rs) throws Exception {
				List<ExtMetadataNode> list = new ArrayList<ExtMetadataNode>();

				while (rs.next()) {
					String id = rs.getString("FId");
					String masterId = rs.getString("FMasterId");
					String parentId = rs.getString("FParentID");

					if (withoutIds.contains(id) || inTreeIds.contains(id)) {
						continue;
					}

					// Exclusion spreads downward. A row whose parent is excluded is dropped, and
					// its ID is added to the caller's withoutIds set, so any of its children read
					// after it are dropped as well.
					if (withoutIds.contains(parentId)) {
						withoutIds.add(id);
						continue;
					}

					inTreeIds.add(id);
					ExtMetadataNode node = new ExtMetadataNode(masterId, id, parentId, rs.getString("FDATA"));
					list.add(node);
				}

				return list;
			}
		};
		return (List<ExtMetadataNode>) DB.query(getDbRoute(designerMetaType),sqlBuilder,action);
	}

	private static DBRoute getDbRoute(IDataEntityType metaType) {
		String dbRouteKey = metaType.getDBRouteKey();
		// A blank route key falls back to DBRoute.meta.
		return StringUtils.isBlank(dbRouteKey) ? DBRoute.meta : DBRoute.of(dbRouteKey);
	}

	@Override
	public ExtMetadataNode clone() {
		try {
			ExtMetadataNode newNode = (ExtMetadataNode) super.clone();
			// The copy starts with an empty extend-node list.
			newNode.getExtendNodes().clear();
			return newNode;
		} catch (CloneNotSupportedException ex) {
			this.log.error(ex);
			return null;
		}

	}

	public String getDevType() {
		return this.devType;
	}

	public void setDevType(String devType) {
		this.devType = devType;
	}
}
