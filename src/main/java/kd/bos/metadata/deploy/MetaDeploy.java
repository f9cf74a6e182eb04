/*
 * Deploys serialized metadata packages into the metadata database: scripts, cards, schemas, form
 * and entity designs, app designs, cloud designs and dynamic plugins. Each public entry point
 * deserializes its content into design objects. Inside a new transaction it deletes the existing
 * rows with the same keys and saves the new ones, so a redeploy replaces rather than duplicates.
 * All writes go through the app group held in deployParam: for a non-default group, table names
 * get a group suffix and the gray writer is built for that group. Form and cloud deployments are
 * serialized per account and id by a distributed lock, and caches are cleared after the writes.
 */
package kd.bos.metadata.deploy;

import java.io.Reader;
import java.io.StringReader;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import kd.bos.archive.tablemanager.meta.Imeta;
import kd.bos.archive.tablemanager.meta.MetaFactory;
import kd.bos.context.RequestContext;
import kd.bos.data.BusinessDataWriter;
import kd.bos.dataentity.SqlParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.exception.OrmException;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.DcxmlSerializer;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.db.SqlBuilder;
import kd.bos.db.SqlObject;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.dlock.DLock;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.AbstractDesignMeta;
import kd.bos.metadata.DesignMeta;
import kd.bos.metadata.DesignMetaL;
import kd.bos.metadata.dao.MetaCacheUtils;
import kd.bos.metadata.dao.MetaRebuilder;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.deploy.gray.GrayDeployMetadataWriter;
import kd.bos.metadata.devportal.DesignAppMeta;
import kd.bos.metadata.dynplugin.DynamicPluginBindDesignMeta;
import kd.bos.metadata.dynplugin.DynamicPluginDesignMeta;
import kd.bos.metadata.entity.DesignEntityMeta;
import kd.bos.metadata.form.DesignFormMeta;
import kd.bos.util.SAXReaderUtil;
import kd.bos.xdb.tablemanager.meta.Column;
import kd.bos.xdb.tablemanager.meta.IndexColumnString;
import kd.bos.xdb.tablemanager.meta.PkInfo;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

public class MetaDeploy {
	/**
	 * Message used when wrapping a failure: the cause's message first, then the name of the
	 * deploying method in the place of the SQL text.
	 */
	private static final String ERROR_STR_SQL = "Error:%s. sql:%s";

	//元数据部署参数
	private DeployParameter deployParam;

	private static Log log = LogFactory.getLog(MetaDeploy.class);

	/**
	 * Resource group passed to ResManager.loadKDString when deployDynPlugin builds its progress
	 * log text.
	 */
	public static final String BOS_METADATA = "bos-metadata";

	/**
	 * The parameter must be non-null, because every write path reaches getAppGroup, which
	 * dereferences it.
	 */
	public MetaDeploy(DeployParameter deployParam) {
		this.deployParam = deployParam;
	}

	/**
	 * Parses the script package, then in one new transaction deletes the rows whose ids match the
	 * incoming scripts and saves the scripts again. After that it evicts the distributed cache
	 * entry keyed by each script's number. An empty package returns before any transaction is
	 * opened.
	 */
	public void deployScript(String content) {
		DeployScript deployNew = DeployScript.create(content);
		List<DynamicObject> designDatas = deployNew.getScripts();
		if (designDatas.isEmpty()) {
			return;
		}
		// The entity type is taken from the first object only and used for the whole batch;
		// getDataEntityType swaps its table alias for the group table.
		IDataEntityType dt = this.getDataEntityType(designDatas.get(0).getDataEntityType());
		// Runs in its own transaction, so a rollback here does not depend on any transaction the
		// caller may hold open.
		TXHandle h = TX.requiresNew();

		try {
			Object[] pks = new Object[designDatas.size()];
			int i = 0;
			for (DynamicObject o : designDatas) {
				pks[i] = o.get("id");
				// Each object is flagged dirty so the save step writes it as changed data, even
				// though it came straight from deserialization.
				o.getDataEntityState().setDirty(true);
				i++;
			}
			// Delete must precede save: saving rows whose ids already exist would otherwise
			// collide with the old rows.
			BusinessDataWriter.delete(dt, pks);
			BusinessDataWriter.save(dt, designDatas.toArray());
		} catch (final Throwable e) {
			h.markRollback();
			if (e instanceof KDException) {
				throw (KDException) e;
			}
			if (e instanceof OrmException) {
				throw (OrmException) e;
			}
			throw new KDException(e, BosErrorCode.sQL,
					new Object[] { String.format(ERROR_STR_SQL, new Object[] { e.getMessage(), "deployScript" }) });
		} finally {
			h.close();
		}
		// Reached only when the transaction completed without throwing, so cache entries are not
		// evicted for a failed deployment.
		for (DynamicObject o : designDatas) {
			MetaCacheUtils.removeDistributeCache(o.getString("number"));
		}
	}

