/*
 * Turns a stored design-time metadata record into a runtime AbstractMetadata by stacking its
 * inheritance chain and its extension nodes. design2Metadata sets the model type, the plug-in and
 * the current and parent ids as instance fields, and the helpers read them later. The assembly
 * builds a MetadataTree from the current node and the parent nodes named by the comma-separated
 * inherit path. It loads per-locale XML, attaches the enabled extension nodes, and deserializes
 * the tree root-first through one cached serializer. A non-default app group redirects table names
 * through alias suffixes and skips term loading.
 */
package kd.bos.metadata.dao;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.cache.ThreadCache;
import kd.bos.data.BusinessDataReader;
import kd.bos.dataentity.SqlParameter;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.DcBinder;
import kd.bos.dataentity.serialization.DcxmlSerializer;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.entity.gray.AppGroupUtils;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.inte.api.EnabledLang;
import kd.bos.inte.api.IInteService;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.DesignMeta;
import kd.bos.metadata.domainmodel.DomainModelBinder;
import kd.bos.metadata.domainmodel.DomainModelType;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.extensible.BizObjExtPreviewService;
import kd.bos.metadata.form.DesignFormMeta;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.service.ServiceFactory;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public abstract class AbstractMetadataReader {

	private String modelType;
	private DcBinder binder;
	private DcxmlSerializer xmlSerializer;
	private boolean colloctionIgnorePKValue; // 集合比较时是否忽略主键
	/**
	 * Set by design2Metadata and read by resolveExcludeForm to decide which records are left out
	 * when extensions are loaded.
	 */
	private String currId = "";
	private String currParentId = "";
	private boolean fillExtends = false;
	/**
	 * A blank value or "defaultGroup" means no gray suffix. Any other value is appended to table
	 * aliases and also turns off term filling.
	 */
	private String appGroup = "defaultGroup";

	/**
	 * Null until design2Metadata creates it from the model type, so fillExtends and fillTerm
	 * depend on that call having run first.
	 */
	private IMetadataDaoPlugIn plugIn;

	public String getModelType() {
		return modelType;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	protected String getCurrId() {
		return this.currId;
	}

	protected String getCurrParentId() {
		return this.currParentId;
	}

	public boolean isFillExtends() {
		return fillExtends;
	}

	public void setFillExtends(boolean fillExtends) {
		this.fillExtends = fillExtends;
	}

	public boolean isColloctionIgnorePKValue() {
		return colloctionIgnorePKValue;
	}

	public void setColloctionIgnorePKValue(boolean colloctionIgnorePKValue) {
		this.colloctionIgnorePKValue = colloctionIgnorePKValue;
	}

	public String getAppGroup() {
		return appGroup;
	}

	public void setAppGroup(String appGroup) {
		this.appGroup = appGroup;
	}

	/**
	 * The blank check runs before the cache check, so a blank model type throws even when a binder
	 * was injected through setBinder.
	 */
	protected DcBinder getBinder() {
		if (StringUtils.isBlank(this.modelType))
			throw new KDException(BosErrorCode.variableNotValid, ResManager.loadKDString("MetadataReader方法：createBinder，参数ModelType为空无法初始化绑定器。",
					"AbstractMetadataReader_0", "bos-metadata"));
		// Built once and then reused. A later setModelType does not rebuild the binder; only
		// setBinder replaces it.
		if (binder == null) {
			DomainModelType domainModel = DomainModelType.getDomainModelType(modelType, false);
			binder = new DomainModelBinder(domainModel);
		}
		return binder;
	}

	public void setBinder(DcBinder dcBinder) {
		this.binder = dcBinder;
	}

	/**
	 * The gray copy of the type changes only the alias, so the read targets the group's own table.
	 */
	public AbstractMetadata readMeta(String id, IDataEntityType designerMetaType, boolean runtime, boolean isBaseMeta) {
		IDataEntityType det = getGrayDeataEntityType(designerMetaType);
		return readMetaForMetadataDao(id, det, runtime, isBaseMeta);
	}

	public AbstractMetadata readMetaForMetadataDao(String id, IDataEntityType designerMetaType, boolean runtime,
			boolean isBaseMeta) {
		DesignMeta designMeta = null;
		try {
			designMeta = (DesignMeta) BusinessDataReader.read(id, designerMetaType, false);
		} catch (KDException e) {
			// A missing record is reported as null instead of an error. Any other KDException is
			// rethrown unchanged.
			if (e.getErrorCode().getCode().equals("bos.orm.read.dataNotExist"))// 数据查询为空直接返回空值
				return null;
			throw e;
		}
		if (designMeta == null)
			return null;

		// The preview conversion runs on the design record before assembly, so the assembled
		// metadata reflects the previewed content.
		BizObjExtPreviewService.changeToPreviewMetadata(designMeta);

		return design2Metadata(designMeta, designerMetaType, runtime, isBaseMeta);
	}

	public AbstractMetadata design2Metadata(DesignMeta designMeta, IDataEntityType designerMetaType, boolean runtime,
			boolean isBaseMeta) {
		this.modelType = designMeta.getModelType();
		this.plugIn = MetadataServicePlugInProxy.create(this.modelType);
		String id = designMeta.getId();
		String parentId = designMeta.getParentId();
		String xml = designMeta.getDataXml();
		String inheritPath = designMeta.getInheritPath();
		String masterId = designMeta.getMasterId();
		// A record with no master counts as its own master, so resolveExcludeForm then never adds
		// the parent id to the exclusion set.
		if(StringUtils.isBlank(masterId)) {
			masterId = id;
		}
		this.currId = id;
		this.currParentId = parentId;// 当前元数据父id，用于排除，运行时输出合并源数据
		DcBinder binder = getBinder();
		AbstractMetadata metadata = null;
		// If the thread cache has no flag, String.valueOf gives "null", which parses as false, so
		// the normal assembly path is chosen.
		Boolean rebuildSpeed =Boolean.valueOf( String.valueOf(ThreadCache.get("rebuild.speed.model")));
		if(rebuildSpeed) {
			metadata = assembleWholeMetadataForRebuildAll(id, designerMetaType,masterId, parentId, inheritPath, xml, binder, runtime, isBaseMeta);
		}else {
			metadata = assembleWholeMetadata(id, designerMetaType, masterId, parentId, inheritPath, xml, binder, runtime, isBaseMeta, designMeta.getIsv());
		}
		// The app id is looked up only when the assembled metadata carries none.
		if(StringUtils.isBlank(metadata.getBizappId())){
			metadata.setBizappId(MetadataDao.getAppIdByFormId(id));
		}
		metadata.convertFromDesignMeta(designMeta);
		metadata.setRuntime(runtime);
		if (designMeta instanceof DesignFormMeta) {
			DesignFormMeta designFormMeta = (DesignFormMeta) designMeta;
			metadata.setModifyDate(designFormMeta.getModifyDate());
			metadata.setModifierId(designFormMeta.getModifierId());
			if (metadata instanceof FormMetadata) {
				((FormMetadata) metadata).setEnabled(designFormMeta.isEnabled());
			}
			if (metadata instanceof EntityMetadata) {
				((EntityMetadata) metadata).setEnabled(designFormMeta.isEnabled());
			}
		}
		// The plug-in hook runs last, after every field has been copied from the design record.
		plugIn.afterReadMeta(metadata);
		return metadata;
	}

	/**
	 * The serializer is cached on the first call. pbinder and colloctionIgnorePKValue only take
	 * effect then, and later calls return the same instance whatever binder is passed.
	 */
	public DcxmlSerializer getDcxmlSerializer(DcBinder pbinder) {

		if (xmlSerializer == null)
		{
			if (pbinder == null)
			{
				DcBinder dcBinder = getBinder();
				xmlSerializer = new DcxmlSerializer(dcBinder);
			}
			else
			{
				this.xmlSerializer = new DcxmlSerializer(pbinder);
			}
			xmlSerializer.setColloctionIgnorePKValue(this.isColloctionIgnorePKValue());
		}
		return xmlSerializer;
	}

	/**
	 * A tree without a root means the parent in the inheritance chain could not be loaded. The
	 * error message includes the tree as JSON.
	 */
	public AbstractMetadata buildMetadata(DcBinder binder, MetadataTree tree) {
		MetadataNode node = tree.getRootNode();
		if (node == null) {
			String treeinfo = SerializationUtils.toJsonString(tree);
			String error = String.format(ResManager
					.loadKDString("元数据的继承关系错误，父业务对象不存在.%1$sMetadataTree：%2$s", "AbstractMetadataReader_2", "bos-metadata"),
					System.lineSeparator(), treeinfo);
			throw new KDException(BosErrorCode.metaNotFound, error);
		}
		DcxmlSerializer serializer = getDcxmlSerializer(binder);
		return (AbstractMetadata) deSerializer(serializer, tree, node, null);
	}

	/**
	 * Parent nodes are cached in the thread cache under the inherit path plus the type name, so
	 * repeated reads on the same thread skip the query. An empty result is not cached, so it is
	 * queried again next time.
	 */
	private AbstractMetadata assembleWholeMetadataForRebuildAll(String id, IDataEntityType designerMetaType,String masterId,
			String parentId, String inheritPath, String xml, DcBinder binder, boolean runtime,
			boolean isBaseMeta) {
		List<MetadataNode> nodes = new ArrayList<MetadataNode>();
		MetadataNode curentNode = new MetadataNode(id, parentId, xml);
		List<MetadataNode> parentNodes = null;
		if (StringUtils.isNotBlank(inheritPath) ) {
			parentNodes = (List<MetadataNode>) ThreadCache.get("rebuild.speed.model."+inheritPath+"."+designerMetaType.getName());
			if(parentNodes == null) {
				parentNodes =  new ArrayList<MetadataNode>(10);
				parentNodes.addAll(getParentNodes(inheritPath, designerMetaType));
				if(!parentNodes.isEmpty()) {
					ThreadCache.put("rebuild.speed.model."+inheritPath+"."+designerMetaType.getName(),parentNodes);
				}
			}
		}
		if(parentNodes != null && !parentNodes.isEmpty())
			nodes.addAll(parentNodes);
		nodes.add(curentNode);
		MetadataTree tree = new MetadataTree(nodes);
		// Locale XML for base nodes is loaded before fillExtends. Locale XML for extension nodes
		// is loaded after it, because their ids only exist in the tree once fillExtends has
		// attached them.
		fillLocale(tree, designerMetaType, false);
		fillExtends(tree, designerMetaType, runtime, isBaseMeta, masterId);
		fillLocale(tree, designerMetaType, true);
		AbstractMetadata buildMetadata = buildMetadata(binder, tree);
		buildMetadata.setInheritPath(inheritPath);
		fillTerm(buildMetadata, designerMetaType, tree, runtime);
		// 合并所有节点的版本号
		String mergeVer = buildMergeVer(tree);
		buildMetadata.setMergeVersion(mergeVer);
		return buildMetadata;
	}
	private AbstractMetadata assembleWholeMetadata(String id, IDataEntityType designerMetaType, String masterId,
                                                   String parentId, String inheritPath, String xml, DcBinder binder, boolean runtime,
                                                   boolean isBaseMeta, String isv) {
		List<MetadataNode> nodes = new ArrayList<MetadataNode>();
		// A blank isv falls back to the same fixed default that getParentNodes uses for a blank
		// FISV column.
		if(StringUtils.isBlank(isv)) {
			isv = "kingdee";
		}
		nodes.add(new MetadataNode(id, parentId, xml, isv));
		if (StringUtils.isNotBlank(inheritPath))
			nodes.addAll(getParentNodes(inheritPath, designerMetaType));
		MetadataTree tree = new MetadataTree(nodes);

		fillLocale(tree, designerMetaType, false);
		BizObjExtPreviewService.fillLocale(tree.getRootNode());
		fillExtends(tree, designerMetaType, runtime, isBaseMeta, masterId);
		fillLocale(tree, designerMetaType, true);
		AbstractMetadata buildMetadata = buildMetadata(binder, tree);
		buildMetadata.setInheritPath(inheritPath);
		fillTerm(buildMetadata, designerMetaType, tree, runtime);
		// 合并所有节点的版本号
		String mergeVer = buildMergeVer(tree);
		buildMetadata.setMergeVersion(mergeVer);
		return buildMetadata;
	}

	/**
	 * Term ids are gathered depth-first, covering each node, then its extensions, then its child.
	 * That list is handed to the plug-in.
	 */
	private void fillTerm(AbstractMetadata buildMetadata, IDataEntityType type, MetadataTree tree, boolean runtime) {
		// 灰度情况下不获取术语
		if (AppGroupUtils.isGrayGroup() || (StringUtils.isNotBlank(this.appGroup) && !"defaultGroup".equals(appGroup))) {
			return;
		}
		List<String> ids = new ArrayList<String>();
		getTermFIdsFromTreeNode(tree.getRootNode(), ids);
		plugIn.fillMetaTerm(buildMetadata, type, runtime, ids);
	}

	/**
	 * Each step deserializes onto the accumulated object, in this order: base XML onto
	 * baseMetadata (null at the root), then locale overlays, then extension nodes, then the child
	 * node.
	 */
	private Object deSerializer(DcxmlSerializer xmlSerializer, MetadataTree tree, MetadataNode node,
			Object baseMetadata) {
		DomainModelBinder dbinder = (DomainModelBinder) xmlSerializer.getBinder();
		dbinder.setLCId("zh_CN");
		dbinder.setInherit(node.isInherit());// 设置是否继承
		if (node instanceof ExtMetadataNode) {
			dbinder.setExt(true);
		} else {
			dbinder.setExt(false);
		}
		if (binder instanceof DomainModelBinder) {
		  ((DomainModelBinder) binder).setIsv(node.getIsv());
		}
		if (node instanceof ExtMetadataNode) {
			// An extension node inherits the inherit flag of the base node it ultimately extends,
			// found through the chain of extension parents.
			MetadataNode parentNode = findOriginNode(tree, (ExtMetadataNode) node);
			if (parentNode != null && parentNode.isInherit()) {
				// id扩展数据如果父节点为继承，则生成扩展属性标识。只有继承的集合才会设置
				dbinder.setInherit(true);
			}
		}

		// The base pass reads full values and resets locale values from 2052. The overlay passes
		// that follow switch to locale-only values.
		xmlSerializer.setOnlyLocaleVale(false);
		xmlSerializer.setResetLoacaleValueBy2052(true);
		Object metadata = xmlSerializer.deserializeFromString(node.getXml(), baseMetadata);
		xmlSerializer.setOnlyLocaleVale(true);
		for (Map.Entry<String, String> item : node.getLoacleXml().entrySet()) {
			String localeId = item.getKey();
			// English rows are skipped. Every other non-blank locale XML is applied with the
			// binder's locale id set to that locale.
			if ("en".equals(localeId))
				continue;
			dbinder.setLCId(localeId);
			String localeXml = node.getLoacleXml().getItem(localeId);
			if (StringUtils.isNotBlank(localeXml)) {
				metadata = xmlSerializer.deserializeFromString(localeXml, metadata);
			}
		}

		for (MetadataNode extnode : node.getExtendNodes()) {
			metadata = deSerializer(xmlSerializer, tree, extnode, metadata);
		}
		if (node.getChildNode() != null)
			metadata = deSerializer(xmlSerializer, tree, node.getChildNode(), metadata);
		return metadata;
	}

	/**
	 * Follows parent ids through extension nodes until it reaches a non-extension node. For
	 * example, extension E2 with parent E1, whose parent is base B, returns B. It returns null for
	 * a blank parent, a self-parent or an unknown id.
	 */
	private MetadataNode findOriginNode(MetadataTree context, ExtMetadataNode current) {
		if (StringUtils.isBlank(current.getParentId()))
			return null;
		if (StringUtils.equals(current.getId(), current.getParentId()))
			return null;
		MetadataNode parent = context.getExtNodes().get(current.getParentId());
		if (parent == null)
			parent = context.getNode(current.getParentId());
		if (parent == null)
			return null;
		if (parent instanceof ExtMetadataNode) {
			parent = findOriginNode(context, (ExtMetadataNode) parent);
		}
		return parent;
	}

	/**
	 * Flow: build the exclusion set, let the plug-in load the extension nodes, drop any the
	 * plug-in reports as disabled, then attach the rest to the tree.
	 */
	private void fillExtends(MetadataTree tree, IDataEntityType designerMetaType, boolean runtime, boolean readBaseMeta,
			String masterId) {
		Set<String> withoutIds = new HashSet<String>();
		resolveExcludeForm(runtime, readBaseMeta, masterId, withoutIds);
		List<ExtMetadataNode> list = plugIn.loadExtendNode(designerMetaType, tree, withoutIds);
		// 过滤掉已停用
		HashSet<String> extIds = new HashSet<String>();
		for (ExtMetadataNode node : list) {
			extIds.add(node.getId());
		}
		HashSet<String> disableIds = plugIn.loadDisableExtend(extIds);
		List<ExtMetadataNode> list2 = new ArrayList<ExtMetadataNode>();
		for (ExtMetadataNode node : list) {
			if (disableIds.contains(node.getId()))
				continue;
			list2.add(node);
		}

		tree.fillExtends(list2);
	}

	protected void resolveExcludeForm(boolean runtime, boolean readBaseMeta, String masterId, Set<String> withoutIds) {
		// 运行时或要求填充扩展时不排除任何数据；否则排除当前元数据，必要时再排除其父元数据
		if (runtime) {
			return;
		}
		if (this.isFillExtends())
			return;
		withoutIds.add(currId);
		// Example: a design-time read of id A with master M (not A) and parent P, where
		// readBaseMeta is false, excludes both A and P.
		if (!readBaseMeta && !StringUtils.isBlank(masterId) && !StringUtils.equals(masterId, currId)) {
			if (StringUtils.isNotBlank(currParentId))
				withoutIds.add(currParentId);
		}
	}

	/**
	 * The type is cloned so the shared type keeps its alias. Alias "T" with group "g1" becomes
	 * "T_g1".
	 */
	protected IDataEntityType getGrayDeataEntityType(IDataEntityType designerMetaType) {
		if (StringUtils.isBlank(this.appGroup) || "defaultGroup".equals(this.appGroup))
			return designerMetaType;
		IDataEntityType det;
		try {
			det = (IDataEntityType) designerMetaType.clone();
		} catch (CloneNotSupportedException e) {
			throw new KDException(e, BosErrorCode.bOS, e.getMessage());
		}
		det.setAlias(String.format("%s_%s", det.getAlias(), this.appGroup));
		return det;
	}

	protected String getGrayTableName(String tabName) {
		if (StringUtils.isBlank(this.appGroup) || "defaultGroup".equals(this.appGroup))
			return tabName;
		return String.format("%s_%s", tabName, this.appGroup);
	}

	private void fillLocale(MetadataTree tree, IDataEntityType designerMetaType, boolean ext) {
		String tableName = designerMetaType.getAlias();
		// The locale table is derived from the alias. With group "g1", "T_g1" becomes "T_L_g1";
		// otherwise "T" becomes "T_L".
		if (StringUtils.isNotBlank(this.appGroup) && tableName.endsWith(appGroup)) {
			tableName = tableName.replace(this.appGroup, "L_" + this.appGroup);
		} else {
			tableName += "_L";
		}
		HashSet<String> idSet = ext ? tree.getExtendNodeIds() : tree.getNodeIds();
		// The ids are quoted and joined into an IN list, so {A, B} becomes 'A','B'.
		String ids = "'" + StringUtils.join(idSet.toArray(), "','") + "'";
		// When the system property is true, rows for every locale are read. Otherwise only the
		// rebuild languages are read, and if none are enabled no locale XML is loaded.
		boolean findall = Boolean.getBoolean("metadata.multilang.mergeall");
		if (!idSet.isEmpty()) {
			String sql = String.format("select FId,FDATA,FLOCALEID from %s where FId in(%s) ", tableName, ids);
			if (!findall) {
				IInteService service = ServiceFactory.getService(IInteService.class);
				List<EnabledLang> langs = service.getRebuildMetaLang();
				if (langs.isEmpty())
					return;
				List<String> supportLanguages = new ArrayList<>(langs.size());
				for (EnabledLang lang : langs) {
					if (StringUtils.isNotBlank(lang.getNumber())) {
						supportLanguages.add(lang.getNumber());
					}
				}
				String langStr = "'" + StringUtils.join(supportLanguages.toArray(), "','") + "'";
				sql = String.format(
						"select FId,FDATA,FLOCALEID from %s where FId in(%s) and FLOCALEID in (%s) ",
						tableName, ids, langStr);
			}
			ResultSetHandler<Object> action = new ResultSetHandler<Object>() {

				@Override
				public Object handle(ResultSet rs) throws Exception {
					while (rs.next()) {
						String id = rs.getString("FId");
						String xml = rs.getString("FDATA");
						String locale = rs.getString("FLOCALEID");
						MetadataNode node = null;
						if (ext) {
							node = tree.getExtNode(id);
						} else {
							node = tree.getNode(id);
						}
						// A later row for the same node and locale overwrites the earlier one. The
						// returned id is expected to exist in the tree.
						node.getLoacleXml().setItem(locale, xml);
					}
					return null;
				}
			};
			DB.query(this.getDbRoute(designerMetaType), sql, null, action);
		}
	}

	private List<MetadataNode> getParentNodes(String path, IDataEntityType designerMetaType) {
		boolean haveIsv = false;
		String sqlStr = "select FId,FParentID, FDATA, FVERSION from %s where FID in('%s') ";
		String name = designerMetaType.getName();
		// Only these two design types have the FISV column, so only they get an isv per node.
		if ("DesignFormMeta".equals(name) || "DesignEntityMeta".equals(name)){
			sqlStr = "select FId,FParentID, FDATA, FVERSION, FISV from %s where FID in('%s') ";
			haveIsv = true;
		}

		String tableName = designerMetaType.getAlias();
		// The comma-separated path is turned into an IN list, so "A,B" becomes IN('A','B').
		String sql = String.format(sqlStr, tableName, path.replace(",", "','"));
		SqlParameter[] params = new SqlParameter[0];

		boolean finalHaveIsv = haveIsv;
		ResultSetHandler<List<MetadataNode>> action = new ResultSetHandler<List<MetadataNode>>() {

			@Override
			public List<MetadataNode> handle(ResultSet rs) throws Exception {
				List<MetadataNode> list = new ArrayList<MetadataNode>(10);
				while (rs.next()) {
					String id = rs.getString("FId");
					String parentId = rs.getString("FParentID");
					String version = rs.getString("FVERSION");
					MetadataNode node = null;
					String isv = "";
					if (finalHaveIsv){
					  isv = rs.getString("FISV");
					  if(StringUtils.isBlank(isv))
					    isv = "kingdee";
					  // The true argument marks parent nodes as inherited. deSerializer copies
					  // that flag into the binder.
					  node = new MetadataNode(id, parentId, rs.getString("FDATA"), true, isv);
					} else {
					  node = new MetadataNode(id, parentId, rs.getString("FDATA"), true);
					}
					node.setVersion(version);
					list.add(node);
				}
				return list;
			}
		};
		return (List<MetadataNode>) DB.query(this.getDbRoute(designerMetaType), sql, params, action);
	}

	private DBRoute getDbRoute(IDataEntityType metaType) {

		String dbRouteKey = metaType.getDBRouteKey();
		// A blank route key falls back to the metadata database route.
		return StringUtils.isBlank(dbRouteKey) ? DBRoute.meta : DBRoute.of(dbRouteKey);
	}

	/**
	 * Versions of base nodes come first, then extension nodes. Blank versions are skipped and the
	 * rest are joined with commas, so versions "1", "" and "3" give "1,3".
	 */
	private String buildMergeVer(MetadataTree tree) {
		List<MetadataNode> nodes = new ArrayList<MetadataNode>(10);
		nodes.addAll(tree.getNodes().values());
		nodes.addAll(tree.getExtNodes().values());
		StringBuilder mergeVer = new StringBuilder();
		int index = 0;
		for (int i = 0; i < nodes.size(); i++) {
			MetadataNode node = nodes.get(i);
			String ver = node == null ? "" : node.getVersion();
			if (StringUtils.isBlank(ver))
				continue;
			if (index == 0)
				mergeVer.append(ver);
			else
				mergeVer.append(",").append(ver);
			index++;
		}
		return mergeVer.toString();
	}

	private static void getTermFIdsFromTreeNode(MetadataNode node, List<String> ids) {
		if (node == null) {
			return;
		}
		ids.add(node.getId());
		for (MetadataNode extnode : node.getExtendNodes()) {
			getTermFIdsFromTreeNode(extnode, ids);
		}
		if (node.getChildNode() != null) {
			getTermFIdsFromTreeNode(node.getChildNode(), ids);
		}
	}
}
