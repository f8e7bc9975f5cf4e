/*
 * Binds the defaultSSL element of the security XML namespace to Java. It writes the element around
 * the state inherited from SslImpl, and reads it back through a nested SAX-event state machine.
 * Serialization opens the defaultSSL element, then leaves namespace declarations, attributes and
 * content to the superclass, in that order. Unmarshalling moves through states 0 to 3: match the
 * start tag, hand attributes and child content to a new SslImpl unmarshaller, match the end tag,
 * then return control to the parent handler. Validation uses a schema fragment that is
 * deserialized once and cached in a static field, and the interface and version Class objects are
 * also resolved by name and cached.
 */
package com.fendenor.tocf.common.security.xml.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.fendenor.tocf.common.security.xml.DefaultSSL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DefaultSSLImpl extends com.fendenor.tocf.common.security.xml.impl.SslImpl
    implements DefaultSSL, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Holds the JAXBVersion class and is set once by the static initializer below.
     */
    public static final Class version;
    /**
     * Cache for the JAXBVersion Class, filled by the static initializer through class$.
     */
    static Class class$com$fendenor$tocf$common$security$xml$impl$JAXBVersion;
    /**
     * Shared by all instances and filled lazily by createRawValidator; it stays null until the
     * first validator is requested.
     */
    private static Grammar schemaFragment;
    /**
     * Cache for the DefaultSSL interface Class, shared by PRIMARY_INTERFACE_CLASS and
     * getPrimaryInterface, so the lookup by name runs only while the field is still null.
     */
    static Class class$com$fendenor$tocf$common$security$xml$DefaultSSL;

    /**
     * Returns the DefaultSSL interface, resolving it by name on first use and reusing the cached
     * Class afterwards; a missing class surfaces as NoClassDefFoundError from class$.
     */
    private static final Class PRIMARY_INTERFACE_CLASS()
    {
        if(class$com$fendenor$tocf$common$security$xml$DefaultSSL == null)
        {
            class$com$fendenor$tocf$common$security$xml$DefaultSSL = class$("com.fendenor.tocf.common.security.xml.DefaultSSL");
        }
        return class$com$fendenor$tocf$common$security$xml$DefaultSSL;
    }

    /**
     * The namespace returned here is the same literal that serializeBody writes and that the
     * unmarshaller matches, so changing one copy without the others breaks round-tripping of the
     * element.
     */
    public String ____jaxb_ri____getNamespaceURI()
    {
        return "http://www.fendenor.com/tocf/common/security/xml";
    }

    /**
     * Must stay equal to the local name written in serializeBody and compared in the Unmarshaller.
     */
    public String ____jaxb_ri____getLocalName()
    {
        return "defaultSSL";
    }

    /**
     * Each call yields a fresh handler bound to this instance, and that handler's state 0 branch
     * waits for the defaultSSL start tag.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext unmarshallingcontext)
    {
        return new Unmarshaller(unmarshallingcontext);
    }

    /**
     * The XMLSerializer calls must come in this order: start element, namespace declarations,
     * endNamespaceDecls, attributes, endAttributes, content, endElement.
     */
    public void serializeBody(XMLSerializer xmlserializer)
        throws SAXException
    {
        xmlserializer.startElement("http://www.fendenor.com/tocf/common/security/xml", "defaultSSL");
        // Namespace declarations have to be registered before endNamespaceDecls closes that phase.
        super.serializeURIs(xmlserializer);
        xmlserializer.endNamespaceDecls();
        // The superclass writes the attributes here, after the namespace phase ends and before
        // endAttributes.
        super.serializeAttributes(xmlserializer);
        xmlserializer.endAttributes();
        // Child content may only follow endAttributes, and endElement then closes the defaultSSL
        // tag opened above.
        super.serializeBody(xmlserializer);
        xmlserializer.endElement();
    }

    /**
     * Empty on purpose for this element: serializeBody calls the superclass version directly
     * instead of this override, so this override adds nothing of its own.
     */
    public void serializeAttributes(XMLSerializer xmlserializer)
        throws SAXException
    {
    }

    /**
     * Empty like serializeAttributes; serializeBody takes the superclass namespace declarations
     * directly through super.
     */
    public void serializeURIs(XMLSerializer xmlserializer)
        throws SAXException
    {
    }

    /**
     * Same lazy lookup as PRIMARY_INTERFACE_CLASS, written as an assignment inside the return, and
     * using the same cache field.
     */
    public Class getPrimaryInterface()
    {
        if(class$com$fendenor$tocf$common$security$xml$DefaultSSL == null)
        {
            return class$com$fendenor$tocf$common$security$xml$DefaultSSL = class$("com.fendenor.tocf.common.security.xml.DefaultSSL");
        } else
        {
            return class$com$fendenor$tocf$common$security$xml$DefaultSSL;
        }
    }

    /**
     * Builds a new validator on each call, but deserializes the schema fragment only while the
     * static cache is null, so later calls reuse the same Grammar.
     */
    public DocumentDeclaration createRawValidator()
    {
        if(schemaFragment == null)
        {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    // Resolves a class by name, turning a missing class into NoClassDefFoundError
    static Class class$(String s)
    {
        Class class1;
        try
        {
            class1 = Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // initCause keeps the original ClassNotFoundException as the cause; the cast is needed
            // because initCause returns Throwable.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
        }
        return class1;
    }

    static
    {
        // Runs when the class is initialized, so a missing JAXBVersion makes loading
        // DefaultSSLImpl itself fail, not some later call.
        version = class$com$fendenor$tocf$common$security$xml$impl$JAXBVersion != null ? class$com$fendenor$tocf$common$security$xml$impl$JAXBVersion : (class$com$fendenor$tocf$common$security$xml$impl$JAXBVersion = class$("com.fendenor.tocf.common.security.xml.impl.JAXBVersion"));
    }

    /**
     * A state machine over SAX events. State 0 waits for the defaultSSL start tag, 1 is inside it
     * with attributes pushed, 2 follows the SslImpl unmarshaller's return, and 3 means the end tag
     * was seen, so every further event goes back to the parent. The state field, context and spawn
     * and revert helpers come from AbstractUnmarshallingEventHandlerImpl.
     */
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * Returns the enclosing DefaultSSLImpl, the object this handler fills.
         */
        public Object owner()
        {
            return DefaultSSLImpl.this;
        }

        public void enterElement(String namespaceUri, String localName, String qname, Attributes attributes)
            throws SAXException
        {
            switch(state)
            {
            case 0:
                // Names are compared with ==, by reference, so a match needs the very String
                // instances used as literals, such as interned names. An equal but distinct string
                // breaks out of the switch to the superclass handler.
                if("defaultSSL" == localName && "http://www.fendenor.com/tocf/common/security/xml" == namespaceUri)
                {
                    // Pushing the attributes lets state 1 look them up and consume them one at a
                    // time while the element is open; popAttributes in leaveElement's state 2
                    // undoes this.
                    context.pushAttributes(attributes, false);
                    state = 1;
                    return;
                }
                break;

            case 1:
                // The five attribute names are checked in a fixed order, and only the first one
                // still present is consumed per event. For example, with useSSL and
                // useDefaultSettings both left, useSSL is consumed now and useDefaultSettings on a
                // later pass. After consuming, the same event is re-sent to
                // context.getCurrentHandler(), which may no longer be this handler.
                int wantIndex = context.getAttribute("", "wantClientAuthentication");
                if(wantIndex >= 0)
                {
                    int index = wantIndex;
                    context.consumeAttribute(index);
                    context.getCurrentHandler().enterElement(namespaceUri, localName, qname, attributes);
                    return;
                }
                int needIndex = context.getAttribute("", "needClientAuthentication");
                if(needIndex >= 0)
                {
                    int index = needIndex;
                    context.consumeAttribute(index);
                    context.getCurrentHandler().enterElement(namespaceUri, localName, qname, attributes);
                    return;
                }
                int useSslIndex = context.getAttribute("", "useSSL");
                if(useSslIndex >= 0)
                {
                    int index = useSslIndex;
                    context.consumeAttribute(index);
                    context.getCurrentHandler().enterElement(namespaceUri, localName, qname, attributes);
                    return;
                }
                int sessionIndex = context.getAttribute("", "enableSessionCreation");
                if(sessionIndex >= 0)
                {
                    int index = sessionIndex;
                    context.consumeAttribute(index);
                    context.getCurrentHandler().enterElement(namespaceUri, localName, qname, attributes);
                    return;
                }
                int defaultsIndex = context.getAttribute("", "useDefaultSettings");
                if(defaultsIndex >= 0)
                {
                    int index = defaultsIndex;
                    context.consumeAttribute(index);
                    context.getCurrentHandler().enterElement(namespaceUri, localName, qname, attributes);
                    return;
                }
                // Each named child element, and every other element in the fallback branch, spawns
                // the SslImpl unmarshaller on this instance with return state 2, so that handler
                // decides which children are accepted.
                if("sslciphersuite" == localName && "http://www.fendenor.com/tocf/common/security/xml" == namespaceUri)
                {
                    // The cast selects SslImpl's own Unmarshaller inner class rather than this
                    // one, because both classes share the name.
                    spawnHandlerFromEnterElement(((SslImpl) DefaultSSLImpl.this).new Unmarshaller(context), 2, namespaceUri, localName, qname, attributes);
                    return;
                }
                if("sslprotocol" == localName && "http://www.fendenor.com/tocf/common/security/xml" == namespaceUri)
                {
                    spawnHandlerFromEnterElement(((SslImpl) DefaultSSLImpl.this).new Unmarshaller(context), 2, namespaceUri, localName, qname, attributes);
                    return;
                }
                if("sslkeystoretype" == localName && "http://www.fendenor.com/tocf/common/security/xml" == namespaceUri)
                {
                    spawnHandlerFromEnterElement(((SslImpl) DefaultSSLImpl.this).new Unmarshaller(context), 2, namespaceUri, localName, qname, attributes);
                    return;
                }
                if("sslalgorithm" == localName && "http://www.fendenor.com/tocf/common/security/xml" == namespaceUri)
                {
                    spawnHandlerFromEnterElement(((SslImpl) DefaultSSLImpl.this).new Unmarshaller(context), 2, namespaceUri, localName, qname, attributes);
                    return;
                }
                if("sslkeystorepwdpath" == localName && "http://www.fendenor.com/tocf/common/security/xml" == namespaceUri)
                {
                    spawnHandlerFromEnterElement(((SslImpl) DefaultSSLImpl.this).new Unmarshaller(context), 2, namespaceUri, localName, qname, attributes);
                    return;
                }
                if("sslkeystorepath" == localName && "http://www.fendenor.com/tocf/common/security/xml" == namespaceUri)
                {
                    spawnHandlerFromEnterElement(((SslImpl) DefaultSSLImpl.this).new Unmarshaller(context), 2, namespaceUri, localName, qname, attributes);
                    return;
                } else
                {
                    spawnHandlerFromEnterElement(((SslImpl) DefaultSSLImpl.this).new Unmarshaller(context), 2, namespaceUri, localName, qname, attributes);
                    return;
                }

            case 3:
                // Once the end tag has been seen, a new start tag belongs to the parent, so
                // control is handed back.
                revertToParentFromEnterElement(namespaceUri, localName, qname, attributes);
                return;
            }
            super.enterElement(namespaceUri, localName, qname, attributes);
        }

        public void leaveElement(String namespaceUri, String localName, String qname)
            throws SAXException
        {
            switch(state)
            {
            case 1:
                // Same attribute draining as in enterElement: pending attributes are consumed
                // before an end tag is handled. With none left, the SslImpl unmarshaller is
                // spawned to see the end tag, for example for an empty defaultSSL element.
                int wantIndex = context.getAttribute("", "wantClientAuthentication");
                if(wantIndex >= 0)
                {
                    int index = wantIndex;
                    context.consumeAttribute(index);
                    context.getCurrentHandler().leaveElement(namespaceUri, localName, qname);
                    return;
                }
                int needIndex = context.getAttribute("", "needClientAuthentication");
                if(needIndex >= 0)
                {
                    int index = needIndex;
                    context.consumeAttribute(index);
                    context.getCurrentHandler().leaveElement(namespaceUri, localName, qname);
                    return;
                }
                int useSslIndex = context.getAttribute("", "useSSL");
                if(useSslIndex >= 0)
                {
                    int index = useSslIndex;
                    context.consumeAttribute(index);
                    context.getCurrentHandler().leaveElement(namespaceUri, localName, qname);
                    return;
                }
                int sessionIndex = context.getAttribute("", "enableSessionCreation");
                if(sessionIndex >= 0)
                {
                    int index = sessionIndex;
                    context.consumeAttribute(index);
                    context.getCurrentHandler().leaveElement(namespaceUri, localName, qname);
                    return;
                }
                int defaultsIndex = context.getAttribute("", "useDefaultSettings");
                if(defaultsIndex >= 0)
                {
                    int index = defaultsIndex;
                    context.consumeAttribute(index);
                    context.getCurrentHandler().leaveElement(namespaceUri, localName, qname);
                    return;
                } else
                {
                    spawnHandlerFromLeaveElement(((SslImpl) DefaultSSLImpl.this).new Unmarshaller(context), 2, namespaceUri, localName, qname);
                    return;
                }

            case 2:
                // Reached after the SslImpl unmarshaller returns. The matching end tag pops the
                // attributes pushed in state 0 and completes the element.
                if("defaultSSL" == localName && "http://www.fendenor.com/tocf/common/security/xml" == namespaceUri)
                {
                    context.popAttributes();
                    state = 3;
                    return;
                }
                break;

            case 3:
                revertToParentFromLeaveElement(namespaceUri, localName, qname);
                return;
            }
            super.leaveElement(namespaceUri, localName, qname);
        }

        public void enterAttribute(String namespaceUri, String localName, String qname)
            throws SAXException
        {
            switch(state)
            {
            case 1:
                // The five named branches and the fallback all run the same call: every attribute
                // in state 1 goes to a new SslImpl unmarshaller with return state 2.
                if("wantClientAuthentication" == localName && "" == namespaceUri)
                {
                    spawnHandlerFromEnterAttribute(((SslImpl) DefaultSSLImpl.this).new Unmarshaller(context), 2, namespaceUri, localName, qname);
                    return;
                }
                if("needClientAuthentication" == localName && "" == namespaceUri)
                {
                    spawnHandlerFromEnterAttribute(((SslImpl) DefaultSSLImpl.this).new Unmarshaller(context), 2, namespaceUri, localName, qname);
                    return;
                }
                if("useSSL" == localName && "" == namespaceUri)
                {
                    spawnHandlerFromEnterAttribute(((SslImpl) DefaultSSLImpl.this).new Unmarshaller(context), 2, namespaceUri, localName, qname);
                    return;
                }
                if("enableSessionCreation" == localName && "" == namespaceUri)
                {
                    spawnHandlerFromEnterAttribute(((SslImpl) DefaultSSLImpl.this).new Unmarshaller(context), 2, namespaceUri, localName, qname);
                    return;
                }
                if("useDefaultSettings" == localName && "" == namespaceUri)
                {
                    spawnHandlerFromEnterAttribute(((SslImpl) DefaultSSLImpl.this).new Unmarshaller(context), 2, namespaceUri, localName, qname);
                    return;
                } else
                {
                    spawnHandlerFromEnterAttribute(((SslImpl) DefaultSSLImpl.this).new Unmarshaller(context), 2, namespaceUri, localName, qname);
                    return;
                }

            case 3:
                // After the end tag, attribute events belong to the parent handler.
                revertToParentFromEnterAttribute(namespaceUri, localName, qname);
                return;
            }
            super.enterAttribute(namespaceUri, localName, qname);
        }

        public void leaveAttribute(String namespaceUri, String localName, String qname)
            throws SAXException
        {
            switch(state)
            {
            case 1:
                // The same draining step as in leaveElement, applied to an attribute end event.
                int wantIndex = context.getAttribute("", "wantClientAuthentication");
                if(wantIndex >= 0)
                {
                    int index = wantIndex;
                    context.consumeAttribute(index);
                    context.getCurrentHandler().leaveAttribute(namespaceUri, localName, qname);
                    return;
                }
                int needIndex = context.getAttribute("", "needClientAuthentication");
                if(needIndex >= 0)
                {
                    int index = needIndex;
                    context.consumeAttribute(index);
                    context.getCurrentHandler().leaveAttribute(namespaceUri, localName, qname);
                    return;
                }
                int useSslIndex = context.getAttribute("", "useSSL");
                if(useSslIndex >= 0)
                {
                    int index = useSslIndex;
                    context.consumeAttribute(index);
                    context.getCurrentHandler().leaveAttribute(namespaceUri, localName, qname);
                    return;
                }
                int sessionIndex = context.getAttribute("", "enableSessionCreation");
                if(sessionIndex >= 0)
                {
                    int index = sessionIndex;
                    context.consumeAttribute(index);
                    context.getCurrentHandler().leaveAttribute(namespaceUri, localName, qname);
                    return;
                }
                int defaultsIndex = context.getAttribute("", "useDefaultSettings");
                if(defaultsIndex >= 0)
                {
                    int index = defaultsIndex;
                    context.consumeAttribute(index);
                    context.getCurrentHandler().leaveAttribute(namespaceUri, localName, qname);
                    return;
                } else
                {
                    spawnHandlerFromLeaveAttribute(((SslImpl) DefaultSSLImpl.this).new Unmarshaller(context), 2, namespaceUri, localName, qname);
                    return;
                }

            case 3:
                revertToParentFromLeaveAttribute(namespaceUri, localName, qname);
                return;
            }
            super.leaveAttribute(namespaceUri, localName, qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try
            {
                switch(state)
                {
                // Text in states 0 and 2 is dropped without any call or error.
                default:
                    break;

                case 1:
                    // Text inside defaultSSL first drains pending attributes in the same order as
                    // the element handlers; once none remain, it goes to a newly spawned SslImpl
                    // unmarshaller.
                    int wantIndex = context.getAttribute("", "wantClientAuthentication");
                    if(wantIndex >= 0)
                    {
                        int index = wantIndex;
                        context.consumeAttribute(index);
                        context.getCurrentHandler().text(value);
                        return;
                    }
                    int needIndex = context.getAttribute("", "needClientAuthentication");
                    if(needIndex >= 0)
                    {
                        int index = needIndex;
                        context.consumeAttribute(index);
                        context.getCurrentHandler().text(value);
                        return;
                    }
                    int useSslIndex = context.getAttribute("", "useSSL");
                    if(useSslIndex >= 0)
                    {
                        int index = useSslIndex;
                        context.consumeAttribute(index);
                        context.getCurrentHandler().text(value);
                        return;
                    }
                    int sessionIndex = context.getAttribute("", "enableSessionCreation");
                    if(sessionIndex >= 0)
                    {
                        int index = sessionIndex;
                        context.consumeAttribute(index);
                        context.getCurrentHandler().text(value);
                        return;
                    }
                    int defaultsIndex = context.getAttribute("", "useDefaultSettings");
                    if(defaultsIndex >= 0)
                    {
                        int index = defaultsIndex;
                        context.consumeAttribute(index);
                        context.getCurrentHandler().text(value);
                        return;
                    } else
                    {
                        spawnHandlerFromText(((SslImpl) DefaultSSLImpl.this).new Unmarshaller(context), 2, value);
                        return;
                    }

                case 3:
                    // In state 3 the text belongs to the parent; break leaves the switch and the
                    // method returns.
                    revertToParentFromText(value);
                    break;
                }
            }
            catch(RuntimeException runtimeexception)
            {
                // A RuntimeException thrown while text is handled is reported through
                // handleUnexpectedTextException instead of escaping the SAX callback.
                handleUnexpectedTextException(value, runtimeexception);
            }
        }

        /**
         * Lets a caller resume at a given state: the delegated constructor runs first, and then
         * state is overwritten.
         */
        protected Unmarshaller(UnmarshallingContext unmarshallingcontext, int initialState)
        {
            this(unmarshallingcontext);
            state = initialState;
        }

        public Unmarshaller(UnmarshallingContext unmarshallingcontext)
        {
            // Used by createUnmarshaller; the context and the fixed string are passed unchanged to
            // the superclass.
            super(unmarshallingcontext, "----");
        }
    }


}
