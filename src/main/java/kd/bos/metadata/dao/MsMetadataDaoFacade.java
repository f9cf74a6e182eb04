package kd.bos.metadata.dao;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.facade.FacadeResult;
import kd.bos.metadata.AbstractMetadata;

/**
 * 元数据保存的前置处理
 * <p>
 * Looks at a save before the writer touches any row. A result that is successful with code 6
 * means the facade has answered the save itself and the writer returns its data.
 */
public class MsMetadataDaoFacade {

	/**
	 * 已由前置处理完成，写入方直接返回结果
	 */
	public static final int CODE_HANDLED = 6;

	/**
	 * 交由写入方继续保存
	 */
	public static final int CODE_CONTINUE = 0;

	/**
	 * Nothing to save, or a null entry, is answered here with a failed result, since the writer
	 * needs the first metadata's id for its lock.
	 */
	public FacadeResult beforeSave(AbstractMetadataWriter writer, AbstractMetadata[] metadatas) {
		// A null and an empty array are treated alike.
		boolean empty = metadatas == null || metadatas.length == 0;
		if (!empty) {
			for (AbstractMetadata metadata : metadatas) {
				// One null entry fails the whole batch, so none of the metadata is saved.
				if (metadata == null) {
					empty = true;
					break;
				}
			}
		}
		if (empty) {
			Map<String, Object> data = new HashMap<>(2);
			data.put("success", false);
			data.put("message", ResManager.loadKDString("没有要保存的元数据。", "MsMetadataDaoFacade_0", "bos-metadata"));
			// The facade call itself is successful; the failure travels in data, which the writer
			// returns because of code 6.
			return new FacadeResult(true, CODE_HANDLED, data);
		}
		// No data, so the writer goes on and saves.
		return new FacadeResult(true, CODE_CONTINUE, null);
	}
}
