/*
 * Reuses EntryAp's client description unchanged except for its "type" entry, which it overwrites
 * with "cardentry" after the parent has filled the map.
 */
package kd.bos.metadata.form.cardentry;

import java.util.Map;

import kd.bos.metadata.form.control.EntryAp;
import kd.sdk.annotation.SdkPublic;

/**
 * 卡片分录的AP类：绑定分录，按卡片行(CardEntryRowAp)展示每一行数据。
 */
@SdkPublic
public class CardEntryAp extends EntryAp {

	private static final long serialVersionUID = 3329046395420125185L;

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "cardentry");
		return ctl;
	}
}
