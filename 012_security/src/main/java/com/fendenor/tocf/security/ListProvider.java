package com.fendenor.tocf.security;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.Security;

/**
 * Checks the installed security providers for a service and an algorithm.
 */
public class ListProvider
{
	/**
	 * Checks that the provider (any installed provider when none is named) offers the service
	 * for the algorithm; a transformation (algo/mode/padding) is cut at the first '/'.
	 * @throws NoSuchProviderException when the named provider is not installed
	 * @throws NoSuchAlgorithmException when no provider offers the service for the algorithm
	 */
	public static void isValid(String sProvider, String sService, String sAlgo) throws Exception
	{
		int iSlash = sAlgo.indexOf('/');
		String sAlgoOnly = iSlash < 0 ? sAlgo : sAlgo.substring(0, iSlash);
		Provider[] providers;
		if (sProvider == null || sProvider.length() == 0)
			providers = Security.getProviders();
		else
		{
			Provider provider = Security.getProvider(sProvider);
			if (provider == null)
				throw new NoSuchProviderException("Provider " + sProvider + " is not installed");
			providers = new Provider[] { provider };
		}
		for (int i = 0; i < providers.length; i++)
		{
			if (providers[i].getService(sService, sAlgoOnly) != null)
				return;
		}
		throw new NoSuchAlgorithmException(sService + " " + sAlgoOnly + " not available"
			+ (sProvider == null || sProvider.length() == 0 ? "" : " in provider " + sProvider));
	}
}
