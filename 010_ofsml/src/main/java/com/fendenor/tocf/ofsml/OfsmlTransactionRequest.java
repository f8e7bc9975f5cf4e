package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.xml.XmlUtilities;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//// "//" contains LOCAL.REF info

public class OfsmlTransactionRequest extends OfsmlRequest
{
    /** constant value of <fTransaction> */
    static protected int iInput = 0;
    /**
     * These codes are what getFunctionType returns after matching on the first letter of the
     * function name: I, S, R, A or D. SHOW and SEE both start with S and so both come back as
     * iSee.
     */
    static protected int iSee = 1;
    static protected int iReverse = 2;
    static protected int iAuthorize = 3;
    static protected int iDelete = 4;

    /**
     * constant value of <operation (String)>: PROCESSING (P), VALIDATE (V)
     * BUILD: (B)
     */

    static protected int iValidate = 0;
    static public int iProcess = 1;
    static protected int iBuild = 2;

    /**
     * Transaction request builder
     * 
     */

    public OfsmlTransactionRequest(String ofsTransaction)
    {
        super(ofsTransaction);
    }

    /**
     * Add new data field (without multi value) to ofs object
     * 
     * @param strFieldName
     *            NOTNULL field name string TObe checked (xml return message &
     *            ofs)
     * @param strFieldValue
     *            NOTNULL object value string
     */
    public void addField(String strFieldName, String strFieldValue,
            boolean bLocal)
    {
        FieldItem FI = new FieldItem(strFieldName, strFieldValue);

        // Local fields go to m_AuxFields, which toOfsString writes after a "//" separator. All
        // other fields go to m_Fields. Each list keeps the order in which fields were added.
        if (!bLocal)
            m_Fields.add(FI);
        else
            m_AuxFields.add(FI);
    }// addField

    /**
     * Add new data field (without sub value) to ofs object
     * 
     * @param strFieldName
     *            NOTNULL field name string TObe checked (xml return message &
     *            ofs)
     * @param strFieldValue
     *            NOTNULL object value string
     * @param strMulti
     *            NOTNULL multivalue indicator, 0 if none (strMulti >= 0)
     */
    public void addField(String strFieldName, String strMulti,
            String strFieldValue, boolean bLocal)
    {
        FieldItem FI = null;

        // An empty strMulti counts as multivalue 0. Any other text must parse as an int, or
        // Integer.parseInt throws NumberFormatException out of this method.
        if (strMulti.length() == 0)
            FI = new FieldItem(strFieldName, strFieldValue, 0, 0);
        else
            FI = new FieldItem(strFieldName, strFieldValue, Integer
                    .parseInt(strMulti), 0);

        if (!bLocal)
            m_Fields.add(FI);
        else
            m_AuxFields.add(FI);
    }// addField

    /**
     * Add new data field (with multi value) to ofs object
     * 
     * @param strFieldName
     *            NOTNULL field name string TObe checked (xml return message &
     *            ofs)
     * @param nMulti
     *            NOTNULL multivalue indicator, 0 if none (strMulti >= 0)
     * @param strFieldValue
     *            NOTNULL object value string
     */
    public void addField(String strFieldName, int nMulti,
            String strFieldValue, boolean bLocal)
    {
        FieldItem FI = new FieldItem(strFieldName, strFieldValue, nMulti, 0);

        if (!bLocal)
            m_Fields.add(FI);
        else
            m_AuxFields.add(FI);
    }// addField

    /**
     * Add new data field (with multi value and sub value) to ofs object
     * 
     * @param strFieldName
     *            NOTNULL field name string TObe checked (xml return message &
     *            ofs)
     * @param strMulti
     *            NOTNULL multivalue indicator, 0 if none (strMulti >= 0)
     * @param strSub
     *            NOTNULL sub value indicator, 0 if none (strMulti >= 0)
     * @param strFieldValue
     *            NOTNULL object value string
     */
    public void addField(String strFieldName, String strMulti, String strSub,
            String strFieldValue, boolean bLocal)
    {
        // Empty indexes become "0", so "" and "0" give the same field. Any non-numeric text makes
        // Integer.parseInt throw NumberFormatException.
        if (strMulti.length() == 0)
            strMulti = "0";

        if (strSub.length() == 0)
            strSub = "0";

        FieldItem FI = new FieldItem(strFieldName, strFieldValue, Integer
                .parseInt(strMulti), Integer.parseInt(strSub));

        if (!bLocal)
            m_Fields.add(FI);
        else
            m_AuxFields.add(FI);
    }// addField

