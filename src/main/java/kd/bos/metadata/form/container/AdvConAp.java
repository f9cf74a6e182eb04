/*
 * Describes an advanced container. createControl sets type "advcon" and the name as text, then
 * adds lazyload, tips and maximize only when they differ from their defaults. createRuntimeControl
 * supplies an AdvContainer.
 */
package kd.bos.metadata.form.container;

import java.util.Map;

import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.Tips;
import kd.bos.form.container.AdvContainer;
import kd.bos.metadata.form.ContainerAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class AdvConAp extends ContainerAp<AdvContainer> {

	public AdvConAp() {
		super();
	}

	private Tips ctlTips;

	@ComplexPropertyAttribute
	public Tips getCtlTips() {
		return ctlTips;
	}

	public void setCtlTips(Tips ctlTips) {
		this.ctlTips = ctlTips;
	}

	private boolean lazyLoad;

	{
		this.lazyLoad = true;
	}

	private boolean maximize = false;

	@SimplePropertyAttribute(name = "Maximize")
	@DefaultValueAttribute("false")
	public boolean isMaximize() {
		return maximize;
	}

	public void setMaximize(boolean maximize) {
		this.maximize = maximize;
	}

	@SimplePropertyAttribute(name = "LazyLoad")
	@DefaultValueAttribute("true")
	public boolean isLazyLoad() {
		return lazyLoad;
	}

	public void setLazyLoad(boolean lazyLoad) {
		this.lazyLoad = lazyLoad;
	}

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "advcon");
		ctl.put("text", this.getName());
		// lazyload is written only as false, so the default true adds no key. maximize likewise
		// appears only as true, and tips only when non-null.
		if (!this.isLazyLoad()) {
			ctl.put("lazyload", this.isLazyLoad());
		}
		if (null != this.getCtlTips()) {
			ctl.put("tips", this.getCtlTips());
		}
		if (this.isMaximize()) {
			ctl.put("maximize", this.isMaximize());
		}
		return ctl;
	}

	@Override
	protected AdvContainer createRuntimeControl() {
		return new AdvContainer();
	}

}
