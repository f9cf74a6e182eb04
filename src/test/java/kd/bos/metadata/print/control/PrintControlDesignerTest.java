/*
 * Checks that the Text and Barcode print controls each turn into a designer map that holds only
 * the Id set on the control and the control's simple class name as Type.
 */
package kd.bos.metadata.print.control;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

/**
 * Print controls give their designer maps through createDesignerControl.
 */
public class PrintControlDesignerTest {

	@Test
	public void textAndBarcodeGiveIdAndSimpleTypeName() {
		Text text = new Text();
		text.setId("txt01");
		Barcode barcode = new Barcode();
		barcode.setId("bar01");

		Map<String, Object> textMap = text.createDesignerControl();
		Map<String, Object> barcodeMap = barcode.createDesignerControl();

		// A size of 2 means no key besides Id and Type is added to the map.
		assertEquals(2, textMap.size());
		assertEquals("txt01", textMap.get("Id"));
		assertEquals("Text", textMap.get("Type"));
		assertEquals(2, barcodeMap.size());
		assertEquals("bar01", barcodeMap.get("Id"));
		assertEquals("Barcode", barcodeMap.get("Type"));
	}
}
