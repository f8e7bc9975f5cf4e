package com.fendenor.tocf.security.common;

/**
 * This class holds the LDAP connection settings of the Security modules.
 */
public class SASLContext {

	private String optUserProviderUrl =null;

	private String  optUserProviderLogin = null;

	private String optUserProviderPwd = null;

	private String optUserProviderCrypt = null;

	private String optNameProvider = null;

	private String timeout = null;

	private String ldapURL = null;

	private String authenticationMechanism = null;

	private String optRealm = null;

	private String optQOP = null;

	private String optStrength = null;

	private String optMaxBufSize = null;

	private String optMutualAuth = null;

	private String optSaslType = null;

	private String optUseSSL = null;

	private boolean isChecked = false;

	private boolean isBind = false;
	
	private boolean isUseCache = false;


	public boolean isChecked()
	{
		return isChecked;
	}

	/**
	 * @param isChecked
	 */
	public void setChecked(boolean isChecked)
	{
		this.isChecked = isChecked;
	}

	public String getAuthenticationMechanism()
	{
		return authenticationMechanism;
	}

	public String getLdapUrl()
	{
		return ldapURL;
	}

	public String getOptUseSSL()
	{
		return optUseSSL;
	}

	public String getOptUserProviderURL()
	{
		return optUserProviderUrl;
	}

	public String getOptUserProviderLogin()
	{
		return optUserProviderLogin;
	}

	public String getOptUserProviderPwd()
	{
		return optUserProviderPwd;
	}

	public String getOptUserProviderCrypt()
	{
		return optUserProviderCrypt;
	}

	public String getOptNameProvider()
	{
		return optNameProvider;
	}

	public String getOptRealm()
	{
		return optRealm;
	}


	public String getOptQOP()
	{
		return optQOP;
	}

	public String getOptStrength()
	{
		return optStrength;
	}

	public String getOptMutualAuth()
	{
		return optMutualAuth;
	}

	public String getOptMaxBufSize()
	{
		return optMaxBufSize;
	}

	public String getOptSaslType()
	{
		return optSaslType;
	}

	public String getTimeout()
	{
		return timeout;
	}

	/**
	 * @param authenticationMechanism
	 */
	public void setAuthenticationMechanism(String authenticationMechanism)
	{
		this.authenticationMechanism = authenticationMechanism;
	}

	/**
	 * @param optUseSSL
	 */
	public void setOptUseSSL(String optUseSSL)
	{
		this.optUseSSL = optUseSSL;
	}

	/**
	 * @param optUserProviderUrl
	 */
	public void setOptUserProviderURL(String optUserProviderUrl)
	{
		this.optUserProviderUrl = optUserProviderUrl;
	}

	/**
	 * @param optUserProviderLogin
	 */
	public void setOptUserProviderLogin(String optUserProviderLogin)
	{
		this.optUserProviderLogin = optUserProviderLogin;
	}

	/**
	 * @param optUserProviderPwd
	 */
	public void setOptUserProviderPwd(String optUserProviderPwd)
	{
		this.optUserProviderPwd = optUserProviderPwd;
	}

	/**
	 * @param optUserProviderCrypt
	 */
	public void setOptUserProviderCrypt(String optUserProviderCrypt)
	{
		this.optUserProviderCrypt = optUserProviderCrypt;
	}

	/**
	 * @param optNameProvider
	 */
	public void setOptNameProvider(String optNameProvider)
	{
		this.optNameProvider = optNameProvider;
	}

	/**
	 * @param optRealm
	 */
	public void setOptRealm(String optRealm)
	{
		this.optRealm = optRealm;
	}


	/**
	 * @param timeout
	 */
	public void setTimeout(String timeout)
	{
		this.timeout = timeout;
	}

	/**
	 * @param ldapUrl
	 */
	public void setLdapUrl(String ldapUrl)
	{
		this.ldapURL = ldapUrl;
	}


	public void setOptQOP(String optQOP)
	{
		this.optQOP = optQOP;
	}

	public void setOptStrength(String optStrength)
	{
		this.optStrength = optStrength;
	}

	public void setOptMutualAuth(String optMutualAuth)
	{
		this.optMutualAuth = optMutualAuth;
	}

	public void setOptMaxBufSize(String optMaxBufSize)
	{
		this.optMaxBufSize = optMaxBufSize;
	}

	public void setOptSaslType(String optSaslType)
	{
		this.optSaslType = optSaslType;
	}

	/**
	 * True if the realm is configured to do ldap bind instead of search for user passwords at login.
	 */
	public boolean isBind()
	{
		return isBind;
	}
	/**
	 * True if the realm is configured to do ldap bind instead of search for user passwords at login.
	 * @param isBind
	 */
	public void setBind(boolean isBind)
	{
		this.isBind = isBind;
	}

	/**
	 * True if the realm instance was configured to use the credential cache.
	 */
	public boolean isUseCache()
	{
		return isUseCache;
	}
	/**
	 * Sets the use cache flag, true if the realm instance was configured to use the credential cache.
	 */
	public void setUseCache(boolean isUseCache)
	{
		this.isUseCache = isUseCache;
		LdapUtilities.setUseCache(isUseCache);
	}
}
