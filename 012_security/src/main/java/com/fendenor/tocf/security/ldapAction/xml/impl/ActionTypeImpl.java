/*
 * Binds an LDAP action XML element with an optional objectClass child and an optional rdn text
 * child to a Java object, and converts it back to XML. Reading runs through the inner
 * Unmarshaller, a numbered state machine that fills the two fields from SAX-style events. Writing
 * runs through serializeBody, which emits the same two elements in the same order. Both paths
 * share the two protected fields; class objects are looked up by name through loadClass and cached
 * in static fields.
 */
package com.fendenor.tocf.security.ldapAction.xml.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.fendenor.tocf.security.ldapAction.xml.ActionType;
import com.fendenor.tocf.security.ldapAction.xml.AttributesType;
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

public class ActionTypeImpl implements ActionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Holds the parsed objectClass child; when null, serializeBody writes no objectClass element.
     */
    protected AttributesType _ObjectClass;
    /**
     * Text content of the rdn element; when null, serializeBody writes no rdn element.
     */
    protected String _Rdn;
    /**
     * Loads the version class by name while this class initializes, so if that class is absent,
     * loadClass throws NoClassDefFoundError at that point.
     */
    public final static Class version = (ActionTypeImpl.jaxbVersionClass == null?(ActionTypeImpl.jaxbVersionClass = loadClass("com.fendenor.tocf.security.ldapAction.xml.impl.JAXBVersion")):ActionTypeImpl.jaxbVersionClass);
    /**
     * Grammar cached by createRawValidator after its first call, so later validators reuse one
     * deserialized grammar.
     */
    private static Grammar schemaFragment;
    static java.lang.Class jaxbVersionClass;
    static java.lang.Class actionTypeClass;
    static java.lang.Class attributesTypeImplClass;

    /**
     * Returns the ActionType interface, loading it once by name and caching it in actionTypeClass.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return actionTypeClass == null?(actionTypeClass = loadClass("com.fendenor.tocf.security.ldapAction.xml.ActionType")):actionTypeClass;
    }

    public AttributesType getObjectClass() {
        return _ObjectClass;
    }

    public void setObjectClass(AttributesType value) {
        _ObjectClass = value;
    }

    public String getRdn() {
        return _Rdn;
    }

    public void setRdn(String value) {
        _Rdn = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ActionTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes objectClass before rdn, the order the Unmarshaller accepts. For each child, the
     * serializer calls run in a fixed sequence: namespace URIs, end of namespace declarations,
     * attributes, end of attributes, body, end of element.
     */
    public void serializeBody(XMLSerializer context)
            throws SAXException {
        if (_ObjectClass!= null) {
            context.startElement("http://www.fendenor.com/ldapAction", "objectClass");
            context.childAsURIs(((JAXBObject) _ObjectClass), "ObjectClass");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _ObjectClass), "ObjectClass");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _ObjectClass), "ObjectClass");
            context.endElement();
        }
        if (_Rdn!= null) {
            context.startElement("http://www.fendenor.com/ldapAction", "rdn");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                // A failure to print the text goes to Util.handlePrintConversionException, and the
                // rdn element is still closed afterwards.
                context.text(_Rdn, "Rdn");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
    }

    /**
     * Left empty because the element carries no attributes of its own; the objectClass child's
     * attributes are written inside serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
            throws SAXException {
    }

    public void serializeURIs(XMLSerializer context)
            throws SAXException {
    }

    public java.lang.Class getPrimaryInterface() {
        return actionTypeClass == null?(actionTypeClass = loadClass("com.fendenor.tocf.security.ldapAction.xml.ActionType")):actionTypeClass;
    }

    /**
     * Deserializes the grammar only on the first call and wraps the cached grammar in a new
     * declaration each time.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps the
     * original as its cause, so the static initializers that call this need no try block.
     */
    static java.lang.Class loadClass(java.lang.String s) {
        try {
            return java.lang.Class.forName(s);
        } catch (java.lang.ClassNotFoundException e) {
            throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
        }
    }

    public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets a caller start the state machine at a later state instead of 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Gives the enclosing ActionTypeImpl, the object this handler fills.
         */
        public Object owner() {
            return ActionTypeImpl.this;
        }

        /**
         * States: 0 waits for objectClass, 1 is inside it, 2 waits for its end tag, 3 waits for
         * rdn, 4 waits for rdn text, 5 waits for rdn's end tag, and 6 hands control back to the
         * parent. Both children are optional, so states 0 and 3 skip forward when the event does
         * not match. Example: a document with only rdn goes 0 to 3 on the rdn start tag, then to
         * 4.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException {
            // states that do not match fall through to the next state until one handles the event
            while (true) {
                switch (state) {
                    case  0:
                        if ((___local == "objectClass")&&(___uri == "http://www.fendenor.com/ldapAction")) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    case  1:
                        // An attribute element inside objectClass starts a child
                        // AttributesTypeImpl handler. When that child finishes, this handler
                        // resumes in state 2.
                        if ((___local == "attribute")&&(___uri == "http://www.fendenor.com/ldapAction")) {
                            ActionTypeImpl.this._ObjectClass = (AttributesTypeImpl)spawnChildFromEnterElement(
                                    ((attributesTypeImplClass == null)?(attributesTypeImplClass = ActionTypeImpl.loadClass("com.fendenor.tocf.security.ldapAction.xml.impl.AttributesTypeImpl")): attributesTypeImplClass), 2, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        // Any other element inside objectClass is passed to the superclass as an
                        // unexpected element.
                        break;
                    case  3:
                        if ((___local == "rdn")&&(___uri == "http://www.fendenor.com/ldapAction")) {
                            context.pushAttributes(__atts, true);
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue;
                    case  6:
                        // Any element after rdn belongs to the parent, so control and the event go
                        // back to it.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default:
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException {
            while (true) {
                switch (state) {
                    // An end tag in state 0 means no objectClass or rdn was present, so states 0
                    // and 3 are skipped through to 6.
                    case  0:
                        state = 3;
                        continue;
                    case  2:
                        if ((___local == "objectClass")&&(___uri == "http://www.fendenor.com/ldapAction")) {
                            // Pops the attributes pushed when objectClass started, keeping the
                            // context's attribute stack balanced.
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3:
                        state = 6;
                        continue;
                    case  5:
                        if ((___local == "rdn")&&(___uri == "http://www.fendenor.com/ldapAction")) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case  6:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Attribute events only move through the optional states toward 6. In any state other than
         * 0, 3 or 6, the superclass handles them.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            while (true) {
                switch (state) {
                    case  0:
                        state = 3;
                        continue;
                    case  3:
                        state = 6;
                        continue;
                    case  6:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            while (true) {
                switch (state) {
                    case  0:
                        state = 3;
                        continue;
                    case  3:
                        state = 6;
                        continue;
                    case  6:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.leaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        /**
         * Only state 4 stores text. Text in states other than 0, 3, 4 and 6 is dropped without
         * error, and runtime failures go to handleUnexpectedTextException.
         */
        public void handleText(String value)
                throws SAXException {
            try {
                while (true) {
                    switch (state) {
                        case  0:
                            state = 3;
                            continue;
                        case  3:
                            state = 6;
                            continue;
                        case  4:
                            eatText1(value);
                            // Moving to state 5 means later text before the rdn end tag is ignored
                            // rather than appended.
                            state = 5;
                            return ;
                        case  6:
                            revertToParentFromText(value);
                            return ;
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the raw text as the rdn with no conversion, and passes any exception to the
         * parse-conversion handler.
         */
        private void eatText1(String value)
                throws SAXException {
            try {
                ActionTypeImpl.this._Rdn = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
