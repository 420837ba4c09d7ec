/*
 * AusServer: a stand-in for the app's server, which can't be had. It keeps everything in memory and computes
 * every reply from what was registered, uploaded and sent. It listens on this machine (localhost) only.
 *
 * HTTP: POST <aus.server>/aus<path> (BaseService's paths), as a form (x-www-form-urlencoded, UTF-8) or as
 * multipart/form-data with the file in field "file". Reply: {"error":bool,"errorMessage":str,"resut":...};
 * a missing or wrong field or a wrong skey gives an error reply. Uploaded files are served at <aus.server>/aus/file/<n>.
 * Phone binding: /user/phone/req prints the verification code on this console (the SMS) and returns it in its reply.
 * checkUpdate answers the newest version code from the system property aus.versionCode (default 1, the app's own).
 * It grants no VIP, coin or payment: pay paths answer "未支付"; only a test calls setVip/setCoin.
 *
 * Chat socket: one JSON object per line, UTF-8.
 *   client: {"transType":1,"uid":..,"skey":".."}        server: {"transType":2,"ok":true}, or it closes.
 *   client: {"transType":3,"tuid":..,"mid":<the sender's own id>,"ctime":..,"content":".."}
 *   server to the sender: {"transType":4,"mid":<that same sender's mid>,"ctime":<server time>}
 *   server to the receiver, now if online, else on its next sign-in:
 *           {"transType":3,"fuid":..,"tuid":..,"mid":<server mid>,"ctime":..,"content":".."}
 *
 * Run: java cn.com.tx.aus.server.AusServer [httpPort socketPort]  (default 8080 8081; prints the aus.server setting)
 */
package cn.com.tx.aus.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Handlers run one at a time under this object's lock, whether called from an HTTP request or from
 * a chat thread, so the plain maps and lists below are shared with no other locking.
 */
public class AusServer {

	/**
	 * One handler per path; me is the caller's uid checked by session, or 0 for the OPEN paths,
	 * and the returned value becomes the reply's "resut".
	 */
	interface Api {
		Object call(Req r, int me) throws IOException;
	}

	/**
	 * Its message reaches the client as errorMessage; any other RuntimeException, such as a
	 * NumberFormatException from Req.i, reaches it only as the generic "参数错误".
	 */
	static class Fail extends RuntimeException {
		Fail(String m) {
			super(m);
		}
	}

	/**
	 * p holds the decoded form fields, file the bytes of the part named "file", host the Host
	 * header without its port (handed out as the chat address) and base the scheme, host and port
	 * used to build file URLs.
	 */
	static class Req {
		final Map<String, String> p = new HashMap<>();
		byte[] file;
		String host, base;

		/**
		 * An absent field and an empty one both fail here, so each typed getter below needs the
		 * field; a present but unparsable number throws NumberFormatException instead.
		 */
		String s(String k) {
			String v = p.get(k);
			if (v == null || v.isEmpty()) {
				throw new Fail("缺少参数" + k);
			}
			return v;
		}

		int i(String k) {
			return Integer.parseInt(s(k));
		}

		long l(String k) {
			return Long.parseLong(s(k));
		}

		double d(String k) {
			return Double.parseDouble(s(k));
		}
	}

	static class Conn {
		final Socket s;
		final Writer w;

		Conn(Socket s) throws IOException {
			this.s = s;
			w = new OutputStreamWriter(s.getOutputStream(), UTF_8);
		}

		/**
		 * On a write failure the socket is closed and false returned, so chat and the pending
		 * flush in serve keep the message queued.
		 */
		boolean send(JSONObject o) {
			try {
				w.write(o.toJSONString() + "\n");
				w.flush();
				return true;
			} catch (IOException e) {
				close();
				return false;
			}
		}

