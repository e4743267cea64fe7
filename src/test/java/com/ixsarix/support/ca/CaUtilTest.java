/*
 * Runs CaUtil with its configured provider, and CFCAProviderImpl with CMS data built here with
 * Bouncy Castle. Setup empties target/ca/gen and target/ca/client, then generates the "ixsarix"
 * keystore with flag true and "alice" with flag false. It copies alice's keystore into the client
 * folder, which is where the key password change is later checked. All tests share these files and
 * one password, so any test that changes them must put them back.
 */
package com.ixsarix.support.ca;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertStore;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.Collections;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSProcessableFile;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ixsarix.common.security.ca.cert.CertUtil;
import com.ixsarix.common.security.crypto.Digest;
import com.ixsarix.support.ca.client.CaApplet;
import com.ixsarix.support.ca.provider.CFCAProviderImpl;

/** Runs CaUtil with conf/ca.properties (fpca; paths under target/ca), and CFCAProviderImpl. */
public class CaUtilTest {

	private static final String PASS = "ixsarix-ca";
	private static final File DIR = new File("target/ca");
	private static CaUtil ca;

	@BeforeClass
	public static void keystores() throws Exception {
		for (String sub : new String[] {"gen", "client"}) {
			File d = new File(DIR, sub);
			d.mkdirs();
			// listFiles cannot return null here because mkdirs has just run; only files are
			// deleted, not subfolders.
			for (File f : d.listFiles()) {
				f.delete();
			}
		}
		// The exported certificate file is removed as well, so the run starts without it.
		new File(DIR, "ixsarix.cer").delete();
		ca = CaUtil.getInstance();
		// This confirms the configuration selects the fpca provider that the fpca tests below
		// exercise.
		assertEquals("fpca", ca.getCaProvider());
		assertTrue(ca.generateKeyStore("ixsarix", true));
		assertTrue(ca.generateKeyStore("alice", false));
		Files.copy(new File(DIR, "gen/alice.jks").toPath(), new File(DIR, "client/alice.jks").toPath());
	}

