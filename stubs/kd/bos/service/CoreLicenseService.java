// Replaces the platform's licence service: a stand-in that licenses nothing.
package kd.bos.service;

/**
 * There is no licence in this installation: every question is answered "not licensed". No key
 * or setting changes that.
 */
public class CoreLicenseService {
	/** The model type of an installation without a licensed model. */
	public static final int UNLICENSED = 0;

	private CoreLicenseService() {
	}

	/** The licensed model type: always {@link #UNLICENSED}. */
	public static int getModelType() {
		return UNLICENSED;
	}
}