		void close() {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 365.25 days in milliseconds, used to turn a birth timestamp into whole years of age in
	 * /sns/search.
	 */
	private static final long YEAR = 31557600000L;
	/**
	 * Paths served without a session check; handle passes 0 as me to them.
	 */
	private static final Set<String> OPEN = Set.of("/user/login", "/user/fastReg", "/aus/common/checkUpdate");
	/**
	 * Keys stripped from the user object sent to /user/amUser, so a profile update can't change
	 * the identity, key, VIP, coin or phone fields.
	 */
	private static final String[] LOCKED = {"uid", "vip", "coin", "vId", "vPhone", "skey", "password", "phone", "faceLocal"};
	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

	private final Map<String, Api> api = new HashMap<>();
	/**
	 * users holds each profile by uid, wants the partner wishes per user, awards the coupon a user
	 * has claimed.
	 */
	private final Map<Integer, JSONObject> users = new HashMap<>(), wants = new HashMap<>(), awards = new HashMap<>();
	private final Map<Integer, String> pwds = new HashMap<>(), skeys = new HashMap<>(), phones = new HashMap<>(),
			idcards = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	/**
	 * views records who opened whose profile and when; chats keeps every message sent; pending
	 * those not yet delivered; links are phone-exchange requests, state 1 asked and 2 accepted.
	 */
	private final List<JSONObject> photos = new ArrayList<>(), views = new ArrayList<>(), chats = new ArrayList<>(),
			pending = new ArrayList<>(), posts = new ArrayList<>(), links = new ArrayList<>(), reports = new ArrayList<>();
	/**
	 * The upload at index n is served at /aus/file/n.
	 */
	private final List<byte[]> files = new ArrayList<>();
	/**
	 * The live chat connection per signed-in uid; serve replaces an older one on a new sign-in.
	 */
	private final Map<Integer, Conn> online = new HashMap<>();
	private final Random rnd = new Random();
	private int orders;
	private HttpServer http;
	private ServerSocket chat;

	/**
	 * Both servers bind to the loopback address; the chat accept loop runs on a daemon thread, so
	 * it alone does not keep the JVM running.
	 */
	public static AusServer start(int httpPort, int socketPort) {
		AusServer a = new AusServer();
		try {
			InetAddress lo = InetAddress.getLoopbackAddress();
			a.http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
			a.http.createContext("/aus", a::handle);
			a.http.start();
			a.chat = new ServerSocket(socketPort, 50, lo);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Thread t = new Thread(a::accept, "aus-chat");
		t.setDaemon(true);
		t.start();
		return a;
	}

	public static void main(String[] args) {
		AusServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? Integer.parseInt(args[1]) : 8081);
		System.out.println("aus.server=http://localhost:" + s.httpPort());
	}

	public int httpPort() {
		return http.getAddress().getPort();
	}

	public int socketPort() {
		return chat.getLocalPort();
	}

	/**
	 * Closing the chat listener ends the accept loop, and closing every online socket makes each
	 * serve thread's readLine fail so it leaves.
	 */
	public void stop() {
		http.stop(0);
		try {
			chat.close();
		} catch (IOException e) {
		}
		synchronized (this) {
			online.values().forEach(Conn::close);
		}
	}

	/**
	 * Only for an existing uid; users.get gives null for others and the put then throws
	 * NullPointerException.
	 */
	public synchronized void setVip(int uid, int vip) {
		users.get(uid).put("vip", vip);
	}

	public synchronized void setCoin(int uid, int coin) {
		users.get(uid).put("coin", coin);
	}

	/**
	 * Registers every handler; users are never removed, so ids handed out below stay unique.
	 */
	private AusServer() {
		api.put("/user/fastReg", (r, me) -> {
			int sex = r.i("sex");
			if (sex != 1 && sex != 2) {
				throw new Fail("参数错误sex");
			}
			// The first user gets 10001, the second 10002.
			int uid = 10001 + users.size();
			JSONObject u = new JSONObject();
			u.put("uid", uid);
			u.put("nick", r.s("nick"));
			u.put("sex", sex);
			if (r.p.containsKey("birth")) {
				u.put("birth", r.l("birth"));
			}
			u.put("vip", 0);
			u.put("coin", 0);
			u.put("vPhone", false);
			u.put("lastLogin", System.currentTimeMillis());
			users.put(uid, u);
			wants.put(uid, new JSONObject());
			// A zero-padded six-digit password, e.g. 42 gives "000042"; fastReg's reply is where
			// the client learns it.
			pwds.put(uid, String.format("%06d", rnd.nextInt(1000000)));
			skeys.put(uid, UUID.randomUUID().toString());
			JSONObject a = addr(r, uid);
			a.put("password", pwds.get(uid));
			return a;
		});
		api.put("/user/login", (r, me) -> {
			int uid = r.i("uid");
			if (!r.s("password").equals(pwds.get(uid))) {
				throw new Fail("账号或密码错误");
			}
			// Registration always makes a key, so a login keeps the existing one and chat
			// connections signed in with it stay valid.
			skeys.putIfAbsent(uid, UUID.randomUUID().toString());
			return login(r, uid);
		});
		api.put("/user/at", this::login);
		api.put("/aus/common/checkUpdate", (r, me) -> {
			// The version field is required but only checked; the answer comes from the
			// aus.versionCode system property, default 1.
			r.i("version");
			return JSON.parseObject("{\"versionCode\":" + Integer.getInteger("aus.versionCode", 1) + ",\"url\":\"" + r.base + "/aus/aus.apk\"}");
		});
		api.put("/user/amUser", (r, me) -> {
			JSONObject u = users.get(me);
			if (r.p.containsKey("user")) {
				JSONObject n = JSON.parseObject(r.s("user"));
				for (String k : LOCKED) {
					n.remove(k);
				}
				// A two-element xy array is [longitude, latitude]; copying it into these keys is
				// what /sns/search/range filters on.
				JSONArray xy = n.getJSONArray("xy");
				if (xy != null && xy.size() == 2) {
					n.put("longitude", xy.getDouble(0));
					n.put("latitude", xy.getDouble(1));
				}
				u.putAll(n);
			}
			if (r.p.containsKey("want")) {
				wants.get(me).putAll(JSON.parseObject(r.s("want")));
			}
			// A file sent with the update becomes the face URL.
			if (r.file != null) {
				u.put("face", save(r));
			}
			return self(me);
		});
		// True when the user already had a password, which every registered user has.
		api.put("/user/pwd/change/only", (r, me) -> pwds.put(me, r.s("password")) != null);
		api.put("/user/vip", (r, me) -> {
			JSONObject o = new JSONObject();
			o.put("vip", users.get(me).get("vip"));
			o.put("coin", users.get(me).get("coin"));
			return o;
		});
		api.put("/aus/common/uploadPic", (r, me) -> {
			JSONObject o = new JSONObject();
			o.put("pid", photos.size() + 1);
			o.put("uid", me);
			o.put("url", save(r));
			photos.add(o);
			return o;
		});
		api.put("/user/delPhoto", (r, me) -> {
			int pid = r.i("pid");
			// Only the caller's own photo with that pid is removed; no match fails.
			if (!photos.removeIf(o -> o.getIntValue("pid") == pid && o.getIntValue("uid") == me)) {
				throw new Fail("照片不存在");
			}
			return true;
		});
		api.put("/user/phone/req", (r, me) -> {
			String code = String.format("%06d", rnd.nextInt(1000000));
			// The code is keyed by uid and phone, so it works only for that user and number, and a
			// new request replaces an older code.
			codes.put(me + ":" + r.s("phone"), code);
			System.out.println("SMS to " + r.s("phone") + ": " + code);
			return code;
		});
		api.put("/user/phone/bind", (r, me) -> {
			String phone = r.s("phone");
			// remove makes each code usable once; with no code stored it returns null and the
			// comparison fails.
			if (!r.s("code").equals(codes.remove(me + ":" + phone))) {
				throw new Fail("验证码错误");
			}
			phones.put(me, phone);
			users.get(me).put("vPhone", true);
			return true;
		});
		api.put("/user/changePhone", (r, me) -> {
			// Requests or accepts a phone exchange with fuid. If fuid already asked me, that link
			// turns to state 2; any existing link between the two ends the call, so a repeat adds
			// no duplicate. E.g. 10001 asks 10002 and gets {uid:10001,fuid:10002,state:1}; 10002
			// then asking 10001 sets it to 2.
			int f = other(r);
			if (f == me) {
				throw new Fail("不能和自己互换");
			}
			for (JSONObject l : links) {
				if (l.getIntValue("uid") == f && l.getIntValue("fuid") == me) {
					l.put("state", 2);
				}
				if (l.getIntValue("uid") == f && l.getIntValue("fuid") == me || l.getIntValue("uid") == me && l.getIntValue("fuid") == f) {
					return true;
				}
			}
			links.add(JSON.parseObject("{\"id\":" + (links.size() + 1) + ",\"uid\":" + me + ",\"fuid\":" + f + ",\"state\":1}"));
			return true;
		});
		// For each link involving the caller, the other side's profile is attached; that side's
		// phone is shown only once the link is accepted and the caller has bound a phone.
		api.put("/user/changePhone/me", (r, me) -> links.stream().filter(l -> l.getIntValue("uid") == me || l.getIntValue("fuid") == me).map(l -> {
			int f = l.getIntValue("uid") == me ? l.getIntValue("fuid") : l.getIntValue("uid");
			JSONObject o = (JSONObject) l.clone();
			o.put("user", pub(f));
			if (l.getIntValue("state") == 2 && phones.containsKey(me)) {
				o.put("phone", phones.get(f));
			}
			return o;
		}).collect(Collectors.toList()));
		// True on the first id-card upload, false when one is replaced.
		api.put("/user/idcard/post", (r, me) -> idcards.put(me, save(r)) == null);
		api.put("/report/add", (r, me) -> {
			JSONObject o = new JSONObject();
			o.put("uid", me);
			// fuid is optional and kept as the raw string or null.
			o.put("fuid", r.p.get("fuid"));
			o.put("content", r.s("content"));
			return reports.add(o);
		});
		api.put("/sns/r/uid", (r, me) -> {
			int f = other(r);
			// Answers 0 when the caller has sent fuid at least one message, else 100.
			return chats.stream().anyMatch(c -> c.getIntValue("fuid") == me && c.getIntValue("tuid") == f) ? 0 : 100;
		});
		api.put("/act/nyr", (r, me) -> JSON.parseObject("{\"rights\":" + !awards.containsKey(me) + "}"));
		api.put("/act/nyr/me", (r, me) -> {
			if (awards.containsKey(me)) {
				throw new Fail("已领取过奖品");
			}
			JSONObject o = new JSONObject();
			// One coupon of id 1 to 3, valid seven days; a second claim fails.
			o.put("couponId", 1 + rnd.nextInt(3));
			o.put("endTime", System.currentTimeMillis() + 7 * 86400000L);
			awards.put(me, o);
			return o;
		});
		api.put("/pay/order/new", (r, me) -> {
			r.i("sellId");
			r.s("pack");
			// Order ids count up from 1.
			return JSON.parseObject("{\"orderId\":" + ++orders + "}");
		});
		// unpaid checks the fields, then always fails, so every pay path gives an error reply.
		api.put("/pay/credit", (r, me) -> unpaid(r));
		api.put("/pay/debit", (r, me) -> unpaid(r));
		api.put("/pay/nonBank", (r, me) -> unpaid(r, "amt", "card", "pwd", "frp"));
		api.put("/sns/uid", (r, me) -> {
			int f = other(r);
			// Looking at one's own profile is not recorded for /sns/lookme.
			if (f != me) {
				views.add(JSON.parseObject("{\"uid\":" + me + ",\"fuid\":" + f + ",\"time\":" + System.currentTimeMillis() + "}"));
			}
			JSONObject o = new JSONObject();
			o.put("user", pub(f));
			o.put("userWant", wants.get(f));
			o.put("photos", photos.stream().filter(p -> p.getIntValue("uid") == f).collect(Collectors.toList()));
			return o;
		});
		api.put("/sns/s/uid", (r, me) -> pub(other(r)));
		// Walks the views newest first and keeps distinct viewers after the given time;
		// LinkedHashSet keeps first insertion, so each viewer appears once, ordered by their
		// latest view.
		api.put("/sns/lookme", (r, me) -> {
			long t = r.l("time");
			Set<Integer> seen = new LinkedHashSet<>();
			for (int k = views.size() - 1; k >= 0; k--) {
				JSONObject v = views.get(k);
				if (v.getIntValue("fuid") == me && v.getLongValue("time") > t) {
					seen.add(v.getInteger("uid"));
				}
			}
			return seen.stream().map(this::pub).collect(Collectors.toList());
		});
		api.put("/sns/search", (r, me) -> {
			// A zero filter means any. Age is whole years since birth, e.g. ia 20 and xa 30 pass
			// someone 25.5 years old as 25; a user without birth, height or income fails any
			// nonzero bound on it. Income has only a lower bound.
			int s = r.i("s"), p = r.i("p"), c = r.i("c"), ia = r.i("ia"), xa = r.i("xa"), ih = r.i("ih"), xh = r.i("xh"), i = r.i("i");
			return page(people(me, u -> is(u, "sex", s) && is(u, "province", p) && is(u, "city", c)
					&& in(u.getLong("birth") == null ? null : (int) ((System.currentTimeMillis() - u.getLong("birth")) / YEAR), ia, xa)
					&& in(u.getInteger("height"), ih, xh) && in(u.getInteger("income"), i, 0)), r.i("pg"), 10);
		});
		// 3 minus the caller's sex picks the other one: 1 gives 2, 2 gives 1.
		api.put("/sns/recommend", (r, me) -> page(people(me, u -> is(u, "sex", 3 - users.get(me).getIntValue("sex"))), r.i("pg"), 10));
		// between accepts the corners in either order; this path's page is counted from 0, hence
		// the +1.
		api.put("/sns/search/range", (r, me) -> {
			int s = r.i("s");
			double lon1 = r.d("lon1"), lat1 = r.d("lat1"), lon2 = r.d("lon2"), lat2 = r.d("lat2");
			return page(people(me, u -> is(u, "sex", s) && u.get("longitude") != null && u.get("latitude") != null
					&& between(u.getDouble("longitude"), lon1, lon2) && between(u.getDouble("latitude"), lat1, lat2)), r.i("page") + 1, 10);
		});
		api.put("/sns/bomb", (r, me) -> {
			String content = r.s("content");
			// The 20 most recently logged-in users of the other sex each get the same message; the
			// reply is how many.
			List<JSONObject> to = page(people(me, u -> is(u, "sex", 3 - users.get(me).getIntValue("sex"))), 1, 20);
			to.forEach(u -> chat(me, u.getIntValue("uid"), content));
			return to.size();
		});
		// Up to 10 posts strictly older than utime, newest first; passing the oldest utime seen
		// fetches the next batch.
		api.put("/sns/lovetree", (r, me) -> {
			long t = r.l("utime");
			List<JSONObject> l = new ArrayList<>();
			for (int k = posts.size() - 1; k >= 0 && l.size() < 10; k--) {
				JSONObject p = posts.get(k);
				if (p.getLongValue("utime") < t) {
					l.add(post(p));
				}
			}
			return l;
		});
		api.put("/sns/lovetree/add", (r, me) -> {
			JSONObject p = new JSONObject();
			p.put("id", posts.size() + 1);
			p.put("uid", me);
			p.put("content", r.s("content"));
			p.put("utime", System.currentTimeMillis());
			posts.add(p);
			return post(p);
		});
	}

	private void handle(HttpExchange ex) throws IOException {
		Req r = new Req();
		String host = ex.getRequestHeaders().getFirst("Host");
		r.base = "http://" + (host == null ? "localhost:" + httpPort() : host);
		r.host = host == null ? "localhost" : host.replaceAll(":\\d+$", "");
		// The context is /aus, so the prefix is cut: "/aus/user/login" gives "/user/login" and
		// "/aus/aus/common/checkUpdate" gives "/aus/common/checkUpdate".
		String path = ex.getRequestURI().getPath().substring(4);
		byte[] out;
		int code = 200;
		if (path.startsWith("/file/")) {
			synchronized (this) {
				// A name that isn't all digits or is out of range gives no bytes and then 404, as
				// does an empty upload.
				int n = path.matches("/file/\\d+") ? Integer.parseInt(path.substring(6)) : -1;
				out = n >= 0 && n < files.size() ? files.get(n) : new byte[0];
			}
			code = out.length > 0 ? 200 : 404;
		} else {
			JSONObject rep = new JSONObject();
			try {
				parse(ex, r);
				Api a = api.get(path);
				if (a == null) {
					throw new Fail("未知接口" + path);
				}
				synchronized (this) {
					// The session check runs under the lock with the handler, so the key can't
					// change between check and call.
					rep.put("resut", a.call(r, OPEN.contains(path) ? 0 : session(r)));
				}
				rep.put("error", false);
			} catch (RuntimeException e) {
				rep.put("error", true);
				rep.put("errorMessage", e instanceof Fail ? e.getMessage() : "参数错误");
			}
			out = rep.toJSONString().getBytes(UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		}
		// -1 tells HttpExchange that no body follows.
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(out);
		}
	}

	private static void parse(HttpExchange ex, Req r) throws IOException {
		// Latin-1 maps every byte to one char and back, so file bytes survive the split and
		// getBytes unchanged; text fields are then decoded as UTF-8.
		String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (ct.startsWith("multipart/form-data")) {
			String bd = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
			// The preamble and the closing "--" piece have no name header and are skipped; each
			// real part ends with the CRLF before the next boundary, cut by length - 2.
			for (String part : body.split(Pattern.quote(bd))) {
				int h = part.indexOf("\r\n\r\n");
				Matcher m = NAME.matcher(h < 0 ? "" : part.substring(0, h));
				if (m.find() && part.endsWith("\r\n")) {
					byte[] v = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1);
					if (m.group(1).equals("file")) {
						r.file = v;
					} else {
						r.p.put(m.group(1), new String(v, UTF_8));
					}
				}
			}
		} else {
			// Pairs without '=' or with an empty key are dropped; a repeated key keeps its last
			// value.
			for (String kv : body.split("&")) {
				int e = kv.indexOf('=');
				if (e > 0) {
					r.p.put(URLDecoder.decode(kv.substring(0, e), UTF_8), URLDecoder.decode(kv.substring(e + 1), UTF_8));
				}
			}
		}
	}

