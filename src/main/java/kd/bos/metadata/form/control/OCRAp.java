/*
 * Describes an OCR control by adding only its type to the parent's map, with a bare OCR at
 * runtime.
 */
package kd.bos.metadata.form.control;

import java.util.Map;

import kd.bos.form.control.OCR;
import kd.bos.metadata.form.ControlAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class OCRAp extends ControlAp<OCR> {

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "ocr");
		return ctl;
	}

	@Override
	protected OCR createRuntimeControl() {
		return new OCR();
	}
}
