package stubs.server;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubs.server.State.Agreement;
import stubs.server.State.Bin;
import stubs.server.State.Order;
import stubs.server.State.Pending;
import stubs.server.State.Session;
import stubs.server.State.User;

/** The transactions of the stand-in: each answer is computed from the request and the state. */
final class Trans {
	static final String OK = "000000", SMS_SENT = "888888", MORE_INFO = "777777", BAD_CODE = "700305",
			PHONE_MISMATCH = "700315", UNKNOWN_CARD = "601503", SIGN_UNSUPPORT = "601804", BAD_ORDER = "600104",
			OVER_LIMIT = "700314", TIMEOUT = "999998", PARAM = "700301", PAID = "700308", NO_AGREE = "700310",
			ID_MISMATCH = "700317", ID_WRONG = "601001", SIGNS_WRONG = "600501", SIGNS_LOCKED = "600502",
			SIGNS_UNSET = "600503", TOKEN_BAD = "600120", NO_FUND = "602001",
			SAME_PHONE = "602101", APP_ID = "600114", UNKNOWN = "999999", ORDER_PAID = "600105";
	static final String DEFAULT_RETURN_URL = "https://sdk.payment.example/";
	static final long CODE_TTL = 5 * 60 * 1000L;

	/** transcode -> path tail; the path is used when a request carries no transcode. */
	static final Map<String, String> PATHS = new LinkedHashMap<>();
	static {
		String[] t = ("6001 llwalletInit 6002 bankcardRemove 6003 signsPasswdSet 6005 signsPasswdVerify 6006 payPasswdSet "
				+ "6008 verifyCodeSend 6009 verifyCodeConfirm 6010 verifyIdCard 6013 payPasswdForget "
				+ "6015 cardnoCheck 6018 bankcardauthInit 6019 bankcardauth 6020 fundTypeQuery 6021 modifyBindMob "
				+ "6022 modifyBindMobConfirm 6023 tokenPayInit 6024 tokenSignInit 6025 tokenSignApply 6026 tokenSignVerify "
				+ "7001 bankcardPay 7003 bankcardSignedPay 7004 mobileBankPay 7005 tokenPayApply 7006 tokenPayVerify "
				+ "8003 agreementquery").split(" ");
		for (int k = 0; k < t.length; k += 2) PATHS.put(t[k], t[k + 1] + ".htm");
	}

	static String codeForPath(String tail) {
		for (Map.Entry<String, String> e : PATHS.entrySet()) if (e.getValue().equalsIgnoreCase(tail)) return e.getKey();
		return "";
	}

	/** Thrown by checks to answer with an error reply. */
	private static final class Fail extends RuntimeException {
		final Map<String, Object> reply;

		Fail(Map<String, Object> reply) {
			super(null, null, false, false);
			this.reply = reply;
		}
	}

	private final State st;
	private final PayServer srv;
	private final Map<String, Pending> userPending = new LinkedHashMap<>(); // oid_userno -> code
	private Map<String, String> f;

	Trans(State st, PayServer srv) {
		this.st = st;
		this.srv = srv;
	}

	Map<String, Object> handle(String code, Map<String, String> req) {
		f = req;
		try {
			switch (code) {
				case "6001": return init();
				case "6002": return unbind();
				case "6003": return setSigns();
				case "6005": return verifySigns();
				case "6006": case "6013": return setPayPwd(code.equals("6013"));
				case "6008": return sendCode();
				case "6009": return confirmCode();
				case "6010": return verifyId();
				case "6015": return cardCheck();
				case "6018": return signInit();
				case "6019": case "7001": case "7003": return payOrSign(code.equals("6019"));
				case "6020": return fundType();
				case "6021": return modifyPhone();
				case "6022": return modifyPhoneConfirm();
				case "6023": case "6024": return tokenInit(code.equals("6024"));
				case "6025": case "7005": return tokenApply();
				case "6026": case "7006": return tokenVerify(code.equals("6026"));
				case "7004": return mobileBank();
				case "8003": return agreementQuery();
				default: return r(UNKNOWN, "未知交易[" + code + "]");
			}
		} catch (Fail e) {
			return e.reply;
		}
	}

	// helpers

	static Map<String, Object> r(String code, String msg) {
		return Json.obj("ret_code", code, "ret_msg", msg);
	}

	private static Map<String, Object> ok(Object... kv) {
		return with(r(OK, "交易成功"), kv);
	}

	/** Adds key/value pairs to a reply. */
	private static Map<String, Object> with(Map<String, Object> m, Object... kv) {
		m.putAll(Json.obj(kv));
		return m;
	}

	private static void check(boolean ok, String code, String msg) {
		if (!ok) throw new Fail(r(code, msg));
	}

