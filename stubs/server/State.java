package stubs.server;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** In-memory state of the payment-server stand-in: merchants, users, agreements, orders, sessions. */
final class State {

	/** A row of the BIN table. cardtype "0" debit, "1" credit; limit in fen. */
	static final class Bin {
		final String prefix, bankcode, bankname, cardtype, bankPara;
		String needs; // what the bank asks at pay time (777777 add_pay_para), may be more than bank_para
		final int length;
		final long limitFen;
		Bin(String prefix, String bankcode, String bankname, String cardtype, int length) {
			this.prefix = prefix;
			this.bankcode = bankcode;
			this.bankname = bankname;
			this.cardtype = cardtype;
			this.length = length;
			boolean credit = "1".equals(cardtype);
			bankPara = credit ? "11111111" : "11111001";
			needs = bankPara;
			limitFen = credit ? 2000000 : 5000000;
		}
	}

	static final class Merchant {
		String oid, name, signKey = "", modPasswd = "1";
		final List<String> apps = new ArrayList<>(); // registered app_id; none: any app
	}

	static final class User {
		String partner, userId, oidUserno, userLogin = "", name = "", idNo = "", signs = "", payPwd = "";
		String modPasswd; // null: the merchant's
		int errorCount;
	}

	static final class Agreement {
		String no, partner, userId, cardno, bankcode, bankname, cardtype, bindMob = "", acctName = "", idNo = "", validate = "";
		boolean cvvSeen;
		long lastUsed;
	}

	static final class Order {
		String partner, noOrder, dtOrder, money, info = "", returnUrl = "", status = "WAIT", oidPaybill, settleDate = "";
	}

	/** A code sent by SMS and what it confirms. */
	static final class Pending {
		String code, phone, purpose = "", cardno = "", agreeNo = "";
		final Map<String, String> card = new LinkedHashMap<>();
		long at = System.currentTimeMillis();
		int tries;
	}

	/** A token session: made by init (6001, 6018), or issued for token pay/sign (ticket). */
	static final class Session {
		String token, partner, userId;
		boolean signMode, gestureOk, idOk, smsOk, ticket, used;
		Order order;
		final Map<String, String> fields = new LinkedHashMap<>(); // order and card fields given at init
		Pending pending;
		Pending asked; // the card of the last 777777; a request naming no card goes on with it
	}

	final List<Bin> bins = new ArrayList<>();
	final Map<String, Merchant> merchants = new LinkedHashMap<>();
	final Map<String, User> users = new LinkedHashMap<>();           // partner|user_id
	final Map<String, Agreement> agreements = new LinkedHashMap<>(); // agreement no
	final Map<String, Order> orders = new LinkedHashMap<>();         // partner|no_order
	final Map<String, Session> sessions = new LinkedHashMap<>();     // token
	final Map<String, String> lastSms = new LinkedHashMap<>();       // phone -> latest code
	final Map<String, String> funds = new LinkedHashMap<>(Map.of("000001", "20", "000002", "21", "110022", "20"));
	private final SecureRandom random = new SecureRandom();
	private long seq = 1000;

	State() {
		String[] t = {"622202 01020000 中国工商银行 0 19", "625330 01020000 中国工商银行 1 16",
				"622848 01030000 中国农业银行 0 19", "622836 01030000 中国农业银行 1 16",
				"621700 01050000 中国建设银行 0 19", "436742 01050000 中国建设银行 1 16",
				"621483 03080000 招商银行 0 16", "622575 03080000 招商银行 1 16",
				"621661 01040000 中国银行 0 19", "622262 03010000 交通银行 0 19", "622155 03010000 交通银行 1 16",
				"621662 01040000 中国银行 0 19 11111111"};
		for (String row : t) {
			String[] c = row.split(" ");
			bins.add(new Bin(c[0], c[1], c[2], c[3], Integer.parseInt(c[4])));
			if (c.length > 5) bins.get(bins.size() - 1).needs = c[5];
		}
		merchant("201408071000001546").name = "示例商户";
		Merchant m = merchant("201408071000001547");
		m.name = "示例商户（短信验证）";
		m.modPasswd = "4";
	}

	Merchant merchant(String oid) {
		return merchants.computeIfAbsent(oid, k -> {
			Merchant m = new Merchant();
			m.oid = k;
			m.name = "商户" + k.substring(Math.max(0, k.length() - 4));
			return m;
		});
	}

	User user(String partner, String userId) {
		return users.computeIfAbsent(partner + "|" + userId, k -> {
			User u = new User();
			u.partner = partner;
			u.userId = userId;
			u.oidUserno = "2" + new BigInteger(md5(k), 16).toString().substring(0, 15);
			if (userId.matches("1\\d{10}")) u.userLogin = userId;
			return u;
		});
	}

