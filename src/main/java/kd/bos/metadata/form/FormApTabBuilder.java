/*
 * Rewrites a form's control tree so the panels named in its TabLayout become pages of one tab
 * control, or of two tab controls placed side by side in a split container. buildNewFormAp sorts
 * the layout items by order and starts modFormItems at the form's top-level items. modFormItems
 * wraps each matched panel with createTabPage and groups the pages by layout group. It then asks
 * createContainer for the outer container and swaps it in for the matched panels, or descends into
 * nested containers. A shared result map carries the "replaced" flag through the recursion, so the
 * first level where a replacement happens stops further descent.
 */
package kd.bos.metadata.form;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.Tips;
import kd.bos.metadata.TabLayout;
import kd.bos.metadata.TabLayoutItem;
import kd.bos.metadata.form.container.AdvConAp;
import kd.bos.metadata.form.container.FieldsetPanelAp;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.bos.metadata.form.container.SplitContainerAp;
import kd.bos.metadata.form.container.SplitPanelAp;
import kd.bos.metadata.form.container.TabAp;
import kd.bos.metadata.form.container.TabPageAp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 将Tablayout转化为多页签。
 */
public class FormApTabBuilder {

    /**
     * Prefix for generated tab page keys; a panel keyed "panel1" yields the page key
     * "TABLAYOUT_TABPAGE_panel1".
     */
    private static final String TABPAGE_PREFIX = "TABLAYOUT_TABPAGE_";
    private static final String TABLAYOUT_SPLITCONTAINER = "TABLAYOUT_SPLITCONTAINER";
    private static final String TABLAYOUT_SPLITPANEL1 = "TABLAYOUT_SPLITPANEL1";
    private static final String TABLAYOUT_SPLITPANEL2 = "TABLAYOUT_SPLITPANEL2";
    private static final String TABLAYOUT_TAB1 = "TABLAYOUT_TAB1";
    private static final String TABLAYOUT_TAB2 = "TABLAYOUT_TAB2";
    /**
     * Key of the single entry in the result map; modFormItems updates it and buildNewFormAp
     * returns it.
     */
    private static final String IS_REPLACED = "isReplaced";
    private static Logger logger = LoggerFactory.getLogger(FormApTabBuilder.class);

    /**
     * One group gives a single tab control holding all its pages. Two groups give a split
     * container whose first panel holds a tab control for group 0 and whose second panel holds one
     * for group 1. Any other number of groups returns null, which modFormItems treats as no
     * replacement at this level.
     */
    private ContainerAp<?> createContainer(Map<Integer, List<ControlAp<?>>> tabPageApsMap, TabLayout tabLayout) {
        Set<Map.Entry<Integer, List<ControlAp<?>>>> entries = tabPageApsMap.entrySet();
        TabAp tabap1;
        SplitPanelAp splitPanelAp1;
        if (entries.size() == 1) {
            tabap1 = null;
            // With one entry this loop runs exactly once; it only serves to reach that entry.
            for (Map.Entry<Integer, List<ControlAp<?>>> entry : entries) {
                tabap1 = createTabAp(TABLAYOUT_TAB1);
                tabap1.getItems().addAll(entry.getValue());
            }
            return tabap1;
        }
        if (entries.size() == 2) {
            // The split position is read from the layout, and createSplitContainerAp turns on
            // saving of the position.
            SplitContainerAp splitContainerAp = createSplitContainerAp(TABLAYOUT_SPLITCONTAINER, tabLayout.getSplitPos());
            splitPanelAp1 = new SplitPanelAp();
            splitPanelAp1.setKey(TABLAYOUT_SPLITPANEL1);
            SplitPanelAp splitPanelAp2 = new SplitPanelAp();
            splitPanelAp2.setKey(TABLAYOUT_SPLITPANEL2);
            splitContainerAp.getItems().add(splitPanelAp1);
            splitContainerAp.getItems().add(splitPanelAp2);
            for (Map.Entry<Integer, List<ControlAp<?>>> entry : entries) {
                // The group number, not map order, picks the side: group 0 goes to the first panel
                // and group 1 to the second. An entry with any other group number is placed in
                // neither panel.
                if (entry.getKey() == 0) {
                    tabap1 = createTabAp(TABLAYOUT_TAB1);
                    tabap1.getItems().addAll(entry.getValue());
                    splitPanelAp1.getItems().add(tabap1);
                }
                if(entry.getKey() == 1) {
                    TabAp tabap2 = createTabAp(TABLAYOUT_TAB2);
                    tabap2.getItems().addAll(entry.getValue());
                    splitPanelAp2.getItems().add(tabap2);
                }
            }
            return splitContainerAp;
        }
        return null;
    }

