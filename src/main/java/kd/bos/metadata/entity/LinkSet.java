/*
 * Holds a form's design-time link configuration: tracker and snapshot table names, link items,
 * general plugins and conversion-rule plugins. buildRuntimeListSet turns it into a runtime
 * LinkSetElement. It copies only enabled plugins and resolves each item's parent entity and
 * control field ids against the given EntityMetadata. Unresolved references are recorded as
 * ErrorInfo on that metadata and skipped rather than thrown. createTrackerMetadata loads the
 * runtime metadata numbered "botp_snapshot" and points its root and "wbsnapentity" tables at the
 * configured tables. The setters refill the existing lists, so list objects returned by the
 * getters stay attached to this instance.
 */
package kd.bos.metadata.entity;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.LinkSetElement;
import kd.bos.entity.LinkSetItemElement;
import kd.bos.entity.botp.CRPlugin;
import kd.bos.metadata.Plugin;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.exception.ErrorInfo;
import kd.sdk.annotation.SdkPublic;

/**
 * 表单关联配置
 */
@SdkPublic
public class LinkSet {
    /**
     * Link items; buildRuntimeListSet emits one LinkSetItemElement for each item whose parent
     * entity resolves.
     */
    private List<LinkSetItem> items = new ArrayList<>();
    /**
     * Physical table assigned to the snapshot metadata's root entity in createTrackerMetadata and
     * copied to the runtime element.
     */
    private String trackerTable;
    /**
     * Physical table assigned to the "wbsnapentity" child of the snapshot metadata.
     */
    private String wbSnapTable;
    /**
     * Link plugins; only enabled entries reach the runtime element.
     */
    private List<Plugin> plugins = new ArrayList<>();
    /**
     * Conversion-rule plugins, filtered and converted the same way as the link plugins but into a
     * separate runtime list.
     */
    private List<Plugin> convRulePlugIns = new ArrayList<>();

    @SimplePropertyAttribute
    public String getTrackerTable() {
        return trackerTable;
    }

    public void setTrackerTable(String trackerTable) {
        this.trackerTable = trackerTable;
    }

    @SimplePropertyAttribute
    public String getWbSnapTable() {
        return wbSnapTable;
    }

    public void setWbSnapTable(String wbSnapTable) {
        this.wbSnapTable = wbSnapTable;
    }

    @CollectionPropertyAttribute(collectionItemPropertyType = LinkSetItem.class)
    public List<LinkSetItem> getItems() {
        return items;
    }