    /**
     * Add new data field (with multi value and sub value) to ofs object
     * 
     * @param strFieldName
     *            NOTNULL field name string TObe checked (xml return message &
     *            ofs)
     * @param nMulti
     *            NOTNULL multivalue indicator, 0 if none (strMulti >= 0)
     * @param nSub
     *            NOTNULL sub value indicator, 0 if none (strMulti >= 0)
     * @param strFieldValue
     *            NOTNULL object value string
     */
    public void addField(String strFieldName, int nMulti, int nSub,
            String strFieldValue, boolean bLocal)
    {
        FieldItem FI = new FieldItem(
                strFieldName, strFieldValue, nMulti, nSub);

        if (!bLocal)
            m_Fields.add(FI);
        else
            m_AuxFields.add(FI);
    }// addField

    /** Get the data field name from the ofs object */
    public Vector getFields()
    {
        // The live Vector is returned, so a caller's changes show up in toOfsString and
        // createDOMFields.
        return m_Fields;
    }

    /**
     * Get the auxialiary data field name (LOCAL.REF) from the ofs object (ex :
     * acc.no//1;2)
     */
    public Vector getAuxiliaryFields()
    {
        return m_AuxFields;
    }

    /**
     * Get the a data field value for a specific field name from the ofs object
     * 
     * @param Object
     *            strFieldName , NOTNULL field name (PK=ofsTransaction)
     * @return String , <b>OR NULL</b>
     */
    public String getFieldsValue(Object strFieldName)
    {
        // The argument must be a FieldItem element taken from getFields or getAuxiliaryFields,
        // whatever its name says. Any other object throws ClassCastException.
        String sString = ((FieldItem) strFieldName).getValue();

        return (sString);
    }// getFieldsValue

    /**
     * Get the data field information from the ofs object
     * 
     * @param Object
     *            strName , NOTNULL field name
     * @return String , <b>OR NULL</b>
     */
    public String getFieldsName(Object strName)
    {
        String sString = ((FieldItem) strName).getName();

        return (sString);
    }// getFieldsName

    /**
     * Get the data field information from the ofs object
     * 
     * @param Object
     *            strName , NOTNULL field name
     * @return int
     */
    public int getFieldsMultiValue(Object strName)
    {
        int sInt = ((FieldItem) strName).getMultiValue();

        return (sInt);
    }// getFieldsMultiValue

    /**
     * Get the data field information from the ofs object
     * 
     * @param Object
     *            strName , NOTNULL field name
     * @return int
     */
    public int getFieldsSubValue(Object strName)
    {
        int sInt = ((FieldItem) strName).getSubValue();

        return (sInt);
    }// getFieldsSubValue

    /** Set the ofs object transaction id to proceed subsequential message */
    public void setTransactionId(String strTransactionId)
    {
        // No check is made here. An id containing a comma is quoted later by toOfsString.
        m_strTransactionId = strTransactionId;
    }

    /** Get the transaction ID from the OFS object */
    public String getTransactionId()
    {
        return m_strTransactionId;
    }

    /**
     * Set the application information such as FUNDS.TRANSFER (mandatory input
     * for ofsmlRequest)
     */
    public void setApplication(String strApp)
    {
        m_strApplication = strApp;

        // The value is stored even when it is empty. The error is only recorded.
        if (strApp == null || strApp.length() <= 0)
            setError("Application name expected");
    }

    /**
     * Get the application information such as FUNDS.TRANSFER from the OFS
     * object
     */
    public String getApplication()
    {
        return m_strApplication;
    }

