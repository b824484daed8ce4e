package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for the fusion SDK server: HTTP on 127.0.0.1, a free port. POST /activation records the
 * form; POST /pay/order checks the order and issues an order id made from it.
 */
public class FusionServerStub {

	public final List<Map<String, String>> activations = new CopyOnWriteArrayList<>();
	public final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();
	private HttpServer server;

	/** Starts the server; returns its base URL, ending in "/". */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/activation", exchange -> {
			activations.add(readForm(exchange));
			answer(exchange, "{\"code\":0,\"msg\":\"ok\"}");
		});
		server.createContext("/pay/order", exchange -> {
			Map<String, String> form = readForm(exchange);
			String cpOrderId = form.getOrDefault("cp_order_id", "");
			if (cpOrderId.isEmpty() || !form.getOrDefault("price", "").matches("[1-9][0-9]*")) {
				answer(exchange, "{\"code\":1,\"msg\":\"bad order: cp_order_id and a positive price are needed\"}");
				return;
			}
			orders.add(form);
			String orderId = "FS" + form.get("fs_app_id") + "-" + orders.size() + "-" + cpOrderId;
			answer(exchange, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"order_id\":\"" + orderId + "\"}}");
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
