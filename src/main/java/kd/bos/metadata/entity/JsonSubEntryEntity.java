/*
 * A sub-entry whose rows are stored as text in a column of its parent entry's table instead of in
 * a table of its own. registerProperty registers the ordinary entry property but keeps it out of
 * the database, and adds a text property named key plus "_json" mapped to column "f" plus key.
 * genAddSubEntryField adds that column to the parent table when it is missing. The sub-entry
 * contributes no nodes to the entity field tree.
 */
package kd.bos.metadata.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.RefObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.database.DbMetadataColumn;
import kd.bos.dataentity.metadata.database.DbMetadataTable;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntryType;
import kd.bos.entity.JsonSubEntryType;
import kd.bos.entity.property.SubEntryTextProp;
import kd.bos.metadata.dao.AlterTableUtil;
import kd.sdk.annotation.SdkPublic;

/**
 * 子分录元数据，数据以文本字段存储在母分录表中
 */
@SdkPublic
public class JsonSubEntryEntity extends SubEntryEntity {
	private static final String ALTER_ADD_SQL = "ALTER TABLE %s ADD %s;";

	@Override
	protected EntryType createDataEntityType() {
		return new JsonSubEntryType();
	}

	/**
	 * 注册属性
	 */
	@Override
	public DynamicProperty registerProperty(DynamicObjectType dt) {
		DynamicProperty property = super.registerProperty(dt);
		// With the entry property ignored by the database and its alias cleared, the rows are
		// saved only through the text column.
		property.setDbIgnore(true);
		property.setAlias(null);
		SubEntryTextProp entryTextProp = new SubEntryTextProp();
		// For key sub1 this gives property sub1_json, backed by column fsub1 in the parent entry's
		// table.
		String name = getKey() + "_json";
		entryTextProp.setName(getKey() + "_json");
		entryTextProp.setAlias("f" + getKey());
		entryTextProp.setDbIgnore(false);
		entryTextProp.setDisplayName(new LocaleString(name));
		// The text property goes onto the parent type dt, next to the entry property, not inside
		// the sub-entry's own type.
		dt.registerSimpleProperty(entryTextProp);
		return property;
	}

	/**
	 * 子分录的字段在实体中不显示，只在子分录里显示
	 * 
	 * @param isAllNode      是否所有节点
	 * @param level          基础资料字段深度
	 * @param isIncludeEntry 是否包含分录
	 * @return list集合
	 */
	@Override
	public List<Map<String, Object>> createEntityTreeNodes(boolean isAllNode, int level, boolean isIncludeEntry) {
		return new ArrayList<>();
	}

	public void genAddSubEntryField(EntityMetadata entityMetadata) {
		// 获取母分录
		Entity<?, ?> entryEntity = (Entity<?, ?>) entityMetadata
				.getItemById(this.getParentEntryId());
		// Must match the alias given to the text property in registerProperty, or the added column
		// and the registered property would differ.
		String fieldName = "f" + this.getKey();
		// The parent item found by getParentEntryId has to be an Entity, or the cast fails.
		DbMetadataTable tableSchema = AlterTableUtil.getTableSchema(entityMetadata.getDBRouteKey(),
				entryEntity.getTableName(), false);
		RefObject<DbMetadataColumn> refObject = new RefObject<DbMetadataColumn>();
		// 母分录表中不存在该列时补充添加
		if (tableSchema == null || !tableSchema.getColumns().TryGetValue(fieldName, refObject)) {
			// The column is a non-null CLOB whose default is a single space, so existing parent
			// rows get a value when it is added.
			String fieldDesc = String.format("%s CLOB DEFAULT('%s') NOT NULL", fieldName, " ");
			String sql = String.format(ALTER_ADD_SQL, entryEntity.getTableName(), fieldDesc);
			// Runs on the route named by the metadata's DB route key, the same route used to read
			// the schema.
			DB.execute(DBRoute.of(entityMetadata.getDBRouteKey()), sql, null);
		}

	}

}
