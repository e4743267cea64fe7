/*
 * Stand-in for the CFCA toolkit's com.cfca.toolkit.Castle (the CA vendor's SDK, not served).
 * Does the PKCS#7 work with BouncyCastle on Base64 input; the server key for enveloped messages
 * comes from conf/ca.properties (server_keystore_path, server_keystore_password, pubkey_alias).
 */
package com.cfca.toolkit;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.CertStore;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Iterator;
import java.util.ResourceBundle;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSProcessableFile;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class Castle {

	public Castle() {
		if (Security.getProvider("BC") == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
	}

	/** Opens a Base64 enveloped message with the server key; the content is read as GBK text. */
	public String decodeEnvelope(String envelope) throws CastleException {
		try {
			ResourceBundle bundle = ResourceBundle.getBundle("conf.ca");
			char[] password = bundle.getString("server_keystore_password").toCharArray();
			KeyStore ks = KeyStore.getInstance("JKS");
			FileInputStream in = new FileInputStream(bundle.getString("server_keystore_path"));
			try {
				ks.load(in, password);
			} finally {
				in.close();
			}
			PrivateKey key = (PrivateKey) ks.getKey(bundle.getString("pubkey_alias"), password);
			CMSEnvelopedData data = new CMSEnvelopedData(Base64.decodeBase64(envelope));
			Iterator<?> it = data.getRecipientInfos().getRecipients().iterator();
			if (!it.hasNext()) {
				throw new CastleException("no recipient");
			}
			return new String(((RecipientInformation) it.next()).getContent(key, "BC"), "GBK");
		} catch (CastleException e) {
			throw e;
		} catch (Exception e) {
			throw new CastleException("decodeEnvelope", e);
		}
	}

	/** Verifies every signer of a Base64 attached signature; returns the content read as UTF-16LE. */
	public String verifySignedData(String signedData) throws CastleException {
		try {
			CMSSignedData data = new CMSSignedData(Base64.decodeBase64(signedData));
			verifySigners(data);
			return new String((byte[]) data.getSignedContent().getContent(), "UTF-16LE");
		} catch (CastleException e) {
			throw e;
		} catch (Exception e) {
			throw new CastleException("verifySignedData", e);
		}
	}

	/** Verifies a Base64 detached signature against the file's content. */
	public boolean verifyDetachedSignedFile(String signature, String path) throws CastleException {
		CMSSignedData data;
		try {
			data = new CMSSignedData(new CMSProcessableFile(new File(path)), Base64.decodeBase64(signature));
		} catch (Exception e) {
			throw new CastleException("verifyDetachedSignedFile", e);
		}
		try {
			verifySigners(data);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static void verifySigners(CMSSignedData data) throws Exception {
		CertStore certs = data.getCertificatesAndCRLs("Collection", "BC");
		Collection<?> signers = data.getSignerInfos().getSigners();
		if (signers.isEmpty()) {
			throw new CastleException("no signer");
		}
		for (Object o : signers) {
			SignerInformation signer = (SignerInformation) o;
			Iterator<?> it = certs.getCertificates(signer.getSID()).iterator();
			if (!it.hasNext() || !signer.verify((X509Certificate) it.next(), "BC")) {
				throw new CastleException("signature not verified");
			}
		}
	}
}
