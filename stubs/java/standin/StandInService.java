/*
 * Stands in for the app's .NET SOAP web service at http://service.example/webservice.asmx (utils/HttpUtil.java)
 * and for the files its replies point at under the same host (images under /files/, pages under /pages/).
 * It listens on 127.0.0.1; the app reaches it through the JVM proxy settings http.proxyHost/http.proxyPort, and
 * for the calls that carry passwords, over HTTPS, through https.proxyHost/https.proxyPort (securePort()): it answers
 * the proxy's CONNECT and serves TLS with its own certificate for service.example (service.p12, password "standin",
 * which its clients take as their trust store). It refuses those calls over plain HTTP.
 * Every answer is computed from its state, seeded fresh from the classpath "/standin/seed.json" at start()/reset().
 * Its methods, parameters and reply fields follow what utils/HttpUtil sends and the screens read of each reply.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Consumer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

public class StandInService {
	static final String HOST = "http://service.example";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final String[] AUDIT = {"", "未审核", "审核通过", "审核未通过"};
	private static final String[] PAY = {"", "已付款", "未付款"};
	private static final String[] DELIVERY = {"", "未发货", "已发货(欠货)", "已发货"};

	private static final Set<String> SECURE = Set.of("Login", "ModifyPassword", "FindPassword", "AddDealers");

	private final HttpServer server;
	private final HttpsServer secure;
	private final ServerSocket tunnel;
	private final Map<String, byte[]> uploads = new LinkedHashMap<>();
	private final Random random = new Random();
	private JsonObject db;
	private JsonArray regions;
	private Map<String, String> params;

	/** A business refusal: answered as resultstutas false with this message. */
	private static class No extends RuntimeException {
		No(String message) {
			super(message);
		}
	}

	private StandInService(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		secure = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
		secure.createContext("/", this::handle);
		tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
	}

	private static SSLContext tls() throws IOException {
		char[] password = "standin".toCharArray();
		try (InputStream in = StandInService.class.getResourceAsStream("/standin/service.p12")) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory f = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			f.init(keys, password);
			SSLContext c = SSLContext.getInstance("TLS");
			c.init(f.getKeyManagers(), null, null);
			return c;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** Answers each CONNECT with a pipe to the HTTPS listener. */
	private void connect() {
		while (true) {
			try {
				Socket client = tunnel.accept();
				Socket target = new Socket(InetAddress.getLoopbackAddress(), secure.getAddress().getPort());
				InputStream in = client.getInputStream();
				for (int c, n = 0; n < 4 && (c = in.read()) >= 0;) // the request, up to its blank line
					n = c == '\r' || c == '\n' ? n + 1 : 0;
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				pipe(client, target);
				pipe(target, client);
			} catch (IOException e) {
				return; // closed by stop()
			}
		}
	}

	private static void pipe(Socket from, Socket to) {
		Thread t = new Thread(() -> {
			try (from) {
				from.getInputStream().transferTo(to.getOutputStream());
				to.shutdownOutput();
			} catch (IOException e) {
				// the other side closed
			}
		});
		t.setDaemon(true);
		t.start();
	}

	public static StandInService start(int port) {
		try {
			StandInService s = new StandInService(port);
			s.reset();
			s.server.start();
			s.secure.start();
			Thread t = new Thread(s::connect);
			t.setDaemon(true);
			t.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The port to use as https.proxyPort. */
	public int securePort() {
		return tunnel.getLocalPort();
	}

	public synchronized void reset() {
		db = (JsonObject) dates(read("seed.json"));
		regions = read("regions.json").getAsJsonArray();
		uploads.clear();
		for (JsonObject o : list("orders"))
			for (JsonObject l : arr(o, "lines"))
				price(l, s(o, "book"));
	}

	public void stop() {
		server.stop(0);
		secure.stop(0);
		try {
			tunnel.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public synchronized JsonObject state() {
		JsonObject s = db.deepCopy();
		JsonArray up = new JsonArray();
		for (String path : uploads.keySet())
			up.add(HOST + path);
		s.add("uploads", up);
		return s;
	}

	/** Changes the live state: a test sets up with it a case that the seed lacks. */
	public synchronized void edit(Consumer<JsonObject> change) {
		change.accept(db);
	}

	public static void main(String[] args) throws InterruptedException {
		StandInService s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("StandInService on 127.0.0.1:" + s.port() + ", use it as HTTP proxy for " + HOST
				+ ", and 127.0.0.1:" + s.securePort() + " as its HTTPS proxy");
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("POST".equals(ex.getRequestMethod()) && path.endsWith(".asmx"))
				soap(ex);
			else
				file(ex, path);
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void soap(HttpExchange ex) throws IOException {
		String method = "";
		Map<String, String> p = new HashMap<>();
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			NodeList body = f.newDocumentBuilder().parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()))
					.getElementsByTagNameNS("*", "Body");
			Element call = body.getLength() > 0 ? firstElement(body.item(0).getFirstChild()) : null;
			if (call != null) {
				method = call.getLocalName();
				for (Element c = firstElement(call.getFirstChild()); c != null; c = firstElement(c.getNextSibling()))
					if (!nil(c) && !c.getTextContent().isEmpty())
						p.put(c.getLocalName(), c.getTextContent());
			}
		} catch (Exception e) {
			fault(ex, "Bad request: " + e);
			return;
		}
		if (SECURE.contains(method) && !(ex instanceof HttpsExchange)) {
			fault(ex, "HTTPS required for " + method);
			return;
		}
		JsonObject reply;
		synchronized (this) {
			params = p;
			reply = call(method);
		}
		if (reply == null) {
			fault(ex, "Unknown method " + method);
			return;
		}
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
				+ "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + esc(reply.toString())
				+ "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
		send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static Element firstElement(Node n) {
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE)
			n = n.getNextSibling();
		return (Element) n;
	}

	private static boolean nil(Element e) {
		NamedNodeMap a = e.getAttributes();
		for (int i = 0; i < a.getLength(); i++) {
			String name = a.item(i).getLocalName() == null ? a.item(i).getNodeName() : a.item(i).getLocalName();
			if ((name.equals("nil") || name.equals("null")) && a.item(i).getNodeValue().equals("true"))
				return true;
		}
		return false;
	}

	private void fault(HttpExchange ex, String text) throws IOException {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + esc(text)
				+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
		send(ex, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private void file(HttpExchange ex, String path) throws IOException {
		byte[] b;
		String type;
		synchronized (this) {
			b = uploads.get(path);
			type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
			if (b == null && path.startsWith("/pages/")) {
				String html = page(path);
				b = html == null ? null : html.getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			}
		}
		if (b == null && path.startsWith("/files/")) {
			try (InputStream in = StandInService.class.getResourceAsStream("/standin" + path)) {
				b = in == null ? null : in.readAllBytes();
			}
			if (path.endsWith(".apk"))
				type = "application/vnd.android.package-archive";
		}
		if (b == null)
			send(ex, 404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
		else
			send(ex, 200, type, b);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The HTML pages the replies point at, made from the state. */
	private String page(String path) {
		String[] a = path.replace(".html", "").split("/");
		String key = a[a.length - 1];
		if (path.startsWith("/pages/product/"))
			for (String book : new String[] {"cosmetics", "food"}) {
				JsonObject pr = product(book, key);
				if (pr != null)
					return html(s(pr, "productName"), "单价：￥" + s(pr, "price"), "/files/product.png");
			}
		if (path.startsWith("/pages/terms/") && terms().has(key))
			return html(s(terms().getAsJsonObject(key), "title"), s(terms().getAsJsonObject(key), "content"), null);
		if (path.startsWith("/pages/huodong/"))
			for (JsonObject h : list("activities"))
				if (s(h, "id").equals(key))
					return html(s(h, "title"), s(h, "text") + "\n活动时间：" + s(h, "starttime") + " -- " + s(h, "endtime")
							+ "\n需要完成业绩：￥" + s(h, "yeji"), s(h, "pic")).replace("</body>", "<p>联系电话：<a href=\"tel:"
							+ s(config(), "contactTel") + "\">" + s(config(), "contactTel") + "</a></p></body>");
		if (path.equals("/pages/banner.html"))
			return html(s(config(), "bannerTitle"), s(config(), "bannerText"), s(config(), "banner"));
		return null;
	}

	private static String html(String title, String text, String img) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>" + esc(title)
				+ "</h3><p>" + esc(text).replace("\n", "<br>") + "</p>" + (img == null ? "" : "<img src=\"" + url(img) + "\">")
				+ "</body></html>";
	}

	// ---------------------------------------------------------------- SOAP methods

	private JsonObject call(String m) {
		String book = m.startsWith("Food") ? "food" : "cosmetics";
		try {
			switch (m) {
			case "Login": return login();
			case "Dealers": return dealers();
			case "DealersNumber": return dealersNumber();
			case "AccessToaAddress": return address();
			case "ModifyPassword": return modifyPassword();
			case "myMessageListnew": return messages();
			case "ProductCategories": case "FoodProductCategories": return categories(book);
			case "ProductList": case "FoodProductList": return products(book);
			case "submitorder": case "FoodSubmitorder": return submitOrder(book);
			case "AddDealers": return addDealers();
			case "orderManagera": case "FoodOrderManager": return orders(book);
			case "uploadCredentials": case "FoodUploadCredentials": return upload(book);
			case "deleteOrder": case "FoodDeleteOrder": return deleteOrder(book);
			case "goodDetail": case "FoodGoodDetail": return goods(book);
			case "DeliveryRecord": case "FoodDeliveryRecord": return orderHeader(book);
			case "PerformanceStatistics": case "FoodPerformanceStatistics": return performance(book);
			case "getjid": return jid();
			case "VerificationCode": return verificationCode();
			case "FindPassword": return findPassword();
			case "reflogin": return refLogin();
			case "PlatformTerms": return platformTerms();
			case "DealersList": return dealersList();
			case "DistributionProducts": case "FoodDistributionProducts": return distributed(book);
			case "DeliveryRecords": case "FoodDeliveryRecords": return shipments(book);
			case "DeliveryDetail": case "FoodDeliveryDetail": return shipment(book);
			case "LoginImg": return ok("", row("img", url(s(config(), "loginImg")), "url", url(s(config(), "loginImg")),
					"imgUrl", url(s(config(), "bannerLink"))));
			case "SubmitMessage": return submitMessage();
			case "HuodongList": return activities();
			case "HuodongDetail": return activity();
			case "JoinHuodong": return join();
			case "JXSjoinlist": return joinList();
			default: return null;
			}
		} catch (No e) {
			return reply(false, e.getMessage(), new JsonObject());
		}
	}

	private JsonObject login() {
		JsonObject a = null;
		for (JsonObject x : list("accounts"))
			if (!p("account").isEmpty() && (p("account").equals(s(x, "tel")) || p("account").equals(s(x, "number"))))
				a = x;
		check(a != null && s(a, "password").equals(p("password")), "账号或密码错误");
		check(s(a, "state").equals("1"), "账号已被屏蔽");
		return ok("登录成功", row("userid", s(a, "id"), "name", s(a, "trueName"), "tel", s(a, "tel"), "role", s(a, "role"),
				"type", s(a, "role"), "number", s(a, "number"), "nickName", nick(a), "avatar", avatar(a)));
	}

	private JsonObject refLogin() {
		JsonObject a = account(p("userid"));
		check(a != null && (p("role").isEmpty() || p("role").equals(s(a, "role"))), "用户不存在");
		check(s(a, "state").equals("1"), "账号已被屏蔽");
		Set<String> scope = scope(a);
		LocalDate from = LocalDate.now().withDayOfMonth(1);
		BigDecimal c = BigDecimal.ZERO.setScale(2), f = c;
		for (JsonObject o : list("orders"))
			if (scope.contains(s(o, "dealerId")) && s(o, "audit").equals("2") && within(s(o, "time"), from, LocalDate.now())) {
				if (s(o, "book").equals("food"))
					f = f.add(money(o));
				else
					c = c.add(money(o));
			}
		String unread = "0";
		for (JsonObject m : list("messages"))
			if (s(m, "to").equals(s(a, "id")) && s(m, "read").equals("0"))
				unread = "1";
		return ok("", row("img", url(s(config(), "banner")), "avatar", avatar(a), "name", s(a, "trueName"),
				"performance", c.toPlainString(), "foodPerformance", f.toPlainString(), "nickName", nick(a),
				"imgUrl", url(s(config(), "bannerLink")), "managerUrl", HOST + "/pages/terms/1.html",
				"dealersUrl", HOST + "/pages/terms/0.html", "isweidu", unread));
	}

	private JsonObject modifyPassword() {
		JsonObject a = account(p("userid"));
		check(a != null && (p("leixing").isEmpty() || p("leixing").equals(s(a, "role"))), "用户不存在");
		check(s(a, "password").equals(p("oldPassword")), "原密码错误");
		check(!p("newPassword").isEmpty(), "请输入新密码");
		a.addProperty("password", p("newPassword"));
		return ok("修改成功", new JsonObject());
	}

	private JsonObject verificationCode() {
		check(byTel(p("tel")) != null, "该手机号未注册");
		String code = String.format("%06d", random.nextInt(1000000));
		db.getAsJsonObject("codes").add(p("tel"), row("code", code, "time", LocalDateTime.now().format(TIME)));
		System.out.println("StandInService: verification code for " + p("tel") + " is " + code);
		return ok("验证码已发送", new JsonObject());
	}

	private JsonObject findPassword() {
		JsonObject c = db.getAsJsonObject("codes").getAsJsonObject(p("tel"));
		check(c != null && s(c, "code").equals(p("code"))
				&& LocalDateTime.parse(s(c, "time"), TIME).plusMinutes(10).isAfter(LocalDateTime.now()), "验证码错误或已过期");
		check(!p("newpassword").isEmpty(), "请输入新密码");
		JsonObject a = byTel(p("tel"));
		check(a != null, "该手机号未注册");
		a.addProperty("password", p("newpassword"));
		db.getAsJsonObject("codes").remove(p("tel"));
		return ok("密码已重置", new JsonObject());
	}

	private JsonObject platformTerms() {
		check(terms().has(p("type")), "参数错误");
		return ok("", row("content", s(terms().getAsJsonObject(p("type")), "content")));
	}

	private JsonObject messages() {
		// The meaning of "type" is unknown (probably the role); all of the user's messages are listed.
		JsonObject a = account(p("userid"));
		check(a != null, "用户不存在");
		LocalDate from = day(p("startTime")), to = day(p("endTime"));
		List<JsonObject> hits = new ArrayList<>();
		for (JsonObject m : list("messages"))
			if (s(m, "to").equals(s(a, "id")) && within(s(m, "time"), from, to))
				hits.add(m);
		hits.sort(Comparator.comparing((JsonObject m) -> s(m, "time")).thenComparing(m -> n(s(m, "id"))).reversed());
		int size = num("pagesize", 10);
		JsonArray rows = new JsonArray();
		for (JsonObject m : page(hits, size)) {
			rows.add(row("id", s(m, "id"), "title", s(m, "title"), "content", s(m, "content"), "time", s(m, "time"),
					"type", s(m, "type"), "isread", s(m, "read")));
			m.addProperty("read", "1");
		}
		return ok("", with(row("pagesize", "" + size, "number", "" + hits.size()), "dataArray", rows));
	}

	private JsonObject submitMessage() {
		check(account(p("userid")) != null, "用户不存在");
		check(!p("message").trim().isEmpty(), "请输入反馈内容");
		JsonArray fb = db.getAsJsonArray("feedback");
		fb.add(row("id", "" + (fb.size() + 1), "userid", p("userid"), "message", p("message"), "time", LocalDateTime.now().format(TIME)));
		return ok("提交成功", new JsonObject());
	}

	// ---------------------------------------------------------------- dealers

	private JsonObject dealers() {
		JsonObject m = manager(p("userid"));
		boolean managers = p("type").equals("1");
		check(managers || p("type").equals("0"), "参数错误");
		LocalDate from = day(p("startTime")), to = day(p("endTime"));
		List<JsonObject> hits = new ArrayList<>();
		for (JsonObject a : list("accounts"))
			if (s(a, managers ? "parentId" : "managerId").equals(s(m, "id")) && s(a, "role").equals(managers ? "1" : "0")
					&& s(a, "number").contains(p("number")) && s(a, "trueName").contains(p("name")) && within(s(a, "created"), from, to))
				hits.add(a);
		hits.sort(Comparator.comparing((JsonObject a) -> s(a, "created")).thenComparing(a -> n(s(a, "id"))).reversed());
		JsonArray rows = new JsonArray();
		for (JsonObject a : page(hits, 10)) {
			JsonObject r = row("ID", s(a, "id"), "number", s(a, "number"), "trueName", s(a, "trueName"), "tel", s(a, "tel"),
					"birthday", s(a, "birthday"), "state", s(a, "state").equals("1") ? "正常" : "屏蔽");
			if (managers) {
				for (String k : new String[] {"dixin", "ticheng", "kahao", "kaihuhang", "chikaren"})
					r.addProperty(k, s(a, k));
				r.addProperty("pass", s(a, "password"));
			} else {
				String[] names = regionNames(s(a, "provinceId"), s(a, "cityId"), s(a, "areaId"));
				JsonObject boss = account(s(a, "managerId"));
				r = merge(r, row("address", s(a, "address"), "password", s(a, "password"), "managerName", s(boss, "trueName"),
						"manageId", s(a, "managerId"), "certificateType", s(a, "certificateType"),
						"certificateNumber", s(a, "certificateNumber"), "province", names[0], "provinceId", s(a, "provinceId"),
						"city", names[1], "cityId", s(a, "cityId"), "area", names[2], "areaId", s(a, "areaId"), "QQ", s(a, "QQ"),
						"WeChat", s(a, "WeChat"), "email", s(a, "email"), "sex", s(a, "sex"),
						"cardImg", url(s(a, "cardImg")), "businessLicenseImg", url(s(a, "businessLicenseImg"))));
			}
			rows.add(r);
		}
		return ok("", with(row("pagesize", "10", "number", "" + hits.size()), "dataArray", rows));
	}

	private JsonObject dealersNumber() {
		manager(p("userid"));
		int max = 100000;
		for (JsonObject a : list("accounts"))
			if (s(a, "role").equals("0"))
				max = Math.max(max, n(s(a, "number")));
		return ok("", row("number", "" + (max + 1)));
	}

	private JsonObject address() {
		JsonArray ps = new JsonArray();
		for (JsonElement pe : regions) {
			JsonObject pr = pe.getAsJsonObject(), po = row("provinceId", s(pr, "id"), "provinceName", s(pr, "name"));
			JsonArray cs = new JsonArray();
			for (JsonObject ci : arr(pr, "cities")) {
				JsonObject co = row("cityId", s(ci, "id"), "cityName", s(ci, "name"));
				JsonArray as = new JsonArray();
				for (JsonObject ar : arr(ci, "areas"))
					as.add(row("areaId", s(ar, "id"), "areaName", s(ar, "name")));
				co.add("areaArray", as);
				cs.add(co);
			}
			po.add("cityArray", cs);
			ps.add(po);
		}
		return ok("", with(new JsonObject(), "provinceArray", ps));
	}

	private JsonObject addDealers() {
		JsonObject m = manager(p("manageId"));
		for (String k : new String[] {"number", "password", "trueName", "tel"})
			check(!p(k).isEmpty(), "请填写完整的经销商资料");
		JsonObject d = null;
		if (!p("jid").isEmpty()) {
			d = account(p("jid"));
			check(d != null && dealersOf(s(m, "id"), true).contains(d), "经销商不存在");
		}
		for (JsonObject a : list("accounts")) {
			check(a == d || !s(a, "number").equals(p("number")), "该编号已被使用");
			check(a == d || !s(a, "tel").equals(p("tel")), "该手机号已被使用");
		}
		String card = p("cardImg").isEmpty() ? null : store(p("cardImg"));
		String licence = p("businessLicenseImg").isEmpty() ? null : store(p("businessLicenseImg"));
		if (d == null) {
			int id = 0;
			for (JsonObject a : list("accounts"))
				id = Math.max(id, n(s(a, "id")));
			d = row("id", "" + (id + 1), "role", "0", "managerId", s(m, "id"), "created", LocalDate.now().toString(),
					"cardImg", "", "businessLicenseImg", "");
			db.getAsJsonArray("accounts").add(d);
		}
		for (String k : new String[] {"number", "password", "trueName", "certificateType", "certificateNumber", "provinceId",
				"cityId", "areaId", "tel", "QQ", "WeChat", "email", "birthday", "sex"})
			d.addProperty(k, p(k));
		d.addProperty("nickName", p("trueName"));
		d.addProperty("address", p("shippingAddress"));
		d.addProperty("state", p("state").equals("2") ? "2" : "1");
		if (card != null)
			d.addProperty("cardImg", card);
		if (licence != null)
			d.addProperty("businessLicenseImg", licence);
		return ok(p("jid").isEmpty() ? "添加成功" : "保存成功", row("ID", s(d, "id")));
	}

	private JsonObject dealersList() {
		JsonArray rows = new JsonArray();
		for (JsonObject d : dealersOf(s(manager(p("userid")), "id"), true))
			if (s(d, "state").equals("1"))
				rows.add(row("ID", s(d, "id"), "number", s(d, "number"), "name", s(d, "trueName")));
		return ok("", with(new JsonObject(), "dataArray", rows));
	}

	private JsonObject jid() {
		JsonObject m = manager(p("userid"));
		check(!p("bianhao").isEmpty() || !p("name").isEmpty(), "请输入经销商编号或姓名");
		for (JsonObject d : dealersOf(s(m, "id"), true))
			if (s(d, "state").equals("1") && (p("bianhao").isEmpty() || p("bianhao").equals(s(d, "number")))
					&& (p("name").isEmpty() || p("name").equals(s(d, "trueName"))))
				return ok("", row("jid", s(d, "id")));
		throw new No("未找到该经销商");
	}

	// ---------------------------------------------------------------- catalogue and orders

	private JsonObject categories(String book) {
		JsonArray rows = new JsonArray();
		for (JsonObject c : arr(catalogue(book), "categories"))
			for (JsonObject pr : arr(catalogue(book), "products"))
				if (s(pr, "gateId").equals(s(c, "gateId"))) {
					rows.add(row("gateId", s(c, "gateId"), "gateName", s(c, "gateName")));
					break;
				}
		return ok("", with(new JsonObject(), "dataArray", rows));
	}

	private JsonObject products(String book) {
		List<JsonObject> hits = new ArrayList<>();
		for (JsonObject pr : arr(catalogue(book), "products"))
			if ((p("gateId").isEmpty() || p("gateId").equals(s(pr, "gateId"))) && s(pr, "productName").contains(p("productName")))
				hits.add(pr);
		JsonArray rows = new JsonArray();
		for (JsonObject pr : page(hits, num("pagesize", 30)))
			rows.add(row("proid", s(pr, "proid"), "productName", s(pr, "productName"), "price", s(pr, "price"),
					"url", productUrl(s(pr, "proid"))));
		return ok("", with(new JsonObject(), "dataArray", rows));
	}

	private JsonObject submitOrder(String book) {
		JsonArray lines = new JsonArray();
		try {
			for (JsonElement e : JsonParser.parseString(p("productlist")).getAsJsonArray()) {
				JsonObject in = e.getAsJsonObject();
				int qty = Integer.parseInt(s(in, "sums").trim());
				check(qty > 0, "商品数量错误");
				check(product(book, s(in, "proid")) != null, "商品不存在：" + s(in, "proid"));
				JsonObject l = new JsonObject();
				l.addProperty("proid", s(in, "proid"));
				l.addProperty("qty", qty);
				lines.add(price(l, book));
			}
		} catch (RuntimeException e) {
			if (e instanceof No)
				throw e;
			throw new No("商品列表格式错误");
		}
		check(lines.size() > 0, "请选择商品");
		JsonObject o;
		if (p("orderid").isEmpty()) {
			JsonObject d = account(p("userid"));
			check(d != null && s(d, "role").equals("0"), "经销商不存在");
			check(s(d, "state").equals("1"), "该经销商已被屏蔽");
			JsonObject seq = db.getAsJsonObject("orderSeq");
			int next = seq.get(book).getAsInt() + 1;
			seq.addProperty(book, next);
			o = row("book", book, "orderNumber", String.format("%s%05d", book.equals("food") ? "F" : "C", next),
					"dealerId", s(d, "id"), "time", LocalDateTime.now().format(TIME), "pay", "2", "audit", "1", "trading", "");
			o.add("ships", new JsonArray());
			db.getAsJsonArray("orders").add(o);
		} else {
			o = order(book, p("orderid"));
			check(open(o), "订单已审核，不能修改");
			o.addProperty("pay", "2");
			o.addProperty("audit", "1");
			o.addProperty("trading", "");
		}
		o.add("lines", lines);
		o.addProperty("note", p("beizhu"));
		return ok("提交成功", row("orderNumber", s(o, "orderNumber"), "money", money(o).toPlainString()));
	}

	private JsonObject orders(String book) {
		JsonObject u = account(p("userid"));
		check(u != null && (p("role").isEmpty() || p("role").equals(s(u, "role"))), "参数错误");
		Set<String> scope = scope(u);
		LocalDate from = day(p("startTime")), to = day(p("endTime"));
		List<JsonObject> hits = new ArrayList<>();
		BigDecimal total = BigDecimal.ZERO.setScale(2);
		for (JsonObject o : list("orders")) {
			JsonObject d = account(s(o, "dealerId"));
			if (s(o, "book").equals(book) && scope.contains(s(o, "dealerId")) && within(s(o, "time"), from, to)
					&& s(d, "number").contains(p("number")) && s(d, "trueName").contains(p("name"))
					&& any("paymentState", s(o, "pay")) && any("auditState", s(o, "audit")) && any("deliveryState", "" + delivery(o))) {
				hits.add(o);
				total = total.add(money(o));
			}
		}
		hits.sort(Comparator.comparing((JsonObject o) -> s(o, "time")).thenComparing(o -> s(o, "orderNumber")).reversed());
		JsonArray rows = new JsonArray();
		for (JsonObject o : page(hits, num("pagesize", 10))) {
			int x = shown(o);
			String flag = open(o) ? "1" : "0";
			String state = x == 1 ? "未付款" : x == 5 ? "审核未通过" : x == 2 ? (s(o, "audit").equals("1") ? "待审核" : "待发货") : DELIVERY[x - 1];
			rows.add(row("orderNumber", s(o, "orderNumber"), "name", s(account(s(o, "dealerId")), "trueName"),
					"money", money(o).toPlainString(), "auditState", AUDIT[n(s(o, "audit"))], "state", state, "time", s(o, "time"),
					"isdelete", flag, "isupdate", flag, "isupload", flag, "isDistribution", x == 4 ? "1" : "0", "isxianshi", "" + x));
		}
		return ok("", with(row("orderNumber", "" + hits.size(), "orderTotal", total.toPlainString()), "dataArray", rows));
	}

	private JsonObject upload(String book) {
		JsonObject o = order(book, p("orderNumber"));
		check(mayTouch(p("userid"), o), "无权操作该订单");
		check(open(o), "该订单已上传凭证，不能重复上传");
		check(!p("uploadImg").isEmpty(), "请选择支付凭证");
		o.addProperty("trading", store(p("uploadImg")));
		o.addProperty("pay", "1");
		o.addProperty("audit", "1");
		return ok("上传成功", row("trading", url(s(o, "trading"))));
	}

	private JsonObject deleteOrder(String book) {
		JsonObject o = order(book, p("orderNumber"));
		check(mayTouch(p("userid"), o), "无权操作该订单");
		check(open(o), "订单已付款，不能删除");
		db.getAsJsonArray("orders").remove(o);
		return ok("删除成功", new JsonObject());
	}

	private JsonObject goods(String book) {
		JsonObject o = order(book, p("orderNumber"));
		JsonArray rows = new JsonArray();
		for (JsonObject l : arr(o, "lines"))
			rows.add(row("pid", s(l, "proid"), "productName", s(l, "productName"), "price", s(l, "price"), "number", s(l, "qty"),
					"oweGoods", "" + (n(s(l, "qty")) - shipped(o, s(l, "proid"))), "url", productUrl(s(l, "proid"))));
		return ok("", with(new JsonObject(), "dataArray", rows));
	}

	private JsonObject orderHeader(String book) {
		JsonObject o = order(book, p("orderNumber"));
		JsonObject d = account(s(o, "dealerId"));
		List<JsonObject> ships = arr(o, "ships");
		JsonObject last = ships.isEmpty() ? new JsonObject() : ships.get(ships.size() - 1);
		String[] names = regionNames(s(d, "provinceId"), s(d, "cityId"), s(d, "areaId"));
		return ok("", row("orderNumber", s(o, "orderNumber"), "time", ships.isEmpty() ? s(o, "time") : s(last, "time"),
				"dealersNumber", s(d, "number"), "dealersName", s(d, "trueName"), "manageName", s(account(s(d, "managerId")), "trueName"),
				"orderMoney", money(o).toPlainString(), "tel", s(d, "tel"), "address", names[0] + names[1] + names[2] + s(d, "address"),
				"courierNumber", s(last, "kuaidihao"), "courierCompany", s(last, "kuaidicom"), "note", s(o, "note"),
				"payStateDes", PAY[n(s(o, "pay"))], "auditStateDes", AUDIT[n(s(o, "audit"))], "deliveryStateDes", DELIVERY[delivery(o)],
				"trading", url(s(o, "trading"))));
	}

	private JsonObject distributed(String book) {
		JsonObject o = order(book, p("orderNumber"));
		check(mayTouch(p("userid"), o), "无权查看该订单");
		JsonArray rows = new JsonArray();
		for (JsonObject l : arr(o, "lines")) {
			int q = shipped(o, s(l, "proid"));
			if (q > 0)
				rows.add(row("productName", s(l, "productName"), "price", s(l, "price"), "number", "" + q,
						"totalprice", new BigDecimal(s(l, "price")).multiply(BigDecimal.valueOf(q)).setScale(2).toPlainString(),
						"url", productUrl(s(l, "proid"))));
		}
		return ok("", with(new JsonObject(), "dataArray", withoutEmpty(rows)));
	}

	private JsonObject shipments(String book) {
		JsonObject o = order(book, p("orderNumber"));
		JsonArray rows = new JsonArray();
		for (JsonObject sh : arr(o, "ships"))
			rows.add(row("jiluid", s(sh, "jiluid"), "orderNumber", s(o, "orderNumber"), "deliveryTime", s(sh, "time"),
					"shipper", s(sh, "shipper"), "consignee", s(sh, "consignee"), "kuaidihao", s(sh, "kuaidihao"),
					"kuaidicom", s(sh, "kuaidicom")));
		return ok("", with(new JsonObject(), "dataArray", withoutEmpty(rows)));
	}

	private JsonObject shipment(String book) {
		JsonObject o = order(book, p("orderNumber"));
		for (JsonObject sh : arr(o, "ships"))
			if (s(sh, "jiluid").equals(p("jiluid"))) {
				JsonArray rows = new JsonArray();
				for (JsonObject sl : arr(sh, "lines"))
					for (JsonObject l : arr(o, "lines"))
						if (s(l, "proid").equals(s(sl, "proid")))
							rows.add(row("productName", s(l, "productName"), "price", s(l, "price"), "number", s(sl, "qty"),
									"deliveryGoods", new BigDecimal(s(l, "price")).multiply(new BigDecimal(s(sl, "qty"))).setScale(2).toPlainString(),
									"url", productUrl(s(l, "proid"))));
				return ok("", with(new JsonObject(), "dataArray", withoutEmpty(rows)));
			}
		throw new No("记录不存在");
	}

	private JsonObject performance(String book) {
		JsonObject m = manager(p("userid"));
		LocalDate from = day(p("startTime")), to = day(p("endTime"));
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject d : dealersOf(s(m, "id"), true)) {
			BigDecimal sum = BigDecimal.ZERO.setScale(2);
			for (JsonObject o : list("orders"))
				if (s(o, "book").equals(book) && s(o, "dealerId").equals(s(d, "id")) && s(o, "audit").equals("2")
						&& within(s(o, "time"), from, to))
					sum = sum.add(money(o));
			rows.add(row("name", s(d, "trueName"), "money", sum.toPlainString(), "number", s(d, "number")));
		}
		rows.sort(Comparator.comparing((JsonObject r) -> new BigDecimal(s(r, "money"))).reversed().thenComparing(r -> s(r, "number")));
		JsonArray out = new JsonArray();
		for (JsonObject r : page(rows, num("pagesize", 10)))
			out.add(r);
		return ok("", with(new JsonObject(), "dataArray", out));
	}

	// ---------------------------------------------------------------- activities

	private JsonObject activities() {
		check(account(p("userid")) != null, "用户不存在");
		List<JsonObject> acts = list("activities");
		acts.sort(Comparator.comparing((JsonObject h) -> s(h, "starttime")).reversed());
		JsonArray rows = new JsonArray();
		for (JsonObject h : acts)
			rows.add(row("id", s(h, "id"), "title", s(h, "title"), "content", HOST + "/pages/huodong/" + s(h, "id") + ".html",
					"pic", url(s(h, "pic")), "starttime", s(h, "starttime"), "endtime", s(h, "endtime"), "status", ended(h) ? "2" : "1",
					"yeji", s(h, "yeji"), "isjoin", joined(p("userid"), h) ? "1" : "0"));
		return ok("", with(new JsonObject(), "listdata", rows));
	}

	private JsonObject activity() {
		check(account(p("userid")) != null, "用户不存在");
		JsonObject h = findActivity(p("id"));
		boolean joined = joined(p("userid"), h);
		String[] pr = joined ? progress(p("userid"), h) : new String[] {"0.00", "0", "0"};
		return ok("", row("title", s(h, "title"), "yeji", s(h, "yeji"), "starttime", s(h, "starttime"), "endtime", s(h, "endtime"),
				"status", ended(h) ? "2" : joined ? "1" : "0", "content", HOST + "/pages/huodong/" + s(h, "id") + ".html",
				"yiwanchengyeji", pr[0], "baifenbi", pr[1], "iswancheng", pr[2]));
	}

	private JsonObject join() {
		JsonObject d = account(p("userid"));
		check(d != null && s(d, "role").equals("0"), "只有经销商可以参加活动");
		JsonObject h = findActivity(p("id"));
		check(!ended(h), "活动已结束");
		check(!joined(s(d, "id"), h), "您已参加该活动");
		db.getAsJsonArray("joins").add(row("activityId", s(h, "id"), "dealerId", s(d, "id"), "time", LocalDateTime.now().format(TIME)));
		return ok("参加成功", new JsonObject());
	}

	private JsonObject joinList() {
		JsonObject m = manager(p("userid"));
		List<JsonObject> dealers = dealersOf(s(m, "id"), true);
		List<JsonObject[]> hits = new ArrayList<>();
		for (JsonObject j : list("joins")) {
			JsonObject d = account(s(j, "dealerId")), h = findActivity(s(j, "activityId"));
			String status = ended(h) ? "2" : "1";
			if (dealers.contains(d) && (p("status").isEmpty() || p("status").equals("0") || p("status").equals(status)))
				hits.add(new JsonObject[] {d, h});
		}
		hits.sort(Comparator.comparing((JsonObject[] x) -> s(x[1], "starttime")).reversed().thenComparing(x -> s(x[0], "number")));
		JsonArray rows = new JsonArray();
		int from = num("pageindex", 0) * 10;
		for (int i = from; i < Math.min(from + 10, hits.size()); i++) {
			JsonObject d = hits.get(i)[0], h = hits.get(i)[1];
			String[] pr = progress(s(d, "id"), h);
			rows.add(row("name", s(d, "trueName"), "title", s(h, "title"), "starttime", s(h, "starttime"), "endtime", s(h, "endtime"),
					"status", ended(h) ? "2" : "1", "yeji", s(h, "yeji"), "yiwanchengyeji", pr[0], "baifenbi", pr[1]));
		}
		return ok("", with(new JsonObject(), "list", rows));
	}

	private JsonObject findActivity(String id) {
		for (JsonObject h : list("activities"))
			if (s(h, "id").equals(id))
				return h;
		throw new No("活动不存在");
	}

	private boolean joined(String dealerId, JsonObject h) {
		for (JsonObject j : list("joins"))
			if (s(j, "dealerId").equals(dealerId) && s(j, "activityId").equals(s(h, "id")))
				return true;
		return false;
	}

	private static boolean ended(JsonObject h) {
		return LocalDate.now().isAfter(LocalDate.parse(s(h, "endtime")));
	}

	/** {achieved, integer percent capped at 100, "1" if done}: approved orders of both books inside the activity period. */
	private String[] progress(String dealerId, JsonObject h) {
		BigDecimal got = BigDecimal.ZERO.setScale(2), target = new BigDecimal(s(h, "yeji"));
		for (JsonObject o : list("orders"))
			if (s(o, "dealerId").equals(dealerId) && s(o, "audit").equals("2")
					&& within(s(o, "time"), LocalDate.parse(s(h, "starttime")), LocalDate.parse(s(h, "endtime"))))
				got = got.add(money(o));
		int pct = target.signum() == 0 ? 0
				: got.multiply(BigDecimal.valueOf(100)).divide(target, 0, RoundingMode.FLOOR).min(BigDecimal.valueOf(100)).intValue();
		return new String[] {got.toPlainString(), "" + pct, got.compareTo(target) >= 0 ? "1" : "0"};
	}

	// ---------------------------------------------------------------- state helpers

	private JsonObject config() {
		return db.getAsJsonObject("config");
	}

	private JsonObject terms() {
		return db.getAsJsonObject("terms");
	}

	private JsonObject catalogue(String book) {
		return db.getAsJsonObject("catalogues").getAsJsonObject(book);
	}

	private JsonObject product(String book, String proid) {
		for (JsonObject pr : arr(catalogue(book), "products"))
			if (s(pr, "proid").equals(proid))
				return pr;
		return null;
	}

	/** Fills an order line with the product's name and current price (the snapshot kept by the order). */
	private JsonObject price(JsonObject line, String book) {
		JsonObject pr = product(book, s(line, "proid"));
		line.addProperty("productName", s(pr, "productName"));
		line.addProperty("price", s(pr, "price"));
		return line;
	}

	private static String productUrl(String proid) {
		return HOST + "/pages/product/" + proid + ".html";
	}

	private JsonObject account(String id) {
		for (JsonObject a : list("accounts"))
			if (s(a, "id").equals(id))
				return a;
		return null;
	}

	private JsonObject byTel(String tel) {
		for (JsonObject a : list("accounts"))
			if (!tel.isEmpty() && s(a, "tel").equals(tel))
				return a;
		return null;
	}

	private JsonObject manager(String id) {
		JsonObject a = account(id);
		check(a != null && s(a, "role").equals("1"), "参数错误");
		return a;
	}

	/** The dealers of a manager: its own, and with all=true also those of the managers below it. */
	private List<JsonObject> dealersOf(String managerId, boolean all) {
		Set<String> team = new HashSet<>();
		team.add(managerId);
		for (boolean grew = all; grew; ) {
			grew = false;
			for (JsonObject a : list("accounts"))
				if (s(a, "role").equals("1") && team.contains(s(a, "parentId")))
					grew |= team.add(s(a, "id"));
		}
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject a : list("accounts"))
			if (s(a, "role").equals("0") && team.contains(s(a, "managerId")))
				out.add(a);
		return out;
	}

	/** Dealer ids whose orders an account sees: a dealer its own, a manager all dealers below it. */
	private Set<String> scope(JsonObject a) {
		Set<String> ids = new HashSet<>();
		if (s(a, "role").equals("0"))
			ids.add(s(a, "id"));
		else
			for (JsonObject d : dealersOf(s(a, "id"), true))
				ids.add(s(d, "id"));
		return ids;
	}

	/** The order's dealer or any manager above that dealer. */
	private boolean mayTouch(String userid, JsonObject o) {
		JsonObject d = account(s(o, "dealerId"));
		if (s(d, "id").equals(userid))
			return true;
		for (JsonObject m = account(s(d, "managerId")); m != null; m = account(s(m, "parentId")))
			if (s(m, "id").equals(userid))
				return true;
		return false;
	}

	private JsonObject order(String book, String number) {
		for (JsonObject o : list("orders"))
			if (s(o, "book").equals(book) && s(o, "orderNumber").equals(number))
				return o;
		throw new No("订单不存在");
	}

	private static int shipped(JsonObject o, String proid) {
		int q = 0;
		for (JsonObject sh : arr(o, "ships"))
			for (JsonObject l : arr(sh, "lines"))
				if (s(l, "proid").equals(proid))
					q += n(s(l, "qty"));
		return q;
	}

	/** Delivery state: 1 未发货, 2 已发货(欠货), 3 已发货. */
	private static int delivery(JsonObject o) {
		int ordered = 0, sent = 0;
		for (JsonObject l : arr(o, "lines")) {
			ordered += n(s(l, "qty"));
			sent += Math.min(n(s(l, "qty")), shipped(o, s(l, "proid")));
		}
		return sent == 0 ? 1 : sent < ordered ? 2 : 3;
	}

	/** isxianshi, the action set of an order row (read by OrderAdapter). */
	private static int shown(JsonObject o) {
		if (s(o, "audit").equals("3"))
			return 5;
		if (s(o, "pay").equals("2"))
			return 1;
		if (s(o, "audit").equals("1"))
			return 2;
		return delivery(o) + 1;
	}

	/** Whether the order may still be modified, deleted or given a voucher. */
	private static boolean open(JsonObject o) {
		return shown(o) == 1 || shown(o) == 5;
	}

	private static BigDecimal money(JsonObject o) {
		BigDecimal sum = BigDecimal.ZERO.setScale(2);
		for (JsonObject l : arr(o, "lines"))
			sum = sum.add(new BigDecimal(s(l, "price")).multiply(new BigDecimal(s(l, "qty"))));
		return sum.setScale(2, RoundingMode.HALF_UP);
	}

	private String[] regionNames(String p, String c, String a) {
		String[] names = {"", "", ""};
		for (JsonElement pe : regions)
			if (s(pe.getAsJsonObject(), "id").equals(p)) {
				names[0] = s(pe.getAsJsonObject(), "name");
				for (JsonObject ci : arr(pe.getAsJsonObject(), "cities"))
					if (s(ci, "id").equals(c)) {
						names[1] = s(ci, "name");
						for (JsonObject ar : arr(ci, "areas"))
							if (s(ar, "id").equals(a))
								names[2] = s(ar, "name");
					}
			}
		return names;
	}

	private String avatar(JsonObject a) {
		return url(s(a, "avatar").isEmpty() ? s(config(), "avatar") : s(a, "avatar"));
	}

	private static String nick(JsonObject a) {
		return s(a, "nickName").isEmpty() ? s(a, "trueName") : s(a, "nickName");
	}

	/** Stores a Base64 image (line breaks and a data: prefix allowed) and returns its path. */
	private String store(String base64) {
		byte[] b;
		try {
			b = Base64.getDecoder().decode(base64.replaceFirst("^data:[^,]*,", "").replaceAll("\\s", "").replace('-', '+').replace('_', '/'));
		} catch (IllegalArgumentException e) {
			throw new No("图片格式错误");
		}
		check(b.length > 0, "图片格式错误");
		String path = "/files/upload/" + (uploads.size() + 1) + (b.length > 1 && b[0] == (byte) 0x89 && b[1] == 'P' ? ".png" : ".jpg");
		uploads.put(path, b);
		return path;
	}

	// ---------------------------------------------------------------- small helpers

	private JsonElement read(String name) {
		try (InputStream in = StandInService.class.getResourceAsStream("/standin/" + name)) {
			if (in == null)
				throw new IllegalStateException("missing classpath resource /standin/" + name);
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Copies the seed, dropping "_" comment keys and turning "@..." date specs into dates (see seed.json "_dates"). */
	private static JsonElement dates(JsonElement e) {
		if (e.isJsonObject()) {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
				if (!en.getKey().startsWith("_"))
					o.add(en.getKey(), dates(en.getValue()));
			return o;
		}
		if (e.isJsonArray()) {
			JsonArray a = new JsonArray();
			for (JsonElement x : e.getAsJsonArray())
				a.add(dates(x));
			return a;
		}
		if (!e.isJsonPrimitive() || !e.getAsString().startsWith("@"))
			return e;
		String[] spec = e.getAsString().substring(1).split(" ");
		LocalDate today = LocalDate.now(), d;
		if (spec[0].contains("/")) {
			LocalDate month = today.withDayOfMonth(1).plusMonths(Integer.parseInt(spec[0].split("/")[0]));
			d = month.withDayOfMonth(Math.min(Integer.parseInt(spec[0].split("/")[1]), month.lengthOfMonth()));
			d = d.isAfter(today) ? today : d;
		} else
			d = today.plusDays(Integer.parseInt(spec[0]));
		if (spec.length == 1)
			return new JsonPrimitive(d.toString());
		LocalDateTime t = d.atTime(LocalTime.parse(spec[1])), now = LocalDateTime.now().withNano(0);
		return new JsonPrimitive((t.isAfter(now) ? now : t).format(TIME));
	}

	private String p(String key) {
		String v = params.get(key);
		return v == null ? "" : v;
	}

	private int num(String key, int def) {
		try {
			return p(key).isEmpty() ? def : Integer.parseInt(p(key).trim());
		} catch (NumberFormatException e) {
			throw new No("参数错误");
		}
	}

	/** A state filter: empty or "0" means all, otherwise it must equal the value. */
	private boolean any(String key, String value) {
		return p(key).isEmpty() || p(key).equals("0") || p(key).equals(value);
	}

	/** A request date, yyyy-M-d padded or not; null when not given. */
	private static LocalDate day(String s) {
		if (s.isEmpty())
			return null;
		try {
			String[] a = s.trim().split("[ T]")[0].split("[-/]");
			return LocalDate.of(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]));
		} catch (RuntimeException e) {
			throw new No("日期格式错误");
		}
	}

	private static boolean within(String time, LocalDate from, LocalDate to) {
		LocalDate d = LocalDate.parse(time.substring(0, 10));
		return (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
	}

	private List<JsonObject> page(List<JsonObject> rows, int size) {
		int from = num("currentpage", 0) * size;
		return from >= rows.size() || from < 0 ? new ArrayList<>() : rows.subList(from, Math.min(from + size, rows.size()));
	}

	private List<JsonObject> list(String key) {
		return arr(db, key);
	}

	private static List<JsonObject> arr(JsonObject o, String key) {
		List<JsonObject> out = new ArrayList<>();
		if (o != null && o.has(key))
			for (JsonElement e : o.getAsJsonArray(key))
				out.add(e.getAsJsonObject());
		return out;
	}

	private static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int n(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String url(String path) {
		return path.isEmpty() || path.startsWith("http") ? path : HOST + path;
	}

	/** Leaves a field with no value out of its row, so the reply lacks that key. */
	private static JsonArray withoutEmpty(JsonArray rows) {
		for (JsonElement r : rows)
			r.getAsJsonObject().entrySet().removeIf(e -> e.getValue().getAsString().isEmpty());
		return rows;
	}

	private static void check(boolean ok, String message) {
		if (!ok)
			throw new No(message);
	}

	private static JsonObject row(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2)
			o.addProperty(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		return o;
	}

	private static JsonObject with(JsonObject o, String key, JsonElement value) {
		o.add(key, value);
		return o;
	}

	private static JsonObject merge(JsonObject a, JsonObject b) {
		for (Map.Entry<String, JsonElement> e : b.entrySet())
			a.add(e.getKey(), e.getValue());
		return a;
	}

	private static JsonObject ok(String message, JsonObject result) {
		return reply(true, message, result);
	}

	private static JsonObject reply(boolean ok, String message, JsonObject result) {
		JsonObject r = new JsonObject();
		r.addProperty("resultstutas", ok);
		r.addProperty("resultmessage", message);
		r.add("result", result);
		return r;
	}
}
