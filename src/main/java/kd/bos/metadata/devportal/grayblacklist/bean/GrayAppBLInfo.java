/*
 * Application-level blacklist entry; the two-argument constructor fills the inherited number and
 * product through the GrayBLInfo setters.
 */
package kd.bos.metadata.devportal.grayblacklist.bean;

/**
 * 灰度黑名单对象--应用信息
 */
public class GrayAppBLInfo extends GrayBLInfo{

    public GrayAppBLInfo() {}

    public GrayAppBLInfo(String appNumber, Integer product) {
        setNumber(appNumber);
        setProduct(product);
    }
}