	private static String g(Map<String, String> m, String... keys) {
		for (String k : keys) {
			String v = m.get(k);
			if (v != null && !v.trim().isEmpty()) return v.trim();
		}
		return "";
	}

	private String g(String... keys) {
		return g(f, keys);
	}

	private Session session() {
		return st.sessions.get(g("token"));
	}

	/** The user of the request: by its session token, else by oid_userno. */
	private User user() {
		Session s = session();
		User u = s != null ? st.user(s.partner, s.userId) : st.userByNo(g("oid_userno"));
		check(u != null, TIMEOUT, "会话已失效，请重新发起");
		return u;
	}

	private static long fen(String money) {
		return new BigDecimal(money).movePointRight(2).longValue();
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	private static boolean phone(String p) {
		return p.matches("1\\d{10}");
	}

	/** Signature made like the client's SignUtils.signWithMd5 (sorted k=v&..., sign_key, upper MD5). */
	static String md5Sign(Map<String, ?> m, String key) {
		TreeMap<String, String> t = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (Map.Entry<String, ?> e : m.entrySet()) if (!e.getKey().equals("signature")) t.put(e.getKey(), Json.str(e.getValue()));
		t.put("sign_type", "MD5");
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> e : t.entrySet())
			if (!e.getKey().isEmpty() && !e.getValue().isEmpty()) b.append(e.getKey()).append('=').append(e.getValue()).append('&');
		return State.md5(b.append("sign_key=").append(key).toString());
	}

	private Map<String, Object> signed(Map<String, Object> m, String partner) {
		m.put("partner_sign", md5Sign(m, st.merchant(partner).signKey));
		m.put("partner_sign_type", "MD5");
		return m;
	}

	private static void checkMerchantUser(Map<String, String> m) {
		check(g(m, "oid_partner").matches("\\d{18}"), BAD_ORDER, "商户号[oid_partner]须为18位数字");
		check(!g(m, "user_id").isEmpty(), BAD_ORDER, "用户标识[user_id]不能为空");
	}

	/** Checks the order fields and finds or creates the order. */
	private Order order(Map<String, String> m) {
		checkMerchantUser(m);
		check(!g(m, "no_order").isEmpty(), BAD_ORDER, "商户订单号[no_order]不能为空");
		check(g(m, "dt_order").matches("\\d{14}"), BAD_ORDER, "订单时间[dt_order]须为14位数字");
		String money = g(m, "money_order");
		check(money.matches("\\d{1,10}(\\.\\d{1,2})?") && fen(money) > 0, BAD_ORDER, "交易金额[money_order]格式错误");
		Order o = st.orders.get(g(m, "oid_partner") + "|" + g(m, "no_order"));
		if (o != null) {
			check(!"PAID".equals(o.status), ORDER_PAID, "订单已支付，请勿重复提交");
			check(fen(o.money) == fen(money), BAD_ORDER, "订单金额与原订单不一致");
			return o;
		}
		o = new Order();
		o.partner = g(m, "oid_partner");
		o.noOrder = g(m, "no_order");
		o.dtOrder = g(m, "dt_order");
		o.money = money;
		o.info = g(m, "info_order");
		o.returnUrl = g(m, "return_url");
		o.oidPaybill = st.newPaybill();
		st.orders.put(o.partner + "|" + o.noOrder, o);
		return o;
	}

	private static Map<String, Object> orderFields(Order o, Map<String, Object> into) {
		into.putAll(Json.obj("oid_partner", o.partner, "dt_order", o.dtOrder, "no_order", o.noOrder,
				"money_order", o.money, "info_order", o.info));
		return into;
	}

	private Map<String, Object> sendSms(Pending p, String code) {
		p.code = st.code6();
		srv.sms(p.phone, p.code);
		return r(code, "短信验证码已发送至" + State.maskPhone(p.phone));
	}

	private static void checkCode(Pending p, String code) {
		check(p != null, BAD_CODE, "请先获取短信验证码");
		check(System.currentTimeMillis() - p.at <= CODE_TTL, BAD_CODE, "短信验证码已失效，请重新获取");
		if (!p.code.equals(code) && ++p.tries >= 5) p.at = 0;
		check(p.code.equals(code), BAD_CODE, "短信验证码错误，请重新输入");
	}

	/** Card fields of a pay/sign request, falling back to those kept with the pending code, then the order. */
	private Map<String, String> cardFields(Pending p, Map<String, String> order) {
		Map<String, String> c = new LinkedHashMap<>();
		String[][] names = {{"mob", "bind_mob"}, {"name", "acctname", "acct_name"}, {"idno", "idno", "id_no"},
				{"validate", "validate"}, {"cvv2", "cvv2"}};
		for (String[] n : names) {
			String[] keys = Arrays.copyOfRange(n, 1, n.length);
			String v = g(keys);
			if (v.isEmpty() && p != null) v = p.card.getOrDefault(n[0], "");
			if (v.isEmpty() && order != null && !n[0].equals("mob")) v = g(order, keys);
			c.put(n[0], v);
		}
		return c;
	}

