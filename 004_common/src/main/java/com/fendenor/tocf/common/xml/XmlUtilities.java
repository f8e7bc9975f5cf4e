package com.fendenor.tocf.common.xml;

import com.fendenor.tocf.common.CommonTrace;
import com.fendenor.tocf.common.Util;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMError;
import org.w3c.dom.DOMErrorHandler;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Utilities class for XML Element.
 */
public final class XmlUtilities {

	/**
     * Instantiates a new XML utilities.
     */
    private XmlUtilities() {
	}

    /**
     * Returns the text of the XML element
     * @param xmlElement Element of the XML Document.
     * @param elementName Element of the XML Document.
     * @return text of the XML element.
     */
    public static String getTagText(Element xmlElement, String elementName) {
        NodeList elementList;

        elementList = xmlElement.getElementsByTagNameNS(xmlElement
                .getNamespaceURI(), elementName);
        
        if ((elementList == null) || (elementList.getLength() <= 0)) {
        	return null;
        }

        Text text = (Text) elementList.item(0).getFirstChild();
    	if (text == null) {
    		return "";
    	}
    	return text.getData();
    }

    /**
     * Returns the text of the XML element
     * @param xmlElement Element of the XML Document.
     * @return text of the XML element.
     */
    public static String getText(Element xmlElement) {
        Text text = (Text) xmlElement.getFirstChild();
    	if (text == null) {
    		return "";
    	}
    	return text.getData();
    }
    
   /**
     * XML Transformation with source as file
     * @param xslSourceFile XSL Transformation (source file).
     * @param xmlTargetFile The file with the transformation.
     * @param sourceXml Source XML.
     * @return "OK" or the error message.
    */
    public static String xmlTransform(final String xslSourceFile,
        final String xmlTargetFile, final String sourceXml) {
        Transformer transform;
        FileOutputStream sos = null;

        String erreur;
        try {
        	//  Transformer Factory
            TransformerFactory factory = TransformerFactory.newInstance();
            transform = factory.newTransformer(new StreamSource(xslSourceFile));

            //  Entrée de la tansformation
            ByteArrayInputStream bais = new ByteArrayInputStream(sourceXml
                .getBytes());

            sos = new FileOutputStream(xmlTargetFile);
     
            transform.transform(new StreamSource(bais), new StreamResult(sos));
         
            sos.flush();
            sos.close();
            bais.close();

            transform.clearParameters();

            erreur = "OK";

        } catch (Exception e) {
           erreur = e.getMessage();
        }

        return erreur;
    }
    /**
     * XML Transformation
     * @param xslSourceFile XSL Transformation (source file).
     * @param sourceXml Source XML.
     * @return result of the transformation or the error message.
    */
    public static String xmlTransform(final String xslSourceFile, final String sourceXml) {
        Transformer transform;
        ByteArrayOutputStream baos;
        String resultat;
        try {
           
            //  Transformer Factory
            TransformerFactory factory = TransformerFactory.newInstance();
            transform = factory.newTransformer(new StreamSource(xslSourceFile));

            //  Entrée de la tansformation
            ByteArrayInputStream bais = new ByteArrayInputStream(sourceXml
                .getBytes());

            baos = new ByteArrayOutputStream();

            transform.transform(new StreamSource(bais), new StreamResult(baos));
            resultat = baos.toString();
           
            baos.close();
            bais.close();

            transform.clearParameters();

        } catch (Exception e) {
            e.printStackTrace();
            resultat = e.getMessage();
        }

        return resultat;
    }

