package kd.bos.metadata.entity.commonfield;

/**
 *  实体元数据支持多语种文本 存储为Glang 类型,需要在 自定义元数据的扩展中实现此接口
 *
 */
public interface IMuliLangTextExtService {

    /**
     * 默认不启用
     *
     * @return 是否启用glangtext
     */
    default boolean useGlangText() {
        return false;
    }

    /**
     * 细化是否启用glangtext
     * @param entityNumber 实体编码
     * @param fieldName 字段名
     * @return 是否启用glangtext
     */
    default boolean useGlangText(String entityNumber, String fieldName) {
        // Falls back to the global switch, so overriding only useGlangText() applies to every
        // entity and field.
        return useGlangText();
    }
}
