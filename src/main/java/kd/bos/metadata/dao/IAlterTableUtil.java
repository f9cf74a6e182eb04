/*
 * Declares two SQL generators for entity tables, one for creating tables and one for altering
 * them. Each takes the entity metadata, an entity node, a DB route key and a List<SqlObject> of
 * items.
 */
package kd.bos.metadata.dao;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.database.DbMetadataTable;
import kd.bos.db.SqlObject;
import kd.bos.metadata.entity.Entity;
import kd.bos.metadata.entity.EntityMetadata;

public interface IAlterTableUtil {
	public void genCreateTableSql(EntityMetadata meta, Entity<?,?> node, String dbRouteKey, List<SqlObject> items, boolean verifyDb, String oldDbRouteKey);

	public void genAlterTableSql(EntityMetadata meta, Entity<?,?> node, DbMetadataTable dbTable, String dbRouteKey, List<SqlObject> items, boolean verifyLength, boolean verifyDecimal, ArrayList<String> existsColumns);
}
