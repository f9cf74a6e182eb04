/*
 * A card row that keeps everything CardEntryRowAp builds but replaces the control type it has set
 * with cardfixrow.
 */
package kd.bos.metadata.form.cardentry;

import java.util.Map;

import kd.sdk.annotation.SdkPublic;

/**
 * 卡片分录的固定行：不随数据行重复，放置卡片上的固定内容(如工具栏按钮)
 */
@SdkPublic
public class CardEntryFixRowAp extends CardEntryRowAp {

	private static final long serialVersionUID = 7460196911623187016L;

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "cardfixrow");
		return ctl;
	}
}