	/**
	 * Same delete-then-save replacement as deployScript, but for cards deserialized with the card
	 * binder. It does not evict any cache afterwards.
	 */
	public void deployCard(String content) {
		DcxmlSerializer serializer = new DcxmlSerializer(DeployCard.getDCBinder());
		serializer.setColloctionIgnorePKValue(true);
		DeployCard deployNew = (DeployCard) serializer.deserializeFromString(content, null);
		List<DynamicObject> designDatas = deployNew.getCards();
		if (designDatas.isEmpty()) {
			return;
		}
		IDataEntityType dt = this.getDataEntityType(designDatas.get(0).getDataEntityType());
		TXHandle h = TX.requiresNew();

		try {
			Object[] pks = new Object[designDatas.size()];
			int i = 0;
			for (DynamicObject o : designDatas) {
				pks[i] = o.get("id");
				o.getDataEntityState().setDirty(true);

				// Multilingual child rows are marked dirty as well so they are written together
				// with their parent; a card without this collection is skipped.
				DynamicObjectCollection multilangCols = o.getDynamicObjectCollection("multilanguagetext");
				if (multilangCols != null) {
					for (DynamicObject multilang : multilangCols) {
						multilang.getDataEntityState().setDirty(true);

					}
				}
				i++;
			}
			BusinessDataWriter.delete(dt, pks);
			BusinessDataWriter.save(dt, designDatas.toArray());
		} catch (final Throwable e) {
			h.markRollback();
			if (e instanceof KDException) {
				throw (KDException) e;
			}
			if (e instanceof OrmException) {
				throw (OrmException) e;
			}
			throw new KDException(e, BosErrorCode.sQL,
					new Object[] { String.format(ERROR_STR_SQL, new Object[] { e.getMessage(), "deployCard" }) });
		} finally {
			h.close();
		}
	}

	/**
	 * Schema counterpart of deployCard: same deserialization settings, dirty marking of parent and
	 * multilingual rows, and delete-then-save in a new transaction.
	 */
	public void deploySchema(String content) {
		DcxmlSerializer serializer = new DcxmlSerializer(DeploySchema.getDCBinder());
		serializer.setColloctionIgnorePKValue(true);
		DeploySchema deployNew = (DeploySchema) serializer.deserializeFromString(content, null);
		List<DynamicObject> designDatas = deployNew.getSchemas();
		if (designDatas.isEmpty()) {
			return;
		}
		IDataEntityType dt = this.getDataEntityType(designDatas.get(0).getDataEntityType());
		TXHandle h = TX.requiresNew();

		try {
			Object[] pks = new Object[designDatas.size()];
			int i = 0;
			for (DynamicObject o : designDatas) {
				pks[i] = o.get("id");
				o.getDataEntityState().setDirty(true);
				DynamicObjectCollection multilangCols = o.getDynamicObjectCollection("multilanguagetext");
				if (multilangCols != null) {
					for (DynamicObject multilang : multilangCols) {
						multilang.getDataEntityState().setDirty(true);

					}
				}
				i++;
			}
			BusinessDataWriter.delete(dt, pks);
			BusinessDataWriter.save(dt, designDatas.toArray());
		} catch (final Throwable e) {
			h.markRollback();
			if (e instanceof KDException) {
				throw (KDException) e;
			}
			if (e instanceof OrmException) {
				throw (OrmException) e;
			}
			throw new KDException(e, BosErrorCode.sQL,
					new Object[] { String.format(ERROR_STR_SQL, new Object[] { e.getMessage(), "deploySchema" }) });
		} finally {
			h.close();
		}
	}

	/**
	 * Parses the text with the metadata binder and hands the result to the object overload, which
	 * does the locking and writing.
	 */
	public String deployMetadata(String content) {
		DcxmlSerializer serializer = new DcxmlSerializer(DeployMetadata.getDCBinder());
		serializer.setColloctionIgnorePKValue(true);

		DeployMetadata deployNew = (DeployMetadata) serializer.deserializeFromString(content, null);
		return deployMetadata(deployNew);
	}

