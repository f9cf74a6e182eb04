/*
 * Re-parents a design form and its entity onto another parent form and entity. Both pairs are read
 * and bound, then the child's parent id, root primary key, inherit path and matching item ids are
 * rewritten to follow the parent. The entity is remapped first because its old-to-new item id map
 * is also applied to the form and to every other layout form that references the entity. The child
 * form and entity are saved together, then each layout is read, remapped and saved in turn.
 */
package kd.bos.metadata.dao;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.db.SqlParameter;
import kd.bos.metadata.AbstractElement;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.entity.DesignEntityMeta;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.MainEntity;
import kd.bos.metadata.form.DesignFormMeta;
import kd.bos.metadata.form.FormAp;
import kd.bos.metadata.form.FormMetadata;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class MetadataExtends {

    public static void resetParent(String id, String parentId) {
        // Child and parent are each read twice, once as a form and once as an entity, using the
        // same id for both reads.
        MetadataReader reader = new MetadataReader(false);
        FormMetadata currentFormMetadata = (FormMetadata) reader.readMeta(id, OrmUtils.getDataEntityType(DesignFormMeta.class));
        FormMetadata parentFormMetadata = (FormMetadata) reader.readMeta(parentId, OrmUtils.getDataEntityType(DesignFormMeta.class));
        EntityMetadata currentEntityMetadata = (EntityMetadata) reader.readMeta(id, OrmUtils.getDataEntityType(DesignEntityMeta.class));
        EntityMetadata parentEntityMetadata = (EntityMetadata) reader.readMeta(parentId, OrmUtils.getDataEntityType(DesignEntityMeta.class));

        currentFormMetadata.bindEntityMetadata(currentEntityMetadata);
        //保持形态EntityId
        currentFormMetadata.setEntityId(currentEntityMetadata.getId());
        parentFormMetadata.bindEntityMetadata(parentEntityMetadata);
        //修改实体元数据
        Map<String, String> entityResetItemIds = resetParent(currentEntityMetadata, parentEntityMetadata);
        resetParent(currentFormMetadata, parentFormMetadata, entityResetItemIds);

        // The writer is built from the child form's model type and saves the form and entity
        // metadata in one call.
        MetadataWriter writer = new MetadataWriter(currentFormMetadata.getModelType());
        writer.save(currentFormMetadata, currentEntityMetadata);

        // Layout forms are looked up after the save and reread from storage. Only their entity
        // item ids are remapped; their own item ids stay as they are.
        List<String> layoutFormIds = getLayoutByEntityId(currentEntityMetadata.getId());
        for (String lid : layoutFormIds) {
            FormMetadata layoutMeta = (FormMetadata) reader.readMeta(lid, OrmUtils.getDataEntityType(DesignFormMeta.class));
            layoutMeta.resetEntityItemId(entityResetItemIds);
            writer.save(layoutMeta);
        }
    }

    /**
     * The form counterpart of the entity re-parenting. Its own items are matched against the
     * parent form's items, and entity item ids are then rewritten with the map already produced
     * for the entity.
     */
    private static void resetParent(FormMetadata current, FormMetadata parent, Map<String, String> entityResetItemIds) {
        current.setParentId(parent.getId());
        //修改当前元数据
        FormAp currentRoot = current.getRootAp();
        FormAp parentRoot = parent.getRootAp();
        currentRoot.setPkId(parentRoot.getPkId());

        //修改itemId
        AbstractElement[] parentItems = parent.getItems().toArray(new AbstractElement[0]);
        AbstractElement[] items = current.getItems().toArray(new AbstractElement[0]);
        Map<String, String> idMap = resetItemId(parentItems, items);
        current.resetItemId(idMap);
        current.resetEntityItemId(entityResetItemIds);
        //InheritPath
        setInheritPath(current, parent);
    }

    /**
     * Returns ids of design forms whose FEntityId is the given entity but whose FId differs, which
     * excludes the form that shares the entity's id. The table name comes from the DesignFormMeta
     * alias, and the route from its route key, or DBRoute.meta when that key is blank.
     */
    private static List<String> getLayoutByEntityId(final String entityId) {
        IDataEntityType metaType = OrmUtils.getDataEntityType(DesignFormMeta.class);
        String tableName = metaType.getAlias();
        String sql = String.format("SELECT FID FROM %s WHERE FEntityId=? and FId<>FEntityId", tableName);
        ResultSetHandler<List<String>> action = new ResultSetHandler<List<String>>() {
            @Override
            public List<String> handle(ResultSet rs) throws Exception {
                List<String> list = new ArrayList<>(10);
                while (rs.next()) {
                    String id = rs.getString("FId");
                    list.add(id);
                }
                return list;
            }
        };
        String routeKey = metaType.getDBRouteKey();
        DBRoute route = StringUtils.isBlank(routeKey) ? DBRoute.meta : DBRoute.of(routeKey);
        List<String> list = DB.query(route, sql, new SqlParameter[]{new SqlParameter(entityId)}, action);
        return list;
    }

    /**
     * Sets the parent id, copies the parent root entity's pkId onto the child root, and remaps
     * matching item ids. Returns the old-to-new id map so callers can apply it elsewhere.
     */
    private static Map<String, String> resetParent(EntityMetadata current, EntityMetadata parent) {
        current.setParentId(parent.getId());
        //修改当前元数据
        MainEntity currentRoot = current.getRootEntity();
        MainEntity parentRoot = parent.getRootEntity();
        currentRoot.setPkId(parentRoot.getPkId());

        //修改itemId
        AbstractElement[] parentItems = parent.getItems().toArray(new AbstractElement[0]);
        AbstractElement[] items = current.getItems().toArray(new AbstractElement[0]);
        Map<String, String> idMap = resetItemId(parentItems, items);
        current.resetItemId(idMap);

        //InheritPath
        setInheritPath(current, parent);
        return idMap;
    }


    /**
     * Builds the ancestor chain root-first. If the parent's path is blank and its id is "P", the
     * result is "P"; if the parent's path is "A", the result is "A,P".
     */
    private static void setInheritPath(AbstractMetadata current, AbstractMetadata parent) {
        String inheritPath = parent.getInheritPath();
        if (StringUtils.isBlank(inheritPath)) {
            inheritPath = parent.getId();
        } else {
            inheritPath += ',' + parent.getId();
        }
        current.setInheritPath(inheritPath);
    }

    /**
     * 重置itemId
     */
    private static Map<String, String> resetItemId(AbstractElement[] parentItems, AbstractElement[] items) {
        int size = parentItems.length;
        Map<String, String> idMap = new HashMap<>();
        if (size > 1) {
            Map<String, AbstractElement> mapParentItems = new HashMap<>(size - 1);
            AbstractElement parentItem = null;
            for (int i = 1; i < size; i++) {
                parentItem = parentItems[i];
                mapParentItems.put(parentItem.getKey().toLowerCase(), parentItem);
            }
            AbstractElement currentItem = null;
            for (int i = 1; i < items.length; i++) {
                currentItem = items[i];
                parentItem = mapParentItems.get(currentItem.getKey().toLowerCase());
                if (parentItem != null && currentItem.getClass() == parentItem.getClass()) {
                    // The old id is recorded before setId overwrites it, so the map still carries
                    // the original child id as its key.
                    idMap.put(currentItem.getId(), parentItem.getId());
                    //自己的字段id要指向父类的id
                    currentItem.setId(parentItem.getId());
                }
            }
        }
        return idMap;
    }
}
