/*
 * Stand-in for iaik.utils.Base64InputStream (IAIK toolkit), which cannot be had.
 * Decodes Base64 text, line breaks included, from the stream it wraps (commons-codec).
 */
package iaik.utils;

import java.io.FilterInputStream;
import java.io.InputStream;

public class Base64InputStream extends FilterInputStream {

	public Base64InputStream(InputStream in) {
		super(new org.apache.commons.codec.binary.Base64InputStream(in));
	}
}