	/**
	 * Deploys every design meta of one form under a distributed lock keyed by account and form id.
	 * Returns the master id, or the package id when no master id is set.
	 */
	public String deployMetadata(DeployMetadata deployNew) {
		String formId = deployNew.getId();
		// Every slash in the form id is replaced before it goes into the lock path, so the id
		// fills a single segment of the lock key.
		DLock lock = DLock.create("/GrayMetaDeploy/deployMetadata/" + RequestContext.get().getAccountId() + "/"
				+ formId.replace("/", "aaaaaa")).fastMode();
		try {
			try {
				// fastMode with tryLock: only the caller that wins the lock writes.
				if (lock.tryLock()) {
					List<AbstractDesignMeta> designDatas = deployNew.getDesignMetas();
					TXHandle h = TX.requiresNew();

					try {
						// Only for non-multilanguage packages that carry both a business unit and
						// an app id: the form is linked to the unit, and form and entity designs
						// get the app id before saving.
						if (!deployNew.isMultilanguage()) {
							String bizUnitid = deployNew.getBizunitId();
							String bizAppid = deployNew.getBizappId();

							if ((StringUtils.isNotEmpty(bizUnitid)) && (StringUtils.isNotEmpty(bizAppid))) {
								insertPageIntoDevportal(formId, bizUnitid, bizAppid);
								for (AbstractDesignMeta dmeta : designDatas) {
									if ((dmeta instanceof DesignFormMeta)
											|| (dmeta instanceof DesignEntityMeta)) {
										((DesignMeta) dmeta).setBizappId(bizAppid);
									}
								}

							}
						}

						// All metas run deployMetadata and are deleted before any is saved. A meta
						// saved early therefore cannot be removed by a later delete in the same
						// package.
						for (AbstractDesignMeta dmeta : designDatas) {
							dmeta.deployMetadata();
							deleteDesignMeta(dmeta);
						}
						for (AbstractDesignMeta dmeta : designDatas) {
							saveDesignMeta(dmeta);
						}
					} catch (final Throwable e) {
						h.markRollback();
						if (e instanceof KDException) {
							throw (KDException) e;
						}
						if (e instanceof OrmException) {
							throw (OrmException) e;
						}
						throw new KDException(e, BosErrorCode.sQL, new Object[] {
								String.format("Error:%s. sql:%s", new Object[] { e.getMessage(), "deployMetadata" }) });
					} finally {
						h.close();
					}
				} else {
					// When another caller holds the lock, this one blocks until it is free and
					// then releases it in the finally without writing anything. The call thus
					// returns only after the concurrent deployment ends.
					lock.lock();
				}
			} finally {
				lock.unlock();
			}
		} finally {
			lock.close();
		}

		return deployNew.getMasterId() == null ? deployNew.getId() : deployNew.getMasterId();
	}

	/**
	 * Copies rows whose FID is in ids from the base table into its group table, skipping rows
	 * whose primary key already exists there. With table T_A, group g1, columns FID,FNAME and key
	 * FID, the statement is: insert into T_A_g1 select A.FID,A.FNAME from T_A A where FID in (...)
	 * and not exists (select 1 from T_A_g1 WHERE FID = A.FID).
	 */
	public void deploySuperMetas(String tableName, Object[] ids) {
		// Empty ids return at once, so no statement with an empty IN list is built.
		if (ids.length == 0) {
			return;
		}
		Imeta meta = MetaFactory.getMeta(DBRoute.meta);
		List<Column> columnList = meta.queryColumns(DBRoute.meta, tableName);
		PkInfo pkInfo = meta.queryPkInfo(DBRoute.meta, tableName);
		SqlBuilder sql = new SqlBuilder();
		// The column list is read from the base table and selected in that order. The group table
		// must have the same columns in the same order, since the insert names none.
		sql.append("insert into ", new Object[0]).append(getGrayTableName(tableName), new Object[0])
				.append(" select ", new Object[0]);
		sql.append("A.", new Object[0]).append(columnList.get(0).getColumnName(), new Object[0]);
		for (int i = 1; i < columnList.size(); i++) {
			sql.append(",A.", new Object[0]).append(columnList.get(i).getColumnName(), new Object[0]);
		}
		sql.append(" from ", new Object[0]).append(tableName, new Object[0]).append(" A where ", new Object[0])
				.appendIn("FID", ids).append(" and not exists (select 1 from ", new Object[0])
				.append(getGrayTableName(tableName), new Object[0]).append(" WHERE ", new Object[0]);
		// Every primary key column becomes one equality in the NOT EXISTS subquery, joined with
		// AND.
		List<IndexColumnString> icsList = pkInfo.getColumnNameList();
		IndexColumnString indexColumnString = icsList.get(0);
		sql.append(indexColumnString.getColumn(), new Object[0]).append(" = A.", new Object[0]).append(indexColumnString.getColumn(),
				new Object[0]);
		for (int i = 1; i < icsList.size(); i++) {
			sql.append(" AND ", new Object[0]).append(icsList.get(i).getColumn(), new Object[0])
					.append(" = A.", new Object[0]).append(icsList.get(i).getColumn(), new Object[0]);
		}
		sql.append(")", new Object[0]);
		DB.execute(DBRoute.meta, sql);
	}