	/**
	 * Checks the card fields: 777777 with add_pay_para flags ([1] name, [3] id, [5] cvv2, [6] expiry)
	 * for fields the bank needs that nobody has given, then form and agreement with known data.
	 */
	private static void checkCard(Bin bin, Map<String, String> c, Agreement a, User u) {
		char[] m = "00000000".toCharArray();
		String p = bin.needs, known = a != null && !a.idNo.isEmpty() ? a.idNo : u.idNo;
		String kname = a != null && !a.acctName.isEmpty() ? a.acctName : u.name;
		if (p.charAt(1) == '1' && c.get("name").isEmpty() && kname.isEmpty()) m[1] = '1';
		if (p.charAt(3) == '1' && c.get("idno").isEmpty() && known.isEmpty()) m[3] = '1';
		if (p.charAt(5) == '1' && c.get("cvv2").isEmpty() && (a == null || !a.cvvSeen)) m[5] = '1';
		if (p.charAt(6) == '1' && c.get("validate").isEmpty() && (a == null || a.validate.isEmpty())) m[6] = '1';
		String flags = new String(m);
		if (flags.indexOf('1') >= 0) {
			String[] what = {"", "持卡人姓名", "", "身份证号", "", "CVV2", "有效期", ""};
			List<String> l = new ArrayList<>();
			for (int k = 0; k < 8; k++) if (m[k] == '1') l.add(what[k]);
			throw new Fail(with(r(MORE_INFO, "请完善" + String.join("、", l) + "信息"), "add_pay_para", flags));
		}
		String v = c.get("validate"), id = c.get("idno"), name = c.get("name");
		check(v.isEmpty() || v.matches("\\d{4}"), PARAM, "信用卡有效期格式错误");
		check(v.isEmpty() || v.compareTo(now("yyMM")) >= 0, PARAM, "信用卡已过期");
		check(c.get("cvv2").isEmpty() || c.get("cvv2").matches("\\d{3}"), PARAM, "CVV2格式错误");
		check(id.isEmpty() || id.contains("*") || known.isEmpty() || id.equalsIgnoreCase(known), ID_MISMATCH, "证件号与预留信息不一致");
		check(name.isEmpty() || name.contains("*") || kname.isEmpty() || name.equals(kname), ID_MISMATCH, "姓名与预留信息不一致");
	}

	private static Map<String, Object> binRow(Bin b, String cardno) {
		return Json.obj("bankcode", b.bankcode, "bankname", b.bankname, "cardtype", b.cardtype, "bank_para", b.bankPara,
				"cardlength", String.valueOf(b.length), "cardno", cardno, "idtype_list", idTypes(b));
	}

	/** The id types a bank accepts: CMB also a passport, the others the resident id card alone. */
	private static Map<String, Object> idTypes(Bin b) {
		return "03080000".equals(b.bankcode) ? Json.obj("0", "身份证", "2", "护照") : Json.obj("0", "身份证");
	}

	private static Map<String, Object> cardRow(Agreement a, boolean recent) {
		boolean expired = !a.validate.isEmpty() && a.validate.compareTo(now("yyMM")) < 0;
		return Json.obj("agreementno", a.no, "bankcode", a.bankcode, "bankname", a.bankname,
				"bind_mob", State.maskPhone(a.bindMob), "cardno", State.maskCard(a.cardno), "cardtype", a.cardtype,
				"recently_used", recent ? "0" : "1", "flag_vdate", expired ? "2" : "0");
	}

	private User userOf(Map<String, String> m) {
		User u = st.user(g(m, "oid_partner"), g(m, "user_id"));
		if (u.idNo.isEmpty()) u.idNo = g(m, "id_no");
		if (u.name.isEmpty()) u.name = g(m, "acct_name");
		return u;
	}

	// init, BIN, sign init

