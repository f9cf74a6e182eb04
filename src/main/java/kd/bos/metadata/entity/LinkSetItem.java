/*
 * Describes one link entry: the parent entity it hangs under, the key and table of a generated
 * link sub-entity, and comma-separated control field ids. createLinkEntryEntity builds a
 * LinkEntryEntity holding three BigInt source fields, followed by an old/confirmed decimal pair
 * for each valid control field. registLinkEntryProp builds that entity and registers it on the
 * matching EntityType of a BillEntityType. getParentEntity is the shared resolver, also used by
 * LinkSet. Invalid control fields are recorded on the EntityMetadata through addBuildError and
 * skipped.
 */
package kd.bos.metadata.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityType;
import kd.bos.metadata.entity.commonfield.BigIntField;
import kd.bos.metadata.entity.commonfield.DecimalField;
import kd.bos.metadata.exception.ErrorInfo;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class LinkSetItem {

    /**
     * 父实体
     */
    private String parentEntityId;

    /**
     * 关联实体 key
     */
    private String linkEntityKey;

    /**
     * 物理表
     */
    private String tableName;

    /**
     * Comma-separated ids of items in the same EntityMetadata. Each valid decimal field among them
     * yields two columns in the link sub-entity.
     */
    private String ctrlFldIds;

    /**
     * Compared ignoring case against parentEntityId to select the root entity.
     */
    public final static String Key_BillHead = "billhead";

    /**
     * 父实体
     */
    @SimplePropertyAttribute(isPrimaryKey = true)
    public String getParentEntityId() {
        return parentEntityId;
    }

    public void setParentEntityId(String parentEntityId) {
        this.parentEntityId = parentEntityId;
    }

    /**
     * 关联实体 key
     */
    @SimplePropertyAttribute
    public String getLinkEntityKey() {
        return linkEntityKey;
    }

    public void setLinkEntityKey(String linkEntityKey) {
        this.linkEntityKey = linkEntityKey;
    }

    @SimplePropertyAttribute
    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @SimplePropertyAttribute
    public String getCtrlFldIds() {
        return ctrlFldIds;
    }

    public void setCtrlFldIds(String ctrlFldIds) {
        this.ctrlFldIds = ctrlFldIds;
    }

    /**
     * 在BillEntityType上，注册关联字段
     */
    public void registLinkEntryProp(EntityMetadata entityMetadata, BillEntityType mainType) {

        // Without both a parent id and a link key nothing is registered, and the method returns
        // quietly.
        if (StringUtils.isBlank(this.parentEntityId) || StringUtils.isBlank(this.linkEntityKey))
            return;

        EntityItem<?> parentEntity = getParentEntity(entityMetadata);
        if (parentEntity == null) return;

        // The runtime type is found by the parent's key among all entities of mainType. If it is
        // missing, registration is silently skipped.
        EntityType parentEntityType = (EntityType) mainType.getAllEntities().get(parentEntity.getKey());
        if (parentEntityType == null) return;

        // BillEntityType添加关联字段
        LinkEntryEntity linkEntryEntity = createLinkEntryEntity(entityMetadata);
        if (linkEntryEntity != null){
            linkEntryEntity.registerProperty(parentEntityType);
        }
    }

    /**
     * 创建关联子实体
     */
    public LinkEntryEntity createLinkEntryEntity(EntityMetadata entityMetadata) {

        EntityItem<?> parentEntity = getParentEntity(entityMetadata);
        if (parentEntity == null) return null;

        LinkEntryEntity linkEntryEntity = new LinkEntryEntity();
        linkEntryEntity.setEntityMetadata(entityMetadata);
        // Languages come from the parent's name entries. For example, a parent named in zh_CN and
        // en_US makes the generated sub-entity and source-field captions carry exactly those two
        // languages.
        List<String> langs = new ArrayList<>(10);
        for (Map.Entry<String, String> item : parentEntity.getName().entrySet()) {
            langs.add(item.getKey());
        }

        linkEntryEntity.setKey(this.linkEntityKey);
        // The link sub-entity starts with no rows.
        linkEntryEntity.setDefaultRows(0);

        LocaleString localeString = ResManager.getLocaleString("关联子实体", "LinkSetItem_8", "bos-metadata");
        LocaleString linkEntityName = new LocaleString();
        for (String lang : langs) {
            linkEntityName.setItem(lang, localeString.get(lang));
        }
        linkEntryEntity.setName(linkEntityName);

        // Links the sub-entity to its parent by the parent item's id, which is the root entity's
        // id for "billhead".
        linkEntryEntity.setParentId(parentEntity.getId());

        linkEntryEntity.setTableName(this.tableName);
        // Row primary key column of the link table.
        linkEntryEntity.setEntryPkFieldName("FPKId");

        // 创建来源项目
        createSTableIdField(linkEntryEntity, langs);
        createSBillIdField(linkEntryEntity, langs);
        createSIdField(linkEntryEntity, langs);

        // Blank segments are skipped here; createCtrlField does the remaining validation.
        if (StringUtils.isNotBlank(getCtrlFldIds())) {
            String[] ctrlFieldIds = StringUtils.split(getCtrlFldIds(), ",");
            for (String ctrlFieldId : ctrlFieldIds) {
                if (StringUtils.isNotBlank(ctrlFieldId)) {
                    // 创建控制字段
                    createCtrlField(entityMetadata, linkEntryEntity, ctrlFieldId, langs);
                }
            }
        }

        return linkEntryEntity;
    }

    /**
     * 来源单据实体编码
     */
    private void createSTableIdField(LinkEntryEntity linkEntryEntity, List<String> langs) {
        // Keys are prefixed by the link entity key to keep them distinct per link set. For
        // example, "lk" gives key "lk_stableid" stored in column FSTableId.
        String fieldKey = this.linkEntityKey + "_stableid";
        String fieldName = "FSTableId";

        LocaleString localeString = ResManager.getLocaleString("源单主实体编码", "LinkSetItem_9", "bos-metadata");
        LocaleString fieldCaption = new LocaleString();
        for (String lang : langs) {
            fieldCaption.setItem(lang, localeString.get(lang));
        }

        BigIntField field = new BigIntField();
        field.setKey(fieldKey);
        field.setFieldName(fieldName);
        field.setName(fieldCaption);

        linkEntryEntity.getItems().add(field);
    }

    /**
     * 来源单据内码
     */
    private void createSBillIdField(LinkEntryEntity linkEntryEntity, List<String> langs) {
        // For example, "lk" gives key "lk_sbillid" in column FSBillId.
        String longFieldKey = this.linkEntityKey + "_sbillid";
        String longFieldName = "FSBillId";
        LocaleString localeString = ResManager.getLocaleString("源单内码", "LinkSetItem_10", "bos-metadata");
        LocaleString longFieldCaption = new LocaleString();
        for (String lang : langs) {
            longFieldCaption.setItem(lang, localeString.get(lang));
        }

        BigIntField longField = new BigIntField();
        longField.setKey(longFieldKey);
        longField.setFieldName(longFieldName);
        longField.setName(longFieldCaption);

        linkEntryEntity.getItems().add(longField);
    }

    private void createSIdField(LinkEntryEntity linkEntryEntity, List<String> langs) {
        // For example, "lk" gives key "lk_sid" in column FSId.
        String longFieldKey = this.linkEntityKey + "_sid";
        String longFieldName = "FSId";
        LocaleString localeString = ResManager.getLocaleString("源单主实体内码", "LinkSetItem_11", "bos-metadata");
        LocaleString longFieldCaption = new LocaleString();
        for (String lang : langs) {
            longFieldCaption.setItem(lang, localeString.get(lang));
        }

        BigIntField longField = new BigIntField();
        longField.setKey(longFieldKey);
        longField.setFieldName(longFieldName);
        longField.setName(longFieldCaption);

        linkEntryEntity.getItems().add(longField);
    }

    /**
     * 创建控制字段
     */
    private void createCtrlField(EntityMetadata entityMetadata, LinkEntryEntity linkEntryEntity, String ctrlFieldId, List<String> langs) {
        // Three checks run in order: the item exists, it is a DecimalField, and it has a physical
        // field name. The first failure records a level-0 error and adds no fields.
        EntityItem<?> oriCtrlItem = entityMetadata.getItemById(ctrlFieldId);

        if (oriCtrlItem == null) {
            addBuildError(entityMetadata, 0,
                    ResManager.loadKDString("控制字段", "LinkSetItem_4", "bos-metadata"),
                    ResManager.loadKDString("找不到控制字段", "LinkSetItem_5", "bos-metadata"));
            return;
        } else if (!(oriCtrlItem instanceof DecimalField)) {
            addBuildError(entityMetadata, 0,
                    ResManager.loadKDString("控制字段", "LinkSetItem_4", "bos-metadata"),
                    ResManager.loadKDString("只能选用数值类型字段，作为控制字段", "LinkSetItem_6", "bos-metadata"));
            return;
        }

        DecimalField oriCtrlField = (DecimalField) oriCtrlItem;

        if (StringUtils.isBlank(oriCtrlField.getFieldName())) {
            addBuildError(entityMetadata, 0,
                    ResManager.loadKDString("控制字段", "LinkSetItem_4", "bos-metadata"),
                    ResManager.loadKDString("没有设置物理字段名", "LinkSetItem_7", "bos-metadata"));
            return;
        }

        // Working variable only; both caption loops below overwrite it per language.
        String ctrlFldName = oriCtrlField.getName().toString();
        // 原始携带值
        String oldFieldKey = this.linkEntityKey + "_" + oriCtrlField.getKey() + "_old";
        String oldFieldName = oriCtrlField.getFieldName() + "_old";
        LocaleString oldFieldCaption = new LocaleString();
        LocaleString localeOldCaptions = ResManager.getLocaleString("_原始携带值", "LinkSetItem_12", "bos-metadata");

        // Captions follow the control field's own name languages, not the parent's: each is that
        // language's field name plus the localized suffix.
        for (Map.Entry<String, String> item : oriCtrlField.getName().entrySet()) {
            ctrlFldName = item.getValue();
            oldFieldCaption.setItem(item.getKey(), ctrlFldName + localeOldCaptions.getItem(item.getKey()));
        }

        DecimalField oldCtrlField = new DecimalField();
        oldCtrlField.setKey(oldFieldKey);
        oldCtrlField.setFieldName(oldFieldName);
        oldCtrlField.setName(oldFieldCaption);

        linkEntryEntity.getItems().add(oldCtrlField);

        // 确认携带值
        String newFieldKey = this.linkEntityKey + "_" + oriCtrlField.getKey();
        String newFieldName = oriCtrlField.getFieldName();
        LocaleString newFieldCaption = new LocaleString();
        LocaleString localeNewCaptions = ResManager.getLocaleString("_确认携带值", "LinkSetItem_13", "bos-metadata");

        for (Map.Entry<String, String> item : oriCtrlField.getName().entrySet()) {
            ctrlFldName = item.getValue();
            newFieldCaption.setItem(item.getKey(), ctrlFldName + localeNewCaptions.getItem(item.getKey()));
        }

        DecimalField newCtrlField = new DecimalField();
        newCtrlField.setKey(newFieldKey);
        newCtrlField.setFieldName(newFieldName);
        newCtrlField.setName(newFieldCaption);

        linkEntryEntity.getItems().add(newCtrlField);
    }

    /**
     * The item id is the link entity key, whereas LinkSet's errors use the metadata id.
     */
    private void addBuildError(EntityMetadata entityMetadata, int level, String propertyName, String error) {
        ErrorInfo info = new ErrorInfo();
        info.setItemId(this.linkEntityKey);
        info.setPropertyName(propertyName);
        info.setType("linkset");
        info.setLevel(level);
        info.setError(error);
        entityMetadata.addError(info);
    }

    public EntityItem<?> getParentEntity(EntityMetadata entityMetadata) {

        EntityItem<?> parentEntity = null;
        // A blank parent id means no parent; callers treat null as "skip this item".
        if (StringUtils.isBlank(this.parentEntityId)) return null;

        // Any casing of "billhead" selects the root entity; otherwise the id is looked up among
        // the metadata's items and may be null.
        if (this.parentEntityId.equalsIgnoreCase(LinkSetItem.Key_BillHead)) {
            parentEntity = entityMetadata.getRootEntity();
        } else {
            parentEntity = entityMetadata.getItemById(this.parentEntityId);
        }
        return parentEntity;
    }

}
