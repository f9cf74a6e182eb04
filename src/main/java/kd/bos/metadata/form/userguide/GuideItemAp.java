/*
 * Describes a user-guide item container: createControl extends the inherited container map with
 * its client type and image key, and createRuntimeControl returns a new GuideItem.
 */
package kd.bos.metadata.form.userguide;

import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.userguide.GuideItem;
import kd.bos.metadata.form.ContainerAp;
import kd.sdk.annotation.SdkPublic;

/**
 * @see 新手任务
 *
 */
@SdkPublic
public class GuideItemAp extends ContainerAp<GuideItem> {

	private String imageKey;

	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "userguideitem");
		// A null, empty or whitespace-only image key is left out, so the client map then has no
		// imageKey entry at all.
		if(StringUtils.isNotBlank(this.imageKey)){
			ctl.put("imageKey", this.imageKey);
		}
		return ctl;
	}

	protected GuideItem createRuntimeControl() {
		return new GuideItem();
	}

	@SimplePropertyAttribute
	public String getImageKey() {
		return imageKey;
	}

	public void setImageKey(String imageKey) {
		this.imageKey = imageKey;
	}

}
