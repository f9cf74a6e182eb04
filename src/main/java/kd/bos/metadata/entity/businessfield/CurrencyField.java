/*
 * A basedata field bound to a fixed base entity id that uses a CurrencyProp at runtime. After
 * initialisation it appends any of four reference properties not already listed.
 */
package kd.bos.metadata.entity.businessfield;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.CurrencyProp;
import kd.bos.entity.property.RefProp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class CurrencyField extends BasedataField {
	
	@Override
	protected BasedataProp createDynamicProperty() {
		
		return new CurrencyProp();
	}
	
	@Override
	public String getBaseEntityId() {
		return "7e737794000037ac";
	}
	
	@Override
	@CollectionPropertyAttribute(collectionItemPropertyType = RefProp.class)
	public List<RefProp> getRefProps() {
		return super.getRefProps();
	}

	@Override
	public void endInit() {
		// The parent's initialisation must finish first, so loaded reference properties are
		// already in the list before missing ones are added.
		super.endInit();
		// 补齐币别默认的引用属性
		List<RefProp> refProps = this.getRefProps();
		// Names are compared exactly. For example, with only "sign" present, "amtprecision",
		// "priceprecision" and "isshowsign" are appended in that order.
		Set<String> props = new HashSet<String>(16);
		for (RefProp refProp : refProps) {
			props.add(refProp.getName());
		}
		if (!props.contains("amtprecision")) {
			refProps.add(new RefProp("amtprecision"));
		}
		if (!props.contains("priceprecision")) {
			refProps.add(new RefProp("priceprecision"));
		}
		if (!props.contains("sign")) {
			refProps.add(new RefProp("sign"));
		}
		if (!props.contains("isshowsign")) {
			refProps.add(new RefProp("isshowsign"));
		}
	}
}
