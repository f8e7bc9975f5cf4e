/*
 * Builds the comma-separated OFS text for a routine call from the routine name, the username and
 * password, an optional company, an optional correlation id and a delimited parameter list.
 * Parameters come from addParameter or from child parameter elements in load, and save writes them
 * back the same way. The text is built once and cached in the inherited raw-OFS field, so changes
 * made after the first toOfsString call do not reach it. A reply is decoded by a standard routine
 * response, or becomes a fault when decoding fails.
 */
package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.xml.XmlUtilities;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**Request for an OFS routine (traditional OFS format). 
 *  You create an ofsStandardRoutine service element in the service queue. 
 * Set the routine name, and add a parameter element for each item of data required to be sent to the routine. 
 * If you wish to override the default delimiter (as specified via the setDefaultDelimiter(String) 
 * call), you may set a delimiter in each parameter element. 
 * Only the data in parameter elements is sent to the routine, the user ID and password is taken care of automatically. 
 * 
 *
 */


public class OfsmlRoutineStandardRequest extends OfsmlRoutineRequest
{
    /**
     * Set to ";" by the constructor. toOfsString uses it for an item whose own delimiter is null
     * or empty. Single-argument items also copy its value at the moment they are added.
     */
    String m_strDefaultDelimiter = null;
    /**
     * Current item used by save together with the three getParameterItem getters. Calling those
     * getters before setParameterItem throws NullPointerException.
     */
    ParameterItem   m_oParameterItem=null;
    /**
     * Items kept in insertion order, which is also their order in the OFS text and in save.
     */
    Vector m_Parameters =new Vector();
            /**
             * Type codes. The shown constructors give items type m_iEParam unless the int
             * constructor passes another, and save writes only type m_iEParam items.
             */
            public final int  m_iEParam =0;
            public final int  m_iEXParam =1;

    public void setParameterItem(Object parameterItem)
    {
        // Throws ClassCastException for anything that is not a ParameterItem.
        m_oParameterItem = (ParameterItem)parameterItem;
    }

    public  int getParameterItemType()
    {
        return m_oParameterItem.m_nType;
    }
    
    public  String getParameterItemParam()
    {
        return m_oParameterItem.m_strParameter;
    }

    public  String getParameterItemDelimiter()
    {
        return m_oParameterItem.m_strDelimiter;
    }

     public OfsmlRoutineStandardRequest()
    {
        this ("ofsStandardRoutine");
    }

    OfsmlRoutineStandardRequest(String strType)
    {
        super (strType);

        m_strDefaultDelimiter = ";";

    }

    /**
    * add a parameter to request
     * @param strParam name of parameter
     */
    public void addParameter (String strParam)
    {      
        // The item copies the current default delimiter now, so a later setDefaultDelimiter does
        // not change it. For example, add "a", then set "|", then add "b": the result is "a;b".
        ParameterItem   oParameterItem = new ParameterItem(strParam);
        m_Parameters.add(oParameterItem);
    }

   public void addParameter (String strParam,String strDelimiter)
    {
        ParameterItem   oParameterItem = new ParameterItem(strParam,strDelimiter);
        m_Parameters.add(oParameterItem);
    }

    /**
     * parseOfs fails only for an empty reply; the fault then carries that response's error message
     * and code and the raw bytes.
     */
    public OfsmlResponse createOfsmlResponse(byte[] bytes)
    {
        OfsmlRoutineStandardResponse ofsmlResponse = new OfsmlRoutineStandardResponse(this);
        if (!ofsmlResponse.parseOfs(bytes))
        {
            OfsmlFault ofsmlFault = new OfsmlFault(this);
            if (ofsmlFault != null)
            {
                ofsmlFault.setError(ofsmlResponse.getErrorMessage(),ofsmlResponse.getErrorCode(),bytes);
            }
            return ofsmlFault;
        }
        return ofsmlResponse;
    }

     public String toOfsString()
     {
          // Built only when no raw text is cached, and the routine name must be set. Example:
          // routine R, user U, password P, company C, a correlation id and parameters a and b with
          // default delimiters give "R,,U/P/C,/<id>,a;b". Without company or correlation id the
          // result is "R,,U/P,,a;b".
          if (m_strRawOfs == null)
          {            
              StringBuffer  oBufferRoutine = new StringBuffer(m_strRoutine);
              oBufferRoutine.append(",");             
              oBufferRoutine.append(",");
              oBufferRoutine.append (getSecurityContext().getUsername());
              oBufferRoutine.append("/");              
              oBufferRoutine.append(getSecurityContext().getPassword());
              String   strCompanyId = getSecurityContext().getCompany();
              if (  strCompanyId != null  && strCompanyId.length() != 0 )    
              {
                  oBufferRoutine.append("/");
                  oBufferRoutine.append(strCompanyId);              
              }
              oBufferRoutine.append(",");
              byte[] correlationId  = getHeader().getCorrelationId();
               if ( correlationId  != null  && correlationId.length > 0 )    
              {
                  oBufferRoutine.append("/");

                  oBufferRoutine.append (new  RequestID(correlationId).toString());
              }


              oBufferRoutine.append(",");
              StringBuffer  oBuffParam = new StringBuffer();
              for(int i=0;i!=m_Parameters.size();i++)
              {
                  //get delimiter
                   ParameterItem oItem  = (ParameterItem)m_Parameters.elementAt(i);
                  // A delimiter goes before every item except while the buffer is still empty. So
                  // if the first parameter is empty, the next item gets no leading delimiter: ""
                  // then "x" yields "x".
                  if (oBuffParam.length()!=0)
                  {
                      if( oItem.getDelimiter()!=null && oItem.getDelimiter().length()>0)
                          oBuffParam.append(oItem.getDelimiter());
                      else  oBuffParam.append(m_strDefaultDelimiter);
                  }
                  oBuffParam.append(oItem.getParameter()); 
              }
              oBufferRoutine.append(oBuffParam.toString());           
              setRawOfs(oBufferRoutine.toString());
          }          
          return m_strRawOfs;
     }

