/*
 * Binds a delete action whose XML content is entirely that of its parent action type: each
 * serialize method delegates to the superclass, and unmarshalling hands the first event to the
 * parent type's unmarshaller. The inner Unmarshaller is a two-state handler. In state 0, an
 * element, attribute or text event spawns an ActionTypeImpl unmarshaller on this same object and
 * sets the next state to 1. In state 1, the next event reverts control to the handler that created
 * this one. Validation builds a grammar once and caches it in a static field.
 */
package com.fendenor.tocf.security.ldapAction.xml.impl;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.fendenor.tocf.security.ldapAction.xml.DeleteType;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DeleteTypeImpl
    extends com.fendenor.tocf.security.ldapAction.xml.impl.ActionTypeImpl
    implements DeleteType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public final static Class version = (com.fendenor.tocf.security.ldapAction.xml.impl.JAXBVersion.class);
    /**
     * Null until the first createRawValidator call, then shared by every instance of this class.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (com.fendenor.tocf.security.ldapAction.xml.DeleteType.class);
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new DeleteTypeImpl.Unmarshaller(context);
    }

    /**
     * None of the three serialize methods writes anything itself, so output is whatever
     * ActionTypeImpl writes for the inherited content.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        super.serializeBody(context);
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        super.serializeAttributes(context);
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        super.serializeURIs(context);
    }

    public Class getPrimaryInterface() {
        return (com.fendenor.tocf.security.ldapAction.xml.DeleteType.class);
    }

    public DocumentDeclaration createRawValidator() {
        // The grammar is deserialized only while the cached field is null, and later calls reuse
        // it. Each call still returns a new REDocumentDeclaration around that grammar.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public DeleteTypeImpl() {
        super();
    }

    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "--");
        }

        /**
         * Runs the public constructor first and then overrides state, so a caller can resume the
         * handler at a chosen state.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing DeleteTypeImpl, so the spawned parent-type handler fills the same
         * object rather than a new one.
         */
        public Object owner() {
            return DeleteTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int s_0 = state;
            if (s_0 == 0) {
                // The names are compared with ==, so they match only when the parser passes the
                // very String instances of these literals. Either way, all three branches spawn
                // the same handler with next state 1, so objectClass, rdn and any other element
                // are handled alike.
                if ((("objectClass" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri))) {
                    // The cast selects ActionTypeImpl's own inner Unmarshaller instead of this
                    // class's, so the inherited fields receive the element.
                    spawnHandlerFromEnterElement((((ActionTypeImpl) DeleteTypeImpl.this).new Unmarshaller(context)), 1, ___uri, ___local, ___qname, __atts);
                    return ;
                } else {
                    if ((("rdn" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri))) {
                        spawnHandlerFromEnterElement((((ActionTypeImpl) DeleteTypeImpl.this).new Unmarshaller(context)), 1, ___uri, ___local, ___qname, __atts);
                        return ;
                    } else {
                        spawnHandlerFromEnterElement((((ActionTypeImpl) DeleteTypeImpl.this).new Unmarshaller(context)), 1, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                }
            }
            // State 1 means the spawned handler has already finished, so the event goes back to
            // the parent handler unprocessed.
            if (s_0 == 1) {
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
            // Only states other than 0 and 1 reach the base class handling.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int s_1 = state;
            // A closing tag in state 0 is also passed to a spawned parent-type handler, as in
            // enterElement.
            if (s_1 == 0) {
                spawnHandlerFromLeaveElement((((ActionTypeImpl) DeleteTypeImpl.this).new Unmarshaller(context)), 1, ___uri, ___local, ___qname);
                return ;
            }
            if (s_1 == 1) {
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int s_2 = state;
            // Attributes in state 0 follow the same spawn-then-state-1 path as elements.
            if (s_2 == 0) {
                spawnHandlerFromEnterAttribute((((ActionTypeImpl) DeleteTypeImpl.this).new Unmarshaller(context)), 1, ___uri, ___local, ___qname);
                return ;
            }
            if (s_2 == 1) {
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int s_3 = state;
            if (s_3 == 0) {
                spawnHandlerFromLeaveAttribute((((ActionTypeImpl) DeleteTypeImpl.this).new Unmarshaller(context)), 1, ___uri, ___local, ___qname);
                return ;
            }
            if (s_3 == 1) {
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            int s_4 = state;
            // A RuntimeException thrown while the text is handled is caught here and routed to
            // handleUnexpectedTextException instead of escaping unchecked.
            try {
                if (s_4 == 0) {
                    spawnHandlerFromText((((ActionTypeImpl) DeleteTypeImpl.this).new Unmarshaller(context)), 1, value);
                    return ;
                }
                // Unlike the other event methods, text in any state other than 0 or 1 is dropped
                // without a call to the superclass.
                if (s_4 == 1) {
                    revertToParentFromText(value);
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
