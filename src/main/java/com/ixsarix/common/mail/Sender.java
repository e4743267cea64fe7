/*
 * Holds SMTP account settings and turns them into JavaMail addresses. The static block fills the
 * shared system sender once, at class load, from the "conf.mail" properties resource via
 * PropFileManager. When isNull reports nothing loaded, the system sender keeps null fields and
 * port 0. Other instances are filled through setters. SendMail reads the host, port and
 * credentials for the session and login, getAddress for From, and getReplyAddress for Reply-To.
 */
package com.ixsarix.common.mail;

import com.ixsarix.common.file.FileFactory;
import com.ixsarix.common.file.prop.PropFileManager;

import java.io.UnsupportedEncodingException;

import javax.mail.Address;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeUtility;

public class Sender {
	
	public static Sender getSysSender(){
		return sysSender;
	}
	/**
	 * Declared above the static block, so the object already exists when the block fills it in;
	 * moving it below the block would make the block dereference null.
	 */
	private static Sender sysSender=new Sender();
	static{
		PropFileManager propFileManager = FileFactory.getPropFileManager();
		propFileManager.loadPropByClassType("conf.mail");
		if(!propFileManager.isNull()){
			sysSender.setAddress(propFileManager.getString("SEND_ADDRESS"));
			sysSender.setUserName(propFileManager.getString("USER_NAME"));
			sysSender.setSendName(propFileManager.getString("SEND_NAME"));
			sysSender.setPassword(propFileManager.getString("PASSWORD"));
			sysSender.setReplyAddress(propFileManager.getString("REPLY_ADDRESS"));
			sysSender.setSendServer(propFileManager.getString("SEND_SERVER"));
			// getInt is given 25 as the fallback value for SERVER_PORT.
			sysSender.setPort(propFileManager.getInt("SERVER_PORT",25));
		}
	}
	
	private String userName;
	private String sendName;
	private String password;
	private String address;
	private String replyAddress;
	private String sendServer;
	private int port;
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * Package-private, so only classes in this package, such as SendMail, can read the password.
	 */
	String getPassword() {
		return password;
	}
	public Address getAddress() throws MailException {
		// A null or empty address fails here, before any InternetAddress is built.
		if(address==null || address.length()<1){
			throw new MailException("sendMail Address is empty");
		}
		try {
			// A non-empty sendName is MIME-encoded and quoted as the display name in front of the
			// address.
			if(sendName!=null && sendName.length()>0){
				return new InternetAddress("\""+MimeUtility.encodeText(sendName)+"\" <"+address+">");
			}else{
				return new InternetAddress(address);
			}
		} catch (AddressException e) {
			throw new MailException(e);
		} catch (UnsupportedEncodingException e) {
			throw new MailException(e);
		}
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public Address[] getReplyAddress() throws MailException {
		if(replyAddress!=null && replyAddress.length()>0){
			try {
				Address[] address={new InternetAddress(replyAddress)};
				return address;
			} catch (AddressException e) {
				throw new MailException(e);
			}
		}
		// Returns null rather than an empty array when no reply address is set; otherwise it
		// returns an array holding exactly one address.
		return null;
	}
	public void setReplyAddress(String replyAddress) {
		this.replyAddress = replyAddress;
	}
	public String getSendServer() {
		return sendServer;
	}
	public void setSendServer(String sendServer) {
		this.sendServer = sendServer;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
    public String getSendName() {
        return sendName;
    }
    public void setSendName(String sendName) {
        this.sendName = sendName;
    }
}
