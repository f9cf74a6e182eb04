/*
 * An amount field for prices: the client editor gets number type price and round method "1", and
 * the dynamic property is a PriceProp that carries the encrypt flag.
 */
package kd.bos.metadata.entity.businessfield;

import java.util.Map;

import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.PriceProp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class PriceField extends AmountField {
  public Map<String, Object> createEditor() {
    Map<String, Object> editor = super.createEditor();
    editor.put("nt", "price");
    editor.put("roundMethod", "1");
    return editor;
  }

  protected DecimalProp createDynamicProperty() {
    PriceProp priceProp = new PriceProp();
    priceProp.setEncrypt(isEncrypt());
    return priceProp;
  }
}