    /**
     * XML Transformation with element
     * @param xslSourceFile XSL Transformation (source file).
     * @param node Source document.
     * @throws ParserConfigurationException when the parser cannot be created.
     * @throws SAXException when the stylesheet cannot be parsed.
     * @throws IOException when the stylesheet cannot be read.
     * @throws TransformerException when the transformation fails.
     * @return result of the transformation.
    */
    public static Node xmlTransform(final String xslSourceFile,final Document node) throws
    	ParserConfigurationException, SAXException, IOException, TransformerException  {
    	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Set namespaceAware to true to get a DOM Level 2 tree with nodes
        // containing namespace information.
        factory.setNamespaceAware(true);
        DocumentBuilder builder;
        builder = factory.newDocumentBuilder();
        
        // Use the DOM Level 2 nodes as input to the transformation.
        DOMSource input = new DOMSource(node);
        
        DOMResult s = new DOMResult();
        
        // Document will contain our xsl stylesheet once parsed

    	Document doc = builder.parse(xslSourceFile);

    	// Use a DOMSource as input to TransformerFactory.  TransformerFactory
    	// can use any TrAX InputSource, but it cannot use a DOM node directly.
    	// Instead, we need to wrap the DOM tree in a DOMSource.

    	DOMSource xslt = new DOMSource(doc);

    	TransformerFactory xsltTransformerFactory =
    		TransformerFactory.newInstance();

    	Transformer transformer = xsltTransformerFactory.newTransformer(xslt);

    	transformer.setOutputProperty("encoding", "UTF-8");
        
        transformer .transform(input, s);
        Node transformedNode  = s.getNode();
        
        transformer.clearParameters();
        return transformedNode;


    }

    private static String getFileContent(File file) {
    	String s = "";
    	FileInputStream fis=null;
    	try {
        	fis=new FileInputStream(file);
        	int n = fis.available();
        	if (n>0) {
            	byte[] b=new byte[n];
            	int i = 0;
            	while(i<n) {
            		i += fis.read(b, i, n-i);
            	}
            	fis.close();
            	s = new String(b);
        	}
        } catch (Exception ex) {
        	s = "";
        }
        return s;
    }

    public static String xsltTransform(File xmlFile, File xslFile) {
    	String out = "";
        try {
            if (!xslFile.exists() || !xslFile.isFile()) {return out;}
            if (!xmlFile.exists() || !xmlFile.isFile()) {return out;}
            String xml = getFileContent(xmlFile);
            String xsl = getFileContent(xslFile);
            if (!Util.emptyIfNull(xml).equals("") && !Util.emptyIfNull(xsl).equals("")) {
            	out = xsltTransform(xml, xsl);
            }
    	} catch (Exception ex) {
    		out = "";
    	}
    	return out;
    }

    public static String xsltTransform(String xmlString, File xslFile) {
    	String out = "";
        try {
            if (!xslFile.exists() || !xslFile.isFile()) {return out;}
            String xsl = getFileContent(xslFile);
            if (!Util.emptyIfNull(xsl).equals("")) {
            	out = xsltTransform(xmlString, xsl);
            }
    	} catch (Exception ex) {
    		out = "";
    	}
    	return out;
    }

    public static String xsltTransform(String xml, String xsl) {
    	String out = "";
        try {
	        if (!Util.emptyIfNull(xml).equals("") && !Util.emptyIfNull(xsl).equals("")) {
	    		Source xmlSource = new StreamSource(new ByteArrayInputStream(xml.getBytes()));
	    	    Source xslSource = new StreamSource(new ByteArrayInputStream(xsl.getBytes()));
	    	    StringWriter stringWriter = new StringWriter();
	    	    StreamResult stringResult = new StreamResult(stringWriter);
	    	    Transformer transformer = null;
	    		TransformerFactory transFact = TransformerFactory.newInstance();
	            transformer = transFact.newTransformer(xslSource);
	            transformer.transform(xmlSource, stringResult);
	            out = new String(stringWriter.toString());
	        }
    	} catch (Exception e) {
    		out = "";
    	}
    	return out;
    }

    /**
     * Create a child Element (node name and node Text element) under the parent node.
     * @param factory DocumentTemplate factory.
     * @param parentNode Element.
     * @param nodeName Node name.
     * @param nodeText Node text 
      * @return Element .
    */
   public static Element createDOMElement(final Document factory,
       final Element parentNode, final String nodeName, final String nodeText) {
       Element nouveauNoeud = factory.createElementNS(parentNode
               .getNamespaceURI(), nodeName);
       nouveauNoeud.setPrefix(parentNode.getPrefix());
       nouveauNoeud.appendChild(factory.createTextNode(nodeText));
       parentNode.appendChild(nouveauNoeud);
       return nouveauNoeud;
   }
   

