/*
 * Describes a QR or bar code control. createControl always sends the show style and sends the
 * value-display flag only for style 1. The runtime side is a bare QRCode.
 */
package kd.bos.metadata.form.control;

import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.ClientControlTypes;
import kd.bos.form.control.QRCode;
import kd.bos.metadata.form.ControlAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class QRCodeAp extends ControlAp<QRCode> {

	private int qrCodeShowStyle;
	// 是否展示条形码数值
	private boolean showBarCodeValue;

	@SimplePropertyAttribute
	public boolean getShowBarCodeValue() {
		return showBarCodeValue;
	}

	public void setShowBarCodeValue(boolean showBarCodeValue) {
		this.showBarCodeValue = showBarCodeValue;
	}

	@SimplePropertyAttribute
	public int getQrCodeShowStyle() {
		return qrCodeShowStyle;
	}

	public void setQrCodeShowStyle(int qrCodeShowStyle) {
		this.qrCodeShowStyle = qrCodeShowStyle;
	}

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", ClientControlTypes.QRCode);
		// qcs is sent even when it is 0.
		ctl.put("qcs", getQrCodeShowStyle());
		// For example, style 0 ignores showBarCodeValue, while style 1 sends displayValue as true
		// or false.
		if (getQrCodeShowStyle() == 1) {
			ctl.put("displayValue", getShowBarCodeValue());
		}
		return ctl;
	}

	@Override
	protected QRCode createRuntimeControl() {
		return new QRCode();
	}
}
