package com.fendenor.tocf.security;

import java.io.Serializable;
import java.util.HashMap;

/**
 * This class defines the exception for security
 *
 */
public class TCSecurityException extends Exception implements Serializable
{
   /**
    * Error code
    */
   public static int DEFAULT_ERROR_CODE = -1;

   /**
    * SUCCESS has no entry in MESSAGETABLE, so looking up its label returns null.
    */
   public static int SUCCESS = 0;
   public static int ERR_XML_PARSING = 10;
   public static int ERR_CON_LDAP = 20;
   public static int ERR_UPDATE_LDAP = 30;
   public static int ERR_AUTHENT_LDAP = 40;
   public static final int ERR_X509 = 300;
   public static final int ERR_X509_VALIDATE = 301;
   public static final int ERR_X509_KEYSTORE = 302;
   
   // Security Message table
   public static HashMap MESSAGETABLE;


   
   /**
    * Keys are the decimal string of the code. For example, ERR_CON_LDAP (20) is stored under "20"
    * and DEFAULT_ERROR_CODE under "-1". Lookups must build the key the same way.
    */
   static
   {
       // create and initialize the security Message table
       MESSAGETABLE = new HashMap();
       // Security Error Msg
       MESSAGETABLE.put(java.lang.Integer.toString(DEFAULT_ERROR_CODE),new String("UNKNOWN ERROR"));
       MESSAGETABLE.put(java.lang.Integer.toString(ERR_XML_PARSING),new String("Error in parsing xml paramater"));
       MESSAGETABLE.put(java.lang.Integer.toString(ERR_CON_LDAP),new String("Error connecting LDAP server"));
       MESSAGETABLE.put(java.lang.Integer.toString(ERR_UPDATE_LDAP),new String("Error updating LDAP server"));
       MESSAGETABLE.put(java.lang.Integer.toString(ERR_AUTHENT_LDAP),new String("Error authenticating user in LDAP server"));
       MESSAGETABLE.put(java.lang.Integer.toString(ERR_X509),new String("Error with certificate"));
       MESSAGETABLE.put(java.lang.Integer.toString(ERR_X509_KEYSTORE),new String("Error with certificate in keystore"));
       MESSAGETABLE.put(java.lang.Integer.toString(ERR_X509_VALIDATE),new String("Error validating certificate"));

       

   }   
   /**
    * The linked Exception object
    */
   private java.lang.Exception _linkedException = null;

   /**
    * Security error code
    */
   private int _secError = 0;
   

   /**
    * Constructor
    *
    * @param message Error message
    * @param errCode Error code
    */
   public TCSecurityException( String message, int errCode )
   {
      // Without a linked exception, getLinkedException returns null until setLinkedException is
      // called.
      this( message, errCode, null );
   }

   /**
    * Constructor
    * Initialize the exception data with a default error code
    *
    * @param message Exception message
    */
   public TCSecurityException( String message )
   {
      // The code is -1, so getSecurityErrorLabel gives "UNKNOWN ERROR".
      this( message, DEFAULT_ERROR_CODE, null );
   }

   /**
    * Constructor
    * Initialize the exception data and linked exception with the specified info.
    *
    * @param message the exception message
    * @param errCode the exception code
    * @param linkedException the linked exception
    */
   public TCSecurityException( String message, int errCode, java.lang.Exception linkedException )
   {
      // Only the message reaches Exception. The linked exception is not set as the cause, so
      // getCause() stays null and it is reachable only through getLinkedException.
      super( message );

      _secError = errCode;
      _linkedException = linkedException;
   }


   /**
    * Constructor
    * Initialize the exception data and linked exception with the specified info and default error code.
    *
    * @param message the exception message
    * @param linkedException the linked exception
    */
   public TCSecurityException( String message, java.lang.Exception linkedException )
   {
      this( message, DEFAULT_ERROR_CODE, linkedException );
   }



   /**
    * Get the security error code
    *
    * @return The security error code
    */
   public int getSecurityError()
   {
      return _secError;
   }


   /**
    * Get the error label from security error
    *
    * @return String
    */
   public String getSecurityErrorLabel()
   {
      // Returns null for any code without a table entry, such as SUCCESS or a code passed in that
      // is not listed above.
      return (String)MESSAGETABLE.get(java.lang.Integer.toString(_secError));
   }

   /**
    * Get the error label from an error code
    *
    * @return String
    */
   public static String getSecurityErrorLabel(int errCode)
   {
      // Builds the same string key as the table. For example, 301 finds "Error validating
      // certificate", while an unlisted code gives null.
      return (String)MESSAGETABLE.get(java.lang.Integer.toString(errCode));
   }

   /** 
    * Get the linked exception object
    *
    * @return LinkedException
    */
   public java.lang.Exception getLinkedException()
   {
      return _linkedException;
   }


   /**
    * Set the linked exception object     
    *
    * @param linkedException the Linked of type java.lang.Exception
    */
   public void setLinkedException( java.lang.Exception linkedException )
   {
      // Replaces any earlier linked exception. Null is accepted and clears it.
      _linkedException = linkedException;
   }

}
