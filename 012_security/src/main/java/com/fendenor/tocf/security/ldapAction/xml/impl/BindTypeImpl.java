/*
 * Holds a dn string and a password string as a JAXB-bound object, and converts them to and from
 * XML. Serialization writes a dn element and then a password element, each holding only its
 * field's text. The inner Unmarshaller reads the same two elements in the same order through a
 * small state machine and stores each element's text directly into the outer object's fields. Once
 * both elements have closed, it passes every further event back to the parent handler. The class
 * also gives the JAXB runtime its interface type and a validator built from a cached schema
 * grammar.
 */
package com.fendenor.tocf.security.ldapAction.xml.impl;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.fendenor.tocf.security.ldapAction.xml.BindType;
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

public class BindTypeImpl implements BindType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Filled from the password element's text or by setPassword, and written out as the second
     * child element.
     */
    protected String _Password;
    /**
     * Filled from the dn element's text or by setDn, and written out as the first child element.
     */
    protected String _Dn;
    public final static Class version = (com.fendenor.tocf.security.ldapAction.xml.impl.JAXBVersion.class);
    /**
     * Shared by all instances: built on the first createRawValidator call and reused after that.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    private static Class bindTypeClass;

    /**
     * Looks up the interface by name on first use and caches it in bindTypeClass, so later calls
     * skip the lookup.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        if (bindTypeClass == null) {
            bindTypeClass = loadClass("com.fendenor.tocf.security.ldapAction.xml.BindType");
        }
        return bindTypeClass;
    }

    private static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Turns the checked lookup failure into an unchecked error and keeps the original
            // exception as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    public String getPassword() {
        return _Password;
    }

    public void setPassword(String value) {
        _Password  = value;
    }

    public String getDn() {
        return _Dn;
    }

    public void setDn(String value) {
        _Dn  = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new BindTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes dn before password. The Unmarshaller accepts the two elements only in this order, so
     * changing the order on one side alone breaks round trips.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("http://www.fendenor.com/ldapAction", "dn");
        context.endNamespaceDecls();
       context.endAttributes();
        try {
            context.text(_Dn, "Dn");
        } catch (Exception e) {
            // A failure turning the value into text goes to the runtime's conversion handler
            // instead of propagating from this call.
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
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

    /**
     * Neither element carries attributes or declares namespaces, so these two hooks write nothing.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (PRIMARY_INTERFACE_CLASS());
    }

    public DocumentDeclaration createRawValidator() {
        // The grammar is deserialized once and kept in the static field, but each call still wraps
        // it in a new declaration.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("" +
                "");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * The state field tracks progress: 0 waits for dn, 1 expects its text, 2 waits for dn to
     * close, 3 waits for password, 4 expects its text, 5 waits for password to close, and 6 means
     * both elements are done.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets a caller start at a given state instead of 0; for example, startState 3 expects the
         * password element first.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return (BindTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                // Once both elements are read, any further element belongs to the enclosing
                // content, so control returns to the parent handler.
                case  6 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  0 :
                    if (("dn" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                        // Attributes pushed here are popped in leaveElement when the same element
                        // closes, which keeps the context's attribute stack balanced.
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if (("password" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 4;
                        return ;
                    }
                    break;
            }
            // An element not expected in the current state, such as password arriving in state 0,
            // falls through to the base class's handling.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  6 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case  2 :
                    if (("dn" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  5 :
                    if (("password" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                        context.popAttributes();
                        state = 6;
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  6 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  6 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in state 1 or 4 is stored and moves the state forward. Text in states 0, 2, 3 or 5
         * matches no case and is ignored.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  4 :
                        eatText1(value);
                        state = 5;
                        return ;
                    case  1 :
                        eatText2(value);
                        state = 2;
                        return ;
                    case  6 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        private void eatText1(String value)
            throws SAXException
        {
            try {
                // The text is stored as received, with no trimming or conversion.
                _Password = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                _Dn = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
