/*
 * Binds the XML form of a search action: it extends the base action type with an optional search
 * filter string and a returnAttributes child that is always written. Serialization writes the
 * inherited action content first, then searchFilter if it is set, then returnAttributes.
 * Unmarshalling runs through the inner state machine. It first lets the base type's handler
 * consume the inherited content, then reads the searchFilter text and hands the attribute list to
 * a child AttributesTypeImpl handler before returning control to the parent. The validator grammar
 * and the interface class are each loaded lazily into static fields on first use.
 */
package com.fendenor.tocf.security.ldapAction.xml.impl;

import com.sun.xml.bind.JAXBObject;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;

public class SearchTypeImpl extends
		com.fendenor.tocf.security.ldapAction.xml.impl.ActionTypeImpl
		implements com.fendenor.tocf.security.ldapAction.xml.SearchType, JAXBObject, UnmarshallableObject,
		XMLSerializable, ValidatableObject {

	/**
	 * Holds the searchFilter text exactly as read; null means the element is left out on output.
	 */
	protected java.lang.String _SearchFilter;
	/**
	 * Filled during unmarshalling by the child handler spawned in state 5; serializeBody writes it
	 * without a null check.
	 */
	protected com.fendenor.tocf.security.ldapAction.xml.AttributesType _ReturnAttributes;
	public final static java.lang.Class version = (com.fendenor.tocf.security.ldapAction.xml.impl.JAXBVersion.class);

	public java.lang.String getSearchFilter() {
		return _SearchFilter;
	}

	public void setSearchFilter(java.lang.String value) {
		_SearchFilter = value;
	}

	public com.fendenor.tocf.security.ldapAction.xml.AttributesType getReturnAttributes() {
		return _ReturnAttributes;
	}

	public void setReturnAttributes(com.fendenor.tocf.security.ldapAction.xml.AttributesType value) {
		_ReturnAttributes = value;
	}

	/**
	 * Each call returns a new handler starting at state 0, bound to this instance, so parsed
	 * values land in this object's fields.
	 */
	public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(
			com.sun.tools.xjc.runtime.UnmarshallingContext context) {
		return new com.fendenor.tocf.security.ldapAction.xml.impl.SearchTypeImpl.Unmarshaller(
				context);
	}

	public void serializeBody(
			com.sun.tools.xjc.runtime.XMLSerializer context)
			throws org.xml.sax.SAXException {
		// Inherited content must come first so the element order matches what the unmarshaller
		// expects: parent content, then searchFilter, then returnAttributes.
		super.serializeBody(context);
		// searchFilter is optional; when it is null no element is written at all, not even an
		// empty one.
		if (_SearchFilter != null) {
			context.startElement("http://www.fendenor.com/ldapAction",
					"searchFilter");
			context.endNamespaceDecls();
			context.endAttributes();
			try {
				context.text(_SearchFilter, "SearchFilter");
			} catch (java.lang.Exception e) {
				// A conversion failure goes to the runtime's handler instead of propagating, and
				// the element is still closed afterward.
				com.sun.tools.xjc.runtime.Util
						.handlePrintConversionException(this, e, context);
			}
			context.endElement();
		}
		// Unlike searchFilter, returnAttributes is always written. The child's namespace URIs must
		// be emitted before endNamespaceDecls, its attributes before endAttributes, and then its
		// body.
		context.startElement("http://www.fendenor.com/ldapAction",
				"returnAttributes");
		context.childAsURIs(((com.sun.xml.bind.JAXBObject) _ReturnAttributes),
				"ReturnAttributes");
		context.endNamespaceDecls();
		context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _ReturnAttributes),
				"ReturnAttributes");
		context.endAttributes();
		context.childAsBody(((com.sun.xml.bind.JAXBObject) _ReturnAttributes),
				"ReturnAttributes");
		context.endElement();
	}

	public void serializeAttributes(
			com.sun.tools.xjc.runtime.XMLSerializer context)
			throws org.xml.sax.SAXException {
		// Adds nothing, because this type has no XML attributes of its own.
		super.serializeAttributes(context);
	}

	public void serializeURIs(
			com.sun.tools.xjc.runtime.XMLSerializer context)
			throws org.xml.sax.SAXException {
		super.serializeURIs(context);
	}

	public java.lang.Class getPrimaryInterface() {
		return (com.fendenor.tocf.security.ldapAction.xml.SearchType.class);
	}

	/**
	 * The grammar is deserialized once into the static schemaFragment and reused; each call wraps
	 * it in a new declaration.
	 */
	public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
		if (schemaFragment == null) {
			schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer
					.deserialize("");
		}
		return new com.sun.msv.verifier.regexp.REDocumentDeclaration(
				schemaFragment);
	}

	private static com.sun.msv.grammar.Grammar schemaFragment;

	/**
	 * State machine: 0 delegates to a fresh handler, 1-3 read the optional
	 * searchFilter, 4-6 read returnAttributes, 7 hands control back to the parent.
	 */
	public class Unmarshaller
			extends
			com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl {

		public Unmarshaller(
				com.sun.tools.xjc.runtime.UnmarshallingContext context) {
			super(context, "--------");
		}

		protected Unmarshaller(
				com.sun.tools.xjc.runtime.UnmarshallingContext context,
				int startState) {
			// Runs the public constructor for setup, then overrides the start state so a handler
			// can resume partway through the sequence.
			this(context);
			state = startState;
		}

		public java.lang.Object owner() {
			return ((com.fendenor.tocf.security.ldapAction.xml.impl.SearchTypeImpl.this));
		}

		public void enterElement(java.lang.String ___uri,
				java.lang.String ___local, java.lang.String ___qname,
				org.xml.sax.Attributes __atts) throws org.xml.sax.SAXException {
			// The loop lets a state change and then re-dispatch the same event through continue;
			// every other path returns.
			while (true) {
				switch (state) {
				// All three branches do the same thing. Whatever the first event is, the base
				// action handler takes it and resumes this handler at state 1 once the inherited
				// content ends.
				case 0:
					if (((___local == "objectClass") && (___uri == "http://www.fendenor.com/ldapAction"))) {
						spawnHandlerFromEnterElement((((ActionTypeImpl) SearchTypeImpl.this).new Unmarshaller(context)), 1,
								___uri, ___local, ___qname, __atts);
						return;
					}
					if (((___local == "rdn") && (___uri == "http://www.fendenor.com/ldapAction"))) {
						spawnHandlerFromEnterElement((((ActionTypeImpl) SearchTypeImpl.this).new Unmarshaller(context)), 1,
								___uri, ___local, ___qname, __atts);
						return;
					}
					spawnHandlerFromEnterElement((((ActionTypeImpl) SearchTypeImpl.this).new Unmarshaller(context)), 1,
							___uri, ___local, ___qname, __atts);
					return;
				case 1:
					if (((___local == "searchFilter") && (___uri == "http://www.fendenor.com/ldapAction"))) {
						context.pushAttributes(__atts, true);
						state = 2;
						return;
					}
					// With no searchFilter, the handler skips to state 4 and retries this same
					// element there. For example, a document that opens returnAttributes directly
					// goes from state 1 to 4 to 5 in one call.
					state = 4;
					continue;
				case 4:
					if (((___local == "returnAttributes") && (___uri == "http://www.fendenor.com/ldapAction"))) {
						context.pushAttributes(__atts, false);
						state = 5;
						return;
					}
					// An element that matches nothing here falls through to the superclass handler
					// below.
					break;
				case 5:
					if (((___local == "attribute") && (___uri == "http://www.fendenor.com/ldapAction"))) {
						// The attribute element is handed, still unread, to a new
						// AttributesTypeImpl child, and the result is stored; when the child
						// finishes, this handler resumes at state 6.
						_ReturnAttributes = ((com.fendenor.tocf.security.ldapAction.xml.impl.AttributesTypeImpl) spawnChildFromEnterElement((com.fendenor.tocf.security.ldapAction.xml.impl.AttributesTypeImpl.class),
								6, ___uri, ___local, ___qname, __atts));
						return;
					}
					break;
				// Once returnAttributes has closed, any further event belongs to the enclosing
				// element, so control and the event pass back to the parent handler.
				case 7:
					revertToParentFromEnterElement(___uri, ___local, ___qname,
							__atts);
					return;
				default:
					break;
				}
				super.enterElement(___uri, ___local, ___qname, __atts);
				return;
			}
		}

		public void leaveElement(java.lang.String ___uri,
				java.lang.String ___local, java.lang.String ___qname)
				throws org.xml.sax.SAXException {
			while (true) {
				switch (state) {
				case 0:
					spawnHandlerFromLeaveElement((((ActionTypeImpl) SearchTypeImpl.this).new Unmarshaller(context)), 1,
							___uri, ___local, ___qname);
					return;
				// An end tag in state 1 means searchFilter was absent, so the handler advances to
				// 4 and checks again.
				case 1:
					state = 4;
					continue;
				case 3:
					// Closing searchFilter pops the attributes pushed in state 1.
					if (((___local == "searchFilter") && (___uri == "http://www.fendenor.com/ldapAction"))) {
						context.popAttributes();
						state = 4;
						return;
					}
					break;
				case 6:
					// Closing returnAttributes pops the attributes pushed in state 4 and ends this
					// type's content.
					if (((___local == "returnAttributes") && (___uri == "http://www.fendenor.com/ldapAction"))) {
						context.popAttributes();
						state = 7;
						return;
					}
					break;
				case 7:
					revertToParentFromLeaveElement(___uri, ___local, ___qname);
					return;
				default:
					break;
				}
				super.leaveElement(___uri, ___local, ___qname);
				return;
			}
		}

		public void enterAttribute(java.lang.String ___uri,
				java.lang.String ___local, java.lang.String ___qname)
				throws org.xml.sax.SAXException {
			while (true) {
				switch (state) {
				// Attributes follow the same delegation, skip and revert rules as elements; states
				// with no case go to the superclass.
				case 0:
					spawnHandlerFromEnterAttribute((((ActionTypeImpl) SearchTypeImpl.this).new Unmarshaller(context)), 1,
							___uri, ___local, ___qname);
					return;
				case 1:
					state = 4;
					continue;
				case 7:
					revertToParentFromEnterAttribute(___uri, ___local, ___qname);
					return;
				default:
					super.enterAttribute(___uri, ___local, ___qname);
					return;
				}
			}
		}

		public void leaveAttribute(java.lang.String ___uri,
				java.lang.String ___local, java.lang.String ___qname)
				throws org.xml.sax.SAXException {
			while (true) {
				switch (state) {
				case 0:
					spawnHandlerFromLeaveAttribute((((ActionTypeImpl) SearchTypeImpl.this).new Unmarshaller(context)), 1,
							___uri, ___local, ___qname);
					return;
				case 1:
					state = 4;
					continue;
				case 7:
					revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
					return;
				default:
					super.leaveAttribute(___uri, ___local, ___qname);
					return;
				}
			}
		}

		/**
		 * Text in state 2 is the searchFilter value: it is stored, and the state moves to 3 to
		 * wait for the end tag. Text in any state without a case, such as 4 to 6, is dropped
		 * without error.
		 */
		public void handleText(java.lang.String value)
				throws org.xml.sax.SAXException {
			try {
				while (true) {
					switch (state) {
					case 0:
						spawnHandlerFromText((((ActionTypeImpl) SearchTypeImpl.this).new Unmarshaller(context)), 1, value);
						return;
					case 1:
						state = 4;
						continue;
					case 2:
						eatText1(value);
						state = 3;
						return;
					case 7:
						revertToParentFromText(value);
						return;
					default:
						return;
					}
				}
			} catch (java.lang.RuntimeException e) {
				// Runtime failures while handling text go to the unexpected-text handling instead
				// of escaping the parser callback.
				handleUnexpectedTextException(value, e);
			}
		}

		/**
		 * Stores the text unchanged, since no conversion applies to a String field.
		 */
		private void eatText1(java.lang.String value)
				throws org.xml.sax.SAXException {
			try {
				_SearchFilter = value;
			} catch (java.lang.Exception e) {
				handleParseConversionException(e);
			}
		}

	}

	/**
	 * Cache for the SearchType interface class, filled on the first call to
	 * PRIMARY_INTERFACE_CLASS.
	 */
	static java.lang.Class searchTypeClass;

	private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
		return ((searchTypeClass == null) ? (searchTypeClass = loadClass("com.fendenor.tocf.security.ldapAction.xml.SearchType"))
				: searchTypeClass);
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked error, and keeps the
	 * ClassNotFoundException as its cause.
	 */
	static java.lang.Class loadClass(java.lang.String className) {
		try {
			return (java.lang.Class.forName(className));
		} catch (java.lang.ClassNotFoundException e) {
			throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
		}
	}
}
