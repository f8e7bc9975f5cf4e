/*
 * Binds the sslParam element of the security XML namespace to an object: it reuses everything
 * inherited from SslImpl for the element's attributes and child elements and adds only handling of
 * the xsi:nil flag. serializeBody writes the start tag, then either a nil marker or the inherited
 * namespace declarations, attributes and body, then the end tag. The inner Unmarshaller is a state
 * machine fed by SAX-style events from an unmarshalling context. It reads xsi:nil itself and hands
 * every other attribute and child to the SslImpl handler, resuming afterwards in the state that
 * expects the closing tag. _Nil is the only state added here and is used in both directions.
 */
package com.fendenor.tocf.common.security.xml.impl;

/**
 * Extends SslImpl so the SSL settings fields and their reading and writing are inherited; this
 * class only wraps them in the sslParam element and the xsi:nil option.
 */
public class SslParamImpl extends com.fendenor.tocf.common.security.xml.impl.SslImpl implements com.fendenor.tocf.common.security.xml.SslParam, com.sun.xml.bind.RIElement, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{
    /**
     * Set from an xsi:nil attribute while unmarshalling or by setNil; when true, serializeBody
     * writes an empty element carrying xsi:nil and skips every inherited attribute and child.
     */
    protected boolean _Nil;
    public final static java.lang.Class version = (com.fendenor.tocf.common.security.xml.impl.JAXBVersion.class);

