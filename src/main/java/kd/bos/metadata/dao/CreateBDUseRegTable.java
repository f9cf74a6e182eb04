/*
 * Maintains a registration table keyed on (FDataID, FUseOrgID) for a base-data entity, plus
 * supporting columns and indexes on it and on the entity's main table. create applies the same
 * inherit-path filter as the bitmap table and stores the entity in baseDataEntity for all helpers.
 * It then either creates the table with every column, or, if the table already exists, adds
 * FASSIGNORGID and FMASTERID and backfills FMASTERID. Next it indexes FDataID. If the main table
 * exists, it adds FCREATEORGID to the main table and indexes that table's FCREATEORGID and
 * FMASTERID. Each stage catches and logs its own failures, so later stages still run.
 */
package kd.bos.metadata.dao;

import java.sql.ResultSet;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.entity.BaseEntity;
import kd.bos.metadata.entity.EntityMetadata;

@SuppressWarnings(value = "rawtypes")
public class CreateBDUseRegTable {

	private static final Log LOGGER = LogFactory.getLog(CreateBDUseRegTable.class);

	/**
	 * *创建主数据【业务登记（创建组织，维护子组织）表】的脚本
	 */
	private static final String CREATE_USE_REG_TABLE_SQL = "create table %s (  FUseOrgID\t\tbigint          not null,  FDataID      \tbigint          not null,  FCreateOrgID \tbigint          null,  FAdminOrgID  \tbigint          null,"
			+ "  FCtrlStrategy\tvarchar(10)     null,  FIsAssign        char(1)         null,  FAssignOrgID  \tbigint          null,  FMASTERID\t  \tbigint          null,"
			+ "  constraint %s primary key (FDataID, FUseOrgID) ) ";

	/**
	 * *定义主键名称的最大长度（30）
	 */
	private static final int PK_MAX_LENGTH = 30;

	/**
	 * *定义索引最大长度
	 */
	private static final int INDEX_MAX_LENGTH = 30;

	/**
	 * * 主数据登记表是否存在的查询
	 * *
	 */

	private static final String TABLE_IS_EXISTED_SQL = "SELECT * FROM KSQL_USERTABLES WHERE KSQL_TABNAME = '%s' ";

	/**
	 * * 为字段建索引
	 * *
	 */
	private static final String CREATE_INDEX_SQL = "IF NOT EXISTS (SELECT 1 FROM KSQL_INDEXES WHERE KSQL_INDNAME = '%s') CREATE INDEX %s ON %s (FDataID ASC)";
	
	/**
	 * All three placeholders take the main table name. The index name IDX_<name>_CREATEORG appears
	 * in both the KSQL_INDEXES check and CREATE INDEX, and the table name appears after ON.
	 */
	private static final String CREATE_CO_INDEX_SQL = "IF NOT EXISTS (SELECT 1 FROM KSQL_INDEXES WHERE KSQL_INDNAME = 'IDX_%s_CREATEORG') CREATE INDEX IDX_%s_CREATEORG ON %s (FCREATEORGID ASC)";
	
	/**
	 * Same layout as CREATE_CO_INDEX_SQL but for FMASTERID; e.g. T_BD_UNIT gives
	 * IDX_T_BD_UNIT_MASTER.
	 */
	private static final String CREATE_MASTERID_INDEX_SQL = "IF NOT EXISTS (SELECT 1 FROM KSQL_INDEXES WHERE KSQL_INDNAME = 'IDX_%s_MASTER') CREATE INDEX IDX_%s_MASTER ON %s (FMASTERID ASC)";

	/**
	 * * 添加【使用组织下分配到下级】字段
	 * *
	 */
	private static final String ADD_ASSIGN_ORG_SQL = "IF NOT EXISTS (SELECT 1 FROM KSQL_USERCOLUMNS WHERE upper(KSQL_COL_TABNAME) = '%s' AND upper(KSQL_COL_NAME) ='FASSIGNORGID') " +
			" ALTER TABLE %s ADD (FASSIGNORGID BIGINT DEFAULT 0 NOT NULL );";

	/**
	 * Guarded by a KSQL_USERCOLUMNS lookup on the uppercased table name, so a rerun does nothing
	 * once the column exists. Both placeholders take the same table name.
	 */
	private static final String ADD_MASTER_SQL = "IF NOT EXISTS (SELECT 1 FROM KSQL_USERCOLUMNS WHERE upper(KSQL_COL_TABNAME) = '%s' AND upper(KSQL_COL_NAME) ='FMASTERID') "
			+ "ALTER TABLE %s ADD (FMASTERID BIGINT DEFAULT 0 NOT NULL );";
	