	/**
	 * Deploys an app package: deletes all its metas first, then saves them, in a new transaction.
	 * It then clears the app cache for the group and returns a one-element list holding the master
	 * id, or the package id when no master id is set.
	 */
	public List<String> deployAppMetadata(String content) {
		DcxmlSerializer serializer = new DcxmlSerializer(DeployAppMetadata.getDCBinder());
		serializer.setColloctionIgnorePKValue(true);
		DeployAppMetadata deployNew = (DeployAppMetadata) serializer.deserializeFromString(content, null);
		List<AbstractDesignMeta> designDatas = deployNew.getDesignMetas();
		TXHandle h = TX.requiresNew();
		try {
			for (AbstractDesignMeta dmeta : designDatas) {
				deleteDesignMeta(dmeta);
			}
			for (AbstractDesignMeta dmeta : designDatas) {
				if (dmeta instanceof DesignAppMeta) {
					DesignAppMeta desianAppMeta = (DesignAppMeta) dmeta;
					// A missing industry id is stored as 0 rather than null.
					if (desianAppMeta.getIndustryId() == null) {
						desianAppMeta.setIndustryId(0L);
					}
				}
				saveDesignMeta(dmeta);
			}
		} catch (final OrmException e2) {
			h.markRollback();
			throw e2;
		} catch (final Throwable e1) {
			h.markRollback();
			throw new KDException(e1, BosErrorCode.sQL,
					new Object[] { String.format(ERROR_STR_SQL, new Object[] { e1.getMessage(), "deployAppMetadata" }) });
		} finally {
			h.close();
		}
		String id = deployNew.getMasterId() == null ? deployNew.getId() : deployNew.getMasterId();
		// Cache clearing runs only after a successful transaction, since an exception above leaves
		// the method.
		MetaRebuilder mr = new MetaRebuilder(getAppGroup());
		mr.clearAppCache(deployNew.getId(), id);
		List<String> appIds = new ArrayList();
		appIds.add(id);
		return appIds;
	}

	/**
	 * Deploys a cloud package under a per-account, per-cloud lock. Content whose root element is
	 * DeployCloudMetadata is not deployed at all.
	 */
	public void deployCloud(String content) {
		//根节点为 DeployCloudMetadata 的内容不部署
		if (content.contains("DeployCloudMetadata")) {
			SAXReader reader = SAXReaderUtil.getSAXReader();
			Reader strReader = new StringReader(content);
			try {
				Document doc = reader.read(strReader);
				String rooElementName = doc.getDocument().getRootElement().getName();
				if ("DeployCloudMetadata".equals(rooElementName)) {
					return;
				}
			} catch (DocumentException ex) {
				// Malformed XML is reported as an OrmException with the parser's message.
				throw new OrmException("Deserialize.DocumentException", ex.getMessage(), ex);
			}
		}
		DcxmlSerializer serializer = new DcxmlSerializer(DeployMetadata.getDCBinder());
		serializer.setColloctionIgnorePKValue(true);
		DeployMetadata deployNew = (DeployMetadata) serializer.deserializeFromString(content, null);
		List<AbstractDesignMeta> designDatas = deployNew.getDesignMetas();
		String cloudId = deployNew.getId();
		DLock lock = DLock
				.create("MetaDeploy.deployCloud" + RequestContext.get().getAccountId() + "_" + cloudId).fastMode();
		try {
			//尝试获取分布式锁
			if (lock.tryLock()) {
				try {
					TXHandle h = TX.requiresNew();
					try {
						// Unlike deployMetadata, delete and save alternate for each meta.
						for (AbstractDesignMeta dmeta : designDatas) {
							deleteDesignMeta(dmeta);
							saveDesignMeta(dmeta);
						}
					} catch (KDException e) {
						h.markRollback();

						throw new KDException(e, BosErrorCode.sQL,
								new Object[] { String.format(ERROR_STR_SQL,
										new Object[] { e.getMessage(), "deployCloud" }) });
					} catch (OrmException e) {
						h.markRollback();

						throw e;
					} catch (RuntimeException e) {
						h.markRollback();

						throw e;
					} finally {
						h.close();
					}
				} finally {
					lock.unlock();
				}
			} else {
				//未获得分布式锁，只记录日志，不部署
				log.warn(String.format("云：%s并发执行，已有其他执行云元数据线程获得锁，当前线程忽略执行。", cloudId));
			}
		} finally {
			lock.close();
		}

		// These caches are cleared even when the lock was not won and nothing was written.
		MetadataDao.cleanPreinsdataCache();
		MetadataDao.cleanAllPortalAppCache();
	}