	private Map<String, Object> init() {
		String partner = g("oid_partner"), userId = g("user_id");
		Order o = order(f);
		List<String> apps = st.merchant(partner).apps;
		check(apps.isEmpty() || apps.contains(g("app_id")), APP_ID, "商户APP应用标识[app_id]未报备");
		check(g("card_no").isEmpty() || st.bin(g("card_no").replace(" ", "")) != null, SIGN_UNSUPPORT, "暂不支持该银行卡");
		User u = userOf(f);
		Session s = st.newSession(partner, userId);
		s.order = o;
		s.fields.putAll(f);
		String mod = st.modPasswd(u);
		List<Agreement> cards = st.agreementsOf(u);
		List<Object> list = new ArrayList<>();
		Agreement first = cards.isEmpty() ? null : cards.get(0), pre = st.agreements.get(g("no_agree"));
		for (Agreement a : cards) {
			list.add(cardRow(a, a == cards.get(0)));
			if (a.cardno.equals(g("card_no")) || a == pre) first = a;
		}
		Map<String, Object> out = ok("token", s.token, "oid_paybill", o.oidPaybill, "user_login", u.userLogin, "oid_userno", u.oidUserno,
				"amt_balance", "0.00", "name_user", State.mask(u.name, 0, 1), "flag_paypasswd", u.payPwd.isEmpty() ? "0" : "1",
				"flag_signcode", u.signs.isEmpty() ? "0" : "1", "flag_nopasswd", "0",
				"need_signcode", String.valueOf((mod.equals("2") || mod.equals("5")) && u.signs.isEmpty()),
				"need_paypasswd", String.valueOf(mod.equals("3") && u.payPwd.isEmpty()), "oid_traderno", partner, "name_trader", st.merchant(partner).name, "mod_passwd", mod,
				"no_idcard", State.mask(u.idNo, 4, 4), "mob_bind", State.maskPhone(u.userLogin), "service_phone", "400-000-0000",
				"pre_card_agreeno", pre != null && cards.contains(pre) ? pre.no : "", "grid_input", "enable",
				"count_bind", String.valueOf(cards.size()), "resultList", list, "bank_list", bankList());
		if (first != null) out.put("firstcard_bind", cardRow(first, true));
		return orderFields(o, out);
	}

	private Map<String, Object> bankList() {
		List<Object> debit = new ArrayList<>(), credit = new ArrayList<>();
		List<String> seen = new ArrayList<>();
		for (Bin b : st.bins)
			if (!seen.contains(b.bankcode + b.cardtype) && seen.add(b.bankcode + b.cardtype))
				("1".equals(b.cardtype) ? credit : debit).add(Json.obj("bankcode", b.bankcode, "bankname", b.bankname,
						"bank_para", b.bankPara, "icon_md5", State.md5(b.bankcode).toLowerCase()));
		return Json.obj("bank_version", st.bankVersion(), "bank_count", String.valueOf(seen.size()), "url_download", "",
				"debit_banklist", debit, "credit_banklist", credit,
				"debit_suspend_banklist", new ArrayList<>(), "credit_suspend_banklist", new ArrayList<>());
	}

	private Map<String, Object> cardCheck() {
		String no = g("cardno", "card_no").replace(" ", "");
		List<Bin> rows = no.matches("\\d{6,19}") ? st.lookup(no) : new ArrayList<>();
		check(!rows.isEmpty(), UNKNOWN_CARD, "该银行卡暂不支持");
		List<Object> list = new ArrayList<>();
		for (Bin b : rows) list.add(binRow(b, no));
		Map<String, Object> out = binRow(rows.get(0), no); // the first row flat too
		out.putAll(ok("cardList", list, "flag_cert_vali", "0"));
		return out;
	}

	private Map<String, Object> signInit() {
		checkMerchantUser(f);
		String card = g("card_no").replace(" ", "");
		Bin bin = card.isEmpty() ? null : st.bin(card);
		check(card.isEmpty() || bin != null, SIGN_UNSUPPORT, "暂不支持该银行卡");
		User u = userOf(f);
		Session s = st.newSession(u.partner, u.userId);
		s.signMode = true;
		s.fields.putAll(f);
		Map<String, Object> out = ok("token", s.token, "oid_userno", u.oidUserno, "name_trader", st.merchant(u.partner).name,
				"bankmemo", "", "service_phone", "400-000-0000", "idtype_list", Json.obj("0", "身份证"));
		if (bin != null) binRow(bin, card).forEach(out::putIfAbsent);
		return out;
	}

	// pay (7003/7001) and sign card (6019)