    /**
     * Every generated tab control gets the same style and storage settings; only the key differs
     * between the first and second tab.
     */
    private TabAp createTabAp(String key) {
        TabAp tabap = new TabAp();
        tabap.setKey(key);
        tabap.setTabStyle(3);
        tabap.setStorageMode(true);
        return tabap;
    }

    private SplitContainerAp createSplitContainerAp(String key, String splitPosition) {
        SplitContainerAp splitContainerAp = new SplitContainerAp();
        splitContainerAp.setKey(TABLAYOUT_SPLITCONTAINER);
        splitContainerAp.setSplitStyle(0);
        splitContainerAp.setSaveSplitPosition(true);
        splitContainerAp.setStorageMode(true);
        splitContainerAp.setSplitPosition(splitPosition);
        return splitContainerAp;
    }

    /**
     * Wraps one panel in a new tab page keyed and named after it, carries over the panel's control
     * tips and lets the page go full size.
     */
    private TabPageAp createTabPage(ControlAp<?> panelAp) {
        TabPageAp tabPageAp = new TabPageAp();
        tabPageAp.setKey(TABPAGE_PREFIX + panelAp.getKey());
        tabPageAp.setName(panelAp.getName());
        tabPageAp.setCanFull(true);
        //沿用面板的控件提示
        if (panelAp instanceof AdvConAp && ((AdvConAp) panelAp).getCtlTips() != null) {
            tabPageAp.setCtlTips(((AdvConAp) panelAp).getCtlTips());
        }
        if (panelAp instanceof FieldsetPanelAp && ((FieldsetPanelAp) panelAp).getCtlTips() != null) {
            tabPageAp.setCtlTips(((FieldsetPanelAp) panelAp).getCtlTips());
        }
        if (panelAp instanceof FlexPanelAp && ((FlexPanelAp) panelAp).getCtlTips() != null) {
            tabPageAp.setCtlTips(((FlexPanelAp) panelAp).getCtlTips());
        }
        tabPageAp.getItems().add(panelAp);
        // The wrapped panel is made non-collapsible once it sits inside a tab page.
        if(panelAp instanceof ContainerAp){
            ContainerAp<?> container = (ContainerAp)panelAp;
            container.setCollapsible(false);
        }
        // The attachment panel is matched by its exact class name and its private fields are set
        // by reflection, so a subclass does not match, and its tips are copied even when null. A
        // reflection failure is only logged, and the page is still returned with the panel already
        // added.
        if ("kd.bos.metadata.form.control.AttachmentPanelAp".equals(panelAp.getClass().getName())) {
            try {
                Field  collapsibleField = panelAp.getClass().getDeclaredField("collapsible");
                collapsibleField.setAccessible(true);
                collapsibleField.set(panelAp, false);

                Field  ctlTipsField = panelAp.getClass().getDeclaredField("ctlTips");
                ctlTipsField.setAccessible(true);
                tabPageAp.setCtlTips((Tips)ctlTipsField.get(panelAp));
            } catch (Throwable e) {
                logger.error("AttachmentPanelAp set property fail", e);
            }
        }
        return tabPageAp;
    }

