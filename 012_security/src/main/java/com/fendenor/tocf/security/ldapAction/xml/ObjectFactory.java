/*
 * Acts as both the JAXB context and the object factory for the LDAP action binding types in this
 * package. During class initialization, a static block fills two maps. One maps each binding
 * interface to the name of its implementation class. The other maps the single root element to
 * LdapAction. Both maps go to one GrammarInfoImpl, which each constructor call passes to
 * DefaultJAXBContextImpl. The create methods build implementation objects directly. newInstance,
 * getProperty and setProperty defer to the superclass. Every class lookup goes through
 * classForName, which turns a missing class into NoClassDefFoundError.
 */
package com.fendenor.tocf.security.ldapAction.xml;

public class ObjectFactory extends com.sun.tools.xjc.runtime.DefaultJAXBContextImpl {
	// Lazily resolved class references
	static Class objectFactoryClass;
	/**
	 * Each of these fields starts as null and is set by the first null-check-and-assign expression
	 * that reads it. For example, ldapActionClass is resolved while defaultImplementations is
	 * filled, and the later rootTagMap entry reuses the cached Class rather than looking it up
	 * again.
	 */
	static Class jaxbVersionClass;
	static Class objectClassClass;
	static Class keystoreClass;
	static Class bindTypeClass;
	static Class updateTypeClass;
	static Class identityTypeClass;
	static Class returnAttributesClass;
	static Class ldapInfoTypeClass;
	static Class attributeTypeClass;
	static Class actionTypeClass;
	static Class truststoreClass;
	static Class ldapActionClass;
	static Class attributesTypeClass;
	static Class listLdapInfoClass;
	static Class searchTypeClass;
	static Class createTypeClass;
	static Class ldapActionTypeClass;
	static Class deleteTypeClass;

	/**
	 * Keys are interface Class objects and values are implementation class names as strings.
	 * Static fields initialize in textual order, so both maps must be declared above grammarInfo.
	 * Declared below it, they would still be null when passed to GrammarInfoImpl.
	 */
	private static java.util.HashMap defaultImplementations = new java.util.HashMap();
	/**
	 * Maps a root element QName to the interface it binds to. The static block adds exactly one
	 * entry.
	 */
	private static java.util.HashMap rootTagMap = new java.util.HashMap();

	// Created before the maps are filled; the static block below populates the same map instances
	public static final com.sun.tools.xjc.runtime.GrammarInfo grammarInfo = new com.sun.tools.xjc.runtime.GrammarInfoImpl(
			rootTagMap,
			defaultImplementations,
			(objectFactoryClass == null) ? (objectFactoryClass = classForName("com.fendenor.tocf.security.ldapAction.xml.ObjectFactory"))
					: objectFactoryClass);

	/**
	 * This is resolved during class initialization, so a missing JAXBVersion class makes
	 * ObjectFactory itself fail to load, with the error that classForName throws.
	 */
	public static final Class version = jaxbVersionClass == null ? (jaxbVersionClass = classForName("com.fendenor.tocf.security.ldapAction.xml.impl.JAXBVersion"))
			: jaxbVersionClass;

