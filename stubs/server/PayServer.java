/*
 * Stand-in for the payment server, which cannot be had here.
 *
 * A small plain-JDK HTTP server answering the SDK's transactions, each answer computed from the
 * request and in-memory state (merchants, users, bound cards, orders, token sessions, SMS codes,
 * gesture and pay passwords, a BIN table). It opens util/CryptoHelper's envelope with its own
 * RSA-2048 key pair made at start (handing the public key out with ret_code 444444), checks
 * util/SignUtils signatures (a mismatch is only logged), routes by transcode or path, replies
 * UTF-8 JSON and serves the web pages the SDK opens (agreements, bank lists, installment details,
 * a mock bank gateway). SMS codes it "sends" go to its log and GET /_standin/sms?phone=...
 */
package stubs.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class PayServer {
	private static final String VER_PUB_KEY = "2.0";
	/** Sign keys tried besides the merchant's own when checking a signature (log only). */
	private static final String[] KNOWN_KEYS = {"", "YOUR_SIGN_KEY", "YOUR_TEST_SIGN_KEY", "SIGN_KEY_PLACEHOLDER_1",
			"SIGN_KEY_PLACEHOLDER_2"};

	private final State st = new State();
	private final Trans trans = new Trans(st, this);
	private final KeyPair keys;
	private final String pubKey;
	private final List<String> log = Collections.synchronizedList(new ArrayList<>());
	private HttpServer http;
	private ExecutorService pool;

	public PayServer() {
		try {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(2048);
			keys = g.generateKeyPair();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		pubKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
	}

	// Java API

	/** Starts listening; port 0 picks a free port. */
	public synchronized void start(String host, int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(host, port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "pay-standin");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::serve);
		http.start();
		log("stand-in payment server at " + baseUrl());
	}

	/** "http://127.0.0.1:PORT/" */
	public String baseUrl() {
		InetSocketAddress a = http.getAddress();
		return "http://" + a.getHostString() + ":" + a.getPort() + "/";
	}

	public synchronized void stop() {
		if (http != null) http.stop(0);
		if (pool != null) pool.shutdownNow();
		http = null;
	}

	/** Binds a card to a user (creating merchant and user as needed); returns the agreement number. */
	public String addBoundCard(String oidPartner, String userId, String cardno, String bankcode, String bindMob,
			String acctName, String idNo) {
		synchronized (st) {
			State.Bin bin = st.bin(cardno);
			if (bin == null || !bin.bankcode.equals(bankcode))
				throw new IllegalArgumentException("card " + cardno + " is not a " + bankcode + " card in the BIN table");
			st.merchant(oidPartner);
			return st.bind(st.user(oidPartner, userId), cardno, bin, bindMob, nz(acctName), nz(idNo)).no;
		}
	}

	/** The pay password of one user (as 6006 sets it). */
	public void setPayPwd(String oidPartner, String userId, String payPwd) {
		synchronized (st) { st.user(oidPartner, userId).payPwd = payPwd; }
	}

	/** mod_passwd of a merchant (userId null) or of one user: "1" direct, "2"/"5" gesture, "4" SMS. */
	public void setModPasswd(String oidPartner, String userId, String modPasswd) {
		synchronized (st) {
			if (userId == null) st.merchant(oidPartner).modPasswd = modPasswd;
			else st.user(oidPartner, userId).modPasswd = modPasswd;
		}
	}

	/** Registers an app (app_id, its package name) of a merchant; a merchant with none takes any app. */
	public void registerApp(String oidPartner, String appId) {
		synchronized (st) {
			st.merchant(oidPartner).apps.add(appId);
		}
	}

	/** Issues a token for token pay / token sign (6023-6026) naming the card to use. */
	public String issueToken(String oidPartner, String userId, String cardno, String bindMob, String acctName, String idNo) {
		synchronized (st) {
			return trans.issueToken(oidPartner, userId, cardno, bindMob, acctName, idNo);
		}
	}

	/** The latest SMS code sent to a phone, or null. */
	public String latestSmsCode(String phone) {
		synchronized (st) {
			return st.lastSms.get(phone);
		}
	}

	/** Empties the phones' inboxes: latestSmsCode answers null until a new code is sent. */
	public void forgetSms() {
		synchronized (st) {
			st.lastSms.clear();
		}
	}

	/** The log lines so far. */
	public List<String> log() {
		synchronized (log) {
			return new ArrayList<>(log);
		}
	}

	/** The server's RSA public key, Base64 of X.509, as handed out with 444444. */
	public String publicKey() {
		return pubKey;
	}

	public static void main(String[] args) throws IOException {
		PayServer s = new PayServer();
		s.start(args.length > 1 ? args[1] : "127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}

	// internals used by Trans

	void log(String line) {
		log.add(line);
		System.out.println("[pay-standin] " + line);
	}

	void sms(String phone, String code) {
		st.lastSms.put(phone, code);
		log("SMS to " + phone + ": " + code);
	}

	String signBase64(String data) {
		try {
			Signature s = Signature.getInstance("SHA256withRSA");
			s.initSign(keys.getPrivate());
			s.update(data.getBytes(UTF_8));
			return Base64.getEncoder().encodeToString(s.sign());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	// HTTP

	private void serve(HttpExchange ex) throws IOException {
		try (ex) {
			String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
			String tail = path.substring(path.lastIndexOf('/') + 1), body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
			Map<String, String> q = form(ex.getRequestURI().getRawQuery());
			if (path.equals("/_standin/sms")) {
				String code = latestSmsCode(q.getOrDefault("phone", ""));
				send(ex, code == null ? 404 : 200, "text/plain", code == null ? "" : code);
			} else if (path.equals("/_standin/log")) {
				send(ex, 200, "text/plain", String.join("\n", log()) + "\n");
			} else if (path.equals("/_standin/bank") || tail.endsWith(".html")) {
				q.putAll(form(body)); // the CMB WAP page posts jsonRequestData
				String page;
				synchronized (st) {
					page = tail.equals("bank") ? Pages.bankGateway(st, this, q) : Pages.page(st, baseUrl(), tail, q);
				}
				send(ex, page == null ? 404 : 200, "text/html", page == null ? Pages.html("404", "<p>页面不存在</p>") : page);
			} else if ("POST".equals(ex.getRequestMethod())) {
				api(ex, tail, q, body.trim());
			} else {
				send(ex, 404, "text/plain", "not found");
			}
		} catch (RuntimeException e) {
			log("error: " + e);
			send(ex, 500, "application/json", Json.write(Trans.r(Trans.UNKNOWN, "系统错误，请稍后重试！")));
		}
	}

	private void api(HttpExchange ex, String tail, Map<String, String> query, String text) throws IOException {
		String code = Trans.codeForPath(tail);
		Map<String, Object> outer = new LinkedHashMap<>(query);
		if (text.startsWith("{")) {
			outer = Json.parseObject(text);
			if (outer == null) {
				reply(ex, Trans.r("999995", "请求数据格式错误"), code, "");
				return;
			}
		} else {
			outer.putAll(form(text));
		}
		// Plain business requests: raw JSON (002/003, agreement query) or 001's flag_pay_product "2" form.
		boolean plain = !outer.containsKey("busi_encryption_area") && !outer.containsKey("pub_key") && !outer.containsKey("ver_pub_key")
				&& (text.startsWith("{") || "2".equals(outer.get("flag_pay_product")) || tail.equalsIgnoreCase("agreementquery.htm"));
		if (!plain) {
			String clear = decrypt(Json.str(outer.get("busi_encryption_area")));
			outer = clear == null ? null : Json.parseObject(clear);
			if (outer == null) {
				log("-> " + code + " " + tail + ": no readable busi_encryption_area, answered 444444");
				Map<String, Object> r = Trans.r("444444", Json.write(Json.obj("pub_key", pubKey, "ver_pub_key", VER_PUB_KEY)));
				r.putAll(Json.obj("pub_key", pubKey, "ver_pub_key", VER_PUB_KEY));
				reply(ex, r, code, "");
				return;
			}
		}
		Map<String, String> f = fields(outer);
		if (!f.getOrDefault("transcode", "").isEmpty()) code = f.get("transcode");
		Map<String, Object> r;
		synchronized (st) {
			r = trans.handle(code, f);
		}
		log("-> " + code + " " + tail + " " + f.getOrDefault("user_id", f.getOrDefault("oid_userno", "")) + ": " + r.get("ret_code") + " " + r.get("ret_msg"));
		reply(ex, r, code, f.getOrDefault("token", ""));
	}

	/** Top-level values as text; MD5-signed requests get their values URL-decoded after the check. */
	private Map<String, String> fields(Map<String, Object> biz) {
		Map<String, String> f = new LinkedHashMap<>();
		biz.forEach((k, v) -> f.put(k, Json.str(v)));
		String type = f.getOrDefault("sign_type", ""), sig = f.getOrDefault("signature", "");
		if (!sig.isEmpty() && !signatureFits(f, type, sig))
			log("signature mismatch (" + type + ") for transcode " + f.get("transcode") + "; accepted anyway");
		if ("MD5".equalsIgnoreCase(type)) f.replaceAll((k, v) -> urlDecode(v));
		Map<String, Object> device = Json.parseObject(f.getOrDefault("basicSettingDomain", ""));
		if (device != null) device.forEach((k, v) -> f.putIfAbsent(k, Json.str(v)));
		return f;
	}

	/** Checks a signature made like util/SignUtils (MD5, or SHA256 for the agreement query). */
	private boolean signatureFits(Map<String, String> f, String type, String sig) {
		List<String> keys = new ArrayList<>(List.of(KNOWN_KEYS));
		synchronized (st) {
			State.Merchant m = st.merchants.get(f.getOrDefault("oid_partner", ""));
			if (m != null) keys.add(0, m.signKey);
		}
		TreeMap<String, String> t = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		t.putAll(f);
		t.remove("signature");
		StringBuilder b = new StringBuilder();
		t.forEach((k, v) -> b.append(v.isEmpty() ? "" : (b.length() > 0 ? "&" : "") + k + "=" + v));
		for (String key : keys) {
			String mine = "MD5".equalsIgnoreCase(type) ? Trans.md5Sign(f, key) : State.sha256(b + "&sign_key=" + key);
			if (mine.equalsIgnoreCase(sig)) return true;
		}
		return false;
	}

	/** Opens RSA(macKey)$RSA(key)$B64(iv)$B64(AES-CTR(data))$B64(HMAC); null when it cannot. */
	private String decrypt(String area) {
		if (area == null || area.isEmpty()) return null;
		try {
			String[] p = area.replace(' ', '+').split("\\$");
			if (p.length != 5) return null;
			Base64.Decoder d = Base64.getMimeDecoder();
			Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding");
			rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
			byte[] macKey = rsa.doFinal(d.decode(p[0]));
			byte[] key = rsa.doFinal(d.decode(p[1]));
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(macKey, "HmacSHA256"));
			byte[] want = mac.doFinal((p[2] + "$" + p[3]).getBytes(UTF_8));
			if (!MessageDigest.isEqual(want, d.decode(p[4]))) {
				log("envelope HMAC mismatch");
				return null;
			}
			byte[] nonce = d.decode(p[2]);
			byte[] iv = new byte[nonce.length + 8];
			System.arraycopy(nonce, 0, iv, 0, nonce.length);
			iv[iv.length - 1] = 1;
			Cipher aes = Cipher.getInstance("AES/CTR/NoPadding");
			aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
			return new String(aes.doFinal(d.decode(p[3])), UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private void reply(HttpExchange ex, Map<String, Object> r, String code, String token) throws IOException {
		r.put("transcode", code);
		if (!r.containsKey("token")) r.put("token", token);
		send(ex, 200, "application/json", Json.write(r));
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] b = body.getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + ";charset=UTF-8");
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
	}

	static Map<String, String> form(String s) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String pair : s == null ? new String[0] : s.split("&")) {
			int eq = pair.indexOf('=');
			if (!pair.isEmpty()) m.put(urlDecode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : urlDecode(pair.substring(eq + 1)));
		}
		return m;
	}

	static String urlDecode(String s) {
		try {
			return URLDecoder.decode(s, UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}
}
