package kd.bos.metadata.dao;

import kd.bos.metadata.entity.EntityMetadata;

/**
 * 报表元数据DAO插件
 * <p>
 * A report's entity describes the columns of a query result, not stored data: its runtime rows
 * are written as for any form, but no table is built for it.
 */
public class ReportmetaDaoPlugin extends FormmetaDaoPlugin {

	/**
	 * Left empty so that saving a report creates or alters no table; the rest of the save is
	 * inherited.
	 */
	@Override
	protected void buildSchema(EntityMetadata entityMeta) {
		// 报表实体没有物理表
	}
}
