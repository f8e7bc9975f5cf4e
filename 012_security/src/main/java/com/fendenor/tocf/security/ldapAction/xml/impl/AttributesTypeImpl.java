/*
 * JAXB binding for a list of repeated child elements in the ldapAction namespace. serializeBody
 * writes one element named _itemName per list entry. The inner Unmarshaller turns the content of
 * each such element into an object of _itemClass and adds it to the same list. Item name, class
 * and text flag are fixed at construction, so a subclass reuses the whole read and write path for
 * another element just by passing other values to the protected constructor. The list is created
 * lazily and is shared by getAttribute, serialization and unmarshalling.
 */
package com.fendenor.tocf.security.ldapAction.xml.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.fendenor.tocf.security.ldapAction.xml.AttributesType;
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
 * The repeated &lt;attribute&gt; elements (AttributeTypeImpl) of objectClass, attributes and returnAttributes;
 * ListLdapInfoImpl reads its &lt;ldapInfo&gt; elements the same way.
 */
public class AttributesTypeImpl implements AttributesType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Backing list; stays null until first accessed, and serializeBody treats null as empty
     * instead of creating it.
     */
    protected ListImpl _Attribute;
    public final static Class version = (JAXBVersion.class);
    /**
     * Static, so one parsed fragment serves every instance; it is built on the first
     * createRawValidator call.
     */
    private static Grammar schemaFragment;
    // the repeated element, the class of its content, and whether that content is text
    private final String _itemName;
    private final Class _itemClass;
    private final boolean _itemText;

    /**
     * Default binding: <attribute> elements read as AttributeTypeImpl, with true as the text flag
     * handed to pushAttributes when an item element opens.
     */
    public AttributesTypeImpl() {
        this("attribute", AttributeTypeImpl.class, true);
    }

    /**
     * itemName is later compared with the SAX local name by reference (==), so it must be the same
     * String object the parser delivers, such as an interned literal.
     */
    protected AttributesTypeImpl(String itemName, Class itemClass, boolean itemText) {
        _itemName = itemName;
        _itemClass = itemClass;
        _itemText = itemText;
    }

    /**
     * Lazily creates the list so every path that adds or reads items works on the same instance.
     */
    protected ListImpl _getAttribute() {
        if (_Attribute == null) {
            _Attribute = new ListImpl(new java.util.ArrayList());
        }
        return _Attribute;
    }

    public java.util.List getAttribute() {
        return _getAttribute();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new AttributesTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Each pass writes one item element: the same entry is passed for URIs, attributes and
        // body through throwaway index copies, so only the childAsBody call advances idx1.
        int idx1 = 0;
        // Size is taken once; entries added while serializing are not written.
        final int len1 = ((_Attribute == null)? 0 :_Attribute.size());
        while (idx1 != len1) {
            context.startElement("http://www.fendenor.com/ldapAction", _itemName);
            int idx_0 = idx1;
            context.childAsURIs(((JAXBObject) _Attribute.get(idx_0 ++)), "Attribute");
            context.endNamespaceDecls();
            int idx_1 = idx1;
            context.childAsAttributes(((JAXBObject) _Attribute.get(idx_1 ++)), "Attribute");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Attribute.get(idx1 ++)), "Attribute");
            context.endElement();
        }
    }

    /**
     * Empty: the list adds no attributes or namespace URIs to its enclosing element, and all its
     * output happens inside serializeBody.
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
        return (AttributesType.class);
    }

    /**
     * Each call returns a new validator over the shared static fragment.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * 0 and 3: an item element starts (3: or the list ends), 1: its content goes to a child
     * object, 2: it ends.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Same as the public constructor but begins at startState instead of the initial state.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The enclosing instance, whose list this handler fills.
         */
        public Object owner() {
            return AttributesTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                case  3 :
                    // States 0 and 3 both accept an item element, matched by reference on local
                    // name and namespace; a match pushes the attributes and moves to state 1.
                    if ((_itemName == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                        context.pushAttributes(__atts, _itemText);
                        state = 1;
                        return ;
                    }
                    // In state 3 any other element ends the list and is handed to the parent
                    // handler; in state 0 it falls through to the superclass.
                    if (state == 3) {
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
                case  1 :
                    // In state 1 the first event of the item's content spawns an _itemClass child
                    // handler; its result is appended to the list, and 2 is the state this handler
                    // resumes in once the child finishes.
                    _getAttribute().add(spawnChildFromEnterElement((_itemClass), 2, ___uri, ___local, ___qname, __atts));
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    // An end tag in state 1 means an empty item, which still gets a child object
                    // from the leave event, so it too yields one list entry.
                    _getAttribute().add(spawnChildFromLeaveElement((_itemClass), 2, ___uri, ___local, ___qname));
                    return ;
                case  2 :
                    // End of the item: pop what enterElement pushed and wait in state 3 for
                    // another item or the end of the list.
                    if ((_itemName == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    // An end tag in state 3 belongs to the enclosing element, so the parent
                    // handler takes over.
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
                    // An attribute event inside an item is also item content and spawns the child
                    // the same way.
                    _getAttribute().add(spawnChildFromEnterAttribute((_itemClass), 2, ___uri, ___local, ___qname));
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
                    _getAttribute().add(spawnChildFromLeaveAttribute((_itemClass), 2, ___uri, ___local, ___qname));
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
                // Text in state 1 is item content and in state 3 belongs to the parent; in states
                // 0 and 2 it matches no case, and since there is no super call it is ignored.
                switch (state) {
                    case  1 :
                        _getAttribute().add(spawnChildFromText((_itemClass), 2, value));
                        return ;
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                // A RuntimeException raised while handling the text goes to
                // handleUnexpectedTextException instead of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