    /** Set the version information such as FUNDS.TRANSFER,CSEBXX */
    public void setVersion(String strVersion)
    {
        // strVersion must not be null, because length() is called on it.
        m_strVersion = strVersion;

        if (strVersion.length() < 0)
            setError("Version name expected");
    }

    /** Get the version information such as FUNDS.TRANSFER,CSEBXX */
    public String getVersion()
    {
        return m_strVersion;
    }

    /**
     * A name outside the five listed leaves m_strFunction unchanged and records an error. SHOW is
     * accepted here, although setFunctionType(int) writes SEE.
     */
    void setFunctionType(String strFunction)
    {
        if (strFunction != null && strFunction.length() > 0
                && (strFunction.equals("INPUT") || strFunction.equals("SHOW")
                        || strFunction.equals("AUTHORISE")
                        || strFunction.equals("REVERSE")
                        || strFunction.equals("DELETE")))
            m_strFunction = strFunction;
        else
            setError("Function expected: INPUT | SHOW | AUTHORISE " +
                     "| REVERSE | DELETE");
    }

    /** Set the ofs command EG: INPUT, AUTHORIZE */
    void setFunctionType(int nFunction)
    {
        // A code outside the five constants leaves m_strFunction unchanged.
        if (nFunction == iInput)
            m_strFunction = "INPUT";
        else if (nFunction == iAuthorize)
            m_strFunction = "AUTHORISE";
        else if (nFunction == iReverse)
            m_strFunction = "REVERSE";
        else if (nFunction == iDelete)
            m_strFunction = "DELETE";
        else if (nFunction == iSee)
            m_strFunction = "SEE";
    }

    /** Get the ofs command EG: INPUT, AUTHORIZE */
    public int getFunctionType()
    {
        // m_strFunction must already be set and non-empty, because charAt(0) is read. A first
        // letter not listed here falls back to iInput.
        if (m_strFunction.charAt(0) == 'I')
            return (iInput);
        else if (m_strFunction.charAt(0) == 'A')
            return (iAuthorize);
        else if (m_strFunction.charAt(0) == 'R')
            return (iReverse);
        else if (m_strFunction.charAt(0) == 'S')
            return (iSee);
        else if (m_strFunction.charAt(0) == 'D')
            return (iDelete);

        return (iInput); // default
    }

    /** Get the ofs command EG: INPUT, AUTHORIZE */
    public String getFunctionTypeAsString()
    {
        return (m_strFunction);
    }

    /** Set the ofs oper EG: PROCESS, VALIDATE */
    public void setOperationType(String strOperation)
    {
        if (strOperation != null &&
                strOperation.length() > 0 &&
                (strOperation.equals("PROCESS")
                        || strOperation.equals("VALIDATE")))
            m_strOperation = strOperation;
        else
            setError("Operation expected: PROCESS | VALIDATE");
    }

    /** Set the ofs oper EG: PROCESSING(1) ,BUILD(2), VALIDATE(0); always sets PROCESS */
    public void setOperationType(int nOperation)
    {
        if (nOperation == iProcess)
            m_strOperation = "PROCESS";
        else if (nOperation == iValidate)
            m_strOperation = "PROCESS";
        else
            m_strOperation = "PROCESS";
    }

    /** Get the ofs command EG: PROCESSING, VALIDATE */
    public int getOperationType()
    {
        if (m_strOperation != null &&
                m_strOperation.equals("PROCESS"))
            return (iProcess);
        else if (m_strOperation != null &&
                m_strOperation.equals("VALIDATE"))
            return (iValidate);

        // A null or unrecognised operation reads as iValidate, even though the int setter only
        // ever writes PROCESS.
        return (iValidate); // default
    }

    /** Get the ofs command EG: PROCESSING, VALIDATE */
    public String getOperationTypeAsString()
    {
        return (m_strOperation);
    }

