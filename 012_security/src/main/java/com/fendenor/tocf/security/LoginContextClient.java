package com.fendenor.tocf.security;

import com.sun.security.auth.NTUserPrincipal;
import com.fendenor.tocf.common.security.TCCSecCtx;
import com.fendenor.tocf.security.Authent.principal.SecurityToken;

import java.util.NoSuchElementException;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

/**
 * This class is for client authentication.
 */
public class LoginContextClient extends LoginContextWrapper
{

  // This Class provide the Security Context of the inquirer.
  private TCCSecCtx _ClientSecCtx = null;

	/** 
	 * Constructor with arguments.
	 * kind of constructor is for inquirer (client application).
	 * if the argument security context is null a TCSecurityException is thrown.
	 * 
	 * @param sLoginModuleConfiguration, the jaas login module configuration name.
	 * @param ClientSecCtx, The client security context.
	 * @exception TCSecurityException
	 */
  public LoginContextClient(String sLoginModuleConfiguration, TCCSecCtx ClientSecCtx) throws TCSecurityException
  {
  	/* Construct the super class. */
  	super(sLoginModuleConfiguration);
  	
    _cbh.setClientSecCtx(ClientSecCtx);
    if (ClientSecCtx != null)
    	_ClientSecCtx = ClientSecCtx;
    else
    {
    	StringBuffer sbuf = new StringBuffer(" ClientAuthent Authentification failed. ");
    	sbuf.append("The client security context is null.");
			TCSecurityTrace.LOGIN.error(sbuf.toString());
    	throw new TCSecurityException(sbuf.toString(), TCSecurityException.ERR_AUTHENT_LDAP);
    }
  }

	// @engdoc
	/**
	 * Perform authentication.
	 * 
	 * This method try to authenticate on the specified authentication Server.
	 * If an error occured during the authentication on the AuthentService. 
	 * A TCSecurityException is raised.
	 * 
	 * if the authentication is successful the member object Subject is set.
	 * Hence public call to getSubject is allowed.
	 * 
	 * @exception TCSecurityException.
	 */
	public void login() throws TCSecurityException
	{
		try
		{
			_lc.login();
		}
		catch (LoginException loginException)
		{
			StringBuffer sbuf = new StringBuffer(" clientAuthent Authentification failed ");
			sbuf.append(" for : ");
			sbuf.append(_ClientSecCtx.toString());
			sbuf.append(" Error detail: ");
			
			sbuf.append("\n\t reason : ");
			sbuf.append(loginException.getMessage());

    	TCSecurityTrace.LOGIN.error(sbuf.toString());
			throw new TCSecurityException(sbuf.toString(), TCSecurityException.ERR_AUTHENT_LDAP);
		}
	}

	// @engdoc This open the class in read mode only.
	public TCCSecCtx getClientSecCtx()
	{
		return _ClientSecCtx;
	}

	// @engdoc 
	/**
	 * Static method to get the T24 security token.
	 * 
	 * If there's no security token in the Subject passed in argument
	 * a TCSecurityException is thrown.
	 */
  public static String getSecurityToken(Subject subject) throws TCSecurityException
  {
  	/* Get the security token from the current subject. */
	  SecurityToken securityToken = null;

  	try
    {
      securityToken = subject.getPublicCredentials(SecurityToken.class).iterator().next();    	  
    	if (securityToken == null){
    		throw new TCSecurityException(subject.toString() + " have no T24 credential.",  TCSecurityException.ERR_AUTHENT_LDAP);
    	}
    }
  	catch(NoSuchElementException e)
  	{
  		throw new TCSecurityException(subject.toString() + " have no T24 credential.",  TCSecurityException.ERR_AUTHENT_LDAP);
  	}
    
    return securityToken.get();
  }
  
	// @engdoc 
	/**
   * Method to get the name of the NT user principal.
   * 
   * If there's no NT user principal in the Subject passed in argument
   * a TCSecurityException is thrown.
   */
  @SuppressWarnings("unchecked")
  public String getNTUserPrincipal(Subject subject) throws TCSecurityException
  {
    /* Get the NT user principal from the current subject. */
    NTUserPrincipal ntid = null;

    try
    {
      ntid = subject.getPrincipals(NTUserPrincipal.class).iterator().next();            
      if (ntid == null){
        throw new TCSecurityException(subject.toString() + " have no T24 credential.",  TCSecurityException.ERR_AUTHENT_LDAP);
      }
    }
    catch(NoSuchElementException e)
    {
      throw new TCSecurityException(subject.toString() + " have no T24 credential.",  TCSecurityException.ERR_AUTHENT_LDAP);
    }
    return ntid.getName();
  }
	
}
