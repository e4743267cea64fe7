package com.ixsarix.common.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.mail.Message.RecipientType;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/** SendMail with the system sender of conf/mail.properties, delivered to GreenMail on 127.0.0.1. */
public class SendMailTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private GreenMail greenMail;

	@Before
	public void startServer() {
		// The port comes from Sender.getSysSender, so the server listens where SendMail delivers.
		greenMail = new GreenMail(new ServerSetup(Sender.getSysSender().getPort(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
	}

	@After
	public void stopServer() {
		// Stopped after each test, so the next test starts with an empty inbox and a free port.
		greenMail.stop();
	}

	/**
	 * Adds one GET_TYPE_RECEIVE and one GET_TYPE_TRANSCRIBE recipient with non-ASCII names;
	 * assertHeaders checks that they arrive as TO and CC.
	 */
	private static SendMail mail(String subject) {
		SendMail mail = SendMail.getInstance();
		mail.addRecipients(new Recipients("to@localhost", "\u6536\u4ef6\u4eba", Recipients.GET_TYPE_RECEIVE));
		mail.addRecipients(new Recipients("cc@localhost", "\u6284\u9001", Recipients.GET_TYPE_TRANSCRIBE));
		mail.setSubject(subject);
		return mail;
	}

	private static void assertHeaders(MimeMessage message, String subject) throws Exception {
		assertEquals(subject, message.getSubject());
		// The From address comes from the system sender's configuration.
		assertEquals("ixsarix@localhost", ((InternetAddress) message.getFrom()[0]).getAddress());
		assertEquals("\u6536\u4ef6\u4eba", ((InternetAddress) message.getRecipients(RecipientType.TO)[0]).getPersonal());
		assertEquals("cc@localhost", ((InternetAddress) message.getRecipients(RecipientType.CC)[0]).getAddress());
	}

	@Test
	public void plainTextMessageReachesToAndCc() throws Exception {
		mail("\u7eaf\u6587\u672c \u4e3b\u9898").sendSimpleMessage("\u4f60\u597d, plain text");
		// GreenMail stores one copy for each recipient address, so two messages are awaited, for
		// up to 5 seconds.
		assertTrue(greenMail.waitForIncomingEmail(5000, 2));
		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(2, received.length);
		assertHeaders(received[0], "\u7eaf\u6587\u672c \u4e3b\u9898");
		// trim ignores any line breaks around the body.
		assertEquals("\u4f60\u597d, plain text", ((String) received[0].getContent()).trim());
	}

	@Test
	public void htmlMessageCarriesTheAttachment() throws Exception {
		File file = new File(tmp.getRoot(), "\u9644\u4ef6.txt");
		// Written as GBK and decoded as GBK below, so the attachment bytes must pass through
		// unchanged.
		Files.write(file.toPath(), "\u9644\u4ef6\u5185\u5bb9".getBytes("GBK"));
		SendMail mail = mail("HTML \u4e3b\u9898");
		mail.addFile(file.getPath());
		mail.sendMessage("<b>\u4f60\u597d</b>");
		assertTrue(greenMail.waitForIncomingEmail(5000, 2));
		MimeMessage message = greenMail.getReceivedMessages()[0];
		assertHeaders(message, "HTML \u4e3b\u9898");
		Multipart parts = (Multipart) message.getContent();
		// Two parts: the HTML body first, then the attachment.
		assertEquals(2, parts.getCount());
		assertTrue(parts.getBodyPart(0).getContentType(), parts.getBodyPart(0).isMimeType("text/html"));
		assertEquals("<b>\u4f60\u597d</b>", parts.getBodyPart(0).getContent());
		// The file name is MIME-encoded in the header, so it is decoded before comparing.
		assertEquals("\u9644\u4ef6.txt", MimeUtility.decodeText(parts.getBodyPart(1).getFileName()));
		// The attachment is a few bytes, well under the 64-byte buffer, and a single read is
		// compared.
		byte[] attached = new byte[64];
		int n = parts.getBodyPart(1).getInputStream().read(attached);
		assertEquals("\u9644\u4ef6\u5185\u5bb9", new String(attached, 0, n, "GBK"));
	}

	@Test
	public void recipientWithoutNameReceivesTheMessage() throws Exception {
		SendMail mail = SendMail.getInstance();
		// A null display name must not stop delivery; the address alone is used.
		mail.addRecipients(new Recipients("plain@localhost", null, Recipients.GET_TYPE_RECEIVE));
		mail.setSubject("no name");
		mail.sendSimpleMessage("text");
		assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		assertEquals("plain@localhost", ((InternetAddress) greenMail.getReceivedMessages()[0].getRecipients(RecipientType.TO)[0]).getAddress());
	}

	/**
	 * addFile throws MailException at once for a file that does not exist, before any sending.
	 */
	@Test(expected = MailException.class)
	public void missingAttachmentIsRefused() throws Exception {
		SendMail.getInstance().addFile(new File(tmp.getRoot(), "none.txt"));
	}
}