    boolean load(Node nRoot)
    {
        // Mandatory

        if (!super.load(nRoot))
            return (false);

        // The application and version attributes are required, and load fails without them. The
        // operation step cannot fail the load: when the attribute is absent it defaults to
        // PROCESS.
        if (!parseTransactionApplication(getServiceNode()))
            return (false);

        parseTransactionOperation(getServiceNode());

        // Optionals
        if (!parseTransactionId(getServiceNode()))
            return (false);

        return (true);
    }

    /** Save the transaction attributes into the XML-DOM Document */
    boolean save(org.w3c.dom.Document documentRoot, Element eParent)
            throws OfsmlException
    {
        if (!super.save(documentRoot, eParent))
            return (false);

        getServiceElement().setAttributeNS("", "application", m_strApplication);
        getServiceElement().setAttributeNS("", "version", m_strVersion);
        getServiceElement().setAttributeNS("", "operation", m_strOperation);

        // The transactionId option is written only when an id is set, which mirrors
        // parseTransactionId.
        if (m_strTransactionId != null)
            XmlUtilities.createDOMOption(documentRoot, getServiceElement(),
                    "transactionId", new String(m_strTransactionId));

        return (true);
    }

    /** Build OFS Command String */
    public String toOfsString()
    {
        // Example: application FUNDS.TRANSFER, version CSEBXX, INPUT, PROCESS, user U, password P,
        // company C, id FT1, field AMT=10, aux field X mv 1 = Y gives
        // "FUNDS.TRANSFER,CSEBXX/I/PROCESS,U/P/C,FT1,AMT::=10//X:1:=Y".
        String strOfs = null;
        StringBuffer sBuffer = null;
        String s = null;

        // Application, version
        sBuffer = new StringBuffer(m_strApplication);
        // m_strApplication must be set, because new StringBuffer(null) throws
        // NullPointerException.
        sBuffer.append(",");
        sBuffer.append(m_strVersion);

        // Function/Oper
        if (m_strFunction != null && m_strFunction.length() > 0)
        {
            // The function and operation are written whenever the function is set, with or
            // without a version. Only the first letter of the function is sent, so INPUT becomes /I.
            sBuffer.append("/");
            try
            {
                sBuffer.append(m_strFunction.charAt(0));
            }
            catch (Exception ee)
            {
                OfsmlTrace.OFSML.debug("StringBuffer append error must" +
                        " not appeared");
                ee.printStackTrace();
            }
            if (m_strOperation != null && m_strOperation.length() > 0)
            {
                sBuffer.append("/");
                sBuffer.append(m_strOperation);
            }
        }

        // Username/password/company
        sBuffer.append(",");
        // The username and password are sent as plain text in the second comma-separated element.
        // The company is added only when it is non-empty.
        sBuffer.append(getSecurityContext().getUsername());
        sBuffer.append("/");
        sBuffer.append(getSecurityContext().getPassword());

        s = getSecurityContext().getCompany();

        if (s != null && s.length() > 0)
        {
            sBuffer.append("/");
            sBuffer.append(s);
        }

        // Transaction ID
        sBuffer.append(",");
        if (m_strTransactionId != null && m_strTransactionId.length() > 0)
        {
            // An id containing a comma is wrapped in double quotes so that it stays a single
            // element. A null or empty id leaves this element empty, as in ",U/P,,AMT::=10".
            if (m_strTransactionId.indexOf(",") < 0)
                sBuffer.append(m_strTransactionId);
            else
            {
                sBuffer.append("\"");
                sBuffer.append(m_strTransactionId);
                sBuffer.append("\"");
            }
        }

        // The correlation id follows the transaction id after a "/", even when the id is empty,
        // giving ",/<request id>".
        byte[] bId = (getHeader()).getCorrelationId();
        if (bId != null && bId.length > 0)
        {
            sBuffer.append("/");
            sBuffer.append((new RequestID(bId)).toString());
        }

        // Each main field is preceded by a comma, in insertion order.
        for (int i = 0; i != m_Fields.size(); i++)
        {
            FieldItem fi = (FieldItem) m_Fields.get(i);
            sBuffer.append(",");
            sBuffer.append(fi.toString());
        }

        if (m_AuxFields.size() > 0)
        {
            // The aux fields follow "//" directly, with no leading comma, and are separated from
            // each other by commas, e.g. "//X:1:=Y,Z::=W".
            sBuffer.append("//");
            for (int i = 0; i < m_AuxFields.size(); i++)
            {
                FieldItem fi = (FieldItem) m_AuxFields.elementAt(i);
                if (i > 0)
                    sBuffer.append(",");
                sBuffer.append(fi.toString());
            }
        }

        strOfs = sBuffer.toString();

        return (strOfs);
    }

