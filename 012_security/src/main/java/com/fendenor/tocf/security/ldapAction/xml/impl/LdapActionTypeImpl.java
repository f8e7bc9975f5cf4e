package com.fendenor.tocf.security.ldapAction.xml.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.fendenor.tocf.security.ldapAction.xml.BindType;
import com.fendenor.tocf.security.ldapAction.xml.CreateType;
import com.fendenor.tocf.security.ldapAction.xml.DeleteType;
import com.fendenor.tocf.security.ldapAction.xml.IdentityType;
import com.fendenor.tocf.security.ldapAction.xml.LdapActionType;
import com.fendenor.tocf.security.ldapAction.xml.ListLdapInfo;
import com.fendenor.tocf.security.ldapAction.xml.SearchType;
import com.fendenor.tocf.security.ldapAction.xml.UpdateType;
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
 * Acts as a plain bean for application code and as a JAXB runtime object at the same time, so that
 * one instance can be filled by the unmarshaller, read through getters, and written back out.
 */
public class LdapActionTypeImpl implements LdapActionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {


    /**
     * Each of the five operation fields (create, search, bind, update, delete) stays null unless
     * it is set or parsed. Serialization writes an operation element only when exactly one of them
     * is non-null.
     */
    protected CreateType _Create;
    /**
     * Filled from the listLdapInfo element during unmarshalling. It is always written last by
     * serializeBody, whether or not it is null.
     */
    protected ListLdapInfo _ListLdapInfo;
    /**
     * Filled from the identity element, which must come first when parsing. It is always written
     * first when serializing.
     */
    protected IdentityType _Identity;
    protected SearchType _Search;
    protected BindType _Bind;
    protected UpdateType _Update;
    protected DeleteType _Delete;
    /**
     * Links this class to the package's JAXBVersion class through a class reference.
     */
    public final static java.lang.Class version = (com.fendenor.tocf.security.ldapAction.xml.impl.JAXBVersion.class);
    /**
     * Shared by every instance. It is built on the first createRawValidator call and reused after
     * that.
     */
    private static Grammar schemaFragment;

    /**
     * Kept as a static method so that getPrimaryInterface returns the generated interface rather
     * than this implementation class.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return LdapActionType.class;
    }

    public CreateType getCreate() {
        return _Create;
    }

    /**
     * Setters do not clear the other operation fields. For example, calling setCreate and then
     * setSearch leaves both set. serializeBody then writes neither element, because each branch
     * requires all the other operations to be null.
     */
    public void setCreate(CreateType value) {
        _Create = value;
    }

    public ListLdapInfo getListLdapInfo() {
        return _ListLdapInfo;
    }

    public void setListLdapInfo(ListLdapInfo value) {
        _ListLdapInfo = value;
    }

    public IdentityType getIdentity() {
        return _Identity;
    }

    public void setIdentity(IdentityType value) {
        _Identity = value;
    }

    public SearchType getSearch() {
        return _Search;
    }

    public void setSearch(SearchType value) {
        _Search = value;
    }

    public BindType getBind() {
        return _Bind;
    }

    public void setBind(BindType value) {
        _Bind = value;
    }

    public UpdateType getUpdate() {
        return _Update;
    }

    public void setUpdate(UpdateType value) {
        _Update = value;
    }

    public DeleteType getDelete() {
        return _Delete;
    }

    public void setDelete(DeleteType value) {
        _Delete = value;
    }