	private static File file(String name, String text) throws Exception {
		File f = new File(DIR, name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	@Test
	public void fpcaEncryptsAndDecryptsDataAndFiles() throws Exception {
		String text = "网上支付 order 42";
		String cipher = ca.encryptData(text);
		// The cipher must not contain the plain ASCII word.
		assertTrue(!cipher.contains("order"));
		assertEquals(text, ca.decryptData(cipher));

		File doc = file("doc.txt", text + " in a file");
		String enc = ca.encryptFile(doc.getPath());
		// The encrypted file is written at the input path with ".enc" appended.
		assertEquals(doc.getPath() + ".enc", enc);
		String dec = ca.decryptFile(enc);
		assertArrayEquals(Files.readAllBytes(doc.toPath()), Files.readAllBytes(new File(dec).toPath()));
		// a cipher file renamed without ".enc" still decrypts and is kept
		File sealed = new File(DIR, "doc.sealed");
		Files.copy(new File(enc).toPath(), sealed.toPath(), StandardCopyOption.REPLACE_EXISTING);
		dec = ca.decryptFile(sealed.getPath());
		assertTrue(sealed.exists());
		assertArrayEquals(Files.readAllBytes(doc.toPath()), Files.readAllBytes(new File(dec).toPath()));
	}

	@Test
	public void fpcaSignsAndVerifiesThenChangesKeyPassword() throws Exception {
		// verifyMessageSignature returns the signed text in element 0 and signer details, here
		// alice's DN, in element 1.
		String[] info = ca.verifyMessageSignature(ca.signData("pay 100.00", PASS));
		assertEquals("pay 100.00", info[0]);
		assertTrue(info[1], info[1].contains("CN=alice"));
		assertEquals(Digest.digest("pay 100.00"), ca.messageDigest("pay 100.00"));

		File doc = file("signed.txt", "contract");
		String sign = ca.signFile(doc.getPath(), PASS);
		info = ca.verifyFileSignature(sign, doc.getPath());
		// For a file, element 0 is the file's digest, and a file changed after signing gives null.
		assertEquals(ca.fileDigest(doc.getPath()), info[0]);
		Files.write(doc.toPath(), "contract!".getBytes());
		assertNull(ca.verifyFileSignature(sign, doc.getPath()));

		assertTrue(ca.changeKeyPassword(PASS, "alice-new"));
		assertNotNull(CertUtil.getInstance().getPrivateKey(DIR + "/client/alice.jks", PASS, "alice", "alice-new"));
		// The password is set back so the other tests, which sign with PASS, work in any order.
		assertTrue(ca.changeKeyPassword("alice-new", PASS));
	}

	@Test
	@SuppressWarnings("deprecation")
	public void cfcaOpensEnvelopesAndVerifiesSignatures() throws Exception {
		CertUtil util = CertUtil.getInstance();
		X509Certificate server = (X509Certificate) util.getCert(DIR + "/gen/ixsarix.jks", PASS, "ixsarix");
		CFCAProviderImpl cfca = new CFCAProviderImpl();

		CMSEnvelopedDataGenerator env = new CMSEnvelopedDataGenerator();
		// The envelope is addressed to the certificate from gen/ixsarix.jks, and decryptData must
		// return the GBK-encoded text unchanged.
		env.addKeyTransRecipient(server);
		byte[] envelope = env.generate(new CMSProcessableByteArray("机密 data".getBytes("GBK")),
				CMSEnvelopedDataGenerator.DES_EDE3_CBC, "BC").getEncoded();
		assertEquals("机密 data", cfca.decryptData(Base64.encodeBase64String(envelope)));

		String ks = DIR + "/gen/alice.jks";
		X509Certificate cert = (X509Certificate) util.getCert(ks, PASS, "alice");
		CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
		// alice signs with SHA-1, and her certificate is put into the signed data.
		gen.addSigner((PrivateKey) util.getPrivateKey(ks, PASS, "alice", PASS), cert, CMSSignedDataGenerator.DIGEST_SHA1);
		gen.addCertificatesAndCRLs(CertStore.getInstance("Collection",
				new CollectionCertStoreParameters(Collections.singletonList(cert)), "BC"));
		// true puts the content inside the signed data, so the message can be verified and
		// returned without a separate file.
		byte[] signed = gen.generate(new CMSProcessableByteArray("测试ab".getBytes("GBK")), true, "BC").getEncoded();
		assertEquals("测试ab", cfca.verifyMessageSignature(Base64.encodeBase64String(signed))[0]);
		// The GBK bytes for "ab" are plain ASCII, so the ISO-8859-1 index finds them, and changing
		// one byte makes verification return null.
		signed[new String(signed, "ISO-8859-1").indexOf("ab")] = 'c';
		assertNull(cfca.verifyMessageSignature(Base64.encodeBase64String(signed)));

		File doc = file("cfca.txt", "detached");
		// false leaves the content out, so the signature can only be checked against the file
		// itself.
		String detached = Base64.encodeBase64String(gen.generate(new CMSProcessableFile(doc), false, "BC").getEncoded());
		assertNotNull(cfca.verifyFileSignature(detached, doc.getPath()));
		Files.write(doc.toPath(), "tampered".getBytes());
		assertNull(cfca.verifyFileSignature(detached, doc.getPath()));
	}

	@Test
	public void appletMethodsAsALibrary() throws Exception {
		// java.applet.Applet refuses to be constructed headless: make the instance without its constructor
		Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		f.setAccessible(true);
		sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
		// allocateInstance runs no constructor, so all the applet's fields stay at their default
		// values.
		CaApplet applet = (CaApplet) unsafe.allocateInstance(CaApplet.class);
		// Each applet output is handed to CaUtil, which checks that the two sides work with each
		// other's signatures and cipher files.
		assertTrue(applet.existKeyStore());
		String[] info = ca.verifyMessageSignature(applet.signMessage("from the applet", PASS));
		assertEquals("from the applet", info[0]);
		File doc = file("applet.txt", "applet file");
		String dec = ca.decryptFile(applet.encryptFile(doc.getPath()));
		assertEquals("applet file", new String(Files.readAllBytes(new File(dec).toPath()), StandardCharsets.UTF_8));
		assertNotNull(ca.verifyFileSignature(applet.signFile(doc.getPath(), PASS), doc.getPath()));
	}
}
