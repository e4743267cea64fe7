/*
 * Builds outgoing payment requests for two gateways, checks what they send back, and passes each
 * verified payment to a PaySupport implementation. getInstance loads the conf.pay properties and
 * builds the signing and verifying objects into static fields, so it must run before any other
 * member, including the static aliPay path and check. The chinapay path signs an order with the
 * merchant key in chinaPay, and chinaPayReturn verifies the reply with the public key. The Alipay
 * path builds an MD5-signed URL through aliPay and createUrl; aliPayReturn confirms the
 * notification with a remote call and recomputes its signature. Both paths carry fareType, fareId
 * and companyId as one slash-joined string, which parsePriv1 splits back for afterPay.
 */
package com.ixsarix.support.pay;

import chinapay.PrivateKey;
import chinapay.SecureLink;

import com.ixsarix.common.convert.DateFormatter;
import com.ixsarix.common.file.FileFactory;
import com.ixsarix.common.file.prop.PropFileManager;
import com.ixsarix.common.validate.StringValidate;
import com.powerbos.framework.security.crypt.MD5Encrypt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 
 * 类描述： 在线支付公共组件</br>
 * 类名称：com.ixsarix.support.pay.PayUtil</br>
 */
public class PayUtil {

	/**
	 * Private, so getInstance, which also fills the static configuration and key fields, is the
	 * only way to get an instance.
	 */
	private PayUtil() {
	}

	/**
	 * Created lazily by getInstance under the class lock; every static field below is assigned
	 * only inside that same first call.
	 */
	private static PayUtil instance = null;

	/**
	 * Holds the conf.pay properties (merchant id, key paths, URLs, proxy and Alipay settings) that
	 * both payment paths read.
	 */
	private static PropFileManager propFileManager;

	/**
	 * 支付结果处理接口
	 */
	private PaySupport paySupport;
	
	/**
	 * 缓存私钥
	 */
	private static PrivateKey privateKey = null;
	
	/**
	 * 缓存公钥
	 */
	private static PrivateKey publicKey = null;
	
	/**
	 * Stays null if building the merchant key fails, so the signing helpers can only work after a
	 * successful build.
	 */
	private static SecureLink privateSl = null;

	/**
	 * Stays null when the public key cannot be built; it verifies the chinapay return signatures.
	 */
	private static SecureLink publicSl = null;

	/**
	 * 
	 * 方法描述：获取单例
	 * @return 
	 */
	public static synchronized PayUtil getInstance() {
		// Only the first call loads properties and keys; later calls return the cached instance
		// without re-reading conf.pay.
		if (null == instance) {
			instance = new PayUtil();
			propFileManager = FileFactory.getPropFileManager();
			propFileManager.loadPropByClassType("conf.pay");
			privateKey = new PrivateKey();
			// buildKey reports success as a boolean, so a missing or bad key file leaves privateSl
			// null rather than throwing here.
			if (privateKey.buildKey(propFileManager
					.getString("merid"), 0, propFileManager
					.getString("privatekeypath"))) {
				privateSl = new SecureLink(privateKey);
			}

			publicKey = new PrivateKey();
			if (publicKey.buildKey("999999999999999", 0,
					propFileManager.getString("publickeypath"))) {
				publicSl = new SecureLink(publicKey);
			}
		}
		return instance;
	}
	
	/**
	 * 
	 * 方法描述：根据上下文获取支付结果处理接口实现类
	 * @param context
	 * @return 
	 */
	public PaySupport getPaySupport(ServletContext context) {
		// The resolved handler is cached in this instance field, so the property is read and
		// resolved at most once unless resolution throws or yields null.
		if (null == paySupport) {
			String paySupportClass = propFileManager
					.getString("pay_support_class");
			// With no pay_support_class property the method returns null.
			if (null != paySupportClass) {
				ApplicationContext applicationContext = WebApplicationContextUtils
						.getWebApplicationContext(context);
				// The property value is tried first as a Spring bean name in the web application
				// context; only when no such bean exists is it used as a class name.
				Object bean = applicationContext.containsBean(paySupportClass) ? applicationContext
						.getBean(paySupportClass) : null;
				if (null == bean) {
					try {
						// Reflection needs a public no-argument constructor; each reflective
						// failure is rethrown as IllegalStateException, so the caller sees it as
						// unchecked.
						paySupport = (PaySupport) Class
								.forName(paySupportClass).newInstance();
					} catch (InstantiationException e) {
						e.printStackTrace();
						throw new IllegalStateException(e);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						throw new IllegalStateException(e);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
						throw new IllegalStateException(e);
					}
				} else {
					paySupport = (PaySupport) bean;
				}
			}
		}
		return paySupport;
	}

