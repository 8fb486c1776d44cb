/*
 * STAND-IN: a small replacement of the Games Platform backend REST service, which can't be had
 * here. It answers the URIs of GamesPlatformApiRest on 127.0.0.1 (http on port 80, https on 443),
 * keeps its state in memory and serves the catalog of stubs/data. The tests and the start command
 * run it; the SDK reaches it through the hosts file stubs/hosts.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.w3i.gamesplatformsdk.rest.RestClient;
import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformApiRest;
import com.w3i.gamesplatformsdk.rest.communication.OnlySessionRequest;
import com.w3i.gamesplatformsdk.rest.communication.OnlyViolationResults;
import com.w3i.gamesplatformsdk.rest.entities.Violation;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

	/** The path of the service below the host, as the demo's REST_URL names it. */
	public static final String SERVICE_PATH = "/PublicServices/GamesPlatformApiRestV1.svc/";

	/** Where the catalog's pictures are served. */
	public static final String IMAGE_PATH = "/images/";

	/** Answers one API: the request's JSON and its Authorization header (or null) in, a results object out. */
	public interface Handler {
		OnlyViolationResults handle(JsonObject body, String authorization) throws Exception;
	}

	/** One open session. */
	public static class Session {
		public final long id;
		public final int appId;
		public final int publisherId;
		public boolean ended;

		Session(long id, int appId, int publisherId) {
			this.id = id;
			this.appId = appId;
			this.publisherId = publisherId;
		}
	}

	private static StandInServer running;

	public final Gson gson = new GsonBuilder().setDateFormat(RestClient.DATE_FORMAT).create();
	public final Catalog catalog;
	public final Map<Long, Session> sessions = new ConcurrentHashMap<Long, Session>();
	/** Auth token -> app user id, for the tokens that a login gave and no logout ended. */
	public final Map<String, Long> tokens = new ConcurrentHashMap<String, Long>();
	private final AtomicLong ids = new AtomicLong(1000);
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private final List<String> log = new ArrayList<String>();

	private StandInServer() throws Exception {
		catalog = Catalog.load(this);
		SessionHandlers.register(this);
		CatalogHandlers.register(this);
		TrackHandlers.register(this);
		UserHandlers.register(this);
		BalanceHandlers.register(this);
		PushHandlers.register(this);
	}

	/**
	 * Starts the server once in this process and returns it; later calls return the same one.
	 */
	public static synchronized StandInServer start() throws Exception {
		if (running == null) {
			StandInServer server = new StandInServer();
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("standin.http", 80)), 50);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("standin.https", 443)), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			for (HttpServer s : new HttpServer[] { http, https }) {
				s.createContext("/", server::exchange);
				s.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4, r -> {
					Thread t = new Thread(r, "stand-in server");
					t.setDaemon(true);
					return t;
				}));
				s.start();
			}
			running = server;
		}
		return running;
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = "standin".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/stubs/keystore.p12"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	public void on(GamesPlatformApiRest api, Handler handler) {
		handlers.put(api.getURI(), handler);
	}

	public long nextId() {
		return ids.incrementAndGet();
	}

	/** Every request the server was sent, as "URI body", oldest first. */
	public synchronized List<String> requests() {
		return new ArrayList<String>(log);
	}

	public <T> T read(JsonObject body, Class<T> type) {
		return gson.fromJson(body, type);
	}

	/** A results object of the given class that carries one violation. */
	public static <T extends OnlyViolationResults> T violation(Class<T> type, String property, String message) {
		try {
			T results = type.getDeclaredConstructor().newInstance();
			List<Violation> violations = new ArrayList<Violation>();
			violations.add(new Violation(property, message));
			results.setViolations(violations);
			return results;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The open session that the request names, or null. */
	public Session session(OnlySessionRequest request) {
		Session session = request.getSession() == null ? null : sessions.get(request.getSession());
		return (session == null || session.ended) ? null : session;
	}

	/** The refusal for a missing session, or (when a token is needed) an unknown one; else null. */
	public <T extends OnlyViolationResults> T refusal(Class<T> type, OnlySessionRequest request, String authorization, boolean needsToken) {
		if (session(request) == null)
			return violation(type, "SessionId", "No open session.");
		if (needsToken && (authorization == null || !tokens.containsKey(authorization)))
			return violation(type, "Authorization", "Unknown auth token.");
		return null;
	}

	public Session openSession(int appId, int publisherId) {
		Session session = new Session(nextId(), appId, publisherId);
		sessions.put(session.id, session);
		return session;
	}

	private void exchange(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith(IMAGE_PATH)) {
				byte[] image = catalog.image(path.substring(IMAGE_PATH.length()));
				respond(exchange, image == null ? 404 : 200, image == null ? new byte[0] : image, "image/png");
				return;
			}
			Handler handler = path.startsWith(SERVICE_PATH) ? handlers.get(path.substring(SERVICE_PATH.length())) : null;
			if (handler == null || !"POST".equals(exchange.getRequestMethod())) {
				respond(exchange, 404, ("No such API: " + path).getBytes(StandardCharsets.UTF_8), "text/plain");
				return;
			}
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			synchronized (this) {
				log.add(path.substring(SERVICE_PATH.length()) + " " + body);
			}
			OnlyViolationResults results;
			synchronized (handlers) {
				results = handler.handle(gson.fromJson(body, JsonObject.class), exchange.getRequestHeaders().getFirst("Authorization"));
			}
			respond(exchange, 200, gson.toJson(results).getBytes(StandardCharsets.UTF_8), "application/json");
		} catch (Exception e) {
			try {
				respond(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
			} catch (Exception ignored) {
				exchange.close();
			}
		}
	}

	private static void respond(HttpExchange exchange, int status, byte[] body, String type) throws java.io.IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Runs the server until the process is stopped. */
	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Stand-in server listening on 127.0.0.1:" + Integer.getInteger("standin.http", 80) + " and :" + Integer.getInteger("standin.https", 443));
		Thread.currentThread().join();
	}
}
