/*
 * Static helpers for X.509 certificates: date checks, equality, DN extraction, JKS loading,
 * parsing certificates and CRLs from files or bytes, LDAP certificate search and PKIX path
 * building. validateX509 chains them: it checks the client certificate's dates, compares it with
 * the certificate found in LDAP, and only on a match calls validateCertChain. That method reads
 * the LDAP URL from the DirContext environment and uses ldapSearchCertif to take the first CA
 * certificate under CN=commonName,baseDn as trust anchor. It then passes that anchor and an LDAP
 * CertStore to certPKIXPathBuild. Most failures are wrapped in TCSecurityException with an ERR_
 * code.
 */
package com.fendenor.tocf.security.X509;

import com.fendenor.tocf.security.TCSecurityException;
import com.fendenor.tocf.security.TCSecurityTrace;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertPath;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertPathBuilderResult;
import java.security.cert.CertStore;
import java.security.cert.CertStoreException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.LDAPCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CRL;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

/**
 *     TCS Security X509 utilities.
 */
public class X509Utilities {
  public X509Utilities() {}

  /**
   *
   * X509 Certificate validation  for Client. <p>
   * @param clientx509 - X509Certificate to be validated.
   * @param LDAPx509   - X509Certificate find in LDAP.
   * @param baseDn  String
   * @param commonName  String
   * @throws TCSecurityException
   * @param dc DirContext
   * @return boolean
   */
  public static boolean validateX509(X509Certificate clientx509,
                                     X509Certificate LDAPx509, String baseDn,
                                     String commonName, DirContext dc) throws
      TCSecurityException {
    boolean res = false;
    // validateDate throws on an expired or not-yet-valid certificate, so a date failure surfaces
    // as an exception rather than a false result.
    validateDate(clientx509);
    // A mismatch returns false without contacting the directory; validateCertChain either returns
    // true or throws, so once it is reached the result is true unless an exception escapes.
    res = compare(clientx509, LDAPx509);
    if (res)
      res = validateCertChain(clientx509, baseDn, commonName, dc);

    return res;
  }

  private static boolean checkCRL(X509Certificate clientx509) {
    TCSecurityTrace.LOGIN.debug(" checkCRL not Yet implemented.");
    return true;
  }

