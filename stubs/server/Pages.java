package stubs.server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The plain HTML pages of the stand-in, built from its state. */
final class Pages {

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
				+ esc(title) + "</h1>" + body + "</body></html>";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A page by its file name, or null when there is none. */
	static String page(State st, String base, String name, Map<String, String> q) {
		if (name.startsWith("agreement") || name.startsWith("installment_agreement")) {
			String bank = "";
			for (State.Bin b : st.bins) if (b.bankcode.equals(q.get("bank_code"))) bank = "<p>适用银行：" + esc(b.bankname) + "</p>";
			return html(name.contains("repay") || name.startsWith("installment") ? "分期还款服务协议" : name.contains("fund") ? "基金支付服务协议" : "快捷支付服务协议",
					"<p>本协议由用户与支付服务方订立。</p>" + bank + "<ol><li>用户绑定银行卡后，可凭短信验证码、手势密码或直接确认完成支付。</li>"
							+ "<li>单笔限额：借记卡5万元，信用卡2万元。</li><li>用户可随时在银行卡管理中解除绑定。</li></ol>");
		}
		if (name.equals("ysqxy.html"))
			return html("用户授权协议", "<p>您授权支付服务方使用您提供的姓名、证件号、银行卡号及预留手机号，仅用于身份核验与完成支付。</p>");
		if (name.startsWith("installment")) {
			Object o;
			try {
				o = Json.parse(q.getOrDefault("param", ""));
			} catch (RuntimeException e) {
				o = null;
			}
			return html("分期详情", o == null ? "<p>没有分期信息</p>" : table(o));
		}
		if (name.startsWith("bank_list")) {
			StringBuilder b = new StringBuilder();
			for (String type : new String[]{"0", "1"}) {
				b.append("<h2>").append(type.equals("0") ? "储蓄卡" : "信用卡").append("</h2><table border=\"1\"><tr><th>银行</th><th>单笔限额</th></tr>");
				String seen = "";
				for (State.Bin x : st.bins)
					if (x.cardtype.equals(type) && !seen.contains(x.bankcode)) {
						seen += x.bankcode;
						b.append("<tr><td>").append(esc(x.bankname)).append("</td><td>").append(x.limitFen / 100).append("元</td></tr>");
					}
				b.append("</table>");
			}
			return html("支持的银行", b.toString());
		}
		if (name.equals("more.html") || name.equals("about.html"))
			return html(name.equals("more.html") ? "更多" : "关于", "<ul><li><a href=\"" + base + "bank_list.html\">支持的银行</a></li><li><a href=\""
					+ base + "agreement_pay.html\">快捷支付服务协议</a></li><li><a href=\"" + base + "ysqxy.html\">用户授权协议</a></li></ul>"
					+ "<p>客服电话：400-000-0000</p>");
		return null;
	}

	/** A JSON value as nested HTML tables. */
	private static String table(Object o) {
		StringBuilder b = new StringBuilder();
		if (o instanceof Map) {
			b.append("<table border=\"1\">");
			((Map<?, ?>) o).forEach((k, v) -> b.append("<tr><th>").append(esc(String.valueOf(k))).append("</th><td>").append(table(v)).append("</td></tr>"));
			return b.append("</table>").toString();
		}
		if (o instanceof List) {
			for (Object v : (List<?>) o) b.append("<div>").append(table(v)).append("</div>");
			return b.toString();
		}
		return esc(Json.str(o));
	}

	/** Mock bank gateway: pays the order of `bill` and sends the browser on to the order's return_url. */
	static String bankGateway(State st, PayServer srv, Map<String, String> q) {
		State.Order o = null;
		for (State.Order x : st.orders.values()) if (x.oidPaybill.equals(q.get("bill"))) o = x;
		if (o == null) return null;
		String name = q.getOrDefault("bank", "");
		for (State.Bin x : st.bins) if (x.bankcode.equals(name)) { name = x.bankname; break; }
		if (!"PAID".equals(o.status)) {
			o.status = "PAID";
			o.settleDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
			srv.log("order " + o.noOrder + " paid at the mock gateway of " + name);
		}
		String ret = o.returnUrl.isEmpty() ? Trans.DEFAULT_RETURN_URL : o.returnUrl;
		String to = esc(ret + (ret.contains("?") ? "&" : "?") + "no_order=" + o.noOrder + "&oid_paybill=" + o.oidPaybill + "&result_pay=SUCCESS");
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta http-equiv=\"refresh\" content=\"0;url=" + to + "\"><title>"
				+ esc(name) + "</title></head><body><h1>" + esc(name) + "（模拟网关）</h1><p>订单 " + esc(o.noOrder) + " 金额 "
				+ new BigDecimal(o.money).setScale(2) + " 元 已支付。</p><p><a href=\"" + to + "\">返回商户</a></p></body></html>";
	}
}
