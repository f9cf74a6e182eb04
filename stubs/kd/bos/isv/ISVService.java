// Replaces the platform's ISV service: the installation's developer id is the setting isv.id.
package kd.bos.isv;

public class ISVService {
	private ISVService() {
	}

	public static ISVInfo getISVInfo() {
		return new ISVInfo(System.getProperty("isv.id", ""));
	}
}
