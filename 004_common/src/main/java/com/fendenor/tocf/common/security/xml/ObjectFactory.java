package com.fendenor.tocf.common.security.xml;

import com.sun.tools.xjc.runtime.DefaultJAXBContextImpl;
import com.sun.tools.xjc.runtime.GrammarInfo;
import com.sun.tools.xjc.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

/**
 * ObjectFactory allows to programatically construct new instances of the Java representation for XML content. The Java representation of XML
 * content can consist of schema derived interfaces and classes representing the binding of schema type definitions,
 * element declarations and model groups.  Factory methods for each of these are provided in this class.
 * 
 */
public class ObjectFactory
    extends DefaultJAXBContextImpl
{

    /**
     * Maps each content interface to the name of its implementation class; filled once in the
     * static block and shared by every ObjectFactory.
     */
    private static HashMap defaultImplementations = new HashMap();
    /**
     * Maps element QNames to the interface bound to them; only elements listed here can be
     * document roots.
     */
    private static HashMap rootTagMap = new HashMap();
    public final static GrammarInfo grammarInfo;
    public final static Class version;
    /**
     * Cached Class objects: each is loaded on first use and reused afterwards, so the repeated
     * lookups in the static block load each class only once.
     */
    static Class objectFactoryClass;
    static Class jaxbVersionClass;
    static Class sslKeystorePwdPathClass;
    static Class sslParamClass;
    static Class sslCiphersuiteClass;
    static Class sslKeystorePathClass;
    static Class sslClass;
    static Class defaultSslClass;

    /**
     * Creates a JAXB context bound to the grammar of this package.
     * 
     */
    public ObjectFactory() {
        // Every instance shares the single static grammarInfo built in the static block.
        super(grammarInfo);
    }

    public Object newInstance(Class type)
        throws JAXBException
    {
        return super.newInstance(type);
    }

    public Object getProperty(String name)
        throws PropertyException
    {
        return super.getProperty(name);
    }

    public void setProperty(String name, Object value)
        throws PropertyException
    {
        super.setProperty(name, value);
    }

    /**
     * Factory method to construct the Java content interface Sslkeystorepwdpath.
     * 
     * @return
     *     returns Sslkeystorepwdpath
     */
    public Sslkeystorepwdpath createSslkeystorepwdpath()
        throws JAXBException
    {
        return new com.fendenor.tocf.common.security.xml.impl.SslkeystorepwdpathImpl();
    }

    /**
     * Factory method to construct the Java content interface Sslkeystorepwdpath.
     * 
     * @param value
     *     java.lang.String to be returned from returned object.
     * @return
     *     returns Sslkeystorepwdpath
     */
    public Sslkeystorepwdpath createSslkeystorepwdpath(String value)
        throws JAXBException
    {
        return new com.fendenor.tocf.common.security.xml.impl.SslkeystorepwdpathImpl(value);
    }

    /**
     * Factory method to construct the Java content interface SslParam.
     * 
     * @return
     *     returns SslParam
     */
    public SslParam createSslParam()
        throws JAXBException
    {
        return new com.fendenor.tocf.common.security.xml.impl.SslParamImpl();
    }

    /**
     * Factory method to construct the Java content interface Sslciphersuite.
     * 
     * @return
     *     returns Sslciphersuite
     */
    public Sslciphersuite createSslciphersuite()
        throws JAXBException
    {
        return new com.fendenor.tocf.common.security.xml.impl.SslciphersuiteImpl();
    }

    /**
     * Factory method to construct the Java content interface Sslkeystorepath.
     * 
     * @return
     *     returns Sslkeystorepath
     */
    public Sslkeystorepath createSslkeystorepath()
        throws JAXBException
    {
        return new com.fendenor.tocf.common.security.xml.impl.SslkeystorepathImpl();
    }

    /**
     * Factory method to construct the Java content interface Sslkeystorepath.
     * 
     * @param value
     *     java.lang.String to be returned from returned object.
     * @return
     *     returns Sslkeystorepath
     */
    public Sslkeystorepath createSslkeystorepath(String value)
        throws JAXBException
    {
        return new com.fendenor.tocf.common.security.xml.impl.SslkeystorepathImpl(value);
    }

    /**
     * Factory method to construct the Java content interface Ssl.
     * 
     * @return
     *     returns Ssl
     */
    public Ssl createSsl()
        throws JAXBException
    {
        return new com.fendenor.tocf.common.security.xml.impl.SslImpl();
    }

    /**
     * Factory method to construct the Java content interface DefaultSSL.
     * 
     * @return
     *     returns DefaultSSL
     */
    public DefaultSSL createDefaultSSL()
        throws JAXBException
    {
        return new com.fendenor.tocf.common.security.xml.impl.DefaultSSLImpl();
    }

    /**
     * Turns a missing class into NoClassDefFoundError with the original exception as cause.
     * Because this runs during static initialization, that error makes ObjectFactory itself fail
     * to initialize.
     */
    static Class loadClass(String className) {
        try {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                // initCause returns Throwable, so the outer catch receives it and hands it to
                // rethrow.
                throw (new NoClassDefFoundError().initCause(e));
            }
        } catch (Throwable $ex) {
            throw rethrow($ex);
        }
    }

    /**
     * T is inferred as an unchecked type at the call site, so any Throwable can be thrown without
     * being declared. The cast is erased, so the original object is thrown unchanged. This method
     * never returns; the RuntimeException return type only lets callers write "throw
     * rethrow(...)".
     */
    private static <T extends Throwable >RuntimeException rethrow(Throwable exception)
        throws T
    {
        throw ((T) exception);
    }

    static {
        // The maps are passed here while still empty and are filled by the lines that follow.
        grammarInfo = new GrammarInfoImpl(rootTagMap, defaultImplementations, ((Class) objectFactoryClass == null ? (Class) (objectFactoryClass = loadClass("com.fendenor.tocf.common.security.xml.ObjectFactory")) : (Class) objectFactoryClass));
        version = ((Class) jaxbVersionClass == null ? (Class) (jaxbVersionClass = loadClass("com.fendenor.tocf.common.security.xml.impl.JAXBVersion")) : (Class) jaxbVersionClass);
        // Implementations are recorded by class name rather than as Class objects.
        defaultImplementations.put(((Class) sslKeystorePwdPathClass == null ? (Class) (sslKeystorePwdPathClass = loadClass("com.fendenor.tocf.common.security.xml.Sslkeystorepwdpath")) : (Class) sslKeystorePwdPathClass), "com.fendenor.tocf.common.security.xml.impl.SslkeystorepwdpathImpl");
        defaultImplementations.put(((Class) sslParamClass == null ? (Class) (sslParamClass = loadClass("com.fendenor.tocf.common.security.xml.SslParam")) : (Class) sslParamClass), "com.fendenor.tocf.common.security.xml.impl.SslParamImpl");
        defaultImplementations.put(((Class) sslCiphersuiteClass == null ? (Class) (sslCiphersuiteClass = loadClass("com.fendenor.tocf.common.security.xml.Sslciphersuite")) : (Class) sslCiphersuiteClass), "com.fendenor.tocf.common.security.xml.impl.SslciphersuiteImpl");
        defaultImplementations.put(((Class) sslKeystorePathClass == null ? (Class) (sslKeystorePathClass = loadClass("com.fendenor.tocf.common.security.xml.Sslkeystorepath")) : (Class) sslKeystorePathClass), "com.fendenor.tocf.common.security.xml.impl.SslkeystorepathImpl");
        defaultImplementations.put(((Class) sslClass == null ? (Class) (sslClass = loadClass("com.fendenor.tocf.common.security.xml.Ssl")) : (Class) sslClass), "com.fendenor.tocf.common.security.xml.impl.SslImpl");
        defaultImplementations.put(((Class) defaultSslClass == null ? (Class) (defaultSslClass = loadClass("com.fendenor.tocf.common.security.xml.DefaultSSL")) : (Class) defaultSslClass), "com.fendenor.tocf.common.security.xml.impl.DefaultSSLImpl");
        // Only DefaultSSL, Sslkeystorepwdpath, Sslkeystorepath and SslParam get root tags,
        // matching the interfaces that extend Element. Ssl and Sslciphersuite have default
        // implementations but no root tag.
        rootTagMap.put(new QName("http://www.fendenor.com/tocf/common/security/xml", "defaultSSL"), ((Class) defaultSslClass == null ? (Class) (defaultSslClass = loadClass("com.fendenor.tocf.common.security.xml.DefaultSSL")) : (Class) defaultSslClass));
        rootTagMap.put(new QName("http://www.fendenor.com/tocf/common/security/xml", "sslkeystorepwdpath"), ((Class) sslKeystorePwdPathClass == null ? (Class) (sslKeystorePwdPathClass = loadClass("com.fendenor.tocf.common.security.xml.Sslkeystorepwdpath")) : (Class) sslKeystorePwdPathClass));
        rootTagMap.put(new QName("http://www.fendenor.com/tocf/common/security/xml", "sslkeystorepath"), ((Class) sslKeystorePathClass == null ? (Class) (sslKeystorePathClass = loadClass("com.fendenor.tocf.common.security.xml.Sslkeystorepath")) : (Class) sslKeystorePathClass));
        rootTagMap.put(new QName("http://www.fendenor.com/tocf/common/security/xml", "sslParam"), ((Class) sslParamClass == null ? (Class) (sslParamClass = loadClass("com.fendenor.tocf.common.security.xml.SslParam")) : (Class) sslParamClass));
    }

}
