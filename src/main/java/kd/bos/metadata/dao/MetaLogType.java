package kd.bos.metadata.dao;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDException;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public enum MetaLogType {
    /**
     * 表单设计
     */
    FormDesign(1),
    /**
     * 应用导入
     */
    AppImport(2),
    /**
     * 页面导入
     */
    PageImport(3),
    /**
     * 部署
     */
    Deploy(4),
    /**
     * 页面删除
     */
    PageDelete(5),
    /**
     * 应用删除
     */
    AppDelete(6),
    /**
     * 页面启用
     */
    PageEnable(7),
    /**
     * BOTP保存
     */
    BotpSave(8),
    /**
     * BOTP删除
     */
    BotpDelete(9),
    /**
     * BOTP导入
     */
    BotpImport(10),
    /**
     * BOTP初始化
     */
    BotpInit(11),
    /**
     * 应用保存
     */
    AppSave(12),
    /**
     * 应用菜单保存
     */
    AppMenuSave(13),
    /**
     * 应用功能权限项保存
     */
    AppFunctionSave(14),
    /**
     * 应用启用
     */
    AppEnable(15),
    /**
     * 应用菜单删除
     */
    AppMenuDelete(16),

    /**
     * 动态对象扩展属性保存
     */
    BizObjExtSave(17),
    /**
     * 动态对象扩展属性部署
     */
    BizObjExtDeploy(18),
    /**
     * 动态对象扩展属性反部署
     */
    BizObjExtUnPublish(19),

    /**
     * 数据建模相关
     */
    DataModel(20)
    ;

    /**
     * Codes are stored as short; the int overload of valueOf narrows the same way, so values
     * outside the short range wrap before matching.
     */
    private short nCode;

    MetaLogType(int _nCode) {
        nCode = (short) _nCode;
    }

    public short getValue() {
        return nCode;
    }

    /**
     * Linear scan over all constants; an unknown code throws KDException instead of returning
     * null.
     */
    public static MetaLogType valueOf(short value) {
        for (MetaLogType item : MetaLogType.values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        throw new KDException(String.format(ResManager.loadKDString(
                "无法把数值%d转换为MetaLogType枚举类型", "MetaLogType_0",
                "bos-metadata", new Object[0]), value));
    }

    /**
     * Narrowing cast: 65537 becomes 1 and resolves to FormDesign.
     */
    public static MetaLogType valueOf(int value) {
        return MetaLogType.valueOf((short) value);
    }
}