  /**
   * Run PKIX path validator using given parameters.<p>
   * @param store - certStore
   * @param ta  TrustAnchor
   * @param clientCert  X509Certificate
   * @throws TCSecurityException
   * @return CertPath
   */
  public static CertPath certPKIXPathBuild(CertStore store, TrustAnchor ta,
                                           X509Certificate clientCert) throws
      TCSecurityException {
    X509CertSelector selector = new X509CertSelector();
    // -1 makes the selector match only end-entity certificates, and setCertificate then requires
    // an exact match with clientCert, so the built path must end at that certificate.
    selector.setBasicConstraints( -1);
    selector.setCertificate(clientCert);
    TCSecurityTrace.LOGIN.debug(" Selector = " + selector.getSubjectAsString());
    PKIXBuilderParameters params = null;
    try {
      // The singleton set makes ta the only root a path may end at; a parameter error is rethrown
      // as ERR_X509_VALIDATE.
      params = new PKIXBuilderParameters(Collections.singleton(ta), selector);
    }
    catch (InvalidAlgorithmParameterException e) {
      throw new TCSecurityException("Cert path validation error : ", TCSecurityException.ERR_X509_VALIDATE, e);
    }
    // tc.certstore.host / tc.certstore.port point this look-up at another directory
    String server = System.getProperty("tc.certstore.host", "certstore.example");
    // Integer.getInteger falls back to 389, the standard LDAP port, both when tc.certstore.port is
    // unset and when it does not parse as an integer.
    int port = Integer.getInteger("tc.certstore.port", 389).intValue();
    CertStore certStore = null;
    
    LDAPCertStoreParameters lcParams = new LDAPCertStoreParameters(server, port);
    
    try {
      certStore = CertStore.getInstance("LDAP",lcParams);
    }
    catch (InvalidAlgorithmParameterException e2) {
      throw new TCSecurityException("Cert path validation error : ", TCSecurityException.ERR_X509_VALIDATE, e2);
    }
    catch (NoSuchAlgorithmException e2) {
      throw new TCSecurityException("Cert path validation error : ", TCSecurityException.ERR_X509_VALIDATE, e2);
    }
    X509CertSelector selectCRL =  new X509CertSelector();
        
    try {
      // The issuer filter is the anchor's subject DN with every space removed, e.g. "CN=My Root,
      // O=Org" becomes "CN=MyRoot,O=Org"; setIssuer throws IOException if the string is not a
      // parsable DN.
      selectCRL.setIssuer(ta.getTrustedCert().getSubjectDN().getName().replaceAll(" ", ""));
      selectCRL.setBasicConstraints( -1);
      System.out.println(" X509CRL Selector "+selectCRL);
      // Store and I/O errors from this look-up are printed and swallowed, so it cannot stop the
      // path build that follows.
      certStore.getCertificates(selectCRL);
      
    }
    catch (CertStoreException e1) {
      e1.printStackTrace();
    }
    catch (IOException e1) {
      e1.printStackTrace();
    }
    
    // Only the store argument is given to the builder as a source of intermediate certificates and
    // CRLs.
    params.addCertStore(store);
    TCSecurityTrace.LOGIN.debug(" pathparams " +
                                params.getCertStores().toString());
    // With revocation checking on, the revocation status of each certificate in the path is
    // checked during build, and a failure there surfaces as CertPathBuilderException.
    params.setRevocationEnabled(true);
    CertPath certPath = null;
    CertPathBuilderResult cpbr = null;
    CertPathBuilder builder = null;
    try {
      builder = CertPathBuilder.getInstance("PKIX");
    }
    catch (NoSuchAlgorithmException ex) {
      throw new TCSecurityException("Cert path validation error : ", TCSecurityException.ERR_X509_VALIDATE, ex);
    }
    try {
      // build searches from the certificate matched by the selector back to the trust anchor; the
      // returned CertPath does not contain the anchor itself.
      cpbr = builder.build(params);
      certPath = cpbr.getCertPath();
      TCSecurityTrace.LOGIN.debug("build passed, path contents: " + certPath);
    }
    catch (InvalidAlgorithmParameterException e) {
      throw new TCSecurityException("Cert path validation error : ", TCSecurityException.ERR_X509_VALIDATE, e);
    }
    catch (CertPathBuilderException cpbe) {
      // The builder exception is both traced and attached as the cause, so the caller sees it
      // under ERR_X509_VALIDATE.
      TCSecurityTrace.LOGIN.debug(cpbe.toString());
      throw new TCSecurityException("Cert path validation error : ", TCSecurityException.ERR_X509_VALIDATE, cpbe);
    }
    return certPath;
  }

  /**
   * retrive certificate from Ldap
   * @param host  String
   * @param port  int
   * @param commonName  String
   * @param baseDn  String
   * @throws InvalidAlgorithmParameterException
   * @throws NoSuchAlgorithmException
   * @throws TCSecurityException
   * @return Collection
   */
  public static Collection ldapSearchCertif(String host, int port,
                                            String commonName, String baseDn) throws
      InvalidAlgorithmParameterException, NoSuchAlgorithmException,
      TCSecurityException {
    Collection certs;
    CertStore cs = null;
    LDAPCertStoreParameters lcParams = new LDAPCertStoreParameters(host, port);

    // Errors from CertStore.getInstance are not wrapped and propagate as the declared
    // InvalidAlgorithmParameterException or NoSuchAlgorithmException.
    cs = CertStore.getInstance("LDAP", lcParams);

    X509CertSelector searchSubj = new X509CertSelector();
    // A value of 0 matches only CA certificates whose path-length limit is 0 or more, so
    // end-entity certificates are left out of the result.
    searchSubj.setBasicConstraints(0);
    try {
      // The subject DN is plain concatenation, e.g. commonName "Root CA" and baseDn "o=Org,c=ch"
      // give "CN=Root CA,o=Org,c=ch"; setSubject throws IOException if that is not a parsable DN.
      searchSubj.setSubject("CN=" + commonName + "," + baseDn);
      certs = cs.getCertificates(searchSubj);
    }
    catch (IOException e1) {
      throw new TCSecurityException("Ldap searching error : ", TCSecurityException.ERR_X509_VALIDATE, e1);
    }
    catch (CertStoreException e) {
      throw new TCSecurityException("Ldap searching error : ", TCSecurityException.ERR_X509_VALIDATE, e);
    }

    TCSecurityTrace.LOGIN.debug(" Certs " + certs.toString());

    // When nothing matches, the collection is empty, and validateCertChain turns that into a
    // TrustAnchor-not-found error.
    return certs;
  }