	static {
		// Registers seventeen interface-to-implementation pairs, including the method-less
		// Keystore and Truststore. Each interface is resolved here and fails at once if absent.
		// The implementation names are only strings, so a renamed implementation class is not
		// caught at compile time.
		defaultImplementations
				.put(
						(objectClassClass == null) ? (objectClassClass = classForName("com.fendenor.tocf.security.ldapAction.xml.ObjectClass"))
								: objectClassClass,
						"com.fendenor.tocf.security.ldapAction.xml.impl.ObjectClassImpl");
		defaultImplementations.put(
				(keystoreClass == null) ? (keystoreClass = classForName("com.fendenor.tocf.security.ldapAction.xml.Keystore"))
						: keystoreClass, "com.fendenor.tocf.security.ldapAction.xml.impl.KeystoreImpl");
		defaultImplementations.put(
				(bindTypeClass == null) ? (bindTypeClass = classForName("com.fendenor.tocf.security.ldapAction.xml.BindType"))
						: bindTypeClass, "com.fendenor.tocf.security.ldapAction.xml.impl.BindTypeImpl");
		defaultImplementations
				.put(
						(updateTypeClass == null) ? (updateTypeClass = classForName("com.fendenor.tocf.security.ldapAction.xml.UpdateType"))
								: updateTypeClass, "com.fendenor.tocf.security.ldapAction.xml.impl.UpdateTypeImpl");
		defaultImplementations
				.put(
						(identityTypeClass == null) ? (identityTypeClass = classForName("com.fendenor.tocf.security.ldapAction.xml.IdentityType"))
								: identityTypeClass, "com.fendenor.tocf.security.ldapAction.xml.impl.IdentityTypeImpl");
		defaultImplementations
				.put(
						(returnAttributesClass == null) ? (returnAttributesClass = classForName("com.fendenor.tocf.security.ldapAction.xml.ReturnAttributes"))
								: returnAttributesClass, "com.fendenor.tocf.security.ldapAction.xml.impl.ReturnAttributesImpl");
		defaultImplementations
				.put(
						(ldapInfoTypeClass == null) ? (ldapInfoTypeClass = classForName("com.fendenor.tocf.security.ldapAction.xml.LdapInfoType"))
								: ldapInfoTypeClass, "com.fendenor.tocf.security.ldapAction.xml.impl.LdapInfoTypeImpl");
		defaultImplementations
				.put(
						(attributeTypeClass == null) ? (attributeTypeClass = classForName("com.fendenor.tocf.security.ldapAction.xml.AttributeType"))
								: attributeTypeClass, "com.fendenor.tocf.security.ldapAction.xml.impl.AttributeTypeImpl");
		defaultImplementations
				.put(
						(actionTypeClass == null) ? (actionTypeClass = classForName("com.fendenor.tocf.security.ldapAction.xml.ActionType"))
								: actionTypeClass, "com.fendenor.tocf.security.ldapAction.xml.impl.ActionTypeImpl");
		defaultImplementations.put(
				(truststoreClass == null) ? (truststoreClass = classForName("com.fendenor.tocf.security.ldapAction.xml.Truststore"))
						: truststoreClass, "com.fendenor.tocf.security.ldapAction.xml.impl.TruststoreImpl");
		// This put assigns ldapActionClass, so the rootTagMap entry at the end of the block finds
		// it already set.
		defaultImplementations
				.put(
						(ldapActionClass == null) ? (ldapActionClass = classForName("com.fendenor.tocf.security.ldapAction.xml.LdapAction"))
								: ldapActionClass, "com.fendenor.tocf.security.ldapAction.xml.impl.LdapActionImpl");
		defaultImplementations
				.put(
						(attributesTypeClass == null) ? (attributesTypeClass = classForName("com.fendenor.tocf.security.ldapAction.xml.AttributesType"))
								: attributesTypeClass, "com.fendenor.tocf.security.ldapAction.xml.impl.AttributesTypeImpl");
		defaultImplementations
				.put(
						(listLdapInfoClass == null) ? (listLdapInfoClass = classForName("com.fendenor.tocf.security.ldapAction.xml.ListLdapInfo"))
								: listLdapInfoClass, "com.fendenor.tocf.security.ldapAction.xml.impl.ListLdapInfoImpl");
		defaultImplementations
				.put(
						(searchTypeClass == null) ? (searchTypeClass = classForName("com.fendenor.tocf.security.ldapAction.xml.SearchType"))
								: searchTypeClass, "com.fendenor.tocf.security.ldapAction.xml.impl.SearchTypeImpl");
		defaultImplementations
				.put(
						(createTypeClass == null) ? (createTypeClass = classForName("com.fendenor.tocf.security.ldapAction.xml.CreateType"))
								: createTypeClass, "com.fendenor.tocf.security.ldapAction.xml.impl.CreateTypeImpl");
		defaultImplementations
				.put(
						(ldapActionTypeClass == null) ? (ldapActionTypeClass = classForName("com.fendenor.tocf.security.ldapAction.xml.LdapActionType"))
								: ldapActionTypeClass, "com.fendenor.tocf.security.ldapAction.xml.impl.LdapActionTypeImpl");
		defaultImplementations
				.put(
						(deleteTypeClass == null) ? (deleteTypeClass = classForName("com.fendenor.tocf.security.ldapAction.xml.DeleteType"))
								: deleteTypeClass, "com.fendenor.tocf.security.ldapAction.xml.impl.DeleteTypeImpl");
		// The only root entry is the ldapAction element in the package's namespace, which maps to
		// the LdapAction interface.
		rootTagMap.put(new javax.xml.namespace.QName("http://www.fendenor.com/ldapAction", "ldapAction"),
				(ldapActionClass == null) ? (ldapActionClass = classForName("com.fendenor.tocf.security.ldapAction.xml.LdapAction"))
						: ldapActionClass);
	}

	/**
	 * Every instance shares the one static grammarInfo. Class initialization finishes before any
	 * constructor runs, so both maps are already filled here.
	 */
	public ObjectFactory() {
		super(grammarInfo);
	}

	/**
	 * Only re-exposes the superclass method; the behaviour is the same as
	 * DefaultJAXBContextImpl.newInstance.
	 */
	public java.lang.Object newInstance(Class type) throws javax.xml.bind.JAXBException {
		return super.newInstance(type);
	}

	/**
	 * Passes property reads and writes straight to the superclass; no property is handled here.
	 */
	public java.lang.Object getProperty(java.lang.String str) throws javax.xml.bind.PropertyException {
		return super.getProperty(str);
	}

	public void setProperty(java.lang.String str, java.lang.Object obj) throws javax.xml.bind.PropertyException {
		super.setProperty(str, obj);
	}

	/**
	 * Each create method calls its implementation constructor directly instead of looking it up in
	 * defaultImplementations. Changing a mapping in the static block does not change what these
	 * methods return, so the two must be kept in step by hand.
	 */
	public com.fendenor.tocf.security.ldapAction.xml.ObjectClass createObjectClass() throws javax.xml.bind.JAXBException {
		return new com.fendenor.tocf.security.ldapAction.xml.impl.ObjectClassImpl();
	}

