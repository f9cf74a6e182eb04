package kd.bos.metadata.form;

import java.util.List;

import kd.sdk.annotation.SdkPublic;

/**
 * A bill list used in page.
 */
@SdkPublic
public interface IBillListAp {

	/**
	 * 构造列表列
	 * 
	 * @param ownerMeta
	 *            设置控件树的form
	 * @param listMeta
	 *            添加控件树的form
	 * @param metas
	 *            多页面表单列表
	 * @param runtimeVersion
	 *            运行时版本
	 */
	default void buildList(FormMetadata ownerMeta, FormMetadata listMeta, List<RuntimeFormMeta> metas,
			String runtimeVersion) {
	}

	/**
	 * 构造移动列表列
	 * 
	 * @param ownerMeta
	 *            设置控件树的form
	 * @param listMeta
	 *            添加控件树的form
	 * @param metas
	 *            多页面表单列表
	 * @param runtimeVersion
	 *            运行时版本
	 */
	default void buildMobList(FormMetadata ownerMeta, FormMetadata listMeta, List<RuntimeFormMeta> metas,
			String runtimeVersion){
		
	};
}