	/**
	 * Deploys dynamic plugin metadata through deployMetadata, then clears plugin caches by id. The
	 * cache method depends on the file extension. Progress text is collected and logged once at
	 * the end.
	 */
	public void deployDynPlugin(String fileName, String content) {
		StringBuilder stringBuilder = new StringBuilder();
		DcxmlSerializer serializer = new DcxmlSerializer(DeployMetadata.getDCBinder());
		serializer.setColloctionIgnorePKValue(true);
		DeployMetadata deployNew = (DeployMetadata) serializer.deserializeFromString(content, null);
		// A null deserialization result skips deployment and logs only the empty progress text.
		if (deployNew != null) {
			stringBuilder.append(ResManager.loadKDString("部署前...", "MetaDeploy_0", BOS_METADATA, new Object[0]));
			deployMetadata(deployNew);
			stringBuilder.append(ResManager.loadKDString("部署后...", "MetaDeploy_1", BOS_METADATA, new Object[0]));

			try {
				List<AbstractDesignMeta> designDatas = deployNew.getDesignMetas();
				if (designDatas != null) {
					List<Object> dynPluginIds = new ArrayList(10);
					for (AbstractDesignMeta dmeta : designDatas) {
						// Every meta id must parse as a long. A NumberFormatException is caught
						// below and only logged, by which time the deployment has already
						// committed.
						dynPluginIds.add(Long.parseLong(dmeta.getId()));
					}
					stringBuilder.append(ResManager.loadKDString("清除缓存前...", "MetaDeploy_2", BOS_METADATA, new Object[0]));

					if (dynPluginIds.size() > 0) {
						// .dynplug clears the plugin cache and .dynplugbind clears the binding
						// cache; any other extension clears nothing.
						if (fileName.endsWith(".dynplug")) {
							DynamicPluginDesignMeta.clearCacheByIds(dynPluginIds);
						} else if (fileName.endsWith(".dynplugbind")) {
							DynamicPluginBindDesignMeta.clearCacheByBindIds(dynPluginIds);
						}

						// The log line holds the number of ids and only the first one.
						stringBuilder.append(String.format(ResManager.loadKDString("清除缓存后....数量为：%1$s,id为：%2$s", "MetaDeploy_3", BOS_METADATA, new Object[0]),
								new Object[] { Integer.valueOf(dynPluginIds.size()), dynPluginIds.get(0) }));
					}
				}
			} catch (Exception e) {
				log.error("部署动态插件元数据清除缓存数据失败：", e);
			}
		}
		log.info("部署动态插件元数据:{}", stringBuilder.toString());
	}

	/**
	 * A writer is built per call for the current app group; the group name is logged only when it
	 * is not blank.
	 */
	private void saveDesignMeta(AbstractDesignMeta dmeta) {
		GrayDeployMetadataWriter writer = new GrayDeployMetadataWriter(getAppGroup());
		if (StringUtils.isNotBlank(getAppGroup())) {
			log.info("MetaDeploy.saveDesignMeta -- getAppGroup():{}, meta_number:{}", getAppGroup(), dmeta.getNumber());
		}
		writer.saveDesignMeta(dmeta);
	}