	/**
	 * 签名数据
	 * 
	 * @param MerID
	 * @param OrderNO
	 * @param Amount
	 * @param CurrencyCode
	 * @param TransDate
	 * @param TransType
	 * @return 校验值(签名)
	 */
	private String signOrder(String MerID, String OrderNO, String Amount,
			String CurrencyCode, String TransDate, String TransType) {

		// Delegates to the merchant-key SecureLink built in getInstance and returns its check
		// value unchanged.
		return privateSl.signOrder(MerID, OrderNO, Amount, CurrencyCode,
				TransDate, TransType);

	}

	private String sign(String MsgBody) {

		// Signs the whole concatenated message body that chinaPay builds, using the merchant key.
		return privateSl.Sign(MsgBody);

	}

	/**
	 * 验证交易证书
	 * 
	 * @param MerID
	 * @param OrderNO
	 * @param Amount
	 * @param CurrencyCode
	 * @param TransDate
	 * @param TransType
	 * @param TransCode
	 * @param CheckValue
	 *            (从请求消息中获得)
	 * @return 验证结果为true/false
	 */
	private boolean verifyTransResponse(String MerID, String OrderNO,
			String Amount, String CurrencyCode, String TransDate,
			String TransType, String TransCode, String CheckValue) {

		// The status parameter from the return request is passed as TransCode, so the verified
		// text includes the reported status.
		return publicSl.verifyTransResponse(MerID, OrderNO, Amount,
				CurrencyCode, TransDate, TransType, TransCode, CheckValue);

	}

	/**
	 * 验证对账文件签名
	 * 
	 * @param MerID
	 * @param TransDate 对账清算日期
	 * @param TransType 交易类型
	 * @param OrderId
	 * @param RefundAmount 交易金额
	 * @param Status
	 * @param Priv1
	 * @param CheckValue
	 * @return true为验证成功
	 */
	private boolean verifyAuthToken(String MerID, String TransDate,
			String TransType, String OrderId, String RefundAmount,
			String Status, String Priv1, String CheckValue) {
		// String.valueOf and StringBuilder.append both write a null argument as the text null, so
		// missing fields still take part in the verified plain text.
		StringBuilder sbPlain = new StringBuilder(String.valueOf(MerID));
		sbPlain.append(TransDate);
		sbPlain.append(TransType);
		sbPlain.append(OrderId);
		sbPlain.append(RefundAmount);
		sbPlain.append(Status);
		sbPlain.append(Priv1);

		// Verifies the concatenation against CheckValue with the public-key SecureLink; the field
		// order above must stay as it is, or the text no longer matches the signed one.
		return publicSl.verifyAuthToken(sbPlain.toString(), CheckValue);
	}

	/**
	 * 
	 * 方法描述：以缴费类型为开头，拼接当前时间，组成订单号
	 * @param fareType 缴费类型
	 * @return 
	 */
	private static String generateOrderId(String fareType) {
		StringBuffer buf = new StringBuffer();
		buf.append(fareType);
		// The order id is the fare type followed by the 15-character timestamp text, for example A
		// plus the formatted current time.
		buf.append(DateFormatter.toString(new Date(), "yyyyMMddHHmmSSS"));
		return buf.toString();
	}