    OfsmlResponse createOfsmlResponse(byte[] bOfs)
    {
        OfsmlResponse oResponse = null;

        // Only the first 99 bytes are logged when the response is 100 bytes or longer.
        if (bOfs.length < 100)
            OfsmlTrace.OFSML.debug(" OFS Response to parse : " +
                    new String(bOfs, 0, bOfs.length));
        else
            OfsmlTrace.OFSML.debug(" OFS Response to parse : " +
                    new String(bOfs, 0, 99));

        // No Data ?
        if (bOfs.length <= 0)
        {
            // An empty response becomes fault 406. bOfs itself must not be null.
            oResponse = new OfsmlFault(this);

            if (oResponse != null)
                oResponse.setErrorCode(406);

            return (oResponse);
        }

        String strOfs = OfsmlCommon.UTF8String(bOfs);
        // parseOfsResponse also sets m_strTransactionStatus, so it must run before the switch
        // below reads that status.
        int nResponseCode = parseOfsResponse(strOfs);

        // Check Errors
        if (nResponseCode == -10)
        {
            // -10 means the status code in the first element could not be found or parsed. The raw
            // text is kept in fault 410.
            oResponse = new OfsmlFault(this);

            if (oResponse != null)
                ((OfsmlFault) oResponse).setError(strOfs,
                        410, bOfs);

            return (oResponse);
        }

        // Check transaction response state

        switch (nResponseCode)
        {
            case -1:
                oResponse = new OfsmlTransactionFailedResponse(this);
                break;

            case 1:
                oResponse = new OfsmlTransactionProcessedResponse(this);
                break;

            case -3:
                // Code -3 is split by the status text after the third "/": QUEUED becomes a queued
                // response, and anything else becomes an offline response.
                if (m_strTransactionStatus != null &&
                        m_strTransactionStatus.equals("QUEUED"))
                    oResponse = new OfsmlTransactionQueuedResponse(this);
                else
                    oResponse = new OfsmlTransactionOfflineResponse(this);
                break;

            case -2:
                oResponse = new OfsmlTransactionProcessedResponse(this);
                break;

            default:
                // any other status cannot be read as a transaction reply
                OfsmlFault oFault = new OfsmlFault(this);
                oFault.setError(strOfs, 410, bOfs);
                return (oFault);
        }

        // parse the OFS
        if (!oResponse.parseOfs(bOfs))
        {
            // duplicate unique message reference
            if (oResponse.getErrorCode() == 420)
            {
                OfsmlFault oFault = new OfsmlFault(this);

                if (oResponse != null)
                {
                    oFault.setError(
                            "The UMR (correlation Id) specified has been previously used on another message.",
                            420, bOfs);

                    String appNonOK = ((OfsmlTransactionResponse)
                            oResponse).getDataField("APPLICATION");

                    String versionNonOK = ((OfsmlTransactionResponse)
                            oResponse).getDataField("VERSION");

                    String id = ((OfsmlTransactionResponse)
                            oResponse).getTransactionId();

                    oFault.setDuplicateReference(id,
                            appNonOK, versionNonOK);

                    oResponse = oFault;
                }

                return (oResponse);
            }
        }

        return (oResponse);
    }