   /**
    * Return the name of a Node.
    * @param nodeTag XML node
    * @return name of the node.
   */
   public static String nodeName(final Node nodeTag) {
   	return nodeTag.getLocalName();
   }

   /**
    * Return the value of a Node XML.
    * @param nodeTag XML node.
    * @return name value of the node
    */
   public static String nodeValue(final Node nodeTag) {
   	String value="";
   	
   	CommonTrace.COMMON.debug("in Node Value : "+nodeTag.getLocalName()+" has child : "+nodeTag.hasChildNodes()+ nodeTag.getNodeValue());
       if (nodeTag.getNodeValue() != null)
       {    	    value = nodeTag.getNodeValue().trim();
                    }
   		else  {
   			if (nodeTag.getFirstChild()!=null) {
	   			value = nodeTag.getFirstChild().getNodeValue();
	   			CommonTrace.COMMON.debug("Find a value : "+value);
	   			if (value != null && value.length() >0) {
	   			    value = value.trim();
   			      }
                CommonTrace.COMMON.debug("After trim : "+value);
	   			
   			}
   		}
   	return value;
   }
   
   /**
    * Return the attribute node with the given name.
    * @param lst List of the node ... attributes
    * @param name name of the node
    * @return Node trouve .
    */
   public static Node attrByName(final NamedNodeMap lst, final String name) {
   	return lst.getNamedItem(name);
      
   }
   
   /**
    * Save the XML document to a file without indentation.
    * @param xmldom Document XML.
    * @param fileName Target file name.
    * @return true when saved.
    * @throws IOException in case of exception
    */
   public static boolean saveFile(final Document xmldom, final String fileName) throws IOException {
   	
	   return saveFile(xmldom, fileName, false);
	   
   }
   
   /**
    * Save the XML document to a file.
    * @param xmldom Document XML.
    * @param fileName Target file name.
    * @param indent Indent the output.
    * @return true when saved.
    * @throws IOException in case of exception
    */
   public static boolean saveFile(final Document xmldom, final String fileName, boolean indent) throws IOException {
   	Writer sfile = null;
       sfile = new BufferedWriter(new FileWriter(new File(fileName)));
       TransformerFactory factory = TransformerFactory.newInstance();
       Transformer transform;
   	
         try {
             transform = factory.newTransformer();
             transform.setOutputProperty("encoding", "UTF-8");
             if (indent ) {
             	 transform.setOutputProperty(OutputKeys.INDENT, "yes");
             	
             	transform.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", "2");
             	
             }
             transform.transform(new DOMSource(xmldom), new StreamResult(sfile));
             sfile.flush();
         } catch (TransformerConfigurationException e) {
             throw new IOException("Impossible to create transform : "
                             + e.getMessage());
         } catch (TransformerException e) {
             throw new IOException("Impossible to transform : "
                             + e.getMessage());
         } finally {
             sfile.close();
         }
         return true;
      }

   

   /**
    * Serialize the XML document to a String.
    * @param xmldom Document XML.
    * @return the serialized document.
    * @throws IOException in case of exception
    */
   public static String saveString(final Document xmldom) throws IOException {
   	
   	return saveString( xmldom,  false);
   }
   public static String saveString(final Document xmldom, boolean indent) throws IOException {
	   StringWriter sw = null;
       
	   sw = new StringWriter();
       
	   
   	    try {
   	        DOMImplementationLS implLS =
   	           (DOMImplementationLS) xmldom.getImplementation().getFeature("LS", "3.0");
   	        DOMErrorHandlerImpl err = new DOMErrorHandlerImpl();
   	        Output os = new Output();
   	        LSSerializer lsSerializer = implLS.createLSSerializer();
   	        lsSerializer.getDomConfig().setParameter("error-handler", new DOMErrorHandlerImpl());
   	        os.setCharacterStream(sw);
   	        lsSerializer.write(xmldom, os);
   	    }
   	    catch(Exception e) {
   	       if (e.getCause() != null) {
   	    		System.out.println(e.getCause().getMessage());
   	    		e.getCause().printStackTrace();
   	    	}
   	    	System.out.println("Error occurred "  + e);
   	    }

       return sw.toString();
   }

   

