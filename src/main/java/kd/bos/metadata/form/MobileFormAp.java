/*
 * Mobile counterpart of the plain form. It adds the same popup menu block and locate flag as
 * MobileBillFormAp, plus a pull-refresh flag, and reports the mobileform model type.
 */
package kd.bos.metadata.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.sdk.annotation.SdkPublic;

/**
 * Mobile form metadata aplication class.
 */
@SdkPublic
public class MobileFormAp extends FormAp
{
    /**
     * Starts empty rather than null; setMenuItems can still store null, which createControl checks
     * for.
     */
    private List<MenuItem> menuItems = new ArrayList<>();
    private boolean locate = false;
    private boolean pullRefresh = false;

    public MobileFormAp() {
    }

    /**
     * Creates the client-side description of this form.
     *
     * @return metadata key-value pair.
     */
    @Override
    public Map<String, Object> createControl()
    {
        Map<String,Object> ctl = super.createControl();
        Map<String, Object> menu = new HashMap<String, Object>();
        if(this.menuItems!=null && this.menuItems.size()>0){
            // Menu maps come from MobileBillFormAp.createMenu, so items here produce the same
            // shape as on mobile bill forms.
            menu.put("item",MobileBillFormAp.createMenu(menuItems));
            menu.put("poptitle",menuItems.get(0).getMenuName()); // only the first item's menu name is used as title
            ctl.put("menu",menu);
        }
        ctl.put("locate",isLocate());
        // The "pr" key is written only when pull refresh is on; when off, the key is absent rather
        // than false, unlike "locate", which is always written.
        if(pullRefresh){
            ctl.put("pr", true);
        }
        return ctl;
    }

    @CollectionPropertyAttribute(collectionItemPropertyType = MenuItem.class)
    public List<MenuItem> getMenuItems(){return menuItems;}

    public void setMenuItems(List<MenuItem> items){this.menuItems = items;}

    @Override
    protected String getModelType(){
        return "mobileform";}

    @SimplePropertyAttribute(name = "Locate")
    public boolean isLocate() {
        return locate;
    }

    public void setLocate(boolean locate) {
        this.locate = locate;
    }

    /**
     * The declared default of false matches the field initializer, so a new form and the metadata
     * default agree.
     */
    @SimplePropertyAttribute(name = "PullRefresh")
    @DefaultValueAttribute("false")
    public boolean isPullRefresh() {
        return this.pullRefresh;
    }

    public void setPullRefresh(boolean pullRefresh) {
        this.pullRefresh = pullRefresh;
    }
}
