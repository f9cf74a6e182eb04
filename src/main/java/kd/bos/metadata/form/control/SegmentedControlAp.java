/*
 * Describes a segmented control in form metadata. It holds a tint colour and an ordered list of
 * SegmentOption items, which createControl converts one by one with SegmentOption.toMap.
 * createRuntimeControl returns a bare SegmentedControl.
 */
package kd.bos.metadata.form.control;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.control.SegmentedControl;
import kd.bos.metadata.form.ControlAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class SegmentedControlAp extends ControlAp<SegmentedControl> {
    private String tintColor = "";
    /**
     * The options are persisted as a collection of SegmentOption items, each with its own
     * generated id.
     */
    private List<SegmentOption> segmentOptions = new ArrayList<>(10);

    @SimplePropertyAttribute
    @DefaultValueAttribute("")
    public String getTintColor() {
        return tintColor;
    }

    public void setTintColor(String tintColor) {
        this.tintColor = tintColor;
    }

    @CollectionPropertyAttribute(collectionItemPropertyType = SegmentOption.class)
    public List<SegmentOption> getSegmentOptions() {
        return segmentOptions;
    }

    public void setSegmentOptions(List<SegmentOption> segmentOptions) {
        this.segmentOptions = segmentOptions;
    }

    @Override
    public Map<String, Object> createControl() {
        Map<String,Object> ctl = super.createControl();
        ctl.put("type", "segmentedcontrol");

        // A blank tint is left out, as is an empty option list, so the client map carries these
        // keys only when they hold something.
        if (StringUtils.isNotBlank(getTintColor())) {
            ctl.put("tintColor", getTintColor());
        }

        if (segmentOptions.size() > 0) {
            // The options keep their list order in the emitted list of maps.
            ctl.put("segmentOptions", segmentOptions.stream().map(SegmentOption::toMap).collect(Collectors.toList()));
        }

        return ctl;
    }

    @Override
    protected SegmentedControl createRuntimeControl() {
        return new SegmentedControl();
    }
}
