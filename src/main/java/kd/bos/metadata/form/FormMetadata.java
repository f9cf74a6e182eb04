/*
 * Keeps a form's layout as a flat list of control aps and builds from it a parent/child tree plus
 * lookup maps by id and by key. It binds the layout to entity metadata and emits runtime and
 * designer metadata. createIndex builds the maps and tree lazily, so most methods call it before
 * touching rootAp. bindEntityMetadata attaches fields and entries to their aps and fills
 * binderMap, which runtime building reads. Deserialization is bracketed by beginInit and endInit:
 * in between, setId, setKey and setName leave the root ap alone, and endInit sorts items and fills
 * missing plugin metadata ids.
 */
package kd.bos.metadata.form;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.AppInfo;
import kd.bos.entity.BOSRuntime;
import kd.bos.entity.RuntimeMetaType;
import kd.bos.entity.rule.AbstractRule;
import kd.bos.entity.rule.BR;
import kd.bos.entity.rule.EntityBR;
import kd.bos.inte.api.EnabledLang;
import kd.bos.inte.api.IInteService;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.DesignMeta;
import kd.bos.metadata.DesignMetaL;
import kd.bos.metadata.IEntityBinder;
import kd.bos.metadata.Plugin;
import kd.bos.metadata.RuntimeMetaCollection;
import kd.bos.metadata.dao.AppRebuilder;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.dao.MetadataReader;
import kd.bos.metadata.dao.MetadataSerializer;
import kd.bos.metadata.domainmodel.DomainModelBinder;
import kd.bos.metadata.domainmodel.DomainModelType;
import kd.bos.metadata.entity.DesignEntityMeta;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.EntryEntity;
import kd.bos.metadata.entity.SubEntryEntity;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.rule.BizRule;
import kd.bos.metadata.exception.ErrorInfo;
import kd.bos.metadata.extensible.ExtElement;
import kd.bos.metadata.form.control.EntryAp;
import kd.bos.metadata.form.control.FieldAp;
import kd.bos.metadata.form.control.FlatFieldAp;
import kd.bos.metadata.form.rule.FormRule;
import kd.bos.metadata.kflow.enums.RuleType;
import kd.bos.metadata.lang.LangItemBuilder;
import kd.bos.metadata.lang.LangWriter;
import kd.bos.script.annotations.KSMethod;
import kd.bos.service.ITimeService;
import kd.bos.service.ServiceFactory;
import kd.bos.service.TimeService;
import kd.sdk.annotation.SdkPublic;

/**
 * 表单元数据
 */
@SdkPublic
public class FormMetadata extends AbstractMetadata implements IEntityBinder {
    //表单的ap元集合
    private List<ControlAp<?>> items;
    //用于根据id查找控件ap
    private Map<String, ControlAp<?>> mapItems;
    //用于根据key查找控件ap
    private Map<String, ControlAp<?>> mapKeyItems;
    //表单根ap
    private FormAp rootAp;
    /**
     * Id of the entity metadata the form uses; when it equals the form's own id, setDesignMeta,
     * buildDesignMeta and getLocaleItems treat the form as the entity form rather than a layout.
     */
    private String entityId;
    /**
     * Own name; when set, getName returns it instead of the first item's name.
     */
    private LocaleString name;
    /**
     * True between beginInit and endInit; while true, setId, setKey and setName skip the index and
     * the root ap.
     */
    private boolean _isInitialize;
    /**
     * Null until bindEntityMetadata runs; buildDesignMeta reads and binds it on demand.
     */
    private EntityMetadata entityMetadata;
    private boolean enabled;
    /**
     * Reset to "" by setId whenever the id is set outside initialization.
     */
    private String srcBizObjId;

    @Override
    @KSMethod
    @SimplePropertyAttribute(displayName = "sub system id")
    @DefaultValueAttribute("0")
    public Integer getSubSysId() {
        return subSysId;
    }


    @CollectionPropertyAttribute(collectionItemPropertyType = ExtElement.class, displayName = "extension element")
    public List<ExtElement> getExtElements() {
        return extElements;
    }

    public void setExtElements(List<ExtElement> extElements) {
        this.extElements = extElements;
    }

    /**
     * Starts as an empty list in the constructor and is replaced wholesale by setExtElements.
     */
    private List<ExtElement> extElements;

    /**
     * A new form has no items and is enabled by default.
     */
    public FormMetadata() {
        items = new ArrayList<ControlAp<?>>();
        extElements = new ArrayList<>(10);
        this.enabled = true;
    }

