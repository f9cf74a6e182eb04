/*
 * Extends the bill form's client description with a mobile popup menu built from its menu items
 * and a locate flag, and reports the mobilebill model type. The static createMenu is shared with
 * MobileFormAp to turn menu items into client maps.
 */
package kd.bos.metadata.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.sdk.annotation.SdkPublic;

/**
 * Mobile bill form metadata aplication class.
 */
@SdkPublic
public class MobileBillFormAp extends BillFormAp
{
    /**
     * Starts empty rather than null; setMenuItems can still store null, which createControl checks
     * for.
     */
    private List<MenuItem> menuItems = new ArrayList<>();
    private boolean locate = false;

    public MobileBillFormAp() {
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
        // The menu block is added only for a non-empty list, while "locate" is written every time,
        // false by default.
        if(menuItems!=null && menuItems.size()>0){
            menu.put("item",createMenu(menuItems));
            menu.put("poptitle",menuItems.get(0).getMenuName()); // only the first item's menu name is used as title
            ctl.put("menu",menu);
        }
        ctl.put("locate", isLocate());
        return ctl;
    }

    @Override
    protected String getModelType(){
        return "mobilebill";}

    @CollectionPropertyAttribute(collectionItemPropertyType = MenuItem.class)
    public List<MenuItem> getMenuItems(){return menuItems;}

    public void setMenuItems(List<MenuItem> items){this.menuItems = items;}

    /**
     * Keeps the items' list order and converts each item through MenuItem.createControl; an empty
     * list yields an empty result.
     */
    public static List<Map<String,Object>> createMenu(List<MenuItem> items){
        List<Map<String,Object>> menu = new ArrayList<>(10);
        for (MenuItem item : items) {
            menu.add(item.createControl());
        }
        return menu;
    }


    @SimplePropertyAttribute(name = "Locate")
    public boolean isLocate() {
        return locate;
    }

    public void setLocate(boolean locate) {
        this.locate = locate;
    }
}