	/**
	 * Delete counterpart of saveDesignMeta, with the same per-call writer and group logging.
	 */
	private void deleteDesignMeta(AbstractDesignMeta dmeta) {
		GrayDeployMetadataWriter writer = new GrayDeployMetadataWriter(getAppGroup());
		if (StringUtils.isNotBlank(getAppGroup())) {
			log.info("MetaDeploy.deleteDesignMeta -- getAppGroup():{}, meta_number:{}", getAppGroup(), dmeta.getNumber());
		}
		writer.deleteDesignMeta(dmeta);
	}

	private void delFormLang(DesignMetaL metaL) {
		IDataEntityType metadataType = this.getDataEntityType(metaL);
		String delSql = String.format("delete from %s where fid = ? and FLOCALEID=? ", new Object[]{metadataType.getAlias()});
		SqlParameter[] params = new SqlParameter[]{new SqlParameter(":FID", 12, metaL.getId()),
				new SqlParameter(":FLOCALEID", 12, metaL.getLocaleId())};
		DBRoute route = StringUtils.isBlank(metadataType.getDBRouteKey()) ? DBRoute.meta
				: DBRoute.of(metadataType.getDBRouteKey());
		DB.execute(route, delSql, params);
	}

	/**
	 * Links a form to a business unit and app: first removes any existing link rows for the form,
	 * then inserts one row with a freshly generated string id. Any failure is wrapped as an SQL
	 * error.
	 */
	private static void insertPageIntoDevportal(String formid, String bizUnitId, String bizAppId) {
		List<SqlObject> list = new ArrayList();

		String delSql = "delete from T_META_BIZUNITRELFORM where FFORMID = ?;";
		list.add(new SqlObject(delSql, new Object[]{formid}));
		String insertSql = "insert into T_META_BIZUNITRELFORM (FID,FBIZAPPID,FBIZUNITID,FFORMID) values (?,?,?,?);";
		list.add(new SqlObject(insertSql,
				new Object[]{DB.genStringId("T_META_BIZUNITRELFORM"), bizAppId, bizUnitId, formid}));
		if (list.size() > 0) {
			try {
				for (SqlObject sqlObject : list) {
					DB.execute(DBRoute.meta, sqlObject.getSql(), sqlObject.getParams());
				}
			} catch (final Throwable e) {
				throw new KDException(e, BosErrorCode.sQL,
						new Object[]{String.format("Error:%s. sql:%s", new Object[]{e.getMessage(), "DeployMetadata"})});
			}
		}
	}

	private IDataEntityType getDataEntityType(AbstractDesignMeta dmeta) {
		return getDataEntityType(OrmUtils.getDataEntityType(dmeta.getClass()));
	}

	/**
	 * Clones the given type and sets the group table name as the alias on the clone returned by
	 * clone.
	 */
	private IDataEntityType getDataEntityType(IDataEntityType dataEntityType) {
		IDataEntityType det;
		try {
			det = (IDataEntityType) dataEntityType.clone();
		} catch (CloneNotSupportedException ex) {
			throw new KDException(ex, BosErrorCode.bOS, new Object[]{ex.getMessage(), "getDataEntityType"});
		}
		det.setAlias(getGrayTableName(det.getAlias()));
		return det;
	}

	private static List<String> queryRelateMetaIds(SqlBuilder sqlBuilder) {
		ResultSetHandler<List<String>> action = new ResultSetHandler<List<String>>() {
			@Override
			public List<String> handle(ResultSet rs) throws Exception {
				List<String> list = new ArrayList(10);
				while (rs.next()) {
					list.add(rs.getString("FID"));
				}
				return list;
			}

		};
		return (List<String>) DB.query(DBRoute.meta, sqlBuilder, action);
	}

	/**
	 * For a blank group or defaultGroup the name is returned unchanged; otherwise it is suffixed,
	 * e.g. T_META_FORM with group g1 becomes T_META_FORM_g1.
	 */
	private String getGrayTableName(String tabName) {
		//非默认分组时，在表名称后拼接分组名
		if (!StringUtils.isBlank(getAppGroup()) && !"defaultGroup".equals(getAppGroup())) {
			return String.format("%s_%s", new Object[]{tabName, getAppGroup()});
		} else {
			return tabName;
		}
	}

	/**
	 * Read on every call from deployParam rather than cached, so it always reflects the parameter
	 * object's current value.
	 */
	private String getAppGroup() {
		return deployParam.getAppGroup();
	}
}
