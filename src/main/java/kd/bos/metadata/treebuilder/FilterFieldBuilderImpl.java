/*
 * Flattens a main entity type into FilterField entries. collect walks the type's properties,
 * adding stored simple properties that pass the type filter, and recurses into selected entries
 * with their name and caption as dotted prefixes. buildFilterColumns rebuilds that same list and
 * turns it into maps for a column view.
 */
package kd.bos.metadata.treebuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.ICollectionProperty;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.filter.FilterField;
import kd.bos.entity.property.MulBasedataProp;

/**
 * 列表过滤字段构建：单据头的存储属性，以及被选择分录的属性（以"分录.属性"命名）
 */
class FilterFieldBuilderImpl {

	private MainEntityType mainType;

	private FilterFieldBuildOption option;

	FilterFieldBuilderImpl(MainEntityType mainType, FilterFieldBuildOption option) {
		this.mainType = mainType;
		this.option = option == null ? new FilterFieldBuildOption() : option;
	}

	/**
	 * 构建过滤字段
	 * @return 过滤字段
	 */
	public List<FilterField> buildFilterFields() {
		List<FilterField> fields = new ArrayList<>();
		if (mainType != null) {
			// With no main type the list is empty, so buildFilterColumns never reads
			// mainType.getName().
			collect(mainType, "", "", fields);
		}
		return fields;
	}

	/**
	 * 构建过滤字段视图列：每列含字段名、标题与所属实体
	 * @return 过滤列
	 */
	public List<Map<String, Object>> buildFilterColumns() {
		List<Map<String, Object>> columns = new ArrayList<>();
		for (FilterField field : buildFilterFields()) {
			Map<String, Object> column = new HashMap<>(4);
			column.put("fieldName", field.getFieldName());
			column.put("caption", field.getCaption() == null ? field.getFieldName() : field.getCaption().toString());
			int pos = field.getFieldName().lastIndexOf('.');
			// The part before the last dot names the entity: entryentity.qty gives entryentity,
			// a.b.qty gives a.b, and a head field with no dot gives the main type's name.
			column.put("entityName", pos < 0 ? mainType.getName() : field.getFieldName().substring(0, pos));
			columns.add(column);
		}
		return columns;
	}

	private void collect(IDataEntityType entityType, String keyPrefix, String capPrefix, List<FilterField> fields) {
		for (IDataEntityProperty property : entityType.getProperties()) {
			if (property instanceof ICollectionProperty && !(property instanceof MulBasedataProp)) {
				IDataEntityType itemType = ((ICollectionProperty) property).getItemType();
				// 只有被选择的分录才提供过滤字段
				if (itemType instanceof EntityType
						&& PropTreeBuildHelper.canAddEntry((EntityType) itemType, option.getInvalidClassTypes(), option.getSelectedEntity())) {
					String caption = getCaption(property);
					collect(itemType, property.getName() + ".", caption + ".", fields);
				}
				// A collection stops here whether or not it was recursed into. Multi base data
				// properties fall through and are then skipped as collections by the next check.
				continue;
			}
			if (property instanceof ICollectionProperty || property.isDbIgnore()
					|| !BuildHelper.isMatched(option, property.getClass())) {
				continue;
			}
			FilterField field = new FilterField();
			field.setFieldName(keyPrefix + property.getName());
			// Example: entry entryentity shown as 物料明细, with property qty shown as 数量, gives the
			// field name entryentity.qty and the caption 物料明细.数量.
			field.setCaption(new LocaleString(capPrefix + getCaption(property)));
			fields.add(field);
		}
	}

	private static String getCaption(IDataEntityProperty property) {
		return property.getDisplayName() == null ? property.getName() : property.getDisplayName().toString();
	}
}
