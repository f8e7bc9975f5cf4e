/*
 * Maps one LDAP connection entry between XML and a Java object: a "name" attribute plus the child
 * elements protocol, hostname, port and rootDN, then the optional userDN, password, filter,
 * truststore and keystore, all held as plain strings. Writing goes through serializeAttributes and
 * serializeBody, which emit that content in that fixed order. Reading goes through the inner
 * Unmarshaller, a state machine whose states expect the same order; it writes each value straight
 * into the enclosing object's fields. The object exposes its XML shape through createRawValidator
 * and caches its interface class in a static field for getPrimaryInterface.
 */
package com.fendenor.tocf.security.ldapAction.xml.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.fendenor.tocf.security.ldapAction.xml.LdapInfoType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.Util;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Holds the parsed values with no checks or conversion; getters and setters are plain field
 * access, so any string, including null, can be stored and later serialized.
 */
public class LdapInfoTypeImpl
    implements LdapInfoType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Each field holds the text of the matching child element, or of the "name" attribute for
     * _Name, exactly as read; it stays null when an optional element was absent.
     */
    protected String _Password;
    protected String _Filter;
    protected String _Protocol;
    protected String _Keystore;
    protected String _RootDN;
    protected String _Truststore;
    protected String _Hostname;
    /**
     * Kept as a string, so a port such as "389" is neither parsed nor range-checked here.
     */
    protected String _Port;
    protected String _Name;
    protected String _UserDN;
    /**
     * Holds the JAXBVersion class of this package as a class constant.
     */
    public final static Class version = (com.fendenor.tocf.security.ldapAction.xml.impl.JAXBVersion.class);
    /**
     * Shared by every instance and filled on the first createRawValidator call.
     */
    private static Grammar schemaFragment;
    /**
     * Caches the interface Class once it has been looked up by name; PRIMARY_INTERFACE_CLASS and
     * getPrimaryInterface both fill and read it.
     */
    static java.lang.Class ldapInfoTypeClass;

    /**
     * Resolves the interface by name on first use and returns the cached Class on later calls.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        if (ldapInfoTypeClass == null) {
            ldapInfoTypeClass = LdapInfoTypeImpl.classForName("com.fendenor.tocf.security.ldapAction.xml.LdapInfoType");
        }
        return ldapInfoTypeClass;
    }

    public String getPassword() {
        return _Password;
    }

    public void setPassword(String value) {
        _Password = value;
    }

    public String getFilter() {
        return _Filter;
    }

    public void setFilter(String value) {
        _Filter = value;
    }

    public String getProtocol() {
        return _Protocol;
    }

    public void setProtocol(String value) {
        _Protocol = value;
    }

    public String getKeystore() {
        return _Keystore;
    }

    public void setKeystore(String value) {
        _Keystore = value;
    }

    public String getRootDN() {
        return _RootDN;
    }

    public void setRootDN(String value) {
        _RootDN = value;
    }

    public String getTruststore() {
        return _Truststore;
    }

    public void setTruststore(String value) {
        _Truststore = value;
    }

    public String getHostname() {
        return _Hostname;
    }

    public void setHostname(String value) {
        _Hostname = value;
    }

    public String getPort() {
        return _Port;
    }

    /**
     * Accepts any string; nothing checks that it is numeric.
     */
    public void setPort(String value) {
        _Port = value;
    }

    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
    }

    public String getUserDN() {
        return _UserDN;
    }

    public void setUserDN(String value) {
        _UserDN = value;
    }

    /**
     * Each call builds a fresh Unmarshaller bound to this instance, starting in state 0, so parsed
     * values overwrite this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new LdapInfoTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the child elements in the order the Unmarshaller expects: the four required ones are
     * always written, and the five optional ones only when their field is non-null. Changing this
     * order would produce XML that the state machine here no longer accepts.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Each element follows the same sequence: open it, close the namespace-declaration phase,
        // close the attribute phase, write the text, then close it. The content is written only
        // after both phases are closed.
        context.startElement("http://www.fendenor.com/ldapAction", "protocol");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            // A failure while printing the value goes to Util.handlePrintConversionException
            // rather than leaving this method, so the remaining elements are still written.
            context.text(_Protocol, "Protocol");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("http://www.fendenor.com/ldapAction", "hostname");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Hostname, "Hostname");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("http://www.fendenor.com/ldapAction", "port");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Port, "Port");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("http://www.fendenor.com/ldapAction", "rootDN");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_RootDN, "RootDN");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // From here on, each element is written only if its field holds a value, so an absent
        // element round-trips as null.
        if (_UserDN!= null) {
            context.startElement("http://www.fendenor.com/ldapAction", "userDN");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_UserDN, "UserDN");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_Password!= null) {
            context.startElement("http://www.fendenor.com/ldapAction", "password");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Password, "Password");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_Filter!= null) {
            context.startElement("http://www.fendenor.com/ldapAction", "filter");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Filter, "Filter");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_Truststore!= null) {
            context.startElement("http://www.fendenor.com/ldapAction", "truststore");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Truststore, "Truststore");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_Keystore!= null) {
            context.startElement("http://www.fendenor.com/ldapAction", "keystore");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Keystore, "Keystore");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // The "name" attribute is in no namespace and is written without a null check.
        context.startAttribute("", "name");
        try {
            context.text(_Name, "Name");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * Declares no namespace URIs itself; serializeBody passes the namespace with each startElement
     * call.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Same lazy lookup as PRIMARY_INTERFACE_CLASS, shared through the static field.
     */
    public java.lang.Class getPrimaryInterface() {
        return (ldapInfoTypeClass == null) ? (ldapInfoTypeClass = LdapInfoTypeImpl.classForName("com.fendenor.tocf.security.ldapAction.xml.LdapInfoType")) : ldapInfoTypeClass;
    }

    public DocumentDeclaration createRawValidator() {
        // the schema fragment is deserialized lazily and shared by all instances
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        // Each call returns a new declaration over the shared grammar.
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns a missing class into an unchecked NoClassDefFoundError with the ClassNotFoundException
     * kept as its cause, so callers need no checked-exception handling.
     */
    static java.lang.Class classForName(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * State machine reading the "name" attribute followed by the child elements
     * protocol, hostname, port, rootDN and the optional userDN, password,
     * filter, truststore and keystore.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------------------");
        }

        /**
         * Starts at an arbitrary state, which is set only after the base constructor has run.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance that the eat methods write into.
         */
        public Object owner() {
            return LdapInfoTypeImpl.this;
        }

        /**
         * States 0 to 3 cover the "name" attribute; each required element then uses three states
         * (expect start, expect text, expect end), from protocol at 3 to rootDN ending at 15. Each
         * optional element starts at 15, 18, 21, 24 or 27, and 30 means the content is complete.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            // The loop lets a state give way to the next without consuming the event; "continue"
            // re-runs the switch with the new state, while "break" leaves the loop and passes the
            // event to the base handler.
            do {
                switch (state) {
                    // The attribute may already be on the context's attribute stack, so it is
                    // taken from there and parsing moves straight to state 3 without the separate
                    // attribute events.
                    case  0 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            eatName(context.eatAttribute(attIdx));
                            state = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        // Names are compared with ==, so a match needs the incoming strings to be
                        // the same String instances as these literals, not just equal text.
                        if (("protocol" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                            // Pushes the child's attributes so the context can track them while
                            // the child is open; the matching leaveElement pops them.
                            context.pushAttributes(__atts, true);
                            state = 4;
                            return ;
                        }
                        break;
                    case  6 :
                        if (("hostname" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 7;
                            return ;
                        }
                        break;
                    case  9 :
                        if (("port" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 10;
                            return ;
                        }
                        break;
                    case  12 :
                        if (("rootDN" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 13;
                            return ;
                        }
                        break;
                    // For an optional element, a non-matching start tag skips ahead. For example,
                    // after rootDN a start tag for filter goes 15 to 18 (not password) to 21,
                    // where it matches and the state becomes 22.
                    case  15 :
                        if (("userDN" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 16;
                            return ;
                        }
                        state = 18;
                        continue;
                    case  18 :
                        if (("password" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 19;
                            return ;
                        }
                        state = 21;
                        continue;
                    case  21 :
                        if (("filter" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 22;
                            return ;
                        }
                        state = 24;
                        continue;
                    case  24 :
                        if (("truststore" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 25;
                            return ;
                        }
                        state = 27;
                        continue;
                    case  27 :
                        if (("keystore" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 28;
                            return ;
                        }
                        state = 30;
                        continue;
                    // All known content has been read, so the event is handed back to the parent
                    // handler, which also ends this object's parsing.
                    case  30 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default:
                        break;
                }
                break;
            } while (true);
            // Reached when the current state does not accept this start tag, including a required
            // element that is missing or out of order.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the attribute value unchanged; the other eat methods below follow the same
         * pattern for their fields.
         */
        private void eatName(String value)
            throws SAXException
        {
            try {
                _Name = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * End tags move from an "after text" state (5, 8, ..., 29) to the start state of the next
         * element. When an end tag arrives in an optional element's start state, that element is
         * skipped the same way as in enterElement.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    // Same path as in enterElement: a "name" attribute still on the attribute
                    // stack is consumed before the end tag is matched.
                    case  0 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            eatName(context.eatAttribute(attIdx));
                            state = 3;
                            continue;
                        }
                        break;
                    case  5 :
                        if (("protocol" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                            // Balances the pushAttributes call made when this element was entered.
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case  8 :
                        if (("hostname" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case  11 :
                        if (("port" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    case  14 :
                        if (("rootDN" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                            context.popAttributes();
                            state = 15;
                            return ;
                        }
                        break;
                    // No userDN start tag came, so the end tag is tried against later states. For
                    // example, an end tag of the enclosing element reached here runs 15, 18, 21,
                    // 24, 27 and then 30, where it is passed to the parent.
                    case  15 :
                        state = 18;
                        continue;
                    case  17 :
                        if (("userDN" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                            context.popAttributes();
                            state = 18;
                            return ;
                        }
                        break;
                    case  18 :
                        state = 21;
                        continue;
                    case  20 :
                        if (("password" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                            context.popAttributes();
                            state = 21;
                            return ;
                        }
                        break;
                    case  21 :
                        state = 24;
                        continue;
                    case  23 :
                        if (("filter" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                            context.popAttributes();
                            state = 24;
                            return ;
                        }
                        break;
                    case  24 :
                        state = 27;
                        continue;
                    case  26 :
                        if (("truststore" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                            context.popAttributes();
                            state = 27;
                            return ;
                        }
                        break;
                    case  27 :
                        state = 30;
                        continue;
                    case  29 :
                        if (("keystore" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                            context.popAttributes();
                            state = 30;
                            return ;
                        }
                        break;
                    // This end tag belongs to the enclosing element, so control and the event
                    // return to the parent handler.
                    case  30 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                break;
            } while (true);
            // Reached when no state accepts this end tag, for example when the content ends before
            // rootDN.
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Apart from the "name" attribute, no attribute is expected inside this content; at the
         * optional states an attribute event only advances toward 30, where it is passed to the
         * parent.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  0 :
                        // Starts the explicit attribute path 0 to 1 to 2 to 3, which is the route
                        // when the attribute was not already taken from the attribute stack.
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break;
                    case  15 :
                        state = 18;
                        continue;
                    case  18 :
                        state = 21;
                        continue;
                    case  21 :
                        state = 24;
                        continue;
                    case  24 :
                        state = 27;
                        continue;
                    case  27 :
                        state = 30;
                        continue;
                    case  30 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                break;
            } while (true);
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Closes the explicit attribute path at state 2, and otherwise uses the same skip-to-30
         * chain as enterAttribute.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            eatName(context.eatAttribute(attIdx));
                            state = 3;
                            continue;
                        }
                        break;
                    // State 2 is reached only after handleText has stored the value in state 1.
                    case  2 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  15 :
                        state = 18;
                        continue;
                    case  18 :
                        state = 21;
                        continue;
                    case  21 :
                        state = 24;
                        continue;
                    case  24 :
                        state = 27;
                        continue;
                    case  27 :
                        state = 30;
                        continue;
                    case  30 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                break;
            } while (true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text is accepted in the "expect text" states (1, 4, 7, ..., 28), where it is stored and
         * the state moves to the matching "expect end" state. In the optional start states the
         * chain skips to 30 and the text is passed to the parent.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                do {
                    switch (state) {
                        // Declared inside this case because no other state in this method needs
                        // the index.
                        case  0 :
                            int attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                eatName(context.eatAttribute(attIdx));
                                state = 3;
                                continue;
                            }
                            // Without a "name" attribute, text at the start is dropped here rather
                            // than passed to the base handler.
                            return ;
                        case  15 :
                            state = 18;
                            continue;
                        case  18 :
                            state = 21;
                            continue;
                        case  21 :
                            state = 24;
                            continue;
                        case  24 :
                            state = 27;
                            continue;
                        case  27 :
                            state = 30;
                            continue;
                        case  30 :
                            revertToParentFromText(value);
                            return ;
                        // Stores the value of the "name" attribute read along the explicit
                        // attribute path.
                        case  1 :
                            eatName(value);
                            state = 2;
                            return ;
                        case  4 :
                            eatProtocol(value);
                            state = 5;
                            return ;
                        case  7 :
                            eatHostname(value);
                            state = 8;
                            return ;
                        case  10 :
                            eatPort(value);
                            state = 11;
                            return ;
                        case  13 :
                            eatRootDN(value);
                            state = 14;
                            return ;
                        // Fields of optional elements are set only when their element is present;
                        // otherwise they keep their current value.
                        case  16 :
                            eatUserDN(value);
                            state = 17;
                            return ;
                        case  19 :
                            eatPassword(value);
                            state = 20;
                            return ;
                        case  22 :
                            eatFilter(value);
                            state = 23;
                            return ;
                        case  25 :
                            eatTruststore(value);
                            state = 26;
                            return ;
                        case  28 :
                            eatKeystore(value);
                            state = 29;
                            return ;
                        // Text in any other state, such as between elements, is ignored.
                        default:
                            return ;
                    }
                } while (true);
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * As with every eat method, the string is stored unchanged and any exception goes to
         * handleParseConversionException.
         */
        private void eatRootDN(String value)
            throws SAXException
        {
            try {
                _RootDN = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatPassword(String value)
            throws SAXException
        {
            try {
                _Password = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatTruststore(String value)
            throws SAXException
        {
            try {
                _Truststore = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatUserDN(String value)
            throws SAXException
        {
            try {
                _UserDN = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatKeystore(String value)
            throws SAXException
        {
            try {
                _Keystore = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * The port text is stored verbatim, with no parsing into a number.
         */
        private void eatPort(String value)
            throws SAXException
        {
            try {
                _Port = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatProtocol(String value)
            throws SAXException
        {
            try {
                _Protocol = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatFilter(String value)
            throws SAXException
        {
            try {
                _Filter = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatHostname(String value)
            throws SAXException
        {
            try {
                _Hostname = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
