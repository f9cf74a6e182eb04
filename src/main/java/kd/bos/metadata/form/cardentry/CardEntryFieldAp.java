/*
 * A field editor control for card entries; it adds nothing to FieldAp except its serialization id.
 */
package kd.bos.metadata.form.cardentry;

import kd.bos.metadata.form.control.FieldAp;
import kd.sdk.annotation.SdkPublic;

/**
 * 卡片分录上的字段编辑控件，字段属于分录而不是单据头
 */
@SdkPublic
public class CardEntryFieldAp extends FieldAp {

	private static final long serialVersionUID = -5296213064004364532L;

}
