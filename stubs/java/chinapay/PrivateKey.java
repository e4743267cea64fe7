/*
 * Stand-in for the ChinaPay payment gateway SDK's chinapay.PrivateKey (a billing service, not rebuilt).
 * Records the merchant id, key usage and key file it is built with; reads no key.
 */
package chinapay;

public class PrivateKey {

	String merId;
	int keyUsage;
	String keyFile;

	public boolean buildKey(String merId, int keyUsage, String keyFile) {
		this.merId = merId;
		this.keyUsage = keyUsage;
		this.keyFile = keyFile;
		return true;
	}
}
