package com.fendenor.tocf.ofsml.adapter.ofsml130;

import com.fendenor.tocf.common.TCConstants;
import com.fendenor.tocf.common.xml.XmlUtilities;
import com.fendenor.tocf.ofsml.OfsmlConstants;
import com.fendenor.tocf.ofsml.OfsmlException;
import com.fendenor.tocf.ofsml.adapter.OfsmlBuilderInterface;
import com.ofsml130.T24Type;
import com.ofsml130.ofsml130Doc;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base of the OFSML 1.3.0 builders: makes the document with its &lt;T24&gt; root in the 1.3.0
 * namespace (naming ofsml13.xsd as its schema location), sets _root, lets the subclass fill it, applies a LOCAL stylesheet
 * (_stylesheetLocation) and serialises it.
 */
public abstract class Ofsml130Builder implements OfsmlBuilderInterface
{
	protected T24Type _root = null;
	/** Stylesheet the document is transformed with (translator context LOCAL). */
	protected String _stylesheetLocation = null;
	/** Stylesheet named to the reader (translator context HTML-RENDER); the subclass writes its directive. */
	protected String _stylesheetDirective = null;

	/** Fills the document under _root. */
	protected abstract int createDocument(ofsml130Doc inDomDoc) throws Exception;

	public String xmlToString() throws OfsmlException
	{
		Document doc;
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			doc = factory.newDocumentBuilder().newDocument();
			Element root = doc.createElementNS(OfsmlConstants.OFSML_NAMESPACE_130, "T24");
			root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xsi", XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI);
			root.setAttributeNS(XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI, "xsi:schemaLocation",
					OfsmlConstants.OFSML_NAMESPACE_130 + " " + OfsmlConstants.OFSML_SCHEMA_FILE_130);
			doc.appendChild(root);
			_root = new T24Type(root);
			createDocument(new ofsml130Doc(doc));
		}
		catch (OfsmlException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new OfsmlException(" Error building the OFSML 1.3.0 document : " + e, e, TCConstants.GC_ERROR_UNDEFINED_FATAL);
		}
		try
		{
			if (_stylesheetLocation != null && _stylesheetLocation.length() > 0)
			{
				Node transformed = XmlUtilities.xmlTransform(_stylesheetLocation, doc);
				doc.replaceChild(doc.importNode(transformed.getFirstChild(), true), doc.getDocumentElement());
			}
			return XmlUtilities.saveString(doc);
		}
		catch (Exception e)
		{
			throw new OfsmlException(" Error during transformation processing : " + e.getMessage(), e, TCConstants.GC_ERROR_TRANSFORMING_XML);
		}
	}

	/** A new element of the 1.3.0 namespace in the document of root, not yet attached. */
	protected static Element newElement(T24Type root, String name)
	{
		return root.getDomNode().getOwnerDocument().createElementNS(OfsmlConstants.OFSML_NAMESPACE_130, name);
	}
}
