/*
 * Binds an XML truststore element that has no attributes, children or text to a Java object, for
 * unmarshalling, serializing and validating. The inner Unmarshaller receives SAX events. In state
 * 0 it passes each event to an inherited revertToParentFrom method, and in other states it defers
 * to the superclass. The three serialize methods write nothing. createRawValidator builds a
 * validator from a grammar that all instances share.
 */
package com.fendenor.tocf.security.ldapAction.xml.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.fendenor.tocf.security.ldapAction.xml.Truststore;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TruststoreImpl implements Truststore, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Refers to the package's JAXBVersion class; nothing in this class reads it.
     */
    public static final Class version = (com.fendenor.tocf.security.ldapAction.xml.impl.JAXBVersion.class);
    /**
     * Static and lazily set, so once createRawValidator has run, every instance shares this one
     * grammar.
     */
    private static Grammar schemaFragment;

    private final static Class primaryInterfaceClass() {
        return (com.fendenor.tocf.security.ldapAction.xml.Truststore.class);
    }

    /**
     * A non-static inner class, so owner() can return the enclosing TruststoreImpl that events are
     * read into.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-");
        }

        /**
         * Lets a caller resume at a chosen state. The field is assigned after the public
         * constructor runs, so it replaces whatever starting state that constructor set.
         */
        protected Unmarshaller(UnmarshallingContext context, int state) {
            this(context);
            this.state = state;
        }

        public Object owner() {
            return (TruststoreImpl.this);
        }

        /**
         * In state 0 a start tag goes to revertToParentFromEnterElement and the method returns
         * without calling super. Any other state falls through to the superclass handler. The
         * three methods below follow the same pattern.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                default:
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    break;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveElement(___uri, ___local, ___qname);
                    break;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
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
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        /**
         * Unlike the other handlers, a non-zero state drops the text and never calls super. A
         * RuntimeException thrown while reverting is passed, with the text, to
         * handleUnexpectedTextException instead of propagating.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  0 :
                        revertToParentFromText(value);
                        return ;
                    default:
                        break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * Empty because the element has no content to write. The same holds for the attribute and
     * namespace URI methods below.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return primaryInterfaceClass();
    }

    /**
     * Each call makes a fresh handler through the public constructor, so it begins in the
     * constructor's starting state rather than a chosen one.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new TruststoreImpl.Unmarshaller(context);
    }

    public DocumentDeclaration createRawValidator() {
        // the schema grammar is deserialized once and then reused
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        // A new declaration wraps the shared grammar on every call, so callers never share
        // validator state, only the grammar.
        return new REDocumentDeclaration(schemaFragment);
    }

}
