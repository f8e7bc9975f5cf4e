package com.fendenor.tocf.security;

import com.fendenor.tocf.security.Authent.principal.GlobusCredential;
import com.fendenor.tocf.security.Authent.principal.GlobusPrincipal;

import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

/**
 * This class is for server authentication.
 */
public class LoginContextServer extends LoginContextWrapper
{
	
	private String _sDN = null;
	
	/** 
	 * Constructor with arguments.
	 * kind of constructor is for globus security authentication.
	 * 
	 * @param sLoginModuleConfiguration.
	 * 				the configuration name for the specific module login.
	 * @exception TCSecurityException
	 */
  public LoginContextServer(String sLoginModuleConfiguration) throws TCSecurityException
  {
  	/* Construct the super class. */
  	super(sLoginModuleConfiguration);
  }

	/** 
	 * Constructor with arguments.
	 * kind of constructor is for certificate globus DN authentication.
	 * 
	 * @param sLoginModuleConfiguration, the jaas login module configuration name.
	 * @param DN, The globus DN Authentication
	 * @exception TCSecurityException
	 */
  public LoginContextServer(String sLoginModuleConfiguration, String DN) throws TCSecurityException
  {
  	/* Construct the super class. */
  	super(sLoginModuleConfiguration);
  	
    _cbh.setDN(DN);
    if (DN != null)
      _sDN = DN;
    else
    {
      StringBuffer sbuf = new StringBuffer(" ServerAuthent Authentication failed. ");
      sbuf.append("The server security context is null.");
      TCSecurityTrace.LOGIN.error(sbuf.toString());
      throw new TCSecurityException(sbuf.toString(), TCSecurityException.ERR_AUTHENT_LDAP);
    }
  }

	// @engdoc This open the class in read mode only.
	public String getDN()
	{
		return _sDN;
	}

	// @engdoc
	/**
	 * Perform authentication.
	 * 
	 * This method try to authenticate on the specified authentication Server.
	 * If an error occurred during the authentication. 
	 * A TCSecurityException is raised.
	 * 
	 * if the authentication is successful the member object Subject is set.
	 * Hence public call to getSubject is allowed.
	 *  
	 * @exception TCSecurityException.
	 */
	public void login() throws TCSecurityException
	{
		/* Time auth begin */
		long TimeStart = System.currentTimeMillis();

		try
		{
			_lc.login();
		}
		catch (LoginException loginException)
		{
			StringBuffer sbuf = new StringBuffer(" globusAuthentDN Authentification failed ");
			sbuf.append(" for : ");
			sbuf.append(_sDN);
			
			sbuf.append("\n\t reason : ");
			sbuf.append(loginException.getMessage());

    	TCSecurityTrace.LOGIN.error(sbuf.toString());
			throw new TCSecurityException(sbuf.toString(), TCSecurityException.ERR_AUTHENT_LDAP);
		}
		
    long TimeStop = System.currentTimeMillis();
		System.out.println(" globusAuthentDN end Total Time : " + (TimeStop - TimeStart));
	}

	/**
	 * @return the subject authenticated.
	 * @exception TCSecurityException.
	 */
	public Subject getSubject() throws TCSecurityException
	{
			/* Return a reference of the current subject. */
			return _lc.getSubject();
	}
	
	
	// @engdoc 
	/**
	 * Static method to get the T24 signOn name.
	 * 
	 * If there's no T24 principal in the Subject passed in argument
	 * a TCSecurityException is thrown.
	 */
  @SuppressWarnings("unchecked")
  public static String getT24SignOn(Subject subject) throws TCSecurityException
  {
  	/* Get the principal myPrincipal from the current subject. */
	  GlobusPrincipal myPrincipal = null;
	  Set<GlobusPrincipal> myPrincipals = subject.getPrincipals(GlobusPrincipal.class);

	  try
    {
      myPrincipal = myPrincipals.iterator().next();
  	  if (myPrincipal == null){
  		  throw new TCSecurityException(subject.toString() + " have no T24 principal.",  TCSecurityException.ERR_AUTHENT_LDAP);
    	}    		
    }
  	catch(Exception e)
  	{
			throw new TCSecurityException(subject.toString() + " have no T24 principal.",  TCSecurityException.ERR_AUTHENT_LDAP);
  	}
  	 		
    return myPrincipal.getSon();
  }

	// @engdoc 
	/**
	 * Static method to get the T24 password.
	 * 
	 * If there's no T24 crendtial in the Subject passed in argument
	 * a TCSecurityException is thrown.
	 */
  @SuppressWarnings("unchecked")
  public static String getT24Pwd(Subject subject) throws TCSecurityException
  {
    /* Get the T24crendential myCredential from the current subject. */
    Set<GlobusCredential> myCredentials = subject.getPublicCredentials(GlobusCredential.class);
    GlobusCredential myCredential = myCredentials.isEmpty() ? null : myCredentials.iterator().next();
    if (myCredential != null){
      return myCredential.get();
    }
    else{
      throw new TCSecurityException(subject.toString() + " have no T24 credential.",  TCSecurityException.ERR_AUTHENT_LDAP);
    }
  }

	// @engdoc 
	/**
	 * Static method to get the T24 userId.
	 * 
	 * If there's no T24 principal in the Subject passed in argument
	 * a TCSecurityException is thrown.
	 */
  @SuppressWarnings("unchecked")
  public static String getT24UserId(Subject subject) throws TCSecurityException
  {
  	/* Get the principal myPrincipal from the current subject. */
	  GlobusPrincipal myPrincipal = null;
	  Set<GlobusPrincipal> myPrincipals = subject.getPrincipals(GlobusPrincipal.class);

	  try
    {
      myPrincipal = myPrincipals.iterator().next();
  	  if (myPrincipal == null){
  		  throw new TCSecurityException(subject.toString() + " have no T24 principal.",  TCSecurityException.ERR_AUTHENT_LDAP);
    	}    		
    }
  	catch(Exception e)
  	{
			throw new TCSecurityException(subject.toString() + " have no T24 principal.",  TCSecurityException.ERR_AUTHENT_LDAP);
  	}
  	 		
    return myPrincipal.getUserId();
  }
  
	// @engdoc 
	/**
	 * Static method to get the T24 Expiry Time.
	 * 
	 * If there's no T24 principal in the Subject passed in argument
	 * a TCSecurityException is thrown.
	 */
  @SuppressWarnings("unchecked")
  public static String getT24ExpiryTime(Subject subject) throws TCSecurityException
  {
  	/* Get the principal myPrincipal from the current subject. */
	  GlobusPrincipal myPrincipal = null;
	  Set<GlobusPrincipal> myPrincipals = subject.getPrincipals(GlobusPrincipal.class);

	  try
    {
      myPrincipal = myPrincipals.iterator().next();
  	  if (myPrincipal == null){
  		  throw new TCSecurityException(subject.toString() + " have no T24 principal.",  TCSecurityException.ERR_AUTHENT_LDAP);
    	}    		
    }
  	catch(Exception e)
  	{
			throw new TCSecurityException(subject.toString() + " have no T24 principal.",  TCSecurityException.ERR_AUTHENT_LDAP);
  	}
  	 		
    return myPrincipal.getExpTime();
  }
  
}