	private Map<String, Object> payOrSign(boolean sign) {
		Session s = session();
		check(s != null && (sign || s.order != null), TIMEOUT, "会话已超时，请重新发起");
		Order o = sign ? null : s.order;
		check(sign || !"PAID".equals(o.status), PAID, "订单已支付，请勿重复支付");
		User u = st.user(s.partner, s.userId);
		Agreement a = null;
		String cardno;
		if (!sign && !g("agreementno").isEmpty()) {
			a = st.agreements.get(g("agreementno"));
			check(a != null && st.agreementsOf(u).contains(a), NO_AGREE, "签约协议不存在");
			cardno = a.cardno;
		} else {
			cardno = g("cardno", "card_no").replace(" ", "");
			if (sign && cardno.isEmpty()) cardno = g(s.fields, "card_no");
			Pending going = s.pending != null ? s.pending : s.asked; // a request without card completes this round
			if (!sign && cardno.isEmpty() && going != null) cardno = going.cardno;
			Bin bin = st.bin(cardno);
			check(State.luhn(cardno) && bin != null && bin.length == cardno.length(), sign ? SIGN_UNSUPPORT : UNKNOWN_CARD,
					"该银行卡暂不支持");
			a = st.agreementFor(u, cardno);
		}
		Bin bin = st.bin(cardno);
		Map<String, String> c = null;
		try {
			check(sign || fen(o.money) <= bin.limitFen, OVER_LIMIT, "单笔金额超限[700314]");
			Pending p = s.pending != null && s.pending.cardno.equals(cardno) ? s.pending : null;
			if (p == null && s.asked != null && s.asked.cardno.equals(cardno) && g("verify_code").isEmpty()) p = s.asked;
			c = cardFields(p, a == null ? s.fields : null);
			Pending sent = userPending.get(u.oidUserno); // a code that 6008 sent to this card's phone
			if (p == null && sent != null && sent.phone.equals(c.get("mob")) && !g("verify_code").isEmpty()) p = sent;
			check(a == null || c.get("mob").isEmpty() || State.fits(c.get("mob"), a.bindMob), PHONE_MISMATCH, "手机号与银行预留手机号不一致");
			check(a != null || phone(c.get("mob")), PARAM, "请输入正确的银行预留手机号");
			checkCard(bin, c, a, u);
			String mod = st.modPasswd(u), code = g("verify_code");
			// mod_passwd 3: the typed pay password, sent as md5(md5(text)) in hex
			check(sign || a == null || !mod.equals("3") || !u.payPwd.isEmpty()
					&& State.md5(State.md5(u.payPwd)).equalsIgnoreCase(g("pay_passwd")), "700128", "支付密码错误");
			boolean direct = !sign && a != null && (mod.equals("1") || mod.equals("3") || ((mod.equals("2") || mod.equals("5")) && s.gestureOk));
			if (!direct || !code.isEmpty()) {
				if (code.isEmpty()) {
					p = new Pending();
					p.cardno = cardno;
					p.phone = a != null ? a.bindMob : c.get("mob");
					p.card.putAll(c);
					s.pending = p;
					return sign ? sendSms(p, SMS_SENT) : orderFields(o, sendSms(p, SMS_SENT));
				}
				checkCode(p, code);
			}
			if (p != null && p == sent) userPending.remove(u.oidUserno); // the 6008 code is used up
			s.pending = null;
			a = st.bind(u, cardno, bin, c.get("mob"), c.get("name"), c.get("idno"));
			if (!c.get("validate").isEmpty()) a.validate = c.get("validate");
			if (!c.get("cvv2").isEmpty()) a.cvvSeen = true;
			return sign ? signedCard(u, a, g(s.fields, "repayment_no")) : paid(o, a);
		} catch (Fail e) {
			if (MORE_INFO.equals(e.reply.get("ret_code"))) {
				s.asked = new Pending();
				s.asked.cardno = cardno;
				s.asked.card.putAll(c);
			}
			if (!sign) orderFields(o, e.reply);
			throw e;
		}
	}

	/** Marks the order paid and builds the success reply with its pay_notify. */
	private Map<String, Object> paid(Order o, Agreement a) {
		o.status = "PAID";
		o.settleDate = now("yyyyMMdd");
		Map<String, Object> n = orderFields(o, ok());
		n.putAll(Json.obj("result_pay", "SUCCESS", "settle_date", o.settleDate, "oid_paybill", o.oidPaybill, "agreementno", a.no));
		signed(n, o.partner);
		Map<String, Object> out = new LinkedHashMap<>(n);
		out.put("pay_notify", n);
		srv.log("order " + o.noOrder + " paid: " + o.money + " by " + a.bankname + " " + State.maskCard(a.cardno));
		return out;
	}

	private Map<String, Object> signedCard(User u, Agreement a, String repaymentNo) {
		Map<String, Object> n = r(OK, "签约成功");
		n.putAll(Json.obj("oid_partner", u.partner, "user_id", u.userId, "result_sign", "SUCCESS", "no_agree", a.no));
		if (!repaymentNo.isEmpty()) n.put("repayment_no", repaymentNo);
		srv.log("card signed: " + a.no + " " + a.bankname + " " + State.maskCard(a.cardno) + " for " + u.userId);
		return signed(n, u.partner);
	}

	// cards, gesture, SMS, id, pay password

