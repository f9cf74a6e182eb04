/*
 * Entity-level blacklist entry that adds an application number. Its three-argument constructor
 * sets the inherited number and product and then the application number.
 */
package kd.bos.metadata.devportal.grayblacklist.bean;

/**
 * 灰度黑名单对象--实体信息
 */
public class GrayEntityBLInfo extends GrayBLInfo{

    /**
     * Application number stored alongside the entity number kept by the superclass; it is null
     * after the no-argument constructor.
     */
    String appNumber;

    public GrayEntityBLInfo() {}

    public GrayEntityBLInfo(String entityNumber, Integer product, String appNumber) {
        setNumber(entityNumber);
        setProduct(product);
        setAppNumber(appNumber);
    }

    public String getAppNumber() {
        return appNumber;
    }

    public void setAppNumber(String appNumber) {
        this.appNumber = appNumber;
    }
}