	/**
	 * checkAndCreateCreateOrg fills this with the main table name rather than the UseReg table
	 * name.
	 */
	private static final String ADD_CREATE_ORG_SQL = "IF NOT EXISTS (SELECT 1 FROM KSQL_USERCOLUMNS WHERE upper(KSQL_COL_TABNAME) = '%s' AND upper(KSQL_COL_NAME) ='FCREATEORGID') " +
			" ALTER TABLE %s ADD (FCREATEORGID BIGINT DEFAULT 0 NOT NULL );";

	/**
	 * *主数据资料的元数据对象
	 */
	private EntityMetadata baseDataEntity;

	/**
	 * *创建业务登记表
	 *
	 * @param baseDataEntity
	 */
	public void create(EntityMetadata baseDataEntity) {
		//继承路径不属于指定的继承体系，则无需建表
		if(this.ignoreCreateTable(baseDataEntity)) {
			return;
		}
		// Must be set before any helper runs, since they all read it.
		this.baseDataEntity = baseDataEntity;
		String baseDataTableName = this.getBaseDataTableName();
		//主数据对象没定义数据表，不执行创建
		if(baseDataTableName == null || baseDataTableName.trim().length() == 0) {
			return;
		}
		// e.g. main table t_bd_unit gives T_BD_UNITUSEREG.
		String tableName = this.buildTableName();
		boolean existed = this.tableIsExisted(tableName);

		// The column additions and the FMASTERID backfill run only for a table that already
		// existed before this call.
		if(!existed) {
			//不存在就创建表，建表语句已包含所有字段
			try {
				this.createTable();
			} catch (Exception e) {
				LOGGER.error(String.format("\u91cd\u5efa\u5143\u6570\u636e\u65f6\uff0c\u521b\u5efa\u7ba1\u63a7\u7b56\u7565\u4f7f\u7528\u767b\u8bb0\u8868\u3010%s\u3011\u5931\u8d25...", tableName), e);
			}
		} else {
			//加字段
			try {
				// Order matters: FMASTERID must exist before updateMasterId reads and writes it.
				// Each of these three swallows the exceptions from its own DB call, so the catch
				// below mostly sees errors raised before those calls.
				this.checkAndCreateAssignOrg();
				this.checkAndCreateMasterID();
				this.updateMasterId();
			} catch (Exception e) {
				LOGGER.error(String.format("\u91cd\u5efa\u5143\u6570\u636e\u65f6\uff0c\u7ed9\u7ba1\u63a7\u7b56\u7565\u4f7f\u7528\u767b\u8bb0\u8868\u3010%s\u3011\u6dfb\u52a0\u3010FASSIGNORGID\u3011\u5b57\u6bb5\u548c\u3010FMASTERID\u3011\u5b57\u6bb5\u5931\u8d25...", tableName), e);
			}
		}
		//加索引
		try {
			// Runs whether the table was just created or already existed. CREATE_INDEX_SQL checks
			// KSQL_INDEXES first, so an index that already exists is left alone.
			this.createIndex();
		} catch (Exception e) {
			LOGGER.error(String.format("\u91cd\u5efa\u5143\u6570\u636e\u65f6\uff0c\u521b\u5efa\u7ba1\u63a7\u7b56\u7565\u4f7f\u7528\u767b\u8bb0\u8868\u3010%s\u3011\u7684FDATAID\u7d22\u5f15\u5931\u8d25...", tableName), e);
		}
		//主表存在时，给主表加字段和索引
		if(this.tableIsExisted(baseDataTableName)) {

			// Reached only when the main table is listed in KSQL_USERTABLES. FCREATEORGID is added
			// before createBaseDataIndex indexes it, and the FMASTERID index needs that column to
			// be present on the main table already.
			try {
				this.checkAndCreateCreateOrg();
				this.createBaseDataIndex();
			} catch (Exception e) {
				LOGGER.error(String.format("\u91cd\u5efa\u5143\u6570\u636e\u65f6\uff0c\u521b\u5efa\u7ba1\u63a7\u7b56\u7565\u4f7f\u7528\u767b\u8bb0\u8868\u3010%s\u3011\u7684FCREATEORGID\u7d22\u5f15\u548cFMASTERID\u7d22\u5f15\u5931\u8d25...", tableName), e);
			}
		}
	}

