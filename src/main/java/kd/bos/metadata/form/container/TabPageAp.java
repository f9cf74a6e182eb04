/*
 * Design-time description of one page of a tab. It writes the caption, image, home-tab and
 * full-screen flags, tips and an optional dropdown menu into the client control map, and creates a
 * TabPage at runtime. Each menu item's map gains the permission item of the operation named by its
 * operation key. That operation is looked up in the root entity of the form's entity metadata.
 */
package kd.bos.metadata.form.container;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.Tips;
import kd.bos.form.container.TabPage;
import kd.bos.metadata.entity.commonfield.DropdownItem;
import kd.bos.metadata.entity.operation.Operation;
import kd.bos.metadata.form.ContainerAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class TabPageAp  extends ContainerAp<TabPage> {
	private String imageKey;

	private boolean homeTab;
	
	/**
	 * Starts empty so createControl can call size() on it; a null passed to the setter would make
	 * that call throw.
	 */
	private List<DropdownItem> tabPageOperationItems = new ArrayList<>();

	private boolean canFull;
	
	private Tips ctlTips;

	@CollectionPropertyAttribute(collectionItemPropertyType = DropdownItem.class)
	public List<DropdownItem> getTabPageOperationItems() {
		return tabPageOperationItems;
	}

	public void setTabPageOperationItems(List<DropdownItem> tabPageOperationItems) {
		this.tabPageOperationItems = tabPageOperationItems;
	}

	@SimplePropertyAttribute
	public String getImageKey() {
		return imageKey;
	}

	public void setImageKey(String imageKey) {
		this.imageKey = imageKey;
	}

	@SimplePropertyAttribute(name = "HomeTab")
	public boolean isHomeTab() {
		return homeTab;
	}

	public void setHomeTab(boolean homeTab) {
		this.homeTab = homeTab;
	}
	public boolean isCanFull() {
		return canFull;
	}

	public void setCanFull(boolean canFull) {
		this.canFull = canFull;
	}


	public Tips getCtlTips() {
		return ctlTips;
	}

	public void setCtlTips(Tips ctlTips) {
		this.ctlTips = ctlTips;
	}

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "tabpage");
		ctl.put("text", getName());
		if (StringUtils.isNotBlank(imageKey)) {
			ctl.put("imageKey", imageKey);
		}
		if(homeTab) {
			ctl.put("homet", homeTab);
		}
		// The menus key appears only when at least one dropdown item exists.
		if (tabPageOperationItems.size() > 0) {
			ctl.put("menus", createItems());
		}
		if (canFull) {
			ctl.put("canFull", canFull);
		}
		if(this.getCtlTips() != null) {
    		ctl.put("tips", getCtlTips());
    	}
		return ctl;
	}

	/**
	 * Builds one map per item, in list order. An item keeps its own map unchanged when it has no
	 * operation key, when there is no form metadata, or when its key matches no operation.
	 */
	private List<Map<String, Object>> createItems() {
		List<Map<String, Object>> items = new ArrayList<>(10);
		for (DropdownItem item : tabPageOperationItems) {
			Map<String, Object> ctrl = item.createControl();
			if (StringUtils.isNotBlank(item.getOperationKey())) {
				if(formMetadata != null) {
					// The first operation whose key equals the item's operation key is used; later
					// duplicates are ignored.
					Optional<Operation> value = formMetadata.getEntityMetadata().getRootEntity().getOperations().stream().filter(o1-> StringUtils.equals(item.getOperationKey(),o1.getKey())).findFirst();
					if(value.isPresent()) {
						Operation oper = value.get();
						// "submit and new" items take the permission of the submit operation
						if("submitandnew".equalsIgnoreCase(oper.getOperationType())) {
							// Takes the first operation typed submit, matched case-sensitively,
							// unlike the case-insensitive submitandnew check above.
							Optional<Operation> submit = formMetadata.getEntityMetadata().getRootEntity().getOperations().stream().filter(o1 -> StringUtils.equals("submit",o1.getOperationType())).findFirst();
							if(submit.isPresent() && StringUtils.isNotBlank(submit.get().getPermissionItemId())) {
								ctrl.put("permissionId", submit.get().getPermissionItemId());
							}
							
						}
						// This runs after the submit lookup, so the operation's own permission
						// item overrides the one borrowed from submit.
						if(StringUtils.isNotBlank(oper.getPermissionItemId())) {
							ctrl.put("permissionId", oper.getPermissionItemId());
						}
					}
						
				}
				
			}
			items.add(ctrl);
		}
		return items;
		
	}

	@Override
	protected TabPage createRuntimeControl() {
		return new TabPage();
	}

}