    /** parse OFS String and return Response code */
    int parseOfsResponse(String strOfsReceived)
    {
        String strOfs = null;
        // Example: "FT1/ABC/-3/QUEUED,..." gives -3 with status QUEUED, and "FT1/ABC/1,..." gives
        // 1. Text with fewer than two "/" before the first comma, or a non-numeric code, gives
        // -10.
        int nResponseCode = -10;

        // Retrieve 1st Row of OFS
        int nIndex = strOfsReceived.indexOf(",");
        // With no comma, the whole text is treated as the first element.
        if (nIndex < 0)
            nIndex = strOfsReceived.length();

        strOfs = strOfsReceived.substring(0, nIndex);

        if (strOfs.length() == 0)
            return (nResponseCode);

        nIndex = strOfs.indexOf("/");
        if (nIndex < 0)
            return (nResponseCode);

        nIndex = strOfs.indexOf("/", nIndex + 1);
        if (nIndex < 0)
            return (nResponseCode);

        int nIndex2 = -1;
        if (nIndex < strOfs.length())
            nIndex2 = strOfs.indexOf("/", nIndex + 1);

        try
        {
            if (nIndex2 < 0)
                nResponseCode = Integer.parseInt(strOfs.substring(nIndex + 1));
            else
            {
                nResponseCode = Integer.parseInt(strOfs.substring(nIndex + 1,
                        nIndex2));

                // A "/" at the very end leaves the status as an empty string.
                if (nIndex2 < strOfs.length())
                    m_strTransactionStatus = strOfs.substring(nIndex2 + 1);
            }
        }
        catch (NumberFormatException ee)
        {
            nResponseCode = -10;
        }

        return (nResponseCode);
    }// parseOfsResponse

    // Internal parsers

    /**
     * Parse Ofsml request to retrieve the application
     * tocf:
     * <b>ofsTransaction</b> | ofsTransactionQuery
     * | ofsSimpleTransaction | ofsSimpleTransactionQuery
     * tocf:
     * <b>@application, %version</b>
     */

    boolean parseTransactionApplication(Node nRoot)
    {
        Node n = null;
        NamedNodeMap Nsplit = null;

        Nsplit = nRoot.getAttributes();
        // A node without attributes fails, since both attributes are required.
        if (Nsplit.getLength() <= 0)
            return (false);

        // application
        n = XmlUtilities.attrByName(Nsplit, "application");
        if (n == null)
            return (false);
        // An empty application is stored and an error is recorded, but parsing still succeeds.
        setApplication(XmlUtilities.nodeValue(n));

        // version attribute
        n = XmlUtilities.attrByName(Nsplit, "version");
        if (n == null)
            return (false);
        setVersion(XmlUtilities.nodeValue(n));

        return (true);
    }

    /**
     * Parse Ofsml request to retrieve the operation such as
     * PROCESSING ...
     * tocf:
     * <b>ofsTransaction</b> | ofsTransactionQuery
     * | ofsSimpleTransaction | ofsSimpleTransactionQuery
     * tocf:
     * <b>@operation,</b>
     */
    boolean parseTransactionOperation(Node nRoot)
    {
        Node n = null;
        NamedNodeMap Nsplit = null;

        Nsplit = nRoot.getAttributes();
        // This fails only when the node has no attributes at all. An unsupported operation value
        // records an error through setOperationType and still returns true.
        if (Nsplit.getLength() <= 0)
            return (false);

        // operation
        n = XmlUtilities.attrByName(Nsplit, "operation");
        if (n == null)
            setOperationType(iProcess);
        else
            setOperationType(XmlUtilities.nodeValue(n));

        return (true);
    }

    /**
     * Parse Ofsml request:
     * If not present => means NEW transaction
     * tocf:
     * <b>ofsTransaction</b> | ofsTransactionQuery
     * | ofsSimpleTransaction | ofsSimpleTransactionQuery
     * tocf:
     * <b>&lt;##transactionId##&gt;</b>
     */
    boolean parseTransactionId(Node nRoot)
    {
        // The search covers all descendants in the node's own namespace, and only the first match
        // is used.
        NodeList nl = ((Element) nRoot).getElementsByTagNameNS(nRoot
                .getNamespaceURI(), "transactionId");

        if (nl.getLength() > 0)
            setTransactionId(XmlUtilities.nodeValue(nl.item(0)));

        return (true);
    }

