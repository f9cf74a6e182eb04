/*
 * An ArrayList of runtime metadata of type T that keeps insertion order and adds nothing but a
 * no-argument constructor.
 */
package kd.bos.metadata;

import java.util.ArrayList;

import kd.sdk.annotation.SdkPublic;

/**
 * 运行期元数据集合.<br>
 * <br>
 * 一次构建产生的运行期元数据（表单、实体），按加入的顺序保存，并按该顺序写入数据库。
 *
 * @param <T> 运行期元数据类型
 */
@SdkPublic
public class RuntimeMetaCollection<T> extends ArrayList<T> {

	private static final long serialVersionUID = 5120387426712094831L;

	public RuntimeMetaCollection() {
		super();
	}
}
