package kd.bos.metadata.dao;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDException;
import kd.sdk.annotation.SdkPublic;

/**
 * Numeric codes are stored as short and must stay unique, since valueOf returns the first match.
 */
@SdkPublic
public enum MetaType {
    /**
     * 表单
     */
    Form(1),
    /**
     * 应用
     */
    App(2),
    /**
     * 混合型
     */
    Muilti(3),
    DataModel(4);

    private short nCode;

    MetaType(int _nCode) {
        nCode = (short) _nCode;
    }

    public short getValue() {
        return nCode;
    }

    /**
     * Throws KDException for any code without a constant, for example 5.
     */
    public static MetaType valueOf(short value) {
        for (MetaType item : MetaType.values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        throw new KDException(String.format(ResManager.loadKDString(
                "无法把数值%d转换为MetaType枚举类型", "MetaType_0", "bos-metadata",
                new Object[0]), value));
    }

    public static MetaType valueOf(int value) {
        return MetaType.valueOf((short) value);
    }
}
