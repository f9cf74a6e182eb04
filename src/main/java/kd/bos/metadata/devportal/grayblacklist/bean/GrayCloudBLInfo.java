/*
 * Cloud-level blacklist entry; the two-argument constructor fills the inherited number and product
 * through the GrayBLInfo setters.
 */
package kd.bos.metadata.devportal.grayblacklist.bean;

/**
 * 灰度黑名单对象--云信息
 */
public class GrayCloudBLInfo extends GrayBLInfo{

    public GrayCloudBLInfo() {}

    public GrayCloudBLInfo(String cloudNumber, Integer product) {
        setNumber(cloudNumber);
        setProduct(product);
    }
}
