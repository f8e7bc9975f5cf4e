package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.Encoder;
import com.fendenor.tocf.common.xml.XmlUtilities;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Parses an OFS response into a transaction header and data, auxiliary and error blocks, and
 * writes it to a DOM. The blocks are offsets into _sOfsResponse and are decoded each time they are
 * read.
 */
public class OfsmlTransactionResponse
		extends
			OfsmlResponse {
	/**
	 * Compared against uppercased field names, so it must stay in upper case.
	 */
	private static String DUPLICATE_TRAP = "DUPLICATE.TRAP";

	private String m_strTransactionId = null;

	private String m_strMessageId = null;

	private int m_nTransactionStatusCode;

	private String m_strTransactionStatus = null;

	private String m_strFailureReason = null;

	/**
	 * This current-field cursor is shared by the data and error getters; each lookup overwrites
	 * it.
	 */
	private DataField m_dataField = null;

	private DataField m_auxDataField = null;

	/**
	 * -1 means there is no auxiliary block. parseField only clamps values when this is above 0.
	 */
	private int m_iAuxFieldPos = -1;

	/**
	 * These lists hold BufferBlock offsets that are only meaningful against the current
	 * _sOfsResponse.
	 */
	Vector m_AuxFields = new Vector();

	Vector m_DataFields = new Vector();

	Vector m_ErrorFields = new Vector();

	/**
	 * These are the status codes read from the third header segment.
	 */
	final static int iOk = 1;

	final static int iNull = 0;

	final static int iFailed = -1;

	public final static int iOverride = -2;

	final static int iOffline = -3;

	/**
	 * The live vector is returned, so changes made by callers affect later lookups.
	 */
	public Vector getAuxFields() {
		return m_AuxFields;
	}

	public Vector getDataFields() {
		return m_DataFields;
	}

	public Vector getErrorFields() {
		return m_ErrorFields;
	}

	/**
	 * Construct an <code>OfsmlTransactionResponse</code> object and take
	 * ownership of the passed OFS response.
	 * 
	 * @param strOfsResponse
	 *            The String containing the OFS response
	 * @param pRequest
	 *            The OFSML request for which this is the response
	 */
	public OfsmlTransactionResponse(String strOfsResponse,
			OfsmlRequest pRequest) {
		super(strOfsResponse, pRequest);
	}

	/**
	 * Parse the OFS response string
	 * 
	 * @param bArray
	 *            The OFS response as UTF-8 bytes
	 */
	boolean parseOfs(byte[] bArray) {
		// The three lists hold offsets into _sOfsResponse, so they are emptied whenever the string
		// is replaced.
		_sOfsResponse = OfsmlCommon.UTF8String(bArray);
		m_DataFields.setSize(0);
		m_AuxFields.setSize(0);
		m_ErrorFields.setSize(0);

		// An empty response is rejected with 406 before any header parsing.
		if (_sOfsResponse != null && _sOfsResponse.length() == 0) {
			setErrorCode(406);
			return false;
		}

		// The header ends at the first ','. Without one the whole response is the header, and
		// m_iCurrent lands past the end while the error and override blocks are empty. Example: "FT1/M1/1,A=B" gives header "FT1/M1/1" and data
		// starting at offset 9.
		int n = _sOfsResponse.indexOf(",");
		if (n < 0) {
			OfsmlTrace.OFSML.debug(" ofs Response : " + _sOfsResponse);
			n = _sOfsResponse.length();
		}

		// Parse the details of the transaction ID
		if (!parseTransactionId(_sOfsResponse.substring(0, n)))
			return (false);

		// Parse the transaction data field block
		m_iCurrent = n + 1;

		int nTrxnStatus = getTransactionStatusCode();
		if (nTrxnStatus == iOk || nTrxnStatus == iOverride) {
			// The auxiliary position must be known before parseTransactionData, because parseField
			// uses it to stop data values short of the "//".
			m_iAuxFieldPos = getAuxiliaryPosition();
			parseTransactionData();
			// A DUPLICATE.TRAP field equal to "TRUE" in any case turns the response into error
			// 420. The method then returns before the auxiliary block is parsed and without
			// setValid.
			String strValue = getDataField(DUPLICATE_TRAP);
			if (strValue != null && strValue.toUpperCase().equals("TRUE")) {
				OfsmlTrace.OFSML.debug(" ofs Response : " + _sOfsResponse);
				setError(_sOfsResponse);
				setErrorCode(420);
				return false;
			}

			// This depends on parseTransactionData leaving m_iCurrent exactly on the "//"
			// separator.
			parseTransactionAuxiliary();

			String strDesc = getTransactionProcessingStatus();
			if (strDesc != null && strDesc.length() > 0) {
				checkProcessingStatus(strDesc);
			}

			// This runs after the data-field check, so when both blocks carry a status, setError
			// is called for the data status first and then for the auxiliary one.
			strDesc = getTransactionAuxiliaryProcessingStatus();
			if (strDesc != null && strDesc.length() > 0) {
				checkProcessingStatus(strDesc);
			}

			if (nTrxnStatus == -2) // is Override
				parseTransactionOverride(Math.min(n + 1, _sOfsResponse.length()), -1);
		} else {
			// Parse the transaction error block
			parseTransactionError(Math.min(n + 1, _sOfsResponse.length()), -1);
			// An offline status (-3) becomes 512. A failed status (-1) becomes 511 only when
			// name/value error fields exist; otherwise parseTransactionError has already reported
			// the bare reason as 409. A status of 0 or an unknown code sets nothing here.
			switch (getTransactionStatusCode()) {
				case iOffline :
					setError(getTransactionStatus(), 512);
					break;
				case iOverride : // never reached here, overrides are handled
					// above
					setError(getTransactionStatus(), 513);
					break;
				case iFailed :
					if (m_ErrorFields != null && m_ErrorFields.size() > 0)
						setError(getTransactionStatus(), 511);
					break;
			}
			// When the first error field is a name/value pair, the error text is rewritten as
			// "FIELD? value" and the current code is kept. Example: "ACCOUNT:1:1=MISSING" becomes
			// "ACCOUNT? MISSING". This overwrites m_dataField.
			if (m_ErrorFields.size() > 0) {
				if (getErrorFieldMultiValue(0)) {
					String sField = getDataFieldName();
					String sValue = getDataFieldValue();

					int nMv = getDataFieldMultiValue();
					int nSv = getDataFieldSubValue();
					setError(sField + "? " + sValue, getErrorCode());

				}
			}

		}

		// Error responses also reach here. Only an empty response, an unparsable header or a
		// duplicate trap return false.
		setValid();
		return (true);
	}

	/**
	 * Save the transaction response as a XML document.
	 * 
	 * @param pDocument
	 *            The DOM Document used to construct the XML document
	 * @return TRUE if the transaction response was successfully saved,
	 *         otherwise FALSE
	 * @pre pDocument not NULL
	 * @post The response is saved as an XML document
	 */
	boolean save(Document pDocument, Element pParentElement)
			throws OfsmlException {
		if (!super.save(pDocument, pParentElement))
			return (false);

		// The request must be an OfsmlTransactionRequest, or this cast throws ClassCastException.
		OfsmlTransactionRequest pTransactionRequest = (OfsmlTransactionRequest) this
				.getRequest();

		getServiceElement().setAttributeNS("", "application",
				pTransactionRequest.getApplication());
		getServiceElement().setAttributeNS("", "version",
				pTransactionRequest.getVersion());
		getServiceElement().setAttributeNS("", "function",
				pTransactionRequest.getFunctionTypeAsString());
		getServiceElement().setAttributeNS("", "operation",
				pTransactionRequest.getOperationTypeAsString());

		if (pTransactionRequest.isValid() == true
				&& (this.getErrorCode() <= 0 || this.getErrorCode() >= 500)) {
			// no further content is saved for a valid transaction
		}

		return (true);
	}

	/**
	 * Returns a value indicating whether the response is valid. The response is
	 * invalid if it was generated prematurely, for instance due to a connection
	 * failure. Otherwise the response is valid, even if the status code
	 * indicates that the OFS request failed
	 * 
	 * @return TRUE if the response is valid, otherwise FALSE
	 */
	public boolean isValid() {
		// Codes 511 to 520 describe business outcomes read from a well-formed response, so the
		// response counts as valid whatever the base class says.
		int nCode = getErrorCode();
		if (nCode == 511 || nCode == 512 || nCode == 513 || nCode == 514
				|| nCode == 515 || nCode == 516 || nCode == 517 || nCode == 518
				|| nCode == 519 || nCode == 520)
			return true;
		else
			return super.isValid();
	}

	/**
	 * Return the transaction ID of the processed request. The form of the
	 * transaction ID is dependent upon the request type
	 * 
	 * @return The transaction ID of the processed request
	 */
	public String getTransactionId() {
		return (m_strTransactionId);
	}

	/**
	 * Return the transaction message ID for a Transaction request.
	 * 
	 * @return The message ID, or null if none was parsed
	 */
	public String getMessageId() {
		return (m_strMessageId);
	}

	/**
	 * Return the status of the transaction
	 * 
	 * @return The transaction status code
	 */
	public int getTransactionStatusCode() {
		return (m_nTransactionStatusCode);
	}

	/**
	 * Return the transaction failure reason
	 * 
	 * @return The transaction failure reason
	 */
	public String getTransactionFailureReason() {
		return (m_strFailureReason);
	}

	public String getTransactionStatus() {
		return m_strTransactionStatus;
	}

	/**
	 * Return the first field matching strName
	 * 
	 * @param strName
	 *            The name of the field to find
	 * @return Result if the required field is found, or null otherwise
	 */
	public String getDataField(String strName) {
		String strResult = null;
		for (int i = 0; i < m_DataFields.size(); i++) {
			if (getDataFieldMultiValue(i)) {
				strResult = getDataFieldName();
				if (strResult != null && strResult.toUpperCase().equals(strName))
					return m_dataField.value;
			}
		}
		return (null);
	}

	/**
	 * Return the data field name
	 * 
	 * @return The data field name
	 */
	public String getDataFieldName() {
		return m_dataField.name;
	}

	/**
	 * Return the data field value
	 * 
	 * @return The data field value
	 */
	public String getDataFieldValue() {
		return m_dataField.value;
	}

	/**
	 * Return the auxiliary field matching the specified name
	 * 
	 * @param strName
	 *            The name of the required field
	 * @return The required auxiliary field
	 */
	String getAuxiliaryField(String strName) {
		String strResult = null;

		for (int i = 0; i < m_AuxFields.size(); i++) {
			if (getAuxiliaryFieldMultiValue(i)) {
				strResult = getAuxFieldName();
				if (strResult != null
						&& strResult.toUpperCase().equals(strName))
					return m_auxDataField.value;
			}
		}
		return null;
	}

	/**
	 * Splits at the first '=', so the value may itself contain '='. Returns false for an index
	 * past the end, an empty block or a block without '='.
	 */
	public boolean getAuxiliaryField(int iIndex) {
		if (iIndex < m_AuxFields.size()) {
			BufferBlock bufBlock = (BufferBlock) m_AuxFields.elementAt(iIndex);
			String strField = bufBlock.toStringFrom(_sOfsResponse);
			if (strField.length() == 0)
				return false;

			int nSeparator = strField.indexOf("=");
			if (nSeparator < 0)
				return false;

			m_auxDataField = new DataField(strField.substring(0, nSeparator),
					strField.substring(nSeparator + 1));

			m_auxDataField.value = removeQuoteChars(m_auxDataField.value);
			return true;
		}
		return false;
	}

	/**
	 * The same ":mv:sv" suffix rules as for data fields apply, but here parse errors are not
	 * caught.
	 */
	public boolean getAuxiliaryFieldMultiValue(int iIndex) {
		String strField = null;
		int nSeparator = -1;
		int nSeparatorI = -1;

		if (getAuxiliaryField(iIndex)) {
			strField = getAuxFieldName();
			String sValue = getAuxFieldValue();
			nSeparator = strField.indexOf(":");
			if (nSeparator < 0) {
				m_auxDataField.name = strField;
			} else if (nSeparator <= strField.length()) {
				nSeparatorI = strField.indexOf(":", nSeparator + 1);
				if (nSeparatorI < 0)
					nSeparatorI = strField.length();
				if (nSeparatorI + 1 < strField.length())
					m_auxDataField.iSubValue = Integer.parseInt(strField
							.substring(nSeparatorI + 1));
				else
					m_auxDataField.iSubValue = 1;
				if (nSeparatorI > nSeparator + 1)
					m_auxDataField.iMultiValue = Integer.parseInt(strField
							.substring(nSeparator + 1, nSeparatorI));
				else
					m_auxDataField.iMultiValue = 1;
				m_auxDataField.name = strField.substring(0, nSeparator);

			} else {
				m_auxDataField.name = strField.substring(0, nSeparator);
				m_auxDataField.iMultiValue = 1;
				m_auxDataField.iSubValue = 1;
			}
			return true;
		}
		return false;
	}

	/**
	 * Return the specific data field matching the specified position
	 * 
	 * @param iIndex
	 *            The index of the required field
	 * @return The specified data field of this transaction's response block
	 */
	public boolean getDataField(int iIndex) {
		if (iIndex < m_DataFields.size()) {
			BufferBlock bufBlock = (BufferBlock) m_DataFields.elementAt(iIndex);
			String strField = bufBlock.toStringFrom(_sOfsResponse);
			if (strField.length() == 0)
				return false;

			int nSeparator = strField.indexOf("=");
			if (nSeparator < 0)
				return false;
			m_dataField = new DataField(strField.substring(0, nSeparator),
					strField.substring(nSeparator + 1));

			m_dataField.value = removeQuoteChars(m_dataField.value);

			return true;
		}

		return (false);
	}

	/**
	 * Return the specific field data matching the specified position
	 * 
	 * @param iIndex
	 *            The index of the required field
	 * @return The specified data field of this transaction's response block
	 */
	public boolean getDataFieldMultiValue(int iIndex) {
		String strField = null;
		int nSeparator = -1;
		int nSeparatorI = -1;

		// The name may carry ":mv:sv". "NAME:2:3" gives mv 2 and sv 3, and "NAME:2" gives sv 1.
		// With no ':' both stay 0, and the DOM writers then omit them. An empty mv part becomes 1,
		// while an empty sv part leaves sv at 0.
		if (getDataField(iIndex)) {
			strField = getDataFieldName();
			String sValue = getDataFieldValue();
			nSeparator = strField.indexOf(":");

			if (nSeparator < 0) {
				m_dataField.name = strField;
			} else if (nSeparator <= strField.length()) {
				nSeparatorI = strField.indexOf(":", nSeparator + 1);

				if (nSeparatorI < 0) {
					nSeparatorI = strField.length();
				}

				// A non-numeric part is logged and ignored. If it fails in the mv part, the name
				// keeps its full "NAME:x" text and mv stays 0.
				try {
					String sMVVal = strField
							.substring(nSeparator + 1, nSeparatorI);
					if ((sMVVal != null) && sMVVal.length() > 0)
						m_dataField.iMultiValue = Integer.parseInt(strField
								.substring(nSeparator + 1, nSeparatorI));
					else
						m_dataField.iMultiValue = 1;

					if (nSeparatorI < strField.length()) {
						String sSVVal = strField.substring(nSeparatorI + 1);
						if ((sSVVal != null) && sSVVal.length() > 0)
							m_dataField.iSubValue = Integer.parseInt(strField
									.substring(nSeparatorI + 1));
					} else
						m_dataField.iSubValue = 1;

					m_dataField.name = strField.substring(0, nSeparator);
				} catch (Exception ex) {
					// ignoring this exception must not be arrived
					OfsmlTrace.OFSML.debug(" Must not be arrived");
				}
			} else {
				m_dataField.name = strField.substring(0, nSeparator);
				m_dataField.iSubValue = 1;
				m_dataField.iMultiValue = 1;
			}
			return true;
		}

		return (false);
	}

	/**
	 * Returns the multi-value position of the current data field
	 * 
	 * @return The multi-value position
	 */
	public int getDataFieldMultiValue() {
		return m_dataField.iMultiValue;

	}

	public int getDataFieldSubValue() {
		return m_dataField.iSubValue;
	}

	/**
	 * Return the specific error field
	 * 
	 * @param iIndex
	 *            The index of the required field
	 * @return The specified error field of this transaction's response block
	 */
	public boolean getErrorField(int iIndex) {
		// A block without '=' is bare failure text. It becomes the failure reason and false is
		// returned, so no "FIELD? value" rewrite happens. A pair is loaded into m_dataField, the
		// same cursor the data-field getters use.
		if (iIndex < m_ErrorFields.size()) {
			BufferBlock bufBlock = (BufferBlock) m_ErrorFields.elementAt(iIndex);
			String strField = bufBlock.toStringFrom(_sOfsResponse);
			if (strField.length() == 0)
				return false;

			int nSeparator = strField.indexOf("=");
			// return only the error desciption string if no attribute found
			if (nSeparator < 0) {
				m_strFailureReason = strField.substring(nSeparator + 1);
				m_strFailureReason = removeQuoteChars(m_strFailureReason);
				return false;
			}

			m_dataField = new DataField(strField.substring(0, nSeparator),
					strField.substring(nSeparator + 1));

			if (m_dataField != null) {
				m_dataField.value = removeQuoteChars(m_dataField.value);
			}
			return true;
		}
		return false;
	}

	/**
	 * Applies the data-field suffix rules to an error block, writing into m_dataField.
	 */
	public boolean getErrorFieldMultiValue(int iIndex) {
		String strField = null;
		int nSeparator = -1;
		int nSeparatorI = -1;

		if (getErrorField(iIndex)) {
			strField = getDataFieldName();
			String sValue = getDataFieldValue();
			nSeparator = strField.indexOf(":");

			if (nSeparator < 0) {
				m_dataField.name = strField;
			} else if (nSeparator <= strField.length()) {
				nSeparatorI = strField.indexOf(":", nSeparator + 1);

				if (nSeparatorI < 0) {
					nSeparatorI = strField.length();
				}

				try {
					String sMVVal = strField
							.substring(nSeparator + 1, nSeparatorI);
					if ((sMVVal != null) && sMVVal.length() > 0)
						m_dataField.iMultiValue = Integer.parseInt(strField
								.substring(nSeparator + 1, nSeparatorI));
					else
						m_dataField.iMultiValue = 1;

					if (nSeparatorI < strField.length()) {
						String sSVVal = strField.substring(nSeparatorI + 1);
						if ((sSVVal != null) && sSVVal.length() > 0)
							m_dataField.iSubValue = Integer.parseInt(strField
									.substring(nSeparatorI + 1));
					} else
						m_dataField.iSubValue = 1;

					m_dataField.name = strField.substring(0, nSeparator);
				} catch (Exception ex) {
					// ignoring this exception must not be arrived
					OfsmlTrace.OFSML.debug(" Must not be arrived");
				}
			} else {
				m_dataField.name = strField.substring(0, nSeparator);
				m_dataField.iSubValue = 1;
				m_dataField.iMultiValue = 1;
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the processing status derived from the RECORD.STATUS field of
	 * the Auxiliary Fields
	 * 
	 * @return The processing status, or null if the field is missing
	 */
	public String getTransactionAuxiliaryProcessingStatus() {
		String strProcessingStatus = null;
		String strResult = null;
		strResult = getAuxiliaryField("RECORD.STATUS");
		if (strResult != null) {
			strProcessingStatus = getProcessingStatusTypeString(strResult);
		}
		return strProcessingStatus;
	}

	/**
	 * Returns the processing status derived from the RECORD.STATUS field of
	 * the data fields
	 * 
	 * @return The processing status
	 */
	public String getTransactionProcessingStatus() {
		String strProcessingStatus = null;
		String strResult = null;

		if ((strResult = getDataField("RECORD.STATUS")) != null) {
			// getDataField leaves m_dataField on the match, so this is the same value that was
			// just found.
			strResult = getDataFieldValue();
			strProcessingStatus = getProcessingStatusTypeString(strResult);
		} else if (m_nTransactionStatusCode != iOverride) {
			// we set OK if nothing different from onHold is detected
			strProcessingStatus = new String("OK");
		} else {
			strProcessingStatus = new String("ON-HOLD");
		}
		return (strProcessingStatus);
	}

	// Helper methods used to save the content of the response document

	/**
	 * Create an XML document attribute for the overall status of the
	 * transaction
	 * 
	 * @param pParentElement
	 *            The parent document element
	 * @return TRUE if the attribute was successfully created, otherwise FALSE
	 * @pre pParentElement is not NULL
	 * @post A "status" attribute is set on the specified parent element
	 */
	boolean createDOMTransactionStatus(Element pParentElement) {
		// A status of 0 and any other code not listed here are written as "UNKNOWN".
		int nTrxnStatus = getTransactionStatusCode();
		if (nTrxnStatus == iOk) {
			pParentElement.setAttributeNS("", "status", "OK");
		} else if (nTrxnStatus == iFailed) {
			pParentElement.setAttributeNS("", "status", "FAILED");
		} else if (nTrxnStatus == iOverride) {
			pParentElement.setAttributeNS("", "status", "OVERRIDE");
		} else if (nTrxnStatus == iOffline) {
			pParentElement.setAttributeNS("", "status", "OFFLINE");
		} else {
			pParentElement.setAttributeNS("", "status", "UNKNOWN");
		}

		return (true);
	}

	/**
	 * Create an XML document element for the transaction ID
	 * 
	 * @param pDocument
	 *            The DOM Document used to construct the XML document
	 * @param pParentElement
	 *            The parent document element
	 * @return TRUE if the DOM element was successfully created, otherwise FALSE
	 * @pre pDocument and pParentElement are not NULL
	 * @post A transaction ID XML document element (either nil or real value) is
	 *       constructed as a child of the specified parent element
	 */
	boolean createDOMTransactionId(Document pDocument, Element pParentElement) {
		// A missing or empty id is written as an element marked xsi:nil rather than as empty text.
		if (getTransactionId() == null || getTransactionId().length() == 0) {
			// Transaction ID is missing so mark it as nil
			Element pIdElement = pDocument.createElementNS(getNameSpace(),
					"transactionId");
			pIdElement.setPrefix(getPrefix());
			pParentElement.appendChild(pIdElement);

			pIdElement.setAttributeNS("", "xsi:nil", "true");
		} else {
			XmlUtilities.createDOMElement(pDocument, pParentElement,
					"transactionId", getTransactionId());
		}

		return (true);
	}

	/**
	 * Create a DOM element for all of the transaction data fields
	 * 
	 * @param pDocument
	 *            The DOM Document used to construct the XML document
	 * @param pParentElement
	 *            The parent document element
	 * @return TRUE if the DOM element was successfully created, otherwise FALSE
	 * @pre pDocument and pParentElement are not NULL
	 * @post One or more data field elements are created as children of the
	 *       specified parent element
	 */
	boolean createDOMTransactionFields(Document pDocument, Element pParentElement) {
		int nField = 0;
		Element pOverrideElement = null;

		// Iteration stops at the first block that is empty or lacks '='. Later blocks are not
		// written.
		for (;; ++nField) {
			String strValue = null;
			String strName = null;
			int nMv = 0;
			int nSv = 0;

			if (getDataFieldMultiValue(nField) == false)
				break;

			strName = getDataFieldName();
			strValue = getDataFieldValue();
			nMv = getDataFieldMultiValue();
			nSv = getDataFieldSubValue();
			// The first OVERRIDE element becomes an anchor, and later ordinary fields are inserted
			// before it, so overrides stay last. Example: A, OVERRIDE, B, OVERRIDE is written as
			// A, B, OVERRIDE, OVERRIDE.
			if ((strName != null) && strName.toUpperCase().equals("OVERRIDE")) {
				Element pOverride = pDocument.createElementNS(getNameSpace(),
						"override");
				pOverride.setPrefix(getPrefix());
				pParentElement.appendChild(pOverride);
				if (pOverrideElement == null)
					pOverrideElement = pOverride;
				pOverride.appendChild(pDocument.createTextNode(strValue));
			} else {

				// Save the data as an element with name/value attributes so
				// that the XSLT code can naturally sort the fields by name
				Element pFieldElement = pDocument.createElementNS(getNameSpace(),
						"field");
				pFieldElement.setPrefix(getPrefix());
				pFieldElement.setAttributeNS("", "name", strName);
				// This ensures that Override appears after all data fields
				if (pOverrideElement != null) {
					pParentElement.insertBefore(pFieldElement, pOverrideElement);
				} else {
					pParentElement.appendChild(pFieldElement);
				}

				// only add mv and sv when they are set
				if (nMv > 0) {
					pFieldElement.setAttributeNS("", "mv", Integer.toString(nMv));
					if (nSv > 0)
						pFieldElement.setAttributeNS("", "sv", Integer
								.toString(nSv));
				}
				// encode the value for the HTML-RENDER translator context
				if (m_pRequest.getResponseProcessing().getTranslatorContext() != null
						&& m_pRequest.getResponseProcessing()
								.getTranslatorContext().equals("HTML-RENDER")) {
					strValue = Encoder.XMLEncode(strValue);
				}
				pFieldElement.appendChild(pDocument.createTextNode(strValue));
			}
		}

		return (true);
	}

	boolean createDOMRequestTransactionFields(Document pDocument,
			Element pParentElement) {
		OfsmlTransactionRequest pTransactionRequest = (OfsmlTransactionRequest) this
				.getRequest();
		pTransactionRequest.createDOMFields(pDocument, pParentElement);
		return (true);
	}

	boolean createDOMRequestTransactionAuxFields(Document pDocument,
			Element pParentElement) {
		OfsmlTransactionRequest pTransactionRequest = (OfsmlTransactionRequest) this
				.getRequest();
		pTransactionRequest.createDOMAuxFields(pDocument, pParentElement);

		return (true);
	}

	/**
	 * Create a DOM element for all of the transaction auxiliary fields
	 * 
	 * @param pDocument
	 *            The DOM Document used to construct the XML document
	 * @param pParentElement
	 *            The parent document element
	 * @return TRUE if the DOM element was successfully created, otherwise FALSE
	 * @pre pDocument and pParentElement are not NULL
	 * @post One or more data field elements are created as children of the
	 *       specified parent element
	 */
	boolean createDOMTransactionAuxFields(Document pDocument,
			Element pParentElement) {
		int nField = 0;
		Element pOverrideElement = null;
		for (;; ++nField) {
			String strValue = null;
			String strName = null;
			int nMv = 0;
			int nSv = 0;

			if (getAuxiliaryFieldMultiValue(nField) == false)
				break;

			strName = getAuxFieldName();
			strValue = getAuxFieldValue();
			nMv = getAuxFieldMultiValue();
			nSv = getAuxFieldSubValue();
			if ((strName != null) && strName.toUpperCase().equals("OVERRIDE")) {
				// Auxiliary override entries are also "auxField" elements, but without a name
				// attribute.
				Element pOverride = pDocument.createElementNS(getNameSpace(),
						"auxField");
				pOverride.setPrefix(getPrefix());
				pParentElement.appendChild(pOverride);
				if (pOverrideElement == null)
					pOverrideElement = pOverride;
				pOverride.appendChild(pDocument.createTextNode(strValue));
			} else {
				// Save the data as an element with name/value attributes so
				// that the XSLT code can naturally sort the fields by name
				Element pFieldElement = pDocument.createElementNS(getNameSpace(),
						"auxField");
				pFieldElement.setPrefix(getPrefix());
				pFieldElement.setAttributeNS("", "name", strName);
				// This ensures that Override appears after all data fields
				if (pOverrideElement != null) {
					pParentElement.insertBefore(pFieldElement, pOverrideElement);
				} else {
					pParentElement.appendChild(pFieldElement);
				}

				// only add mv and sv when they are set
				if (nMv > 0) {
					pFieldElement.setAttributeNS("", "mv", Integer.toString(nMv));
					if (nSv > 0)
						pFieldElement.setAttributeNS("", "sv", Integer
								.toString(nSv));
				}
				// encode the value for the HTML-RENDER translator context
				if (m_pRequest.getResponseProcessing().getTranslatorContext() != null
						&& m_pRequest.getResponseProcessing()
								.getTranslatorContext().equals("HTML-RENDER")) {
					strValue = Encoder.XMLEncode(strValue);
				}
				pFieldElement.appendChild(pDocument.createTextNode(strValue));
			}
		}

		return (true);
	}

	public int getAuxFieldSubValue() {

		return m_auxDataField.iSubValue;
	}

	public int getAuxFieldMultiValue() {
		return m_auxDataField.iMultiValue;
	}

	public String getAuxFieldValue() {
		return m_auxDataField.value;
	}

	public String getAuxFieldName() {
		return m_auxDataField.name;
	}

	/**
	 * Parse the transaction ID and extract the identifiers and status code
	 * 
	 * @param strId
	 *            The transaction ID string
	 * @return TRUE if the transaction ID was parsed successfully, otherwise
	 *         FALSE
	 */
	boolean parseTransactionId(String strId) {
		// The header has the form "id/messageId/status[/statusText]". Example: "FT1/M1/-1/OFFLINE"
		// gives id "FT1", message "M1", status -1 and status text "OFFLINE". Fewer than two '/'
		// returns false, leaving any fields already parsed. A non-numeric status throws
		// NumberFormatException.
		if (strId == null || strId.length() == 0)
			return (false);

		// Parse the transaction ID
		int nStartPos = 0;
		int nSlashPos = strId.indexOf("/");
		if (nSlashPos < 0)
			return (false);

		m_strTransactionId = strId.substring(nStartPos, nSlashPos);

		// Parse the message ID or BatchId for a multiple
		// message batch
		int nEndPos = nSlashPos;
		nStartPos = nEndPos + 1;
		nSlashPos = strId.indexOf("/", nStartPos);
		if (nSlashPos < 0)
			return (false);

		m_strMessageId = strId.substring(nStartPos, nSlashPos);

		// Parse the transaction status
		nEndPos = -1;
		if (nSlashPos < strId.length())
			nEndPos = strId.indexOf("/", nSlashPos + 1);

		if (nEndPos < 0) {
			m_nTransactionStatusCode = Integer.parseInt(strId
					.substring(nSlashPos + 1));

		} else {
			m_nTransactionStatusCode = Integer.parseInt(strId.substring(
					nSlashPos + 1, nEndPos));
			if (nEndPos < strId.length()) {
				// A trailing '/' yields an empty status text rather than null.
				m_strTransactionStatus = strId.substring(nEndPos + 1);
			}
		}

		return (true);
	}

	/**
	 * Parse the comma separated name/value data fields of the response into
	 * buffer blocks, starting at the current position.
	 * 
	 * @return always TRUE
	 */
	boolean parseTransactionData() {
		// Fields are read while each one is followed by ','. Any other character, such as the '/'
		// of the aux "//", ends the block. Exceptions are logged, and the blocks read so far are
		// kept.
		m_DataFields.setSize(0);
		if (parseField(m_DataFields) == false)
			return true;
		try {
			while (m_iCurrent < _sOfsResponse.length()) {
				if (_sOfsResponse.charAt(m_iCurrent) != ',')
					break;
				m_iCurrent++;
				if (parseField(m_DataFields) == false
						|| m_iCurrent >= _sOfsResponse.length())
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return (true);
	}

	/**
	 * Parse the business error block of the response.
	 * 
	 * @param nStartPos
	 *            The start position of the error block
	 * @param nEndPos
	 *            The end position of the error block, or -1 for the end of
	 *            the response
	 * @return TRUE if error fields were found, otherwise FALSE
	 */
	boolean parseTransactionError(int nStartPos, int nEndPos) {
		if (_sOfsResponse.length() <= 0)
			return false;

		// If no error blocks result, everything after the header is treated as bare failure text
		// and reported as 409.
		boolean bSuccess = fillBlockList(_sOfsResponse, ',', m_ErrorFields,
				nStartPos, nEndPos);

		// Parse the error message returned on transaction failure. It is
		// returned
		// without the standard name/value field separator pair

		if (m_ErrorFields.size() == 0) {
			m_strFailureReason = null;

			if (nEndPos == -1)
				m_strFailureReason = _sOfsResponse.substring(nStartPos);
			else
				m_strFailureReason = _sOfsResponse.substring(nStartPos, nEndPos
						- nStartPos + 1);

			if (m_strFailureReason != null && m_strFailureReason.length() > 0)
				setError(m_strFailureReason, 409);

			bSuccess = false;
		}

		return (bSuccess);
	}

	/**
	 * Parse the business override block of the response.
	 * 
	 * @param nStartPos
	 *            The start position of the override block
	 * @param nEndPos
	 *            The end position of the override block, or -1 for the end of
	 *            the response
	 * @return FALSE if the response is empty, otherwise TRUE
	 */
	boolean parseTransactionOverride(int nStartPos, int nEndPos) {
		// The failure reason is only taken from the raw text when no data fields were parsed;
		// otherwise nothing changes.
		if (_sOfsResponse.length() <= 0)
			return false;

		// Parse the override message returned on transaction failure. It is
		// returned
		// without the standard name/value field separator pair
		if (m_DataFields.size() == 0) {
			m_strFailureReason = null;

			if (nEndPos == -1)
				m_strFailureReason = _sOfsResponse.substring(nStartPos);
			else
				m_strFailureReason = _sOfsResponse.substring(nStartPos, nEndPos
						- nStartPos + 1);

		}

		return (true);
	}

	boolean parseTransactionAuxiliary() {
		m_AuxFields.setSize(0);
		if (m_iAuxFieldPos < 0)
			return false;
		// The auxiliary block must begin exactly at m_iCurrent with "//"; otherwise the auxiliary
		// list stays empty.
		if (_sOfsResponse.indexOf("//", m_iCurrent) != m_iCurrent)
			return false;
		m_iCurrent += 2;

		if (parseField(m_AuxFields) == false
				|| m_iCurrent >= _sOfsResponse.length())
			return true;

		while (m_iCurrent < _sOfsResponse.length()) {
			if (_sOfsResponse.charAt(m_iCurrent) != ',')
				break;
			m_iCurrent++;
			if (parseField(m_AuxFields) == false)
				break;
			System.out.println("m_iCurrent : " + m_iCurrent);

		}
		return true;
	}

	/**
	 * Returns the position where is positioned the separator "//" for the
	 * auxiliary message
	 * 
	 * 
	 */
	int getAuxiliaryPosition() {
		if (m_iCurrent >= _sOfsResponse.length())
			return -1;

		int nMaxLen = _sOfsResponse.length() - 1;
		int nPos = m_iCurrent;
		int nIdenticalPos = -1;

		while (nPos <= nMaxLen) {
			// search "//"
			nIdenticalPos = _sOfsResponse.indexOf("//", nPos);
			if (nIdenticalPos < nPos)
				break;

			// char is '=' before this separator
			int nTemp = nIdenticalPos;
			nTemp--;
			while (nTemp >= nPos) {
				if (_sOfsResponse.charAt(nTemp) == '=')
					break;
				nTemp--;
			}
			// If the backward scan finds no '=', nTemp ends one before nPos. That character is the
			// header ',' or the '/' of the previous "//", so this test still fails.
			if (_sOfsResponse.charAt(nTemp) != '=') {
				nPos = nIdenticalPos + "//".length();
				continue;
			}

			// an '=' after "//" and before the next ',' marks the auxiliary
			// block
			nTemp = nIdenticalPos + "//".length();
			while (nTemp <= nMaxLen) {
				if (_sOfsResponse.charAt(nTemp) == ',')
					break;
				if (_sOfsResponse.charAt(nTemp) == '=')
					break;
				nTemp++;
			}

			if (nTemp > nMaxLen) {
				nPos = nIdenticalPos + "//".length();
				continue;
			}
			if (_sOfsResponse.charAt(nTemp) == ',') {
				nPos = nIdenticalPos + "//".length();
				continue;
			}
			if (_sOfsResponse.charAt(nTemp) == '=') {
				return nIdenticalPos;
			}
			nPos = nIdenticalPos + "//".length();
			continue;
		}
		return -1;
	}

	/**
	 * Parse a field whose format is: {Field} = {Value} and add a buffer block
	 * for the found field.
	 * 
	 * @param bufBlockList
	 *            The field blocks
	 * @return TRUE if a field was found, otherwise FALSE
	 */
	boolean parseField(Vector bufBlockList) {
		// Reads one "{Field}={Value}" at m_iCurrent and stores it as a block of offsets into
		// _sOfsResponse. A value starting with '"' ends at the next '"', quotes included. Any
		// other value runs to the last ',' before the next '=', so it may contain commas. Example:
		// "A=1,2,B=3" gives block "A=1,2" (offsets 0 to 4) and leaves m_iCurrent at 5, on the ','
		// before B.
		if (m_iCurrent >= _sOfsResponse.length())
			return false;
		int nSeparator = _sOfsResponse.indexOf("=", m_iCurrent);
		if (nSeparator < 0)
			return false;

		int nEndPos = -1;
		if (nSeparator + 1 < _sOfsResponse.length()) {
			if (_sOfsResponse.charAt(nSeparator + 1) == '\"')
				nEndPos = _sOfsResponse.indexOf("\"", nSeparator + 2);
			else {
				nEndPos = _sOfsResponse.indexOf(",", nSeparator + 1);
				if (nEndPos == -1) {
					nEndPos = _sOfsResponse.length();
				}
				/*
				 * A value may contain ',' itself, so the end of the value is
				 * the last ',' before the next '='
				 */
				OfsmlTrace.OFSML.debug(" Field to analyze "
						+ _sOfsResponse.substring(m_iCurrent, nEndPos));

				int next_Equal = _sOfsResponse.indexOf("=", nEndPos);
				int next_Comma = _sOfsResponse.indexOf(",", nEndPos + 1);

				while ((nEndPos < next_Comma) && (next_Comma < next_Equal)) {
					nEndPos = next_Comma;
					next_Comma = _sOfsResponse.indexOf(",", nEndPos + 1);
					next_Equal = _sOfsResponse.indexOf("=", nEndPos);
				}
				OfsmlTrace.OFSML.debug(" Field to analyze after coma traetment: "
						+ _sOfsResponse.substring(m_iCurrent, nEndPos));

				/* end for find the exact end of string */
				if (nEndPos > 0 && m_iAuxFieldPos > 0) {
					/*
					 * normal way, because the nEndpos and the m_iAuxFieldPos
					 * exist in the _sOfsResponse
					 */
					if (nSeparator < m_iAuxFieldPos)
						if (nEndPos < m_iAuxFieldPos)
							nEndPos -= 1;
						else
							nEndPos = m_iAuxFieldPos - 1;
					else
						nEndPos -= 1;

				} else if (nEndPos > 0)
					nEndPos -= 1;
				else
					/*
					 * a value before the aux position must not reach over the
					 * start position of the aux page
					 */
				if (nSeparator < m_iAuxFieldPos)
					nEndPos = m_iAuxFieldPos - 1;
				else
					nEndPos = _sOfsResponse.length() - 1;

				if (nEndPos < 0)
					nEndPos = _sOfsResponse.length() - 1;
			}
		} else
			nEndPos = nSeparator;

		// Create a buffer block to store the field

		try {
			bufBlockList.add(new BufferBlock(m_iCurrent, nEndPos - m_iCurrent
					+ 1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// m_iCurrent moves past the block even if creating it threw, so the callers' loops still
		// make progress.
		m_iCurrent = nEndPos + 1;

		return (true);
	}

	/**
	 * Return the processing status for a record status. The following status
	 * values are supported:
	 * 
	 * REVE The transaction has been reversed
	 * 
	 * INAU, INAO, INA2, RNAU, CNAU The transaction is unauthorised
	 * 
	 * IPAU The transaction is partially input
	 * 
	 * IHLD, CHLD, BHLD, FHLD The transaction is on hold
	 * 
	 * MAT The transaction has matured
	 * 
	 * @return The processing status, "OK" by default
	 */
	String getProcessingStatusTypeString(String strStatus) {

		// Empty or unrecognised statuses map to "OK". Matching is case-insensitive because of the
		// toUpperCase call.
		String strProcessingStatus = new String("OK");

		if (strStatus != null && strStatus.length() == 0) {
			return strProcessingStatus;
		}

		strStatus = strStatus.toUpperCase();

		if (strStatus.equals("REVE") == true) {
			strProcessingStatus = new String("REVERSED");
		} else if (strStatus.equals("INAU") == true
				|| strStatus.equals("INAO") == true
				|| strStatus.equals("INA2") == true
				|| strStatus.equals("RNAU") == true
				|| strStatus.equals("CNAU") == true) {
			strProcessingStatus = new String("NOT-AUTHORISED");
		} else if (strStatus.equals("MAT") == true) {
			strProcessingStatus = new String("MATURED");
		} else if (strStatus.equals("IPAU") == true) {
			strProcessingStatus = new String("PARTIAL-INPUT");
		} else if (strStatus.equals("IHLD") == true
				|| strStatus.equals("CHLD") == true
				|| strStatus.equals("BHLD") == true
				|| strStatus.equals("FHLD") == true) {
			strProcessingStatus = new String("ON-HOLD");
		}

		return (strProcessingStatus);
	}

	/**
	 * "OK" and unrecognised descriptions set no error.
	 */
	void checkProcessingStatus(String strDesc) {
		if (strDesc != null && strDesc.equals("NOT-AUTHORISED")) {
			setError("TRANSACTION NOT AUTHORISED", 515);
		} else if (strDesc != null && strDesc.equals("REVERSED")) {
			setError("TRANSACTION REVERSED", 514);
		} else if (strDesc != null && strDesc.equals("MATURED")) {
			setError("TRANSACTION MATURED", 517);
		} else if (strDesc != null && strDesc.equals("PARTIAL-INPUT")) {
			setError("TRANSACTION PARTIAL INPUT", 518);
		} else if (strDesc != null && strDesc.equals("ON-HOLD")) {
			setError("TRANSACTION ON HOLD", 516);
		} else if (strDesc != null && strDesc.equals("QUEUED")) {
			setError("TRANSACTION QUEUED", 519);
		} else if (strDesc != null && strDesc.equals("NOT-QUEUED")) {
			setError("TRANSACTION NOT QUEUED", 520);
		}

	}

	//
	// I N N E R C L A S S E S
	//
	/**
	 * The <code>DataField</code> holds a data field value.
	 */
	class DataField {
		/**
		 * mv and sv default to 0, meaning no suffix was given; the DOM writers rely on this to
		 * omit the attributes.
		 */
		String name = null;

		String value = null;

		int iMultiValue = 0;

		int iSubValue = 0;

		DataField(String strName, String strValue) {
			this.name = strName;
			this.value = strValue;
		}

		DataField(String strName, String strValue, int iMultiValue,
				int iSubValue) {
			this.name = strName;
			this.value = strValue;
			this.iMultiValue = iMultiValue;
			this.iSubValue = iSubValue;
		}

	}
}