	/**
	 * The uid and skey fields must match the stored key; a uid never registered has none, so it
	 * fails too.
	 */
	private int session(Req r) {
		int uid = r.i("uid");
		if (!r.s("skey").equals(skeys.get(uid))) {
			throw new Fail("登录已失效，请重新登录");
		}
		return uid;
	}

	private int other(Req r) {
		int f = r.i("fuid");
		if (!users.containsKey(f)) {
			throw new Fail("用户不存在");
		}
		return f;
	}

	/**
	 * A copy, so the fields put on the result (skey, phone, user) don't land in the stored
	 * profile.
	 */
	private JSONObject pub(int uid) {
		return (JSONObject) users.get(uid).clone();
	}

	private JSONObject self(int uid) {
		JSONObject o = pub(uid);
		o.put("skey", skeys.get(uid));
		o.put("phone", phones.get(uid));
		return o;
	}

	/**
	 * Where the client reaches the chat socket: the host it used for HTTP and this server's socket
	 * port.
	 */
	private JSONObject addr(Req r, int uid) {
		JSONObject o = new JSONObject();
		o.put("uid", uid);
		o.put("skey", skeys.get(uid));
		o.put("ip", r.host);
		o.put("port", socketPort());
		return o;
	}

	/**
	 * lastLogin decides the order of people(), so a fresh login moves the user to the front of
	 * searches.
	 */
	private JSONObject login(Req r, int uid) {
		users.get(uid).put("lastLogin", System.currentTimeMillis());
		JSONObject o = self(uid);
		o.putAll(addr(r, uid));
		return o;
	}