    public FormAp getRootAp() {
        // Falls back to the first item without building the index; the result stays null when
        // items is empty or the first item is not a FormAp.
        if (rootAp == null && items.size() > 0 && items.get(0) instanceof FormAp) {
            rootAp = (FormAp) items.get(0);
        }
        return rootAp;
    }

    public void setRootAp(FormAp rootAp) {
        this.rootAp = rootAp;
    }

    @Override
    public void setId(String id) {
        super.setId(id);
        // During initialization only the inherited id changes; the root ap and srcBizObjId are
        // left as read.
        if (!_isInitialize) {
            createIndex();
            // mapItems is keyed by ap id, so renaming the root ap makes the index stale; the
            // forced rebuild re-keys it under the new id.
            if (rootAp != null && !id.equals(rootAp.getId())) {
                rootAp.setId(id);
                createIndex(true);
            }
            this.setSrcBizObjId("");
        }
    }

    @SimplePropertyAttribute(displayName = "key")
    public String getKey() {
        // The index sets rootAp, so the key is the root ap's key, or null when there is no FormAp
        // root.
        createIndex();
        if (rootAp == null) {
            return null;
        }
        return rootAp.getKey();
    }

    public void setKey(String key) {
        // The key lives only on the root ap, so a call made during initialization or without a
        // root ap has no effect.
        if (!_isInitialize) {
            createIndex();
            if (rootAp != null) {
                rootAp.setKey(key);
            }
        }
    }

    @SimplePropertyAttribute(displayName = "name")
    public LocaleString getName() {
        // Without an own name, the first item's name is used; with no items the result is null.
        if (name != null) {
            return name;
        }
        if (items.size() > 0) {
            return ((ControlAp<?>) items.get(0)).getName();
        }
        return null;
    }

    public void setName(LocaleString name) {
        // The own name is kept in every case, but it is copied to the root ap only outside
        // initialization.
        this.name = name;
        if (!_isInitialize) {
            createIndex();
            if (rootAp != null) {
                rootAp.setName(name);
            }
        }
    }

    /**
     * 获取实体的标识名称
     *
     * @return 实体的标识名称
     */
    @Override
    @SimplePropertyAttribute(displayName = "entity ID")
    public String getEntityId() {
        return entityId;
    }