	/**
	 * 
	 * 方法描述：将传入的金额转化成与银联建行接口要求一直的金额
	 * @param transAmt 传入金额
	 * @param priceUnit 金额单位
	 * @return
	 */
	private static String getTransAmt(String transAmt, String priceUnit) {
		String amt = null;
		// Parsing throws NumberFormatException for null or non-numeric input, which chinaPay lets
		// propagate.
		BigDecimal amtBD = new BigDecimal(transAmt);
		// Price unit 2 scales the amount by 10000 before formatting; any other unit, or null,
		// leaves it as given.
		if (null != priceUnit && "2".equals(priceUnit)) {
			amtBD = amtBD.multiply(new BigDecimal(10000));
		}
		// Truncates to two decimals rather than rounding, for example 12.345 becomes 12.34.
		amt = amtBD.setScale(2, BigDecimal.ROUND_DOWN).toString();
		// Drops the decimal point to get a whole count of hundredths: 12.34 becomes 1234, and with
		// unit 2, 1.5 becomes 15000.00 and then 1500000.
		amt = amt.substring(0, amt.indexOf(".") + 3).replace(".", "");
		// Left-pads with zeros to 12 characters, so 1234 becomes 000000001234; longer values come
		// back unpadded and fail the length check in chinaPay.
		if (amt.length() < 12) {
			while (amt.length() < 12) {
				amt = "0" + amt;
			}
			return amt;
		}
		return amt;
	}

	/**
	 * 
	 * 方法描述：解析参数，生成银联建行页面需要的参数对象
	 * @param amt 需要传入金额
	 * @param priceUnit 项目计价单位
	 * @param fareType 缴费类型
	 * @param fareId 缴费金额ID
	 * @param companyId 公司ID
	 * @return
	 * @throws Exception 
	 */
	public Map chinaPay(String amt, String priceUnit, String fareType, String fareId,String companyId) throws Exception {
		Map signResult = null;
		// The transaction type and currency code are part of the signed text but are not put into
		// the returned map.
		String transType = "0001";
		String merId = propFileManager.getString("merid");
		String curyId = "156";
		// Amount formatting runs before the fare type check, so a bad amount is reported first.
		String transAmt = getTransAmt(amt, priceUnit);
		if (null != transAmt && transAmt.length() == 12) {
			String transDate = DateFormatter.toString(new Date(),
					"yyyyMMdd");
			if (!StringValidate.isEmpty(fareType)) {
				// The order id and priv1 are built separately: priv1 carries
				// fareType/fareId/companyId, which chinaPayReturn later splits back out.
				String ordId = generateOrderId(fareType);
				String priv1 = generatePriv1(fareType, fareId, companyId);
				// The signature covers this exact concatenation order, so reordering the appends
				// changes checkValue.
				StringBuilder sbPlain = new StringBuilder(String.valueOf(merId));
				sbPlain.append(ordId);
				sbPlain.append(transAmt);
				sbPlain.append(curyId);
				sbPlain.append(transDate);
				sbPlain.append(transType);
				sbPlain.append(priv1);
				String MsgBody = sbPlain.toString();

				String checkValue = getInstance().sign(MsgBody);

				// The configured URL is joined directly to type=, so it must already end in a
				// query separator for the fare type to arrive as a parameter.
				String pageRetUrl = propFileManager
						.getString("chinaPayPageRetUrl")
						+ "type="
						+ fareType;

				String bgRetUrl = propFileManager.getString("chinaPayBgRetUrl");

				String formAction = propFileManager.getString("chinapayform");

				// The map holds what a payment form needs: the action URL, both return URLs, the
				// signature and the signed fields.
				signResult = new HashMap();
				signResult.put("checkValue", checkValue);
				signResult.put("pageRetUrl", pageRetUrl);
				signResult.put("bgRetUrl", bgRetUrl);
				signResult.put("formAction", formAction);
				signResult.put("merId", merId);
				signResult.put("ordId", ordId);
				signResult.put("transAmt", transAmt);
				signResult.put("priv1", priv1);

				return signResult;
			} else {
				throw new Exception("缴费类型不能为空！");
			}
		} else {
			throw new Exception("订单交易金额位数不正确！");
		}
	}

