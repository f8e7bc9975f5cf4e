package com.fendenor.tocf.security.management;

import com.fendenor.tocf.security.Authent.module.LoginModuleUtilities;
import com.fendenor.tocf.security.Encryption;
import com.fendenor.tocf.security.TCSecurityException;
import com.fendenor.tocf.security.TCSecurityTrace;
import com.fendenor.tocf.security.common.LdapUtilities;
import com.fendenor.tocf.security.ldapAction.xml.AttributeType;
import com.fendenor.tocf.security.ldapAction.xml.AttributesType;
import com.fendenor.tocf.security.ldapAction.xml.BindType;
import com.fendenor.tocf.security.ldapAction.xml.CreateType;
import com.fendenor.tocf.security.ldapAction.xml.DeleteType;
import com.fendenor.tocf.security.ldapAction.xml.LdapAction;
import com.fendenor.tocf.security.ldapAction.xml.SearchType;
import com.fendenor.tocf.security.ldapAction.xml.UpdateType;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * This class is responsible to manage all communications between T24 and LDAP.
 */
public class T2LDAP extends T24User2Directory {
    /**
     * Created on the first call to encrypt or decrypt and reused by both afterwards, so the "key"
     * is loaded at most once per instance.
     */
    private Encryption      encryption = null;
    /**
     * JAXB context for the request classes, built on first use and shared by every instance;
     * marshallers and unmarshallers are created from it anew on each call.
     */
    private static JAXBContext      jcT2Ldap = null;
    /**
     * Package of the JAXB classes (LdapAction and the request element types) that the context is
     * built from.
     */
    private static final String     ldapActionPackage = "com.fendenor.tocf.security.ldapAction.xml";
        
    /**
     * Builds the shared context only while the cached field is still null; a JAXBException is
     * rethrown as TCSecurityException carrying just its message, so the original exception object
     * is not attached.
     */
    private static JAXBContext getJAXBContext() throws TCSecurityException {
        try {
            if(jcT2Ldap == null) {
                jcT2Ldap = JAXBContext.newInstance(ldapActionPackage);
            }
        } catch (JAXBException e) {
           throw new TCSecurityException("Error Creating the JAXBConetxt : " + e.getMessage());
        }
        
        return jcT2Ldap;
    }
    
    /**
     * Returns a fresh Marshaller on every call instead of caching one, because a JAXB marshaller
     * keeps per-use state; creation failures become TCSecurityException.
     */
    private static Marshaller getMarshaller() throws TCSecurityException {
        Marshaller ms = null;
        try {
            ms = getJAXBContext().createMarshaller();
        } catch (JAXBException e) {
            throw new TCSecurityException("Error Creating the Marshaller : " + e.getMessage());
        }
        return ms;
    }
    
    /**
     * Reading counterpart of getMarshaller; here the failure is also written to the SECADMIN trace
     * before being rethrown.
     */
    private static Unmarshaller getUnMarshaller() throws TCSecurityException {
        Unmarshaller uns = null;
        try {
            uns = getJAXBContext().createUnmarshaller();
        } catch (JAXBException e) {
            TCSecurityTrace.SECADMIN.error("Error Creating the UnMarshaller : ", e);
            throw new TCSecurityException("Error Creating the UnMarshaller : " + e.getMessage());
        }
        return uns;
    }

	/**
	 * Return a String representation of the ldapAction object.
	 * @param la the ldapAction to serialize
	 * @return the XML representation of the ldapAction
	 * @throws TCSecurityException
	 */
	public static String getStringLdapAction(LdapAction la) throws TCSecurityException {
		// Serializes the request by marshalling it into a StringWriter and returning the written
		// text; a JAXB error is wrapped with the original exception kept as cause.
		Marshaller  mh = null;
		StringWriter sw = null;
        try {
	        // Serialize it to the specified stream
    		TCSecurityTrace.SECADMIN.debug("About to marshalling the ldapAction:");
            mh = getMarshaller();
            sw = new StringWriter();
	        mh.marshal(la, sw);
		} catch (JAXBException je) {
		    throw new TCSecurityException("Error siarilizing LdapAction", je);
		}
		return sw.toString();
	}
	
