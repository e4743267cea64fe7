/*
 * Tests KeyToolProcess, which carries out keytool-style operations on keystore files, and
 * CertUtil, which reads keystores and certificates, adds and deletes entries, and issues
 * certificates with a CA key. Two keystores, a CA one and a user one, are generated once per class
 * in a class-level temporary folder and shared by all three tests, with every store and key using
 * the same password. The first test changes a copy of the user keystore, not the shared file, and
 * the later tests build their changes in KeyStore objects returned by CertUtil.
 */
package com.ixsarix.common.security.ca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixsarix.common.security.ca.cert.CertUtil;
import com.ixsarix.common.security.ca.cert.vo.CertificateVO;
import com.ixsarix.common.security.ca.keytool.KeyToolProcess;
import com.ixsarix.common.security.ca.params.SignCertParam;

public class CertToolsTest {

	private static final String PASS = "store-pass";

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static String caKs, userKs;
	private static final KeyToolProcess tool = KeyToolProcess.getInstance();
	private final CertUtil util = CertUtil.getInstance();

	@BeforeClass
	public static void keystores() {
		caKs = tmp.getRoot() + "/ca.jks";
		userKs = tmp.getRoot() + "/user.jks";
		// The CA is given only a bare name, while a later test expects a subject starting with
		// "CN=Test CA, OU=ExampleOrg", so the name is expanded into a full distinguished name. The
		// user's subject is given as a complete DN.
		assertTrue(tool.generatorKeyStore("Test CA", caKs, PASS, "ca"));
		assertTrue(tool.generatorKeyStore("CN=user,O=ixsarix", userKs, PASS, "user"));
	}

	@Test
	public void keyToolExportImportPasswordDeleteList() throws Exception {
		String der = tmp.getRoot() + "/ca.cer", pem = tmp.getRoot() + "/ca.pem";
		assertTrue(tool.exportCertFile(caKs, PASS, "ca", der));
		// The variant with a trailing false writes PEM text, as the BEGIN CERTIFICATE check shows;
		// getCert reads the file from either export as the same certificate.
		assertTrue(tool.exportCertFile(caKs, PASS, "ca", pem, false));
		assertTrue(new String(Files.readAllBytes(new File(pem).toPath())).startsWith("-----BEGIN CERTIFICATE-----"));
		Certificate caCert = util.getCert(caKs, PASS, "ca");
		assertEquals(caCert, util.getCert(der));
		assertEquals(caCert, util.getCert(pem));

		String ks = tmp.getRoot() + "/copy.jks";
		Files.copy(new File(userKs).toPath(), new File(ks).toPath());
		assertTrue(tool.importCertFile(der, "cacert", ks, PASS));
		assertTrue(util.isContainsEntry(ks, PASS, "cacert"));
		// Only the entry's key password changes; the store password stays PASS, as the
		// getPrivateKey call with both passwords confirms.
		assertTrue(tool.modifyKeyStoreItemPwd(ks, PASS, "user", PASS, "new-pass"));
		assertNotNull(util.getPrivateKey(ks, PASS, "user", "new-pass"));
		assertTrue(tool.deleteKeyStoreItem(ks, PASS, "cacert"));
		assertFalse(util.isContainsEntry(ks, PASS, "cacert"));
		String list = tmp.getRoot() + "/list.txt";
		assertTrue(tool.listKeystoreDetailInfo(ks, PASS, list));
		// The listing file contains PEM blocks, so it holds the certificates themselves and not
		// only a summary.
		assertTrue(new String(Files.readAllBytes(new File(list).toPath())).contains("BEGIN CERTIFICATE"));
	}