	/**
	 * 
	 * 方法描述：银联建行支付成功返回处理
	 * @param context
	 * @param req
	 * @param res
	 * @throws Exception 
	 */
	public void chinaPayReturn(ServletContext context, HttpServletRequest req,
			HttpServletResponse res) throws Exception {
		String merid = req.getParameter("merid");
		String orderno = req.getParameter("orderno");
		String amount = req.getParameter("amount");
		String currencycode = req.getParameter("currencycode");
		String transdate = req.getParameter("transdate");
		String transtype = req.getParameter("transtype");
		String status = req.getParameter("status");
		String checkvalue = req.getParameter("checkvalue");
		String Priv1 = req.getParameter("Priv1");

		// Both the public-key signature check and the status value 1001 must pass; any other
		// status is treated like a failed signature and throws.
		if (verifyTransResponse(merid, orderno, amount, currencycode, transdate,
				transtype, status, checkvalue) && "1001".equals(status)) {
			// A Priv1 with fewer than two slashes gives a shorter array, so the index lookups
			// throw before afterPay runs.
			String[] priv1Info = parsePriv1(Priv1);
			getPaySupport(context).afterPay(priv1Info[0], priv1Info[1],
					priv1Info[2]);
		}else{
			throw new Exception("网上支付返回数据验证不通过！");
		}
	}

	/**
	 * 
	 * 方法描述：订单发送到支付宝前，生成相应参数
	 * @param out_trade_no 订单
	 * @param total_fee 订单交易金额
	 * @param fareType 缴费类型
	 * @param body 缴费备注
	 * @param subject 缴费标题
	 * @return
	 */
	private String createUrl(String out_trade_no, String total_fee,
			String fareType, String body, String subject) {
		// 支付宝网关
		String paygateway = "https://www.alipay.com/cooperate/gateway.do?";
		// 必填，不需要修改
		String service = "create_direct_pay_by_user";
		String sign_type = "MD5";
		String input_charset = "GBK";
		// 商户号
		String partner = propFileManager.getString("partner");
		String key = propFileManager.getString("key");
		String show_url = "about:blank";
		String payment_type = "1";
		// 登陆的邮箱地址
		String seller_email = propFileManager.getString("seller_email");

		String notify_url = propFileManager.getString("notify_url");

		String return_url = propFileManager.getString("return_url") + "type="
				+ fareType;

		String paymethod = "bankPay";

		// The map below holds the request fields; MD5 is computed over them sorted by key, while
		// the query string follows the HashMap's own iteration order.
		String parameter = "";
		Map params = new HashMap();

		params.put("service", service);
		params.put("partner", partner);
		params.put("subject", subject);
		params.put("body", body);
		params.put("out_trade_no", out_trade_no);
		params.put("total_fee", total_fee);
		params.put("show_url", show_url);
		params.put("payment_type", payment_type);
		params.put("seller_email", seller_email);
		params.put("return_url", return_url);
		params.put("notify_url", notify_url);
		params.put("_input_charset", input_charset);
		params.put("paymethod", paymethod);
		params.put("defaultbank", "CCB");

		MD5Encrypt md5 = new MD5Encrypt();
		// The signature is taken over the raw values before URL encoding, with the configured key
		// appended by getContent.
		String sign = md5.MD5Encode(getContent(params, key));
		parameter += parameter + paygateway;
		List keys = new ArrayList(params.keySet());

		// Each value is URL-encoded in GBK to match the declared input charset; every pair ends
		// with an ampersand, so sign and sign_type close the string.
		for (int i = 0; i < keys.size(); i++) {
			try {
				parameter += keys.get(i)
						+ "="
						+ URLEncoder.encode((String) params.get(keys.get(i)),
								input_charset) + "&";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		parameter += "sign=" + sign + "&sign_type=" + sign_type;

		return parameter;
	}

	/**
	 * Sorts keys and joins key=value pairs with ampersands, then appends the key with no
	 * separator: a=1 and b=2 with key K give a=1&b=2K.
	 */
	private static String getContent(Map params, String privateKey) {
		List keys = new ArrayList(params.keySet());
		Collections.sort(keys);

		String prestr = "";

		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.get(i);
			String value = (String) params.get(key);

			if (i == keys.size() - 1) {
				prestr = prestr + key + "=" + value;
			} else {
				prestr = prestr + key + "=" + value + "&";
			}
		}

		return prestr + privateKey;
	}

	/**
	 * 签名参数（不含sign与sign_type）
	 * 
	 * @param params
	 *            需要签名的参数
	 * @param privateKey
	 *            商家私钥
	 * @return 签名结果
	 */
	private static String sign(Map params, String privateKey) {
		Properties properties = new Properties();
		Iterator iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String name = String.valueOf(entry.getKey());
			Object value = entry.getValue();
			// Leaves out sign and sign_type, in any letter case, so the recomputed value covers
			// the same fields the signer used.
			if (name != null && !name.equalsIgnoreCase("sign")
					&& !name.equalsIgnoreCase("sign_type")) {
				properties.setProperty(name, value.toString());
			}
		}

		String content = getSignatureContent(properties);
		// The logged text is the joined parameters without the appended key.
		Logger.getLogger(PayUtil.class).warn("sign content:" + content);
		return sign(content, privateKey);
	}