	/**
	 * *更新现有数据的MASTERID
	 *
	 *
	 */
	private void updateMasterId() {
		// %S uppercases each argument, and the names are already uppercase, e.g. update
		// T_BD_UNITUSEREG r set fmasterid = (select d.fmasterid from T_BD_UNIT d where d.fid =
		// r.fdataid) where fmasterid = 0.
		String updateMasterIdSql = "update %S r set fmasterid = (select d.fmasterid from %S d where d.fid = r.fdataid) where fmasterid = 0;";
		String baseDataTableName = this.getBaseDataTableName();
		String useRegTableName = this.buildTableName();
		// Only rows still at 0, the default that ADD_MASTER_SQL gives existing rows, are filled,
		// so values already set are not overwritten on a rerun.
		String updateSQL = String.format(updateMasterIdSql, useRegTableName, baseDataTableName);
		try {
			DB.execute(DBRoute.of(this.baseDataEntity.getDBRouteKey()), updateSQL, null);
		} catch (Exception e) {

		}
	}

	/**
	 * * 加MasterId字段
	 * *
	 */
	private void checkAndCreateMasterID() {
		String tableName = this.buildTableName();
		// The table name is passed twice: once for the KSQL_USERCOLUMNS check and once for ALTER
		// TABLE.
		String createSQL = String.format(ADD_MASTER_SQL, tableName, tableName);
		try {
			DB.execute(DBRoute.of(this.baseDataEntity.getDBRouteKey()), createSQL, null);
		} catch (Exception e) {

		}
	}

	/**
	 * *检测是否存在相应的字段，不存在就加上
	 *
	 */
	private void checkAndCreateAssignOrg() {
		//是否有FASSIGNORGID字段
		String tableName = this.buildTableName();
		String createSQL = String.format(ADD_ASSIGN_ORG_SQL, tableName, tableName);
		try {
			DB.execute(DBRoute.of(this.baseDataEntity.getDBRouteKey()), createSQL, null);
		} catch (Exception e) {

		}
	}

	/**
	 * *检测是否存在相应的字段，不存在就加上
	 *
	 */
	private void checkAndCreateCreateOrg() {
		//是否有FCREATEORGID字段,这里是主表
		String tableName = this.getBaseDataTableName();
		// Alters the entity's main table, not the UseReg table. create only calls this after
		// tableIsExisted has confirmed the main table exists.
		String createSQL = String.format(ADD_CREATE_ORG_SQL, tableName, tableName);
		try {
			DB.execute(DBRoute.of(this.baseDataEntity.getDBRouteKey()), createSQL, null);
		} catch (Exception e) {

		}
	}

	/**
	 * *检测Table是否存在
	 *
	 * @return true:表存在，false：表不存在
	 */
	private boolean tableIsExisted(String tableName) {
		String sql = String.format(TABLE_IS_EXISTED_SQL, tableName);
		// true when KSQL_USERTABLES has at least one row with exactly this name; create passes
		// uppercased names.
		return DB.query(DBRoute.of(this.baseDataEntity.getDBRouteKey()), sql, null, new ResultSetHandler<Boolean>() {

			@Override
			public Boolean handle(ResultSet rs) throws Exception {
				return rs.next();
			}
		});
	}

	/**
	 * *创建表
	 *
	 */
	private void createTable() {
		String baseDataTableName = this.buildTableName();
		//其中的主键
		StringBuilder pk = new StringBuilder("PK_");
		// Keeps the constraint name within PK_MAX_LENGTH by dropping leading characters. For a
		// 35-character table name, substring(8) keeps the last 27, and PK_ plus 27 gives 30. Names
		// of 27 characters or fewer are used whole.
		if(baseDataTableName != null && (baseDataTableName.length() + 3 - PK_MAX_LENGTH) > 0) {
			pk.append(baseDataTableName.substring(baseDataTableName.length() + 3 - PK_MAX_LENGTH));
		} else {
			pk.append(baseDataTableName);
		}
		// The table name fills the first placeholder and the PK name fills the constraint
		// placeholder.
		String createSQL = String.format(CREATE_USE_REG_TABLE_SQL, baseDataTableName, pk.toString());
		DB.execute(DBRoute.of(this.baseDataEntity.getDBRouteKey()), createSQL, null);
	}

