package com.fendenor.tocf.common.security.xml.impl;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.serializer.Util;
import com.sun.xml.bind.util.ListImpl;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.fendenor.tocf.common.security.xml.Sslciphersuite;

import java.util.ArrayList;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SslciphersuiteImpl
    implements Sslciphersuite, JAXBObject, XMLSerializable, ValidatableObject, UnmarshallableObject
{

    /**
     * Backing list handed out as-is by getCipher, so caller edits show up in serialization; the
     * unmarshaller only appends, so reading into an instance that already has entries keeps them
     * in front.
     */
    protected ListImpl _Cipher = new ListImpl(new ArrayList());
    /**
     * Stays false until setUseDefault runs or a parse in eatUseDefault completes without throwing.
     */
    protected boolean has_UseDefault;
    protected boolean _UseDefault;
    public final static Class version = (com.fendenor.tocf.common.security.xml.impl.JAXBVersion.class);
    /**
     * Built on the first createRawValidator call and then shared by every instance, because it is
     * static.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return com.fendenor.tocf.common.security.xml.Sslciphersuite.class;
    }

    public java.util.List getCipher() {
        return _Cipher;
    }

    public boolean isUseDefault() {
        return _UseDefault;
    }

    public void setUseDefault(boolean value) {
        _UseDefault = value;
        has_UseDefault = true;
    }

    /**
     * Each call returns a new handler bound to this instance, so the events it receives write into
     * this object's _Cipher and _UseDefault.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new SslciphersuiteImpl.Unmarshaller(context);
    }

    /**
     * For each cipher, in list order, writes a cipher element by calling startElement,
     * endNamespaceDecls, endAttributes, text and endElement in that order; for example ["A","B"]
     * gives two elements holding A then B, and an empty list writes nothing.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx_0 = 0;
        int len_0 = _Cipher.size();
        // A missing useDefault is reported but does not stop the method; the cipher elements are
        // still written.
        if (has_UseDefault) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "UseDefault"));
        }
        while (idx_0!= len_0) {
            {
                context.startElement("http://www.fendenor.com/tocf/common/security/xml", "cipher");
                int idx_1 = idx_0;
                try {
                    idx_1 += 1;
                } catch (Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endNamespaceDecls();
                idx_1 = idx_0;
                try {
                    idx_1 += 1;
                } catch (Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttributes();
                try {
                    // The post-increment runs before get and the String cast, so if the cast
                    // throws the index has still moved on and the loop still ends after len_0
                    // entries.
                    context.text(((String) _Cipher.get(idx_0++)), "Cipher");
                } catch (Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
        }
    }

    /**
     * Writes useDefault with no namespace; when the value was never set, the error is reported and
     * the field's default false is written as "false".
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx_0 = 0;
        int len_0 = _Cipher.size();
        if (has_UseDefault) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "UseDefault"));
        }
        context.startAttribute("", "useDefault");
        try {
            context.text(DatatypeConverter.printBoolean(_UseDefault), "UseDefault");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        while (idx_0!= len_0) {
            try {
                idx_0 += 1;
            } catch (Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    /**
     * Makes no calls on the serializer apart from reportError, so this type adds no namespace URIs
     * of its own.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx_0 = 0;
        int len_0 = _Cipher.size();
        if (has_UseDefault) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "UseDefault"));
        }
        while (idx_0!= len_0) {
            try {
                idx_0 += 1;
            } catch (Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    public Class getPrimaryInterface() {
        return com.fendenor.tocf.common.security.xml.Sslciphersuite.class;
    }

    /**
     * Only the first call deserializes the grammar; each call wraps the cached grammar in a new
     * REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError and keeps the original exception as
     * its cause.
     */
    static Class class$(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    // States: 0 start, 1-2 inside the useDefault attribute, 3 after it,
    // 4-5 inside a cipher element, 6 between cipher elements.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets a caller start the machine in a state other than 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The object being filled is the enclosing instance, not a new one.
         */
        public Object owner() {
            return SslciphersuiteImpl.this;
        }

        /**
         * The loop with continue re-dispatches the same event after a state change; for example a
         * cipher start tag seen in state 0 with useDefault present consumes the attribute, moves
         * to 3, loops, matches cipher, and ends in 4.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        {
                            int idx = context.getAttribute("", "useDefault");
                            if (idx>=0) {
                                eatUseDefault(context.eatAttribute(idx));
                                state = 3;
                                continue;
                            }
                            break ;
                        }
                    case  3 :
                        // Names are compared with ==, so a match needs the very String instances
                        // used here, not just equal text.
                        if (("cipher" == ___local)&&("http://www.fendenor.com/tocf/common/security/xml" == ___uri)) {
                            // These attributes are pushed on entering a cipher element and popped
                            // in leaveElement state 5.
                            context.pushAttributes(__atts, true);
                            state = 4;
                            return ;
                        }
                        // Any other element moves the machine to 6, where it goes to the parent,
                        // so a suite with no cipher elements is accepted.
                        state = 6;
                        continue;
                    case  6 :
                        if (("cipher" == ___local)&&("http://www.fendenor.com/tocf/common/security/xml" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 4;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default:
                        break ;
                }
                // Events no case claims are handed to the base class.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Whitespace is collapsed before parsing, so " true " is read as true; if parsing throws,
         * has_UseDefault keeps its previous value and the exception goes to
         * handleParseConversionException.
         */
        private void eatUseDefault(String value)
            throws SAXException
        {
            try {
                _UseDefault = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_UseDefault = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * State 5 is the end of a cipher element and returns to 6; in states 3 and 6 the end tag
         * belongs to the enclosing element, so control goes back to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        {
                            int idx = context.getAttribute("", "useDefault");
                            if (idx>=0) {
                                eatUseDefault(context.eatAttribute(idx));
                                state = 3;
                                continue;
                            }
                            break ;
                        }
                    case  5 :
                        if (("cipher" == ___local)&&("http://www.fendenor.com/tocf/common/security/xml" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break ;
                    case  3 :
                        state = 6;
                        continue;
                    case  6 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Only the useDefault attribute with an empty namespace is claimed, and only from state 0.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        if (("useDefault" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break ;
                    case  3 :
                        state = 6;
                        continue;
                    case  6 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * State 2 means the useDefault value has already been read, so leaving that attribute
         * moves to 3.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        {
                            int idx = context.getAttribute("", "useDefault");
                            if (idx>=0) {
                                eatUseDefault(context.eatAttribute(idx));
                                state = 3;
                                continue;
                            }
                            break ;
                        }
                    case  2 :
                        if (("useDefault" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break ;
                    case  3 :
                        state = 6;
                        continue;
                    case  6 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Text in state 1 is the useDefault value and text in state 4 is cipher content; text in
         * states 2 and 5 falls to default and is dropped.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            {
                                int idx = context.getAttribute("", "useDefault");
                                if (idx>=0) {
                                    eatUseDefault(context.eatAttribute(idx));
                                    state = 3;
                                    continue;
                                }
                                // In state 0 with no useDefault attribute pending, the text is
                                // dropped.
                                return ;
                            }
                        case  1 :
                            eatUseDefault(value);
                            state = 2;
                            return ;
                        case  4 :
                            eatCipher(value);
                            state = 5;
                            return ;
                        case  3 :
                            state = 6;
                            continue;
                        case  6 :
                            revertToParentFromText(value);
                            return ;
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                // Runtime failures from any branch, including the parent hand-off, are passed on
                // together with the text that caused them.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Appends the text as received, with no whitespace collapse, so " AES " is stored with its
         * spaces.
         */
        private void eatCipher(String value)
            throws SAXException
        {
            try {
                _Cipher.add(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
