// Replaces the platform's URL service: the web context address is the setting domain.contextUrl.
package kd.bos.url;

public class UrlService {
	private UrlService() {
	}

	/** The address of the web context, ending in "/" (empty when not set). */
	public static String getDomainContextUrl() {
		String url = System.getProperty("domain.contextUrl", "").trim();
		return url.isEmpty() || url.endsWith("/") ? url : url + "/";
	}
}