    /**
     * Validation grammar shared by all instances, built lazily by createRawValidator and kept for
     * later calls.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Returns the same interface as getPrimaryInterface, but as a static method usable without an
     * instance.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.fendenor.tocf.common.security.xml.SslParam.class);
    }

    /**
     * The namespace and local name below together name the element this object stands for;
     * serializeBody and the Unmarshaller test the same two strings.
     */
    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "http://www.fendenor.com/tocf/common/security/xml";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "sslParam";
    }

    public boolean isNil() {
        return _Nil;
    }

    /**
     * Setting true makes the next serializeBody write a nil element; the inherited SSL values stay
     * in the object but are not written.
     */
    public void setNil(boolean value) {
        _Nil = value;
    }

    /**
     * Each call makes a fresh handler bound to this instance, so unmarshalled values are written
     * into this object.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new com.fendenor.tocf.common.security.xml.impl.SslParamImpl.Unmarshaller(context);
    }

    /**
     * Order matters: all namespace declarations must come before endNamespaceDecls, and all
     * attributes before endAttributes, because the serializer builds the start tag in these
     * phases. Example: with _Nil true the output is an sslParam element with xsi:nil set to true
     * and no content; with _Nil false the inherited SslImpl parts are written instead.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer target)
        throws org.xml.sax.SAXException
    {
        target.startElement("http://www.fendenor.com/tocf/common/security/xml", "sslParam");
        if (_Nil) {
            // Declares the XML Schema instance namespace so the xsi prefix used for nil is bound;
            // the inherited namespace declarations are skipped because no inherited attribute or
            // content will follow.
            target.getNamespaceContext().declareNamespace("http://www.w3.org/2001/XMLSchema-instance", null, true);
        } else {
            super.serializeURIs(target);
        }
        target.endNamespaceDecls();
        if (_Nil) {
            target.startAttribute("http://www.w3.org/2001/XMLSchema-instance", "nil");
            try {
                // printBoolean of a true flag gives "true"; a failure is passed to the runtime's
                // print conversion handler together with this object and the target.
                target.text(javax.xml.bind.DatatypeConverter.printBoolean(_Nil), "Nil");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, target);
            }
            target.endAttribute();
        } else {
            super.serializeAttributes(target);
        }
        target.endAttributes();
        // Child content is written only when not nil, which keeps a nil element empty.
        if (!_Nil) {
            super.serializeBody(target);
        }
        target.endElement();
    }

    /**
     * Left empty because serializeBody already writes this element's attributes and namespace URIs
     * inside its own start tag; a caller invoking these hooks on this object adds nothing.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer target)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer target)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.fendenor.tocf.common.security.xml.SslParam.class);
    }

    /**
     * The grammar is deserialized only on a call that finds the static field null; every call
     * still returns a new declaration wrapping the shared grammar.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * State numbers used below: 0 waits for the sslParam start tag, 1 has read it with its
     * attributes pushed, 2 is inside an xsi:nil attribute, 3 has read the nil text, 4 waits for
     * the sslParam end tag, and 5 means the element is finished and events go back to the parent
     * handler.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "------");
        }

        /**
         * Lets a caller start this handler in a given state instead of state 0.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The object being filled is the enclosing SslParamImpl instance.
         */
        public java.lang.Object owner() {
            return com.fendenor.tocf.common.security.xml.impl.SslParamImpl.this;
        }

        /**
         * The do-while with a labelled continue lets a branch change state and re-run the switch
         * for the same event; a plain break leaves the loop and passes the event to the base
         * class, which deals with events the current state does not expect. Name checks use ==, so
         * they match only when the context supplies names as the same interned String objects as
         * these literals.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            NEXT_STATE:
            do {
                switch (state) {
                    case  0 :
                        if ("sslParam" == ___local && "http://www.fendenor.com/tocf/common/security/xml" == ___uri) {
                            // Pushing the attributes keeps them queryable through getAttribute in
                            // state 1 until popAttributes at the end tag.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                    case  1 :
                        // xsi:nil is checked first: if present, its text is parsed into _Nil, the
                        // state jumps to 4 and the same start event is retried, where no case
                        // matches and it goes to the base class.
                        if ((attIdx = context.getAttribute("http://www.w3.org/2001/XMLSchema-instance", "nil"))>= 0) {
                            eatText(context.eatAttribute(attIdx));
                            state = 4;
                            continue NEXT_STATE;
                        }
                        // Each inherited attribute still pending is consumed through the context
                        // first, then the event is re-sent to whatever handler the context reports
                        // as current, because consuming may have switched handlers. The same five
                        // attribute names are scanned in leaveElement, leaveAttribute and
                        // handleText.
                        if ((attIdx = context.getAttribute("", "wantClientAuthentication"))>= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if ((attIdx = context.getAttribute("", "needClientAuthentication"))>= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if ((attIdx = context.getAttribute("", "useSSL"))>= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if ((attIdx = context.getAttribute("", "enableSessionCreation"))>= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if ((attIdx = context.getAttribute("", "useDefaultSettings"))>= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        // Each SSL child element is handed to a new SslImpl handler created on
                        // this same object through the cast, so the inherited fields are filled;
                        // the 4 is the state to resume in when that handler returns.
                        if ("sslciphersuite" == ___local && "http://www.fendenor.com/tocf/common/security/xml" == ___uri) {
                            spawnHandlerFromEnterElement((((com.fendenor.tocf.common.security.xml.impl.SslImpl) com.fendenor.tocf.common.security.xml.impl.SslParamImpl.this).new Unmarshaller(context)), 4, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if ("sslprotocol" == ___local && "http://www.fendenor.com/tocf/common/security/xml" == ___uri) {
                            spawnHandlerFromEnterElement((((com.fendenor.tocf.common.security.xml.impl.SslImpl) com.fendenor.tocf.common.security.xml.impl.SslParamImpl.this).new Unmarshaller(context)), 4, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if ("sslkeystoretype" == ___local && "http://www.fendenor.com/tocf/common/security/xml" == ___uri) {
                            spawnHandlerFromEnterElement((((com.fendenor.tocf.common.security.xml.impl.SslImpl) com.fendenor.tocf.common.security.xml.impl.SslParamImpl.this).new Unmarshaller(context)), 4, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if ("sslalgorithm" == ___local && "http://www.fendenor.com/tocf/common/security/xml" == ___uri) {
                            spawnHandlerFromEnterElement((((com.fendenor.tocf.common.security.xml.impl.SslImpl) com.fendenor.tocf.common.security.xml.impl.SslParamImpl.this).new Unmarshaller(context)), 4, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if ("sslkeystorepwdpath" == ___local && "http://www.fendenor.com/tocf/common/security/xml" == ___uri) {
                            spawnHandlerFromEnterElement((((com.fendenor.tocf.common.security.xml.impl.SslImpl) com.fendenor.tocf.common.security.xml.impl.SslParamImpl.this).new Unmarshaller(context)), 4, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if ("sslkeystorepath" == ___local && "http://www.fendenor.com/tocf/common/security/xml" == ___uri) {
                            spawnHandlerFromEnterElement((((com.fendenor.tocf.common.security.xml.impl.SslImpl) com.fendenor.tocf.common.security.xml.impl.SslParamImpl.this).new Unmarshaller(context)), 4, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        // Any other element is not rejected here; it goes to the same SslImpl
                        // handler, which decides what to do with it.
                        spawnHandlerFromEnterElement((((com.fendenor.tocf.common.security.xml.impl.SslImpl) com.fendenor.tocf.common.security.xml.impl.SslParamImpl.this).new Unmarshaller(context)), 4, ___uri, ___local, ___qname, __atts);
                        return ;
                    case  5 :
                        // In state 5 this element is complete, so the event belongs to the
                        // enclosing element and is given back to the parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                break;
            } while (true);
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Collapses whitespace and parses the result as an XML Schema boolean into _Nil; for
         * example "  true " collapses to "true" and sets _Nil to true. Conversion errors go to
         * handleParseConversionException instead of propagating from here.
         */
        private void eatText(java.lang.String value) throws org.xml.sax.SAXException {
            try {
                _Nil = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value = com.sun.xml.bind.WhiteSpaceProcessor.collapse(value)));
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same pending-attribute scan as enterElement for state 1; an end tag reached in state 1
         * means there were no child elements, so the SslImpl handler is still spawned to finish
         * the inherited part before returning to state 4.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            NEXT_STATE:
            do {
                switch (state) {
                    case  1 :
                        if ((attIdx = context.getAttribute("http://www.w3.org/2001/XMLSchema-instance", "nil"))>= 0) {
                            eatText(context.eatAttribute(attIdx));
                            state = 4;
                            continue NEXT_STATE;
                        }
                        if ((attIdx = context.getAttribute("", "wantClientAuthentication"))>= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        if ((attIdx = context.getAttribute("", "needClientAuthentication"))>= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        if ((attIdx = context.getAttribute("", "useSSL"))>= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        if ((attIdx = context.getAttribute("", "enableSessionCreation"))>= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        if ((attIdx = context.getAttribute("", "useDefaultSettings"))>= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        spawnHandlerFromLeaveElement((((com.fendenor.tocf.common.security.xml.impl.SslImpl) com.fendenor.tocf.common.security.xml.impl.SslParamImpl.this).new Unmarshaller(context)), 4, ___uri, ___local, ___qname);
                        return ;
                    case  5 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  4 :
                        // Only the matching sslParam end tag in state 4 closes the element: the
                        // attributes pushed at the start are popped, balancing pushAttributes, and
                        // state 5 sends later events to the parent.
                        if ("sslParam" == ___local && "http://www.fendenor.com/tocf/common/security/xml" == ___uri) {
                            context.popAttributes();
                            state = 5;
                            return ;
                        }
                        break;
                }
                break;
            } while (true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Attributes delivered as events arrive here: xsi:nil moves to state 2 to read its text,
         * and any other attribute, named or not, is passed to a new SslImpl handler that returns
         * to state 4.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  5 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  1 :
                    if ("nil" == ___local && "http://www.w3.org/2001/XMLSchema-instance" == ___uri) {
                        state = 2;
                        return ;
                    }
                    if ("wantClientAuthentication" == ___local && "" == ___uri) {
                        spawnHandlerFromEnterAttribute((((com.fendenor.tocf.common.security.xml.impl.SslImpl) com.fendenor.tocf.common.security.xml.impl.SslParamImpl.this).new Unmarshaller(context)), 4, ___uri, ___local, ___qname);
                        return ;
                    }
                    if ("needClientAuthentication" == ___local && "" == ___uri) {
                        spawnHandlerFromEnterAttribute((((com.fendenor.tocf.common.security.xml.impl.SslImpl) com.fendenor.tocf.common.security.xml.impl.SslParamImpl.this).new Unmarshaller(context)), 4, ___uri, ___local, ___qname);
                        return ;
                    }
                    if ("useSSL" == ___local && "" == ___uri) {
                        spawnHandlerFromEnterAttribute((((com.fendenor.tocf.common.security.xml.impl.SslImpl) com.fendenor.tocf.common.security.xml.impl.SslParamImpl.this).new Unmarshaller(context)), 4, ___uri, ___local, ___qname);
                        return ;
                    }
                    if ("enableSessionCreation" == ___local && "" == ___uri) {
                        spawnHandlerFromEnterAttribute((((com.fendenor.tocf.common.security.xml.impl.SslImpl) com.fendenor.tocf.common.security.xml.impl.SslParamImpl.this).new Unmarshaller(context)), 4, ___uri, ___local, ___qname);
                        return ;
                    }
                    if ("useDefaultSettings" == ___local && "" == ___uri) {
                        spawnHandlerFromEnterAttribute((((com.fendenor.tocf.common.security.xml.impl.SslImpl) com.fendenor.tocf.common.security.xml.impl.SslParamImpl.this).new Unmarshaller(context)), 4, ___uri, ___local, ___qname);
                        return ;
                    }
                    spawnHandlerFromEnterAttribute((((com.fendenor.tocf.common.security.xml.impl.SslImpl) com.fendenor.tocf.common.security.xml.impl.SslParamImpl.this).new Unmarshaller(context)), 4, ___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            NEXT_STATE:
            do {
                switch (state) {
                    // State 3 closes the xsi:nil attribute and moves to 4, completing the 1, 2, 3,
                    // 4 path started in enterAttribute and handleText.
                    case  3 :
                        if ("nil" == ___local && "http://www.w3.org/2001/XMLSchema-instance" == ___uri) {
                            state = 4;
                            return ;
                        }
                        break;
                    case  1 :
                        if ((attIdx = context.getAttribute("http://www.w3.org/2001/XMLSchema-instance", "nil"))>= 0) {
                            eatText(context.eatAttribute(attIdx));
                            state = 4;
                            continue NEXT_STATE;
                        }
                        if ((attIdx = context.getAttribute("", "wantClientAuthentication"))>= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        if ((attIdx = context.getAttribute("", "needClientAuthentication"))>= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        if ((attIdx = context.getAttribute("", "useSSL"))>= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        if ((attIdx = context.getAttribute("", "enableSessionCreation"))>= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        if ((attIdx = context.getAttribute("", "useDefaultSettings"))>= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        spawnHandlerFromLeaveAttribute((((com.fendenor.tocf.common.security.xml.impl.SslImpl) com.fendenor.tocf.common.security.xml.impl.SslParamImpl.this).new Unmarshaller(context)), 4, ___uri, ___local, ___qname);
                        return ;
                    case  5 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            } while (true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Runtime exceptions raised while handling text are passed, together with the text, to
         * handleUnexpectedTextException.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            try {
                NEXT_STATE:
                do {
                    switch (state) {
                        case  5 :
                            revertToParentFromText(value);
                            return ;
                        case  2 :
                            // In state 2 the text is the value of xsi:nil itself, parsed into _Nil
                            // before the attribute closes in state 3.
                            eatText(value);
                            state = 3;
                            return ;
                        case  1 :
                            // As in the other event methods, a pending xsi:nil is read first and
                            // the text is re-dispatched in state 4; no case matches there, so the
                            // loop exits and the text is dropped.
                            if ((attIdx = context.getAttribute("http://www.w3.org/2001/XMLSchema-instance", "nil"))>= 0) {
                                eatText(context.eatAttribute(attIdx));
                                state = 4;
                                continue NEXT_STATE;
                            }
                            if ((attIdx = context.getAttribute("", "wantClientAuthentication"))>= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            if ((attIdx = context.getAttribute("", "needClientAuthentication"))>= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            if ((attIdx = context.getAttribute("", "useSSL"))>= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            if ((attIdx = context.getAttribute("", "enableSessionCreation"))>= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            if ((attIdx = context.getAttribute("", "useDefaultSettings"))>= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            // Text with no pending inherited attribute is given to a new SslImpl
                            // handler, which returns to state 4 afterwards.
                            spawnHandlerFromText((((com.fendenor.tocf.common.security.xml.impl.SslImpl) com.fendenor.tocf.common.security.xml.impl.SslParamImpl.this).new Unmarshaller(context)), 4, value);
                            return ;
                    }
                    break;
                } while (true);
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
