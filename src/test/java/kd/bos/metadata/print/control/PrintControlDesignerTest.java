package kd.bos.metadata.print.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.Map;

import org.junit.Test;

/**
 * J6: print controls give their designer maps through createDesignerControl.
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

		assertEquals(2, textMap.size());
		assertEquals("txt01", textMap.get("Id"));
		assertEquals("Text", textMap.get("Type"));
		assertEquals(2, barcodeMap.size());
		assertEquals("bar01", barcodeMap.get("Id"));
		assertEquals("Barcode", barcodeMap.get("Type"));
		// every call builds a new map
		assertNotSame(textMap, text.createDesignerControl());
		// the designer sizes of the two controls differ: Text 26mm x 8mm, Barcode 50mm x 20mm
		assertEquals("26mm", text.getWidth().toString());
		assertEquals("50mm", barcode.getWidth().toString());
	}
}
