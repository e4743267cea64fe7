package com.ixsarix.support.pay;

/**
 * 用途 定义项目支付后的响应动做
 */
public interface PaySupport {

	/**
	 * 执行实现的动做
	 * @param orderId
	 * @param payType
	 * @param payData
	 */
	public void afterPay(String orderId, String payType,String payData) throws Exception;
}
