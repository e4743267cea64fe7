/*
 * Exercises the crypto package: DES through FPCryptoFactory with three providers, message digests,
 * RSA block encryption and signatures with key files, FileSafe without a CA, and PKCS#7 signatures
 * through the Signature class. Keys written to files by one object are read back with
 * KeyFileHelper and used with a different object, so what is checked is that the key and cipher
 * files are interchangeable. Each test gets its own temporary folder.
 */
package com.ixsarix.common.security.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixsarix.common.security.crypto.core.CryptoConstant;
import com.ixsarix.common.security.crypto.core.FPAsymmetryEncrypt;
import com.ixsarix.common.security.crypto.core.FPCryptoFactory;
import com.ixsarix.common.security.crypto.core.FPSymmetryEncrypt;
import com.ixsarix.common.security.crypto.exception.FPCryptException;
import com.ixsarix.common.security.crypto.filesafe.FileSafe;
import com.ixsarix.common.security.crypto.filesafe.FileSafeFactory;
import com.ixsarix.common.security.crypto.help.KeyFileHelper;

public class CryptoTest {

	/**
	 * Mixing Chinese and ASCII characters makes each round trip depend on multibyte encoding being
	 * kept.
	 */
	private static final String TEXT = "中国测试国庆快乐AA";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * TemporaryFolder.newFile throws if the name already exists, so each test uses a given name
	 * once.
	 */
	private File file(String name, String content) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void symmetricTextFilesAndKeysOverEachProvider() throws Exception {
		// The provider name is passed as the assertion message, so a failure shows which provider
		// broke.
		for (String provider : new String[] {"BC", "SunJCE", "IAIK"}) {
			FPSymmetryEncrypt des = FPCryptoFactory.getSymmetryEncrypt(CryptoConstant.ENCRYPT_ALGORITHMIC_DES, provider);
			Key key = des.generatorKey();
			String cipher = des.encrypt(TEXT, key);
			assertFalse(TEXT.equals(cipher));
			assertEquals(provider, TEXT, des.decrypt(cipher, key));
		}
		// a key file written by one instance decrypts a file with another
		FPSymmetryEncrypt des = FPCryptoFactory.getSymmetryEncrypt(CryptoConstant.ENCRYPT_ALGORITHMIC_DES, "BC");
		String keyFile = tmp.getRoot() + "/des.key";
		Key key = des.generatorKeyFile(keyFile);
		File plain = file("memo.txt", TEXT);
		assertTrue(des.encryptFile(plain.getPath(), key, plain.getPath() + ".fs"));
		// This second instance is created without naming a provider.
		FPSymmetryEncrypt other = FPCryptoFactory.getSymmetryEncrypt(CryptoConstant.ENCRYPT_ALGORITHMIC_DES);
		String out = tmp.getRoot() + "/memo.out";
		assertTrue(other.decryptFile(plain.getPath() + ".fs", KeyFileHelper.readKeyFromFile(keyFile), out));
		assertEquals(TEXT, read(new File(out)));
		// Both a missing key file and a key file in a missing folder are reported as
		// FPCryptException.
		assertThrows(FPCryptException.class, () -> KeyFileHelper.readKeyFromFile(tmp.getRoot() + "/missing.key"));
		assertThrows(FPCryptException.class, () -> des.generatorKeyFile(tmp.getRoot() + "/missing/des.key"));
		// a password encrypts, the Base64 of the key it gives decrypts
		String cipher = des.encrypt(TEXT, "secret-pass");
		assertEquals(TEXT, other.decrypt(cipher, des.getKeyEncodedBase64String()));
	}

	@Test
	public void digestOfTextAndFiles() throws Exception {
		// These are the standard SHA-1 and MD5 digests of "abc" in lowercase hex. Digest.digest
		// gives the 40-character SHA-1 form.
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Digest.digest("abc"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72",
				FPCryptoFactory.getMessageDigest(CryptoConstant.MESSAGE_DIGEST_ALGORITHM_MD5).encrypt("abc"));
		File f = file("abc.txt", "abc");
		assertEquals(Digest.digest("abc"), Digest.digestFile(f.getPath()));
		// A missing file gives null rather than an exception, and two null arguments do not count
		// as equal.
		assertNull(Digest.digestFile(tmp.getRoot() + "/missing.txt"));
		assertFalse(Digest.equals(null, null));
	}

