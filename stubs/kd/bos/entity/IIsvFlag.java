// Replaces the platform entity module's interface of elements that carry the ISV who made them.
package kd.bos.entity;

public interface IIsvFlag {
	String getIsv();

	void setIsv(String isv);
}
