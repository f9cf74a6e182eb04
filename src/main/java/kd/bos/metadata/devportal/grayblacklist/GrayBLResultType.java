/*
 * Enumerates the outcomes of a blacklist operation, each carrying the fixed integer code returned
 * by getValue: 1 for SUCCESS and 2 for EXISTING.
 */
package kd.bos.metadata.devportal.grayblacklist;

/**
 * 灰度名单--黑名单操作结果类型
 */
public enum GrayBLResultType {
    SUCCESS(1), // 成功
    EXISTING(2); // 已在对应名单中

    int value;

    public int getValue(){
        return this.value;
    }

    GrayBLResultType(int value) {
         this.value = value;
    }
}