   /**
    * Serialize the element to a String, without XML declaration.
    * @param element Element Document XML.
    * @throws IOException in case of exception
    * @return the serialized element.
    */
   public static String serializeElement(final Element element) throws IOException {
   	
	   return serializeElement(element, false);
   }
   
   public static String serializeElement(final Element element, boolean indent) throws IOException {
	   StringWriter sw = null;
       
	   sw = new StringWriter();
       
	   
   	    try {
   	       // get DOM Implementation from the owner document
   	       DOMImplementationLS implLS =
   	           (DOMImplementationLS) element.getOwnerDocument().getImplementation().getFeature("LS", "3.0");
   	       DOMErrorHandlerImpl err = new DOMErrorHandlerImpl();
   	   
   	        Output os = new Output();
   	       // create LSSerializer
   	        LSSerializer lsSerializer = implLS.createLSSerializer();
   	        lsSerializer.getFilter();
   	        
   	       lsSerializer.getDomConfig().setParameter("error-handler", new DOMErrorHandlerImpl());
   	       
   	       lsSerializer.getDomConfig().getParameterNames();
   	       
   	       // Remove namespaces
   	       lsSerializer.getDomConfig().setParameter("namespaces", new Boolean(false));
   	       // Omit the XML declaration
   	       lsSerializer.getDomConfig().setParameter("xml-declaration", new Boolean(false));
   	       
   	       Element cloneElement = (Element) element.cloneNode(true);
   	       // Remove unecessary attributes
   	       cloneElement.removeAttribute("xsi:schemaLocation");
   	       cloneElement.removeAttribute("xmlns");
   	       
   	       os.setCharacterStream(sw);
   	       lsSerializer.write(cloneElement, os);
   	    }
   	    catch(Exception e) {
   	       if (e.getCause() != null) {
   	    		System.out.println(e.getCause().getMessage());
   	    		e.getCause().printStackTrace();
   	    	}
   	    	System.out.println("Error occurred "  + e);
   	    }

       return sw.toString();
       
   }
   
   /**
    * Creation of a node with the node name and the node text, when the value is present.
    * @param xmlDom Document XML.
    * @param element Element Document XML.
    * @param idelement Element ID.
    * @param value Element value.
    * @return the parent element, or null when the value is empty.
    */
   public static Element createDOMOption(final Document xmlDom, final Element element,
       final String idelement, final String value) {
       if ((value != null) && (value.length() > 0)) {
           createDOMElement(xmlDom, element, idelement, value);
           return element;
       }
       return null;
   }

   /**
    * Sets the attribute when the value is present.
    * @param element Element ID.
    * @param idattr Attribute ID.
    * @param value Attribute value.
   */
   public static void createDOMAttrOption(final Element element,
       final String idattr, final String value) {
       if ((value != null && value.length() > 0)) {
           element.setAttribute(idattr, value);
       }
   }

   
   /** 
    * Returns the value of the node as bytes.
    * @param nodeTag Node XML
    * @return Node as byte[] or null.
    */
   public static  byte[] nodeBytes(final Node nodeTag) {
       byte[] value=null;
       String str = XmlUtilities.nodeValue(nodeTag);
       if (str != null && str.length()>0) {
           value = str.getBytes();    
       }
       return value;
   }
   
