// Replaces the platform entity module's runtime type of a query entity: the source entity, the joined ones and what is selected.
package kd.bos.entity;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.list.JoinEntity;
import kd.bos.entity.mulentities.QSConditionRow;
import kd.bos.entity.mulentities.QueryPlugInField;
import kd.bos.entity.mulentities.QuerySelectField;
import kd.bos.entity.mulentities.QuerySortField;
import kd.bos.entity.mulentities.QuerySourceJoinRelation;

public class QueryEntityType extends MainEntityType {
	private String entityName;
	private String entityAlias;
	private String editEntityAliasName;
	private List<JoinEntity> joinEntitys = new ArrayList<>();
	private final List<QuerySourceJoinRelation> joinRelations = new ArrayList<>();
	private final List<QuerySelectField> selectFields = new ArrayList<>();
	private final List<QuerySortField> sortFields = new ArrayList<>();
	private final List<QSConditionRow> whereConditions = new ArrayList<>();
	private final List<QueryPlugInField> queryPlugInFields = new ArrayList<>();

	/** Number of the source entity. */
	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	/** Alias of the source entity in the query. */
	public String getEntityAlias() {
		return entityAlias;
	}

	public void setEntityAlias(String entityAlias) {
		this.entityAlias = entityAlias;
	}

	/** Alias of the entity whose rows a list of this query edits. */
	public String getEditEntityAliasName() {
		return editEntityAliasName;
	}

	public void setEditEntityAliasName(String editEntityAliasName) {
		this.editEntityAliasName = editEntityAliasName;
	}

	public List<JoinEntity> getJoinEntitys() {
		return joinEntitys;
	}

	public void setJoinEntitys(List<JoinEntity> joinEntitys) {
		this.joinEntitys = joinEntitys;
	}

	public List<QuerySourceJoinRelation> getJoinRelations() {
		return joinRelations;
	}

	public void addQuerySourceJoinRelation(QuerySourceJoinRelation relation) {
		joinRelations.add(relation);
	}

	/** Selected fields, in the order they were added. */
	public List<QuerySelectField> getSelectFields() {
		return selectFields;
	}

	public void addSelectField(QuerySelectField field) {
		selectFields.add(field);
	}

	/** Fields the query sorts by, in the order they were added. */
	public List<QuerySortField> getSortFields() {
		return sortFields;
	}

	public void addSortField(QuerySortField field) {
		sortFields.add(field);
	}

	public List<QSConditionRow> getWhereConditions() {
		return whereConditions;
	}

	public void addWhereCondition(QSConditionRow row) {
		whereConditions.add(row);
	}

	public List<QueryPlugInField> getQueryPlugInFields() {
		return queryPlugInFields;
	}

	public void addQueryPlugInFields(QueryPlugInField field) {
		queryPlugInFields.add(field);
	}
}
