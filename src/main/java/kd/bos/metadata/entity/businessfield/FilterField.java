package kd.bos.metadata.entity.businessfield;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.sdk.annotation.SdkPublic;

/**
 * A field a bill list can be filtered on, kept with the bill as a quick analysis field. It is the
 * runtime filter field itself, made storable: the property path is its key.
 */
@SdkPublic
public class FilterField extends kd.bos.entity.filter.FilterField {

	/**
	 * Full property name, such as "org.name".
	 */
	@Override
	@SimplePropertyAttribute(isPrimaryKey = true)
	public String getFieldName() {
		// The path is the storage key of the row.
		return super.getFieldName();
	}

	@Override
	@SimplePropertyAttribute
	public LocaleString getCaption() {
		// Caption shown for the path in the filter.
		return super.getCaption();
	}
}