    /**
     * Each call returns a new state machine that writes into this instance's fields. It starts in
     * state 0, where it expects the identity element.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return ((UnmarshallingEventHandler) new LdapActionTypeImpl.Unmarshaller(context));
    }

    /**
     * Each child element is written in the same seven steps: start the element, let the child add
     * its namespace URIs, close the namespace declarations, let it add attributes, close the
     * attributes, write its body, and end the element. The order matters because the serializer
     * needs all namespace declarations before the attributes, and all attributes before the
     * content.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The identity wrapper is written unconditionally, and its content comes from _Identity.
        context.startElement("http://www.fendenor.com/ldapAction", "identity");
        context.childAsURIs(((JAXBObject) _Identity), "Identity");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _Identity), "Identity");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _Identity), "Identity");
        context.endElement();
        // This chain writes at most one operation element, checking Create, Search, Bind, Update
        // and Delete in turn. Each test requires its own field to be non-null and the other four
        // to be null. If no operation is set, or two or more are set (say _Create and _Delete), no
        // branch matches, and the output goes straight from identity to listLdapInfo.
        if (_Create!= null  && ((_Search == null) && ((_Delete == null) && ((_Bind == null) && (_Update == null)))) ) {
            context.startElement("http://www.fendenor.com/ldapAction", "Create");
            context.childAsURIs(((JAXBObject) _Create), "Create");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Create), "Create");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Create), "Create");
            context.endElement();
        } else {
            if ((_Create == null)  && (((_Search != null) && ((_Delete == null) && ((_Bind == null) && (_Update == null)))) )) {
                context.startElement("http://www.fendenor.com/ldapAction", "Search");
                context.childAsURIs(((JAXBObject) _Search), "Search");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _Search), "Search");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Search), "Search");
                context.endElement();
            } else {
                if ((_Create == null)  && ((_Search == null) &&((_Delete == null)  && (((_Bind != null)  && (_Update == null))  )))) {
                    context.startElement("http://www.fendenor.com/ldapAction", "Bind");
                    context.childAsURIs(((JAXBObject) _Bind), "Bind");
                    context.endNamespaceDecls();
                    context.childAsAttributes(((JAXBObject) _Bind), "Bind");
                    context.endAttributes();
                    context.childAsBody(((JAXBObject) _Bind), "Bind");
                    context.endElement();
                } else {
                    if (_Create == null  && (_Search == null && (( _Delete == null) && ((_Bind == null) &&(_Update != null)) ))) {
                        context.startElement("http://www.fendenor.com/ldapAction", "Update");
                        context.childAsURIs(((JAXBObject) _Update), "Update");
                        context.endNamespaceDecls();
                        context.childAsAttributes(((JAXBObject) _Update), "Update");
                        context.endAttributes();
                        context.childAsBody(((JAXBObject) _Update), "Update");
                        context.endElement();
                    } else {
                        // This is the last alternative, so a mix of set operations falls through
                        // here with nothing written.
                        if (_Create == null && (_Search == null && ((_Delete != null) && ((_Bind == null) && (_Update == null))))) {
                            context.startElement("http://www.fendenor.com/ldapAction", "Delete");
                            context.childAsURIs(((JAXBObject) _Delete), "Delete");
                            context.endNamespaceDecls();
                            context.childAsAttributes(((JAXBObject) _Delete), "Delete");
                            context.endAttributes();
                            context.childAsBody(((JAXBObject) _Delete), "Delete");
                            context.endElement();
                        }
                    }
                }
            }
        }    
        // Written after whatever operation branch ran, or after none, so the listLdapInfo wrapper
        // always closes the body.
        context.startElement("http://www.fendenor.com/ldapAction", "listLdapInfo");
        context.childAsURIs(((JAXBObject) _ListLdapInfo), "ListLdapInfo");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _ListLdapInfo), "ListLdapInfo");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _ListLdapInfo), "ListLdapInfo");
        context.endElement();
    }

    /**
     * The element has no attributes of its own. Attributes of the nested parts are emitted in
     * serializeBody through childAsAttributes.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Nothing is declared at this level. Namespace URIs of the nested parts are gathered per child
     * through childAsURIs in serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Builds the grammar on first use only, and each call returns a new REDocumentDeclaration over
     * that shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    public Class getPrimaryInterface() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Drives parsing with the inherited int field state. The states work like this: 0 expects
     * identity (1), the identity child returns to 2, and the end of identity moves to 3. State 3
     * picks Create (4 to 5), Search (10 to 11), Delete (12 to 13), Bind (14 to 15) or Update (16
     * to 17). Each of these returns to 6 on its end tag. State 6 expects listLdapInfo (7), its
     * child returns to 8, the end tag moves to 9, and state 9 hands every further event back to
     * the parent handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "------------------");
        }

        /**
         * Lets a caller start the machine at a given state instead of 0. It still runs the normal
         * constructor first, so the context and base setup are the same.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Children spawned by this handler report to the enclosing LdapActionTypeImpl, which owns
         * the fields being filled.
         */
        public Object owner() {
            return LdapActionTypeImpl.this;
        }

