/*
 * Stand-in for the ChinaPay payment gateway SDK's chinapay.SecureLink (a billing service, not rebuilt).
 * It answers unpaid: every verification of a gateway answer is refused. Sign gives a check value
 * computed from the merchant id and the message (upper-hex SHA-1), not a real gateway signature.
 */
package chinapay;

import java.nio.charset.Charset;

import org.apache.commons.codec.digest.DigestUtils;

public class SecureLink {

	private final PrivateKey key;

	public SecureLink(PrivateKey key) {
		this.key = key;
	}

	public String Sign(String msg) {
		return DigestUtils.sha1Hex((key.merId + msg).getBytes(Charset.forName("GBK"))).toUpperCase();
	}

	public String signOrder(String merId, String ordId, String transAmt, String curyId, String transDate,
			String transType) {
		return Sign(merId + ordId + transAmt + curyId + transDate + transType);
	}

	/** Unpaid: the gateway's answer is never verified. */
	public boolean verifyTransResponse(String merId, String ordId, String transAmt, String curyId,
			String transDate, String transType, String status, String checkValue) {
		return false;
	}

	/** Unpaid: the gateway's token is never verified. */
	public boolean verifyAuthToken(String plain, String checkValue) {
		return false;
	}
}