	private JSONObject post(JSONObject p) {
		JSONObject o = (JSONObject) p.clone();
		o.put("user", pub(p.getIntValue("uid")));
		return o;
	}

	/**
	 * Returns the URL of the new index, e.g. the first upload is served at base + "/aus/file/0".
	 */
	private String save(Req r) {
		if (r.file == null) {
			throw new Fail("缺少文件");
		}
		files.add(r.file);
		return r.base + "/aus/file/" + (files.size() - 1);
	}

	private static Object unpaid(Req r, String... more) {
		r.i("sellId");
		r.s("pack");
		for (String k : more) {
			r.s(k);
		}
		throw new Fail("未支付");
	}

	/**
	 * Sorting on the negated time puts the latest login first; the caller is never included.
	 */
	private Stream<JSONObject> people(int me, Predicate<JSONObject> f) {
		return users.values().stream().filter(u -> u.getIntValue("uid") != me && f.test(u))
				.sorted(Comparator.comparingLong(u -> -u.getLongValue("lastLogin")));
	}

	/**
	 * Pages count from 1: pg 2 with size 10 gives items 11 to 20; the long product keeps a large
	 * pg from overflowing int.
	 */
	private List<JSONObject> page(Stream<JSONObject> s, int pg, int size) {
		if (pg < 1) {
			throw new Fail("参数错误pg");
		}
		return s.skip((pg - 1L) * size).limit(size).map(u -> (JSONObject) u.clone()).collect(Collectors.toList());
	}