	private Map<String, Object> unbind() {
		User u = user();
		Agreement a = st.agreements.get(g("agreementno", "no_agree"));
		check(a != null && st.agreementsOf(u).contains(a), NO_AGREE, "签约协议不存在");
		boolean all = "1".equals(g("flag_bank"));
		for (Agreement x : st.agreementsOf(u)) if (x == a || (all && x.cardno.equals(a.cardno))) st.agreements.remove(x.no);
		return r(OK, "解绑成功");
	}

	private Map<String, Object> setSigns() {
		User u = user();
		String signs = g("signs"), last4 = g("short_idcard");
		check(signs.length() >= 4, "600301", "手势密码至少连接4个点");
		check(last4.isEmpty() || u.idNo.isEmpty() || u.idNo.toUpperCase().endsWith(last4.toUpperCase()), ID_WRONG, "身份证号后四位不正确");
		Session s = session();
		check(u.signs.isEmpty() || !last4.isEmpty() || s != null && (s.idOk || s.smsOk), ID_WRONG, "请先验证身份");
		u.signs = signs;
		u.errorCount = 0;
		if (s != null) s.gestureOk = true;
		return r(OK, "手势密码设置成功");
	}

	private Map<String, Object> verifySigns() {
		User u = user();
		check(!u.signs.isEmpty(), SIGNS_UNSET, "尚未设置手势密码");
		if (u.errorCount < 3 && u.signs.equals(g("signs"))) {
			u.errorCount = 0;
			if (session() != null) session().gestureOk = true;
			return r(OK, "验证成功");
		}
		if (u.errorCount < 3) u.errorCount++;
		return with(u.errorCount >= 3 ? r(SIGNS_LOCKED, "手势密码已锁定，请找回手势密码")
				: r(SIGNS_WRONG, "手势密码错误，还可尝试" + (3 - u.errorCount) + "次"), "error_count", String.valueOf(u.errorCount));
	}

	private Map<String, Object> sendCode() {
		User u = user();
		String tno = g("tno_smscd"), last4 = g("short_bankcard");
		Agreement card = null;
		if (!last4.isEmpty()) {
			for (Agreement a : st.agreementsOf(u))
				if (a.cardno.endsWith(last4) && (card == null || State.fits(tno, a.bindMob))) card = a;
			// no bound card with that tail: a new card, the code goes to the typed phone
			check(card != null || phone(tno), NO_AGREE, "未找到尾号为" + last4 + "的银行卡");
			check(card == null || tno.isEmpty() || State.fits(tno, card.bindMob), PHONE_MISMATCH, "手机号与银行预留手机号不一致");
		}
		Pending p = new Pending();
		p.phone = card != null ? card.bindMob : phone(tno) ? tno : u.userLogin;
		check(phone(p.phone), PARAM, "请输入正确的手机号");
		userPending.put(u.oidUserno, p);
		return sendSms(p, OK);
	}

	private Map<String, Object> confirmCode() {
		User u = user();
		checkCode(userPending.get(u.oidUserno), g("cd_smscd", "verify_code"));
		userPending.remove(u.oidUserno);
		if (session() != null) session().smsOk = true;
		return r(OK, "验证成功");
	}

	private boolean idFits(User u) {
		String full = g("no_idcard"), last4 = g("short_idcard");
		if (!full.isEmpty()) return full.equalsIgnoreCase(u.idNo);
		return last4.length() == 4 && u.idNo.toUpperCase().endsWith(last4.toUpperCase());
	}

	private Map<String, Object> verifyId() {
		User u = user();
		check(!u.idNo.isEmpty() && idFits(u), ID_WRONG, "身份证号码不正确");
		if (session() != null) session().idOk = true;
		return r(OK, "验证成功");
	}

	private Map<String, Object> setPayPwd(boolean reset) {
		User u = user();
		check(g("pay_pwd").length() >= 6, PARAM, "支付密码至少6位");
		if (u.idNo.isEmpty() && !reset) u.idNo = g("no_idcard");
		if (u.name.isEmpty()) u.name = g("name_user");
		check(!(reset || !g("no_idcard", "short_idcard").isEmpty()) || idFits(u), ID_WRONG, "身份证号码不正确");
		if (reset) {
			Pending p = userPending.get(u.oidUserno);
			checkCode(p == null || g("tno_smscd").isEmpty() || State.fits(g("tno_smscd"), p.phone) ? p : null, g("cd_smscd"));
			userPending.remove(u.oidUserno);
		}
		u.payPwd = g("pay_pwd");
		return r(OK, reset ? "支付密码重置成功" : "支付密码设置成功");
	}

	// phone change, fund, mobile bank, agreements

