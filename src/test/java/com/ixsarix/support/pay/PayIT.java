/*
 * Drives the payment pages over HTTP. The order page turns amount, fee type, fee id and company id
 * into either a signed ChinaPay form or a signed Alipay link, and both return pages must leave an
 * order unpaid when the incoming data can't be verified. Form fields are read back from the HTML
 * with a regex, and the Alipay sign is recomputed here with the shared key so it can be compared
 * with the page's.
 */
package com.ixsarix.support.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;

import com.ixsarix.WebTestSupport;

public class PayIT {

	private static final String KEY = "ixsarix-md5-key";

	/**
	 * Returns the value attribute that directly follows name="..." and fails the test if no such
	 * field exists. The name goes into the pattern unescaped, so it must hold no regex
	 * metacharacters.
	 */
	private static String field(String page, String name) {
		Matcher m = Pattern.compile("name=\"" + name + "\" value=\"([^\"]*)\"").matcher(page);
		assertTrue(name, m.find());
		return m.group(1);
	}

	/** Alipay's sign: MD5 (lower hex, GBK) of the sorted name=value pairs joined by &amp;, then the key. */
	private static String alipaySign(Map<String, String> params) throws Exception {
		// Both callers pass a TreeMap, so pairs come out sorted by key. For example,
		// {total_fee=100.00, out_trade_no=2/7/3} gives "out_trade_no=2/7/3&total_fee=100.00", and
		// the key is appended straight after it with no separator.
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
		}
		return DigestUtils.md5Hex((sb + KEY).getBytes("GBK"));
	}

	private static String post(String path, String body) throws Exception {
		HttpURLConnection conn = WebTestSupport.open(path);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		assertEquals(200, conn.getResponseCode());
		return WebTestSupport.read(conn, "UTF-8");
	}

	@Test
	public void chinaPayOrderFormAndFareType() throws Exception {
		String page = WebTestSupport.get("/pay/order.jsp?amt=100.00&type=1&fareId=7&companyId=3");
		assertTrue(page, page.contains("<span id=\"fareType\">会费</span>"));
		// An amount of 100.00 becomes 10000 in minor units, zero-padded to 12 digits. The second
		// request shows that "100" without decimals gives the same field.
		assertEquals("000000010000", field(page, "TransAmt"));
		assertEquals("808080000000001", field(page, "MerId"));
		String ordId = field(page, "OrdId");
		assertEquals(16, ordId.length());
		assertTrue(ordId.startsWith("1"));
		// Priv1 carries type/fareId/companyId, here "1/7/3", and the return post below sends it
		// back in the same form.
		assertEquals("1/7/3", field(page, "Priv1"));
		assertTrue(field(page, "PageRetUrl").endsWith("chinapay_return.jsp?type=1"));
		assertFalse(field(page, "ChkValue").isEmpty());
		page = WebTestSupport.get("/pay/order.jsp?amt=100&type=1&fareId=7&companyId=3");
		assertEquals("000000010000", field(page, "TransAmt"));

		// An empty type or a missing amount renders an error paragraph. In the second case no
		// TransAmt field appears at all.
		page = WebTestSupport.get("/pay/order.jsp?amt=100.00&type=");
		assertTrue(page, page.contains("<p id=\"error\">缴费类型不能为空！</p>"));
		page = WebTestSupport.get("/pay/order.jsp?type=1&fareId=7&companyId=3");
		assertTrue(page, page.contains("<p id=\"error\">缴费金额不能为空！</p>"));
		assertFalse(page, page.contains("TransAmt"));
	}

	@Test
	public void chinaPayReturnIsRefusedAndStaysUnpaid() throws Exception {
		// The checkvalue "ABCDEF" is not a valid signature of these fields, so the page must
		// report the order as unpaid.
		String page = post("/pay/chinapay_return.jsp", "merid=808080000000001&orderno=1201612171200123"
				+ "&amount=000000010000&currencycode=156&transdate=20261217&transtype=0001&status=1001"
				+ "&checkvalue=ABCDEF&Priv1=1/7/3");
		assertTrue(page, page.contains("未支付：网上支付返回数据验证不通过！"));
	}

	@Test
	public void alipayLinkIsSignedAndNotificationStaysUnpaid() throws Exception {
		String page = WebTestSupport.get("/pay/order.jsp?gate=alipay&amt=100.00&type=2&fareId=7&companyId=3");
		assertTrue(page, page.contains("培训费"));
		// Searching only after the element with id "alipay" makes the first href found that link's
		// own.
		Matcher m = Pattern.compile("href=\"([^\"]*)\"").matcher(page.substring(page.indexOf("id=\"alipay\"")));
		assertTrue(m.find());
		String url = m.group(1);
		Map<String, String> params = new TreeMap<String, String>();
		String sign = null;
		// Splits the query into pairs and decodes each value as GBK. The sign is set aside and
		// sign_type is dropped, because neither is part of the signed string.
		for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
			String[] kv = pair.split("=", 2);
			String value = URLDecoder.decode(kv[1], "GBK");
			if ("sign".equals(kv[0])) {
				sign = value;
			} else if (!"sign_type".equals(kv[0])) {
				params.put(kv[0], value);
			}
		}
		assertEquals("2/7/3", params.get("out_trade_no"));
		assertEquals("100.00", params.get("total_fee"));
		assertEquals(alipaySign(params), sign);

		// a notification with a correct sign: the local verify address never answers "true"
		Map<String, String> notify = new TreeMap<String, String>();
		notify.put("notify_id", "42");
		notify.put("out_trade_no", "2/7/3");
		notify.put("trade_status", "TRADE_FINISHED");
		// Values go unencoded in the form body. The slashes in "2/7/3" survive form decoding
		// unchanged, so the server sees exactly the pairs that were signed.
		String body = "notify_id=42&out_trade_no=2/7/3&trade_status=TRADE_FINISHED&sign_type=MD5&sign="
				+ alipaySign(notify);
		assertFalse(post("/pay/alipay_return.jsp", body).contains("success"));
	}
}
