/*
 * Builds in memory, then writes as files in the given directory, a self-signed RSA certificate
 * authority and a user certificate for the given DN signed by it. It also writes an empty
 * revocation list signed by the CA and a JKS key store holding the user's key with its chain. The
 * fields name the written files and keep the user certificate.
 */
package com.fendenor.tocf.security;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.jcajce.JcaX509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/** A test CA (CN=TestCA,O=fendenor,C=CH), a user certificate it signs, its CRL and a JKS key store, written as files. */
class TestPki
{
	/**
	 * The DER files ca.der and user.der, the DER CRL ca.crl and the key store user.jks, all in the
	 * constructor's directory.
	 */
	final File caCert, userCert, crl, keyStore;
	final X509Certificate user;

	TestPki(File dir, String userDn) throws Exception
	{
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(2048);
		KeyPair caKeys = gen.generateKeyPair(), userKeys = gen.generateKeyPair();
		X500Principal ca = new X500Principal("CN=TestCA,O=fendenor,C=CH");
		ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate());
		// Valid from one minute ago, so small clock differences cannot make the certificates not
		// yet valid, until 24 hours (86400000 ms) from now.
		Date from = new Date(System.currentTimeMillis() - 60000), to = new Date(System.currentTimeMillis() + 86400000L);
		// Issuer and subject are the same, with serial 1 and a critical basic-constraints
		// extension marking it as a CA; it is signed with its own key.
		X509Certificate caX509 = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
			ca, BigInteger.ONE, from, to, ca, caKeys.getPublic())
			.addExtension(Extension.basicConstraints, true, new BasicConstraints(true)).build(signer));
		// Serial 2, signed by the CA key through the same signer; it carries no extensions.
		user = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
			ca, BigInteger.TWO, from, to, new X500Principal(userDn), userKeys.getPublic()).build(signer));
		caCert = write(dir, "ca.der", caX509.getEncoded());
		userCert = write(dir, "user.der", user.getEncoded());
		// Issued by the CA with no revoked entries; its next update is the certificates' end of
		// validity.
		crl = write(dir, "ca.crl", new JcaX509v2CRLBuilder(ca, from).setNextUpdate(to).build(signer).getEncoded());
		KeyStore ks = KeyStore.getInstance("JKS");
		// Loading with nulls creates an empty store; a KeyStore must be loaded before entries can
		// be set.
		ks.load(null, null);
		// The chain runs user first, then CA, and the same password protects both the key entry
		// and the store file.
		ks.setKeyEntry("user", userKeys.getPrivate(), "storepw".toCharArray(), new X509Certificate[] { user, caX509 });
		keyStore = new File(dir, "user.jks");
		try (FileOutputStream out = new FileOutputStream(keyStore))
		{
			ks.store(out, "storepw".toCharArray());
		}
	}

	static File write(File dir, String name, byte[] data) throws Exception
	{
		File f = new File(dir, name);
		Files.write(f.toPath(), data);
		return f;
	}
}
