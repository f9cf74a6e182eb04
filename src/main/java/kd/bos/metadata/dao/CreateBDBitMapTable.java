/*
 * Makes sure a base-data entity has a companion bitmap table and the extra columns that table
 * relies on. create first filters the entity by its inherit path. It then stores the entity in
 * baseDataEntity, which every private helper reads. Next it adds FSOURCEDATAID, FBITINDEX,
 * FSOURCEBITINDEX and FSRCCREATEORGID to the entity's main table when they are missing. Last, it
 * creates a table named after the main table plus _BIT. Each phase runs in its own try block, so a
 * failed column change is logged and table creation is still attempted.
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
public class CreateBDBitMapTable {

	private static final Log LOGGER = LogFactory.getLog(CreateBDBitMapTable.class);

	/**
	 * * 创建主数据业务对象的BIT位图表
	 */
	private static final String CREATE_BIT_MAP_TABLE_SQL = " IF NOT EXISTS (SELECT 1 FROM KSQL_USERTABLES WHERE KSQL_TABNAME = '%s') "
			+ "  create table %s (  FORGID\t\tbigint          not null,  FDATA      \tblob          not null,  constraint PK_%s primary key (FORGID) ) ";

	/**
	 * * 主数据业务对象的BIT位图表是否存在的查询
	 * *
	 */

	private static final String TABLE_IS_EXISTED_SQL = "SELECT * FROM KSQL_USERTABLES WHERE KSQL_TABNAME = '%s' ";

	/**
	 * * 查询字段是否存在
	 * *
	 */
	private static final String FIELD_IS_EXISTED_SQL = "select top 1 FSOURCEDATAID,FBITINDEX,FSOURCEBITINDEX from %s ";

	/**
	 * * 为字段建索引
	 * *
	 */
	private static final String CREATE_INDEX_SQL = "create index %s on %s (FCreateOrgID ASC)";

	/**
	 * * 加字段的SQL
	 *
	 */
	private static final String ADD_SOURCE_ID_SQL = " ALTER TABLE %s ADD (FSOURCEDATAID BIGINT DEFAULT 0 NOT NULL );";

	/**
	 * Added together with FSOURCEDATAID and FSOURCEBITINDEX when the probe for those three columns
	 * fails; each added column defaults to 0 and is NOT NULL, so existing rows receive a value.
	 */
	private static final String ADD_BIT_INDEX_SQL = " ALTER TABLE %s ADD (FBITINDEX INT DEFAULT 0 NOT NULL );";

	private static final String ADD_SOURCE_BIT_INDEX_SQL = " ALTER TABLE %s ADD (FSOURCEBITINDEX INT DEFAULT 0 NOT NULL );";

	/**
	 * 添加FSRCCREATEORGID字段的SQL
	 */
	private static final String ADD_SOURCE_ORG_ID_SQL = " ALTER TABLE %s ADD (FSRCCREATEORGID BIGINT DEFAULT 0 NOT NULL );";

	/**
	 * *主数据资料的元数据对象
	 */
	private EntityMetadata baseDataEntity;

	/**
	 * *创建BIT_MAP表
	 *
	 * @param baseDataEntity
	 */
	public void create(EntityMetadata baseDataEntity) {
		// Entities rejected here cause no database access at all.
		if(this.ignoreCreateTable(baseDataEntity)) {
			return;
		}
		// Must be assigned before any helper runs, because the table-name builders and the route
		// lookups all read this field.
		this.baseDataEntity = baseDataEntity;
		String baseDataTableName = this.getBaseDataTableName();
		//主数据对象没定义数据表，不执行创建
		if(baseDataTableName == null || baseDataTableName.trim().length() == 0) {
			return;
		}
		
		//检查主表字段，缺少则添加
		try {
			// Runs before createTable. An exception from any ALTER statement stops the remaining
			// column additions but is only logged, so the bitmap table is still attempted below.
			this.checkAndField();
		} catch (Exception e) {
			LOGGER.error(String.format("\u91cd\u5efa\u5143\u6570\u636e\u65f6\uff0c\u7ed9\u53d7\u63a7\u8d44\u6599\u4e3b\u8868\u3010%s\u3011\u6dfb\u52a0FBITINDEX\uff0cFSOURCEBITINDEX\u548cFSOURCEDATAID\u5b57\u6bb5\u5931\u8d25...", baseDataTableName), e);
		}
		//创建
		try {
			// CREATE_BIT_MAP_TABLE_SQL has its own IF NOT EXISTS guard on KSQL_USERTABLES, so
			// repeated calls for the same entity do not fail on an existing table.
			this.createTable();
		} catch (Exception e) {
			LOGGER.error(String.format("\u91cd\u5efa\u5143\u6570\u636e\u65f6\uff0c\u521b\u5efa\u4f4d\u56fe\u8868\u5931\u8d25\uff0c\u5bf9\u5e94\u7684\u4e3b\u8868\u4e3a\u3010%s\u3011...", baseDataTableName), e);
		}
	}

	/**
	 * *检测是否存在相应的字段，不存在就加上
	 *
	 */
	@SuppressWarnings("unchecked")
	private void checkAndField() {
		String tableName = this.getBaseDataTableName();
		// All statements go to the database route configured on the entity metadata.
		DBRoute route = DBRoute.of(this.baseDataEntity.getDBRouteKey());
		//是否有SourceDataID 字段
		if(!this.fieldIsExisted(FIELD_IS_EXISTED_SQL)) {
			DB.execute(route, String.format(ADD_SOURCE_ID_SQL, tableName), null);
			DB.execute(route, String.format(ADD_BIT_INDEX_SQL, tableName), null);
			DB.execute(route, String.format(ADD_SOURCE_BIT_INDEX_SQL, tableName), null);
		}
		String srcOrgIdField = "FSRCCREATEORGID";
		//是否有SRCCREATEORGID字段
		if(!this.fieldIsExisted("select top 1 FSRCCREATEORGID from %s ")) {
			DB.execute(route, String.format(ADD_SOURCE_ORG_ID_SQL, tableName), null);
		}
	}

	/**
	 * *检测Table是否存在
	 *
	 * @return true:表存在，false：表不存在
	 */
	private boolean tableIsExisted() {
		// Looks up the _BIT table name, not the main table name, in KSQL_USERTABLES.
		String sql = String.format(TABLE_IS_EXISTED_SQL, this.buildTableName());
		return DB.query(DBRoute.of(this.baseDataEntity.getDBRouteKey()), sql, null, new ResultSetHandler<Boolean>() {

			@Override
			public Boolean handle(ResultSet rs) throws Exception {
				// true when at least one catalogue row matches the name.
				return rs.next();
			}
		});
	}

	/**
	 * *检测Field是否存在
	 *
	 * @return true:字段存在，false：字段不存在
	 */
	private boolean fieldIsExisted(String sqlFormate) {
		// Filled with the uppercased main table name, e.g. select top 1 FSRCCREATEORGID from
		// T_BD_UNIT for a root table t_bd_unit.
		String sql = String.format(sqlFormate, this.getBaseDataTableName());
		boolean isFieldIsExisted = true;
		try {
			// The handler's result is discarded, so the answer depends only on whether the query
			// runs. A column that exists in an empty table still counts as present.
			DB.query(DBRoute.of(this.baseDataEntity.getDBRouteKey()), sql, null, new ResultSetHandler<Boolean>() {

				@Override
				public Boolean handle(ResultSet rs) throws Exception {
					return rs.next();
				}
			});
		} catch (Exception e) {
			// Any exception, whether from a missing column or from another database error, is read
			// as a missing field.
			isFieldIsExisted = false;
		}
		return isFieldIsExisted;
	}

	/**
	 * *创建表
	 *
	 */
	private void createTable() {
		// The same name fills all three placeholders: the existence check, the table name and the
		// constraint suffix, e.g. T_BD_UNIT_BIT and PK_T_BD_UNIT_BIT.
		String createSQL = String.format(CREATE_BIT_MAP_TABLE_SQL, this.buildTableName(), this.buildTableName(), this.buildTableName());
		DB.execute(DBRoute.of(this.baseDataEntity.getDBRouteKey()), createSQL, null);
	}

	/**
	 * *获取主数据的表名
	 *
	 * @return
	 */
	private String getBaseDataTableName() {
		String tableName = null;
		// The root entity must be a BaseEntity; any other type throws ClassCastException here.
		BaseEntity rootEntity = (BaseEntity) this.baseDataEntity.getRootEntity();
		tableName = rootEntity.getTableName();
		// Returns null when the root entity has no table name, so the blank check in create()
		// skips such entities.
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
		// create only calls this after confirming the main table name is non-blank; e.g. t_bd_unit
		// becomes T_BD_UNIT_BIT.
		tableName = rootEntity.getTableName() + "_BIT";
		return tableName.toUpperCase();
	}

	/**
	 * 创建索引的名称 以IDX_开头，接表名，以_I结尾
	 *
	 * @return
	 */
	private String buildIndexName() {
		// e.g. T_BD_UNIT_BIT gives IDX_T_BD_UNIT_BIT_I; no length limit is applied to the result.
		return "IDX_" + this.buildTableName() + "_I";
	}

	/**
	 * 建立字段的索引（组织）
	 */
	private void createIndex() {
		String sql = String.format(CREATE_INDEX_SQL, this.buildIndexName(), this.buildTableName());
		DB.execute(DBRoute.of(this.baseDataEntity.getDBRouteKey()), sql, null);
	}

	/**
	 * @param meta
	 * @return true: 无需创建位图表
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
		// An entity qualifies only if its inherit path contains at least one of these three fixed
		// IDs; CreateBDUseRegTable applies the same test.
		if((inheritPath.indexOf("6138b0d200000eac") < 0)
				&& (inheritPath.indexOf("ab7efc31000015ac") < 0)
				&& (inheritPath.indexOf("b0d31cea000006ac") < 0))
		{
			return true;
		}
		return false;
	}
}