    /**
     * After the superclass has read the routine name, each child whose name is "parameter" becomes
     * an item in document order and other children are skipped. Once the superclass succeeds, the
     * result is true.
     */
    boolean load (Node node)
    {
        if (!super.load(node))return false ;
        NodeList nl = getServiceNode().getChildNodes();
        int nLength = nl.getLength();

        Node node1;
         for (int i=0; i<nLength; i++)
         {
             node1 = nl.item(i);
             OfsmlTrace.OFSML.debug (" item before parameter test " + node1.getLocalName());
             String strItemName = XmlUtilities.nodeName(node1);

             if (strItemName != null && strItemName.equals ("parameter"))
             {
                  NamedNodeMap attList = node1.getAttributes();
                  if (attList.getLength() > 0)
                  {   //test delimiter
                       Node attrNode = XmlUtilities.attrByName(attList, "delimiter");
                       if (attrNode != null) 
                       {
                         // An empty delimiter attribute is stored as "", which makes toOfsString
                         // fall back to the default delimiter at build time.
                         addParameter(XmlUtilities.nodeValue(node1),XmlUtilities.nodeValue(attrNode));
                       }
                       else  
                       {
                           // Without a delimiter attribute, the item copies the default delimiter
                           // as it stands during load.
                           addParameter(XmlUtilities.nodeValue(node1));
                       }
                  }
                  else
                  {
                    addParameter(XmlUtilities.nodeValue(node1));
                  }
             }
         }

        return true;
    }

  boolean save (Document pDoc, Element e) throws OfsmlException
    {
        if ( ! super.save(pDoc,e)) return false;
        // Single-argument items hold a copy of the default delimiter, so save writes a delimiter
        // attribute for them too. After a round trip the default becomes explicit on each
        // parameter.
        for (int i=0;i!=getParameters().size();i++)
        {
            setParameterItem(getParameters().elementAt(i));
            if (getParameterItemType() == m_iEParam)
            {
                Element pParamEle = XmlUtilities.createDOMElement(pDoc,getServiceElement(),"parameter",getParameterItemParam());
                if ( getParameterItemDelimiter()!=null && getParameterItemDelimiter().length() > 0)
                {
                    pParamEle.setAttributeNS (new String(""),"delimiter",getParameterItemDelimiter());
                }
            }
        }
       return true;
    }


    /**
    default delimiter to use in building parameter section.
     * @param strDelimit  default delimiter
     */
    public void setDefaultDelimiter (String  strDelimit)
    {
        m_strDefaultDelimiter = strDelimit;
    }
    /** return default delimiter for builing parameter section of request.
     * @return  default request delimiter
     */
    public String getDefaultDelimiter()
    {
        return m_strDefaultDelimiter;
    }
    
    
    /**
     * Returns the live vector, so changes made by the caller alter the request's parameter list.
     */
    public Vector getParameters(){
    	return m_Parameters;
    }
    /**
     * Internal  structure to store parameter  item.
     */
    class ParameterItem
    {
        private String m_strParameter = null;
        private String m_strDelimiter = null;
        private int m_nType=0;

        ParameterItem(String strParameter,String delimiter)
        {
            m_strParameter = strParameter;
            m_strDelimiter=delimiter;
            m_nType= m_iEParam;
        }

        /**
         * Reads the enclosing request's default delimiter, so the value depends on when the item
         * is created.
         */
        ParameterItem(String strParameter)
        {
            m_strParameter = strParameter;
            m_strDelimiter=m_strDefaultDelimiter;
            m_nType= m_iEParam;
         }

        ParameterItem(String strParameter,int type)
        {
            m_strParameter = strParameter;
            m_strDelimiter=m_strDefaultDelimiter;
            m_nType=type;
        }

        String getParameter ()
        {
            // A null parameter is written as an empty string in both the OFS text and saved
            // elements.
            if (m_strParameter==null) return "";
            return m_strParameter;
        }

        String getDelimiter()
        {
            return m_strDelimiter;
        }

        int   getType()
        {
            return  m_nType;
        }
    }
}
