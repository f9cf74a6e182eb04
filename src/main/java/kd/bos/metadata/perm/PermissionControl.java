package kd.bos.metadata.perm;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.AbstractElement;
import kd.sdk.annotation.SdkPublic;

/**
 * 操作权限控制
 * 
 */
@SdkPublic
public class PermissionControl extends AbstractElement {

	/**
	 * Package access, unlike the other two fields, so classes in this package can set it without
	 * the setter.
	 */
	boolean controlFunction;
	private boolean anonymousUserControl;
	private boolean forbidDataPerm;

	/**
	 * 是否控制操作权限。<br>
	 * whether control the operation permission or not.
	 * @return true/false
	 */
	@SimplePropertyAttribute(name = "ControlFunction")
	public boolean isControlFunction() {
		return this.controlFunction;
	}

	/**
	 * 设置是否控制操作权限。<br>
	 * set whether control the operation permission or not.
	 * @param value 是否控制操作权限 / whether control the operation permission or not
	 */
	public void setControlFunction(boolean value) {
		this.controlFunction = value;
	}

	/**
	 * Only this flag declares a default. All three fields start false.
	 */
	@SimplePropertyAttribute(name = "AnonymousUserControl")
	@DefaultValueAttribute("false")
	public boolean isAnonymousUserControl() {
		return anonymousUserControl;
	}

	public void setAnonymousUserControl(boolean anonymousUserControl) {
		this.anonymousUserControl = anonymousUserControl;
	}

	/**
	 * Has no declared default, unlike AnonymousUserControl.
	 */
	@SimplePropertyAttribute(name = "ForbidDataPerm")
	public boolean isForbidDataPerm() {
		return forbidDataPerm;
	}

	public void setForbidDataPerm(boolean forbidDataPerm) {
		this.forbidDataPerm = forbidDataPerm;
	}
}