  private static boolean validateCertChain(X509Certificate clientx509,
                                           String baseDn, String commonName,
                                           DirContext dc) throws
      TCSecurityException {
    TCSecurityTrace.LOGIN.debug(" Certificate chain - validating ");
    Hashtable env = null;
    URI uri = null;
    CertStore cs = null;
    Collection trustedCerts = null;
    try {
      env = dc.getEnvironment();
      uri = new URI( (String) env.get("java.naming.provider.url"));
    }
    catch (NamingException ex1) {
      throw new TCSecurityException("Cert path validation error : ",
          TCSecurityException.ERR_CON_LDAP, ex1);
    }
    catch (URISyntaxException ex1) {
      throw new TCSecurityException("Cert path validation error : ",
          TCSecurityException.ERR_CON_LDAP, ex1);
    }
    
    // A URL without a port gives getPort() -1; the one-argument constructor then uses 389, and
    // lcParams.getPort() reports that value below.
    LDAPCertStoreParameters lcParams = uri.getPort() == -1 ?
        new LDAPCertStoreParameters(uri.getHost()) :
        new LDAPCertStoreParameters(uri.getHost(), uri.getPort());

    try {

      // cs is later handed to certPKIXPathBuild as the store searched for intermediate
      // certificates and CRLs.
      cs = CertStore.getInstance("LDAP", lcParams);
       
      // The search reuses the URL's host and the resolved port, so both stores address the same
      // directory.
      trustedCerts = ldapSearchCertif(uri.getHost(), lcParams.getPort(), commonName,
                                      baseDn);
    }
    catch (InvalidAlgorithmParameterException e) {
      throw new TCSecurityException("Cert path validation error : ", TCSecurityException.ERR_X509_VALIDATE, e);
    }
    catch (NoSuchAlgorithmException e) {
      throw new TCSecurityException("Cert path validation error : ", TCSecurityException.ERR_X509_VALIDATE, e);
    }

    // find x509 anchor.
    X509Certificate taX509 = null;
    // Only the first certificate the store returns becomes the trust anchor, and any further
    // matches are ignored.
    Iterator it_tX509 = trustedCerts.iterator();
    if ( (it_tX509 != null) && it_tX509.hasNext()) {
      taX509 = (X509Certificate) it_tX509.next();
    }
    else
      throw new TCSecurityException(
          "Cert path validation error : TrustAnchor not found. ", TCSecurityException.ERR_X509_VALIDATE);

    // The null second argument means the anchor imposes no name constraints.
    TrustAnchor ta = new TrustAnchor(taX509, null);
    // The built path is not kept; success means certPKIXPathBuild returned without throwing.
    X509Utilities.certPKIXPathBuild(cs, ta, clientx509);

    return true;
  }

  /**
   * Check date validty of a x509 certificate
   * @param x509v X509Certificate
   * @throws TCSecurityException
   */
  public static void validateDate(X509Certificate x509v) throws
      TCSecurityException {
    try {
      // checkValidity compares against the current time; both failure kinds become
      // TCSecurityException carrying the JDK message but no cause.
      x509v.checkValidity();
    }
    catch (CertificateExpiredException ex) {

      throw new TCSecurityException(ex.getMessage(), TCSecurityException.ERR_X509_VALIDATE);
    }
    catch (CertificateNotYetValidException ex) {
      throw new TCSecurityException(ex.getMessage(), TCSecurityException.ERR_X509_VALIDATE);
    }

  }

