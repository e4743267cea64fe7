/*
 * Builds and sends one MIME message over authenticated SMTP. A Sender supplies host, port,
 * credentials and the From and Reply-To addresses, and the constructor creates the Session and an
 * empty MimeMessage from them. Callers then add recipients, files and a subject, and call
 * sendSimpleMessage for plain text or sendMessage for HTML with attachments. Both run initMessage
 * first to copy subject, date, addresses and recipients into the shared message, then
 * dealTransport connects, sends and closes. setSender after construction changes the login and
 * From data but not the session properties already built.
 */
package com.ixsarix.common.mail;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

public class SendMail {

	/**
	 * Attachments stay null until addFile or addFiles is called, and only sendMessage attaches
	 * them.
	 */
	private List <File>filesList = null;

	/**
	 * The list passed to getInstance is kept by reference, so later addRecipients calls also
	 * append to the caller's list.
	 */
	private List<Recipients> recipientsList = null;

	private String subject;

	private Sender sender;

	private Session session;

	/**
	 * One message object is reused by every send and by setNotification.
	 */
	private Message message;

	private SendMail(Sender sender, List<Recipients> receiverList) {
		// A null sender falls back to the system sender loaded from the mail properties.
		if (sender == null) {
			sender = Sender.getSysSender();
		}
		this.sender = sender;
		this.recipientsList = receiverList;
		setSession();
		message = new MimeMessage(session);
	}

	private SendMail() {
		sender = Sender.getSysSender();
		setSession();
		message = new MimeMessage(session);
	}

	public static SendMail getInstance() {
		return new SendMail();
	}

	public static SendMail getInstance(Sender sender,
			List<Recipients> receiverList) {
		return new SendMail(sender, receiverList);
	}

	private void setSession() {
		Properties properties = new Properties();
		properties.put("mail.smtp.host", sender.getSendServer());
		properties.put("mail.smtp.port", sender.getPort());
		// auth true makes the SMTP transport log in with the user name and password passed to
		// connect in dealTransport.
		properties.put("mail.smtp.auth", "true");
		properties.put("mail.transport.protocol", "smtp");
		this.session = Session.getInstance(properties);
	}

	private Message initMessage() throws MailException {
		try {
			message.setSentDate(new Date());
			message.setSubject(subject);
			// getReplyAddress returns null when no reply address is set, and a null passed here
			// removes the Reply-To header.
			message.setReplyTo(sender.getReplyAddress());
			message.setFrom(sender.getAddress());
		} catch (MessagingException e) {
			throw new MailException(e);
		}
		if (recipientsList != null) {
			// addRecipient appends, so calling a send method twice on one object lists each
			// recipient twice.
			for (Recipients recipients : recipientsList) {
				try {
					message.addRecipient(recipients.getReceiveType(),
							recipients.getAddress());
				} catch (AddressException e) {
					throw new MailException(e);
				} catch (UnsupportedEncodingException e) {
					throw new MailException(e);
				} catch (MessagingException e) {
					throw new MailException(e);
				}
			}
		}
		return message;
	}

	public void setNotification(String backMailAddress) throws MailException {
		try {
			// Writes straight to the shared message, and initMessage does not clear headers, so
			// this can be called any time before sending.
			message.addHeader("Disposition-Notification-To", backMailAddress);
		} catch (MessagingException e) {
			throw new MailException(e);
		}
	}

	public void sendSimpleMessage(String text) throws MailException {
		initMessage();
		try {
			// setText replaces the content with plain text; the attached files are not used on
			// this path.
			message.setText(text);
			dealTransport(message);
		} catch (MessagingException e) {
			throw new MailException(e);
		}
	}

	public void sendMessage(String htmlContent) throws MailException {
		initMessage();
		// The HTML body goes in first, and addFilePart then appends one part per file in list
		// order.
		Multipart multipart = new MimeMultipart("related");
		BodyPart mbpContent = new MimeBodyPart();
		try {
			mbpContent.setContent(htmlContent, "text/html;charset=GBK");
			multipart.addBodyPart(mbpContent);
			this.addFilePart(message, multipart);
			message.setContent(multipart);
			dealTransport(message);
		} catch (MessagingException e) {
			throw new MailException(e);
		}
	}

	private void addFilePart(Message message, Multipart multipart)
			throws MailException {
		if (filesList != null) {
			BodyPart part;
			for (File file:filesList) {
				DataSource ds = new FileDataSource(file);
				DataHandler handler = new DataHandler(ds);
				part = new MimeBodyPart();
				try {
					part.setDataHandler(handler);
					// The file name is MIME-encoded so that non-ASCII names survive in the part
					// header.
					part.setFileName(MimeUtility.encodeText(file.getName()));
					multipart.addBodyPart(part);
				} catch (MessagingException e) {
					throw new MailException(e);
				} catch (UnsupportedEncodingException e) {
					throw new MailException(e);
				}
			}
		}
	}

	private void dealTransport(Message message) throws MessagingException {
		// The host and credentials come from the current sender at send time; if connect fails, it
		// fails before the try block, so there is nothing to close.
		Transport transport = session.getTransport("smtp");
		transport.connect(sender.getSendServer(), sender.getUserName(), sender
				.getPassword());
		try {
			transport.sendMessage(message, message.getAllRecipients());
		} finally {
			// The transport is closed even when sending throws.
			transport.close();
		}
	}

	/**
	 * Existence is checked per file. A missing file throws after the earlier files in the list
	 * were already added, while a null list only creates the empty storage.
	 */
	public void addFiles(List<File> fileList) throws MailException {
		if (filesList == null) {
			filesList = new ArrayList<File>();
		}
		if (fileList != null) {
			for (File file : fileList) {
				if (!file.exists()) {
					throw new MailException("error : send file is not exists!");
				}
				filesList.add(file);
			}
		}
	}

	public File addFile(String filePath) throws MailException {
		File file = new File(filePath);
		return addFile(file);
	}

	/**
	 * Existence is checked only here, not again when the message is sent.
	 */
	public File addFile(File file) throws MailException {
		if (filesList == null) {
			filesList = new ArrayList<File>();
		}
		if (!file.exists()) {
			throw new MailException("error : send file is not exists!");
		}
		filesList.add(file);
		return file;
	}

	/**
	 * A null argument is ignored, but the internal list is still created.
	 */
	public void addRecipients(List<Recipients> recipientsList) {
		if (this.recipientsList == null) {
			this.recipientsList = new ArrayList<Recipients>();
		}
		if (recipientsList != null) {
			this.recipientsList.addAll(recipientsList);
		}
	}

	public void addRecipients(Recipients recipients) {
		if (recipientsList == null) {
			recipientsList = new ArrayList<Recipients>();
		}
		recipientsList.add(recipients);
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setSender(Sender sender) {
		this.sender = sender;
	}
}
