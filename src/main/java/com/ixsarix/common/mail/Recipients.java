/*
 * Represents one mail recipient: an address, an optional display name and a JavaMail recipient
 * type, which SendMail passes to Message.addRecipient. The three constants alias TO, CC and BCC.
 * getAddress builds the InternetAddress on demand, so a malformed address only fails when the
 * message is being built.
 */
package com.ixsarix.common.mail;

import java.io.UnsupportedEncodingException;

import javax.mail.Address;
import javax.mail.Message.RecipientType;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeUtility;

public class Recipients {

	private String name;

	private String address;

	private RecipientType receiveType;

	public Recipients(String address, String name, RecipientType receiveType) {
		this.address = address;
		this.name = name;
		this.receiveType = receiveType;
	}

	public Recipients() {
	}

	public static final RecipientType GET_TYPE_RECEIVE=RecipientType.TO;
	public static final RecipientType GET_TYPE_TRANSCRIBE=RecipientType.CC;
	public static final RecipientType GET_TYPE_SECRET=RecipientType.BCC;
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * With a name, the name is MIME-encoded by encodeText (pure ASCII passes through unchanged)
	 * and wrapped as a quoted display name before the address in angle brackets, for example "Bob"
	 * <addr>. With a null name, only the bare address is parsed.
	 */
	public Address getAddress() throws AddressException,
			UnsupportedEncodingException {
		if (name == null) {
			return new InternetAddress(address);
		}
		return new InternetAddress("\"" + MimeUtility.encodeText(name) + "\" <"
				+ address + ">");
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public RecipientType getReceiveType() {
		return receiveType;
	}

	public void setReceiveType(RecipientType receiveType) {
		this.receiveType = receiveType;
	}

}
