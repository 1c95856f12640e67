/*
 * Starts one embedded Jetty server for the whole class, serving the web application in
 * src/main/webapp at the root path, and sends it JSON bodies by HTTP POST. The static server is
 * shared state: start runs before any test, stop runs after all of them, and post reads the bound
 * port on every call. The tests expect /payChargeSign to return a sign object, with a null sign
 * for an empty body. They expect /payCallback to answer SUCCESS for the paid payload with its
 * sign, and FAILURE when the sign, status, amount or account changes or the body is empty.
 */
package com.demo;

import static org.junit.Assert.assertEquals;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class WebAppTest {
	
	private static Server server;
	
	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the operating system choose a free port, so the real port has to be read
		// back from the connector.
		server = new Server(0);
		server.setHandler(new WebAppContext("src/main/webapp", "/"));
		server.start();
	}
	
	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}
	
	private static String post(String path, String body) throws Exception {
		// This gives a real port only after start; the cast assumes the first connector is a
		// ServerConnector.
		int port = ((ServerConnector)server.getConnectors()[0]).getLocalPort();
		HttpURLConnection conn = (HttpURLConnection)new URL("http://localhost:" + port + path).openConnection();
		// Turning on output makes HttpURLConnection send a POST instead of a GET.
		conn.setDoOutput(true);
		conn.getOutputStream().write(body.getBytes("UTF-8"));
		// With the \A delimiter, next returns the whole response as one token. An empty response
		// has no token, so the empty string is returned.
		Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
		return scanner.hasNext() ? scanner.next().trim() : "";
	}
	
	@Test
	public void chargeSign() throws Exception {
		assertEquals("{\"sign\":\"319ab0e1a86301ccd40f5027975ffa38\"}", post("/payChargeSign", "{\"amount\":\"88\",\"cpOrderId\":\"2002\",\"accountId\":\"abcdefghijk\","
				+ "\"callbackInfo\":\"info\",\"notifyUrl\":\"http://localhost:8080/notify\",\"signType\":\"MD5\"}"));
		assertEquals("{\"sign\":null}", post("/payChargeSign", ""));
	}
	
	private static final String PAID = "{\"orderId\":\"o1\",\"gameId\":123,\"accountId\":\"abcdefghijk\",\"creator\":\"JY\",\"payWay\":\"1\","
			+ "\"amount\":\"66\",\"callbackInfo\":\"info\",\"orderStatus\":\"S\",\"failedDesc\":\"\",\"cpOrderId\":\"2002\"}";
	
	private static String callback(String sign, String data) throws Exception {
		// The data value is inserted as raw JSON, not quoted, so it stays a nested object.
		return post("/payCallback", "{\"sign\":\"" + sign + "\",\"data\":" + data + "}");
	}
	
	@Test
	public void paidCallback() throws Exception {
		assertEquals("SUCCESS", callback("0c0af6db71558dcd3c2f9a1b6f061280", PAID));
	}
	
	@Test
	public void rejectedCallbacks() throws Exception {
		// Only the last hex digit differs from the accepted sign.
		assertEquals("FAILURE", callback("0c0af6db71558dcd3c2f9a1b6f061281", PAID));
		// Each replace alters exactly one field of PAID, because only that field holds the quoted
		// text being replaced.
		assertEquals("FAILURE", callback("ca6da0df55fb01f7b97ae3c1aec0ec3e", PAID.replace("\"S\"", "\"F\"")));
		assertEquals("FAILURE", callback("16c43e3585d3d036d00fb5a63ecf84b9", PAID.replace("\"66\"", "\"1\"")));
		assertEquals("FAILURE", callback("09b6dfd2f2432d21099fc0b0831bd758", PAID.replace("abcdefghijk", "other")));
		assertEquals("FAILURE", post("/payCallback", ""));
	}
	
}