	/**
	 * A missing key reads as 0, so such a user matches only a zero filter.
	 */
	private static boolean is(JSONObject u, String k, int v) {
		return v == 0 || u.getIntValue(k) == v;
	}

	/**
	 * A zero bound is open; a null value fails any nonzero bound, e.g. height null with ih 160
	 * fails.
	 */
	private static boolean in(Integer x, int lo, int hi) {
		return (lo == 0 || x != null && x >= lo) && (hi == 0 || x != null && x <= hi);
	}

	private static boolean between(double x, double a, double b) {
		return x >= Math.min(a, b) && x <= Math.max(a, b);
	}

	/**
	 * The server mid is the message count plus one; a receiver offline or whose send fails gets
	 * the message queued in pending for its next sign-in.
	 */
	private void chat(int from, int to, String content) {
		JSONObject c = new JSONObject();
		c.put("transType", 3);
		c.put("fuid", from);
		c.put("tuid", to);
		c.put("mid", chats.size() + 1);
		c.put("ctime", System.currentTimeMillis());
		c.put("content", content);
		chats.add(c);
		Conn k = online.get(to);
		if (k == null || !k.send(c)) {
			pending.add(c);
		}
	}

	/**
	 * Each client gets its own thread; once the listener is closed accept throws and the loop
	 * returns.
	 */
	private void accept() {
		while (!chat.isClosed()) {
			try {
				Socket s = chat.accept();
				new Thread(() -> serve(s), "aus-chat-conn").start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		Conn c = null;
		int uid = 0;
		// Every return and exception closes the socket through the try; a first line that isn't a
		// valid sign-in ends it at once.
		try (s) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8));
			JSONObject m = JSON.parseObject(in.readLine());
			synchronized (this) {
				uid = m.getIntValue("uid");
				if (m.getIntValue("transType") != 1 || skeys.get(uid) == null || !skeys.get(uid).equals(m.getString("skey"))) {
					return;
				}
				Conn k = c = new Conn(s);
				int u = uid;
				k.send(JSON.parseObject("{\"transType\":2,\"ok\":true}"));
				Conn old = online.put(uid, k);
				if (old != null) {
					old.close();
				}
				// Only messages actually sent are removed from pending; a failed send leaves them
				// queued.
				pending.removeIf(p -> p.getIntValue("tuid") == u && k.send(p));
			}
			for (String line; (line = in.readLine()) != null; ) {
				m = JSON.parseObject(line);
				synchronized (this) {
					// Lines of another type, for an unknown receiver or without content are
					// ignored; the receipt echoes the client's mid with the time chat just stored,
					// which under the lock is the last entry of chats.
					if (m.getIntValue("transType") == 3 && users.containsKey(m.getInteger("tuid")) && m.getString("content") != null) {
						chat(uid, m.getIntValue("tuid"), m.getString("content"));
						JSONObject rc = new JSONObject();
						rc.put("transType", 4);
						rc.put("mid", m.get("mid"));
						rc.put("ctime", chats.get(chats.size() - 1).get("ctime"));
						c.send(rc);
					}
				}
			}
		} catch (IOException | RuntimeException e) {
			// a broken line or connection ends this client
		} finally {
			synchronized (this) {
				// Two-argument remove drops the entry only while it is still this connection, so a
				// newer sign-in of the same user stays online; after a failed sign-in c is null
				// and nothing is removed.
				online.remove(uid, c);
			}
		}
	}
}
