package com.fendenor.tocf.ofsml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Ofsml Unformated Request class unformated with OFSML
 * <P>
 * <p>
 * <b>Unformated Raw OFS </b>
 * 
 */
public class OfsmlUnformatedRequest extends OfsmlRequest
{
    /**
     * The two raw forms are independent. Each constructor and setRawOfs fills only one of them, so
     * toOfsBytes stays null unless the byte constructor was used, and toOfsString stays empty
     * unless a string was given.
     */
    byte[] m_byteRawOfs = null;
    String m_StringRawOfs = new String("");

    /** Default constructor */

    public OfsmlUnformatedRequest()
    {
        super("ofsUnformatted");
    }

    /**
     * Create Raw OFS object from well formated String
     * 
     * @param strOfs
     *            raw ofs string
     */
    public OfsmlUnformatedRequest(String strOfs)
    {
        super("ofsUnformatted");
        m_StringRawOfs = strOfs;
        setValid();
    }

    /**
     * Create Raw OFS object from bytes array
     * 
     * @param byteOfs
     *            raw ofs in Byte[]
     */
    public OfsmlUnformatedRequest(byte[] byteOfs)
    {
        super("ofsUnformatted");
        m_byteRawOfs = byteOfs;
        setValid();
    }

    void setRawOfs(String strOfs)
    {
        m_StringRawOfs = strOfs;
        setValid();
    }

    byte[] getRawOfs()
    {
        return (m_byteRawOfs);
    }

    public String toOfsString()
    {
        return (m_StringRawOfs);
    }

    public byte[] toOfsBytes()
    {
        return (m_byteRawOfs);
    }

    boolean load(Node nRoot)
    {
        // Always fails, because raw OFS has no OFSML form to load.
        return (false); // !! Raw ofs could not be loader at once
    }

    boolean save(org.w3c.dom.Document documentRoot, Element eParent)
            throws OfsmlException
    {
        throw new OfsmlException(" Raw OFS could not generate an" +
                " OFSML String.");
    }

    OfsmlResponse createOfsmlResponse(byte[] bOfs)
    {
        OfsmlResponse oResponse = null;

        // No Data ?
        if (bOfs.length <= 0)
        {
            oResponse = new OfsmlFault(this);

            if (oResponse != null)
                oResponse.setErrorCode(406);

            return (oResponse);
        }

        oResponse = new OfsmlUnformattedResponse(this);

        // Any non-empty reply is wrapped unparsed, and the result of parseOfs is ignored.
        if (!oResponse.parseOfs(bOfs))
            ;

        return (oResponse);
    }
}