   /**
    * Set the prefix of the node.
    * @param node Node XML
    * @param prefix Node Prefix.
    */
  protected void setPrefixe(Node node, String prefix){
  	node.setPrefix(prefix);
  }

  
  public static void main(String[] args) throws Exception {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Set namespaceAware to true to get a DOM Level 2 tree with nodes
      // containing namespace information.
      factory.setNamespaceAware(true);
      DocumentBuilder builder;
      builder = factory.newDocumentBuilder();
      Document node = builder.parse("C:\\P4\\tocf\\dev\\1.3\\java\\tcclient\\response.xml");
      xmlTransform("C:\\P4\\tocf\\dev\\1.3\\java\\tcclient\\tc-test-ofsml-xml-transform.xsl",node);
      
   
      Document xslDoc = builder.parse("C:\\P4\\tocf\\dev\\1.3\\java\\tcclient\\tc-test-ofsml-xml-transform.xsl");
      
      DOMSource xslt = new DOMSource(xslDoc);
      DOMSource input  = new DOMSource(node);
      
      DOMResult s = new DOMResult();
   	
    Transformer transformer;
   	TransformerFactory xsltTransformerFactory =
   		TransformerFactory.newInstance();

    	transformer = xsltTransformerFactory.newTransformer(xslt);
    	transformer.transform(input,s);
    	Document out = (Document)s.getNode();
    	ByteArrayOutputStream sos;
        sos = new ByteArrayOutputStream();
        transformer.transform(input,new StreamResult(sos));
        String res = sos.toString();
    	 System.out.println(" Transformtation :"+res);
	}
  
  public static Node importNode(Element parent, Element node, String parentNS){
	    Document doc = parent.getOwnerDocument();
	    Node outNode = null;
	    
	    if( node.getNamespaceURI() != null && node.getNamespaceURI().length() > 0 ) {
	    	 outNode = doc.createElementNS(node.getNamespaceURI().toString(), node.getNodeName());
	    }
	    else {
	    	outNode = doc.createElementNS(parentNS, node.getNodeName());
	    }
	    
	    if(node.hasAttributes()){
	        NamedNodeMap attributes = node.getAttributes();
	        for(int i = 0; i < attributes.getLength(); i++){
	            Attr attr = (Attr) attributes.item(i);
	            ((Element)outNode).setAttributeNS("", attr.getName(), attr.getNodeValue());
	        }        
	    }
	    
	    if(node.hasChildNodes()){
	        NodeList children = node.getChildNodes();
	        for(int i = 0; i < children.getLength(); i++){
	        	Node child = children.item(i);
	        	if (child.getNodeType() == Node.ELEMENT_NODE) {
	        		outNode.appendChild(importNode((Element) outNode, (Element) child, parentNS));
	        	}
	        	else {
	        		outNode.setTextContent(child.getNodeValue());
	        	}
	        }
	    }
	    
	    return outNode;
	}

  /**
   * SAX error handler printing the errors to the console.
   */
  static class ErrorHandlerImpl implements ErrorHandler {
	  public void error(SAXParseException e) throws SAXException {
		  System.out.println(e);
	  }

	  public void fatalError(SAXParseException e) throws SAXException {
		  System.out.println(e);
	  }

	  public void warning(SAXParseException e) throws SAXException {
		  System.out.println(e);
	  }
  }

  /**
   * DOM error handler printing the errors to the console and continuing.
   */
  static class DOMErrorHandlerImpl implements DOMErrorHandler {
	  public boolean handleError(DOMError e) {
		  System.out.println("Error occured : " + e.getMessage());
		  return true;
	  }
  }

  /**
   * Simple LSOutput holder used by the serializer.
   */
  static class Output implements LSOutput {
	  OutputStream bs = null;
	  Writer cs = null;
	  String sId = null;
	  String enc = "UTF-8";

	  public Output() {
	  }

	  public OutputStream getByteStream() {
		  return bs;
	  }

	  public void setByteStream(OutputStream bs) {
		  this.bs = bs;
	  }

	  public Writer getCharacterStream() {
		  return cs;
	  }

	  public void setCharacterStream(Writer cs) {
		  this.cs = cs;
	  }

	  public String getSystemId() {
		  return sId;
	  }

	  public void setSystemId(String sId) {
		  this.sId = sId;
	  }

	  public String getEncoding() {
		  return enc;
	  }

	  public void setEncoding(String enc) {
		  this.enc = enc;
	  }
  }

}