	/**
	 * 获取签名内容
	 */
	private static String getSignatureContent(Properties properties) {
		// Same sorted ampersand-joined form as getContent, but without the trailing key, which
		// sign(String, String) adds.
		StringBuffer content = new StringBuffer();
		List keys = new ArrayList(properties.keySet());
		Collections.sort(keys);

		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.get(i);
			String value = properties.getProperty(key);
			content.append((i != 0 ? "&" : "") + key + "=" + value);
		}

		return content.toString();
	}

	/**
	 * 签名字符串
	 * 
	 * @param content
	 *            需要签名的字符串
	 * @param privateKey
	 *            密钥
	 * @return 签名结果
	 */
	private static String sign(String content, String privateKey) {
		// A null key yields a null signature, which aliPayReturn treats as a mismatch.
		if (privateKey == null) {
			return null;
		} else {
			// The key is appended directly to the content before MD5, matching how createUrl signs
			// outgoing requests.
			String signBefore = content + privateKey;
			MD5Encrypt md5 = new MD5Encrypt();
			return md5.MD5Encode(signBefore);
		}
	}

	/**
	 * 
	 * 方法描述：调用支付宝验证地址，验证支付宝返回支付结果
	 * @param urlvalue 验证地址
	 * @return
	 */
	private static String check(String urlvalue) {
		URL url;
		HttpURLConnection urlConnection = null;
		BufferedReader in = null;
		String inputLine = "";
		try {
			url = new URL(urlvalue);
			// A non-empty proxy_ip routes the request through an HTTP proxy on proxy_port; a
			// non-numeric port throws and is caught below.
			String proxyIp = propFileManager.getString("proxy_ip");
			if (StringValidate.isEmpty(proxyIp)) {
				urlConnection = (HttpURLConnection) url.openConnection();
			} else {
				SocketAddress addr = new InetSocketAddress(proxyIp, Integer
						.valueOf(propFileManager.getString("proxy_port"))
						.intValue());
				Proxy typeProxy = new Proxy(Proxy.Type.HTTP, addr);
				urlConnection = (HttpURLConnection) url
						.openConnection(typeProxy);
			}
			
			in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			// Only the first line of the response is returned; aliPayReturn compares it to the
			// text true.
			inputLine = in.readLine();
			Logger.getLogger(PayUtil.class).error(
					"PayUtil.check(" + urlvalue + ");" + "正常");
		} catch (Exception e) {
			Logger.getLogger(PayUtil.class).error(
					"PayUtil.check(" + urlvalue + ");" + "出现异常：", e);
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					Logger.getLogger(PayUtil.class).error("关闭流出现异常：", e);
				}
			}
		}

		return inputLine;
	}

	private static String getTotalFee(String amt, String priceUnit) {
		// Same unit rule as getTransAmt but without truncation or padding: with unit 2, 1.5
		// becomes 15000.0, and other units return amt unchanged.
		if (null != priceUnit && "2".equals(priceUnit)) {
			BigDecimal amtBigDecimal = new BigDecimal(amt);
			amt = amtBigDecimal.multiply(new BigDecimal(10000)).toString();
		}
		return amt;
	}

	/**
	 * 
	 * 方法描述：调用支付宝支付参数生成方法，生成支付宝需要的参数
	 * @param amt 需要支付金额
	 * @param priceUnit 项目计价单位
	 * @param fareType 缴费类型
	 * @param fareId 缴费金额ID
	 * @param companyId 公司ID
	 * @param subject 缴费内容
	 * @param body 缴费备注
	 * @return
	 */
	public static Map aliPay(String amt, String priceUnit, String fareType,
			String fareId, String companyId, String subject, String body) {
		Map result = null;
		// Unlike chinaPay, the slash-joined priv1 string itself is the out_trade_no, which is why
		// aliPayReturn parses out_trade_no.
		String ordId = generatePriv1(fareType, fareId, companyId);

		String transAmt = getTotalFee(amt, priceUnit);
		// getInstance runs here before createUrl, which loads propFileManager if this is the first
		// use of the class.
		String url = getInstance().createUrl(ordId, transAmt, fareType, body,
				subject);
		result = new HashMap();
		result.put("url", url);
		return result;
	}

	/**
	 * 
	 * 方法描述：获取支付宝返回信息，并解析成接口需要的参数
	 * @param context
	 * @param req
	 * @param res
	 */
	public void aliPayReturn(ServletContext context, HttpServletRequest req,
			HttpServletResponse res) {

		String partner = propFileManager.getString("partner");

		String privateKey = propFileManager.getString("key");

		// The notification id from the request is appended to the configured verification URL, and
		// check fetches that URL's reply.
		String alipayNotifyURL = propFileManager.getString("alipayNotifyURL")
				+ "partner=" + partner + "&notify_id="
				+ req.getParameter("notify_id");

		Logger.getLogger(getClass()).warn(
				new StringBuilder("支付宝验证地址:").append(alipayNotifyURL)
						.toString());

		String responseTxt = check(alipayNotifyURL);

		Logger.getLogger(getClass()).warn(
				"获取支付宝ATN返回结果:" + responseTxt);

		Map params = new HashMap();
		Map requestParams = req.getParameterMap();

		// 将请求参数的多个值以逗号拼接
		for (Iterator iter = requestParams.entrySet().iterator(); iter
				.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			String[] values = (String[]) entry.getValue();
			String valueStr = "";
			for (int i = 0; i < values.length; i++) {
				// Multiple values for one parameter are joined with commas, so a,b is what gets
				// signed for a repeated parameter.
				valueStr = (i == values.length - 1) ? valueStr + values[i]
						: valueStr + values[i] + ",";
			}
			params.put(entry.getKey().toString(), valueStr);
		}

		String mysign = sign(params, privateKey);

		Logger.getLogger(getClass()).warn("mysign:" + mysign);

		String sign = req.getParameter("sign");

		Logger.getLogger(getClass()).warn(
				"sign:" + sign);

		// 判断responsetTxt是否为true
		// responsetTxt的结果不是true，与服务器设置问题、合作身份者ID、notify_id有关
		if (responseTxt.equals("true") && null != mysign
				&& mysign.equalsIgnoreCase(sign)) {
			String trade_status = req.getParameter("trade_status");
			Logger.getLogger(getClass()).warn(
					"买家付款状态：" + trade_status);
			// Other trade statuses are accepted silently, with no handler call and no response
			// body.
			if ("TRADE_FINISHED".equals(trade_status)) {
				// 付款完成时，处理支付结果并向支付宝返回success
				try {
					String priv1 = req.getParameter("out_trade_no");
					String[] priv1Info = parsePriv1(priv1);

					// afterPay runs before success is written, so if it throws, the exception is
					// logged and no success reply is sent.
					getPaySupport(context).afterPay(priv1Info[0],
							priv1Info[1], priv1Info[2]);

					res.setContentType("text/plain");
					PrintWriter pw;
					pw = res.getWriter();
					pw.write("success");
				} catch (Exception e) {
					Logger.getLogger(getClass())
							.error("返回给支付宝确认---ERROR:", e);
				}
			}
		}
	}
	
	
	private static String generatePriv1(String fareType, String fareId,
			String companyId) {
		// The joined form fareType/fareId/companyId is what parsePriv1 expects; a slash inside any
		// part would shift the split fields.
		StringBuffer priv1Buf = new StringBuffer();
		priv1Buf.append(fareType).append("/").append(fareId).append("/")
				.append(companyId);
		return priv1Buf.toString();
	}

	public static String[] parsePriv1(String priv1) {
		// String.split drops trailing empty strings, so A/B/ yields two elements rather than
		// three.
		return priv1.split("/");
	}
	
	public String getFareType(String fareType) {
		// Looks up a property named fare_type followed by the given code, returning whatever the
		// property manager gives for a missing key.
		return propFileManager.getString("fare_type"+fareType);
	}
}