    /**
     *
     * @param formAp 要按Tablayout调整布局的表单
     * @return 返回值是boolean，标识布局是否被替换
     */
    public static boolean buildNewFormAp(FormAp formAp) {
        FormApTabBuilder formApTabBuilder = new FormApTabBuilder();
        TabLayout tabLayout = formAp.getTabLayout();
        // 一定要排个序
        List<TabLayoutItem> tabLayoutItems = tabLayout.getTabLayoutItems();
        // Tab order follows layout order: items are sorted ascending by getOrder before the tree
        // is walked, and each item's order must be non-null or compareTo throws.
        tabLayoutItems.sort((o1, o2) -> {
            Integer order1 = o1.getOrder();
            Integer order2 = o2.getOrder();
            return order1.compareTo(order2);
        });
        // The flag starts false and turns true only when a container is actually inserted. A
        // layout that matches no panel, or whose panels fall into more than two groups, therefore
        // yields false.
        Map<String, Object> result = new HashMap<>();
        result.put(IS_REPLACED, false);
        formApTabBuilder.modFormItems(formAp.getItems(), tabLayout, result);
        return (boolean)result.get(IS_REPLACED);
    }

    /**
     * Replaces matched panels at this level of the tree, then recurses into child containers until
     * one level succeeds. Layout items with group -1 are skipped. A layout item matches every
     * control at this level whose key equals its panel key, and each match produces its own tab
     * page.
     */
    private void modFormItems(List<ControlAp<?>> items, TabLayout tabLayout, Map<String, Object> result) {
        // 最终要移除的控件key集合
        List<String> tabKeys = new ArrayList<>();
        // LinkedHashMap keeps groups in the order they are first met in the sorted layout, and
        // each group's list keeps page order, so tabs follow layout order.
        Map<Integer, List<ControlAp<?>>> tabPageApsMap = new LinkedHashMap<>();
        List<TabLayoutItem> tabLayoutItems = tabLayout.getTabLayoutItems();
        // 以tabLayout为基础循环，根据panelKey替换panel
        for (TabLayoutItem item : tabLayoutItems) {
            int group = item.getGroup();
            String panelKey = item.getPanelKey();
            for (ControlAp<?> panel : items) {
                if (StringUtils.equals(panelKey, panel.getKey())) {
                    if (group != -1) {
                        tabKeys.add(panelKey);
                        List<ControlAp<?>> tabPageAps = tabPageApsMap.get(group);
                        if(tabPageAps==null) {
                            tabPageAps = new ArrayList<>(10);
                        }
                        // 成功钩中之后，创建一个TabPage
                        TabPageAp tabPage = createTabPage(panel);
                        tabPageAps.add(tabPage);
                        // The put runs on every match: the first time a group is seen it stores
                        // the new list, and later puts store the same list again.
                        tabPageApsMap.put(group, tabPageAps);
                    }
                }
            }
        }
        // A panel key enters tabKeys only when a page is also added to the map, so the two checks
        // go together.
        if (!tabKeys.isEmpty() && !tabPageApsMap.isEmpty()) {
            // 创建容器
            ContainerAp<?> container = createContainer(tabPageApsMap, tabLayout);
            if (container != null) {
                // 插入新容器并且移除tabKey对应的panel
                int index = 0;
                for (int i = 0; i < items.size(); i++) {
                    if (tabKeys.contains(items.get(i).getKey())) {
                        index = i;
                        break;
                    }
                }
                items.add(index, container);
                items.removeIf(controlAp -> tabKeys.contains(controlAp.getKey()));
                result.put(IS_REPLACED, true);
            }
        }
        // 未成功的处理方式(递归)
        for (ControlAp<?> controlAp : items) {
            if (controlAp instanceof ContainerAp) {
                if(! (boolean)result.get(IS_REPLACED)) {
                    modFormItems(((ContainerAp<?>) controlAp).getItems(), tabLayout, result);
                }
            }
        }
    }
}
