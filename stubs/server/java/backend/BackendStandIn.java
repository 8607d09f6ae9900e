package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the operator's backend: the quadavel-web JSON API under /api, its OAuth-like sign-in page
 * and logout page, and its account portal page; the card payment gateway page is in BillingApi. One loopback
 * HTTP server, started once per JVM on the port of system property quadavel.host. Every answer is computed
 * from backend-data.json (on the test classpath) and the state kept here (sessions, and the customers' data,
 * changed in place by the calls).
 */
public class BackendStandIn {

	/** Answers one call: a JsonNode (sent as JSON) or a Reply. */
	interface Api {
		Object answer(Call c) throws Exception;
	}

	/** What a handler sees of a request. */
	static final class Call {
		String method;
		Map<String, String> params = new HashMap<>();
		Matcher path;
		com.sun.net.httpserver.Headers headers;
		JsonNode body;
		ObjectNode customer;
		String token;

		String param(String name) {
			return params.get(name);
		}

		/** A text field of the JSON body, or null. */
		String field(String name) {
			JsonNode n = body == null ? null : body.get(name);
			return n == null || n.isNull() ? null : n.asText();
		}
	}

	/** A non-JSON answer (pages, redirects, images). */
	static final class Reply {
		int code = 200;
		String type = "text/html; charset=UTF-8";
		byte[] bytes = new byte[0];
		String location;

		static Reply page(int code, String title, String html) {
			Reply r = new Reply();
			r.code = code;
			r.bytes = ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + esc(title) + "</title></head><body>"
					+ html + "</body></html>").getBytes(StandardCharsets.UTF_8);
			return r;
		}