	/**
	 * Build the ldapAction object from its XML representation.
	 * @param xml the XML representation of the ldapAction
	 * @return the ldapAction object
	 * @throws TCSecurityException
	 */
	public LdapAction getLdapAction(String xml) throws TCSecurityException {
		 
		// Parses the request text into an LdapAction through a JAXB unmarshaller that reads from a
		// SAX parser configured below rather than from its default one.
		Unmarshaller  uh = null;

		LdapAction la = null;
        try {
    		TCSecurityTrace.SECADMIN.debug("About to create the ldapAction.");
	        
	        //Unserialize the xml
	        uh = getUnMarshaller();
	        uh.setValidating(false); // the grammar (bgm.ser) is not shipped
	        
	        // parser without external entities
	        SAXParserFactory spf = SAXParserFactory.newInstance();
	        // JAXB matches elements by namespace URI, so the reader is made namespace aware before
	        // it is wrapped in the SAXSource.
	        spf.setNamespaceAware(true);
	        // With general and parameter external entities switched off, a DOCTYPE in the request
	        // cannot make the parser read files or URLs while the text is parsed.
	        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        XMLReader reader = spf.newSAXParser().getXMLReader();
	        
			// The cast assumes the root element maps to LdapAction; any other root type raises a
			// ClassCastException, which the generic catch below wraps like a parsing error.
			la = (LdapAction) uh.unmarshal(new SAXSource(reader, new InputSource(new StringReader(xml))));
			TCSecurityTrace.SECADMIN.debug("LdapAction object created.");
		} catch (JAXBException je) {
		    TCSecurityTrace.SECADMIN.error("Error desiarilizing xml, jaxb error", je);
		    throw new TCSecurityException("Error desiarilizing xml", je);
		} catch (Exception e) {
		    // Catches parser configuration and SAX setup failures and the cast failure, logging
		    // them and wrapping them the same way as JAXB errors.
		    TCSecurityTrace.SECADMIN.error("getLdapAction Error.", e);
		    throw new TCSecurityException("Error desiarilizing xml", e);
		}
		return la;
	}
    
    /**
     * Single point of entry for T24 to do actions on Ldap.
     * @param ldapAction
     * @return
     */
    public static String doAction(String  ldapAction) {
        // Returns a new String built from the instance's reply; the instance is fetched from
        // T24User2Directory.getInstance(2) on every call.
        return new String(T24User2Directory.getInstance(2).doActionImpl(ldapAction));
    }
    
    /**
     * Single point of entry for T24 to do actions on Ldap.
     * @param ldapAction
     * @return
     */
    public static byte[] doAction(byte[] ldapAction)
    {
        // Byte-array variant; reading the request from bytes and producing the reply bytes is left
        // to the instance's doActionImpl(byte[]).
        return T24User2Directory.getInstance(2).doActionImpl(ldapAction);
    }
    
    /**
     * Single point of entry for T24 to do actions on Ldap.
     * @param ldapAction
     * @return
     */
    public static String doAction(LdapAction ldapAction) {
        // Skips XML parsing and goes straight to the object-level dispatcher.
        return T24User2Directory.getInstance(2).doActionImpl(ldapAction);
    }
    