    /**
     * The list is cleared before copying. There is no null guard here, so a null argument reaches
     * addAll and throws after the old items are already gone.
     */
    public void setItems(List<LinkSetItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * 关联插件
     */
    @CollectionPropertyAttribute(collectionItemPropertyType = Plugin.class)
    public List<Plugin> getPlugIns() {
        return plugins;
    }

    /**
     * A null argument leaves the plugin list empty instead of failing.
     */
    public void setPlugIns(List<Plugin> plugins) {
        this.plugins.clear();
        if (plugins != null) {
            this.plugins.addAll(plugins);
        }
    }

    /**
     * 转换规则插件
     */
    @CollectionPropertyAttribute(collectionItemPropertyType = Plugin.class)
    public List<Plugin> getConvRulePlugIns() {
        return convRulePlugIns;
    }

    public void setConvRulePlugIns(List<Plugin> plugins) {
        this.convRulePlugIns.clear();
        if (plugins != null) {
            this.convRulePlugIns.addAll(plugins);
        }
    }

    /**
     * 把开发态的关联配置生成成运行态的
     */
    public LinkSetElement buildRuntimeListSet(EntityMetadata entityMetadata) {
        LinkSetElement runtimeMeta = new LinkSetElement();
        runtimeMeta.setTrackerTable(this.trackerTable);
        runtimeMeta.setWbSnapTable(this.wbSnapTable);

        // 插件
        for (Plugin plugin : plugins) {
            // Disabled plugins are dropped entirely, not copied with enabled=false. The plugin's
            // getFpk value becomes the runtime script id.
            if (plugin.isEnabled()) {
                CRPlugin runtimePlugin = new CRPlugin();
                runtimePlugin.setEnabled(true);
                runtimePlugin.setType(plugin.getType());
                runtimePlugin.setClassName(plugin.getClassName());
                runtimePlugin.setScriptId(plugin.getFpk());
                runtimeMeta.getPlugIns().add(runtimePlugin);
            }
        }
        // 转换规则插件
        for (Plugin plugin : convRulePlugIns) {
            if (plugin.isEnabled()) {
                CRPlugin runtimePlugin = new CRPlugin();
                runtimePlugin.setEnabled(true);
                runtimePlugin.setType(plugin.getType());
                runtimePlugin.setClassName(plugin.getClassName());
                runtimePlugin.setScriptId(plugin.getFpk());
                runtimeMeta.getConvRulePlugIns().add(runtimePlugin);
            }
        }
        // Every item is processed independently, so one bad item does not stop the others from
        // being emitted.
        for (LinkSetItem item : items) {
            LinkSetItemElement runtimeItem = new LinkSetItemElement();
            runtimeItem.setLinkEntityKey(item.getLinkEntityKey());
            runtimeItem.setTableName(item.getTableName());
            // Resolution rules live in LinkSetItem.getParentEntity: "billhead" in any case maps to
            // the root entity, and a blank id yields null.
            EntityItem<?> parent = item.getParentEntity(entityMetadata);
            // The item is reported at level 1 with its link entity key in the message and left out
            // of the runtime items. With three items and one missing parent, the runtime element
            // gets two.
            if (parent == null) {
                ErrorInfo info = new ErrorInfo();
                info.setItemId(entityMetadata.getId());
                info.setPropertyName("LinkSet");
                info.setType("linkset");
                info.setLevel(1);
                info.setError(String.format(ResManager.loadKDString("关联配置中的关联实体“%s”不存在，请删除该条记录。", "LinkSet_0",
                        "bos-metadata"), item.getLinkEntityKey()));
                entityMetadata.addError(info);
                entityMetadata.addError(new ErrorInfo());
                continue;
            }
            runtimeItem.setParentEntityKey(parent.getKey());

            List<String> ctlFldKeys = new ArrayList<>();
            // Control field ids are comma-separated; null means no control fields. For example,
            // "a,,b" splits into "a", "" and "b", and the blank middle entry is ignored.
            String[] fldIds = item.getCtrlFldIds() == null ? new String[0] : item.getCtrlFldIds().split(",");
            for (String fldId : fldIds) {
                if (!StringUtils.isBlank(fldId)) {
                    EntityItem<?> field = entityMetadata.getItemById(fldId);
                    // An unknown id is reported and only that id is skipped; the item itself is
                    // still emitted with the remaining keys.
                    if (field == null) {
                        ErrorInfo info = new ErrorInfo();
                        info.setItemId(entityMetadata.getId());
                        info.setPropertyName("LinkSet");
                        info.setType("linkset");
                        info.setLevel(1);
                        info.setError(ResManager.loadKDString("关联子实体上设置的控制字段，在单据中不存在了", "LinkSet_1",
                                "bos-metadata"));
                        entityMetadata.addError(info);
                        entityMetadata.addError(new ErrorInfo());
                        continue;
                    }
                    ctlFldKeys.add(field.getKey());
                }
            }
            // Ids are translated to field keys. For example, ids resolving to keys qty and amount
            // become "qty,amount".
            runtimeItem.setCtrlFldKeys(StringUtils.join(ctlFldKeys.toArray(), ","));

            runtimeMeta.getItems().add(runtimeItem);
        }
        return runtimeMeta;
    }

    /**
     * 生产追踪关联配置的运行态元数据
     */
    public EntityMetadata createTrackerMetadata() {

        // With no link items there is nothing to track, so no tracker metadata is produced.
        if (this.items.size() == 0) return null;

        // Both tables are required because the snapshot metadata is retargeted to them below.
        if (StringUtils.isBlank(this.trackerTable) || StringUtils.isBlank(this.wbSnapTable)) {
            return null;
        }

        // 根据固定编码读取快照实体元数据
        String entityId = MetadataDao.getIdByNumber("botp_snapshot", MetaCategory.Entity);
        if (StringUtils.isBlank(entityId)) return null;

        EntityMetadata entityMetadata = (EntityMetadata) MetadataDao.readRuntimeMeta(entityId, MetaCategory.Entity);

        // The root entity is redirected to the tracker table.
        entityMetadata.getRootEntity().setTableName(this.trackerTable);
        for (Entity<?, ?> entity : entityMetadata.getEntitys()) {
            // The key match ignores case; any other child entities keep their own tables.
            if ("wbsnapentity".equalsIgnoreCase(entity.getKey())) {
                entity.setTableName(this.wbSnapTable);
            }
        }
        return entityMetadata;
    }

}
