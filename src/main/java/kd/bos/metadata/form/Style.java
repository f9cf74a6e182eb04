/*
 * An empty serializable holder that declares no fields apart from its serial version id.
 */
package kd.bos.metadata.form;

import java.io.Serializable;

import kd.sdk.annotation.SdkPublic;

/**
 * 控件样式，作为控件的复杂属性保存。
 */
@SdkPublic
public class Style implements Serializable {

	private static final long serialVersionUID = 6436153390312525218L;

}