    /**
     * This will call the doActionImpl(LdapAction) method.
     * @see com.fendenor.tocf.security.management.T24User2Directory#doAction(String)
     */
    protected String doActionImpl(String ldapActionStr) {
        // Assigned on every path below, either the dispatcher's reply or an ERR_XML_PARSING error
        // string, and returned at the end.
        String result = null;
        
        LdapAction ldapAction = null;
            
        TCSecurityTrace.SECADMIN.debug("doAction : ");
    	try {
    	    /* we try to get the ldapAction object by serializing the String parameter.*/
    	    if(ldapActionStr != null && ldapActionStr.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>")) {
    	        // Only text starting with exactly this declaration, double quotes, UTF-8 and
    	        // standalone="yes", is parsed as it stands; any other form of declaration falls
    	        // through to the search below.
    	        ldapAction = getLdapAction(ldapActionStr);
    	    }
    	    else
    	    {
        			TCSecurityTrace.SECADMIN.debug("String to parse is wrong trying removing extra character");
        			// When the declaration appears later in the string, everything before it is
        			// cut off, e.g. "ab<?xml ...?><ldapAction/>" gives idx 2 and parsing starts at
        			// the '<'; when it is absent idx is -1, ldapAction stays null and the
        			// "ldapAction not defined." error is returned.
        			int idx = ldapActionStr.indexOf("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
        			if(idx > 0)
        				ldapAction = getLdapAction(ldapActionStr.substring(idx));
    	    }
            
            /* check we have create the ldapAction object.*/
            if(ldapAction != null) {
                // Delegates to the object overload, which connects, performs the operation and
                // formats its own reply, including its own errors.
                result = this.doActionImpl(ldapAction);
            } else {
                result = error(TCSecurityException.ERR_XML_PARSING,
                        "ldapAction not defined.", null, null).toString();
            }
    	} catch (Exception e) {
    	    // For an exception with a message the detail field holds that message, extended with
    	    // the linked exception's message for a TCSecurityException, e.g. "Error desiarilizing
    	    // xml : linked message : " followed by the parser's message.
    	    if(e.getMessage() != null) {
    	    	String msg = e.getMessage();
	    	    if(e instanceof TCSecurityException) {
	    	    	TCSecurityException tce = (TCSecurityException)e;
	    	    	msg = msg + " : linked message : " + tce.getLinkedException().getMessage();
	    	    }
	    	    result = error(TCSecurityException.ERR_XML_PARSING,
                    "ldapAction not defined.",
                    msg, null).toString();
    	    }
    	    else
    	    	result =error(TCSecurityException.ERR_XML_PARSING,
                		"ldapAction not error.",
                		e.getMessage(), null).toString();
    	} catch (Throwable e) {
	    	// Catches Errors and any other Throwable as well, so the caller always receives an
	    	// ERR_XML_PARSING reply string instead of a thrown failure.
	    	result = error(TCSecurityException.ERR_XML_PARSING,
            		"ldapAction not error.",
            		e.getMessage(), null).toString();
    	}
        return result;
    }
    
    /**
     * Do the action requested by T24. 
     * This is the single point of entry for T24 to manage ldap.
     * @param ldapAction
     * @return
     */
    protected String doActionImpl(LdapAction ldapAction) {

        // Collects the reply; on success the chosen operation's buffer is appended to it, on
        // failure it is replaced as a whole by the buffer from error().
        StringBuffer results = new StringBuffer();

        DirContext dirContext = null;

        // make sure we have a LdapAction
        if (ldapAction == null) {
            // A null request is answered with an ERR_XML_PARSING error before any connection is
            // opened.
            return error(TCSecurityException.ERR_XML_PARSING,
                    "t24user2ldap not defined.", null, null).toString();
        }
         
        // The finally block below passes dirContext to LdapUtilities.closeDirContext on every
        // path, including when it is still null because connect failed or was never reached.
        try {
            /* Get the User connection parameters */
            T24Admin admin = new T24Admin(ldapAction.getIdentity());

            /* Get a connection to the Ldap */
            dirContext = connect(ldapAction);
            // connect(ldapAction) is inherited; a null context yields an error reply, and the
            // T24Admin built just before from the request's identity supplies the sUserId written
            // in each operation's audit log.
            if(dirContext == null)
                results =  error(TCSecurityException.ERR_XML_PARSING, 
            		"No ldap connection found.",
            		null, null);
            else {                    
	            // Only the first non-null element in the order search, create, delete, update,
	            // bind is carried out; a request holding both a search and a delete, for example,
	            // only searches.
	            if (ldapAction.getSearch() != null) {
	                results.append(doSearch(dirContext,admin,ldapAction.getSearch()));
	            } else if (ldapAction.getCreate() != null) {
	                results.append(doCreate(dirContext,admin, ldapAction.getCreate()));
	            } else if (ldapAction.getDelete() != null) {                
	                results.append(doDelete(dirContext,admin, ldapAction.getDelete()));
	            } else if (ldapAction.getUpdate() != null) { 
	                results.append(doUpdate(dirContext,admin, ldapAction.getUpdate()));
	            } else if (ldapAction.getBind() != null) { 
	                results.append(doBind(dirContext,admin, ldapAction.getBind()));
	            } else {
	                // Reached when the request contains none of the five operation elements.
	                results =  error(TCSecurityException.ERR_XML_PARSING, 
	            		"No Action defined.",
	            		null, null);
	            }
            }
        /* manage T2LDAP specific exception */
        } catch (TCSecurityException tce) {
            // A TCSecurityException thrown while building T24Admin, connecting or running an
            // operation keeps its own security error code and message in the reply.
            results = error(tce.getSecurityError(), tce.getMessage(), null, null);
        } catch (Exception e) {
            // Any other exception, including runtime exceptions that doBind lets through since it
            // only catches naming exceptions, becomes DEFAULT_ERROR_CODE with the exception
            // message as detail.
            results = error(TCSecurityException.DEFAULT_ERROR_CODE, "unknown error", e.getMessage(), null);
        } finally {
            // clean up resources.
            LdapUtilities.closeDirContext(dirContext);
        }
        return results.toString();
    }

    /**
     * Replaces each listed attribute with a single value in one modifyAttributes call on the rdn;
     * values flagged toEncrypt="true" are encrypted before being sent.
     */
    private StringBuffer doUpdate(DirContext dirContext, T24Admin admin, UpdateType update) {
        StringBuffer results = new StringBuffer();

        try {
            List attrList = update.getAttributes().getAttribute();
            // Both arrays are sized from the list, so each attribute fills the slot at index i;
            // names are kept in parallel only for the audit log line.
            ModificationItem mods[] = new ModificationItem[attrList.size()];
            String names[] = new String[attrList.size()];
            
            String val = null;
            
            int i = 0;
            for( Iterator iter = attrList.iterator(); iter.hasNext(); ) {
                AttributeType at = (AttributeType)iter.next();
                
                val = null;
                
                // check if we need to encrypt
                if("true".equals(at.getToEncrypt()))
                	val = encrypt(at.getValue());
                else
                	val = at.getValue();

                // create the modification
                mods[i] = 
                    new ModificationItem(DirContext.REPLACE_ATTRIBUTE, 
                        new BasicAttribute(at.getName(),val));
                names[i] = at.getName();
                
                i++;
            }
            
            // An empty attribute list skips the server call and still reports SUCCESS, followed by
            // the admin's user id and "nothing to update." instead of the rdn.
            if(mods.length > 0) {
                dirContext.modifyAttributes(update.getRdn(), mods);
                
                results.append(TCSecurityException.SUCCESS).append('\u00fe').append(update.getRdn());
                
                TCSecurityTrace.SECADMIN.info(admin.sUserId + " has updated " + update.getRdn() + " with folowing modification " + Arrays.toString(names));
            } else {
                results.append(TCSecurityException.SUCCESS).append('\u00fe')
                	.append(admin.sUserId).append(" nothing to update.");
                
                TCSecurityTrace.SECADMIN.info(admin.sUserId + " nothing to update.");
            }
            
        } catch (CommunicationException ce) {
            // CommunicationException is caught before NamingException because it is a subclass; it
            // maps to ERR_CON_LDAP with the root cause's message as extra information when there
            // is one.
            if(ce.getRootCause() != null)
                results = error(TCSecurityException.ERR_CON_LDAP, null, ce.getMessage(), ce.getRootCause().getMessage());
            else
                results = error(TCSecurityException.ERR_CON_LDAP, null, ce.getMessage(), null);
        } catch (NamingException ne) {
            // Other naming failures map to ERR_UPDATE_LDAP; the extra information is the root
            // cause's message, otherwise the unresolved remaining name, otherwise nothing.
            if(ne.getRootCause() != null)
                results = error(TCSecurityException.ERR_UPDATE_LDAP, null, ne.toString(true), ne.getRootCause().getMessage());
            else 
            if(ne.getRemainingName() != null)
                results = error(TCSecurityException.ERR_UPDATE_LDAP, null, ne.toString(true), ne.getRemainingName().toString());
            else
                results = error(TCSecurityException.ERR_UPDATE_LDAP, null, ne.toString(true), null);
        } catch (Exception e) {
            // Encryption failures and any other unexpected exception end up here with
            // DEFAULT_ERROR_CODE.
            results = error(TCSecurityException.DEFAULT_ERROR_CODE, "unknown error", e.getMessage(), null);
        }
        return results;
    }

    /**
     * Creates the shared Encryption on first use and loads "key" into it before encrypting; later
     * calls from encrypt or decrypt reuse the loaded object.
     */
    private String encrypt(String s) throws Exception
    {
    	if(encryption==null)
    	{
    		encryption=new Encryption();
    		encryption.loadKey("key");
    	}
		return encryption.encrypt(s);
	}
    
	private StringBuffer doDelete(DirContext dirContext, T24Admin admin, DeleteType delete) {
        StringBuffer results = new StringBuffer();
        try {
            dirContext.destroySubcontext(delete.getRdn());
            results.append(TCSecurityException.SUCCESS).append('\u00fe').append(delete.getRdn());
            
            TCSecurityTrace.SECADMIN.info(admin.sUserId + " has deleted " + delete.getRdn());
            
        } catch (CommunicationException ce) {
            // Same exception mapping as doUpdate: connection problems give ERR_CON_LDAP, other
            // naming failures ERR_UPDATE_LDAP with root cause or remaining name as extra
            // information.
            if(ce.getRootCause() != null)
                results = error(TCSecurityException.ERR_CON_LDAP, null, ce.getMessage(), ce.getRootCause().getMessage());
            else
                results = error(TCSecurityException.ERR_CON_LDAP, null, ce.getMessage(), null);
        } catch (NamingException ne) {
            if(ne.getRootCause() != null)
                results = error(TCSecurityException.ERR_UPDATE_LDAP, null, ne.toString(true), ne.getRootCause().getMessage());
            else 
            if(ne.getRemainingName() != null)
                results = error(TCSecurityException.ERR_UPDATE_LDAP, null, ne.toString(true), ne.getRemainingName().toString());
            else
                results = error(TCSecurityException.ERR_UPDATE_LDAP, null, ne.toString(true), null);
        } catch (Exception e) {
            results = error(TCSecurityException.DEFAULT_ERROR_CODE, "unknown error", e.getMessage(), null);
        }
        return results;
    }

    private StringBuffer doCreate(DirContext dirContext, T24Admin admin, CreateType create) {
        StringBuffer results = new StringBuffer();
        
        NamingEnumeration ne = null;
        Context created = null;
        Attribute oc = null;
        Attributes attrs = null;
        
        TCSecurityTrace.SECADMIN.debug("doCreate : " + create);
        
        try {
            // The true flag makes attribute IDs case-insensitive, so "CN" and "cn" count as the
            // same attribute in this set.
            attrs = new BasicAttributes(true);
            // need to create the object class attrs
                oc = new BasicAttribute("objectClass");
            // Only the value of each objectClass entry is used, its name is ignored, and all
            // values go into one multi-valued objectClass attribute.
            List ocList = create.getObjectClass().getAttribute();
            if(ocList != null) {
                for( Iterator iter = ocList.iterator(); iter.hasNext(); ) {
                    AttributeType at = (AttributeType)iter.next();
                    oc.add(at.getValue());
            }
            }
            attrs.put(oc);
            
            AttributesType AttrsCriteria = create.getAttributes();
            if(AttrsCriteria != null) {
            	for (Iterator iter = AttrsCriteria.getAttribute().iterator(); iter.hasNext();) {
                    AttributeType at = (AttributeType) iter.next();
                    // Each listed attribute becomes single-valued, holding the possibly encrypted
                    // value.
                    Attribute att = new BasicAttribute(at.getName());
                    String val=null;
                    // check if we need to encrypt
                    if("true".equals(at.getToEncrypt()))
                    	val = encrypt(at.getValue());
                    else
                    	val = at.getValue();
                    att.add(val);
                    // put replaces an attribute already stored under the same ID, case ignored, so
                    // a name listed twice keeps only its later value and an objectClass entry here
                    // would replace the set built above.
                    attrs.put(att);
            	}
            }

            // Sends the assembled attributes to the server; the returned context refers to the
            // newly created entry.
            created = dirContext.createSubcontext(create.getRdn(), attrs);

            TCSecurityTrace.SECADMIN.debug(" result of creation : " + created.toString());
            // walk through the entries of the created sub context
            ne = dirContext.list(create.getRdn());
            while(ne.hasMore()) {
                NameClassPair ncp = (NameClassPair)ne.next();
            }
            
            // The reply carries the full name from getNameInNamespace rather than the rdn as sent,
            // e.g. rdn uid=jdoe,ou=people under a base of dc=corp gives
            // uid=jdoe,ou=people,dc=corp.
            results.append(TCSecurityException.SUCCESS).append('\u00fe').append(created.getNameInNamespace());
            created.close();
            dirContext.close();
            TCSecurityTrace.SECADMIN.info(admin.sUserId + " has created " + created.getNameInNamespace() + " with :");
        } catch (CommunicationException ce) {
            if(ce.getRootCause() != null)
                results = error(TCSecurityException.ERR_CON_LDAP, null, ce.getMessage(), ce.getRootCause().getMessage());
            else
                results = error(TCSecurityException.ERR_CON_LDAP, null, ce.getMessage(), null);
        } catch (NamingException ne2) {
            if(ne2.getRootCause() != null)
                results = error(TCSecurityException.ERR_UPDATE_LDAP, null, ne2.toString(true), ne2.getRootCause().getMessage());
            else 
            if(ne2.getRemainingName() != null)
                results = error(TCSecurityException.ERR_UPDATE_LDAP, null, ne2.toString(true), ne2.getRemainingName().toString());
            else
                results = error(TCSecurityException.ERR_UPDATE_LDAP, null, ne2.toString(true), null);
        } catch (Exception e) {
            // Unlike the other operations, the summary message here also contains the exception
            // message.
            results = error(TCSecurityException.DEFAULT_ERROR_CODE, "unknown error: " + e.getMessage(), e.getMessage(), null);
        } finally {
            // A close failure in this finally block replaces whatever reply was built, a success
            // included, with an ERR_UPDATE_LDAP error.
            if (created != null)
                try { created.close(); } catch (NamingException e) { results = error(TCSecurityException.ERR_UPDATE_LDAP, null  , e.toString(true), null);}
        }
        return results;
    }

    private StringBuffer doBind(DirContext dirContext, T24Admin admin, BindType bindType) {
        NamingEnumeration ne = null;
        TCSecurityTrace.SECADMIN.debug("do a Bind : " + bindType);
        
        StringBuffer results = new StringBuffer();
        
        try {
            if(LoginModuleUtilities.bindAsUser(dirContext, bindType.getDn(), bindType.getPassword()))
                results.append(TCSecurityException.SUCCESS).append('\u00fe').append("BIND succeeded");
            else
                results = error(TCSecurityException.ERR_AUTHENT_LDAP,
                        "User " + bindType.getDn() + " cuold not bind.", null, null);
            
            // Logged after either outcome of the bind, but skipped when bindAsUser throws.
            TCSecurityTrace.SECADMIN.info(admin.sUserId + " did a bind with filter " + bindType.getDn());
            
        } catch (CommunicationException ce) {
            if(ce.getRootCause() != null)
                results = error(TCSecurityException.ERR_CON_LDAP, null, ce.getMessage(), ce.getRootCause().getMessage());
            else
                results = error(TCSecurityException.ERR_CON_LDAP, null, ce.getMessage(), null);
        } catch (NamingException ne2) {
            // Naming failures map to ERR_UPDATE_LDAP with the root cause's message when present;
            // there is no remaining-name fallback here.
            if(ne2.getRootCause() != null)
                results = error(TCSecurityException.ERR_UPDATE_LDAP, null, ne2.toString(true), ne2.getRootCause().getMessage());
            else 
                results = error(TCSecurityException.ERR_UPDATE_LDAP, null, ne2.toString(true), null);
        } finally {
            if (ne != null)
                try { ne.close(); } catch (NamingException e) { results = error(TCSecurityException.ERR_UPDATE_LDAP, null  , e.toString(true), null);}
        }
        return results;
    }
    
    /**
     * Do the search on Ldap.
     * @param dirContext
     * @param admin
     * @param s
     * @return
     */
    private StringBuffer doSearch(DirContext dirContext, T24Admin admin, SearchType s) {
        // Runs a subtree search under the request's rdn with its filter and flattens every hit
        // into one delimited reply, decrypting values of attributes marked for it.
        NamingEnumeration ne = null;
        TCSecurityTrace.SECADMIN.debug("do a Search : " + s);
        
        StringBuffer results = new StringBuffer();
        // Records which requested attribute names carry toDecrypt="true"; it is later queried with
        // the exact ID of each returned attribute.
        HashMap toDecrypt=new HashMap();
        
        try {
            // get the list of attributes we want returned
            String[] attrIDs = { "dn" };
            
            List attrList = s.getReturnAttributes().getAttribute();
            if(attrList != null) {
                attrIDs = new String[attrList.size()];
                int i = 0;
                for( Iterator iter = attrList.iterator(); iter.hasNext(); ) {
                    AttributeType at = (AttributeType)iter.next();
                    if("true".equals(at.getToDecrypt()))
                    	toDecrypt.put(at.getName(),Boolean.TRUE); 
                    attrIDs[i] = at.getName();
                    i++;
                }
            }
            
            // set up search controls and do search
            SearchControls ctls = new SearchControls();
            ctls.setReturningAttributes(attrIDs);
            // Subtree scope covers the base entry named by rdn and every entry below it.
            ctls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            
            ne = dirContext.search(s.getRdn(), s.getSearchFilter(), ctls);
            

            // success code first
            results.append(TCSecurityException.SUCCESS);
            
            // format results
            while (ne.hasMore()) {
                SearchResult sr = (SearchResult) ne.next();
                
                // object Name/Class
                results.append('\u00fe').append(sr.getName());

                // iterator through returned Attributes
                NamingEnumeration nea = sr.getAttributes().getAll();
                if (nea != null) {
                    while (nea.hasMore()) {
                        Attribute attr = (Attribute) nea.next();
                        results.append('\u00fd').append(attr.getID());
                        NamingEnumeration nev = attr.getAll();
                        // Null when the attribute was not marked, so its values are appended
                        // unchanged.
                        Boolean toDecryptBool=(Boolean)toDecrypt.get(attr.getID());
                        if (nev != null) {
                            while (nev.hasMore()) {
                                Object o = nev.next();
                                String val = (String)o;
                                results.append('\u00fc');
                                // Each value of a marked attribute is decrypted on its own before
                                // being appended.
                                if(toDecryptBool != null && toDecryptBool.booleanValue())
                                	val = decrypt(val);
                                results.append(val);
                            }
                        }
                    }
                }
            }
            // Logged only after every result has been read and formatted.
            TCSecurityTrace.SECADMIN.info(admin.sUserId + " did a search with filter " + s.getSearchFilter());

	    // The full reply string is built for the trace only when debug output is enabled.
	    if ( TCSecurityTrace.SECADMIN.isDebugEnabled() )
		TCSecurityTrace.SECADMIN.debug("Search response : " + results.toString());
            
        // Manage T2LDAP specific exception.
        } catch (CommunicationException ce) {
            if(ce.getRootCause() != null)
                results = error(TCSecurityException.ERR_CON_LDAP, null, ce.getMessage(), ce.getRootCause().getMessage());
            else
                results = error(TCSecurityException.ERR_CON_LDAP, null, ce.getMessage(), null);
        } catch (NamingException ne2) {
            if(ne2.getRootCause() != null)
                results = error(TCSecurityException.ERR_UPDATE_LDAP, null, ne2.toString(true), ne2.getRootCause().getMessage());
            else 
                results = error(TCSecurityException.ERR_UPDATE_LDAP, null, ne2.toString(true), null);
        } catch (Exception e) {
            // Unlike the other operations, unexpected exceptions here, such as a decryption
            // failure, map to ERR_UPDATE_LDAP with the cause's message as extra information.
            if(e.getCause() != null)
                results = error(TCSecurityException.ERR_UPDATE_LDAP, null, e.getMessage(), e.getCause().getMessage());
            else 
                results = error(TCSecurityException.ERR_UPDATE_LDAP, null, e.getMessage(), null);
        } finally {
            // The result enumeration is closed on every path; a close failure replaces the built
            // reply with an error.
            if (ne != null)
                try { ne.close(); } catch (NamingException ne2) { results = error(TCSecurityException.ERR_UPDATE_LDAP, null  , ne2.toString(true), null);}
        }
        return results;
    }
    
	/**
	 * Shares the Encryption object with encrypt, loading "key" on first use, then decrypts the
	 * bytes of val and builds the result String from the returned bytes.
	 */
	private String decrypt(String val) throws Exception {
    	if(encryption==null)
    	{
    		encryption=new Encryption();
    		encryption.loadKey("key");
    	}
    	byte[] encryptionBytes = encryption.decrypt((val).getBytes());
        String decoded = new String(encryptionBytes);
		return decoded;
	}

	protected StringBuffer error(int code, String message,
			String error, String moreInfo) {
		return error(code, message, error, moreInfo, '\u00fe');
	}

}