	public com.fendenor.tocf.security.ldapAction.xml.Keystore createKeystore() throws javax.xml.bind.JAXBException {
		return new com.fendenor.tocf.security.ldapAction.xml.impl.KeystoreImpl();
	}

	public com.fendenor.tocf.security.ldapAction.xml.BindType createBindType() throws javax.xml.bind.JAXBException {
		return new com.fendenor.tocf.security.ldapAction.xml.impl.BindTypeImpl();
	}

	public com.fendenor.tocf.security.ldapAction.xml.UpdateType createUpdateType() throws javax.xml.bind.JAXBException {
		return new com.fendenor.tocf.security.ldapAction.xml.impl.UpdateTypeImpl();
	}

	public com.fendenor.tocf.security.ldapAction.xml.IdentityType createIdentityType() throws javax.xml.bind.JAXBException {
		return new com.fendenor.tocf.security.ldapAction.xml.impl.IdentityTypeImpl();
	}

	public com.fendenor.tocf.security.ldapAction.xml.ReturnAttributes createReturnAttributes() throws javax.xml.bind.JAXBException {
		return new com.fendenor.tocf.security.ldapAction.xml.impl.ReturnAttributesImpl();
	}

	public com.fendenor.tocf.security.ldapAction.xml.LdapInfoType createLdapInfoType() throws javax.xml.bind.JAXBException {
		return new com.fendenor.tocf.security.ldapAction.xml.impl.LdapInfoTypeImpl();
	}

	public com.fendenor.tocf.security.ldapAction.xml.AttributeType createAttributeType() throws javax.xml.bind.JAXBException {
		return new com.fendenor.tocf.security.ldapAction.xml.impl.AttributeTypeImpl();
	}

	public com.fendenor.tocf.security.ldapAction.xml.ActionType createActionType() throws javax.xml.bind.JAXBException {
		return new com.fendenor.tocf.security.ldapAction.xml.impl.ActionTypeImpl();
	}

	/**
	 * Truststore, like Keystore, declares no methods, so the returned object offers nothing
	 * through its interface type.
	 */
	public com.fendenor.tocf.security.ldapAction.xml.Truststore createTruststore() throws javax.xml.bind.JAXBException {
		return new com.fendenor.tocf.security.ldapAction.xml.impl.TruststoreImpl();
	}

	/**
	 * Unlike createLdapActionType, the object returned here also implements
	 * javax.xml.bind.Element, because the LdapAction interface extends it.
	 */
	public com.fendenor.tocf.security.ldapAction.xml.LdapAction createLdapAction() throws javax.xml.bind.JAXBException {
		return new com.fendenor.tocf.security.ldapAction.xml.impl.LdapActionImpl();
	}

	public com.fendenor.tocf.security.ldapAction.xml.AttributesType createAttributesType() throws javax.xml.bind.JAXBException {
		return new com.fendenor.tocf.security.ldapAction.xml.impl.AttributesTypeImpl();
	}

	public com.fendenor.tocf.security.ldapAction.xml.ListLdapInfo createListLdapInfo() throws javax.xml.bind.JAXBException {
		return new com.fendenor.tocf.security.ldapAction.xml.impl.ListLdapInfoImpl();
	}

	public com.fendenor.tocf.security.ldapAction.xml.SearchType createSearchType() throws javax.xml.bind.JAXBException {
		return new com.fendenor.tocf.security.ldapAction.xml.impl.SearchTypeImpl();
	}

	public com.fendenor.tocf.security.ldapAction.xml.CreateType createCreateType() throws javax.xml.bind.JAXBException {
		return new com.fendenor.tocf.security.ldapAction.xml.impl.CreateTypeImpl();
	}

	public com.fendenor.tocf.security.ldapAction.xml.LdapActionType createLdapActionType() throws javax.xml.bind.JAXBException {
		return new com.fendenor.tocf.security.ldapAction.xml.impl.LdapActionTypeImpl();
	}

	public com.fendenor.tocf.security.ldapAction.xml.DeleteType createDeleteType() throws javax.xml.bind.JAXBException {
		return new com.fendenor.tocf.security.ldapAction.xml.impl.DeleteTypeImpl();
	}

	/**
	 * The one-argument Class.forName loads through ObjectFactory's own class loader and
	 * initializes the named class.
	 */
	static Class classForName(java.lang.String name) {
		Class result;
		try {
			result = java.lang.Class.forName(name);
		} catch (ClassNotFoundException e) {
			// ClassNotFoundException is checked and cannot propagate out of a field initializer or
			// static block, so it is rethrown as the unchecked NoClassDefFoundError with the
			// original as its cause. The cast is needed because initCause returns Throwable. Being
			// an Error, it escapes class initialization unwrapped, and later uses of ObjectFactory
			// then fail with NoClassDefFoundError.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
		return result;
	}
}
