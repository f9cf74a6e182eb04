/*
 * Holds the design metadata for a query over one main entity plus joined entities: join entities
 * and relations, and the select, sort, where and plug-in field lists. registerProperties copies
 * these into the runtime QueryEntityType. createEntityTree builds a field tree for the designer.
 * That tree has a root node with an optional sequence column, then the main entity's fields loaded
 * by number, deduplicated by Id and filtered to the selected fields, then each join entity's
 * fields prefixed by its alias. A tree node counts as selected when its dotted path equals a
 * QuerySelectField alias, and it is then renamed to that field's display name.
 */
package kd.bos.metadata.entity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.QueryEntityType;
import kd.bos.entity.RuntimeMetaType;
import kd.bos.entity.list.JoinEntity;
import kd.bos.entity.mulentities.QSConditionRow;
import kd.bos.entity.mulentities.QueryPlugInField;
import kd.bos.entity.mulentities.QuerySelectField;
import kd.bos.entity.mulentities.QuerySortField;
import kd.bos.entity.mulentities.QuerySourceJoinRelation;
import kd.bos.list.SeqColumnType;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataReader;
import kd.bos.util.StringUtils;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class QueryEntity extends MainEntity
{
  private static final String ITEMS = "Items";
  String editEntityAliasName;

  @SimplePropertyAttribute
  public String getEditEntityAliasName()
  {
    return this.editEntityAliasName;
  }
  public void setEditEntityAliasName(String editEntityAliasName) {
    this.editEntityAliasName = editEntityAliasName;
  }

  @SimplePropertyAttribute
  public String getIncludeFieldNames() {
    return this.includeFieldNames;
  }
  public void setIncludeFieldNames(String includeFieldNames) {
    this.includeFieldNames = includeFieldNames;
  }

  @SimplePropertyAttribute
  public String getEntityName()
  {
    return this.entityName;
  }
  public void setEntityName(String entityName) {
    this.entityName = entityName;
  }


  @CollectionPropertyAttribute(collectionItemPropertyType=kd.bos.entity.list.JoinEntity.class)
  public List<JoinEntity> getJoinEntitys()
  {
    return this.joinEntitys;
  }
  public void setJoinEntitys(List<JoinEntity> joinEntitys) {
    this.joinEntitys = joinEntitys;
  }

  @CollectionPropertyAttribute(collectionItemPropertyType=QuerySourceJoinRelation.class)
  public List<QuerySourceJoinRelation> getJoinRelations()
  {
    return this.queryRelations;
  }

  public void addQuerySourceJoinRelation(QuerySourceJoinRelation rel) {
    this.queryRelations.add(rel);
  }

  /**
   * Fields the query outputs; their aliases are the dotted paths that both getDisplayItemMapList
   * variants match tree nodes against, and their display names become the node names.
   */
  List<QuerySelectField> selectFields = new ArrayList<>();

  @CollectionPropertyAttribute(collectionItemPropertyType=QuerySelectField.class)
  public List<QuerySelectField> getSelectFields()
  {
    return this.selectFields;
  }
  public void setSelectFields(List<QuerySelectField> selectFields) {
    this.selectFields = selectFields;
  }

  List<QSConditionRow> whereConditions = new ArrayList<>();

  @CollectionPropertyAttribute(collectionItemPropertyType=QSConditionRow.class)
  public List<QSConditionRow> getWhereConditions()
  {
    return this.whereConditions;
  }
  public void addWhereCondition(QSConditionRow qsConditionRow) {
    this.whereConditions.add(qsConditionRow);
  }

  List<QuerySortField> querySortFields = new ArrayList<>();

  @CollectionPropertyAttribute(collectionItemPropertyType=QuerySortField.class)
  public List<QuerySortField> getQuerySortFields()
  {
    return this.querySortFields;
  }
  public void setQuerySortFields(List<QuerySortField> querySortFields) {
    this.querySortFields = querySortFields;
  }

  @SimplePropertyAttribute
  public String getEntityAlias()
  {
    return this.entityAlias;
  }
  public void setEntityAlias(String entityAlias) { this.entityAlias = entityAlias; }

  List<QueryPlugInField> queryPlugInFields = new ArrayList<>();

  @CollectionPropertyAttribute(collectionItemPropertyType=QueryPlugInField.class)
  public List<QueryPlugInField> getQueryPlugInFields()
  {
    return this.queryPlugInFields;
  }
  public void setQueryPlugInFields(List<QueryPlugInField> queryPlugInFields) {
    this.queryPlugInFields = queryPlugInFields;
  }

  /**
   * registerProperties casts its argument to QueryEntityType, so the type returned here must stay
   * compatible with that cast.
   */
  protected MainEntityType createDataEntityType()
  {
    return new QueryEntityType();
  }
  private String entityName;

  private String entityAlias;

  private List<JoinEntity> joinEntitys = new ArrayList<>();
  /**
   * Relations between query sources, added one at a time through addQuerySourceJoinRelation and
   * copied into the runtime type by registerProperties.
   */
  List<QuerySourceJoinRelation> queryRelations = new ArrayList<>();

  private String includeFieldNames = null;

  protected void registerProperties(MainEntityType dt)
  {
    super.registerProperties(dt);
    // The main org is read up front but applied last, and only when non-blank, so a blank value
    // leaves the runtime type's own main org untouched.
    String mainOrgId = getMainOrg();

    QueryEntityType qdt = (QueryEntityType)dt;
    qdt.setEntityName(this.entityName);
    qdt.setEditEntityAliasName(this.editEntityAliasName);
    // The join entity list is handed over in one call, while relations and the select, sort, where
    // and plug-in fields below are added item by item through the runtime type's add methods.
    qdt.setJoinEntitys(this.joinEntitys);
    qdt.setEntityAlias(getEntityAlias());

    for (QuerySourceJoinRelation rel : this.queryRelations) {
      qdt.addQuerySourceJoinRelation(rel);
    }
    for (QuerySelectField querySelectField : this.selectFields) {
      qdt.addSelectField(querySelectField);
    }

    for (QuerySortField querySortField : this.querySortFields) {
      qdt.addSortField(querySortField);
    }

    for (QSConditionRow conditionRow : this.whereConditions) {
      qdt.addWhereCondition(conditionRow);
    }

    for (QueryPlugInField queryPlugInField : this.queryPlugInFields) {
      qdt.addQueryPlugInFields(queryPlugInField);
    }

    if (!(StringUtils.isBlank(mainOrgId)))
      qdt.setMainOrg(mainOrgId);
  }

  /**
   * Returns a map node with Id, Type, Name, CreateType and Items keys; isAllNode and
   * isIncludeEntry are not read here, because the main entity's tree is always requested with all
   * nodes and entries at the given level, and each join entity's at level minus one.
   */
  public Map<String, Object> createEntityTree(String type, boolean isNeedSeq, boolean isAllNode, int level, boolean isIncludeEntry)
  {
    Map node = new HashMap(4);
    node.put("Id", getKey());
    node.put("Type", type);
    node.put("Name", getName().toString());
    node.put("CreateType", Integer.valueOf(1));

    List nodeItems = new ArrayList();
    // The sequence column is added before any field so it comes first in Items; the id fseq and
    // the EntitySeq type mark it as the row-number column.
    if (isNeedSeq) {
      Map col = new HashMap(5);
      col.put("Id", "fseq");
      col.put("Type", "ListColumnAp");
      col.put("Name", ResManager.loadKDString("序号", "QueryEntity_0", "bos-metadata", new Object[0]));
      col.put("CreateType", Integer.valueOf(1));
      col.put("compareGroupId", "1");
      col.put("IsMulti", Boolean.valueOf(false));
      col.put("Custom", Boolean.valueOf(false));
      col.put("SeqType", SeqColumnType.EntitySeq);
      nodeItems.add(col);
    }
    node.put("Items", nodeItems);

    MetadataReader reader = new MetadataReader(false);
    // getEntityName holds the entity's number, so it is first resolved to a metadata id before the
    // design metadata can be read.
    String entityId = reader.loadIdByNumber(getEntityName(), MetaCategory.Entity);
    EntityMetadata entityMetadata = (EntityMetadata)reader.readMeta(entityId, OrmUtils.getDataEntityType(DesignEntityMeta.class), true);

    // Only the Items list of this tree is used; the node built above takes the place of the
    // entity's own root node.
    Map entityNodeItems = entityMetadata.getRootEntity().createEntityTree("billList", false, true, level, true);

    List<Map<String, Object>> itemMapList = (List)entityNodeItems.get("Items");

    // drop items with duplicate ids, keeping the first
    List itemMapListDelDup = new ArrayList();
    Set idSet = new HashSet(16);
    for (Map itemMap : itemMapList) {
      // HashSet.add returns false for an Id already seen, so a second item with the same Id is
      // skipped even if its other keys differ.
      if (idSet.add((String)itemMap.get("Id"))) {
        itemMapListDelDup.add(itemMap);
      }
    }
    // Filtering runs after deduplication, so each selected path appears at most once among the
    // main entity's fields.
    List displayItemMapList = getDisplayItemMapList(itemMapListDelDup);
    nodeItems.addAll(displayItemMapList);

    // Join entity fields are appended after the main entity's, in the order getJoinEntitys returns
    // them.
    addJoinEntityFieldsToNodeItems(level, nodeItems);

    return node;
  }

  /**
   * Keeps only tree items whose path matches a select field alias. A node that has children is
   * never kept itself; its children are tested with the path parent.child, so group "customer"
   * with child "name" is tested as "customer.name", and a matched child takes that path as its Id.
   * Matched maps are changed in place, so the caller's tree maps are altered as well.
   */
  private List<Map<String, Object>> getDisplayItemMapList(List<Map<String, Object>> itemMapList)
  {
    List querySelectFields = getSelectFields();

    List displayItemMapList = new ArrayList();

    for (Map itemMap : itemMapList) {
      String propName = (String)itemMap.get("Id");
      String propAlias = (String)itemMap.get("Name");
      if (itemMap.get("Items") != null) {
        List<Map<String, Object>> subMapList = (List)itemMap.get("Items");
        for (Map subItemMap : subMapList) {
          String subPropName = propName + "." + subItemMap.get("Id");
          String subPropAlias = propAlias + "." + subItemMap.get("Name");
          // The null check turns a null select field list into an empty result rather than an
          // exception.
          if ((querySelectFields != null) && (isSelectField(querySelectFields, subPropName, subPropAlias))) {
            subItemMap.put("Id", subPropName);
            subItemMap.put("Name", getSelectFieldDisplayName(querySelectFields, subPropName));
            displayItemMapList.add(subItemMap); }
        }
      }
      else if ((querySelectFields != null) && (isSelectField(querySelectFields, propName, propAlias))) {
        // A matched leaf item keeps its Id; only its Name changes, to the select field's display
        // name.
        itemMap.put("Name", getSelectFieldDisplayName(querySelectFields, propName));
        displayItemMapList.add(itemMap);
      }
    }

    return displayItemMapList;
  }

  /**
   * Returns the display name of the first select field whose alias equals propName, or null when
   * none matches; both callers test isSelectField with the same name first, so a match exists
   * there.
   */
  private String getSelectFieldDisplayName(List<QuerySelectField> querySelectFields, String propName) {
    for (QuerySelectField querySelectField : querySelectFields) {
      if (propName.equals(querySelectField.getAlias())) {
        return querySelectField.getDisplayName();
      }
    }
    return null;
  }

  /**
   * A field counts as selected when its alias equals propName exactly, case included; the scan
   * stops at the first match.
   */
  private boolean isSelectField(List<QuerySelectField> querySelectFields, String propName, String propAlias) {
    for (QuerySelectField querySelectField : querySelectFields) {
      if (propName.equals(querySelectField.getAlias())) {
        return true;
      }
    }
    return false;
  }

  private void addJoinEntityFieldsToNodeItems(int level, List<Map<String, Object>> nodeItems)
  {
    // A new reader is created for each join entity, which is read by number like the main entity;
    // its tree is built at level minus one, one level shallower than the main entity's.
    for (JoinEntity joinEntity : getJoinEntitys()) {
      MetadataReader reader = new MetadataReader(false);
      String entityId = reader.loadIdByNumber(joinEntity.getEntityName(), MetaCategory.Entity);
      EntityMetadata entityMetadata = (EntityMetadata)reader.readMeta(entityId, OrmUtils.getDataEntityType(DesignEntityMeta.class), true);

      Map entityNodeItems = entityMetadata.getRootEntity().createEntityTree("billList", false, true, level - 1, true);

      List itemMapList = (List)entityNodeItems.get("Items");

      List displayItemMapList = getDisplayItemMapList(joinEntity, itemMapList);

      nodeItems.addAll(displayItemMapList);
    }
  }

  /**
   * Works like the main-entity variant, but every path starts with the join entity's alias: alias
   * "j1", item "material", child "number" gives "j1.material.number". Matched leaf items also take
   * the prefixed path as their Id, and FilterName values are prefixed with the alias.
   */
  private List<Map<String, Object>> getDisplayItemMapList(JoinEntity joinEntity, List<Map<String, Object>> itemMapList) {
    List querySelectFields = getSelectFields();

    List displayItemMapList = new ArrayList();

    for (Map itemMap : itemMapList) {
      String propName = joinEntity.getAlias() + "." + itemMap.get("Id");
      String propAlias = joinEntity.getDisplayName() + "." + itemMap.get("Name");
      if (itemMap.get("Items") != null) {
        List<Map<String, Object>> subMapList = (List)itemMap.get("Items");
        for (Map subItemMap : subMapList) {
          String subPropName = null;
          String subPropAlias = null;
          String filterName = null;

          // Entry sequence columns skip the parent's path and take only the join alias, so child
          // "seq" under "entry" becomes "j1.seq", not "j1.entry.seq"; their FilterName is left
          // unchanged.
          if ((subItemMap.get("SeqType") != null) && ("EntryEntitySeq".equals(subItemMap.get("SeqType").toString()))) {
            subPropName = joinEntity.getAlias() + "." + subItemMap.get("Id");
            subPropAlias = joinEntity.getDisplayName() + "." + subItemMap.get("Name");
          } else {
            subPropName = propName + "." + subItemMap.get("Id");
            subPropAlias = propAlias + "." + subItemMap.get("Name");

            Object filterNameObj = subItemMap.get("FilterName");
            if (filterNameObj != null) {
              filterName = joinEntity.getAlias() + "." + filterNameObj;
            }
          }
          // FilterName is rewritten on the child map before the selection test, so a child that is
          // not selected still has its FilterName prefixed.
          if (filterName != null) {
            subItemMap.put("FilterName", filterName);
          }

          if ((querySelectFields != null) && (isSelectField(querySelectFields, subPropName, subPropAlias))) {
            subItemMap.put("Id", subPropName);
            subItemMap.put("Name", getSelectFieldDisplayName(querySelectFields, subPropName));

            displayItemMapList.add(subItemMap); }
        }
      }
      else if ((querySelectFields != null) && (isSelectField(querySelectFields, propName, propAlias))) {
        // Unlike a main-entity leaf, a joined leaf's Id is replaced by the alias-prefixed path,
        // which sets it apart from a main-entity field with the same key.
        itemMap.put("Id", propName);
        itemMap.put("Name", getSelectFieldDisplayName(querySelectFields, propName));

        String filterName = null;

        Object filterNameObj = itemMap.get("FilterName");
        if (filterNameObj != null) {
          filterName = joinEntity.getAlias() + "." + filterNameObj;
        }
        if (filterName != null) {
          itemMap.put("FilterName", filterName);
        }

        displayItemMapList.add(itemMap);
      }
    }

    return displayItemMapList;
  }

  /**
   * Looks up the entity id in t_meta_entity by number and runtime entity type, and returns the
   * first row's fid, or an empty string when no row matches.
   */
  private String getEntityIdByNumber(String entityNumber) {
    String sql = "select fid from t_meta_entity where FNUMBER=? and ftype=" + RuntimeMetaType.Entity.getValue();

    return ((String)DB.query(DBRoute.meta, sql, new Object[] { entityNumber }, new ResultSetHandler<String>() {
      @Override
      public String handle(ResultSet rs) throws Exception {
        if (rs.next()) {
          return rs.getString(1);
        }
        return "";
      }
    }));
  }
}
