/*
 * Base class for print containers that binds a BaseControl to a runtime Container type; it
 * declares nothing beyond its serialization id.
 */
package kd.bos.metadata.print.control;

import kd.bos.form.container.Container;
import kd.sdk.annotation.SdkPublic;

/**
 * 打印容器控件的基类
 *
 * @param <T> 运行时容器类型
 */
@SdkPublic
public abstract class BaseContainer<T extends Container> extends BaseControl<T> {

	private static final long serialVersionUID = -6417925734219412394L;

}
