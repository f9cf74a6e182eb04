/*
 * Checks how EnvTypeHelper derives the environment type from system properties, that its
 * production check reads only the tenant-prefixed property, and when it reports a deployment in
 * progress. The deploying cases run against an in-process HTTP server on a loopback port. That
 * server answers a login call and an environment-status call, and the test swaps the status reply
 * between calls through a one-element array. Every property the test sets is cleared after each
 * test, because System properties are shared by the whole JVM.
 */
package kd.bos.metadata.devportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import kd.bos.context.RequestContext;
import kd.bos.metadata.devportal.EnvTypeHelper.EnvType;

/**
 * The environment type and the deploying state follow the settings EnvTypeHelper reads.
 */
public class EnvTypeHelperTest {

	/**
	 * The plain keys that clearSettings removes after each test; the tenant-prefixed key is built
	 * and cleared separately.
	 */
	private static final String[] KEYS = { "env.type", "enable.deploying.develop", "isv.id", "mc.server.url" };

	@After
	public void clearSettings() {
		for (String key : KEYS) {
			System.clearProperty(key);
		}
		// The tenant key joins the current tenant code and "_env.type", e.g. tenant "abc" gives
		// "abc_env.type", the same key the test sets below.
		System.clearProperty(RequestContext.get().getTenantCode() + "_env.type");
	}

	@Test
	public void envTypeFollowsTheSettings() throws IOException {
		// With no env.type set at all, the type is expected to be Develop.
		assertEquals(EnvType.Develop, EnvTypeHelper.getCurrentEnvType());
		// The padded upper-case value is expected to give Product, so the setting is read without
		// regard to surrounding spaces or case.
		System.setProperty("env.type", " PROD ");
		assertEquals(EnvType.Product, EnvTypeHelper.getCurrentEnvType());
		System.setProperty("env.type", "dev");
		assertEquals(EnvType.Develop, EnvTypeHelper.getCurrentEnvType());
		// A value that is neither a production nor a development value is expected to give Test.
		System.setProperty("env.type", "staging");
		assertEquals(EnvType.Test, EnvTypeHelper.getCurrentEnvType());

		// only the tenant's own setting counts for production
		System.setProperty("env.type", "prod");
		// The global env.type is "prod" here, yet the production check is false.
		assertFalse(EnvTypeHelper.isProductEnv());
		String tenantKey = RequestContext.get().getTenantCode() + "_env.type";
		System.setProperty(tenantKey, "Prod");
		assertTrue(EnvTypeHelper.isProductEnv());
		System.setProperty(tenantKey, "test");
		assertFalse(EnvTypeHelper.isProductEnv());

		// no management centre: not deploying
		assertFalse(EnvTypeHelper.isDeploying());

		// Port 0 lets the system pick a free port and backlog 0 takes the default; the real port
		// is read back when mc.server.url is set.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A one-element array, because the handler lambda can only capture effectively final
		// locals and still has to see the reply change between calls.
		String[] status = { "{\"success\":true,\"errorcode\":100,\"data\":{\"isUpdating\":true}}" };
		server.createContext("/api/upgradeLogin.do",
				ex -> answer(ex, "{\"state\":\"success\",\"data\":{\"access_token\":\"t1\"}}"));
		// The status reply is given only when the accessToken header carries the token the login
		// endpoint issued, so a true result shows the helper logged in first and forwarded that
		// token.
		server.createContext("/kapi/app/mc/getEnvironmentStatus", ex -> {
			boolean token = "t1".equals(ex.getRequestHeaders().getFirst("accessToken"));
			answer(ex, token ? status[0] : "{\"success\":false}");
		});
		server.start();
		try {
			System.setProperty("mc.server.url", "http://127.0.0.1:" + server.getAddress().getPort());
			assertTrue(EnvTypeHelper.isDeploying());
			status[0] = "{\"success\":true,\"errorcode\":100,\"data\":{\"isUpdating\":false}}";
			assertFalse(EnvTypeHelper.isDeploying());
			// An errorcode other than 100 is expected to mean not deploying, even though
			// isUpdating is true.
			status[0] = "{\"success\":true,\"errorcode\":500,\"data\":{\"isUpdating\":true}}";
			assertFalse(EnvTypeHelper.isDeploying());

			// switched off by setting, or an exempt developer: not deploying without asking
			status[0] = "{\"success\":true,\"errorcode\":100,\"data\":{\"isUpdating\":true}}";
			System.setProperty("isv.id", "kdtest");
			assertFalse(EnvTypeHelper.isDeploying());
			System.clearProperty("isv.id");
			System.setProperty("enable.deploying.develop", "true");
			assertFalse(EnvTypeHelper.isDeploying());
		} finally {
			// In finally, so the port is released even when an assertion fails; stop(0) does not
			// wait for open exchanges.
			server.stop(0);
		}
	}

	/**
	 * Sends body with status 200, where the declared length is the UTF-8 byte count rather than
	 * the character count, and closing the stream ends the exchange.
	 */
	private static void answer(HttpExchange ex, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