    /**
     * Parse Ofsml request:
     * tocf:
     * <b>ofsTransaction</b> | ofsTransactionQuery
     * | ofsSimpleTransaction | ofsSimpleTransactionQuery
     * tocf:
     * <b>&lt;##field##&gt;</b>
     */
    boolean parseTransactionFields(Node nRoot)
    {
        NodeList NodeL = nRoot.getChildNodes();
        int nCount = NodeL.getLength();
        Node n;

        for (int i = 0; i < nCount; i++)
        {
            n = NodeL.item(i);

            // Only direct element children named field or auxField are read. The loop stops at the
            // first bad field, and fields added before it stay in the lists.
            if ((n.getNodeType() == Node.ELEMENT_NODE) &&
                    (XmlUtilities.nodeName(n).equals("field") ||
                    XmlUtilities.nodeName(n).equals("auxField")))
                if (!parseTransactionField(n))
                    return (false);
        }

        return (true);
    }

    /**
     * Parse Ofsml request:
     * tocf:
     * <b>ofsTransaction</b> | ofsTransactionQuery
     * | ofsSimpleTransaction | ofsSimpleTransactionQuery
     * tocf:
     * <b>&lt;##field##&gt;</b>
     * tocf:
     * Fill the <b>m_field</b> Vector **/
    boolean parseTransactionField(Node n)
    {
        boolean bLocal = false;
        // field goes to m_Fields and auxField goes to m_AuxFields. Any other name is rejected.
        if (XmlUtilities.nodeName(n).equals("field"))
            bLocal = false;
        else if (XmlUtilities.nodeName(n).equals("auxField"))
            bLocal = true;
        else
            return (false);

        NamedNodeMap nAttr = null;
        Node nAttrValue = null;
        String strFieldName = null, strFieldValue = null;
        String strMulti = null, strSub = null;

        // Retrieve attributes
        nAttr = n.getAttributes();

        if (nAttr.getLength() <= 0)
            return (false);

        // name attribute
        nAttrValue = XmlUtilities.attrByName(nAttr, "name");
        if (nAttrValue == null)
            return (false);

        strFieldName = XmlUtilities.nodeValue(nAttrValue);

        // mv attribute (Optional)
        nAttrValue = XmlUtilities.attrByName(nAttr, "mv");
        if (nAttrValue != null)
            strMulti = XmlUtilities.nodeValue(nAttrValue);

        // sv attribute (Optional)
        nAttrValue = XmlUtilities.attrByName(nAttr, "sv");
        if (nAttrValue != null)
            strSub = XmlUtilities.nodeValue(nAttrValue);

        // Get field value
        strFieldValue = XmlUtilities.nodeValue(n);

        // A non-empty sv selects the overload that parses both indexes. Otherwise a non-empty mv
        // is parsed alone. Otherwise both indexes are 0.
        if (strSub != null && strSub.length() > 0)
            addField(strFieldName, strMulti, strSub, strFieldValue, bLocal);
        else if (strMulti != null && strMulti.length() > 0)
            addField(strFieldName, strMulti, strFieldValue, bLocal);
        else
            addField(strFieldName, strFieldValue, bLocal);

        return (true);
    }

    /**
     * Build all <field> node of the OFSML into XML-DOM Document
     * tocf:
     * <b>ofsTransaction</b> | ofsTransactionQuery
     */
    public boolean createDOMFields(Document documentRoot, Element eParent)
    {

        Element eChild2 = null;

        if (m_Fields != null)
        {
            for (int i = 0; i < m_Fields.size(); i++)
            {
                Object fRef = m_Fields.elementAt(i);
                // create <field> node
                eChild2 = XmlUtilities.createDOMElement(documentRoot, eParent,
                        "field", getFieldsValue(fRef));
                eChild2.setAttributeNS("", "name", getFieldsName(fRef));

                // The mv and sv attributes are written only when greater than 0. A 0 index is
                // therefore left out, and parseTransactionField reads it back as 0.
                if (getFieldsMultiValue(fRef) > 0)
                    eChild2.setAttributeNS("", "mv", Integer
                            .toString(getFieldsMultiValue(fRef)));

                if (getFieldsSubValue(fRef) > 0)
                    eChild2.setAttributeNS("", "sv", Integer
                            .toString(getFieldsSubValue(fRef)));
            }
        }

        return (true);
    }// createDOMFields

