/*
 * A card row container that takes the control map FlexPanelAp builds and overwrites its type with
 * cardrow, so the row is typed as a card row instead of a flex panel.
 */
package kd.bos.metadata.form.cardentry;

import java.util.Map;

import kd.bos.metadata.form.container.FlexPanelAp;
import kd.sdk.annotation.SdkPublic;

/**
 * 卡片分录的卡片行，容纳卡片字段(CardEntryFieldAp)
 */
@SdkPublic
public class CardEntryRowAp extends FlexPanelAp {

	private static final long serialVersionUID = -2398213465409166046L;

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "cardrow");
		return ctl;
	}
}