    /**
     * 设置实体的标识名称
     *
     * @param value 实体的标识名称
     */
    public void setEntityId(String value) {
        entityId = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @CollectionPropertyAttribute(collectionItemPropertyType = ControlAp.class, displayName = "element")
    public List<ControlAp<?>> getItems() {
        return items;
    }

    /**
     * Maps a lower-cased entity element key to the control keys bound to it; null until
     * bindEntityMetadata runs, and replaced on each run.
     */
    Map<String, List<String>> binderMap;

    public Map<String, List<String>> getBinderMap() {
        return binderMap;
    }

    public EntityMetadata getEntityMetadata() {
        return entityMetadata;
    }

    /**
     * 获取引入该版本的原始对象Id
     *
     * @return 引入该版本的原始对象Id
     */
    @SimplePropertyAttribute
    public String getSrcBizObjId() {
        return this.srcBizObjId;
    }

    /**
     * 设置引入该版本的原始对象Id
     *
     * @param srcBizObjId 引入该版本的原始对象Id
     */
    public void setSrcBizObjId(final String srcBizObjId) {
        this.srcBizObjId = srcBizObjId;
    }

    /**
     * Needs a FormAp root, since rootAp is dereferenced without a check; entityMetadata is stored
     * before any entry lookups that read it.
     */
    public void bindEntityMetadata(EntityMetadata metaData) {
        createIndex();
        entityMetadata = metaData;
        if (rootAp instanceof ParameterFormAp) {
            ((ParameterFormAp) rootAp).setParameterType(getModelType().split("_")[1]);
        }
        rootAp.setEntity(metaData.getRootEntity());
        binderMap = new HashMap<String, List<String>>();
        Map<String, List<String>> subEntryMap = new HashMap<String, List<String>>();
        for (ControlAp<?> ap : items) {
            if (ap instanceof FieldAp) {
                FieldAp fldAp = (FieldAp) ap;
                // Aps whose field or entry id is not found in the entity keep their old binding
                // and add nothing to binderMap.
                Field<?> fld = metaData.getFieldById(fldAp.getFieldId());
                if (fld != null) {
                    fldAp.setField(fld);
                    // A FlatFieldAp gets its field attached but adds no binder mapping.
                    if (ap instanceof FlatFieldAp) {
                        continue;
                    }
                    fld.addBinderMap(binderMap, fldAp.getKey());
                    //控件平铺字段绑定
                    String controlFieldKey = fldAp.getControlFieldKey();
                    // A control that lays out its field flat is also bound under
                    // "<controlFieldKey>.child", lower-cased by addBinderMap.
                    if (StringUtils.isNotBlank(controlFieldKey))
                        addBinderMap(binderMap, controlFieldKey + ".child", fldAp.getKey());
                }

            } else if (ap instanceof EntryAp) {
                EntryAp entryAp = (EntryAp) ap;
                EntryEntity entry = metaData.getEntryById(entryAp.getEntryId());
                if (entry != null) {
                    entryAp.setEntry(entry);
                    // An entry ap whose key matches its entry's key, ignoring case, needs no extra
                    // mapping.
                    if (!StringUtils.equalsIgnoreCase(entry.getKey(), entryAp.getKey())) {
                        addBinderMap(binderMap, entry.getKey(), entryAp.getKey());
                    }
                    // Sub-entry ap keys are grouped under their parent entry's key, so the parent
                    // grid can learn its child grids in the second pass.
                    if (entry instanceof SubEntryEntity) {
                        String parentEntityId = ((SubEntryEntity) entry).getParentId();
                        EntryEntity entity = entityMetadata.getEntryById(parentEntityId);
                        if (entity != null) {
                            List<String> strList = subEntryMap.get(entity.getKey());
                            if (strList == null) {
                                strList = new ArrayList<String>();
                                subEntryMap.put(entity.getKey(), strList);
                            }
                            strList.add(entryAp.getKey());
                        }
                    }
                }
            }
        }
        // Each parent entry hands its list of sub-entry grids to every control bound to it and to
        // the ap whose key equals the entry key. E.g. entry "e1" with sub-entry aps "s1" and "s2"
        // and no binder mapping gives ap "e1" the list [s1, s2].
        for (Map.Entry<String, List<String>> ent : subEntryMap.entrySet()) {
            List<String> strList = binderMap.get(ent.getKey());
            if (strList == null) {
                EntryAp ap = (EntryAp) mapKeyItems.get(ent.getKey());
                if (ap == null) {
                    continue;
                }
                ap.setSubEntryGrids(ent.getValue());
            } else {
                for (String entryApKey : strList) {
                    EntryAp ap = (EntryAp) mapKeyItems.get(entryApKey);
                    ap.setSubEntryGrids(ent.getValue());
                }
                EntryAp ap = (EntryAp) mapKeyItems.get(ent.getKey());
                if (ap != null) {
                    ap.setSubEntryGrids(ent.getValue());
                }
            }
        }
    }

    /**
     * Lower-cases the entity key but keeps the control key as given; repeated calls append, so
     * duplicates are kept.
     */
    private void addBinderMap(Map<String, List<String>> binderMap, String key, String ctlKey) {
        // keys are stored in lower case, so look them up the same way
        String lowerKey = key.toLowerCase();
        List<String> ctls = binderMap.get(lowerKey);
        if (ctls == null) {
            ctls = new ArrayList<String>();
            binderMap.put(lowerKey, ctls);
        }
        ctls.add(ctlKey);

    }

    /**
     * Requires a FormAp root; the designer tree comes from the root ap.
     */
    public Map<String, Object> builderDesgnerControls() {
        createIndex();
        return rootAp.createDesignerControl();
    }

    /**
     * Ensures entityMetadata.prepareRebuild runs at most once per runtime build; transient so it
     * is never serialized.
     */
    private transient boolean preparedRebuildFlag;

    /**
     * Order matters: the index and rebuild preparation come first, then the root ap adds its
     * metas, then the client control meta is appended last. Finally the flag is reset so the next
     * build prepares again.
     */
    public List<RuntimeFormMeta> buildRuntimeMetadata(String runtimeVersion) {
        createIndex();
        List<RuntimeFormMeta> metas = new RuntimeMetaCollection<>();
        prepareRebuild();
        rootAp.buildRuntimeMeta(metas, runtimeVersion);
        builderControls(metas);
        preparedRebuildFlag = false;
        return metas;
    }
    
    public void prepareRebuild() {
        // Repeated calls before buildRuntimeMetadata finishes do nothing.
        if (preparedRebuildFlag) {
            return;
        }
        if (entityMetadata != null) {
            entityMetadata.prepareRebuild();
        }
        preparedRebuildFlag = true;
    }

    /**
     * Carries only the form id and key as number; callers set key, type and data.
     */
    public RuntimeFormMeta createRuntimeFormMeta() {
        RuntimeFormMeta meta = new RuntimeFormMeta();
        meta.setId(this.getId());
        meta.setNumber(getKey());
        return meta;
    }

    boolean hasBinderMap() {
        return binderMap != null && binderMap.size() > 0;
    }

    /**
     * Collects rules for the form ap and for each entry ap that has a bound entry; rules defined
     * on the entity come before those on the ap. Every source with rules becomes one EntityBR, and
     * all of them go into a single "_formrules" meta that is added only when at least one exists.
     * Returns the total rule count, e.g. two form rules and one entry rule give 3.
     */
    int buildFormRules(List<RuntimeFormMeta> metas) {
        List<EntityBR> entityBRs = new ArrayList<EntityBR>();
        int ruleCount = 0;
        for (ControlAp<?> ap : items) {
            if (ap instanceof FormAp) {
                FormAp ent = (FormAp) ap;
                List<BR> brs;
                // Relies on the form ap's entity being set, which bindEntityMetadata does for the
                // root.
                String source = ent.getEntity().getKey();
                List<BizRule> rules = new ArrayList<BizRule>();
                rules.addAll(ent.getEntity().getRules());
                rules.addAll(ent.getRules());
                brs = buildFormRules(source, rules);
                if (brs.size() > 0) {
                    EntityBR entityBR = new EntityBR();
                    entityBR.setKey(source);
                    entityBR.setRules(brs);
                    entityBRs.add(entityBR);
                }
                ruleCount += brs.size();
            } else if (ap instanceof EntryAp) {
                List<BR> brs;
                EntryAp ent = (EntryAp) ap;
                if (ent.getEntry() != null) {
                    String source = ent.getEntry().getKey();
                    List<BizRule> rules = new ArrayList<BizRule>();
                    rules.addAll(ent.getEntry().getRules());
                    rules.addAll(ent.getRules());
                    brs = buildFormRules(source, rules);
                    if (brs.size() > 0) {
                        EntityBR entityBR = new EntityBR();
                        entityBR.setKey(source);
                        entityBR.setRules(brs);
                        entityBRs.add(entityBR);
                    }
                    ruleCount += brs.size();
                }
            }
        }
        if (entityBRs.size() > 0) {
            RuntimeFormMeta meta = createRuntimeFormMeta();
            meta.setKey("_formrules");
            meta.setType(RuntimeMetaType.Rule.getValue());
            meta.setData(SerializationUtils.toJsonString(entityBRs));
            metas.add(meta);
        }
        return ruleCount;
    }

    /**
     * FormRules of type KFlowRule are built with buildRuntimeRule and every other rule with
     * buildEntityRule. Error infos from each rule are copied onto this metadata. Results are
     * sorted by ascending seq; Collections.sort is stable, so rules with equal seq keep the
     * entity-then-ap order.
     */
    private List<BR> buildFormRules(String source, List<? extends BizRule> rules) {
        List<BR> eRules = new ArrayList<BR>(10);
        for (BizRule rule : rules) {
            BR runtimeRule;
            if (rule instanceof FormRule) {
                String ruleType = ((FormRule) rule).getRuleType();
                if (RuleType.KFlowRule.name().equals(ruleType)) {
                    runtimeRule = ((FormRule) rule).buildRuntimeRule(source);
                    eRules.add(runtimeRule);
                    for (ErrorInfo errorInfo : rule.getErrorInfos()) {
                        addError(errorInfo);
                    }
                    continue;
                }
            }

            runtimeRule = rule.buildEntityRule(source);
            eRules.add(runtimeRule);
            for (ErrorInfo errorInfo : rule.getErrorInfos()) {
                addError(errorInfo);
            }
        }
        Collections.sort(eRules, new Comparator<AbstractRule>() {
            @Override
            public int compare(AbstractRule o1, AbstractRule o2) {
                return Integer.compare(o1.getSeq(), o2.getSeq());
            }
        });
        return eRules;
    }

    /**
     * Every rule on a form ap or entry ap must be a FormRule, or the cast throws. Each rule writes
     * into one shared action map, which goes into the control tree under "acts" only when
     * non-empty. The client meta is keyed by the form key.
     */
    private void builderControls(List<RuntimeFormMeta> metas) {
        createIndex();
        Map<String, Object> clientRuleActions = new HashMap<String, Object>();
        for (ControlAp<?> ap : items) {
            if (ap instanceof FormAp) {
                FormAp ent = (FormAp) ap;
                for (BizRule rule : ent.getRules()) {
                    FormRule rl = (FormRule) rule;
                    rl.buildClientActions(this, clientRuleActions);
                }
            } else if (ap instanceof EntryAp) {
                EntryAp ent = (EntryAp) ap;
                for (BizRule rule : ent.getRules()) {
                    FormRule rl = (FormRule) rule;
                    rl.buildClientActions(this, clientRuleActions);
                }
            }
        }
        Map<String, Object> ctl = rootAp.createControl();
        if (clientRuleActions.size() > 0) {
            ctl.put("acts", clientRuleActions);
        }
        RuntimeFormMeta meta = createRuntimeFormMeta();
        meta.setKey(getKey());
        meta.setType(RuntimeMetaType.Client.getValue());
        meta.setData(SerializationUtils.toJsonString(ctl));
        metas.add(meta);
    }

    public ControlAp<?> getItem(String id) {
        // Returns null for unknown ids; the map stays null until createIndex has run on a
        // non-empty item list.
        return mapItems.get(id);
    }

    /**
     * Rebuilds only when there is no index or root yet, or when forced; an empty item list leaves
     * the old state untouched. Items added after the first build stay unindexed until a forced
     * rebuild.
     */
    public void createIndex(boolean forceRefesh) {
        if (mapItems == null || rootAp == null || forceRefesh) {
            if (items.size() > 0) {
                mapItems = new HashMap<String, ControlAp<?>>(16);
                mapKeyItems = new HashMap<String, ControlAp<?>>(16);
                if (items.get(0) instanceof FormAp) {
                    rootAp = (FormAp) items.get(0);
                }
                for (ControlAp<?> ap : items) {
                    // Every ap is linked back to this form, and later aps with a duplicate id or
                    // key overwrite earlier ones in the maps.
                    ap.setFormMetadata(this);
                    mapItems.put(ap.getId(), ap);
                    mapKeyItems.put(ap.getKey(), ap);
                    if (ap instanceof ContainerAp<?>) {
                        ((ContainerAp<?>) ap).getItems().clear();
                    }
                }
                if (rootAp == null) {
                    // Without a FormAp first item, the maps are built but no tree is formed.
                    return;
                }
                ControlAp<?> errAp = null;
                for (ControlAp<?> ap : items) {
                    // A parent that is missing or unknown falls back to the root. E.g. parentId
                    // "p9", not in mapItems, attaches the ap to the root and rewrites its parentId
                    // to the root id. A parent that is found must be a ContainerAp, or the cast
                    // throws.
                    ContainerAp<?> cap = (ContainerAp<?>) mapItems.get(ap.getParentId());
                    if (cap == null) {
                        cap = rootAp;
                    }
                    // The root's own parent lookup falls back to itself, so this check keeps it
                    // out of its own children.
                    if (cap != ap) {
                        // A FormAp is never nested under another FormAp; a non-root FormAp is
                        // recorded, and the last one found is removed from items after the loop.
                        if (cap instanceof FormAp && ap instanceof FormAp) {
                            if (ap != rootAp) {
                                errAp = ap;
                            }
                            continue;
                        }
                        cap.getItems().add(ap);
                        if (cap == rootAp) {
                            ap.setParentId(cap.getId());
                        }
                    }
                }
                if (errAp != null) {
                    items.remove(errAp);
                }
            }
        }
    }

    public void createIndex() {
        createIndex(false);
    }

    @Override
    public void beginInit() {
        _isInitialize = true;
    }

    @Override
    public void endInit() {
        // Items are sorted before the flag clears, so index building after endInit sees parents
        // ahead of children in index order.
        sortItems();
        setPluginMetadataId();
        _isInitialize = false;
    }

    /**
     * Plugins with no metadata id are stamped with this form's id; with no FormAp root nothing
     * happens.
     */
    private void setPluginMetadataId() {
        FormAp formAp = getRootAp();
        if (formAp == null) {
            return;
        }
        for (Plugin plugin : formAp.getPlugins()) {
            if (plugin.getMetadataId() == null) {
                plugin.setMetadataId(getId());
            }
        }
    }

    /**
     * Items with no parent id sort first, then by parent id string, then by index within the same
     * parent. E.g. parents null, "b", "a" end up as null, "a", "b".
     */
    private void sortItems() {
        Collections.sort(items, new Comparator<ControlAp<?>>() {
            @Override
            public int compare(ControlAp<?> o1, ControlAp<?> o2) {
                int compareValue = 0;
                if (o1.getParentId() == null && o2.getParentId() == null) {
                    compareValue = 0;
                } else if (o1.getParentId() == null && o2.getParentId() != null) {
                    compareValue = -1;
                } else if (o1.getParentId() != null && o2.getParentId() == null) {
                    compareValue = 1;
                } else {
                    compareValue = o1.getParentId().compareTo(o2.getParentId());
                }
                if (compareValue != 0) {
                    return compareValue;
                }
                return Integer.compare(o1.getIndex(), o2.getIndex());

            }
        });

    }

    @Override
    public boolean isInitialized() {
        return _isInitialize;
    }

    /**
     * Remaps ids on every ap and on rules held by form and entry aps; those rules must be
     * FormRules.
     */
    public void resetItemId(Map<String, String> idMap) {
        for (ControlAp<?> ap : items) {
            ap.resetItemId(idMap);
            if (ap instanceof FormAp) {
                FormAp ent = (FormAp) ap;
                for (BizRule rule : ent.getRules()) {
                    FormRule rl = (FormRule) rule;
                    rl.resetItemId(idMap);
                }
            } else if (ap instanceof EntryAp) {
                EntryAp ent = (EntryAp) ap;
                for (BizRule rule : ent.getRules()) {
                    FormRule rl = (FormRule) rule;
                    rl.resetItemId(idMap);
                }
            }
        }
    }

    /**
     * Unlike resetItemId, only the aps are remapped, not their rules.
     */
    public void resetEntityItemId(Map<String, String> idMap) {
        for (ControlAp<?> ap : items) {
            ap.resetEntityItemId(idMap);
        }
    }

    @Override
    public IDataEntityType getDesingerMetaType() {
        return OrmUtils.getDataEntityType(DesignFormMeta.class);
    }

    @Override
    public IDataEntityType getDesingerMetaLType() {
        return OrmUtils.getDataEntityType(DesignFormMetaL.class);
    }

    @Override
    protected void setDesignMeta(DesignMeta designMeta) {
        super.setDesignMeta(designMeta);
        // The number is the form key; the modifier is the current request user and the modify date
        // the current system time.
        designMeta.setNumber(getKey());
        ((DesignFormMeta) designMeta).setEntityId(this.getEntityId());
        ((DesignFormMeta) designMeta).setModifierId(RequestContext.get().getUserId());
        ((DesignFormMeta) designMeta).setEnabled(enabled);
        ((DesignFormMeta) designMeta).setIsvSign(this.getIsvSign());
        ITimeService timeService = new TimeService();
        ((DesignFormMeta) designMeta).setModifyDate(timeService.getCurrentSystemTime());
        // The template flag is copied only for an entity form, whose id equals its entity id, and
        // only when its root entity is bound.
        if (getEntityMetadata() != null && getEntityMetadata().getRootEntity() != null) {
            boolean islayout = !this.getId().equals(this.getEntityId());
            if (!islayout) {
                //entity形态
                designMeta.setTemplate(getEntityMetadata().getRootEntity().isTemplate());
            }
        }

    }

    @Override
    protected void setDesignMetaL(String localeId, DesignMetaL designMetaL) {
        super.setDesignMetaL(localeId, designMetaL);
        designMetaL.setNumber(this.getKey());
        // The name must be non-null here, so a form without own name and without items cannot be
        // written.
        designMetaL.setName((String) this.getName().getItem(localeId));
    }

    @Override
    public Map<String, Object> buildDesignMeta(String lang) {
        Map<String, Object> clientMeta = super.buildDesignMeta(lang);
        clientMeta.put("id", this.getId());
        // Loads the entity metadata on demand; the islayout flag is true when the form id differs
        // from the entity id, and the result is bound before controls are built.
        if (this.entityMetadata == null) {
            MetadataReader reader = new MetadataReader(false);
            boolean islayout = !this.getId().equals(entityId);
            EntityMetadata entityMetadata = (EntityMetadata) reader.readMeta(this.entityId, OrmUtils.getDataEntityType(DesignEntityMeta.class), islayout);
            this.bindEntityMetadata(entityMetadata);
        }
        if ("2".equals(getDevType())) {
            clientMeta.put("devType", "2");
        }
        clientMeta.put("ui", this.builderDesgnerControls());

        // The binder is set to the requested language and to write inherit flags before
        // serializing, so "formmeta" reflects both.
        MetadataSerializer ser = new MetadataSerializer(this.getModelType());
        DomainModelBinder binder = (DomainModelBinder) ser.getBinder();
        binder.setLCId(lang);
        binder.setWriteInheritFlag(true);
        getRootAp().setLanguage(lang);
        clientMeta.put("language", getRootAp().getLanguage());
        clientMeta.put("formmeta", ser.serializeToMap(this));

        getRootAp().buildDesignMeta(clientMeta, ser);
        clientMeta.put("caption", this.getName().get(lang));
        clientMeta.put("fullLocaleCaption", this.getName());
        clientMeta.put("localeItems", this.getLocaleItems());
        clientMeta.put("clientLocaleItems", this.getDesignLocaleProps());
        clientMeta.put("enabled", this.isEnabled());
        clientMeta.put("mergeVersion", this.getMergeVersion());
        //移动列表字段修复
        fixMobListEntityID(clientMeta);
        return clientMeta;
    }

    /**
     * Keys the result by ap id and holds only Height and Width values that are non-null and
     * non-empty; aps with neither are left out.
     */
    private Map<String, Map<String, ILocaleString>> getDesignLocaleProps() {

        Map<String, Map<String, ILocaleString>> result = new HashMap<>(getItems().size());
        Function<LocaleString, Boolean> emptyFunc = v -> v == null || v.isEmpty();
        for (ControlAp ap : getItems()) {
            Map<String, ILocaleString> itemData = new HashMap<>(2);
            LocaleString heigh = ap.getHeight();
            LocaleString width = ap.getWidth();
            if (!emptyFunc.apply(heigh)) {
                itemData.put("Height", heigh);
            }
            if (!emptyFunc.apply(width)) {
                itemData.put("Width", width);
            }
            if (!itemData.isEmpty()) {
                result.put(ap.getId(), itemData);
            }
        }
        return result;
    }

    /**
     * Follows formmeta, its first Items entry, MobListMeta, and then Items; a missing step ends
     * the method. The item with Id "_BillList_" gets the form's entity id, but only if it already
     * has an EntityId key.
     */
    private void fixMobListEntityID(Map<String, Object> clientMeta) {
        List<HashMap<String, Object>> list = (List<HashMap<String, Object>>)
                Optional.ofNullable(clientMeta)
                        .map(m -> (Map<String, Object>) (m.get("formmeta")))
                        .map(m -> (List<Map<String, Object>>) (m.get("Items")))
                        .map(m -> m.get(0))
                        .map(m -> (Map<String, Object>) (m.get("MobListMeta")))
                        .map(m -> m.get("Items"))
                        .orElse(null);

        if (list == null) {
            return;
        }

        Map<String, Object> map = list.stream()
                .filter(s -> "_BillList_".equals(s.get("Id")))
                .findFirst()
                .orElse(null);
        if (!(map != null && map.containsKey("EntityId"))) {
            return;
        }
        map.put("EntityId", this.getEntityId());
    }

    /**
     * One builder is reused, so the values are read right after each builderResouces call. The
     * "entity" part is added only when the form id equals the entity id.
     */
    public Object getLocaleItems() {
        DomainModelType domainModel = DomainModelType.getDomainModelType(getModelType(), false);
        LangItemBuilder builder = new LangItemBuilder(new DomainModelBinder(domainModel));
        Map<String, Object> ret = new HashMap<String, Object>();
        builder.builderResouces(this, null);
        ret.put("form", builder.getLocaleItemValues());
        if (this.getId().equals(getEntityId())) {
            builder.builderResouces(entityMetadata, null);
            ret.put("entity", builder.getLocaleItemValues());
        }
        return ret;
    }

    @Override
    public void convertFromDesignMeta(DesignMeta designMeta) {
        super.convertFromDesignMeta(designMeta);
        setEntityId(((DesignFormMeta) designMeta).getEntityId());
        // setKey reaches the root ap only outside initialization.
        setKey(designMeta.getNumber());
        setIsvSign(((DesignFormMeta) designMeta).getIsvSign());
        // Extend and inherit flags are stored on the root ap and written back by
        // convertToDesignMeta.
        if (this.getRootAp() instanceof FormAp) {
            this.getRootAp().setEnableExtendProperty(((DesignFormMeta) designMeta).isExtended());
            this.getRootAp().setEnableInheritProperty(((DesignFormMeta) designMeta).isInherit());
        }
    }

    @Override
    public DesignMeta convertToDesignMeta(String xml) {
        DesignMeta designMeta = super.convertToDesignMeta(xml);
        if (this.getRootAp() instanceof FormAp) {
            boolean enableExtend = this.getRootAp().isEnableExtendProperty();
            boolean enableInherit = this.getRootAp().isEnableInheritProperty();
            ((DesignFormMeta) designMeta).setExtended(enableExtend);
            ((DesignFormMeta) designMeta).setInherit(enableInherit);
        }
        return designMeta;
    }

    /**
     * Cached app info shared by getBizappNumber, getOriginalAppNumber and getBizIsv; the first
     * non-null lookup is kept for the object's life, and a null result is looked up again on the
     * next call.
     */
    private AppInfo appInfo;

    public String getBizappNumber() {
        // First the master app lookup; if that fails during a gray build, the rebuild app group is
        // tried.
        if (appInfo == null) {

            appInfo = MetadataDao.getMasterAppInfo(this.getBizappId());
        }
        if (appInfo == null && this.getBuildContext() != null && this.getBuildContext().isGray()) {
            AppRebuilder mr = new AppRebuilder(this.getBuildContext().getRebuildAppGroup());
            appInfo = mr.getMasterAppInfo(this.getBizappId());
        }
        if (appInfo == null) {
            return null;
        } else {
            // "basedata" is returned as is. An app outside the BOS cloud and not on the move list
            // returns its own number; every other app maps to "bos".
            if ("basedata".equals(appInfo.getNumber())) {
                return appInfo.getNumber();
            }
            if (!BOSRuntime.isBOSCloud(appInfo.getCloudId()) && !isBAMPMoveApp(appInfo.getNumber())) {
                return appInfo.getNumber();
            } else {
                return "bos";
            }
        }

    }

    /**
     * App numbers that getBizappNumber reports as "bos".
     */
    private static Set<String> bampMoveAppList = new HashSet<String>(7);

    static {
        bampMoveAppList.add("base");
        bampMoveAppList.add("cts");
        bampMoveAppList.add("secm");
        bampMoveAppList.add("customize");
        bampMoveAppList.add("open");
        bampMoveAppList.add("sbd");
        bampMoveAppList.add("mpdm");
        bampMoveAppList.add("gmc");
    }

    /**
     * Callers pass an app number, which is checked against the fixed list.
     */
    private boolean isBAMPMoveApp(String bizappId) {
        if (bampMoveAppList.contains(bizappId)) {
            return true;
        }
        return false;
    }

    /**
     * Same lookup as getBizappNumber, but the app number is returned without mapping to "bos".
     */
    public String getOriginalAppNumber() {
        if (appInfo == null) {
            appInfo = MetadataDao.getMasterAppInfo(this.getBizappId());
        }
        if (appInfo == null && this.getBuildContext() != null && this.getBuildContext().isGray()) {
            AppRebuilder mr = new AppRebuilder(this.getBuildContext().getRebuildAppGroup());
            appInfo = mr.getMasterAppInfo(this.getBizappId());
        }
        if (appInfo == null) {
            return null;
        } else {
            return appInfo.getNumber();
        }
    }

    public String getBizIsv() {
        // Uses only the master lookup; no gray-build fallback is tried here.
        if (appInfo == null) {
            appInfo = MetadataDao.getMasterAppInfo(this.getBizappId());
        }
        if (appInfo == null) {
            return null;
        } else {
            return appInfo.getIsv();
        }
    }

    @Override
    protected void fillTermRes() {
    }

    @Override
    public void fillTermRes(Map<String, Map<String, Object>> map) {
        // A null or empty map does nothing.
        if (map == null || map.isEmpty()) {
            return;
        }
        MetadataSerializer serializer = new MetadataSerializer(this.getModelType());
        List<Map<String, Map<String, Object>>> list = new ArrayList<>(map.size());
        // Each entry becomes its own single-entry map, giving LangWriter one item per key.
        for (Map.Entry<String, Map<String, Object>> item : map.entrySet()) {
            Map<String, Map<String, Object>> data = new HashMap<>(1);
            data.put(item.getKey(), item.getValue());
            list.add(data);
        }
        LangWriter writer = new LangWriter(serializer.getBinder(), this, list);

        IInteService inteService = ServiceFactory.getService(IInteService.class);
        List<EnabledLang> languages = inteService.getRebuildMetaLang();
        List<String> supportLanguages = new ArrayList<>(languages.size());
        if (null == languages || languages.isEmpty()) {
        } else {
            // Language numbers that are blank are skipped; the rest are the locales written.
            for (EnabledLang lang : languages) {
                if (StringUtils.isNotBlank(lang.getNumber())) {
                    supportLanguages.add(lang.getNumber());
                }
            }
        }
        writer.setLocaleValue(supportLanguages, true);
    }
}