    /**
     * Build all <auxField> node of the OFSML into XML-DOM Document
     * tocf:
     * <b>ofsTransaction</b> | ofsTransactionQuery
     */
    boolean createDOMAuxFields(Document documentRoot, Element eParent)
    {
        Element eChild2 = null;

        if (m_AuxFields != null)
        {
            for (int i = 0; i < m_AuxFields.size(); i++)
            {
                Object fRef = m_AuxFields.elementAt(i);
                // create <auxField> node
                eChild2 = XmlUtilities.createDOMElement(documentRoot, eParent,
                        "auxField", getFieldsValue(fRef));
                eChild2.setAttributeNS("", "name", getFieldsName(fRef));

                // The same rule as createDOMFields applies: 0 indexes are omitted and read back as
                // 0.
                if (getFieldsMultiValue(fRef) > 0)
                    eChild2.setAttributeNS("", "mv", Integer
                            .toString(getFieldsMultiValue(fRef)));

                if (getFieldsSubValue(fRef) > 0)
                    eChild2.setAttributeNS("", "sv", Integer
                            .toString(getFieldsSubValue(fRef)));
            }
        }

        return (true);
    }// createDOMAuxFields

    // ****************************************************************
    // End Parse
    // ****************************************************************

    private String m_strApplication = null;
    private String m_strVersion = null;
    private String m_strTransactionId = null;
    private String m_strTransactionStatus = null;
    private String m_strFunction = null;
    private String m_strOperation = null;

    /**
     * Both lists keep insertion order, and toOfsString emits the fields in that order.
     */
    private Vector m_Fields = new Vector();
    private Vector m_AuxFields = new Vector();

    // Internal class representation of a transaction field
    class FieldItem
    {
        String m_strName;
        String m_strValue;
        int m_nMultiValue = 0;
        int m_nSubValue = 0;

        FieldItem()
        {
        };

        FieldItem(String strName, String strValue)
        {
            m_strName = strName;
            m_strValue = strValue;
        }

        FieldItem(String strName, String strValue, int nMulti, int nSub)
        {
            m_strName = strName;
            m_strValue = strValue;
            m_nMultiValue = nMulti;
            m_nSubValue = nSub;
        }

        public String getName()
        {
            return (m_strName);
        }

        public String getValue()
        {
            return (m_strValue);
        }

        public int getMultiValue()
        {
            return (m_nMultiValue);
        }

        public int getSubValue()
        {
            return (m_nSubValue);
        }

        // Formats the field as NAME:mv:sv=value, quoting values with commas
        public String toString()
        {
            // Example: ACCT, mv 1, sv 2, value 5 gives "ACCT:1:2=5". A 0 index leaves its slot
            // empty, as in "ACCT::=5". "a,b" becomes "ACCT::=\"a,b\"", and a null or empty value
            // gives "ACCT::=".
            StringBuffer sBuffer = new StringBuffer(m_strName);
            sBuffer.append(":");

            if (m_nMultiValue > 0)
                sBuffer.append(m_nMultiValue);

            sBuffer.append(":");

            if (m_nSubValue > 0)
                sBuffer.append(m_nSubValue);

            sBuffer.append("=");

            if (m_strValue != null && m_strValue.length() > 0)
            {
                if (m_strValue.indexOf(",") < 0)
                    sBuffer.append(m_strValue);
                else
                {
                    sBuffer.append("\"");
                    sBuffer.append(m_strValue);
                    sBuffer.append("\"");
                }
            }

            return (sBuffer.toString());
        }
    }
}
