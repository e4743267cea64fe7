/*
 * Stand-in for the IAIK JCE provider (iaik.security.provider.IAIK), which cannot be had.
 * A java.security.Provider named "IAIK" that hands every algorithm on to BouncyCastle's provider.
 */
package iaik.security.provider;

import java.security.Provider;
import java.util.Map;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class IAIK extends Provider {

	private static final long serialVersionUID = 1L;

	public IAIK() {
		super("IAIK", 1.0, "IAIK stand-in: algorithms of BouncyCastle");
		for (Map.Entry<Object, Object> e : new BouncyCastleProvider().entrySet()) {
			if (!String.valueOf(e.getKey()).startsWith("Provider.")) {
				put(e.getKey(), e.getValue());
			}
		}
	}
}
