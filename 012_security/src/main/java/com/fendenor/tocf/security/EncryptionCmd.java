/*
 * Encrypts one string from the command line and prints the header-tagged Base64 result produced by
 * Encryption. Options are parsed first: -a, -p and -k can replace the algorithm (default
 * TripleDES), the provider (default none) and the key file path (default "key"). Then an
 * Encryption is built from the provider and algorithm, its key is loaded, and the text's
 * platform-default bytes are encrypted.
 */
package com.fendenor.tocf.security;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;

public class EncryptionCmd
{
	/**
	 * Static and filled by defineOptions, so main must call defineOptions before parsing.
	 */
	private static Options options=null;

	
	private static void defineOptions()
	{
		options = new Options();
		
		Option help = new Option("h", "help", false, "print this message");
		options.addOption(help);
		
		Option algo = new Option("a", "algo", true, "use value to specify encryption algorithm.");		
		options.addOption(algo);
		
		Option provider = new Option("p", "provider", true, "use value to specify encryption provider.");
		options.addOption(provider);
		
		Option key = new Option("k", "key", true, "use value to the key to encrypt");		
		options.addOption(key);			
	}	
	
	public static void main(String args[])
	{
		String provider = null;		
		String encKey = null;		
		String clearText = null;
		
		String algo = "TripleDES";
		encKey = "key";
		HelpFormatter formatter = new HelpFormatter();
		CommandLine line;
		CommandLineParser parser;		
		String cmdLineSyntax = "EncryptionCmd clearTextToEncrypt";

		defineOptions();		

		parser = new PosixParser();
		try
		{
			line = parser.parse( options, args );
			
			if(line.hasOption("h"))
			{
				formatter.printHelp( cmdLineSyntax, options );
				System.exit(0);			
			}
			
			// Only the last leftover argument is used, so "EncryptionCmd -a AES one two" encrypts
			// "two"; with no leftover argument, help is printed and the process exits with status
			// 0.
			if(line.getArgs().length > 0)
				clearText = line.getArgs()[line.getArgs().length - 1];
			else
			{
				System.out.println("Please give a String to encrypt.");							
				formatter.printHelp( cmdLineSyntax, options );
				System.exit(0);			
			}
			
			if(line.hasOption('a'))
				algo = line.getOptionValue('a');
			if(line.hasOption('p'))
				provider = line.getOptionValue('p');
			if(line.hasOption('k'))
				encKey = line.getOptionValue('k');
			

		}
		catch(ParseException exp)
		{
	         // oops, something went wrong
	        System.err.println( "Parsing failed.  Reason: " + exp.getMessage() );
            formatter.printHelp( cmdLineSyntax, options );
            exp.printStackTrace();
            return;
		}
		
		try
		{
			// With provider "BC", the constructor registers the Bouncy Castle provider. It also
			// validates the provider and algorithm pair, and an invalid pair lands in the catch
			// below.
			Encryption encription = new Encryption(provider,algo);			
			// If this path is missing, loadKey tries the default key file in the security
			// directory; if that is missing too, it generates a new key and writes it to this
			// path.
			if(encKey != null)
				encription.loadKey(encKey);
			else
				encription.loadKey("key");
			// The output starts with "<tCrypt_" plus the algorithm part before any "/" plus ">",
			// followed by the Base64 ciphertext.
			byte[] byteEncryptedText = encription.encrypt(clearText.getBytes());
			System.out.println("EncryptionCmd encrypt " + clearText + " with " + algo + " from provider " + provider + " and use key file " + encKey);
			System.out.println("Encrypted string is : "+ new String(byteEncryptedText));
		}
		catch(Exception exp)
		{			
			System.out.println("EncryptionCmd try to encrypt " + clearText + " with " + algo + " from provider " + provider + " and use key file " + encKey);
			System.err.println( "ERROR " + exp.getMessage() );			
		}
	}
}
