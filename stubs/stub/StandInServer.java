// Stand-in for the sign-in and share-points servers.
package stub;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

public class StandInServer {
	public static String start() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Echoes the code query value as the openid, and gives an empty openid when no code is
			// present.
			String code = (exchange.getRequestURI() + "").replaceAll(".*[?&]code=([^&]*).*|.*", "$1");
			byte[] body = ("{\"openid\":\"" + code + "\"}").getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}
}
