// Replaces the platform's client of the management-centre API: an HTTP POST of JSON to the server of setting mc.server.url.
package kd.bos.dc.utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.alibaba.fastjson.JSON;

public class MCApiUtil {
	private MCApiUtil() {
	}

	/**
	 * Posts the data as JSON to the API path on the management centre and gives back the answer's
	 * body, or null when no server is set or it does not answer with success.
	 */
	public static String callMcApiService(String api, String contentType, Map<String, String> headers,
			Map<String, Object> postData) throws Exception {
		String server = System.getProperty("mc.server.url");
		if (server == null || server.trim().isEmpty()) {
			return null;
		}
		HttpURLConnection con = (HttpURLConnection) new URL(server.trim() + api).openConnection();
		try {
			con.setRequestMethod("POST");
			con.setConnectTimeout(5000);
			con.setReadTimeout(10000);
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", contentType);
			if (headers != null) {
				for (Map.Entry<String, String> h : headers.entrySet()) {
					con.setRequestProperty(h.getKey(), h.getValue());
				}
			}
			try (OutputStream out = con.getOutputStream()) {
				out.write(JSON.toJSONString(postData).getBytes(StandardCharsets.UTF_8));
			}
			if (con.getResponseCode() / 100 != 2) {
				return null;
			}
			try (InputStream in = con.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} finally {
			con.disconnect();
		}
	}
}