	private Map<String, Object> modifyPhone() {
		User u = user();
		Pending p = new Pending();
		p.phone = g("bind_mob");
		check(phone(p.phone), PARAM, "请输入正确的手机号");
		p.purpose = "modify_mob";
		if (!g("no_agree").isEmpty()) {
			Agreement a = st.agreements.get(g("no_agree"));
			check(a != null && st.agreementsOf(u).contains(a), NO_AGREE, "签约协议不存在");
			check(!p.phone.equals(a.bindMob), SAME_PHONE, "新手机号与原手机号相同");
			p.agreeNo = a.no;
		} else {
			p.cardno = g("bank_acct").replace(" ", "");
			check(State.luhn(p.cardno) && st.bin(p.cardno) != null, UNKNOWN_CARD, "该银行卡暂不支持");
			p.card.put("name", g("acct_name"));
			p.card.put("idno", g("id_no"));
		}
		userPending.put(u.oidUserno, p);
		return with(sendSms(p, OK), "no_agree", p.agreeNo);
	}

	private Map<String, Object> modifyPhoneConfirm() {
		User u = user();
		Pending p = userPending.get(u.oidUserno);
		String no = g("no_agree");
		boolean fits = p != null && "modify_mob".equals(p.purpose) && (no.isEmpty() || p.agreeNo.isEmpty() || no.equals(p.agreeNo));
		checkCode(fits ? p : null, g("verify_code"));
		userPending.remove(u.oidUserno);
		Agreement a = p.agreeNo.isEmpty() ? st.bind(u, p.cardno, st.bin(p.cardno), p.phone, p.card.get("name"), p.card.get("idno"))
				: st.agreements.get(p.agreeNo);
		check(a != null, NO_AGREE, "签约协议不存在");
		a.bindMob = p.phone;
		return with(r(OK, "手机号修改成功"), "no_agree", a.no, "bind_mob", State.maskPhone(a.bindMob));
	}

	private Map<String, Object> fundType() {
		String ch = st.funds.get(g("fund_no"));
		check(ch != null, NO_FUND, "基金代码[fund_no]不存在");
		return ok("payChnl", ch);
	}

	private Map<String, Object> mobileBank() {
		Session s = session();
		check(s != null && s.order != null, TIMEOUT, "会话已超时，请重新发起");
		Order o = s.order;
		check(!"PAID".equals(o.status), PAID, "订单已支付，请勿重复支付");
		String bank = g("bank_code"), ret = g("return_url");
		boolean known = false;
		for (Bin b : st.bins) known |= b.bankcode.equals(bank);
		check(known, UNKNOWN_CARD, "暂不支持该银行的手机银行支付");
		o.returnUrl = !ret.isEmpty() ? ret : o.returnUrl.isEmpty() ? DEFAULT_RETURN_URL : o.returnUrl;
		String gateway = srv.baseUrl() + "_standin/bank?bill=" + o.oidPaybill + "&bank=" + bank;
		String amount = new BigDecimal(o.money).setScale(2).toPlainString();
		Map<String, Object> meta = Json.obj("orderid", o.oidPaybill, "amount", amount, "dateTime", o.dtOrder, "returnUrl", o.returnUrl);
		String sign = srv.signBase64(Json.write(meta));
		if (bank.equals("01020000")) {        // ICBC: the fields of its PayReq
			meta = Json.obj("interfaceName", "ICBC_WAPB_THIRD", "interfaceVersion", "1.0.0.6", "tranData",
					Base64.getEncoder().encodeToString(Json.write(meta).getBytes(StandardCharsets.UTF_8)),
					"merSignMsg", sign, "merCert", srv.publicKey());
		} else if (bank.equals("03080000")) { // CMB: jsonRequestData, posted to the gateway
			meta = Json.obj("jsonRequestData", Json.write(Json.obj("version", "1.0", "sign", sign, "reqData", meta)));
		} else if (bank.equals("01030000")) { // ABC: TOKEN in the gateway URL
			meta = Json.obj("TOKEN", st.hex(10).toUpperCase());
			gateway += "&TOKEN=" + meta.get("TOKEN");
		} else if (bank.equals("01050000")) { // CCB: the fields of its pay URL
			meta = Json.obj("MERCHANTID", "105" + o.partner.substring(6), "POSID", "000000001", "BRANCHID", "110000000",
					"ORDERID", o.oidPaybill, "PAYMENT", amount, "CURCODE", "01", "TXCODE", "520100", "MAC", sign);
		}
		meta.put("applicationType", g("applicationType"));
		return orderFields(o, ok("payload", Json.obj("gateway_url", gateway, "metadata", meta), "oid_paybill", o.oidPaybill));
	}

