/*
 * Binds a keystore type that carries no data. The class has no fields, all three serialize methods
 * write nothing, and its unmarshaller knows only state 0, in which every element, attribute and
 * text event goes straight back to the parent handler. The object therefore only marks that the
 * type is present. The runtime uses createUnmarshaller and getPrimaryInterface to create and
 * identify it, and createRawValidator to get a schema declaration for validation.
 */
package com.fendenor.tocf.security.ldapAction.xml.impl;

public class KeystoreImpl implements com.fendenor.tocf.security.ldapAction.xml.Keystore, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * References the class holding the shared version constant.
     */
    public final static java.lang.Class version = (com.fendenor.tocf.security.ldapAction.xml.impl.JAXBVersion.class);

    /**
     * Grammar shared by every instance and filled lazily on the first createRawValidator call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    static private final java.lang.Class PRIMARY_INTERFACE_CLASS() {return (com.fendenor.tocf.security.ldapAction.xml.Keystore.class);}

    /**
     * Returns a new handler bound to this instance. It reads nothing into the object because the
     * type holds no values.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new KeystoreImpl.Unmarshaller(context);
    }

    /**
     * Writes nothing because the type has no content, attributes or namespace URIs of its own.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.fendenor.tocf.security.ldapAction.xml.Keystore.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // Deserialized once and reused, while each call wraps the grammar in a new declaration
        // object.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Has a single meaningful state, 0. Every event seen there belongs to the enclosing content
     * and is returned to the parent, and only events arriving in some other state reach the
     * superclass.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "-");
        }

        /**
         * Lets a caller start the handler at a chosen state instead of the one the base
         * constructor sets.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Tells the unmarshalling context which object this handler belongs to.
         */
        public java.lang.Object owner() {
            return KeystoreImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // In state 0 any start tag lies outside this type, so control and the event pass back
            // to the parent. The end-tag and attribute methods below follow the same pattern.
            int action0 = -1;
            switch (state) {
                case  0 :
                    action0 = 0;
                    break;
            }
            switch (action0) {
                case  0 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int action0 = -1;
            switch (state) {
                case  0 :
                    action0 = 0;
                    break;
            }
            switch (action0) {
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int action0 = -1;
            switch (state) {
                case  0 :
                    action0 = 0;
                    break;
            }
            switch (action0) {
                case  0 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int action0 = -1;
            switch (state) {
                case  0 :
                    action0 = 0;
                    break;
            }
            switch (action0) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            // Text arriving in state 0 is passed back to the parent. A runtime exception during
            // that hand-off is reported through the unexpected-text path.
            try {
                int action0 = -1;
                switch (state) {
                    case  0 :
                        action0 = 0;
                        break;
                }
                switch (action0) {
                    case  0 :
                        revertToParentFromText(value);
                        break;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