	User userByNo(String oidUserno) {
		for (User u : users.values()) if (u.oidUserno.equals(oidUserno)) return u;
		return null;
	}

	String modPasswd(User u) {
		return u.modPasswd != null ? u.modPasswd : merchant(u.partner).modPasswd;
	}

	/** The user's agreements, most recently used first. */
	List<Agreement> agreementsOf(User u) {
		List<Agreement> l = new ArrayList<>();
		for (Agreement a : agreements.values()) if (a.partner.equals(u.partner) && a.userId.equals(u.userId)) l.add(a);
		l.sort((x, y) -> Long.compare(y.lastUsed, x.lastUsed));
		return l;
	}

	Agreement agreementFor(User u, String cardno) {
		for (Agreement a : agreementsOf(u)) if (a.cardno.equals(cardno)) return a;
		return null;
	}

	/** Binds a card to a user (or updates the existing agreement) and returns the agreement. */
	Agreement bind(User u, String cardno, Bin bin, String mob, String name, String idNo) {
		Agreement a = agreementFor(u, cardno);
		if (a == null) {
			a = new Agreement();
			a.no = "2" + new SimpleDateFormat("yyMMdd").format(new Date()) + String.format("%09d", ++seq);
			a.partner = u.partner;
			a.userId = u.userId;
			a.cardno = cardno;
			a.bankcode = bin.bankcode;
			a.bankname = bin.bankname;
			a.cardtype = bin.cardtype;
			agreements.put(a.no, a);
		}
		if (!mob.isEmpty() && !mob.contains("*")) a.bindMob = mob;
		if (!name.isEmpty() && !name.contains("*")) a.acctName = name;
		if (!idNo.isEmpty() && !idNo.contains("*")) a.idNo = idNo;
		if (u.userLogin.isEmpty()) u.userLogin = a.bindMob;
		if (u.name.isEmpty()) u.name = a.acctName;
		if (u.idNo.isEmpty()) u.idNo = a.idNo;
		a.lastUsed = System.nanoTime();
		return a;
	}

	/** BIN rows that a (possibly partial) card number starts with. */
	List<Bin> lookup(String cardno) {
		List<Bin> l = new ArrayList<>();
		for (Bin b : bins) if (cardno != null && cardno.startsWith(b.prefix)) l.add(b);
		return l;
	}

	Bin bin(String cardno) {
		List<Bin> l = lookup(cardno);
		return l.isEmpty() ? null : l.get(0);
	}

	String bankVersion() {
		StringBuilder b = new StringBuilder();
		for (Bin x : bins) b.append(x.prefix).append(x.bankcode).append(x.bankPara);
		return "1." + md5(b.toString()).substring(0, 6);
	}

	Session newSession(String partner, String userId) {
		Session s = new Session();
		s.token = hex(16);
		s.partner = partner;
		s.userId = userId;
		sessions.put(s.token, s);
		return s;
	}

	String newPaybill() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ++seq;
	}

	String code6() {
		return String.format("%06d", random.nextInt(1000000));
	}

	String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
	}

	static String md5(String s) {
		return digest("MD5", s, "ISO-8859-1").toUpperCase();
	}

	static String sha256(String s) {
		return digest("SHA-256", s, "UTF-8");
	}

	private static String digest(String alg, String s, String charset) {
		try {
			byte[] d = MessageDigest.getInstance(alg).digest(s.getBytes(charset));
			return String.format("%0" + d.length * 2 + "x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static boolean luhn(String no) {
		if (no == null || !no.matches("\\d{12,19}")) return false;
		int sum = 0;
		for (int k = 0; k < no.length(); k++) {
			int d = no.charAt(no.length() - 1 - k) - '0';
			sum += k % 2 == 0 ? d : d * 2 > 9 ? d * 2 - 9 : d * 2;
		}
		return sum % 10 == 0;
	}

	/** Masks all but the first `head` and last `tail` characters. */
	static String mask(String s, int head, int tail) {
		if (s == null || s.length() <= head + tail) return s == null ? "" : s;
		return s.substring(0, head) + "*".repeat(s.length() - head - tail) + s.substring(s.length() - tail);
	}

	static String maskCard(String c) {
		return mask(c, 6, 4);
	}

	static String maskPhone(String p) {
		return mask(p, 3, 4);
	}

	/** True when a possibly masked value (with '*') fits the full one. */
	static boolean fits(String masked, String full) {
		if (masked == null || full == null || masked.length() != full.length()) return false;
		for (int k = 0; k < masked.length(); k++)
			if (masked.charAt(k) != '*' && masked.charAt(k) != full.charAt(k)) return false;
		return true;
	}
}
