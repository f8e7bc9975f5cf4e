/*
 * Binds a create action to and from XML with the JAXB 1 runtime: the object holds the inherited
 * action content plus one attributes value, which is written inside an attributes element after
 * the inherited body. Reading runs through the inner Unmarshaller. It is a state machine that
 * first passes events to the ActionTypeImpl unmarshaller for the inherited part and resumes at
 * state 1. It then expects an attributes element whose first attribute child starts an
 * AttributesTypeImpl that fills _Attributes, and at state 4 it gives control back to the parent
 * handler. createRawValidator supplies the schema grammar used to check an instance.
 */
package com.fendenor.tocf.security.ldapAction.xml.impl;

public class CreateTypeImpl extends com.fendenor.tocf.security.ldapAction.xml.impl.ActionTypeImpl implements com.fendenor.tocf.security.ldapAction.xml.CreateType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Content written between the attributes tags; set through setAttributes or by the
     * Unmarshaller when it meets the first attribute child in state 2.
     */
    protected com.fendenor.tocf.security.ldapAction.xml.AttributesType _Attributes;
    public final static java.lang.Class version = (com.fendenor.tocf.security.ldapAction.xml.impl.JAXBVersion.class);
    /**
     * Built on the first createRawValidator call and then shared by every instance of this class.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    public com.fendenor.tocf.security.ldapAction.xml.AttributesType getAttributes() {
        return _Attributes;
    }

    public void setAttributes(com.fendenor.tocf.security.ldapAction.xml.AttributesType value) {
        _Attributes = value;
    }

    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new com.fendenor.tocf.security.ldapAction.xml.impl.CreateTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Inherited action content is written first, so the attributes element always follows it,
        // the same order the Unmarshaller expects when it resumes at state 1.
        super.serializeBody(context);
        context.startElement("http://www.fendenor.com/ldapAction", "attributes");
        // The serializer needs namespace URIs before endNamespaceDecls, XML attributes before
        // endAttributes, and body content last, so the child is visited three times in that order
        // inside the one attributes element.
        context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Attributes), "Attributes");
        context.endNamespaceDecls();
        context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Attributes), "Attributes");
        context.endAttributes();
        context.childAsBody(((com.sun.xml.bind.JAXBObject) _Attributes), "Attributes");
        context.endElement();
    }

    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Adds no XML attributes of its own, so only the inherited ones are written on this
        // element.
        super.serializeAttributes(context);
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Declares only inherited namespace URIs; the child's URIs are declared inside
        // serializeBody once the attributes element is open.
        super.serializeURIs(context);
    }

    public java.lang.Class getPrimaryInterface() {
        return com.fendenor.tocf.security.ldapAction.xml.CreateType.class;
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // Lazy build: the grammar is deserialized on the first call and reused afterwards, while
        // each call still wraps it in a new document declaration.
        if (com.fendenor.tocf.security.ldapAction.xml.impl.CreateTypeImpl.schemaFragment == null) {
            com.fendenor.tocf.security.ldapAction.xml.impl.CreateTypeImpl.schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "-----");
        }

        /**
         * Lets a caller resume parsing at a chosen state; this(context) runs first, so the
         * assignment overrides the start state set by the base constructor.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            // Returns the enclosing instance, so values parsed by this handler land on that
            // object.
            return com.fendenor.tocf.security.ldapAction.xml.impl.CreateTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // Works in two steps: the current state and the element name select an action number,
            // and the second switch performs it; -1 means no match and defers to the base handler.
            int action0 = -1;
            switch (state) {
                // In state 0, every element, whether objectClass, rdn or anything else, goes to
                // the ActionTypeImpl unmarshaller with return state 1; the three branches differ
                // only in their action number.
                case  0 :
                    if ((("objectClass" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri))) {
                        action0 = 0;
                    } else {
                        if ((("rdn" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri))) {
                            action0 = 1;
                        } else {
                            action0 = 2;
                        }
                    }
                    break;
                case  4 :
                    action0 = 3;
                    break;
                case  1 :
                    // State 1 accepts only the attributes element; any other element falls to
                    // super.enterElement.
                    if ((("attributes" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri))) {
                        action0 = 4;
                    }
                    break;
                case  2 :
                    // State 2 requires an attribute child. An empty attributes element closes
                    // while still in state 2, which has no leaveElement case, so it also goes to
                    // the base handler.
                    if ((("attribute" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri))) {
                        action0 = 5;
                    }
                    break;
            }
            switch (action0) {
                case  4 :
                    // The XML attributes of the attributes element stay pushed while its children
                    // are parsed and are popped when it closes in state 3.
                    context.pushAttributes(__atts, false);
                    state = 2;
                    return;
                case  1 :
                    spawnHandlerFromEnterElement((((ActionTypeImpl) CreateTypeImpl.this).new Unmarshaller(context)), 1, ___uri, ___local, ___qname, __atts);
                    return;
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
                case  5 :
                    // The AttributesTypeImpl child consumes the attribute elements; when it hands
                    // control back, this handler continues at state 3.
                    _Attributes = ((com.fendenor.tocf.security.ldapAction.xml.impl.AttributesTypeImpl) spawnChildFromEnterElement(com.fendenor.tocf.security.ldapAction.xml.impl.AttributesTypeImpl.class, 3, ___uri, ___local, ___qname, __atts));
                    return;
                case  2 :
                    spawnHandlerFromEnterElement((((ActionTypeImpl) CreateTypeImpl.this).new Unmarshaller(context)), 1, ___uri, ___local, ___qname, __atts);
                    return;
                case  0 :
                    spawnHandlerFromEnterElement((((ActionTypeImpl) CreateTypeImpl.this).new Unmarshaller(context)), 1, ___uri, ___local, ___qname, __atts);
                    return;
                default:
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return;
            }
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int action1 = -1;
            switch (state) {
                case  3 :
                    // In state 3, only the closing attributes tag pops the pushed attributes and
                    // moves to state 4; any other closing tag goes to super.leaveElement.
                    if ((("attributes" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri))) {
                        action1 = 0;
                    } else {
                        action1 = 1;
                    }
                    break;
                case  4 :
                    // State 4 means this object's content is complete, so the event is handed back
                    // to the enclosing handler to process.
                    action1 = 3;
                    break;
                case  0 :
                    action1 = 2;
                    break;
            }
            switch (action1) {
                case  2 :
                    spawnHandlerFromLeaveElement((((ActionTypeImpl) CreateTypeImpl.this).new Unmarshaller(context)), 1, ___uri, ___local, ___qname);
                    return;
                case  0 :
                    context.popAttributes();
                    state = 4;
                    return;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
                default:
                    super.leaveElement(___uri, ___local, ___qname);
                    return;
            }
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            // Attributes are handled only in state 0, where they go to the inherited content, and
            // in state 4, where they go back to the parent; every other state defers to the base
            // handler.
            switch (state) {
                case  0 :
                    spawnHandlerFromEnterAttribute((((ActionTypeImpl) CreateTypeImpl.this).new Unmarshaller(context)), 1, ___uri, ___local, ___qname);
                    return;
                case  4 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    return;
            }
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  0 :
                    spawnHandlerFromLeaveAttribute((((ActionTypeImpl) CreateTypeImpl.this).new Unmarshaller(context)), 1, ___uri, ___local, ___qname);
                    return;
                case  4 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return;
            }
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Text in states 1, 2 or 3 matches no case and is ignored here.
                switch (state) {
                    case  4 :
                        revertToParentFromText(value);
                        return;
                    case  0 :
                        spawnHandlerFromText((((ActionTypeImpl) CreateTypeImpl.this).new Unmarshaller(context)), 1, value);
                        return;
                }
            } catch (java.lang.RuntimeException e) {
                // Runtime exceptions raised while handling text are reported through
                // handleUnexpectedTextException together with the text that caused them.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
