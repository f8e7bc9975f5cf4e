/*
 * Holds one attribute entry (a name, an optional type, optional toDecrypt and toEncrypt flags, and
 * a text value) and converts it to and from XML through the xjc runtime. Writing is split in two:
 * serializeAttributes emits name and whichever of the three optional fields are non-null, then
 * serializeBody emits the value as element text. Reading is done by the inner Unmarshaller, whose
 * integer state advances through name, toDecrypt, toEncrypt, type and finally the text value,
 * writing each into the enclosing instance's fields. Absent flags stay null in the fields even
 * though their getters report "false", so a read-then-write round trip does not add them.
 */
package com.fendenor.tocf.security.ldapAction.xml.impl;

public class AttributeTypeImpl implements com.fendenor.tocf.security.ldapAction.xml.AttributeType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Stays null when no type attribute was read or set, in which case serializeAttributes skips
     * it.
     */
    protected java.lang.String _Type;
    protected java.lang.String _Value;
    /**
     * Null here means "absent"; getToDecrypt hides this by returning "false", but
     * serializeAttributes tests the field directly.
     */
    protected java.lang.String _ToDecrypt;
    protected java.lang.String _ToEncrypt;
    protected java.lang.String _Name;
    /**
     * Filled once by the static initializer below and never reassigned, since it is final.
     */
    public final static java.lang.Class version;
    /**
     * Shared by all instances and built lazily by createRawValidator on first use.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    static java.lang.Class jaxbVersionClass;
    /**
     * Lazy cache for the interface Class, shared by PRIMARY_INTERFACE_CLASS and
     * getPrimaryInterface; a race between threads would at worst load the same class twice.
     */
    static java.lang.Class attributeTypeClass;

    /**
     * Resolves the interface by name on first call and caches it; a missing class is rethrown as
     * NoClassDefFoundError with the original exception as its cause.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        if (attributeTypeClass == null) {
            try {
                attributeTypeClass = Class.forName("com.fendenor.tocf.security.ldapAction.xml.AttributeType");
            } catch (ClassNotFoundException e) {
                throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
            }
        }
        return attributeTypeClass;
    }

    public java.lang.String getType() {
        return _Type;
    }

    public void setType(java.lang.String value) {
        _Type = value;
    }

    public java.lang.String getValue() {
        return _Value;
    }

    public void setValue(java.lang.String value) {
        _Value = value;
    }

    /**
     * Supplies the default "false" when the attribute was never read or set, so callers never see
     * null; a stored value is returned unchanged, without checking that it is "true" or "false".
     */
    public java.lang.String getToDecrypt() {
        if (_ToDecrypt == null) {
            return ("false");
        } else {
            return _ToDecrypt;
        }
    }

    public void setToDecrypt(java.lang.String value) {
        _ToDecrypt = value;
    }

    /**
     * Same defaulting rule as getToDecrypt: null in the field becomes "false", anything else is
     * returned as stored.
     */
    public java.lang.String getToEncrypt() {
        if (_ToEncrypt == null) {
            return ("false");
        } else {
            return _ToEncrypt;
        }
    }

    public void setToEncrypt(java.lang.String value) {
        _ToEncrypt = value;
    }

    public java.lang.String getName() {
        return _Name;
    }

    public void setName(java.lang.String value) {
        _Name = value;
    }

    /**
     * Each call returns a fresh state machine starting at state 0 and bound to this instance, so
     * parsed values overwrite this object's fields.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new com.fendenor.tocf.security.ldapAction.xml.impl.AttributeTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes only the value as character content; attributes must already have been written by
     * serializeAttributes, because an XML start tag cannot take attributes once content has begun.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        try {
            // A conversion failure is passed to the runtime's handler together with this object
            // and the field name rather than thrown directly.
            context.text(((java.lang.String) _Value), "Value");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
    }

    /**
     * name is written on every call, while toDecrypt, toEncrypt and type are written only when
     * their fields are non-null, in that fixed order.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startAttribute("", "name");
        try {
            context.text(((java.lang.String) _Name), "Name");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Tests the raw field, not getToDecrypt, so an unset flag is omitted from the output
        // instead of being written as "false".
        if (_ToDecrypt != null) {
            context.startAttribute("", "toDecrypt");
            try {
                context.text(((java.lang.String) _ToDecrypt), "ToDecrypt");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_ToEncrypt != null) {
            context.startAttribute("", "toEncrypt");
            try {
                context.text(((java.lang.String) _ToEncrypt), "ToEncrypt");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Type != null) {
            context.startAttribute("", "type");
            try {
                context.text(((java.lang.String) _Type), "Type");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * No namespace declarations are needed, since every attribute written above uses the empty
     * namespace URI.
     */
    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Same lazy lookup as PRIMARY_INTERFACE_CLASS, exposed as an instance method; both fill the
     * same static cache.
     */
    public java.lang.Class getPrimaryInterface() {
        if (attributeTypeClass == null) {
            try {
                attributeTypeClass = Class.forName("com.fendenor.tocf.security.ldapAction.xml.AttributeType");
            } catch (ClassNotFoundException e) {
                throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
            }
        }
        return attributeTypeClass;
    }

    /**
     * The schema fragment is deserialized only while the static field is null; every call still
     * wraps it in a new REDocumentDeclaration, so validators are not shared between callers.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying the
     * cause, so it can be used from a static initializer.
     */
    static java.lang.Class loadClass(java.lang.String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    static {
        // Loads the JAXBVersion class when this class is initialized; if that class cannot be
        // found, initialization fails with NoClassDefFoundError.
        version = (jaxbVersionClass == null?(jaxbVersionClass = loadClass("com.fendenor.tocf.security.ldapAction.xml.impl.JAXBVersion")):jaxbVersionClass);
    }

    /**
     * State machine that reads the name, toDecrypt, toEncrypt and type
     * attributes in turn and then the text content as the value.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Starts in the base class's initial state (0), expecting the name attribute first.
         */
        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "--------------");
        }

        /**
         * Lets a caller resume parsing at a chosen state instead of 0; the public constructor runs
         * first, so startState overrides its initial state.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Identifies the enclosing instance as the object being filled, which is where every eat
         * method stores its value.
         */
        public java.lang.Object owner() {
            return AttributeTypeImpl.this;
        }

        /**
         * Consumes attributes still pending in the context before descending into a child element.
         * From state 0 the loop eats name and steps 3, 6 and 9, taking each optional attribute if
         * present, and stops at state 12.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            // continue outer re-enters the switch with the new state, so one call can move through
            // several states; break leaves the loop and hands the event to the base class.
            outer: while (true) {
                switch (state) {
                    // If no name attribute is pending, the switch breaks and the event goes to the
                    // base class with the state still 0.
                    case  0 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            eatName(context.eatAttribute(attIdx));
                            state = 3;
                            continue outer;
                        }
                        break;
                    // Optional attribute: whether or not toDecrypt is present, the machine moves
                    // on to state 6, so a missing flag never blocks parsing.
                    case  3 :
                        attIdx = context.getAttribute("", "toDecrypt");
                        if (attIdx >= 0) {
                            eatToDecrypt(context.eatAttribute(attIdx));
                            state = 6;
                            continue outer;
                        } else {
                            state = 6;
                            continue outer;
                        }
                    case  6 :
                        attIdx = context.getAttribute("", "toEncrypt");
                        if (attIdx >= 0) {
                            eatToEncrypt(context.eatAttribute(attIdx));
                            state = 9;
                            continue outer;
                        } else {
                            state = 9;
                            continue outer;
                        }
                    case  9 :
                        attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            eatType(context.eatAttribute(attIdx));
                            state = 12;
                            continue outer;
                        } else {
                            state = 12;
                            continue outer;
                        }
                    // State 13 means the value is already read, so control returns to the parent
                    // handler, which receives this same event.
                    case  13 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                break;
            }
            // Also reached from states 12 and 1 through 11, which the switch does not list.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * The cast cannot fail for a String argument, but any exception is still routed to
         * handleParseConversionException.
         */
        private void eatType(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Type = ((java.lang.String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatToEncrypt(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _ToEncrypt = ((java.lang.String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatName(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Name = ((java.lang.String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatToDecrypt(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _ToDecrypt = ((java.lang.String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Uses the same attribute-eating walk as enterElement, so an element with no text can
         * still have its attributes stored before the event is passed on; in state 13 it returns
         * control to the parent.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer: while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            eatName(context.eatAttribute(attIdx));
                            state = 3;
                            continue outer;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "toDecrypt");
                        if (attIdx >= 0) {
                            eatToDecrypt(context.eatAttribute(attIdx));
                            state = 6;
                            continue outer;
                        } else {
                            state = 6;
                            continue outer;
                        }
                    case  6 :
                        attIdx = context.getAttribute("", "toEncrypt");
                        if (attIdx >= 0) {
                            eatToEncrypt(context.eatAttribute(attIdx));
                            state = 9;
                            continue outer;
                        } else {
                            state = 9;
                            continue outer;
                        }
                    case  9 :
                        attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            eatType(context.eatAttribute(attIdx));
                            state = 12;
                            continue outer;
                        } else {
                            state = 12;
                            continue outer;
                        }
                    case  13 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles attributes delivered as separate events. Each of states 0, 3, 6 and 9 accepts
         * only its own attribute and moves to the next odd "inside attribute" state (1, 4, 7, 10)
         * to wait for its text.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            outer: while (true) {
                switch (state) {
                    case  0 :
                        // Local name and namespace are compared with ==, not equals.
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break;
                    // A different attribute here means toDecrypt is absent, so the machine skips
                    // to state 6 and tests the same event against toEncrypt, and so on down to
                    // state 12.
                    case  3 :
                        if (("toDecrypt" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue outer;
                    case  6 :
                        if (("toEncrypt" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue outer;
                    case  9 :
                        if (("type" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue outer;
                    // Any attribute arriving after the value has been read is handed back to the
                    // parent handler.
                    case  13 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Closes an attribute opened by enterAttribute. States 2, 5, 8 and 11 (text already
         * stored) advance to 3, 6, 9 and 12 when the matching attribute ends; states 0, 3, 6 and 9
         * first eat any attributes still pending in the context.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer: while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            eatName(context.eatAttribute(attIdx));
                            state = 3;
                            continue outer;
                        }
                        break;
                    // After name's text was stored in state 1, the matching end moves on to state
                    // 3; a mismatched end breaks out to the base class.
                    case  2 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "toDecrypt");
                        if (attIdx >= 0) {
                            eatToDecrypt(context.eatAttribute(attIdx));
                            state = 6;
                            continue outer;
                        } else {
                            state = 6;
                            continue outer;
                        }
                    case  5 :
                        if (("toDecrypt" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "toEncrypt");
                        if (attIdx >= 0) {
                            eatToEncrypt(context.eatAttribute(attIdx));
                            state = 9;
                            continue outer;
                        } else {
                            state = 9;
                            continue outer;
                        }
                    case  8 :
                        if (("toEncrypt" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case  9 :
                        attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            eatType(context.eatAttribute(attIdx));
                            state = 12;
                            continue outer;
                        } else {
                            state = 12;
                            continue outer;
                        }
                    case  11 :
                        if (("type" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return ;
                        }
                        break;
                    case  13 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Delivers both attribute text and element text. Example: with name="uid" and
         * toEncrypt="true" pending and text "secret", state 0 eats uid (to 3), skips toDecrypt (to
         * 6), eats true (to 9), skips type (to 12), stores "secret" as the value and ends in state
         * 13.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            try {
                outer: while (true) {
                    switch (state) {
                        // Without a pending name attribute the text is dropped and the state stays
                        // 0.
                        case  0 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                eatName(context.eatAttribute(attIdx));
                                state = 3;
                                continue outer;
                            }
                            return ;
                        // States 1, 4, 7 and 10 are reached only from enterAttribute, so the text
                        // is that attribute's value; the next state waits for leaveAttribute.
                        case  1 :
                            eatName(value);
                            state = 2;
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "toDecrypt");
                            if (attIdx >= 0) {
                                eatToDecrypt(context.eatAttribute(attIdx));
                                state = 6;
                                continue outer;
                            } else {
                                state = 6;
                                continue outer;
                            }
                        case  4 :
                            eatToDecrypt(value);
                            state = 5;
                            return ;
                        case  6 :
                            attIdx = context.getAttribute("", "toEncrypt");
                            if (attIdx >= 0) {
                                eatToEncrypt(context.eatAttribute(attIdx));
                                state = 9;
                                continue outer;
                            } else {
                                state = 9;
                                continue outer;
                            }
                        case  7 :
                            eatToEncrypt(value);
                            state = 8;
                            return ;
                        case  9 :
                            attIdx = context.getAttribute("", "type");
                            if (attIdx >= 0) {
                                eatType(context.eatAttribute(attIdx));
                                state = 12;
                                continue outer;
                            } else {
                                state = 12;
                                continue outer;
                            }
                        case  10 :
                            eatType(value);
                            state = 11;
                            return ;
                        // Only in state 12, after all four attribute slots are settled, is text
                        // taken as the element's value.
                        case  12 :
                            eatValue(value);
                            state = 13;
                            return ;
                        // Text after the value is returned to the parent handler.
                        case  13 :
                            revertToParentFromText(value);
                            return ;
                    }
                    // Reached from states 2, 5, 8 and 11, where the text is ignored.
                    return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the element text; called only from state 12 of handleText, and it leaves the
         * state change to the caller.
         */
        private void eatValue(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Value = ((java.lang.String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
