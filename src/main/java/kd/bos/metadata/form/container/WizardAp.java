/*
 * Design-time description of a wizard container. It keeps a wizard type and style, a tab
 * reference, a text direction, a status-icon JSON string, a step length and a list of step
 * options. createControl resolves the tab reference to that control's key and parses the status
 * icon into a map. resetItemId rewrites the tab reference when item ids are remapped.
 * setRuntimeSimpleProperties copies step titles and descriptions onto the runtime Wizard before
 * the inherited property copy.
 */
package kd.bos.metadata.form.container;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.container.Container;
import kd.bos.form.container.Wizard;
import kd.bos.metadata.form.ContainerAp;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.control.StepsOption;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class WizardAp extends ContainerAp<Wizard> {

    /**
     * This is the initial capacity of the step-option list; it does not cap how many options can
     * be added.
     */
    private static final int DEFAULT_ARRAY_SIZE = 10;
    /**
     * Default for stepLength, matching the DefaultValueAttribute on its getter.
     */
    private static final int DEFAULT_STEP_LENGTH = 4;

    private String wizardType = "tab";
    private String tabId;
    private int wizardStyle;
    private String textDirection;
    private String statusIcon;
    private boolean nodeLinkageSubTab = false;
    private int stepLength = DEFAULT_STEP_LENGTH;
    private List<StepsOption> stepsOptions = new ArrayList<>(DEFAULT_ARRAY_SIZE);

    @SimplePropertyAttribute
    @DefaultValueAttribute("tab")
    public String getWizardType() {
        return wizardType;
    }

    public void setWizardType(String wizardType) {
        this.wizardType = wizardType;
    }

    @SimplePropertyAttribute
    public String getTextDirection() {
        return textDirection;
    }

    @SimplePropertyAttribute
    @DefaultValueAttribute("")
    public void setTextDirection(String textDirection) {
        this.textDirection = textDirection;
    }

    @SimplePropertyAttribute
    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    @SimplePropertyAttribute
    @DefaultValueAttribute("false")
    public boolean isNodeLinkageSubTab() {
        return nodeLinkageSubTab;
    }

    public void setNodeLinkageSubTab(boolean nodeLinkageSubTab) {
        this.nodeLinkageSubTab = nodeLinkageSubTab;
    }

    @SimplePropertyAttribute
    @DefaultValueAttribute("0")
    public int getWizardStyle() {
        return wizardStyle;
    }

    public void setWizardStyle(int wizardStyle) {
        this.wizardStyle = wizardStyle;
    }

    @SimplePropertyAttribute
    public String getStatusIcon() {
        return statusIcon;
    }

    public void setStatusIcon(String statusIcon) {
        this.statusIcon = statusIcon;
    }

    @SimplePropertyAttribute
    @DefaultValueAttribute("4")
    public int getStepLength() {
        return stepLength;
    }

    public void setStepLength(int stepLength) {
        this.stepLength = stepLength;
    }

    @CollectionPropertyAttribute(collectionItemPropertyType = StepsOption.class)
    public List<StepsOption> getStepsOptions() {
        return stepsOptions;
    }

    public void setStepsOptions(List<StepsOption> stepsOptions) {
        this.stepsOptions = stepsOptions;
    }

    @Override
    public Map<String, Object> createControl() {

        Map<String, Object> ctl = super.createControl();
        ctl.put("type", "wizard");
        // wizardStyle and stepLength are always written, even at their defaults, unlike the
        // optional keys that follow.
        ctl.put("wizardStyle", this.getWizardStyle());
        if(StringUtils.isNotBlank(this.getTabId())){
            // The stored id is resolved through the form metadata, and an id that matches no item
            // writes no tabid key.
            ControlAp<?> c = formMetadata.getItem(this.getTabId());
            if(c!=null)
                ctl.put("tabid", c.getKey());
        }
        // 文字方向
        if (StringUtils.isNotBlank(textDirection)) {
            ctl.put("tDir", textDirection);
        }

        // tab is the default type, so only a non-blank type other than tab is sent.
        if (StringUtils.isNotBlank(wizardType) && !"tab".equals(wizardType)) {
            ctl.put("wizardType", wizardType);
        }
        if (StringUtils.isNotBlank(statusIcon)) {
            // The icon is stored as a JSON string and parsed into a Map on each call, so the
            // client receives an object rather than text.
            ctl.put("statusIcon", SerializationUtils.fromJsonString(statusIcon, Map.class));
        }

        ctl.put("stepLength", stepLength);

        if (!stepsOptions.isEmpty()) {
            // Each design-time option is turned into a map by its own toMap, in list order, and an
            // empty list writes no key.
            ctl.put("stepsOptions",
                    stepsOptions.stream()
                            .map(StepsOption::toMap)
                            .collect(Collectors.toList())
            );
        }

        if (this.isNodeLinkageSubTab()) {
            ctl.put("nodeLinkageSubTab", this.isNodeLinkageSubTab());
        }

        return ctl;
    }

    @Override
    public void resetItemId(Map<String, String> idMap) {
        super.resetItemId(idMap);
        // When the current id has no entry in idMap, the tab reference is kept as it was.
        String newid = idMap.get(this.getTabId());
        if(newid!=null)
            this.setTabId(newid);
    }

    @Override
    protected Wizard createRuntimeControl() {
        return new Wizard();
    }

    @Override
    protected void setRuntimeSimpleProperties(Container ctl) {
        Wizard wizard = (Wizard) ctl;
        // Each runtime step option is built from only the title and description of its design-time
        // counterpart.
        wizard.setStepsOptions(
                stepsOptions.stream()
                        .map(s -> new kd.bos.form.control.StepsOption(s.getTitle(), s.getDescription()))
                        .collect(Collectors.toList())
        );

        // The step options are set first; the same wizard is then handed to the base class for its
        // property copy.
        super.setRuntimeSimpleProperties(wizard);

    }
}
