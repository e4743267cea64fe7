package com.ixsarix.example.pay;

import com.ixsarix.support.pay.PaySupport;

import org.apache.log4j.Logger;

public class PaySupportImpl implements PaySupport {

	/**
	 * 充值完成
	 * @param fareType 充值类型
	 * @param fareId 充值申请ID
	 * @param companyId 充值公司ID
	 */
	public void afterPay(String fareType, String fareId, String companyId)
			throws Exception {		
		Logger.getLogger(getClass()).warn("afterpay(fareId:"+fareId+",fareType:"+fareType+",companyId:"+companyId+")");
	}

}
