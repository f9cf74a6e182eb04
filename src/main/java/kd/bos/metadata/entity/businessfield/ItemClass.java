package kd.bos.metadata.entity.businessfield;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.sdk.annotation.SdkPublic;

/**
 * One base data type a multi-type base data field may point at: the referenced entity and its
 * filter (inherited), with the caption shown in the type combo.
 */
@SdkPublic
public class ItemClass extends RefBasedata {

	/**
	 * Caption shown for this type in the type combo; entity id and filter come from RefBasedata.
	 */
	private LocaleString caption;

	@SimplePropertyAttribute
	public LocaleString getCaption() {
		return caption;
	}

	public void setCaption(LocaleString caption) {
		this.caption = caption;
	}
}
