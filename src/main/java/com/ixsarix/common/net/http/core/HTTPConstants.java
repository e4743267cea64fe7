/*
 * Request header names that HttpClient writes onto its connection when the matching RequestParam
 * value is non-empty.
 */
package com.ixsarix.common.net.http.core;

public class HTTPConstants {
	public static final String HTTP_REQUEST_PROPERTY_CONTENT_TYPE = "Content-type";
	public static final String HTTP_REQUEST_PROPERTY_RANGE = "RANGE";
	public static final String HTTP_REQUEST_PROPERTY_USER_AGENT = "User-Agent";
}
