/*
 * Binds an update action to XML: it adds one AttributesType child to the inherited action content,
 * writes it inside an "attributes" wrapper element after that content, and reads it back with an
 * inner state-machine handler. The handler starts in state 0 and hands the inherited parts to an
 * ActionTypeImpl handler, which returns control in state 1. Entering "attributes" moves it to
 * state 2, an "attribute" element spawns the child parser that resumes in state 3, and leaving
 * "attributes" reaches state 4, where every further event goes back to the parent handler. The
 * validator grammar is kept in a static field shared by all instances.
 */
package com.fendenor.tocf.security.ldapAction.xml.impl;

import com.sun.xml.bind.JAXBObject;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UpdateTypeImpl extends ActionTypeImpl implements com.fendenor.tocf.security.ldapAction.xml.UpdateType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Set either through setAttributes or by the unmarshaller in state 2, which stores the
     * AttributesTypeImpl it spawns.
     */
    protected com.fendenor.tocf.security.ldapAction.xml.AttributesType _Attributes;
    public final static java.lang.Class version = (com.fendenor.tocf.security.ldapAction.xml.impl.JAXBVersion.class);

    /**
     * Filled on the first createRawValidator call and reused by every later call and instance.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (com.fendenor.tocf.security.ldapAction.xml.UpdateType.class);
    }

    public com.fendenor.tocf.security.ldapAction.xml.AttributesType getAttributes() {
        return _Attributes;
    }

    public void setAttributes(com.fendenor.tocf.security.ldapAction.xml.AttributesType value) {
        _Attributes = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new UpdateTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Inherited content is written first, so the action's elements come before the wrapper,
        // the same order the unmarshaller reads them in: base handler in state 0, wrapper from
        // state 1.
        super.serializeBody(context);
        // The calls follow the serializer's order: open the element, declare the child's namespace
        // URIs, close the declarations, write attributes, close them, write the body, then close
        // the element.
        context.startElement("http://www.fendenor.com/ldapAction", "attributes");
        context.childAsURIs(((JAXBObject) _Attributes), "Attributes");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _Attributes), "Attributes");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _Attributes), "Attributes");
        context.endElement();
    }

    /**
     * Only the inherited attributes are written, because the child's attributes go on its own
     * wrapper element inside serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        super.serializeAttributes(context);
    }

    /**
     * Child namespace URIs are declared inside the wrapper in serializeBody, so only the inherited
     * ones are added here.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        super.serializeURIs(context);
    }

    public Class getPrimaryInterface() {
        return (com.fendenor.tocf.security.ldapAction.xml.UpdateType.class);
    }

    public DocumentDeclaration createRawValidator() {
        // The grammar is built only once and then shared, so each later call just wraps the cached
        // grammar in a new document declaration.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----");
        }

        /**
         * Lets a handler start in a chosen state instead of state 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return UpdateTypeImpl.this;
        }

        // Element names are compared by identity because the parser supplies interned strings.
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // All three branches do the same thing: in state 0 every element goes to the
                    // inherited handler first, which consumes the base content such as objectClass
                    // and rdn and hands back control in state 1.
                    if ((("objectClass" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri))) {
                        spawnHandlerFromEnterElement((((ActionTypeImpl) UpdateTypeImpl.this).new Unmarshaller(context)), 1, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    if ((("rdn" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri))) {
                        spawnHandlerFromEnterElement((((ActionTypeImpl) UpdateTypeImpl.this).new Unmarshaller(context)), 1, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    spawnHandlerFromEnterElement((((ActionTypeImpl) UpdateTypeImpl.this).new Unmarshaller(context)), 1, ___uri, ___local, ___qname, __atts);
                    return ;
                case  1 :
                    if ((("attributes" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri))) {
                        // The wrapper's attributes are pushed here and popped when leaving it in
                        // state 3, so the context stays balanced.
                        context.pushAttributes(__atts, false);
                        state = 2;
                        return ;
                    }
                    // Anything other than the wrapper in state 1 falls through to the superclass
                    // handling.
                    break;
                case  2 :
                    if ((("attribute" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri))) {
                        // The child handler parses from the first "attribute" element onward; when
                        // it finishes, this handler resumes in state 3 and the field holds the
                        // parsed object.
                        _Attributes = ((com.fendenor.tocf.security.ldapAction.xml.impl.AttributesTypeImpl) spawnChildFromEnterElement((com.fendenor.tocf.security.ldapAction.xml.impl.AttributesTypeImpl.class), 3, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    break;
                case  4 :
                    // State 4 means this element is finished, so the event is passed back to the
                    // parent handler to process.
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
                case  0 :
                    // Leaving an element while still in state 0, for example when the base content
                    // is empty, still runs the inherited handler so it can finish and return
                    // control in state 1.
                    spawnHandlerFromLeaveElement((((ActionTypeImpl) UpdateTypeImpl.this).new Unmarshaller(context)), 1, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    if ((("attributes" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri))) {
                        context.popAttributes();
                        state = 4;
                        return ;
                    }
                    break;
                case  4 :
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
            switch (state) {
                case  0 :
                    // As with elements, an attribute seen in state 0 belongs to the inherited
                    // content and starts the base handler.
                    spawnHandlerFromEnterAttribute((((ActionTypeImpl) UpdateTypeImpl.this).new Unmarshaller(context)), 1, ___uri, ___local, ___qname);
                    return ;
                case  4 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    spawnHandlerFromLeaveAttribute((((ActionTypeImpl) UpdateTypeImpl.this).new Unmarshaller(context)), 1, ___uri, ___local, ___qname);
                    return ;
                case  4 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        /**
         * Text only matters in state 0, where it starts the base handler, and in state 4, where it
         * goes to the parent.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  0 :
                        spawnHandlerFromText((((ActionTypeImpl) UpdateTypeImpl.this).new Unmarshaller(context)), 1, value);
                        return ;
                    case  4 :
                        revertToParentFromText(value);
                        return ;
                    default:
                        // Text arriving in states 1 to 3 is dropped without any check.
                        return ;
                }
            } catch (RuntimeException e) {
                // A runtime exception raised while handling the text is passed to
                // handleUnexpectedTextException together with the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