  /**
   * Extract the X509Certificate from a key store file.<p>
   * @return X509Certificate
   * @param pathksfile String
   * @param ps String
   * @param alias String
   * @throws TCSecurityException
   */
  public static X509Certificate getX509JKS(String pathksfile, String ps,
                                           String alias) throws
      TCSecurityException {
    X509Certificate x509c = null;
    KeyStore ks = null;
    try {
      // Only JKS-format stores can be read; every failure below is rethrown as ERR_X509_KEYSTORE
      // with the original message.
      ks = KeyStore.getInstance("JKS");
    }
    catch (KeyStoreException ksex) {
      throw new TCSecurityException(ksex.getMessage(), TCSecurityException.ERR_X509_KEYSTORE);
    }
    FileInputStream ksin = null;
    try {
      ksin = new FileInputStream(pathksfile);
      // ps is the store password used for the integrity check on load; a wrong password makes load
      // throw IOException, and a null ps throws NullPointerException here.
      ks.load(ksin, ps.toCharArray());
      CertificateFactory.getInstance("X.509");
      // getCertificate returns null for an unknown alias, so the method can return null without
      // throwing; for a key entry it returns the first certificate of its chain.
      x509c = (X509Certificate) ks.getCertificate(alias);

    }
    catch (NoSuchAlgorithmException nsae) {
      throw new TCSecurityException(nsae.getMessage(), TCSecurityException.ERR_X509_KEYSTORE);
    }
    catch (CertificateException e) {
      throw new TCSecurityException(e.getMessage(), TCSecurityException.ERR_X509_KEYSTORE);

    }
    catch (KeyStoreException kse) {
      throw new TCSecurityException(kse.getMessage(), TCSecurityException.ERR_X509_KEYSTORE);
    }
    catch (FileNotFoundException fnfe) {
      throw new TCSecurityException(fnfe.getMessage(), TCSecurityException.ERR_X509_KEYSTORE);
    }
    catch (IOException e3) {
      throw new TCSecurityException(e3.getMessage(), TCSecurityException.ERR_X509_KEYSTORE);
    }
    finally {
      // The stream is closed on every outcome; a close failure is only traced, because the result
      // or the exception is already decided by then.
      if (ksin != null) {
        try {
          ksin.close();
        }
        catch (IOException e4) {
          TCSecurityTrace.SECADMIN.debug(e4.getMessage());
        }
      }
    }
    return x509c;

  }

  /**
   * print x509 information for debugging purpose.<p>
   * @param x509c X509Certificate
   * @return String
   */
  public static String printX509(X509Certificate x509c) {
    // A null certificate yields only the header text; each field is prefixed with a tab and
    // newline, and a missing key usage prints as "null".
    StringBuffer rbuf = new StringBuffer(" X509 information : ");
    if (x509c != null) {
      rbuf.append("\t\nCertificate Version ");
      rbuf.append(x509c.getVersion());
      rbuf.append("\t\nCertificate Type ");
      rbuf.append(x509c.getType());
      rbuf.append("\t\nSerial Number ");
      rbuf.append(x509c.getSerialNumber());
      rbuf.append("\t\nSignature Algo name ");
      rbuf.append(x509c.getSigAlgName());
      rbuf.append("\t\nSubject DN ");
      rbuf.append(x509c.getSubjectDN());
      rbuf.append("\t\nIssuerDN ");
      rbuf.append(x509c.getIssuerDN());
      rbuf.append("\t\nKeyUsage ");
      rbuf.append(x509c.getKeyUsage());
      rbuf.append("\t\npublickey ");
      rbuf.append(x509c.getPublicKey());
      rbuf.append("\t\nNO after ");
      rbuf.append(x509c.getNotAfter());
      rbuf.append("\t\nNO before ");
      rbuf.append(x509c.getNotBefore());
    }
    return rbuf.toString();
  }

  /**
   * compare 2 X509Certificate.<p>
   * @param clientx509 X509Certificate
   * @param ldapx509   X509Certificate
   * @return boolean
   */
  public static boolean compare(X509Certificate clientx509,
                                X509Certificate ldapx509) {
    TCSecurityTrace.SECADMIN.debug("compare: client x509 to ldap x509");
    // Certificate.equals compares encoded forms, so the two match only if their encodings are
    // byte-identical; a null ldapx509 gives false, while a null clientx509 throws
    // NullPointerException.
    return clientx509.equals(ldapx509);
  }

