/*
 * Root control AP for a bill form. On top of FormAp it carries three complex properties holding
 * the list, mobile and mobile list layout metadata. It labels both its client description and its
 * model type as a bill.
 */
package kd.bos.metadata.form;

import java.util.Map;

import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.sdk.annotation.SdkPublic;

/**
 * 单据表单的根控件AP：除单据页面本身，还带着单据的列表、移动端和移动列表的布局元数据。
 */
@SdkPublic
public class BillFormAp extends FormAp {

	private static final long serialVersionUID = -4612703498371287461L;

	private FormMetadata listMeta;

	private FormMetadata mobMeta;

	private FormMetadata mobListMeta;

	/**
	 * 单据列表的布局元数据
	 */
	@ComplexPropertyAttribute
	public FormMetadata getListMeta() {
		return listMeta;
	}

	public void setListMeta(FormMetadata listMeta) {
		this.listMeta = listMeta;
	}

	/**
	 * 移动端单据的布局元数据
	 */
	@ComplexPropertyAttribute
	public FormMetadata getMobMeta() {
		return mobMeta;
	}

	public void setMobMeta(FormMetadata mobMeta) {
		this.mobMeta = mobMeta;
	}

	/**
	 * 移动端列表的布局元数据
	 */
	@ComplexPropertyAttribute
	public FormMetadata getMobListMeta() {
		return mobListMeta;
	}

	public void setMobListMeta(FormMetadata mobListMeta) {
		this.mobListMeta = mobListMeta;
	}

	/**
	 * Runs the FormAp output first and then overwrites its "type" entry with "BillForm", so any
	 * type the parent wrote is replaced.
	 */
	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "BillForm");
		return ctl;
	}

	/**
	 * Reports "bill" as the model type in place of FormAp's value.
	 */
	@Override
	protected String getModelType() {
		return "bill";
	}
}
