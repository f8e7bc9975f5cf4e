/*
 * Binds the root <ldapAction> element of the ldapAction namespace around content handled by
 * LdapActionTypeImpl. serializeBody wraps the superclass's URIs, attributes and body in the start
 * and end tags. The Unmarshaller takes the start tag and passes each inner event to a new
 * LdapActionTypeImpl handler on this same object, then takes the end tag. The two ____jaxb_ri____
 * methods supply the element's namespace and local name.
 */
package com.fendenor.tocf.security.ldapAction.xml.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.fendenor.tocf.security.ldapAction.xml.LdapAction;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The root element &lt;ldapAction&gt;, whose content is an LdapActionType.
 */
public class LdapActionImpl extends LdapActionTypeImpl
    implements LdapAction, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public final static Class version = (JAXBVersion.class);
    /**
     * Private to this class, so it is kept apart from anything the superclass holds; built on the
     * first createRawValidator call.
     */
    private static Grammar schemaFragment;

    public String ____jaxb_ri____getNamespaceURI() {
        return "http://www.fendenor.com/ldapAction";
    }

    public String ____jaxb_ri____getLocalName() {
        return "ldapAction";
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new LdapActionImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // XMLSerializer needs this order: start tag, namespace URIs, endNamespaceDecls,
        // attributes, endAttributes, body, end tag. The super calls put LdapActionTypeImpl's parts
        // inside the <ldapAction> tag.
        context.startElement("http://www.fendenor.com/ldapAction", "ldapAction");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Empty override so the inherited type's attributes and URIs are written only once, inside the
     * <ldapAction> tag by serializeBody, and not on an enclosing element.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Reports the element interface LdapAction rather than the type interface the superclass
     * implements.
     */
    public Class getPrimaryInterface() {
        return (LdapAction.class);
    }

    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * 0: &lt;ldapAction&gt; starts, 1: its content goes to the LdapActionTypeImpl handler, 2: it ends,
     * 3: back to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Same as the public constructor but begins at startState.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The object the delegated LdapActionTypeImpl handlers fill in.
         */
        public Object owner() {
            return LdapActionImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // State 0 accepts only <ldapAction> in its namespace, compared by reference;
                    // false is passed as the text flag to pushAttributes.
                    if (("ldapAction" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    // Each content event in state 1 creates a new LdapActionTypeImpl.Unmarshaller
                    // bound to this object through qualified inner-class creation, so the type's
                    // fields are set on this instance; this handler resumes in state 2.
                    spawnHandlerFromEnterElement((((LdapActionTypeImpl) LdapActionImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    // An end tag right after the start tag still goes to the type handler, so
                    // empty content is handled by LdapActionTypeImpl.
                    spawnHandlerFromLeaveElement((((LdapActionTypeImpl) LdapActionImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname);
                    return ;
                case  2 :
                    // Only the matching </ldapAction> pops the attributes and reaches state 3; any
                    // other end tag in state 2 falls to the superclass.
                    if (("ldapAction" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    // After the root has closed, any further event goes back to the parent
                    // handler.
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    spawnHandlerFromEnterAttribute((((LdapActionTypeImpl) LdapActionImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    spawnHandlerFromLeaveAttribute((((LdapActionTypeImpl) LdapActionImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                // Text in states 0 and 2 matches no case and, with no super call, is ignored; a
                // RuntimeException is passed to handleUnexpectedTextException.
                switch (state) {
                    case  1 :
                        spawnHandlerFromText((((LdapActionTypeImpl) LdapActionImpl.this).new Unmarshaller(context)), 2, value);
                        return ;
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
