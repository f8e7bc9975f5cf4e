/*
 * Binds one XML element to a Java object holding a single AttributesType child, in both
 * directions. serializeBody writes an "attribute" element in the ldapAction namespace around that
 * child, and the nested Unmarshaller rebuilds the object from SAX events with a small state
 * machine (0 → 1 → 2 → 3). Parsing reaches the child by spawning an AttributesTypeImpl handler and
 * storing the result in _Attribute. createRawValidator supplies a grammar so instances can be
 * checked against the schema.
 */
package com.fendenor.tocf.security.ldapAction.xml.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.fendenor.tocf.security.ldapAction.xml.AttributesType;
import com.fendenor.tocf.security.ldapAction.xml.ObjectClass;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ObjectClassImpl implements ObjectClass, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * The only content of this element; it is written by serializeBody and filled in by the
     * Unmarshaller when it spawns the child handler.
     */
    protected AttributesType _Attribute;
    public final static Class version = (com.fendenor.tocf.security.ldapAction.xml.impl.JAXBVersion.class);
    private static Grammar schemaFragment;
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return ObjectClass.class;
    }

    public AttributesType getAttribute() {
        return _Attribute;
    }

    public void setAttribute(AttributesType value) {
        _Attribute = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ObjectClassImpl.Unmarshaller(context);
    }

    /**
     * The serializer calls must follow this order: namespace URIs, then endNamespaceDecls, then
     * attributes, then endAttributes, then the body. Each phase asks the child for its own part,
     * so the child's namespaces and attributes end up on the "attribute" start tag and its content
     * ends up inside the element.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("http://www.fendenor.com/ldapAction", "attribute");
        context.childAsURIs(((JAXBObject) _Attribute), "Attribute");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _Attribute), "Attribute");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _Attribute), "Attribute");
        context.endElement();
    }

    /**
     * Empty because this object adds no attributes or namespace URIs of its own to an enclosing
     * element; everything it writes is inside serializeBody.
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
        return (com.fendenor.tocf.security.ldapAction.xml.ObjectClass.class);
    }

    /**
     * The grammar is deserialized on the first call and kept in a static field, so later calls and
     * other instances reuse it. Each call still returns a new declaration built around that
     * grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume parsing at a given state. The value replaces whatever state the
         * public constructor left.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Gives the context the enclosing instance, which is the object this handler fills.
         */
        public Object owner() {
            return ObjectClassImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // State 0 waits for the opening "attribute" tag. State 1 hands the next "attribute"
            // start tag to a new AttributesTypeImpl handler, which returns control here at state
            // 2. In state 3 the element is complete, so any event is passed back to the parent
            // handler. Any other combination falls through to the superclass.
            switch (state) {
                case  0 :
                    if ("attribute" == ___local) {
                        if ("http://www.fendenor.com/ldapAction" == ___uri) {
                            // The pushed attributes stay on the context until the matching
                            // popAttributes call in leaveElement.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                    }
                    break;
                case  1 :
                    if ("attribute" == ___local) {
                        if ("http://www.fendenor.com/ldapAction" == ___uri) {
                            _Attribute = ((AttributesTypeImpl)(spawnChildFromEnterElement((com.fendenor.tocf.security.ldapAction.xml.impl.AttributesTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                    }
                    break;
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                default:
                    break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  2 :
                    // When the closing tag arrives in state 2, the attributes pushed in state 0
                    // are released. Moving to state 3 marks the element as finished.
                    if ("attribute" == ___local) {
                        if ("http://www.fendenor.com/ldapAction" == ___uri) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                default:
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Only the finished state treats attributes as belonging to the parent; every other
            // state defers to the superclass.
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        /**
         * Text is ignored in every state except 3, where it is passed to the parent. A
         * RuntimeException raised while handling it is reported through
         * handleUnexpectedTextException instead of propagating.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                    default:
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