	@Test
	public void rsaBlockwiseEncryptionAndSignatures() throws Exception {
		FPAsymmetryEncrypt rsa = FPCryptoFactory.getAsymmetryEncrypt(CryptoConstant.ENCRYPT_ALGORITHM_RSA,
				CryptoConstant.DIGITAL_SIGNATURE_ALGORITHM_SHA1RSA, CryptoConstant.ENCRYPT_PROVIDER_BC);
		String pub = tmp.getRoot() + "/pub.dat", priv = tmp.getRoot() + "/priv.dat";
		assertTrue(rsa.generatorKeyFile(pub, priv));
		PublicKey publicKey = (PublicKey) KeyFileHelper.readKeyFromFile(pub);
		PrivateKey privateKey = (PrivateKey) KeyFileHelper.readKeyFromFile(priv);

		// 700 copies of a three-byte UTF-8 character make 2,100 bytes, far more than a single RSA
		// block for common key sizes.
		char[] big = new char[700];
		Arrays.fill(big, '测');
		String longText = new String(big);
		assertEquals(longText, rsa.decrypt(rsa.encrypt(longText, publicKey), privateKey));
		File plain = file("big.txt", longText);
		assertTrue(rsa.encryptBigFile(plain, publicKey, plain.getPath() + ".fa"));
		File out = new File(tmp.getRoot(), "big.out");
		assertTrue(rsa.decryptBigFile(new File(plain.getPath() + ".fa"), privateKey, out.getPath()));
		assertEquals(longText, read(out));
		// the stream path takes a file longer than one RSA block, with BC and with the default provider
		for (FPAsymmetryEncrypt e : new FPAsymmetryEncrypt[] {rsa, FPCryptoFactory.getAsymmetryEncrypt("RSA")}) {
			assertTrue(e.encryptFile(plain, publicKey, plain.getPath() + ".fa2"));
			assertTrue(e.decryptFile(new File(plain.getPath() + ".fa2"), privateKey, out.getPath()));
			assertEquals(longText, read(out));
		}

		String sign = rsa.digitalSignature(TEXT, privateKey);
		assertTrue(rsa.validateSignature(TEXT, sign, publicKey));
		assertFalse(rsa.validateSignature(TEXT + "!", sign, publicKey));
		// The file signature is written next to the file with a ".fds" suffix, the path that
		// validateSignatureFile is given below.
		assertTrue(rsa.digitalSignatureFile(plain, privateKey));
		assertTrue(rsa.validateSignatureFile(plain.getPath(), plain.getPath() + ".fds", publicKey));
		// Overwriting the file after signing makes validation fail against the same signature
		// file.
		Files.write(plain.toPath(), "tampered".getBytes());
		assertFalse(rsa.validateSignatureFile(plain.getPath(), plain.getPath() + ".fds", publicKey));
	}

	@Test
	public void fileSafeWithoutCa() throws Exception {
		FileSafe safe = FileSafeFactory.getFileSafeNoCA();
		// The random bytes from getRandomNum serve directly as the file key.
		byte[] key = safe.getRandomNum();
		File plain = file("safe.txt", TEXT);
		String enc = tmp.getRoot() + "/safe.enc", out = tmp.getRoot() + "/safe.out";
		assertTrue(safe.encryptFile(plain.getPath(), key, enc));
		assertTrue(safe.decryptFile(enc, key, out));
		assertEquals(TEXT, read(new File(out)));
		// A 4-byte key makes encryptFile return false rather than throw.
		assertFalse(safe.encryptFile(plain.getPath(), new byte[4], enc));
		String md5 = safe.fileSigned(plain.getPath());
		// The decrypted output has the same content as the original, so its check passes, while
		// the encrypted file fails.
		assertTrue(safe.verifyFileSigned(out, md5));
		assertFalse(safe.verifyFileSigned(enc, md5));
	}

	@Test
	@SuppressWarnings("deprecation")
	public void pkcs7SignaturesOfMessagesAndFiles() throws Exception {
		// BC is registered first because the certificate below is generated with the "BC"
		// provider.
		FPCryptoFactory.dynamicLoadProvider("BC");
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		KeyPair kp = g.generateKeyPair();
		X509V3CertificateGenerator cg = new X509V3CertificateGenerator();
		X500Principal dn = new X500Principal("CN=Test CA,O=ixsarix");
		cg.setSerialNumber(BigInteger.ONE);
		cg.setIssuerDN(dn);
		cg.setSubjectDN(dn);
		// The start of validity is set one minute back, so the self-signed certificate is already
		// valid when it is used.
		cg.setNotBefore(new Date(System.currentTimeMillis() - 60000));
		cg.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
		cg.setPublicKey(kp.getPublic());
		cg.setSignatureAlgorithm("SHA1withRSA");
		X509Certificate cert = cg.generate(kp.getPrivate(), "BC");

		Signature sig = new Signature();
		// verifyMessageSignature stores the signed message and the issuer on the Signature object,
		// so getSrcMessage and getIssuer are read only after it.
		assertTrue(sig.verifyMessageSignature(Signature.signaturMessage(kp.getPrivate(), cert, "hello")));
		assertEquals("hello", sig.getSrcMessage());
		assertTrue(sig.getIssuer(), sig.getIssuer().contains("CN=Test CA"));
		// Input that is not signed data is rejected with false rather than an exception.
		assertFalse(sig.verifyMessageSignature("bm90IGEgc2lnbmF0dXJl"));
		// content changed after signing, or signed with a key that is not the certificate's, is refused
		byte[] der = Base64.decodeBase64(Signature.signaturMessage(kp.getPrivate(), cert, "hello"));
		// ISO-8859-1 maps each byte to one char, so the string index of "hello" is also its byte
		// index in the DER, and one byte of the signed content is changed.
		der[new String(der, "ISO-8859-1").indexOf("hello")] = 'j';
		assertFalse(sig.verifyMessageSignature(Base64.encodeBase64String(der)));
		// A new key pair from the same generator signs while still naming the original
		// certificate.
		assertFalse(sig.verifyMessageSignature(Signature.signaturMessage(g.generateKeyPair().getPrivate(), cert, "hello")));

		File f = file("doc.txt", TEXT);
		// The file signature is checked against the file path, and changing the file after signing
		// makes it fail.
		String signed = Signature.signatureFile(kp.getPrivate(), cert, f.getPath());
		assertTrue(new Signature().verifyFileSignature(signed, f.getPath()));
		Files.write(f.toPath(), "tampered".getBytes());
		assertFalse(new Signature().verifyFileSignature(signed, f.getPath()));
	}
}