	@Test
	public void certUtilReadsKeystoresAndEntries() throws Exception {
		CertificateVO vo = util.getCertVO(caKs, PASS, "ca");
		// Version 3 means an X.509 v3 certificate.
		assertEquals(3, vo.getVersion());
		assertEquals("X.509", vo.getType());
		assertEquals("SHA256withRSA", vo.getSignAlgName());
		assertTrue(vo.getSubjectDN(), vo.getSubjectDN().startsWith("CN=Test CA, OU=ExampleOrg"));
		assertEquals(vo.getSubjectDN(), vo.getIssuerDN());
		// getNotBefore returns a yyyy-MM-dd string, and it matches the current day because the
		// keystore was generated when this class started.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), vo.getNotBefore());
		X509Certificate caCert = (X509Certificate) util.getCert(caKs, PASS, "ca");
		// The serial number is given as lowercase hexadecimal with no prefix.
		assertEquals(caCert.getSerialNumber().toString(16), vo.getSn());
		assertEquals(caCert.getPublicKey(), vo.getPublicKey());
		assertEquals(caCert.getPublicKey(), util.getPublicKey(caKs, PASS, "ca"));
		assertTrue(util.validateDate(caCert));
		// The CA keystore holds a single entry.
		assertEquals(1, util.getCerts(caKs, PASS).length);
		assertEquals(caCert, util.getCertChain(caKs, PASS, "ca")[0]);

		String text = util.exportCertFile(caCert, tmp.getRoot() + "/ca.txt");
		assertTrue(new String(Files.readAllBytes(new File(text).toPath())).contains("Test CA"));

		KeyStore out = util.addKeyEntryToKeyStore(userKs, PASS, PASS, "user", null);
		out = util.addCertEntryToKeyStore(caCert, "cacert", out);
		assertTrue(util.isContainsEntry(out, "user"));
		X509CertSelector sel = new X509CertSelector();
		sel.setSubject(new X500Principal("CN=user,O=ixsarix"));
		// Of the two certificates, only the user's has the selected subject, so exactly one is
		// returned.
		Certificate[] found = util.selectCerts(new Certificate[] {caCert, out.getCertificate("user")}, sel);
		assertEquals(1, found.length);
		// deleteEntry returns true when it removes the entry, and the entry is then gone from the
		// store.
		assertTrue(util.deleteEntry(out, "cacert"));
		assertFalse(util.isContainsEntry(out, "cacert"));
	}

	@Test
	public void caKeyIssuesCertificates() throws Exception {
		KeyStore ca = util.getKeyStore(caKs, PASS), user = util.getKeyStore(userKs, PASS);
		SignCertParam param = new SignCertParam();
		// With a 30-day validity, the assertion below expects notAfter minus notBefore to be
		// exactly 30 x 86,400,000 = 2,592,000,000 ms.
		param.setValidityDay(30);
		param.setSerialNumber(77);
		param.setSignAlgotirhm("MD5withRSA");
		X509Certificate caCert = (X509Certificate) ca.getCertificate("ca");

		// signCert reissues the user's certificate under the CA, with the CA as issuer and the
		// given serial number, and the returned store still has the user's private key.
		KeyStore out = util.signCert(ca, "ca", PASS, user, "user", PASS, param, null);
		X509Certificate issued = (X509Certificate) out.getCertificate("user");
		assertEquals(caCert.getSubjectX500Principal(), issued.getIssuerX500Principal());
		assertEquals(77, issued.getSerialNumber().intValue());
		assertEquals(30L * 86400000L, issued.getNotAfter().getTime() - issued.getNotBefore().getTime());
		assertTrue(util.validateSign(caCert, issued));
		// The user's own certificate does not verify the issued one, which shows the CA key made
		// the signature.
		assertFalse(util.validateSign(user.getCertificate("user"), issued));
		assertNotNull(out.getKey("user", PASS.toCharArray()));

		PrivateKey caKey = (PrivateKey) util.getPrivateKey(ca, "ca", PASS);
		// signCertEntry is given only the user's certificate, so the new "issued" entry is a
		// certificate entry and getKey returns null for it.
		out = util.signCertEntry(caKey, caCert, user.getCertificate("user"), "issued", param, null);
		issued = (X509Certificate) out.getCertificate("issued");
		assertEquals(caCert.getSubjectX500Principal(), issued.getIssuerX500Principal());
		assertTrue(util.validateSign(caCert, issued));
		assertNull(out.getKey("issued", PASS.toCharArray()));
	}
}
