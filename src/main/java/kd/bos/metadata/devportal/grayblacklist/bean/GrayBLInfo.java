package kd.bos.metadata.devportal.grayblacklist.bean;

/**
 * 灰度黑名单对象--基础信息
 * <p>
 * A blacklist entry names its object by number and the product it is blacklisted for. The id is
 * looked up from the number, except by the writer's "NoCheck" methods, which take it as given.
 */
public class GrayBLInfo {

    /**
     * 对象ID
     */
    String id;

    /**
     * 对象编码
     */
    String number;

    /**
     * 产品
     */
    Integer product;

    /**
     * May stay null until looked up from the number.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Boxed, so a missing product stays null rather than 0.
     */
    public Integer getProduct() {
        return product;
    }

    public void setProduct(Integer product) {
        this.product = product;
    }
}
