package kd.bos.util;

/**
 * 字符串工具，与数据实体的字符串工具相同
 */
public class StringUtils extends kd.bos.dataentity.utils.StringUtils {
}
