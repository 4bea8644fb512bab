// Stand-in for the app's backend server: answers the app's form POSTs (/getcode, /login, ...) with JSON
// {"retcode","retinfo","doc"} computed from seed.json and what the app sent, and serves the images and the update file.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final Charset ISO = Charset.forName("ISO-8859-1");
	private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

	private final HttpServer http;
	private final ExecutorService pool;
	private final JsonObject data; // seed, changed by the requests
	private final Map<String, String> codes = new HashMap<String, String>(); // phone -> last code
	private final Map<String, byte[]> files = new HashMap<String, byte[]>(); // served path -> bytes
	private final List<JsonObject> feedback = new ArrayList<JsonObject>();
	private final Random random = new SecureRandom();
	private int seq = 100;
	// last position a client sent (login, nearby); distances are measured from it
	private double hereLat = 39.9042, hereLng = 116.4074;

	private BackendServer(int port) throws IOException {
		data = loadSeed();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "backend-stand-in");
				t.setDaemon(true);
				return t;
			}
		});
		http.setExecutor(pool);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
	}

	/** Starts the server on 127.0.0.1:port (0 = a free port), its threads daemons. */
	public static BackendServer start(int port) {
		try {
			final BackendServer s = new BackendServer(port);
			// started from a daemon thread, so the dispatcher thread is a daemon too
			Thread t = new Thread(new Runnable() {
				public void run() {
					s.http.start();
				}
			});
			t.setDaemon(true);
			t.start();
			t.join();
			return s;
		} catch (Exception e) {
			throw new IllegalStateException("backend stand-in could not start", e);
		}
	}

	public static void main(String[] args) throws Exception {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("backend stand-in listening at " + s.base());
		Thread.sleep(Long.MAX_VALUE);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The last SMS code given to this phone (null if none). */
	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	private String base() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	private static JsonObject loadSeed() throws IOException {
		InputStream in = BackendServer.class.getResourceAsStream("seed.json");
		if (in == null) {
			in = new FileInputStream(new File("stubs/server/seed.json"));
		}
		Reader r = new InputStreamReader(in, UTF8);
		try {
			return JsonParser.parseReader(r).getAsJsonObject();
		} finally {
			r.close();
		}
	}

	// ---- HTTP ----

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("/img/") || path.startsWith("/files/") || path.startsWith("/upload/")) {
				byte[] b = file(path);
				if (b == null) {
					send(ex, 404, "text/plain", new byte[0]);
				} else {
					send(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive" : imageType(b), b);
				}
				return;
			}
			Map<String, String> p = new HashMap<String, String>();
			Map<String, byte[]> up = new HashMap<String, byte[]>();
			form(ex.getRequestURI().getRawQuery(), p);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				multipart(body, type, p, up);
			} else {
				form(new String(body, UTF8), p);
			}
			JsonObject out;
			synchronized (this) {
				out = answer(path.substring(1), p, up);
			}
			int status = out == null ? 404 : 200;
			if (out == null) {
				out = fail("100009", "未知接口：" + path);
			}
			send(ex, status, "application/json; charset=utf-8", out.toString().getBytes(UTF8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8", fail("100009", "服务器错误").toString().getBytes(UTF8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	private static void form(String s, Map<String, String> p) throws IOException {
		if (s == null) {
			return;
		}
		for (String kv : s.split("&")) {
			if (kv.length() == 0) {
				continue;
			}
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i);
			String v = i < 0 ? "" : kv.substring(i + 1);
			p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	/** Minimal multipart/form-data: text fields into p, file parts into up (by field name). */
	private static void multipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> up) {
		String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		String all = new String(body, ISO); // one char per byte
		for (String part : all.split(Pattern.quote("--" + boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) {
				continue;
			}
			String head = part.substring(0, h);
			String val = part.substring(h + 4);
			if (val.endsWith("\r\n")) {
				val = val.substring(0, val.length() - 2);
			}
			Matcher m = PART_NAME.matcher(head);
			if (!m.find()) {
				continue;
			}
			if (head.contains("filename=")) {
				up.put(m.group(1), val.getBytes(ISO));
			} else {
				p.put(m.group(1), new String(val.getBytes(ISO), UTF8));
			}
		}
	}

	private synchronized byte[] file(String path) throws IOException {
		byte[] b = files.get(path);
		if (b == null && path.startsWith("/img/") && path.endsWith(".png")) {
			b = png(path.substring(5, path.length() - 4));
			files.put(path, b);
		} else if (b == null && path.equals("/files/app.apk")) {
			b = new byte[32 * 1024];
			for (int i = 0; i < b.length; i++) {
				b[i] = (byte) i;
			}
			files.put(path, b);
		}
		return b;
	}

	/** A solid-colour PNG, its colour from the name; NAME_s is the small (thumbnail) size. */
	private static byte[] png(String name) throws IOException {
		boolean small = name.endsWith("_s");
		int w = small ? 80 : 320;
		int h = small ? 60 : 240;
		int[] px = new int[w * h];
		Arrays.fill(px, Color.HSBtoRGB((name.replace("_s", "").hashCode() & 0xff) / 255f, 0.45f, 0.85f));
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, w, h, px, 0, w);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static String imageType(byte[] b) {
		if (b.length > 1 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
			return "image/jpeg";
		}
		return "image/png";
	}

	// ---- methods ----

	private JsonObject answer(String m, Map<String, String> p, Map<String, byte[]> up) {
		switch (m) {
		case "getcode": return getcode(p);
		case "login": return login(p);
		case "nearbyForemen": return nearbyForemen(p);
		case "nearbySite": return nearbySite(p);
		case "message": return message();
		case "update": return update(p);
		case "queryArea": return queryArea(p);
		case "queryApartment": return queryApartment();
		case "addDecoration": return addDecoration(p);
		case "foremanDetail": return foremanDetail(p);
		case "appraise": return appraise(p);
		case "decorations": return decorations(p);
		case "reservate": return reservate(p);
		case "reservations": return reservations(p);
		case "feedback": return feedback(p);
		case "modifyInfo": return modifyInfo(p, up);
		case "decorationRecords": return decorationRecords(p);
		case "paymentAmount": return paymentAmount(p);
		case "payHistory": return payHistory(p);
		default: return null;
		}
	}

	private JsonObject getcode(Map<String, String> p) {
		String phone = v(p, "phone");
		if (!phone.matches("1\\d{10}")) {
			return fail("100001", "手机号不正确");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("[sms] " + phone + " code " + code);
		return ok(null);
	}

	private JsonObject login(Map<String, String> p) {
		String phone = v(p, "username");
		String code = v(p, "code");
		if (phone.length() == 0 || !code.equals(codes.get(phone))) {
			return fail("100002", "验证码错误");
		}
		here(p);
		JsonObject o = null;
		for (JsonElement e : data.getAsJsonArray("owners")) {
			if (phone.equals(s(e.getAsJsonObject(), "phone"))) {
				o = e.getAsJsonObject();
			}
		}
		if (o == null) { // first login creates the owner
			o = new JsonObject();
			o.addProperty("id", "u" + (++seq));
			o.addProperty("name", "业主" + phone.substring(phone.length() - 4));
			o.addProperty("phone", phone);
			o.addProperty("sex", "0");
			o.addProperty("address", "");
			o.addProperty("head", "");
			o.add("messages", new JsonArray());
			o.add("homes", new JsonArray());
			data.getAsJsonArray("owners").add(o);
		}
		JsonObject d = new JsonObject();
		d.addProperty("id", s(o, "id"));
		d.addProperty("name", s(o, "name"));
		d.addProperty("phone", phone);
		d.addProperty("sex", s(o, "sex"));
		d.addProperty("address", s(o, "address"));
		d.addProperty("headImgUrl", s(o, "head").length() == 0 ? "" : base() + s(o, "head"));
		return ok(d);
	}

	private JsonObject nearbyForemen(Map<String, String> p) {
		if (!here(p)) {
			return fail("100004", "位置无效");
		}
		List<JsonObject> list = nearest(data.getAsJsonArray("foremen"));
		int page = Math.max(1, num(v(p, "page"), 1));
		int num = Math.max(1, num(v(p, "num"), 10));
		// queryTime is fixed by the first page; later pages send it back
		String queryTime = v(p, "queryTime");
		if (page == 1 || queryTime.length() == 0) {
			queryTime = now();
		}
		JsonArray doc = new JsonArray();
		for (int i = (page - 1) * num; i < Math.min(list.size(), page * num); i++) {
			doc.add(foremanRow(list.get(i)));
		}
		JsonObject r = ok(doc);
		r.addProperty("queryTime", queryTime);
		return r;
	}

	private JsonObject nearbySite(Map<String, String> p) {
		if (!here(p)) {
			return fail("100004", "位置无效");
		}
		JsonArray doc = new JsonArray();
		for (JsonObject site : nearest(data.getAsJsonArray("sites"))) {
			// the site count: foremen's works in this community
			int n = 0;
			for (JsonElement f : data.getAsJsonArray("foremen")) {
				for (JsonElement w : f.getAsJsonObject().getAsJsonArray("works")) {
					if (s(w.getAsJsonObject(), "address").contains(s(site, "name"))) {
						n++;
					}
				}
			}
			JsonObject d = new JsonObject();
			d.addProperty("name", s(site, "name"));
			d.addProperty("headUrl", img("site_" + s(site, "id")));
			d.addProperty("num", String.valueOf(n));
			d.addProperty("lat", s(site, "lat"));
			d.addProperty("lng", s(site, "lng"));
			d.addProperty("distance", distance(site));
			doc.add(d);
		}
		return ok(doc);
	}

	private JsonObject message() {
		JsonArray doc = new JsonArray();
		for (JsonElement ad : data.getAsJsonArray("ads")) {
			JsonObject d = new JsonObject();
			d.addProperty("thumbnailUrl", img(ad.getAsString() + "_s"));
			d.addProperty("HDUrl", img(ad.getAsString()));
			doc.add(d);
		}
		return ok(doc);
	}

	private JsonObject update(Map<String, String> p) {
		JsonObject newest = data.getAsJsonObject("version");
		if (compareVersions(v(p, "version"), s(newest, "version")) >= 0) {
			return fail("100003", "已是最新版本");
		}
		JsonObject d = new JsonObject();
		d.addProperty("urlAddress", base() + "files/app.apk");
		d.addProperty("content", s(newest, "content"));
		d.addProperty("isUpdate", s(newest, "isUpdate"));
		return ok(d);
	}

	private JsonObject queryArea(Map<String, String> p) {
		JsonElement list = data.getAsJsonObject("communities").get(v(p, "address"));
		return ok(rows(list == null ? new JsonArray() : list.getAsJsonArray(), "area"));
	}

	private JsonObject queryApartment() {
		return ok(rows(data.getAsJsonArray("apartments"), "apartment"));
	}

	private JsonObject addDecoration(Map<String, String> p) {
		JsonObject o = owner(p);
		JsonObject f = foreman(v(p, "foremanId"));
		if (o == null || f == null) {
			return o == null ? noOwner() : fail("100001", "工长不存在");
		}
		JsonObject h = new JsonObject();
		h.addProperty("id", "h" + (++seq));
		for (String k : new String[] { "address", "community", "specificAddress", "apartment", "area", "type" }) {
			h.addProperty(k, v(p, k));
		}
		h.addProperty("state", "0");
		h.addProperty("foremanId", s(f, "id"));
		JsonArray booked = new JsonArray();
		booked.add(s(f, "id")); // the chosen foreman is booked for it
		h.add("booked", booked);
		h.addProperty("transactionNum", "");
		h.add("schedule", new JsonArray());
		o.getAsJsonArray("homes").add(h);
		return ok(null);
	}

	private JsonObject foremanDetail(Map<String, String> p) {
		JsonObject f = foreman(v(p, "contractorId"));
		if (f == null) {
			return fail("100001", "工长不存在");
		}
		JsonObject d = foremanRow(f);
		JsonArray works = new JsonArray();
		for (JsonElement we : f.getAsJsonArray("works")) {
			JsonObject w = we.getAsJsonObject();
			JsonObject pw = new JsonObject();
			pw.addProperty("address", s(w, "address"));
			pw.addProperty("customerName", s(w, "customerName"));
			JsonArray groups = new JsonArray();
			for (JsonElement ge : w.getAsJsonArray("picList")) {
				JsonObject g = new JsonObject();
				g.addProperty("name", s(ge.getAsJsonObject(), "name"));
				JsonArray urls = new JsonArray();
				for (JsonElement pic : ge.getAsJsonObject().getAsJsonArray("pics")) {
					JsonObject u = new JsonObject();
					u.addProperty("thumbnailUrl", img(pic.getAsString() + "_s"));
					u.addProperty("HDUrl", img(pic.getAsString()));
					urls.add(u);
				}
				g.add("url", urls);
				groups.add(g);
			}
			pw.add("picList", groups);
			works.add(pw);
		}
		d.add("performances", works);
		JsonArray appraise = new JsonArray(); // newest first
		JsonArray stored = f.getAsJsonArray("appraise");
		for (int i = stored.size() - 1; i >= 0; i--) {
			appraise.add(stored.get(i).deepCopy());
		}
		d.add("appraise", appraise);
		return ok(d);
	}

	private JsonObject appraise(Map<String, String> p) {
		JsonObject o = owner(p);
		JsonObject f = foreman(v(p, "contractorId"));
		if (o == null || f == null) {
			return o == null ? noOwner() : fail("100001", "工长不存在");
		}
		int star;
		try {
			star = Math.round(Float.parseFloat(v(p, "start"))); // "4.0" -> 4
		} catch (NumberFormatException e) {
			return fail("100004", "评分无效");
		}
		if (star < 0 || star > 5) {
			return fail("100004", "评分无效");
		}
		JsonObject a = new JsonObject();
		a.addProperty("start", String.valueOf(star));
		a.addProperty("time", now());
		a.addProperty("name", s(o, "name"));
		a.addProperty("content", v(p, "content"));
		f.getAsJsonArray("appraise").add(a); // the foreman's star is their average
		return ok(null);
	}

	private JsonObject decorations(Map<String, String> p) {
		JsonObject o = owner(p);
		if (o == null) {
			return noOwner();
		}
		String state = v(p, "state");
		JsonArray homes = new JsonArray();
		for (JsonElement he : o.getAsJsonArray("homes")) {
			JsonObject h = he.getAsJsonObject();
			if (state.length() > 0 && !state.equals(s(h, "state"))) {
				continue;
			}
			JsonObject f = foreman(s(h, "foremanId"));
			JsonObject d = new JsonObject();
			d.addProperty("homeId", s(h, "id"));
			d.addProperty("address", address(h));
			d.addProperty("state", s(h, "state"));
			d.addProperty("name", f == null ? "" : s(f, "name"));
			d.addProperty("tel", f == null ? "" : s(f, "phone"));
			d.addProperty("contractorId", f == null ? "" : s(f, "id"));
			homes.add(d);
		}
		JsonObject doc = new JsonObject();
		doc.addProperty("reservationNum", String.valueOf(bookings(o)));
		doc.add("homeInfo", homes);
		return ok(doc);
	}

	private JsonObject reservate(Map<String, String> p) {
		JsonObject o = owner(p);
		if (o == null) {
			return noOwner();
		}
		JsonObject h = home(o, v(p, "homeId"));
		JsonObject f = foreman(v(p, "contractorId"));
		if (h == null || f == null) {
			return fail("100001", h == null ? "房屋不存在" : "工长不存在");
		}
		JsonArray booked = h.getAsJsonArray("booked");
		for (JsonElement b : booked) {
			if (b.getAsString().equals(s(f, "id"))) {
				return fail("100004", "已预约过该工长");
			}
		}
		booked.add(s(f, "id"));
		return ok(null);
	}

	private JsonObject reservations(Map<String, String> p) {
		JsonObject o = owner(p);
		if (o == null) {
			return noOwner();
		}
		JsonArray doc = new JsonArray();
		for (JsonElement he : o.getAsJsonArray("homes")) {
			JsonObject h = he.getAsJsonObject();
			JsonArray persons = new JsonArray();
			for (JsonElement b : h.getAsJsonArray("booked")) {
				JsonObject f = foreman(b.getAsString());
				if (f != null) {
					persons.add(foremanRow(f));
				}
			}
			if (persons.size() > 0) {
				JsonObject d = new JsonObject();
				d.addProperty("address", address(h));
				d.add("personLists", persons);
				doc.add(d);
			}
		}
		return ok(doc);
	}

	private JsonObject feedback(Map<String, String> p) {
		JsonObject o = owner(p);
		if (o == null) {
			return noOwner();
		}
		if (v(p, "content").trim().length() == 0) {
			return fail("100004", "内容为空");
		}
		JsonObject f = new JsonObject();
		f.addProperty("userId", s(o, "id"));
		f.addProperty("content", v(p, "content"));
		f.addProperty("time", now());
		feedback.add(f);
		return ok(null);
	}

	private JsonObject modifyInfo(Map<String, String> p, Map<String, byte[]> up) {
		JsonObject o = owner(p);
		if (o == null) {
			return noOwner();
		}
		for (String k : new String[] { "name", "address", "sex" }) {
			if (p.containsKey(k)) { // only the fields sent change
				o.addProperty(k, p.get(k));
			}
		}
		if (!up.isEmpty()) {
			byte[] b = up.values().iterator().next();
			String path = "upload/" + s(o, "id") + "_" + (++seq) + (imageType(b).equals("image/jpeg") ? ".jpg" : ".png");
			files.put("/" + path, b);
			o.addProperty("head", path);
		}
		return ok(null);
	}

	private JsonObject decorationRecords(Map<String, String> p) {
		JsonObject o = owner(p);
		if (o == null) {
			return noOwner();
		}
		double paid = 0;
		int constructing = 0;
		int completed = 0;
		for (JsonElement he : o.getAsJsonArray("homes")) {
			JsonObject h = he.getAsJsonObject();
			paid += sum(h, true);
			constructing += "2".equals(s(h, "state")) ? 1 : 0;
			completed += "3".equals(s(h, "state")) ? 1 : 0;
		}
		JsonObject d = new JsonObject();
		d.addProperty("paid", money(paid));
		d.addProperty("constructing", String.valueOf(constructing));
		d.addProperty("completed", String.valueOf(completed));
		d.addProperty("messageNum", String.valueOf(o.getAsJsonArray("messages").size()));
		return ok(d);
	}

	private JsonObject paymentAmount(Map<String, String> p) {
		JsonObject o = owner(p);
		if (o == null) {
			return noOwner();
		}
		JsonObject h = home(o, v(p, "homeId"));
		if (h == null) {
			return fail("100001", "房屋不存在");
		}
		int phase = 0;
		double need = 0;
		boolean due = false;
		for (JsonObject sc : schedule(h)) {
			if (!"0".equals(s(sc, "isPay"))) {
				phase++;
			} else if (!due) { // the next phase to pay
				need = sc.get("amount").getAsDouble();
				due = true;
			}
		}
		JsonObject d = new JsonObject();
		d.addProperty("address", address(h));
		d.addProperty("transactionNum", s(h, "transactionNum"));
		d.addProperty("totalMoney", money(sum(h, false)));
		d.addProperty("last", money(sum(h, true)));
		d.addProperty("need", money(need));
		d.addProperty("phase", String.valueOf(phase));
		return ok(d);
	}

	private JsonObject payHistory(Map<String, String> p) {
		JsonObject o = owner(p);
		if (o == null) {
			return noOwner();
		}
		JsonArray homes = new JsonArray();
		for (JsonElement he : o.getAsJsonArray("homes")) {
			JsonObject h = he.getAsJsonObject();
			JsonArray sch = new JsonArray();
			for (JsonObject sc : schedule(h)) {
				JsonObject d = new JsonObject();
				d.addProperty("phase", s(sc, "phase"));
				d.addProperty("isPay", s(sc, "isPay"));
				d.addProperty("time", s(sc, "time"));
				sch.add(d);
			}
			JsonObject d = new JsonObject();
			d.addProperty("address", address(h));
			d.add("schedule", sch);
			homes.add(d);
		}
		JsonObject doc = new JsonObject();
		doc.addProperty("reservationNum", String.valueOf(bookings(o)));
		doc.add("homeInfo", homes);
		return ok(doc);
	}

	// ---- data helpers ----

	private static JsonObject ok(JsonElement doc) {
		JsonObject r = new JsonObject();
		r.addProperty("retcode", "000000");
		r.addProperty("retinfo", "成功");
		if (doc != null) {
			r.add("doc", doc);
		}
		return r;
	}

	private static JsonObject fail(String code, String info) {
		JsonObject r = new JsonObject();
		r.addProperty("retcode", code);
		r.addProperty("retinfo", info);
		return r;
	}

	/** Each string of the array as {key: string}. */
	private static JsonArray rows(JsonArray a, String key) {
		JsonArray doc = new JsonArray();
		for (JsonElement e : a) {
			JsonObject d = new JsonObject();
			d.addProperty(key, e.getAsString());
			doc.add(d);
		}
		return doc;
	}

	private static JsonObject noOwner() {
		return fail("100001", "用户不存在");
	}

	private static String v(Map<String, String> p, String k) {
		String s = p.get(k);
		return s == null ? "" : s;
	}

	private static String s(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static JsonObject byId(JsonArray a, String id) {
		for (JsonElement e : a) {
			if (s(e.getAsJsonObject(), "id").equals(id) && id.length() > 0) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject owner(Map<String, String> p) {
		return byId(data.getAsJsonArray("owners"), v(p, "userId"));
	}

	private JsonObject foreman(String id) {
		return byId(data.getAsJsonArray("foremen"), id);
	}

	private static JsonObject home(JsonObject owner, String id) {
		return byId(owner.getAsJsonArray("homes"), id);
	}

	private static List<JsonObject> schedule(JsonObject h) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : h.getAsJsonArray("schedule")) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	/** The home's schedule total, or only its paid part. */
	private static double sum(JsonObject h, boolean paidOnly) {
		double t = 0;
		for (JsonObject sc : schedule(h)) {
			if (!paidOnly || !"0".equals(s(sc, "isPay"))) {
				t += sc.get("amount").getAsDouble();
			}
		}
		return t;
	}

	/** The owner's bookings: foremen booked over all homes. */
	private static int bookings(JsonObject o) {
		int n = 0;
		for (JsonElement h : o.getAsJsonArray("homes")) {
			n += h.getAsJsonObject().getAsJsonArray("booked").size();
		}
		return n;
	}

	/** "省,市,区" + community + specific address, a repeated name (北京市,北京市) once. */
	private static String address(JsonObject h) {
		StringBuilder b = new StringBuilder();
		String last = "";
		for (String part : s(h, "address").split(",")) {
			if (!part.equals(last)) {
				b.append(part);
			}
			last = part;
		}
		return b.append(s(h, "community")).append(s(h, "specificAddress")).toString();
	}

	/** A foreman as the lists show one: star is the average of the comments, frequency the bookings. */
	private JsonObject foremanRow(JsonObject f) {
		int stars = 0;
		JsonArray ap = f.getAsJsonArray("appraise");
		for (JsonElement a : ap) {
			stars += num(s(a.getAsJsonObject(), "start"), 0);
		}
		int booked = 0;
		for (JsonElement o : data.getAsJsonArray("owners")) {
			for (JsonElement h : o.getAsJsonObject().getAsJsonArray("homes")) {
				for (JsonElement b : h.getAsJsonObject().getAsJsonArray("booked")) {
					booked += b.getAsString().equals(s(f, "id")) ? 1 : 0;
				}
			}
		}
		JsonObject d = new JsonObject();
		d.addProperty("contractorId", s(f, "id"));
		d.addProperty("name", s(f, "name"));
		d.addProperty("headUrl", img("head_" + s(f, "id")));
		d.addProperty("star", ap.size() == 0 ? "0"
				: BigDecimal.valueOf(stars).divide(BigDecimal.valueOf(ap.size()), 1, RoundingMode.HALF_UP).toPlainString());
		d.addProperty("homeTown", s(f, "homeTown"));
		d.addProperty("year", s(f, "year") + "年");
		d.addProperty("distance", distance(f));
		d.addProperty("frequency", String.valueOf(booked));
		d.addProperty("lat", s(f, "lat"));
		d.addProperty("lng", s(f, "lng"));
		return d;
	}

	private String img(String name) {
		return base() + "img/" + name + ".png";
	}

	/** Reads lat/lng from the request as the client's position; false when they aren't numbers. */
	private boolean here(Map<String, String> p) {
		try {
			double lat = Double.parseDouble(v(p, "lat"));
			double lng = Double.parseDouble(v(p, "lng"));
			hereLat = lat;
			hereLng = lng;
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private double meters(JsonObject o) {
		double la1 = Math.toRadians(hereLat);
		double la2 = Math.toRadians(o.get("lat").getAsDouble());
		double dLa = la2 - la1;
		double dLn = Math.toRadians(o.get("lng").getAsDouble() - hereLng);
		double a = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLn / 2) * Math.sin(dLn / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private String distance(JsonObject o) {
		double m = meters(o);
		return m < 1000 ? Math.round(m) + "m" : BigDecimal.valueOf(m / 1000).setScale(1, RoundingMode.HALF_UP) + "km";
	}

	/** The objects of the array, nearest first. */
	private List<JsonObject> nearest(JsonArray a) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : a) {
			l.add(e.getAsJsonObject());
		}
		Collections.sort(l, new Comparator<JsonObject>() {
			public int compare(JsonObject x, JsonObject y) {
				return Double.compare(meters(x), meters(y));
			}
		});
		return l;
	}

	private static String money(double d) {
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Compares dotted versions numerically ("1.10" > "1.9"). */
	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(i < x.length ? num(x[i].replaceAll("\\D", ""), 0) : 0,
					i < y.length ? num(y[i].replaceAll("\\D", ""), 0) : 0);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
}
