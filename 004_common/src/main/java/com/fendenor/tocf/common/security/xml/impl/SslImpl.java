/*
 * Holds one SSL configuration and moves it to and from XML. Five boolean options are stored as
 * unqualified attributes, each with a default, and five string settings plus a nested cipher-suite
 * object are stored as child elements in the security namespace. The getters and setters work
 * directly on protected fields, and each boolean has a has_ flag that records whether it was set
 * explicitly. serializeAttributes and serializeBody write the object back out, and they emit only
 * the booleans that were explicitly set. The inner Unmarshaller is a state machine driven by parse
 * events: it reads the attributes in a fixed order, then accepts the child elements and hands the
 * cipher-suite element to a spawned SslciphersuiteImpl.
 */
package com.fendenor.tocf.common.security.xml.impl;

import com.fendenor.tocf.common.security.xml.Ssl;
import com.fendenor.tocf.common.security.xml.Sslciphersuite;

/**
 * Implements the Ssl interface together with the runtime's binding, unmarshalling, serialization
 * and validation interfaces. The inner Unmarshaller writes into this object's fields directly, so
 * the fields are the only state shared between reading and writing.
 */
public class SslImpl implements Ssl, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * String settings start as null and stay null until a setter or the matching eat method in the
     * Unmarshaller assigns them.
     */
    protected java.lang.String _Sslprotocol;
    protected java.lang.String _Sslalgorithm;
    /**
     * False means the option was never set, so isEnableSessionCreation reports the default and
     * serializeAttributes omits the attribute. It becomes true through the setter or after
     * eatEnableSessionCreation parses a value successfully.
     */
    protected boolean has_EnableSessionCreation;
    /**
     * Only meaningful while has_EnableSessionCreation is true; otherwise the getter ignores it.
     */
    protected boolean _EnableSessionCreation;
    /**
     * Same flag-and-value pairing for useSSL, whose unset default is true.
     */
    protected boolean has_UseSSL;
    protected boolean _UseSSL;
    protected java.lang.String _Sslkeystoretype;
    protected java.lang.String _Sslkeystorepath;
    /**
     * Same flag-and-value pairing for useDefaultSettings, whose unset default is true.
     */
    protected boolean has_UseDefaultSettings;
    protected boolean _UseDefaultSettings;
    /**
     * Filled by the setter or by the child SslciphersuiteImpl spawned while reading the
     * sslciphersuite element. serializeBody casts it to JAXBObject, so it must hold a
     * runtime-bound implementation.
     */
    protected Sslciphersuite _Sslciphersuite;
    /**
     * Same flag-and-value pairing for needClientAuthentication, the only boolean here whose unset
     * default is false.
     */
    protected boolean has_NeedClientAuthentication;
    protected boolean _NeedClientAuthentication;
    protected java.lang.String _Sslkeystorepwdpath;
    /**
     * Same flag-and-value pairing for wantClientAuthentication, whose unset default is true.
     */
    protected boolean has_WantClientAuthentication;
    protected boolean _WantClientAuthentication;
    /**
     * Refers to the JAXBVersion class in the impl package, which ties this class to it when the
     * class is initialized.
     */
    public final static java.lang.Class version = (com.fendenor.tocf.common.security.xml.impl.JAXBVersion.class);
    /**
     * Grammar shared by all instances and built on first use in createRawValidator.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Cached Class objects, each filled on first lookup through class$ and reused afterwards.
     */
    static java.lang.Class class$com$fendenor$tocf$common$security$xml$impl$JAXBVersion;
    static java.lang.Class class$com$fendenor$tocf$common$security$xml$Ssl;
    static java.lang.Class class$com$fendenor$tocf$common$security$xml$impl$SslciphersuiteImpl;

    /**
     * Returns the Ssl interface Class and stores it in the shared cache field the first time it is
     * looked up.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {        
        return (class$com$fendenor$tocf$common$security$xml$Ssl == null) ? (class$com$fendenor$tocf$common$security$xml$Ssl = class$("com.fendenor.tocf.common.security.xml.Ssl")) : class$com$fendenor$tocf$common$security$xml$Ssl;
    }

    public java.lang.String getSslprotocol() {
        return _Sslprotocol;
    }

    public void setSslprotocol(java.lang.String value) {
        _Sslprotocol = value;
    }

    public java.lang.String getSslalgorithm() {
        return _Sslalgorithm;
    }

    public void setSslalgorithm(java.lang.String value) {
        _Sslalgorithm = value;
    }

    /**
     * With no explicit value, returns the parsed literal default instead of the field. For
     * example, a fresh object returns true, and after setEnableSessionCreation(false) it returns
     * false.
     */
    public boolean isEnableSessionCreation() {
        if (!has_EnableSessionCreation) {
            return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("true"));
        } else {
            return _EnableSessionCreation;
        }
    }

    /**
     * Raising the flag means the value is written out even when it equals the default. For
     * example, setEnableSessionCreation(true) makes serializeAttributes emit
     * enableSessionCreation="true".
     */
    public void setEnableSessionCreation(boolean value) {
        _EnableSessionCreation = value;
        has_EnableSessionCreation = true;
    }

    /**
     * Falls back to true while useSSL has not been set or read from input.
     */
    public boolean isUseSSL() {
        if (!has_UseSSL) {
            return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("true"));
        } else {
            return _UseSSL;
        }
    }

    /**
     * Marks useSSL as explicit, so serializeAttributes writes it.
     */
    public void setUseSSL(boolean value) {
        _UseSSL = value;
        has_UseSSL = true;
    }

    public java.lang.String getSslkeystoretype() {
        return _Sslkeystoretype;
    }

    public void setSslkeystoretype(java.lang.String value) {
        _Sslkeystoretype = value;
    }

    public java.lang.String getSslkeystorepath() {
        return _Sslkeystorepath;
    }

    public void setSslkeystorepath(java.lang.String value) {
        _Sslkeystorepath = value;
    }

    /**
     * Falls back to true while useDefaultSettings has not been set or read from input.
     */
    public boolean isUseDefaultSettings() {
        if (!has_UseDefaultSettings) {
            return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("true"));
        } else {
            return _UseDefaultSettings;
        }
    }

    /**
     * Marks useDefaultSettings as explicit, so serializeAttributes writes it.
     */
    public void setUseDefaultSettings(boolean value) {
        _UseDefaultSettings = value;
        has_UseDefaultSettings = true;
    }

    public Sslciphersuite getSslciphersuite() {
        return _Sslciphersuite;
    }

    /**
     * The value assigned here must also implement JAXBObject, because serializeBody casts it to
     * that type; otherwise serialization throws ClassCastException.
     */
    public void setSslciphersuite(Sslciphersuite value) {
        _Sslciphersuite = value;
    }

    /**
     * Unlike the other four booleans, falls back to false while the option has not been set or
     * read from input.
     */
    public boolean isNeedClientAuthentication() {
        if (!has_NeedClientAuthentication) {
            return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("false"));
        } else {
            return _NeedClientAuthentication;
        }
    }

    /**
     * Marks needClientAuthentication as explicit, so serializeAttributes writes it.
     */
    public void setNeedClientAuthentication(boolean value) {
        _NeedClientAuthentication = value;
        has_NeedClientAuthentication = true;
    }

    public java.lang.String getSslkeystorepwdpath() {
        return _Sslkeystorepwdpath;
    }

    public void setSslkeystorepwdpath(java.lang.String value) {
        _Sslkeystorepwdpath = value;
    }

    /**
     * Falls back to true while wantClientAuthentication has not been set or read from input.
     */
    public boolean isWantClientAuthentication() {
        if (!has_WantClientAuthentication) {
            return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("true"));
        } else {
            return _WantClientAuthentication;
        }
    }

    /**
     * Marks wantClientAuthentication as explicit, so serializeAttributes writes it.
     */
    public void setWantClientAuthentication(boolean value) {
        _WantClientAuthentication = value;
        has_WantClientAuthentication = true;
    }

    /**
     * Each call returns a new handler bound to this instance, so every unmarshalling pass writes
     * into this object's own fields.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * Writes the six child elements in a fixed order: keystore path, keystore password path,
     * algorithm, keystore type, protocol, then cipher suite. For each element the serializer is
     * called in the order start element, end namespace declarations, end attributes, content, end
     * element, and moving these calls changes the shape of the output.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException {
        context.startElement("http://www.fendenor.com/tocf/common/security/xml", "sslkeystorepath");
        context.endNamespaceDecls();
        context.endAttributes();
        // A failure while writing a value is passed to Util.handlePrintConversionException,
        // together with this object and the property name, instead of escaping directly.
        try {
            context.text(_Sslkeystorepath, "Sslkeystorepath");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Password-path element, written the same way as the keystore path.
        context.startElement("http://www.fendenor.com/tocf/common/security/xml", "sslkeystorepwdpath");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Sslkeystorepwdpath, "Sslkeystorepwdpath");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Algorithm element, written the same way.
        context.startElement("http://www.fendenor.com/tocf/common/security/xml", "sslalgorithm");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Sslalgorithm, "Sslalgorithm");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Keystore type element, written the same way.
        context.startElement("http://www.fendenor.com/tocf/common/security/xml", "sslkeystoretype");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Sslkeystoretype, "Sslkeystoretype");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Protocol element, written the same way.
        context.startElement("http://www.fendenor.com/tocf/common/security/xml", "sslprotocol");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Sslprotocol, "Sslprotocol");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // The cipher suite writes itself in three passes: namespace URIs before the declarations
        // close, attributes before the attribute list closes, then its body. The unmarshaller
        // recognises this element by a useDefault attribute on it, which comes from the child's
        // own attribute pass.
        context.startElement("http://www.fendenor.com/tocf/common/security/xml", "sslciphersuite");
        context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Sslciphersuite), "Sslciphersuite");
        context.endNamespaceDecls();
        context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Sslciphersuite), "Sslciphersuite");
        context.endAttributes();
        context.childAsBody(((com.sun.xml.bind.JAXBObject) _Sslciphersuite), "Sslciphersuite");
        context.endElement();
    }

    /**
     * Writes only the booleans whose has_ flag is true, in the order the Unmarshaller reads them.
     * For example, after setUseSSL(false) only useSSL="false" is written, and every other option
     * is left to its default when the output is read back.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException {
        if (has_WantClientAuthentication) {
            context.startAttribute("", "wantClientAuthentication");
            try {
                // printBoolean turns the field into the lexical form true or false.
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_WantClientAuthentication), "WantClientAuthentication");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_NeedClientAuthentication) {
            context.startAttribute("", "needClientAuthentication");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_NeedClientAuthentication), "NeedClientAuthentication");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_UseSSL) {
            context.startAttribute("", "useSSL");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_UseSSL), "UseSSL");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_EnableSessionCreation) {
            context.startAttribute("", "enableSessionCreation");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_EnableSessionCreation), "EnableSessionCreation");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_UseDefaultSettings) {
            context.startAttribute("", "useDefaultSettings");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_UseDefaultSettings), "UseDefaultSettings");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * This element contributes no namespace URIs of its own; the child elements' namespace is
     * handled in serializeBody.
     */
    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException {
    }

    /**
     * Returns the same cached Ssl Class as PRIMARY_INTERFACE_CLASS.
     */
    public java.lang.Class getPrimaryInterface() {
        return (class$com$fendenor$tocf$common$security$xml$Ssl == null) ? (class$com$fendenor$tocf$common$security$xml$Ssl = class$("com.fendenor.tocf.common.security.xml.Ssl")) : class$com$fendenor$tocf$common$security$xml$Ssl;
    }

    /**
     * Builds the grammar once into the shared static field, then wraps it in a new
     * REDocumentDeclaration on every call, so each validator gets its own declaration over the
     * shared grammar.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // Loads a class by name; a missing class is reported as NoClassDefFoundError.
    static java.lang.Class class$(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            // initCause keeps the ClassNotFoundException attached as the cause of the error.
            throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Event handler that fills the enclosing SslImpl as the input is read. Each handler method
     * loops over a switch on the inherited state field: a case either advances state and
     * continues, returns once the event is consumed or handed on, or breaks to the base class's
     * handling.
     */
    public class Unmarshaller
            extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * States 0 to 15 cover the five attributes in a fixed order. Each attribute has a TEXT
         * state waiting for its value, an END state waiting for its closing event, and an AFTER
         * state reached once it is done. State 15 means all attributes are settled and child
         * elements may follow.
         */
        protected static final int STATE_ATTRIBUTES_DONE_ATTRIBUTES = 0;
        protected static final int STATE_ATTRIBUTE_WANTCLIENTAUTHENTICATION_TEXT = 1;
        protected static final int STATE_ATTRIBUTE_WANTCLIENTAUTHENTICATION_END = 2;
        protected static final int STATE_AFTER_ATTRIBUTE_WANTCLIENTAUTHENTICATION = 3;
        protected static final int STATE_ATTRIBUTE_NEEDCLIENTAUTHENTICATION_TEXT = 4;
        protected static final int STATE_ATTRIBUTE_NEEDCLIENTAUTHENTICATION_END = 5;
        protected static final int STATE_AFTER_ATTRIBUTE_NEEDCLIENTAUTHENTICATION = 6;
        protected static final int STATE_ATTRIBUTE_USESSL_TEXT = 7;
        protected static final int STATE_ATTRIBUTE_USESSL_END = 8;
        protected static final int STATE_AFTER_ATTRIBUTE_USESSL = 9;
        protected static final int STATE_ATTRIBUTE_ENABLESESSIONCREATION_TEXT = 10;
        protected static final int STATE_ATTRIBUTE_ENABLESESSIONCREATION_END = 11;
        protected static final int STATE_AFTER_ATTRIBUTE_ENABLESESSIONCREATION = 12;
        protected static final int STATE_ATTRIBUTE_USEDEFAULTSETTINGS_TEXT = 13;
        protected static final int STATE_ATTRIBUTE_USEDEFAULTSETTINGS_END = 14;
        protected static final int STATE_AFTER_ATTRIBUTE_USEDEFAULTSETTINGS = 15;
        /**
         * The element states come in CONTENT and BODY pairs per property: 1 is sslkeystoretype, 2
         * sslkeystorepath, 3 sslalgorithm, 4 sslprotocol, 5 sslkeystorepwdpath and 6
         * sslciphersuite. CONTENT waits for the element's content, and BODY waits for its end tag.
         */
        protected static final int STATE_PROPERTY_1_SLOTS_CONTENT = 16;
        protected static final int STATE_PROPERTY_1_SLOTS_BODY = 17;
        protected static final int STATE_PROPERTY_2_SLOTS_CONTENT = 18;
        protected static final int STATE_PROPERTY_2_SLOTS_BODY = 19;
        protected static final int STATE_PROPERTY_3_SLOTS_CONTENT = 20;
        protected static final int STATE_PROPERTY_3_SLOTS_BODY = 21;
        protected static final int STATE_PROPERTY_4_SLOTS_CONTENT = 22;
        protected static final int STATE_PROPERTY_4_SLOTS_BODY = 23;
        protected static final int STATE_PROPERTY_5_SLOTS_CONTENT = 24;
        protected static final int STATE_PROPERTY_5_SLOTS_BODY = 25;
        protected static final int STATE_PROPERTY_6_SLOTS_CONTENT = 26;
        protected static final int STATE_PROPERTY_6_SLOTS_BODY = 27;

        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            // Binds the handler to the unmarshalling context; the starting state is whatever the
            // base class sets.
            super(context, "----------------------------");
        }

        /**
         * Starts the handler at a given state. The assignment comes after the delegating call, so
         * it overrides whatever the base constructor set.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Gives the runtime the enclosing SslImpl being filled.
         */
        public java.lang.Object owner() {
            return (SslImpl.this);
        }

        /**
         * An element can start while attributes held on the context are still unread, so states 0
         * to 12 first pull each attribute in turn and only then dispatch on the element at state
         * 15. For example, starting in state 0 with only useSSL present skips straight to states 3
         * and 6, reads useSSL at 6, and passes through 9 and 12 to 15.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes attrs)
                throws org.xml.sax.SAXException {
            int attIdx;
            while (true) {
                switch (state) {
                    case (STATE_ATTRIBUTES_DONE_ATTRIBUTES) :
                    {
                        // A negative index means the attribute is absent. Otherwise its value is
                        // taken from the context and parsed by the matching eat method.
                        attIdx = context.getAttribute("", "wantClientAuthentication");
                        if (attIdx >= 0) {
                            {
                                eatWantClientAuthentication(context.eatAttribute(attIdx));
                            }
                            state = STATE_AFTER_ATTRIBUTE_WANTCLIENTAUTHENTICATION;
                            continue;
                        }
                        // When the attribute is missing, the field and flag are left alone, so the
                        // getter keeps returning the default.
                        state = STATE_AFTER_ATTRIBUTE_WANTCLIENTAUTHENTICATION;
                        continue;
                    }
                    case (STATE_AFTER_ATTRIBUTE_WANTCLIENTAUTHENTICATION) :
                    {
                        attIdx = context.getAttribute("", "needClientAuthentication");
                        if (attIdx >= 0) {
                            {
                                eatNeedClientAuthentication(context.eatAttribute(attIdx));
                            }
                            state = STATE_AFTER_ATTRIBUTE_NEEDCLIENTAUTHENTICATION;
                            continue;
                        }
                        state = STATE_AFTER_ATTRIBUTE_NEEDCLIENTAUTHENTICATION;
                        continue;
                    }
                    case (STATE_AFTER_ATTRIBUTE_NEEDCLIENTAUTHENTICATION) :
                    {
                        attIdx = context.getAttribute("", "useSSL");
                        if (attIdx >= 0) {
                            {
                                eatUseSSL(context.eatAttribute(attIdx));
                            }
                            state = STATE_AFTER_ATTRIBUTE_USESSL;
                            continue;
                        }
                        state = STATE_AFTER_ATTRIBUTE_USESSL;
                        continue;
                    }
                    case (STATE_AFTER_ATTRIBUTE_USESSL) :
                    {
                        attIdx = context.getAttribute("", "enableSessionCreation");
                        if (attIdx >= 0) {
                            {
                                eatEnableSessionCreation(context.eatAttribute(attIdx));
                            }
                            state = STATE_AFTER_ATTRIBUTE_ENABLESESSIONCREATION;
                            continue;
                        }
                        state = STATE_AFTER_ATTRIBUTE_ENABLESESSIONCREATION;
                        continue;
                    }
                    case (STATE_AFTER_ATTRIBUTE_ENABLESESSIONCREATION) :
                    {
                        attIdx = context.getAttribute("", "useDefaultSettings");
                        if (attIdx >= 0) {
                            {
                                eatUseDefaultSettings(context.eatAttribute(attIdx));
                            }
                            state = STATE_AFTER_ATTRIBUTE_USEDEFAULTSETTINGS;
                            continue;
                        }
                        state = STATE_AFTER_ATTRIBUTE_USEDEFAULTSETTINGS;
                        continue;
                    }
                    case (STATE_AFTER_ATTRIBUTE_USEDEFAULTSETTINGS) :
                    {
                        // The tests use ==, which compares references, so they match only when the
                        // local name and URI arrive as the same interned String objects as these
                        // literals. Each element returns to state 15 on its end tag, so the
                        // children are accepted in any order, and a repeated element overwrites
                        // the earlier value.
                        if (((("sslciphersuite" == ___local) && ("http://www.fendenor.com/tocf/common/security/xml" == ___uri)))) {
                            // Unlike the five text elements, which are pushed with true, the
                            // cipher-suite attributes are pushed with false. The PROPERTY_6
                            // content state then looks up useDefault among them.
                            context.pushAttributes(attrs, false);
                            state = STATE_PROPERTY_6_SLOTS_CONTENT;
                            return ;
                        }
                        if (((("sslprotocol" == ___local) && ("http://www.fendenor.com/tocf/common/security/xml" == ___uri)))) {
                            context.pushAttributes(attrs, true);
                            state = STATE_PROPERTY_4_SLOTS_CONTENT;
                            return ;
                        }
                        if (((("sslkeystoretype" == ___local) && ("http://www.fendenor.com/tocf/common/security/xml" == ___uri)))) {
                            context.pushAttributes(attrs, true);
                            state = STATE_PROPERTY_1_SLOTS_CONTENT;
                            return ;
                        }
                        if (((("sslalgorithm" == ___local) && ("http://www.fendenor.com/tocf/common/security/xml" == ___uri)))) {
                            context.pushAttributes(attrs, true);
                            state = STATE_PROPERTY_3_SLOTS_CONTENT;
                            return ;
                        }
                        if (((("sslkeystorepwdpath" == ___local) && ("http://www.fendenor.com/tocf/common/security/xml" == ___uri)))) {
                            context.pushAttributes(attrs, true);
                            state = STATE_PROPERTY_5_SLOTS_CONTENT;
                            return ;
                        }
                        if (((("sslkeystorepath" == ___local) && ("http://www.fendenor.com/tocf/common/security/xml" == ___uri)))) {
                            context.pushAttributes(attrs, true);
                            state = STATE_PROPERTY_2_SLOTS_CONTENT;
                            return ;
                        }
                        // Any other element, such as a sibling that follows this element, is
                        // handed back to the parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                        return ;
                    }
                    case (STATE_PROPERTY_6_SLOTS_CONTENT) :
                    {
                        // The same state in enterAttribute spawns the SslciphersuiteImpl child for
                        // useDefault. Here the attribute is consumed and the event is forwarded to
                        // the context's current handler instead of being handled in this class.
                        attIdx = context.getAttribute("", "useDefault");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, attrs);
                            return ;
                        }
                        // Without a useDefault attribute the event falls to the base class
                        // handling below.
                        break;
                    }
                }
                // States without a matching case, or cases that break, end up in the base class's
                // enterElement.
                super.enterElement(___uri, ___local, ___qname, attrs);
                return ;
            }
        }

        /**
         * Collapses whitespace before parsing, so a value such as "  false\n" is parsed as
         * "false". The flag is raised only after parsing succeeds; a conversion failure goes to
         * handleParseConversionException and leaves both field and flag as they were.
         */
        private void eatWantClientAuthentication(java.lang.String value)
                throws org.xml.sax.SAXException {
            try {
                _WantClientAuthentication = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_WantClientAuthentication = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same collapse-then-parse rule, for needClientAuthentication.
         */
        private void eatNeedClientAuthentication(java.lang.String value)
                throws org.xml.sax.SAXException {
            try {
                _NeedClientAuthentication = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_NeedClientAuthentication = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same collapse-then-parse rule, for enableSessionCreation.
         */
        private void eatEnableSessionCreation(java.lang.String value)
                throws org.xml.sax.SAXException {
            try {
                _EnableSessionCreation = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_EnableSessionCreation = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same collapse-then-parse rule, for useDefaultSettings.
         */
        private void eatUseDefaultSettings(java.lang.String value)
                throws org.xml.sax.SAXException {
            try {
                _UseDefaultSettings = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_UseDefaultSettings = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same collapse-then-parse rule, for useSSL.
         */
        private void eatUseSSL(java.lang.String value)
                throws org.xml.sax.SAXException {
            try {
                _UseSSL = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_UseSSL = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * An end tag can arrive while attributes are still unread, as with an empty element
         * carrying only useSSL="false". In that case the attribute chain runs first and state 15
         * returns control to the parent. In the BODY states, the matching child end tag pops the
         * attributes pushed in enterElement and goes back to state 15 for the next child.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException {
            int attIdx;
            while (true) {
                switch (state) {
                    case (STATE_ATTRIBUTES_DONE_ATTRIBUTES) :
                    {
                        attIdx = context.getAttribute("", "wantClientAuthentication");
                        if (attIdx >= 0) {
                            {
                                eatWantClientAuthentication(context.eatAttribute(attIdx));
                            }
                            state = STATE_AFTER_ATTRIBUTE_WANTCLIENTAUTHENTICATION;
                            continue;
                        }
                        state = STATE_AFTER_ATTRIBUTE_WANTCLIENTAUTHENTICATION;
                        continue;
                    }
                    case (STATE_AFTER_ATTRIBUTE_WANTCLIENTAUTHENTICATION) :
                    {
                        attIdx = context.getAttribute("", "needClientAuthentication");
                        if (attIdx >= 0) {
                            {
                                eatNeedClientAuthentication(context.eatAttribute(attIdx));
                            }
                            state = STATE_AFTER_ATTRIBUTE_NEEDCLIENTAUTHENTICATION;
                            continue;
                        }
                        state = STATE_AFTER_ATTRIBUTE_NEEDCLIENTAUTHENTICATION;
                        continue;
                    }
                    case (STATE_AFTER_ATTRIBUTE_NEEDCLIENTAUTHENTICATION) :
                    {
                        attIdx = context.getAttribute("", "useSSL");
                        if (attIdx >= 0) {
                            {
                                eatUseSSL(context.eatAttribute(attIdx));
                            }
                            state = STATE_AFTER_ATTRIBUTE_USESSL;
                            continue;
                        }
                        state = STATE_AFTER_ATTRIBUTE_USESSL;
                        continue;
                    }
                    case (STATE_AFTER_ATTRIBUTE_USESSL) :
                    {
                        attIdx = context.getAttribute("", "enableSessionCreation");
                        if (attIdx >= 0) {
                            {
                                eatEnableSessionCreation(context.eatAttribute(attIdx));
                            }
                            state = STATE_AFTER_ATTRIBUTE_ENABLESESSIONCREATION;
                            continue;
                        }
                        state = STATE_AFTER_ATTRIBUTE_ENABLESESSIONCREATION;
                        continue;
                    }
                    case (STATE_AFTER_ATTRIBUTE_ENABLESESSIONCREATION) :
                    {
                        attIdx = context.getAttribute("", "useDefaultSettings");
                        if (attIdx >= 0) {
                            {
                                eatUseDefaultSettings(context.eatAttribute(attIdx));
                            }
                            state = STATE_AFTER_ATTRIBUTE_USEDEFAULTSETTINGS;
                            continue;
                        }
                        state = STATE_AFTER_ATTRIBUTE_USEDEFAULTSETTINGS;
                        continue;
                    }
                    // End tags are matched only in BODY states, which handleText enters after a
                    // text event. A string element that produces no text event is still in its
                    // CONTENT state when its end tag arrives, so it falls to super.leaveElement.
                    case (STATE_PROPERTY_1_SLOTS_BODY) :
                    {
                        if (((("sslkeystoretype" == ___local) && ("http://www.fendenor.com/tocf/common/security/xml" == ___uri)))) {
                            context.popAttributes();
                            state = STATE_AFTER_ATTRIBUTE_USEDEFAULTSETTINGS;
                            return ;
                        }
                        break;
                    }
                    // While the cipher-suite element is still in its content state, a present
                    // useDefault is consumed and the end event goes to the current handler.
                    case (STATE_PROPERTY_6_SLOTS_CONTENT) :
                    {
                        attIdx = context.getAttribute("", "useDefault");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    }
                    // Closing sslalgorithm: its pushed attributes are dropped and the next child
                    // may start.
                    case (STATE_PROPERTY_3_SLOTS_BODY) :
                    {
                        if (((("sslalgorithm" == ___local) && ("http://www.fendenor.com/tocf/common/security/xml" == ___uri)))) {
                            context.popAttributes();
                            state = STATE_AFTER_ATTRIBUTE_USEDEFAULTSETTINGS;
                            return ;
                        }
                        break;
                    }
                    // Closing sslprotocol: its pushed attributes are dropped and the next child
                    // may start.
                    case (STATE_PROPERTY_4_SLOTS_BODY) :
                    {
                        if (((("sslprotocol" == ___local) && ("http://www.fendenor.com/tocf/common/security/xml" == ___uri)))) {
                            context.popAttributes();
                            state = STATE_AFTER_ATTRIBUTE_USEDEFAULTSETTINGS;
                            return ;
                        }
                        break;
                    }
                    // Reached once the spawned cipher-suite child hands control back in state
                    // PROPERTY_6_SLOTS_BODY, as requested in enterAttribute.
                    case (STATE_PROPERTY_6_SLOTS_BODY) :
                    {
                        if (((("sslciphersuite" == ___local) && ("http://www.fendenor.com/tocf/common/security/xml" == ___uri)))) {
                            context.popAttributes();
                            state = STATE_AFTER_ATTRIBUTE_USEDEFAULTSETTINGS;
                            return ;
                        }
                        break;
                    }
                    // Closing sslkeystorepwdpath: its pushed attributes are dropped and the next
                    // child may start.
                    case (STATE_PROPERTY_5_SLOTS_BODY) :
                    {
                        if (((("sslkeystorepwdpath" == ___local) && ("http://www.fendenor.com/tocf/common/security/xml" == ___uri)))) {
                            context.popAttributes();
                            state = STATE_AFTER_ATTRIBUTE_USEDEFAULTSETTINGS;
                            return ;
                        }
                        break;
                    }
                    // Closing sslkeystorepath: its pushed attributes are dropped and the next
                    // child may start.
                    case (STATE_PROPERTY_2_SLOTS_BODY) :
                    {
                        if (((("sslkeystorepath" == ___local) && ("http://www.fendenor.com/tocf/common/security/xml" == ___uri)))) {
                            context.popAttributes();
                            state = STATE_AFTER_ATTRIBUTE_USEDEFAULTSETTINGS;
                            return ;
                        }
                        break;
                    }
                    // An end tag in state 15 is the end of this element itself, so control returns
                    // to the parent handler.
                    case (STATE_AFTER_ATTRIBUTE_USEDEFAULTSETTINGS) :
                    {
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                }
                // Unmatched end tags fall to the base class's leaveElement.
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Handles attributes delivered as separate events rather than read from the context. They
         * must come in the fixed order wantClientAuthentication, needClientAuthentication, useSSL,
         * enableSessionCreation, useDefaultSettings. For example, enableSessionCreation arriving
         * in state 0 skips through 3, 6 and 9 to TEXT state 10; a later useSSL then arrives in
         * state 12, matches nothing, reaches 15 and goes to the parent.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException {
            while (true) {
                switch (state) {
                    case (STATE_ATTRIBUTES_DONE_ATTRIBUTES) :
                    {
                        // A match waits in the TEXT state for the value; a mismatch moves to the
                        // next attribute's check.
                        if (((("wantClientAuthentication" == ___local) && ("" == ___uri)))) {
                            state = STATE_ATTRIBUTE_WANTCLIENTAUTHENTICATION_TEXT;
                            return ;
                        }
                        state = STATE_AFTER_ATTRIBUTE_WANTCLIENTAUTHENTICATION;
                        continue;
                    }
                    case (STATE_AFTER_ATTRIBUTE_WANTCLIENTAUTHENTICATION) :
                    {
                        if (((("needClientAuthentication" == ___local) && ("" == ___uri)))) {
                            state = STATE_ATTRIBUTE_NEEDCLIENTAUTHENTICATION_TEXT;
                            return ;
                        }
                        state = STATE_AFTER_ATTRIBUTE_NEEDCLIENTAUTHENTICATION;
                        continue;
                    }
                    case (STATE_AFTER_ATTRIBUTE_NEEDCLIENTAUTHENTICATION) :
                    {
                        if (((("useSSL" == ___local) && ("" == ___uri)))) {
                            state = STATE_ATTRIBUTE_USESSL_TEXT;
                            return ;
                        }
                        state = STATE_AFTER_ATTRIBUTE_USESSL;
                        continue;
                    }
                    case (STATE_AFTER_ATTRIBUTE_USESSL) :
                    {
                        if (((("enableSessionCreation" == ___local) && ("" == ___uri)))) {
                            state = STATE_ATTRIBUTE_ENABLESESSIONCREATION_TEXT;
                            return ;
                        }
                        state = STATE_AFTER_ATTRIBUTE_ENABLESESSIONCREATION;
                        continue;
                    }
                    case (STATE_AFTER_ATTRIBUTE_ENABLESESSIONCREATION) :
                    {
                        if (((("useDefaultSettings" == ___local) && ("" == ___uri)))) {
                            state = STATE_ATTRIBUTE_USEDEFAULTSETTINGS_TEXT;
                            return ;
                        }
                        state = STATE_AFTER_ATTRIBUTE_USEDEFAULTSETTINGS;
                        continue;
                    }
                    // Once all five attribute slots are passed, any further attribute belongs to
                    // the parent handler.
                    case (STATE_AFTER_ATTRIBUTE_USEDEFAULTSETTINGS) :
                    {
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    // The useDefault attribute on the cipher-suite element starts the child.
                    case (STATE_PROPERTY_6_SLOTS_CONTENT) :
                    {
                        if (((("useDefault" == ___local) && ("" == ___uri)))) {
                            // Creates an SslciphersuiteImpl handler that resumes this handler in
                            // PROPERTY_6_SLOTS_BODY when it finishes. The object it returns is
                            // stored immediately, cast to SslciphersuiteImpl.
                            _Sslciphersuite = ((SslciphersuiteImpl) spawnChildFromEnterAttribute(((class$com$fendenor$tocf$common$security$xml$impl$SslciphersuiteImpl == null) ? (class$com$fendenor$tocf$common$security$xml$impl$SslciphersuiteImpl = class$("com.fendenor.tocf.common.security.xml.impl.SslciphersuiteImpl")) : class$com$fendenor$tocf$common$security$xml$impl$SslciphersuiteImpl), (STATE_PROPERTY_6_SLOTS_BODY), ___uri, ___local, ___qname));
                            return ;
                        }
                        break;
                    }
                }
                // Attributes not matched by any case fall to the base class's enterAttribute.
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * The attribute chain runs here too, because attributes may still be unread on the context
         * when this event arrives. The END states close attributes that came in as events and move
         * to the following AFTER state.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException {
            int attIdx;
            while (true) {
                switch (state) {
                    case (STATE_ATTRIBUTES_DONE_ATTRIBUTES) :
                    {
                        attIdx = context.getAttribute("", "wantClientAuthentication");
                        if (attIdx >= 0) {
                            {
                                eatWantClientAuthentication(context.eatAttribute(attIdx));
                            }
                            state = STATE_AFTER_ATTRIBUTE_WANTCLIENTAUTHENTICATION;
                            continue;
                        }
                        state = STATE_AFTER_ATTRIBUTE_WANTCLIENTAUTHENTICATION;
                        continue;
                    }
                    case (STATE_AFTER_ATTRIBUTE_WANTCLIENTAUTHENTICATION) :
                    {
                        attIdx = context.getAttribute("", "needClientAuthentication");
                        if (attIdx >= 0) {
                            {
                                eatNeedClientAuthentication(context.eatAttribute(attIdx));
                            }
                            state = STATE_AFTER_ATTRIBUTE_NEEDCLIENTAUTHENTICATION;
                            continue;
                        }
                        state = STATE_AFTER_ATTRIBUTE_NEEDCLIENTAUTHENTICATION;
                        continue;
                    }
                    case (STATE_AFTER_ATTRIBUTE_NEEDCLIENTAUTHENTICATION) :
                    {
                        attIdx = context.getAttribute("", "useSSL");
                        if (attIdx >= 0) {
                            {
                                eatUseSSL(context.eatAttribute(attIdx));
                            }
                            state = STATE_AFTER_ATTRIBUTE_USESSL;
                            continue;
                        }
                        state = STATE_AFTER_ATTRIBUTE_USESSL;
                        continue;
                    }
                    case (STATE_AFTER_ATTRIBUTE_USESSL) :
                    {
                        attIdx = context.getAttribute("", "enableSessionCreation");
                        if (attIdx >= 0) {
                            {
                                eatEnableSessionCreation(context.eatAttribute(attIdx));
                            }
                            state = STATE_AFTER_ATTRIBUTE_ENABLESESSIONCREATION;
                            continue;
                        }
                        state = STATE_AFTER_ATTRIBUTE_ENABLESESSIONCREATION;
                        continue;
                    }
                    case (STATE_AFTER_ATTRIBUTE_ENABLESESSIONCREATION) :
                    {
                        attIdx = context.getAttribute("", "useDefaultSettings");
                        if (attIdx >= 0) {
                            {
                                eatUseDefaultSettings(context.eatAttribute(attIdx));
                            }
                            state = STATE_AFTER_ATTRIBUTE_USEDEFAULTSETTINGS;
                            continue;
                        }
                        state = STATE_AFTER_ATTRIBUTE_USEDEFAULTSETTINGS;
                        continue;
                    }
                    // The closing event for useDefaultSettings is accepted only when the name
                    // matches, and it leads to state 15.
                    case (STATE_ATTRIBUTE_USEDEFAULTSETTINGS_END) :
                    {
                        if (((("useDefaultSettings" == ___local) && ("" == ___uri)))) {
                            state = STATE_AFTER_ATTRIBUTE_USEDEFAULTSETTINGS;
                            return ;
                        }
                        break;
                    }
                    // An attribute closing in state 15 is not one of this element's attributes, so
                    // it goes to the parent handler.
                    case (STATE_AFTER_ATTRIBUTE_USEDEFAULTSETTINGS) :
                    {
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    // Closing wantClientAuthentication leads to state 3, where
                    // needClientAuthentication is checked next.
                    case (STATE_ATTRIBUTE_WANTCLIENTAUTHENTICATION_END) :
                    {
                        if (((("wantClientAuthentication" == ___local) && ("" == ___uri)))) {
                            state = STATE_AFTER_ATTRIBUTE_WANTCLIENTAUTHENTICATION;
                            return ;
                        }
                        break;
                    }
                    // In the cipher-suite content state, a present useDefault is consumed and the
                    // closing event is forwarded to the current handler.
                    case (STATE_PROPERTY_6_SLOTS_CONTENT) :
                    {
                        attIdx = context.getAttribute("", "useDefault");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    }
                    // Closing enableSessionCreation leads to state 12, where useDefaultSettings is
                    // checked next.
                    case (STATE_ATTRIBUTE_ENABLESESSIONCREATION_END) :
                    {
                        if (((("enableSessionCreation" == ___local) && ("" == ___uri)))) {
                            state = STATE_AFTER_ATTRIBUTE_ENABLESESSIONCREATION;
                            return ;
                        }
                        break;
                    }
                    // Closing needClientAuthentication leads to state 6, where useSSL is checked
                    // next.
                    case (STATE_ATTRIBUTE_NEEDCLIENTAUTHENTICATION_END) :
                    {
                        if (((("needClientAuthentication" == ___local) && ("" == ___uri)))) {
                            state = STATE_AFTER_ATTRIBUTE_NEEDCLIENTAUTHENTICATION;
                            return ;
                        }
                        break;
                    }
                    // Closing useSSL leads to state 9, where enableSessionCreation is checked
                    // next.
                    case (STATE_ATTRIBUTE_USESSL_END) :
                    {
                        if (((("useSSL" == ___local) && ("" == ___uri)))) {
                            state = STATE_AFTER_ATTRIBUTE_USESSL;
                            return ;
                        }
                        break;
                    }
                }
                // Unmatched closing events fall to the base class's leaveAttribute.
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Text is either an attribute value, in a TEXT state, or the content of a string child
         * element, in a CONTENT state. Any RuntimeException thrown while handling it is caught
         * below and reported together with the text.
         */
        public void handleText(java.lang.String value)
                throws org.xml.sax.SAXException {
            try {
                while (true) {
                    switch (state) {
                        // The same attribute chain runs first, so text arriving before the
                        // attributes are settled still sees them parsed.
                        case (STATE_ATTRIBUTES_DONE_ATTRIBUTES) :
                        {
                            int attIdx = context.getAttribute("", "wantClientAuthentication");
                            if (attIdx >= 0) {
                                {
                                    eatWantClientAuthentication(context.eatAttribute(attIdx));
                                }
                                state = STATE_AFTER_ATTRIBUTE_WANTCLIENTAUTHENTICATION;
                                continue;
                            }
                            state = STATE_AFTER_ATTRIBUTE_WANTCLIENTAUTHENTICATION;
                            continue;
                        }
                        case (STATE_AFTER_ATTRIBUTE_WANTCLIENTAUTHENTICATION) :
                        {
                            int attIdx = context.getAttribute("", "needClientAuthentication");
                            if (attIdx >= 0) {
                                {
                                    eatNeedClientAuthentication(context.eatAttribute(attIdx));
                                }
                                state = STATE_AFTER_ATTRIBUTE_NEEDCLIENTAUTHENTICATION;
                                continue;
                            }
                            state = STATE_AFTER_ATTRIBUTE_NEEDCLIENTAUTHENTICATION;
                            continue;
                        }
                        case (STATE_AFTER_ATTRIBUTE_NEEDCLIENTAUTHENTICATION) :
                        {
                            int attIdx = context.getAttribute("", "useSSL");
                            if (attIdx >= 0) {
                                {
                                    eatUseSSL(context.eatAttribute(attIdx));
                                }
                                state = STATE_AFTER_ATTRIBUTE_USESSL;
                                continue;
                            }
                            state = STATE_AFTER_ATTRIBUTE_USESSL;
                            continue;
                        }
                        case (STATE_AFTER_ATTRIBUTE_USESSL) :
                        {
                            int attIdx = context.getAttribute("", "enableSessionCreation");
                            if (attIdx >= 0) {
                                {
                                    eatEnableSessionCreation(context.eatAttribute(attIdx));
                                }
                                state = STATE_AFTER_ATTRIBUTE_ENABLESESSIONCREATION;
                                continue;
                            }
                            state = STATE_AFTER_ATTRIBUTE_ENABLESESSIONCREATION;
                            continue;
                        }
                        case (STATE_AFTER_ATTRIBUTE_ENABLESESSIONCREATION) :
                        {
                            int attIdx = context.getAttribute("", "useDefaultSettings");
                            if (attIdx >= 0) {
                                {
                                    eatUseDefaultSettings(context.eatAttribute(attIdx));
                                }
                                state = STATE_AFTER_ATTRIBUTE_USEDEFAULTSETTINGS;
                                continue;
                            }
                            state = STATE_AFTER_ATTRIBUTE_USEDEFAULTSETTINGS;
                            continue;
                        }
                        // Text in state 15 is outside any child element, so the parent handler
                        // gets it.
                        case (STATE_AFTER_ATTRIBUTE_USEDEFAULTSETTINGS) :
                        {
                            revertToParentFromText(value);
                            return ;
                        }
                        // Text in the cipher-suite content state is forwarded only when useDefault
                        // is present; otherwise it is dropped here.
                        case (STATE_PROPERTY_6_SLOTS_CONTENT) :
                        {
                            int attIdx = context.getAttribute("", "useDefault");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        }
                        // String element content is stored exactly as received, without the
                        // whitespace collapse used for booleans. The state then moves to BODY,
                        // where a second text event hits the default case and is ignored, so only
                        // the first text event per element is kept.
                        case (STATE_PROPERTY_1_SLOTS_CONTENT) :
                        {
                            eatSslkeystoretype(value);
                            state = STATE_PROPERTY_1_SLOTS_BODY;
                            return ;
                        }
                        // Attribute TEXT states parse the value and then wait in the END state for
                        // the attribute to close.
                        case (STATE_ATTRIBUTE_USEDEFAULTSETTINGS_TEXT) :
                        {
                            eatUseDefaultSettings(value);
                            state = STATE_ATTRIBUTE_USEDEFAULTSETTINGS_END;
                            return ;
                        }
                        // Keystore path text, stored as-is before waiting for the end tag.
                        case (STATE_PROPERTY_2_SLOTS_CONTENT) :
                        {
                            eatSslkeystorepath(value);
                            state = STATE_PROPERTY_2_SLOTS_BODY;
                            return ;
                        }
                        case (STATE_ATTRIBUTE_ENABLESESSIONCREATION_TEXT) :
                        {
                            eatEnableSessionCreation(value);
                            state = STATE_ATTRIBUTE_ENABLESESSIONCREATION_END;
                            return ;
                        }
                        // Algorithm text, stored as-is before waiting for the end tag.
                        case (STATE_PROPERTY_3_SLOTS_CONTENT) :
                        {
                            eatSslalgorithm(value);
                            state = STATE_PROPERTY_3_SLOTS_BODY;
                            return ;
                        }
                        case (STATE_ATTRIBUTE_NEEDCLIENTAUTHENTICATION_TEXT) :
                        {
                            eatNeedClientAuthentication(value);
                            state = STATE_ATTRIBUTE_NEEDCLIENTAUTHENTICATION_END;
                            return ;
                        }
                        // Protocol text, stored as-is before waiting for the end tag.
                        case (STATE_PROPERTY_4_SLOTS_CONTENT) :
                        {
                            eatSslprotocol(value);
                            state = STATE_PROPERTY_4_SLOTS_BODY;
                            return ;
                        }
                        // Password-path text, stored as-is before waiting for the end tag.
                        case (STATE_PROPERTY_5_SLOTS_CONTENT) :
                        {
                            eatSslkeystorepwdpath(value);
                            state = STATE_PROPERTY_5_SLOTS_BODY;
                            return ;
                        }
                        case (STATE_ATTRIBUTE_USESSL_TEXT) :
                        {
                            eatUseSSL(value);
                            state = STATE_ATTRIBUTE_USESSL_END;
                            return ;
                        }
                        case (STATE_ATTRIBUTE_WANTCLIENTAUTHENTICATION_TEXT) :
                        {
                            eatWantClientAuthentication(value);
                            state = STATE_ATTRIBUTE_WANTCLIENTAUTHENTICATION_END;
                            return ;
                        }
                        // Text in any other state, including BODY states and END states, is
                        // ignored.
                        default: {
                            return ;
                        }
                    }
                }
            } catch (java.lang.RuntimeException e) {
                // Runtime failures while handling text are reported together with the offending
                // text.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Plain assignment of the raw text. Repeated elements overwrite the field, so the last
         * value read wins.
         */
        private void eatSslkeystorepath(java.lang.String value)
                throws org.xml.sax.SAXException {
            try {
                _Sslkeystorepath = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Keystore type text, assigned unchanged.
         */
        private void eatSslkeystoretype(java.lang.String value)
                throws org.xml.sax.SAXException {
            try {
                _Sslkeystoretype = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Algorithm text, assigned unchanged.
         */
        private void eatSslalgorithm(java.lang.String value)
                throws org.xml.sax.SAXException {
            try {
                _Sslalgorithm = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Password-path text, assigned unchanged.
         */
        private void eatSslkeystorepwdpath(java.lang.String value)
                throws org.xml.sax.SAXException {
            try {
                _Sslkeystorepwdpath = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Protocol text, assigned unchanged.
         */
        private void eatSslprotocol(java.lang.String value)
                throws org.xml.sax.SAXException {
            try {
                _Sslprotocol = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