	/**
	 * *获取主数据的表名
	 *
	 * @return
	 */
	private String getBaseDataTableName() {
		String tableName = null;
		BaseEntity rootEntity = (BaseEntity) this.baseDataEntity.getRootEntity();
		// null stays null so that create's blank check stops before any table is touched; any
		// other name is uppercased.
		tableName = rootEntity.getTableName();
		return tableName == null ? null : tableName.toUpperCase();
	}

	/**
	 * *组装表名称
	 *
	 * @return
	 */
	private String buildTableName() {
		String tableName = null;
		BaseEntity rootEntity = (BaseEntity) this.baseDataEntity.getRootEntity();
		tableName = rootEntity.getTableName() + "UseReg";
		return tableName.toUpperCase();
	}

	/**
	 * 根据元数据组装登记表名称，无需建表时返回null
	 *
	 * @param meta
	 * @return
	 */
	protected String buildTableName(EntityMetadata meta) {
		// Returns null for entities the inherit-path filter rejects. Otherwise it derives the same
		// name as buildTableName() but from the given metadata, without reading or changing
		// baseDataEntity.
		if(this.ignoreCreateTable(meta)) {
			return null;
		}
		String tableName = null;
		BaseEntity rootEntity = (BaseEntity) meta.getRootEntity();
		tableName = rootEntity.getTableName() + "UseReg";
		return tableName.toUpperCase();
	}

	/**
	 * 是否跳过该表的建立 规则同BIT表一样
	 *
	 * @param meta
	 * @return
	 */
	private boolean ignoreCreateTable(EntityMetadata meta) {
		if(meta == null) {
			return true;
		}
		String inheritPath = meta.getInheritPath();
		//继承路径为空，无需建立该表
		if(inheritPath == null || inheritPath.trim().length() == 0) {
			return true;
		}
		// Entities whose inherit path contains none of these three IDs are skipped.
		if((inheritPath.indexOf("6138b0d200000eac") < 0)
				&& (inheritPath.indexOf("ab7efc31000015ac") < 0)
				&& (inheritPath.indexOf("b0d31cea000006ac") < 0))
		{
			return true;
		}
		return false;
	}

	/**
	 * 索引名最多30个字符 以IDX_开头，接表名，以_D结尾
	 *
	 * @return
	 */
	private String buildIndexName() {
		String baseDataTableName = this.buildTableName();
		StringBuilder indexName = new StringBuilder("IDX_");
		//超长时去掉表名开头部分
		if(baseDataTableName != null && (baseDataTableName.length() + 6 - INDEX_MAX_LENGTH) > 0) {
			indexName.append(baseDataTableName.substring(baseDataTableName.length() + 6 - INDEX_MAX_LENGTH)).append("_D");
		} else {
			indexName.append(baseDataTableName).append("_D");
		}
		return indexName.toString();
	}

	/**
	 * 建立FDataID字段的索引
	 */
	private void createIndex() {
		String indexName = this.buildIndexName();
		// The index name fills both the KSQL_INDEXES check and CREATE INDEX, so a second run finds
		// the index and skips it.
		String sql = String.format(CREATE_INDEX_SQL, indexName, indexName, this.buildTableName());
		DB.execute(DBRoute.of(this.baseDataEntity.getDBRouteKey()), sql, null);
	}
	
	/**
	 * 建立主数据字段下的索引
	 */
	private void createBaseDataIndex() {
		String baseDataTableName = this.getBaseDataTableName();
		// Names come from the main table name, e.g. T_BD_UNIT gives IDX_T_BD_UNIT_CREATEORG.
		String createOrgIndexSql = String.format(CREATE_CO_INDEX_SQL, baseDataTableName, baseDataTableName, baseDataTableName);
		DB.execute(DBRoute.of(this.baseDataEntity.getDBRouteKey()), createOrgIndexSql, null);
		
		String masterIdIndexSql = String.format(CREATE_MASTERID_INDEX_SQL, baseDataTableName, baseDataTableName, baseDataTableName);
		// Both statements use the entity's route. If the first throws, the exception reaches
		// create, which logs it, and the second statement does not run.
		DB.execute(DBRoute.of(this.baseDataEntity.getDBRouteKey()), masterIdIndexSql, null);
	}
}