        /**
         * Names are compared with ==, so a match needs the parser to deliver the same String
         * instances as these literals. Events that no state accepts fall through to the base class
         * at the end.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int ___state = state;
            if (___state == 0) {
                if (("identity" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    // Attributes are pushed when the wrapper starts and popped in leaveElement
                    // when it ends, so every start and end pair must go through these two methods
                    // in matching states.
                    context.pushAttributes(__atts, false);
                    state = 1;
                    return ;
                }
            }
            if (___state == 1) {
                // The identity content is recognised by its first child, adminId. That event is
                // forwarded to a new IdentityTypeImpl, and parsing resumes in state 2 once that
                // child reverts.
                if (("adminId" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    _Identity = ((IdentityTypeImpl) spawnChildFromEnterElement((com.fendenor.tocf.security.ldapAction.xml.impl.IdentityTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                    return ;
                }
            }
            // State 3 is the operation choice. Whichever wrapper arrives fixes the branch, so a
            // second operation element after the first one ends up in state 6, where only
            // listLdapInfo is accepted.
            if (___state == 3) {
                if (("Create" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    context.pushAttributes(__atts, false);
                    state = 4;
                    return ;
                }
                if (("Search" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    context.pushAttributes(__atts, false);
                    state = 10;
                    return ;
                }
                if (("Bind" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    context.pushAttributes(__atts, false);
                    state = 14;
                    return ;
                }
                if (("Update" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    context.pushAttributes(__atts, false);
                    state = 16;
                    return ;
                }
                if (("Delete" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    context.pushAttributes(__atts, false);
                    state = 12;
                    return ;
                }
            }
            // Every element seen here goes to a CreateTypeImpl child: the three named checks and
            // the final fallback make the same call. The named checks only spell out the expected
            // first children.
            if (___state == 4) {
                if (("objectClass" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    _Create = ((CreateTypeImpl) spawnChildFromEnterElement((com.fendenor.tocf.security.ldapAction.xml.impl.CreateTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                    return ;
                }
                if (("rdn" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    _Create = ((CreateTypeImpl) spawnChildFromEnterElement((com.fendenor.tocf.security.ldapAction.xml.impl.CreateTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                    return ;
                }
                if (("attributes" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    _Create = ((CreateTypeImpl) spawnChildFromEnterElement((com.fendenor.tocf.security.ldapAction.xml.impl.CreateTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                    return ;
                }
                _Create = ((CreateTypeImpl) spawnChildFromEnterElement((com.fendenor.tocf.security.ldapAction.xml.impl.CreateTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                return ;
            }
            // State 6 is reached after the end tag of any of the five operations, so every branch
            // comes back to this point before listLdapInfo.
            if (___state == 6) {
                if (("listLdapInfo" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    context.pushAttributes(__atts, false);
                    state = 7;
                    return ;
                }
            }
            if (___state == 7) {
                // Only an ldapInfo start tag opens the list content. Any other element in state 7
                // goes to the base class.
                if (("ldapInfo" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    _ListLdapInfo = ((ListLdapInfoImpl) spawnChildFromEnterElement((com.fendenor.tocf.security.ldapAction.xml.impl.ListLdapInfoImpl.class), 8, ___uri, ___local, ___qname, __atts));
                    return ;
                }
            }
            // The whole element has been read, so control and the event go back to the parent
            // handler.
            if (___state == 9) {
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
            // Like Create, any element in state 10 starts a SearchTypeImpl child, whether or not
            // it is one of the listed names.
            if (___state == 10) {
                if (("objectClass" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    _Search = ((SearchTypeImpl) spawnChildFromEnterElement((com.fendenor.tocf.security.ldapAction.xml.impl.SearchTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                    return ;
                }
                if (("rdn" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    _Search = ((SearchTypeImpl) spawnChildFromEnterElement((com.fendenor.tocf.security.ldapAction.xml.impl.SearchTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                    return ;
                }
                if (("searchFilter" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    _Search = ((SearchTypeImpl) spawnChildFromEnterElement((com.fendenor.tocf.security.ldapAction.xml.impl.SearchTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                    return ;
                }
                if (("returnAttributes" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    _Search = ((SearchTypeImpl) spawnChildFromEnterElement((com.fendenor.tocf.security.ldapAction.xml.impl.SearchTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                    return ;
                }
                _Search = ((SearchTypeImpl) spawnChildFromEnterElement((com.fendenor.tocf.security.ldapAction.xml.impl.SearchTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                return ;
            }
            // Delete accepts any first element and spawns a DeleteTypeImpl that continues in state
            // 13.
            if (___state == 12) {
                if (("objectClass" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    _Delete = ((DeleteTypeImpl) spawnChildFromEnterElement((com.fendenor.tocf.security.ldapAction.xml.impl.DeleteTypeImpl.class), 13, ___uri, ___local, ___qname, __atts));
                    return ;
                }
                if (("rdn" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    _Delete = ((DeleteTypeImpl) spawnChildFromEnterElement((com.fendenor.tocf.security.ldapAction.xml.impl.DeleteTypeImpl.class), 13, ___uri, ___local, ___qname, __atts));
                    return ;
                }
                _Delete = ((DeleteTypeImpl) spawnChildFromEnterElement((com.fendenor.tocf.security.ldapAction.xml.impl.DeleteTypeImpl.class), 13, ___uri, ___local, ___qname, __atts));
                return ;
            }
            // Unlike the other operations, Bind spawns its child only when the first element is
            // dn. Bind has no fallback in the leave, attribute or text handlers either, so an
            // empty Bind or any other first element goes to the base class.
            if (___state == 14) {
                if (("dn" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    _Bind = ((BindTypeImpl) spawnChildFromEnterElement((com.fendenor.tocf.security.ldapAction.xml.impl.BindTypeImpl.class), 15, ___uri, ___local, ___qname, __atts));
                    return ;
                }
            }
            // Update follows the same any-element rule as Create and continues in state 17.
            if (___state == 16) {
                if (("objectClass" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    _Update = ((UpdateTypeImpl) spawnChildFromEnterElement((com.fendenor.tocf.security.ldapAction.xml.impl.UpdateTypeImpl.class), 17, ___uri, ___local, ___qname, __atts));
                    return ;
                }
                if (("rdn" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    _Update = ((UpdateTypeImpl) spawnChildFromEnterElement((com.fendenor.tocf.security.ldapAction.xml.impl.UpdateTypeImpl.class), 17, ___uri, ___local, ___qname, __atts));
                    return ;
                }
                if (("attributes" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    _Update = ((UpdateTypeImpl) spawnChildFromEnterElement((com.fendenor.tocf.security.ldapAction.xml.impl.UpdateTypeImpl.class), 17, ___uri, ___local, ___qname, __atts));
                    return ;
                }
                _Update = ((UpdateTypeImpl) spawnChildFromEnterElement((com.fendenor.tocf.security.ldapAction.xml.impl.UpdateTypeImpl.class), 17, ___uri, ___local, ___qname, __atts));
                return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int ___state = state;
            // The identity child has reverted to state 2, so the closing identity tag now pops the
            // attributes pushed in state 0.
            if (___state == 2) {
                if (("identity" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    context.popAttributes();
                    state = 3;
                    return ;
                }
            }
            // An end tag in state 4 means Create had no element children. A CreateTypeImpl is
            // still spawned so that it can handle the empty content and the closing tag.
            if (___state == 4) {
                _Create = ((CreateTypeImpl) spawnChildFromLeaveElement((com.fendenor.tocf.security.ldapAction.xml.impl.CreateTypeImpl.class), 5, ___uri, ___local, ___qname));
                return ;
            }
            if (___state == 5) {
                if (("Create" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    context.popAttributes();
                    state = 6;
                    return ;
                }
            }
            if (___state == 8) {
                if (("listLdapInfo" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    context.popAttributes();
                    state = 9;
                    return ;
                }
            }
            // After listLdapInfo is closed, the parent's end tag is passed up rather than handled
            // here.
            if (___state == 9) {
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return ;
            }
            // An empty Search also gets a SearchTypeImpl, so _Search is non-null even without
            // content.
            if (___state == 10) {
                _Search = ((SearchTypeImpl) spawnChildFromLeaveElement((com.fendenor.tocf.security.ldapAction.xml.impl.SearchTypeImpl.class), 11, ___uri, ___local, ___qname));
                return ;
            }
            // Closing Search leads to the shared state 6, just as closing Create does.
            if (___state == 11) {
                if (("Search" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    context.popAttributes();
                    state = 6;
                    return ;
                }
            }
            // An empty Delete still produces a DeleteTypeImpl that continues in state 13.
            if (___state == 12) {
                _Delete = ((DeleteTypeImpl) spawnChildFromLeaveElement((com.fendenor.tocf.security.ldapAction.xml.impl.DeleteTypeImpl.class), 13, ___uri, ___local, ___qname));
                return ;
            }
            if (___state == 13) {
                if (("Delete" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    context.popAttributes();
                    state = 6;
                    return ;
                }
            }
            // There is no state 14 case in this method, so Bind's end tag is handled only after
            // its dn child has brought the machine to 15.
            if (___state == 15) {
                if (("Bind" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    context.popAttributes();
                    state = 6;
                    return ;
                }
            }
            // An empty Update still produces an UpdateTypeImpl that continues in state 17.
            if (___state == 16) {
                _Update = ((UpdateTypeImpl) spawnChildFromLeaveElement((com.fendenor.tocf.security.ldapAction.xml.impl.UpdateTypeImpl.class), 17, ___uri, ___local, ___qname));
                return ;
            }
            if (___state == 17) {
                if (("Update" == ___local)&&("http://www.fendenor.com/ldapAction" == ___uri)) {
                    context.popAttributes();
                    state = 6;
                    return ;
                }
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * An attribute that arrives while an operation's content has not yet started creates that
         * operation's child. This covers the four operations that accept any content. Bind is
         * absent, so an attribute event in state 14 goes to the base class.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int ___state = state;
            if (___state == 4) {
                _Create = ((CreateTypeImpl) spawnChildFromEnterAttribute((com.fendenor.tocf.security.ldapAction.xml.impl.CreateTypeImpl.class), 5, ___uri, ___local, ___qname));
                return ;
            }
            if (___state == 9) {
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return ;
            }
            if (___state == 10) {
                _Search = ((SearchTypeImpl) spawnChildFromEnterAttribute((com.fendenor.tocf.security.ldapAction.xml.impl.SearchTypeImpl.class), 11, ___uri, ___local, ___qname));
                return ;
            }
            if (___state == 12) {
                _Delete = ((DeleteTypeImpl) spawnChildFromEnterAttribute((com.fendenor.tocf.security.ldapAction.xml.impl.DeleteTypeImpl.class), 13, ___uri, ___local, ___qname));
                return ;
            }
            if (___state == 16) {
                _Update = ((UpdateTypeImpl) spawnChildFromEnterAttribute((com.fendenor.tocf.security.ldapAction.xml.impl.UpdateTypeImpl.class), 17, ___uri, ___local, ___qname));
                return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * This mirrors enterAttribute state for state, so attribute start and end events lead to
         * the same child types and return states.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int ___state = state;
            if (___state == 4) {
                _Create = ((CreateTypeImpl) spawnChildFromLeaveAttribute((com.fendenor.tocf.security.ldapAction.xml.impl.CreateTypeImpl.class), 5, ___uri, ___local, ___qname));
                return ;
            }
            if (___state == 9) {
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return ;
            }
            if (___state == 10) {
                _Search = ((SearchTypeImpl) spawnChildFromLeaveAttribute((com.fendenor.tocf.security.ldapAction.xml.impl.SearchTypeImpl.class), 11, ___uri, ___local, ___qname));
                return ;
            }
            if (___state == 12) {
                _Delete = ((DeleteTypeImpl) spawnChildFromLeaveAttribute((com.fendenor.tocf.security.ldapAction.xml.impl.DeleteTypeImpl.class), 13, ___uri, ___local, ___qname));
                return ;
            }
            if (___state == 16) {
                _Update = ((UpdateTypeImpl) spawnChildFromLeaveAttribute((com.fendenor.tocf.security.ldapAction.xml.impl.UpdateTypeImpl.class), 17, ___uri, ___local, ___qname));
                return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in states 4, 10, 12 and 16 creates the matching operation child, and text in state
         * 9 goes to the parent. In all other states the text is ignored without an error, because
         * the method returns without calling the base class.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int ___state = state;
                if (___state == 4) {
                    _Create = ((CreateTypeImpl) spawnChildFromText((com.fendenor.tocf.security.ldapAction.xml.impl.CreateTypeImpl.class), 5, value));
                    return ;
                }
                if (___state == 9) {
                    revertToParentFromText(value);
                    return ;
                }
                if (___state == 10) {
                    _Search = ((SearchTypeImpl) spawnChildFromText((com.fendenor.tocf.security.ldapAction.xml.impl.SearchTypeImpl.class), 11, value));
                    return ;
                }
                if (___state == 12) {
                    _Delete = ((DeleteTypeImpl) spawnChildFromText((com.fendenor.tocf.security.ldapAction.xml.impl.DeleteTypeImpl.class), 13, value));
                    return ;
                }
                if (___state == 16) {
                    _Update = ((UpdateTypeImpl) spawnChildFromText((com.fendenor.tocf.security.ldapAction.xml.impl.UpdateTypeImpl.class), 17, value));
                    return ;
                }
            } catch (RuntimeException e) {
                // A RuntimeException raised while creating a child from text, for example from a
                // value the child cannot convert, is passed here together with the offending text
                // instead of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