	private Map<String, Object> agreementQuery() {
		String flag = g("flag_pay_product"), q = "?bank_code=" + g("bank_code") + "&flag_pay_product=" + flag;
		String[] first = flag.equals("A") || flag.equals("B") ? new String[]{"《分期还款服务协议》", "agreement_repay.html"}
				: flag.equals("7") ? new String[]{"《基金支付服务协议》", "agreement_fund.html"} : new String[]{"《快捷支付服务协议》", "agreement_pay.html"};
		List<Object> l = new ArrayList<>();
		l.add(Json.obj("agreement_title", first[0], "agreement_url", srv.baseUrl() + first[1] + q));
		l.add(Json.obj("agreement_title", "《用户授权协议》", "agreement_url", srv.baseUrl() + "ysqxy.html" + q));
		return ok("agreement_list", l);
	}

	// token pay / sign

	/** Issues a token for a card, as the merchant's server would get one for token pay or sign. */
	String issueToken(String partner, String userId, String cardno, String mob, String name, String idNo) {
		st.merchant(partner);
		st.user(partner, userId);
		Session s = st.newSession(partner, userId);
		s.ticket = true;
		s.fields.putAll(Map.of("card_no", cardno, "bind_mob", mob == null ? "" : mob, "acct_name", name == null ? "" : name,
				"id_no", idNo == null ? "" : idNo));
		return s.token;
	}

	private static Fail tokenFail(String msg) {
		return new Fail(with(r(TOKEN_BAD, msg), "error_show_mode", "1"));
	}

	private Session ticket() {
		Session s = session();
		String p = g("oid_partner"), uid = g("user_id");
		if (s == null || !s.ticket || s.used || !p.isEmpty() && !p.equals(s.partner) || !uid.isEmpty() && !uid.equals(s.userId))
			throw tokenFail("token无效或已使用");
		return s;
	}

	private Map<String, Object> tokenInit(boolean sign) {
		Session s = ticket();
		String cardno = s.fields.get("card_no");
		Bin bin = st.bin(cardno);
		if (bin == null) throw tokenFail("暂不支持该银行卡");
		User u = st.user(s.partner, s.userId);
		Agreement a = st.agreementFor(u, cardno);
		Map<String, Object> out = ok();
		if (!sign) {
			Map<String, String> of = new LinkedHashMap<>(f);
			of.put("oid_partner", s.partner);
			of.put("user_id", s.userId);
			s.order = order(of);
			check(fen(s.order.money) <= bin.limitFen, OVER_LIMIT, "单笔金额超限[700314]");
			orderFields(s.order, out);
		}
		s.signMode = sign;
		String mob = a != null ? a.bindMob : s.fields.get("bind_mob");
		String name = a != null && !a.acctName.isEmpty() ? a.acctName : s.fields.get("acct_name");
		String id = a != null && !a.idNo.isEmpty() ? a.idNo : s.fields.get("id_no");
		out.put(sign ? "sign_notify" : "pay_notify", Json.obj("bankcode", bin.bankcode, "bankname", bin.bankname,
				"cardno", State.maskCard(cardno), "cardtype", bin.cardtype, "bind_mob", State.maskPhone(mob),
				"agreementno", a == null ? "" : a.no, "acct_name", State.mask(name, 0, 1), "id_no", State.mask(id, 4, 4)));
		out.put("token", s.token);
		return out;
	}

	private Map<String, Object> tokenApply() {
		Session s = ticket();
		if (!s.signMode && s.order == null) throw tokenFail("请先进行token支付初始化");
		Agreement a = st.agreementFor(st.user(s.partner, s.userId), s.fields.get("card_no"));
		Pending p = new Pending();
		p.cardno = s.fields.get("card_no");
		p.phone = a != null ? a.bindMob : s.fields.get("bind_mob");
		if (!phone(p.phone)) throw tokenFail("银行预留手机号无效");
		s.pending = p;
		// 000000, not 888888: the client's token pages open the code dialog on success only.
		return with(sendSms(p, OK), "error_show_mode", "0");
	}

	private Map<String, Object> tokenVerify(boolean sign) {
		Session s = ticket();
		try {
			checkCode(s.pending, g("verify_code"));
		} catch (Fail e) {
			e.reply.put("error_show_mode", "0");
			throw e;
		}
		check(sign || s.order == null || !"PAID".equals(s.order.status), PAID, "订单已支付，请勿重复支付");
		s.pending = null;
		s.used = true;
		User u = st.user(s.partner, s.userId);
		String cardno = s.fields.get("card_no");
		Agreement a = st.bind(u, cardno, st.bin(cardno), s.fields.get("bind_mob"), s.fields.get("acct_name"), s.fields.get("id_no"));
		if (!sign && s.order != null) return paid(s.order, a);
		Map<String, Object> out = signedCard(u, a, "");
		out.put("sign_notify", new LinkedHashMap<>(out));
		return out;
	}
}