  /**
   * returns the  a subjectDN of a x5cert.<p>
   * @param x509c X509Certificate
   * @return String
   * @throws TCSecurityException
   */
  public static String getDN(X509Certificate x509c) throws TCSecurityException {
    // A null certificate is reported as an error instead of returning null; otherwise the subject
    // DN's string form is returned.
    if (x509c != null)
      return x509c.getSubjectDN().getName();
    else
      throw new TCSecurityException(" No certificate passed.", TCSecurityException.ERR_X509_VALIDATE);
  }

  /**
   * generate a X509CRL object from a file.<p>
   * @param fname String
   * @throws IOException
   * @return X509CRL
   */
  public static X509CRL genCRL(String fname) throws IOException {
    X509CRL ret = null;
    byte[] buff = null;
    // The file is opened before the try, so FileNotFoundException propagates with nothing left to
    // close.
    FileInputStream in = new FileInputStream(fname);
    DataInputStream bufin = new DataInputStream(in);
    try {
      // For a regular file, available() is the number of remaining bytes, so the buffer holds the
      // whole file; an empty file makes genCRL(byte[]) return null.
      buff = new byte[bufin.available()];
      bufin.readFully(buff);
      ret = X509Utilities.genCRL(buff);
    }
    finally {
      bufin.close();
      in.close();
    }
    return ret;
  }

  /**
   * generate a X509CRL boject from a bytes array .<p>
   * @param buff byte[]
   * @return X509CRL
   */
  public static X509CRL genCRL(byte[] buff) {
    ByteArrayInputStream bais = new ByteArrayInputStream(buff);
    X509CRL ret = null;
    try {

      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      // CRLs are parsed one after another until the bytes run out, and each pass overwrites ret,
      // so with two concatenated CRLs the second is returned.
      while (bais.available() > 0) {
        ret = (X509CRL) cf.generateCRL(bais);
        if (ret instanceof X509CRL) {

          TCSecurityTrace.SECADMIN.info("Generated an X509CRL");

        }

      }

    }
    catch (Exception _ex) {
      // Any factory or parse error is printed and turned into null, so callers cannot tell it
      // apart from empty input.
      _ex.printStackTrace();
      return null;
    }
    return ret;
  }

  /**
   * generate a X509Certificate object from a file.<p>
   * @param fname String
   * @throws IOException
   * @return X509Certificate
   */
  public static X509Certificate genCert(String fname) throws IOException {
    X509Certificate ret = null;
    byte[] buff = null;
    FileInputStream in = null;
    DataInputStream bufin = null;

    try {
      in = new FileInputStream(fname);
      bufin = new DataInputStream(in);
      buff = new byte[bufin.available()];
      bufin.readFully(buff);
      ret = X509Utilities.genCert(buff);
    }
    catch (Exception e) {
      TCSecurityTrace.SECADMIN.info(" Error during certification generation " +
                                    e.getMessage());
    }
    finally {
      if (bufin != null)bufin.close();
      if (in != null)in.close();
    }

    return ret;
  }

  /**
   * generate a X509Certificate boject from a bytes array .<p>
   * @param buff byte[]
   * @throws CertificateException
   * @return X509Certificate
   */
  public static X509Certificate genCert(byte[] buff) throws
      CertificateException {
    ByteArrayInputStream bais = new ByteArrayInputStream(buff);
    X509Certificate ret = null;

    CertificateFactory cf = CertificateFactory.getInstance("X.509");

    // As in genCRL(byte[]), every certificate in concatenated input is parsed but only the last is
    // returned; an empty array returns null, and a parse error propagates as CertificateException.
    while (bais.available() > 0) {
      ret = (X509Certificate) cf.generateCertificate(bais);
      if (ret instanceof X509Certificate) {

        TCSecurityTrace.SECADMIN.debug("Generated an X509Certificate");

      }

    }

    return ret;
  }

}