		static Reply redirect(String location) {
			Reply r = new Reply();
			r.code = 302;
			r.location = location;
			return r;
		}
	}

	private static final class Route {
		String method;
		Pattern path;
		boolean session;
		Api api;
	}

	private static BackendStandIn instance;

	final ObjectMapper mapper = new ObjectMapper();
	final String base;
	private final SecureRandom random = new SecureRandom();
	private final List<Route> routes = new ArrayList<>();
	private HttpServer server;
	/** Calls in progress, and when the last one ended (for tests that wait until the app's calls are answered). */
	private final AtomicInteger busy = new AtomicInteger();
	private volatile long lastCall;

	ObjectNode data;
	final Set<String> pendingStates = new HashSet<>();
	final Map<String, String> codes = new HashMap<>();
	final Map<String, String> accessTokens = new HashMap<>();
	final Set<String> expiredAccessTokens = new HashSet<>();
	final Map<String, String> refreshTokens = new HashMap<>();
	final Set<String> usersWithTokens = new HashSet<>();
	final Map<String, String> sessions = new HashMap<>();
	final Map<String, String> portalIds = new HashMap<>();
	final Map<String, ObjectNode> orders = new HashMap<>();
	boolean gatewayAccepts;
	volatile boolean offline;
	int counter;

	private BackendStandIn(String base) {
		this.base = base;
		reset();
		on("GET", "/api/guest/authorize", false, this::authorize);
		on("POST", "/api/guest/authorize", false, this::authorize);
		on("GET", "/auth/signin", false, this::signInPage);
		on("POST", "/auth/signin", false, this::signIn);
		on("GET", "/auth/logout", false, c -> Reply.page(200, "Signed out", "<h1>You are signed out</h1>"));
		on("GET", "/api/guest/authcode", false, this::authcode);
		on("GET", "/api/home/userdetails", false, this::userDetails);
		on("GET", "/api/home/token", false, this::refreshToken);
		on("POST", "/api/home/useraccounts", false, this::userAccounts);
		on("GET", "/api/home/storagetoken", false, this::storageToken);
		on("GET", "/appmanager/portal/guest", false, this::portalPage);
		BillingApi.register(this);
		AccountApi.register(this);
		ProductsApi.register(this);
	}

	/** Starts the stand-in once per JVM on the port of quadavel.host (default http://127.0.0.1:47321). */
	public static synchronized BackendStandIn ensureStarted() {
		if (instance == null) {
			String host = System.getProperty("quadavel.host", "http://127.0.0.1:47321");
			final BackendStandIn s = new BackendStandIn(host);
			try {
				s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(host).getPort()), 0);
			} catch (IOException e) {
				throw new IllegalStateException("backend stand-in cannot listen on " + host, e);
			}
			s.server.createContext("/", ex -> {
				s.busy.incrementAndGet();
				try {
					s.handle(ex);
				} finally {
					s.lastCall = System.currentTimeMillis();
					s.busy.decrementAndGet();
				}
			});
			s.server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend-stand-in");
				t.setDaemon(true);
				return t;
			}));
			// started from a daemon thread, so that the server's dispatcher thread is a daemon too
			Thread starter = new Thread(s.server::start);
			starter.setDaemon(true);
			starter.start();
			try {
				starter.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			instance = s;
		}
		return instance;
	}

	/** Manual run: starts the stand-in and waits. */
	public static void main(String[] args) throws InterruptedException {
		System.out.println("backend stand-in listening on " + ensureStarted().baseUrl());
		new CountDownLatch(1).await();
	}

	// ---- state accessors for tests ----

	/** Waits until no call has been in progress for this long (the calls still out are answered first). */
	public void awaitQuiet(long millis) {
		long deadline = System.currentTimeMillis() + 10000;
		try {
			while ((busy.get() > 0 || System.currentTimeMillis() - lastCall < millis) && System.currentTimeMillis() < deadline) {
				Thread.sleep(10);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public String baseUrl() {
		return base;
	}

	/** Reloads the data file and forgets sessions, orders and the gateway switch. */
	public synchronized void reset() {
		try (InputStream in = BackendStandIn.class.getResourceAsStream("/backend-data.json")) {
			data = (ObjectNode) mapper.readTree(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		pendingStates.clear();
		codes.clear();
		accessTokens.clear();
		expiredAccessTokens.clear();
		refreshTokens.clear();
		usersWithTokens.clear();
		sessions.clear();
		portalIds.clear();
		orders.clear();
		gatewayAccepts = false;
		offline = false;
	}

	/** Test code only: the device has no network (true): every connection is dropped unanswered. */
	public synchronized void setOffline(boolean off) {
		offline = off;
	}

	/** The customer id of a live session token, or null. */
	public synchronized String sessionCustomer(String token) {
		return sessions.get(token);
	}

	/** How many access tokens the user (sign-in name) was given: one at sign-in, one per refresh. */
	public synchronized int accessTokensGiven(String user) {
		int n = 0;
		for (String userID : accessTokens.values()) {
			n += userById(userID).path("user").asText().equals(user) ? 1 : 0;
		}
		return n;
	}

	/** Whether an access token is known and not expired. */
	public synchronized boolean accessTokenValid(String token) {
		return userOfAccessToken(token) != null;
	}

	/** Test code only: the payment gateway accepts (true) or declines (false, the default) payments. */
	public synchronized void setGatewayAccepts(boolean accept) {
		gatewayAccepts = accept;
	}

	/** The live data of a customer (bills, cards, devices, consents, messages, alerts, wifree, ...); changes take effect. */
	public synchronized ObjectNode customer(String customerId) {
		for (JsonNode c : data.get("customers")) {
			if (c.path("customerId").asText().equals(customerId)) {
				return (ObjectNode) c;
			}
		}
		return null;
	}

	/** Invoice numbers of the customer's bills that are not paid. */
	public synchronized List<String> unpaidBills(String customerId) {
		List<String> out = new ArrayList<>();
		for (JsonNode b : customer(customerId).get("bills")) {
			if (b.path("status").asInt() != 0) {
				out.add(b.path("invoiceNumber").asText());
			}
		}
		return out;
	}

	/** Ids of the customer's household devices, all families. */
	public synchronized List<String> deviceIds(String customerId) {
		List<String> out = new ArrayList<>();
		for (JsonNode f : customer(customerId).path("household").path("deviceFamilies")) {
			for (JsonNode d : f.path("devices")) {
				out.add(d.path("id").asText());
			}
		}
		return out;
	}

	/** State ("Da", "Nu", "Blank") of one consent channel, or null. */
	public synchronized String consentState(String customerId, String consentKey, String channelKey) {
		JsonNode ch = AccountApi.channel(customer(customerId), consentKey, channelKey);
		return ch == null ? null : ch.path("state").asText();
	}

	public synchronized String wiFreeState(String customerId) {
		return customer(customerId).path("wifree").path("state").asText();
	}

	public synchronized boolean isMessageRead(String customerId, int messageId) {
		JsonNode m = AccountApi.message(customer(customerId), messageId);
		return m != null && m.path("status").asInt() != 0;
	}

	/**
	 * What the customer sent that the stand-in keeps, by kind: "feedback", "pushTokens", "activations",
	 * "installRequests", "rightRequests", "paymentAgreements", "paymentConfirmations", "wifreePasswords".
	 */
	public synchronized List<JsonNode> received(String customerId, String kind) {
		List<JsonNode> out = new ArrayList<>();
		for (JsonNode n : customer(customerId).path(kind)) {
			out.add(n.deepCopy());
		}
		return out;
	}

	/** Push tokens the app registered for the customer. */
	public synchronized List<String> pushTokens(String customerId) {
		List<String> out = new ArrayList<>();
		for (JsonNode n : customer(customerId).path("pushTokens")) {
			out.add(n.asText());
		}
		return out;
	}

	/** Ends every session: old session tokens and access tokens get status "20" (userdetails: "21"). */
	public synchronized void expireSessions() {
		sessions.clear();
		expiredAccessTokens.addAll(accessTokens.keySet());
	}

	// ---- plumbing ----

	void on(String method, String pathRegex, boolean session, Api api) {
		Route r = new Route();
		r.method = method;
		r.path = Pattern.compile(pathRegex);
		r.session = session;
		r.api = api;
		routes.add(r);
	}

	private void handle(HttpExchange ex) throws IOException {
		if (offline) {
			ex.close();
			return;
		}
		Object answer;
		try {
			Call c = new Call();
			c.method = ex.getRequestMethod();
			c.headers = ex.getRequestHeaders();
			String text = read(ex.getRequestBody());
			parseForm(ex.getRequestURI().getRawQuery(), c.params);
			String type = c.headers.getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(text, c.params);
			} else if (text.trim().startsWith("{")) {
				c.body = mapper.readTree(text);
			}
			synchronized (this) {
				answer = dispatch(c, ex.getRequestURI().getPath());
			}
		} catch (Exception e) {
			e.printStackTrace();
			answer = Reply.page(500, "Error", esc(String.valueOf(e)));
		}
		Reply r;
		if (answer instanceof Reply) {
			r = (Reply) answer;
		} else {
			r = new Reply();
			r.type = "application/json; charset=UTF-8";
			r.bytes = mapper.writeValueAsBytes(answer);
		}
		ex.getResponseHeaders().set("Content-Type", r.type);
		if (r.location != null) {
			ex.getResponseHeaders().set("Location", r.location);
		}
		ex.sendResponseHeaders(r.code, r.bytes.length == 0 ? -1 : r.bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(r.bytes);
		}
	}

	private Object dispatch(Call c, String path) throws Exception {
		for (Route r : routes) {
			Matcher m = r.path.matcher(path);
			if (m.matches() && r.method.equals(c.method)) {
				c.path = m;
				if (r.session) {
					c.token = c.field("token");
					if (c.token == null) {
						// no session was ever opened (a restricted user): a bad request, not a lost session
						return status("13");
					}
					String customerId = sessions.get(c.token);
					if (customerId == null) {
						return status("20");
					}
					c.customer = customer(customerId);
				}
				return r.api.answer(c);
			}
		}
		return Reply.page(404, "Not found", "<h1>Not found</h1>");
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void parseForm(String text, Map<String, String> into) throws IOException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
			into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	ObjectNode status(String status) {
		return mapper.createObjectNode().put("status", status);
	}

	ObjectNode ok() {
		return status("0");
	}

	/** The array field of a node, created empty when absent or null. */
	static ArrayNode array(ObjectNode node, String field) {
		JsonNode a = node.get(field);
		return a instanceof ArrayNode ? (ArrayNode) a : node.putArray(field);
	}

	String newId() {
		byte[] b = new byte[12];
		random.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x));
		}
		return s.toString();
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String enc(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	ObjectNode userById(String userID) {
		for (JsonNode u : data.get("users")) {
			if (u.path("userID").asText().equals(userID)) {
				return (ObjectNode) u;
			}
		}
		return null;
	}

	/** The user of a valid (known, not expired) access token, or null. */
	private ObjectNode userOfAccessToken(String token) {
		String userID = token == null || expiredAccessTokens.contains(token) ? null : accessTokens.get(token);
		return userID == null ? null : userById(userID);
	}

	// ---- sign-in and session ----

	private Object authorize(Call c) {
		String state = newId();
		pendingStates.add(state);
		return ok().put("authorizationURL", base + "/auth/signin?state=" + state)
				.put("state", state)
				.put("logoutURL", base + "/auth/logout");
	}

	private Object signInPage(Call c) {
		String state = c.param("state");
		if (state == null || !pendingStates.contains(state)) {
			return Reply.page(400, "Sign in", "<h1>Unknown sign-in request</h1>");
		}
		return Reply.page(200, "Sign in", "<h1>Sign in</h1><form method=\"post\" action=\"/auth/signin\">"
				+ "<label>User <input type=\"text\" name=\"user\"></label><br>"
				+ "<label>Password <input type=\"password\" name=\"password\"></label><br>"
				+ "<input type=\"hidden\" name=\"state\" value=\"" + esc(state) + "\">"
				+ "<button type=\"submit\">Sign in</button></form>");
	}

	/** Checks user and password; redirects to the app's deep link with a one-time code, or with an error. */
	private Object signIn(Call c) {
		String state = c.param("state");
		if (state == null || !pendingStates.contains(state)) {
			return Reply.redirect("quadavel://login?error=invalid_request&state=" + enc(state));
		}
		for (JsonNode u : data.get("users")) {
			if (u.path("user").asText().equalsIgnoreCase(String.valueOf(c.param("user")))
					&& u.path("password").asText().equals(c.param("password"))) {
				pendingStates.remove(state);
				String code = newId();
				codes.put(code, u.path("userID").asText());
				return Reply.redirect("quadavel://login?code=" + code + "&state=" + enc(state));
			}
		}
		return Reply.redirect("quadavel://login?error=access_denied&state=" + enc(state));
	}

	private Object authcode(Call c) {
		String userID = codes.remove(String.valueOf(c.param("code")));
		if (userID == null) {
			return status("20");
		}
		String access = newId();
		String refresh = newId();
		accessTokens.put(access, userID);
		refreshTokens.put(refresh, userID);
		// the user's first access token is already expired when the data asks for it, so the app must refresh
		if (usersWithTokens.add(userID) && userById(userID).path("expireFirstAccessToken").asBoolean()) {
			expiredAccessTokens.add(access);
		}
		return ok().put("accessToken", access).put("refreshToken", refresh);
	}

	private Object userDetails(Call c) {
		String token = c.headers.getFirst("accessToken");
		if (token != null && expiredAccessTokens.contains(token)) {
			return status("21");
		}
		ObjectNode u = userOfAccessToken(token);
		if (u == null) {
			return status("20");
		}
		if (u.path("restricted").asBoolean()) {
			return status("22");
		}
		return ok().put("userID", u.path("userID").asText()).put("preferredAccountId", u.path("accountId").asText());
	}

	private Object refreshToken(Call c) {
		String userID = refreshTokens.get(String.valueOf(c.headers.getFirst("refreshToken")));
		if (userID == null) {
			return status("20");
		}
		String access = newId();
		accessTokens.put(access, userID);
		return ok().put("accessToken", access);
	}

	/** Opens a session on the user's account; its token is what the app sends in later request bodies. */
	private Object userAccounts(Call c) {
		ObjectNode u = c.body == null ? null : userById(c.field("userId"));
		if (u == null || u.path("restricted").asBoolean() || !u.path("accountId").asText().equals(c.field("preferredAccountId"))) {
			return status("20");
		}
		ObjectNode cust = customer(u.path("accountId").asText());
		String token = newId();
		sessions.put(token, cust.path("customerId").asText());
		ObjectNode r = ok().put("customerID", cust.path("customerId").asText())
				.put("token", token)
				.put("custTypeB2B", cust.path("custTypeB2B").asText())
				.put("isTerminatedUser", cust.path("terminated").asBoolean())
				.put("hasWiFreeSubscription", cust.path("hasWiFreeSubscription").asBoolean())
				.put("contactType", cust.path("contactType").asText());
		r.putObject("accountDetails").put("accountRole", u.path("accountRole").asText()).put("hasAccess", u.path("hasAccess").asBoolean());
		return r;
	}

	/** An id for the account portal page, tied to the signed-in user. */
	private Object storageToken(Call c) {
		ObjectNode u = userOfAccessToken(c.headers.getFirst("accessToken"));
		if (u == null) {
			return status("20");
		}
		String id = newId();
		portalIds.put(id, u.path("userID").asText());
		return ok().put("id", id);
	}

	private Object portalPage(Call c) {
		ObjectNode u = userById(String.valueOf(portalIds.get(c.param("aemId"))));
		if (u == null) {
			return Reply.page(403, "Portal", "<h1>Session expired</h1>");
		}
		return Reply.page(200, "Portal", "<h1>" + esc(c.param("aemPage")) + "</h1><p>" + esc(u.path("user").asText())
				+ ", account " + esc(u.path("accountId").asText("-")) + "</p>");
	}
}
