package weatherstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the weather server, which can't be had. A JDK HttpServer on 127.0.0.1 that answers
 * GET /weather?city=ID with that city's JSON (cityid, cityname, type as LockScreenPanel.updateWeather
 * maps it, curr/high/low in Fahrenheit) from its own data file weatherstub/cities.json, and 404 for
 * an unknown city. Point the theme at it with the preference "weather_url" = getUrl().
 */
public final class WeatherStubServer {

	static final String PATH = "/weather";

	private final JSONObject cities;
	private HttpServer server;

	public WeatherStubServer() throws IOException {
		try (InputStream in = WeatherStubServer.class.getResourceAsStream("/weatherstub/cities.json")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			cities = new JSONObject(out.toString(StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/** Starts on 127.0.0.1 at the port, 0 for any free one. */
	public WeatherStubServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
		return this;
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String city = null;
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("city=")) {
					city = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
				}
			}
		}
		JSONObject weather = city == null ? null : cities.optJSONObject(city);
		int code = weather == null ? 404 : 200;
		byte[] body = (weather == null ? "{\"error\":\"unknown city\"}" : weather.toString())
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Manual run: serves until killed, at the port given (default 8765, as res weather_url). */
	public static void main(String[] args) throws IOException {
		WeatherStubServer stub = new WeatherStubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("weather stub at " + stub.getUrl());
	}
}
