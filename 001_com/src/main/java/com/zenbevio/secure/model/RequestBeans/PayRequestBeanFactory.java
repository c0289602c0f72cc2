/*
 * Picks the request class from pay_mode, with tokensign giving a TokenPayRequest and anything else
 * a PayRequest, then fills it from the same JSON.
 */
package com.zenbevio.secure.model.RequestBeans;

import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.util.BeanParser;

import org.json.JSONObject;

public class PayRequestBeanFactory {
	// 工厂：根据不同的类型返回不同的支付请求bean
	public static PayRequest requestBeanWithType(JSONObject orderInfo) {
		PayRequest bean = null;
		String pay_type = orderInfo.optString("pay_mode", "");

		if (pay_type.equals("tokensign")) {
			bean = new TokenPayRequest(orderInfo);
		} else {
			bean = new PayRequest(orderInfo);
		}
		if (null != bean) {
			// 将json字段填充到请求对象
			BeanParser.fillBean(orderInfo, bean);
			// Runs after fillBean, so any field it sets replaces the value fillBean copied.
			bean.parseBean(orderInfo);
		}

		return bean;
	}
}
