/*
 * Builds an outgoing response XML document, with version elements release 1, major 3 and minor 0,
 * from a response object and the request it carries. createDocument is the entry point. For a
 * valid request it first chooses stylesheet settings, wraps the document's first child as the
 * root, and adds the header, request-processing and response-processing sections. It then always
 * adds a serviceResponse and picks one body builder by the response's runtime class. The body
 * builders share _root and _serviceResponse, and transaction builders end by calling
 * createTransactionFields, which read fields through positioning getters on the response. Fault
 * details and failed-transaction bodies echo the original request through Ofsml130RequestBuilder.
 */
package com.fendenor.tocf.ofsml.adapter.ofsml130;

import com.altova.types.SchemaBoolean;
import com.altova.types.SchemaDateTime;
import com.altova.types.SchemaInteger;
import com.altova.types.SchemaString;
import com.ofsml130.T24Type;
import com.ofsml130.ofsml130Doc;
import com.ofsml130.ofsml13EnquiryColumnDefinition;
import com.ofsml130.ofsml13EnquiryStatus;
import com.ofsml130.ofsml13ErrorField;
import com.ofsml130.ofsml13ExtendedEnquiryRecord;
import com.ofsml130.ofsml13ExtendedEnquiryResponse;
import com.ofsml130.ofsml13Fault;
import com.ofsml130.ofsml13FaultCode;
import com.ofsml130.ofsml13FaultDetails;
import com.ofsml130.ofsml13FaultDuplicateReference;
import com.ofsml130.ofsml13FaultMessage;
import com.ofsml130.ofsml13FireAndForgetDirective;
import com.ofsml130.ofsml13FunctionCode;
import com.ofsml130.ofsml13Header;
import com.ofsml130.ofsml13IdRefValue;
import com.ofsml130.ofsml13MVField;
import com.ofsml130.ofsml13NillableToken;
import com.ofsml130.ofsml13OperationCode;
import com.ofsml130.ofsml13OverrideField;
import com.ofsml130.ofsml13ProcessingStatus;
import com.ofsml130.ofsml13RequestProcessing;
import com.ofsml130.ofsml13ResponseProcessing;
import com.ofsml130.ofsml13ServiceResponse;
import com.ofsml130.ofsml13SignatureDirective;
import com.ofsml130.ofsml13StandardEnquiryRecord;
import com.ofsml130.ofsml13StandardEnquiryResponse;
import com.ofsml130.ofsml13StandardRoutine;
import com.ofsml130.ofsml13TransactionFailedResponse;
import com.ofsml130.ofsml13TransactionOfflineResponse;
import com.ofsml130.ofsml13TransactionProcessedResponse;
import com.ofsml130.ofsml13TransactionQueuedResponse;
import com.ofsml130.ofsml13TranslatorContext;
import com.ofsml130.ofsml13XMLRoutine;
import com.ofsml130.t24DataType;
import com.fendenor.tocf.common.Encoder;
import com.fendenor.tocf.common.TCConstants;
import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.common.xml.XmlUtilities;
import com.fendenor.tocf.ofsml.OfsmlEnquiryExtendedRequest;
import com.fendenor.tocf.ofsml.OfsmlEnquiryExtendedResponse;
import com.fendenor.tocf.ofsml.OfsmlEnquiryStandardRequest;
import com.fendenor.tocf.ofsml.OfsmlEnquiryStandardResponse;
import com.fendenor.tocf.ofsml.OfsmlFault;
import com.fendenor.tocf.ofsml.OfsmlRequest;
import com.fendenor.tocf.ofsml.OfsmlResponse;
import com.fendenor.tocf.ofsml.OfsmlRoutineStandardRequest;
import com.fendenor.tocf.ofsml.OfsmlRoutineStandardResponse;
import com.fendenor.tocf.ofsml.OfsmlRoutineXMLRequest;
import com.fendenor.tocf.ofsml.OfsmlRoutineXMLResponse;
import com.fendenor.tocf.ofsml.OfsmlTrace;
import com.fendenor.tocf.ofsml.OfsmlTransactionAuthorizeRequest;
import com.fendenor.tocf.ofsml.OfsmlTransactionDeleteRequest;
import com.fendenor.tocf.ofsml.OfsmlTransactionFailedResponse;
import com.fendenor.tocf.ofsml.OfsmlTransactionInputRequest;
import com.fendenor.tocf.ofsml.OfsmlTransactionOfflineResponse;
import com.fendenor.tocf.ofsml.OfsmlTransactionProcessedResponse;
import com.fendenor.tocf.ofsml.OfsmlTransactionQueuedResponse;
import com.fendenor.tocf.ofsml.OfsmlTransactionRequest;
import com.fendenor.tocf.ofsml.OfsmlTransactionResponse;
import com.fendenor.tocf.ofsml.OfsmlTransactionReverseRequest;
import com.fendenor.tocf.ofsml.OfsmlTransactionSeeRequest;

import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;

/**
 * Each instance is bound to one response through the constructor, and every create method reads
 * that same response, so repeated calls on one instance rebuild the same content.
 */
public class Ofsml130ResponseBuilder extends Ofsml130Builder
{
	/**
	 * The response being rendered; its getRequest() supplies the original request, whose validity,
	 * translator context and namespaces steer almost every section written below.
	 */
	protected OfsmlResponse _t24Response 	= null;
	/**
	 * The serviceResponse element created in createDocument; the transaction and routine builders
	 * attach their bodies to it directly, so it must be set before any of them runs.
	 */
	protected ofsml13ServiceResponse 	_serviceResponse 	= null;
	private final static String Ofsml130FaultType = null;

	/**
	 * Only stores the response; no document work happens until createDocument is called.
	 */
	public Ofsml130ResponseBuilder(OfsmlResponse reponse)
	{
		_t24Response 	= reponse;

	}
	/**
	 * Returns 0 on its single return path, so failures surface only as exceptions from the
	 * builders. Header and processing sections are written only for a valid request, while the
	 * serviceResponse and its body are written either way.
	 */
	protected int createDocument(ofsml130Doc inDomDoc) throws Exception
	{
		if(_t24Response.getRequest().isValid())
		{
			// With translator context LOCAL, the translator goes into the inherited stylesheet
			// location; with HTML-RENDER it becomes the inherited stylesheet directive instead.
			// Any other context, or no response processing, leaves both unchanged.
			if((_t24Response.getRequest().getResponseProcessing() != null) &&(_t24Response.getRequest().getResponseProcessing().getTranslatorContext() != null) &&
					(_t24Response.getRequest().getResponseProcessing().getTranslatorContext().equals("LOCAL")))
				{
					//set stylesheet
				_stylesheetLocation = _t24Response.getRequest().getResponseProcessing().getResponseTranslator();

				}
			else if((_t24Response.getRequest().getResponseProcessing() != null) &&(_t24Response.getRequest().getResponseProcessing().getTranslatorContext() != null) &&
					(_t24Response.getRequest().getResponseProcessing().getTranslatorContext().equals("HTML-RENDER")) )
			{
				_stylesheetDirective = _t24Response.getRequest().getResponseProcessing().getResponseTranslator();
			}
			// The root wrapper is built over the first child of the DOM document, which must
			// already exist; every later step in this class adds children to this root.
			_root = new T24Type(inDomDoc.getDomDocument().getFirstChild());
			// Needs _root to be set first, because the stylesheet instruction is inserted directly
			// before the root's DOM node.
			createStyleSheetDirective();

			createResponseHeader();
			createRequestProcessing();
			createResponseProcessing();

		}

		// Created and attached before dispatch, because the body builders look it up again through
		// _root.getserviceResponse() or use _serviceResponse.
		_serviceResponse = _root.newserviceResponse();
		_root.addserviceResponse(_serviceResponse);

		// The first matching class wins; a response whose class matches none of these branches
		// leaves the serviceResponse element empty.
		if(_t24Response instanceof OfsmlFault)
			createFaultResponse();
		else if(_t24Response instanceof OfsmlEnquiryStandardResponse) // StandardEnquiry
			createEnquiryStandardResponse();
		else if(_t24Response instanceof OfsmlEnquiryExtendedResponse)  // ExtendedEnquiry
			createEnquiryExtendedResponse();
		else if (_t24Response  instanceof  OfsmlTransactionFailedResponse)
			createTransactionFailedResponse();
		else if (_t24Response  instanceof  OfsmlTransactionOfflineResponse)
			createTransactionOfflineResponse();
		else if (_t24Response  instanceof  OfsmlTransactionProcessedResponse)
			createTransactionProcessedResponse();
		else if (_t24Response  instanceof  OfsmlTransactionQueuedResponse)
			createTransactionQueuedResponse();
		else if (_t24Response  instanceof  OfsmlRoutineStandardResponse)
			createRoutineStandardResponse();
		else if (_t24Response  instanceof  OfsmlRoutineXMLResponse)
			createRoutineXMLResponse();
		return 0;
	}
	/**
	 * Precondition: the request's response processing must be non-null, since it is dereferenced
	 * without a check. When the translator is non-empty, e.g. resp.xsl, an xml-stylesheet
	 * instruction with data type="text/xsl" href="resp.xsl" is placed in the owner document just
	 * before the root element. Returns 0 in every case.
	 */
	private int createStyleSheetDirective()
	{
		if((_t24Response.getRequest().getResponseProcessing().getResponseTranslator() != null) && (_t24Response.getRequest().getResponseProcessing().getResponseTranslator().length()>0))
		{
			Node pi = _root.getDomNode();
			String newPI = new String("type=\"text/xsl\" href=\""+_t24Response.getRequest().getResponseProcessing().getResponseTranslator()+"\"");
			ProcessingInstruction newPISheetDir=pi.getOwnerDocument().createProcessingInstruction("xml-stylesheet",newPI);
			OfsmlTrace.OFSML.debug("<?newPI.Target newPI.Data?>");

			//Insert as the first child;
			pi.getOwnerDocument().insertBefore(newPISheetDir, pi);

		}

		return 0;

	}
	/**
	 * Writes the header only when the response header reports it as generated. Each optional
	 * element is skipped when its source is null, or zero for the time values, and company is also
	 * skipped when it is empty.
	 */
	private int createResponseHeader() throws Exception
	{
		if(_t24Response.getHeader().isHeaderGenerated())
		{
			ofsml13Header header = _root.newofsmlHeader();
			header.addofsmlRelease( new SchemaInteger(1L));
			header.addofsmlMajor(new SchemaInteger(3L));
			header.addofsmlMinor(new SchemaInteger(0L));

			if(_t24Response.getHeader().getRequestId() !=null)
				header.addrequestId( _t24Response.getHeader().getRequestId().toString());
			if(_t24Response.getHeader().getCorrelationId() !=null)
				header.addcorrelationId(new String(_t24Response.getHeader().getCorrelationId()));
			// Request expiry is written as a date, while response expiry at the next step is
			// converted as a duration from the same kind of long value.
			if(_t24Response.getHeader().getRequestExpiryTime() != 0L)
				header.addrequestExpiryTime( Util.getOFSMLDateFromLong(_t24Response.getHeader().getRequestExpiryTime()));
			if(_t24Response.getHeader().getResponseExpiryTime() != 0L)
				header.addresponseExpiryTime( Util.getOFSMLDurationFromLong(_t24Response.getHeader().getResponseExpiryTime()));
			if(_t24Response.getHeader().getRequestTimeStamp() != 0L)
				header.addrequestTimeStamp(new SchemaDateTime( Util.getOFSMLDateFromLong(_t24Response.getHeader().getRequestTimeStamp())));
			if(_t24Response.getHeader().getResponseTimeStamp() != 0L)
				header.addresponseTimeStamp( new SchemaDateTime(Util.getOFSMLDateFromLong(_t24Response.getHeader().getResponseTimeStamp())));
			if(_t24Response.getHeader().getRequestChannel() != null)
				header.addrequestChannel(_t24Response.getHeader().getRequestChannel());
			if( _t24Response.getHeader().getUser() != null)
				header.adduserName( _t24Response.getHeader().getUser());
			if(( _t24Response.getHeader().getCompany() != null) && (_t24Response.getHeader().getCompany().length() >0))
				header.addcompany(_t24Response.getHeader().getCompany());

			_root.addofsmlHeader(header);


		}
		return 0;
	}

	/**
	 * Adds requestProcessing only when the request has processing settings that are flagged for
	 * generation.
	 */
	private int createRequestProcessing() throws Exception
	{
		if((_t24Response.getRequest().getRequestProcessing() != null)  && (_t24Response.getRequest().getRequestProcessing().isGenerate()))
		{
			ofsml13RequestProcessing _reqProcessing = _root.newrequestProcessing();
			// Retry elements appear only when a maximum is set. For example, max 3 with count 0
			// gives maxRetry 3 and no retryCount, while max 0 suppresses both even if a count
			// exists.
			if( _t24Response.getRequest().getRequestProcessing().getRetryMax() > 0)
			{
				if(_t24Response.getRequest().getRequestProcessing().getRetryCount() >0)
					_reqProcessing.addretryCount( new SchemaInteger( _t24Response.getRequest().getRequestProcessing().getRetryCount()));
				_reqProcessing.addmaxRetry( new SchemaInteger(_t24Response.getRequest().getRequestProcessing().getRetryMax()));
			}
			if( ( _t24Response.getRequest().getRequestProcessing().getMessagePort() != null) && (_t24Response.getRequest().getRequestProcessing().getMessagePort().length()>0) )
				_reqProcessing.addmessagePort(_t24Response.getRequest().getRequestProcessing().getMessagePort());
			// Signature handling and fire-and-forget are always written, using whatever type
			// values the request holds.
			ofsml13SignatureDirective  sigDirective = new ofsml13SignatureDirective( _t24Response.getRequest().getRequestProcessing().getSignatureType());
			_reqProcessing.addsignatureHandling( sigDirective );
			_reqProcessing.addfireAndForget( new ofsml13FireAndForgetDirective ( _t24Response.getRequest().getRequestProcessing().getFireAndForgetType()));

			_root.addrequestProcessing(_reqProcessing);


		}
		return 0;
	}
	/**
	 * Unlike createStyleSheetDirective, this tests the translator context rather than the
	 * translator. A non-empty context writes both the context and the translator. It also needs
	 * non-null response processing.
	 */
	private int createResponseProcessing()
	{
		if((_t24Response.getRequest().getResponseProcessing().getTranslatorContext() != null) && _t24Response.getRequest().getResponseProcessing().getTranslatorContext().length() > 0 )
		{
			ofsml13ResponseProcessing  _respProcessing = _root.newresponseProcessing();
			_respProcessing.addtranslatorContext( new ofsml13TranslatorContext(_t24Response.getRequest().getResponseProcessing().getTranslatorContext()));
			_respProcessing.addresponseTranslator( new SchemaString(_t24Response.getRequest().getResponseProcessing().getResponseTranslator()));

			_root.addresponseProcessing( _respProcessing );

		}
		return 0;

	}
	/**
	 * Handles three cases. A request-level error code gives an unrecoverable fault with a code and
	 * the response's error message. Otherwise a stored fault node is copied in. Otherwise a
	 * response error code gives a code, a message and generated details. With no fault node and
	 * both codes zero, an empty ofsFault remains.
	 */
	private int createFaultResponse() throws Exception
	{
			// The fault is attached first because createFaultDetails fetches it back through
			// getofsFault() to create its details element.
			ofsml13Fault  _fault = _root.getserviceResponse().newofsFault();
			_root.getserviceResponse().addofsFault(_fault);

			if(_t24Response.getRequest().getErrorCode() != 0)//New request OR Pre-request Parsing failure
			{
					_fault.addrecoverable(new SchemaBoolean(false));
					int errorCode = _t24Response.getRequest().getErrorCode();
					// Code 405 is looked up in TCConstants as 4050 while every other code is
					// looked up as it stands; the response-code branch below repeats the same
					// mapping.
					if(errorCode ==405)
					 	errorCode=4050;
					ofsml13FaultCode faultCode = new ofsml13FaultCode(TCConstants.getErrorMessage(errorCode));
					_fault.addofsFaultCode(faultCode);

					ofsml13FaultMessage faultMessage = _fault.newofsFaultMessage();
					// In this branch the message text comes from the response's error message,
					// whereas the response-code branch uses the fault's own fault message.
					faultMessage.addTextNode( _t24Response.getErrorMessage());
					_fault.addofsFaultMessage(faultMessage);

			}
			else
			{
				OfsmlFault fault = (OfsmlFault)_t24Response;
				if( fault.getFaultNode() != null)
				{
					// In both remaining branches recoverability comes from the fault object,
					// unlike the request-error branch, which always writes false.
					_fault.addrecoverable(new SchemaBoolean(fault.isFaultRecoverable()));
					importFaultNode(_fault, fault.getFaultNode());
				}
				else if(_t24Response.getErrorCode() != 0)
				{
					_fault.addrecoverable(new SchemaBoolean(fault.isFaultRecoverable()));
					int errorCode =_t24Response.getErrorCode();
					if(errorCode ==405)
					 	errorCode=4050;
					ofsml13FaultCode faultCode = new ofsml13FaultCode(TCConstants.getErrorMessage(errorCode));
					_fault.addofsFaultCode(faultCode);

					ofsml13FaultMessage faultMessage = _fault.newofsFaultMessage();
					faultMessage.addTextNode( fault.getFaultMessage());
					_fault.addofsFaultMessage(faultMessage);


					ofsml13FaultDetails faultDetails = createFaultDetails();
					_fault.addofsFaultDetails(faultDetails);
				}
			}
		return 0;

	}

	/**
	 * Copies the fault node's children named ofsFaultCode, ofsFaultMessage, ofsFaultContext or
	 * ofsFaultDetails into the service fault in their original order, importing them into the
	 * request's namespace, and ignores every other child. If none was ofsFaultDetails, details are
	 * generated from the request so the fault still ends with a details element. Returns true on
	 * every path.
	 */
	boolean importFaultNode(ofsml13Fault  serviceFault, Node faultNode) throws Exception
	{
		 boolean detailsPresent = false;

		  Document inputDoc = serviceFault.getDomNode().getOwnerDocument();

		  NodeList inNodes = faultNode.getChildNodes();
		  int len = inNodes.getLength();
		  int iNode = 0;
		  Node inNode;
		  for (; iNode < len; ++iNode)
		  {
		   inNode = inNodes.item(iNode);
		   if ((inNode.getNodeName().equals("ofsFaultCode")  ) || (inNode.getNodeName().equals("ofsFaultMessage")) || (inNode.getNodeName().equals("ofsFaultContext") )
		     ||  (inNode.getNodeName().equals("ofsFaultDetails")))
		   {
		    if (inNode.getNodeName().equals("ofsFaultDetails"))
		     detailsPresent = true;
		    OfsmlTrace.OFSML.debug(" Veriy import node to ofsml13Fault form fault");
		    // Each node is imported into the service fault's document rather than moved, and a
		    // null import result is skipped instead of being appended.
		    Node outNode = XmlUtilities.importNode((Element)serviceFault.getDomNode(),
		      (Element)inNode, _t24Response.getRequest().getNameSpace());
		    if(outNode !=null)
		    	((Element)serviceFault.getDomNode()).appendChild(outNode);
		   }
		  }

		  if(detailsPresent == false)
		  {
		   ofsml13FaultDetails faultDetails = createFaultDetails();
		   serviceFault.addofsFaultDetails(faultDetails);
		  }
		  return true;

	}

    /**
     * Must run after the ofsFault element has been added to the service response, because the
     * details element is created from it. For error 420 a duplicate reference is added with
     * application, version and the reference text. The request is then rebuilt into the matching
     * child; a request of no listed class adds no echo.
     */
    private ofsml13FaultDetails createFaultDetails() throws Exception
    {
        OfsmlRequest request = _t24Response.getRequest();
        ofsml13FaultDetails  faultDetails = _root.getserviceResponse().getofsFault().newofsFaultDetails();
        // create duplicate reference for 420
		if(_t24Response.getErrorCode() == 420)
        {
                ofsml13FaultDuplicateReference duplicateReference =  faultDetails.newduplicateReference();
                duplicateReference.addapplication(((OfsmlFault)_t24Response).getDupRefApp());
                duplicateReference.addversion(((OfsmlFault)_t24Response).getDupRefVer());
                duplicateReference.getDomNode().setTextContent(((OfsmlFault)_t24Response).getDupRef());
                faultDetails.addduplicateReference(duplicateReference);
         }


		  // The request builder creates its elements against _root, so the echoed request belongs
		  // to the response document.
		  Ofsml130RequestBuilder requestBuilder = new Ofsml130RequestBuilder(request);

		if(request instanceof OfsmlEnquiryStandardRequest)
			faultDetails.addofsStandardEnquiry(requestBuilder.createEnquiryStandard(_root));
		else if(request instanceof OfsmlEnquiryExtendedRequest )
			faultDetails.addofsExtendedEnquiry(requestBuilder.createEnquiryExtended(_root));
		else if(request instanceof OfsmlTransactionAuthorizeRequest)
                    faultDetails.addofsTransactionAuthorise(requestBuilder.createTransactionAuthorize(_root));
		else if(request instanceof OfsmlTransactionDeleteRequest )
				faultDetails.addofsTransactionDelete(requestBuilder.createTransactionDelete(_root));
		else if(request instanceof OfsmlTransactionInputRequest)
					faultDetails.addofsTransactionInput(requestBuilder.createTransactionInput(_root));
		else if(request instanceof OfsmlTransactionReverseRequest )
				faultDetails.addofsTransactionReverse(requestBuilder.createTransactionReverse(_root));
		else if(request instanceof OfsmlTransactionSeeRequest)
					faultDetails.addofsTransactionSee(requestBuilder.createTransactionSee(_root));
		 else if(request instanceof OfsmlRoutineStandardRequest)
			faultDetails.addofsStandardRoutine(requestBuilder.createRoutineStandard(_root));
		 else if(request instanceof OfsmlRoutineXMLRequest)
			faultDetails.addofsXMLRoutine(requestBuilder.createRoutineXML(_root));
            return faultDetails;
    }
	/**
	 * Runs only for error code 0 or 501; any other code leaves no enquiry element. Status is OK
	 * when rows exist and the code is not 501, otherwise NO-RECORDS. With 501 the header and
	 * column loops stop at once, because their loop test is the code itself, but rows are still
	 * emitted up to getRowCount().
	 */
	private int createEnquiryStandardResponse() throws Exception
	{
		if((_t24Response.getErrorCode() == 0) || (_t24Response.getErrorCode() ==501))
		{
			OfsmlEnquiryStandardResponse enquiryResponse = (OfsmlEnquiryStandardResponse)_t24Response;
			OfsmlEnquiryStandardRequest enquiryRequest = (OfsmlEnquiryStandardRequest)enquiryResponse.getRequest();
			ofsml13StandardEnquiryResponse ofsStandardEnquiry = _root.getserviceResponse().newofsStandardEnquiry();
			ofsStandardEnquiry.addname( enquiryRequest.getEnquiry());
			if(( enquiryResponse.getRowCount() !=0) && (enquiryResponse.getErrorCode() != 501))	{
				ofsStandardEnquiry.addstatus(new ofsml13EnquiryStatus("OK"));}
			else {
				ofsStandardEnquiry.addstatus(new ofsml13EnquiryStatus("NO-RECORDS"));}


			{  //Create enquiry headers
				// getHeader(i) positions on header i and returns false past the last one; only the
				// header text becomes an enquiryHeader.
				for( int iHeader=0; enquiryResponse.getErrorCode() != 501;iHeader++)
				{
					if(enquiryResponse.getHeader(iHeader) == false)
						break;
					String sCaption = enquiryResponse.getHeaderCaption();
					String sText = enquiryResponse.getHeaderText();
					SchemaString header = new SchemaString(sText);
					ofsStandardEnquiry.addenquiryHeader(header);
				}
			}
			{
				ArrayList columnIds = new ArrayList();
				//Create column type specification and format this before actual response
				for( int iFields=0; enquiryResponse.getErrorCode() != 501;iFields++)
				{
					String sColumnFormat = new String();
					// getColumnHeader(i) positions on column i and returns false at the end. A
					// blank label falls back to the id, e.g. id AMT with an empty label gives
					// label AMT.
					if(enquiryResponse.getColumnHeader(iFields) == false)
						break;

					String sColumnId = enquiryResponse.getColumnHeaderIdentifier();
					sColumnFormat =enquiryResponse.getColumnHeaderFormat();
					String sColumnLabel = enquiryResponse.getColumnHeaderLabel();
					columnIds.add(sColumnId);
					ofsml13EnquiryColumnDefinition _enquiryColumnType = ofsStandardEnquiry.newenquiryColumn();
					_enquiryColumnType.addid(sColumnId);
					if((sColumnLabel != null) && (sColumnLabel.length()>0))
						_enquiryColumnType.addlabel(sColumnLabel);
					else
						_enquiryColumnType.addlabel(sColumnId);

					// The column's format string is mapped to a schema data type, with a null
					// format becoming ALPHANUMERIC.
					_enquiryColumnType.addtype(createT24DataType(sColumnFormat));
					ofsStandardEnquiry.addenquiryColumn(_enquiryColumnType);


				}
			}
//			Create response records
			for(int iRow=0; iRow < enquiryResponse.getRowCount(); iRow++)
			{
				// Cells are read left to right until the first null or empty one, so a row with an
				// empty cell at index 2 keeps only columns 0 and 1. Values are XML-encoded when
				// the request's context is HTML-RENDER.
				ofsml13StandardEnquiryRecord enquiryRecord = ofsStandardEnquiry.newenquiryRecord();
				int iCol = 0;
				do
				{
					String strValue = enquiryResponse.getCell(iRow,iCol, _t24Response._sOfsResponse);
					OfsmlTrace.OFSML.debug( " strValue "+strValue+" iRow "+iRow+" iCol "+iCol);
					if(strValue != null && strValue.length() > 0)
					{
						if("HTML-RENDER".equals(enquiryRequest.getResponseProcessing().getTranslatorContext()))
							strValue = Encoder.XMLEncode(strValue);
						//Add data to the record in the column
						enquiryRecord.addcolumn(new SchemaString(strValue));
					}
					else
						break;
					iCol++;
				}while(true);
				//Add the record to enquiryRecords
				ofsStandardEnquiry.addenquiryRecord(enquiryRecord);

			}

			{
				//Add the standard enquiry to ServiceResponse
				_root.getserviceResponse().addofsStandardEnquiry(ofsStandardEnquiry);
			}


		}
		return 0;
	}
	/**
	 * A null format gives ALPHANUMERIC. Otherwise the format is upper-cased, STRING is renamed
	 * ALPHANUMERIC, and any other value passes through, e.g. amount becomes AMOUNT and string
	 * becomes ALPHANUMERIC. The AMOUNT, DATE and NUMERIC branches change nothing.
	 */
	private t24DataType createT24DataType(String strType)
	{
		String typeName = "ALPHANUMERIC";
		//	Look for all types ALPHANUMERIC | AMOUNT | DATE | INTEGER | NUMERIC
		//enquiry field = numeric,amount,date,string
		if(strType !=null)
		{
			typeName = strType.toUpperCase();
			if(typeName.equals("STRING") )
				typeName = "ALPHANUMERIC";
			else if(typeName.equals("AMOUNT") )
				{}
			else if(typeName.equals("DATE") )
				{}
			else if(typeName.equals("NUMERIC") )
				{}
		}
		return new t24DataType(typeName);
	}
	/**
	 * Unlike the standard variant, this builds the element for any error code, and its header and
	 * column loops do not depend on 501. Status follows the same OK or NO-RECORDS rule.
	 */
	private int createEnquiryExtendedResponse() throws Exception
	{
			OfsmlEnquiryExtendedResponse enquiryResponse = (OfsmlEnquiryExtendedResponse)_t24Response;
			OfsmlEnquiryExtendedRequest enquiryRequest = (OfsmlEnquiryExtendedRequest)enquiryResponse.getRequest();
			ofsml13ExtendedEnquiryResponse ofsExtendedEnquiry = _root.getserviceResponse().newofsExtendedEnquiry();
			ofsExtendedEnquiry.addname(enquiryRequest.getEnquiry());
                        if(( enquiryResponse.getRowCount() !=0) && (enquiryResponse.getErrorCode() != 501))	{
				ofsExtendedEnquiry.addstatus(new ofsml13EnquiryStatus("OK"));}
			else {
				ofsExtendedEnquiry.addstatus(new ofsml13EnquiryStatus("NO-RECORDS"));}



			{  //Create enquiry headers
				for( int iHeader=0; ; iHeader++)
				{
					if(enquiryResponse.getHeader(iHeader) == false)
						break;
					String sCaption = enquiryResponse.getHeaderCaption();
					String sText = enquiryResponse.getHeaderText();
					ofsExtendedEnquiry.addenquiryHeader(sText);
				}
			}
		{
			// Ids are kept in column order so that each record cell can be tagged with the id at
			// the same index.
			ArrayList columnIds = new ArrayList();
			//Create column type specification and format this before actual response
			for( int iFields=0; ;iFields++)
			{
				String sColumnFormat = new String();
				if(enquiryResponse.getColumnHeader(iFields) == false)
					break;

				String sColumnId = enquiryResponse.getColumnHeaderIdentifier();
				sColumnFormat =enquiryResponse.getColumnHeaderFormat();
				String sColumnLabel = enquiryResponse.getColumnHeaderLabel();
				columnIds.add(sColumnId);
				ofsml13EnquiryColumnDefinition _enquiryColumnType = ofsExtendedEnquiry.newenquiryColumn();
				_enquiryColumnType.addid(sColumnId);
				if((sColumnLabel != null) && (sColumnLabel.length()>0))
					_enquiryColumnType.addlabel(sColumnLabel);
				else
					_enquiryColumnType.addlabel(sColumnId);

				_enquiryColumnType.addtype(createT24DataType(sColumnFormat));
				ofsExtendedEnquiry.addenquiryColumn(_enquiryColumnType);

			}

			for(int iRow=0; iRow < enquiryResponse.getRowCount(); iRow++)
			{
				// Each cell becomes a column carrying the id of its column definition; e.g. cell 1
				// in a row with columns CUS.ID and NAME is tagged NAME. The cell index must stay
				// below the number of column headers read, or columnIds.get throws. Reading stops
				// at the first null or empty cell.
				ofsml13ExtendedEnquiryRecord enquiryRecord = ofsExtendedEnquiry.newenquiryRecord();
				int iCol = 0;
				do
				{
					String strValue = enquiryResponse.getCell(iRow,iCol, _t24Response._sOfsResponse);
					if(strValue != null && strValue.length() > 0)
					{
						if("HTML-RENDER".equals(enquiryRequest.getResponseProcessing().getTranslatorContext()))
							strValue = Encoder.XMLEncode(strValue);
						//Add data to the record in the column
						ofsml13IdRefValue idRefValue = enquiryRecord.newcolumn();
						idRefValue.addid((String)columnIds.get(iCol));
						SchemaString stringValue = new SchemaString(strValue);
						idRefValue.setValue(stringValue);
						enquiryRecord.addcolumn(idRefValue);
					}
					else
						break;
					iCol++;
				}while(true);
				ofsExtendedEnquiry.addenquiryRecord(enquiryRecord);

			}

			//Add the extended enquiry to ServiceResponse
			_root.getserviceResponse().addofsExtendedEnquiry(ofsExtendedEnquiry);
		}

		return 0;
	}
	/**
	 * Returns with no body when the request is invalid or the error code lies between 1 and 499;
	 * e.g. 420 returns here while 501 continues. Otherwise it writes the application, then the
	 * optional version, function and operation, the held flag, the transaction id, the failure
	 * reason, the error fields and an echo of the request.
	 */
	private int createTransactionFailedResponse() throws Exception
	{
		OfsmlTransactionFailedResponse response = (OfsmlTransactionFailedResponse)_t24Response;
		OfsmlTransactionRequest request = (OfsmlTransactionRequest)response.getRequest();
		int responseErrorCode = response.getErrorCode();
		//if transaction new processing but pre-processing failed, it is generated fault.
		if(!request.isValid() || ((responseErrorCode > 0) && (responseErrorCode <500)))
			return 0;

		ofsml13TransactionFailedResponse transactionFailed  = _root.getserviceResponse().newofsTransactionFailed();
		transactionFailed.addapplication(request.getApplication());
		if(request.getVersion() !=null && (request.getVersion().length()>0))
			transactionFailed.addversion( request.getVersion());
		if((request.getFunctionTypeAsString() != null) && (request.getFunctionTypeAsString().length() >0))
			transactionFailed.addfunction( new ofsml13FunctionCode(request.getFunctionTypeAsString()) );
		if((request.getOperationTypeAsString() != null) && (request.getOperationTypeAsString().length() >0))
			transactionFailed.addoperation(new ofsml13OperationCode(request.getOperationTypeAsString()));
		// held is written, as true, only for a non-empty transaction id; otherwise no held element
		// appears.
		if((response.getTransactionId() !=  null) && (response.getTransactionId().length() > 0))
			transactionFailed.addheld(new SchemaBoolean(true));
		// The id is written when it is non-null and non-empty. Otherwise an empty transactionId
		// carrying xsi:nil="true" is written, so the element is always present.
		if((response.getTransactionId() !=  null) && ((response.getTransactionId()== null) || (response.getTransactionId().length() != 0))  )
		{
			ofsml13NillableToken nillableToken = transactionFailed.newtransactionId();
			SchemaString id = new SchemaString(response.getTransactionId());
			nillableToken.setValue(id);
			transactionFailed.addtransactionId(nillableToken);

		}
		else
		{
			ofsml13NillableToken nillableToken = transactionFailed.newtransactionId();
			Attr attrNill = nillableToken.getDomNode().getOwnerDocument().createAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:nil");
			attrNill.setValue("true");
			if(attrNill != null)
				((Element)nillableToken.getDomNode()).setAttributeNodeNS(attrNill);
			transactionFailed.addtransactionId(nillableToken);
		}

		if((response.getTransactionFailureReason() != null) && (response.getTransactionFailureReason().length()>0))
			transactionFailed.adderrorDescription( response.getTransactionFailureReason());
		// getErrorFieldMultiValue(i) positions on error field i. Only when it returns true is an
		// error element added, with its name, value, mv and sv read through the data-field
		// getters.
		Vector fields = response.getErrorFields();
		for(int i=0; i <fields.size(); i++)
		{

			if(response.getErrorFieldMultiValue(i))
			{
				String sFieldValue = null;
				String sFieldName = response.getDataFieldName();
				 sFieldValue = response.getDataFieldValue();
				int iMv = response.getDataFieldMultiValue();
				int iSv = response.getDataFieldSubValue();
				ofsml13ErrorField errorField= transactionFailed.newerror();
				errorField.addname( sFieldName);
				// sv is written only alongside a non-zero mv; e.g. mv 2 with sv 0 writes mv only,
				// while mv 0 with sv 1 writes neither.
				if(iMv != 0)
				{
					errorField.addmv(new  SchemaInteger(iMv));
					if(iSv != 0)
						errorField.addsv(new SchemaInteger(iSv));
				}
				errorField.setValue( new SchemaString(sFieldValue));
                transactionFailed.adderror(errorField);
				}
		}


		{
			// Echoes the request according to its transaction type; a request of no listed class
			// adds no echo. The failed element is attached to the service response only after all
			// its children.
			Ofsml130RequestBuilder requestBuilder = new Ofsml130RequestBuilder(request);
			if(request instanceof OfsmlTransactionAuthorizeRequest)
                                transactionFailed.addofsTransactionAuthorise(requestBuilder.createTransactionAuthorize(_root));
			else if(request instanceof OfsmlTransactionDeleteRequest )
					 transactionFailed.addofsTransactionDelete(requestBuilder.createTransactionDelete(_root));
			else if(request instanceof OfsmlTransactionInputRequest)
					transactionFailed.addofsTransactionInput(requestBuilder.createTransactionInput(_root));
			else if(request instanceof OfsmlTransactionReverseRequest )
					transactionFailed.addofsTransactionReverse(requestBuilder.createTransactionReverse(_root));
			else if(request instanceof OfsmlTransactionSeeRequest)
					transactionFailed.addofsTransactionSee(requestBuilder.createTransactionSee(_root));

			_serviceResponse.addofsTransactionFailed(transactionFailed);
		}
		return 0;
	}
	/**
	 * Uses the same early-exit rule as failed responses. The offline element is attached before
	 * fields are added, which createTransactionFields relies on, since it fetches the element back
	 * with getofsTransactionOffline().
	 */
	private int createTransactionOfflineResponse() throws Exception
	{
		OfsmlTransactionOfflineResponse response = (OfsmlTransactionOfflineResponse)_t24Response;
		OfsmlTransactionRequest request = (OfsmlTransactionRequest)response.getRequest();
		int responseErrorCode = response.getErrorCode();
		//if transaction new processing but pre-processing failed, it is generated fault.
		if(!request.isValid() || ((responseErrorCode > 0) && (responseErrorCode <500)))
			return 0;

        ofsml13TransactionOfflineResponse transactionOffline  = _root.getserviceResponse().newofsTransactionOffline();
		transactionOffline.addapplication(request.getApplication());
		if(request.getVersion() !=null && (request.getVersion().length()>0))
			transactionOffline.addversion(request.getVersion() );
		if((request.getFunctionTypeAsString() != null) && (request.getFunctionTypeAsString().length() >0))
			transactionOffline.addfunction( new ofsml13FunctionCode(request.getFunctionTypeAsString()) );
		if((request.getOperationTypeAsString() != null) && (request.getOperationTypeAsString().length() >0))
			transactionOffline.addoperation(new ofsml13OperationCode(request.getOperationTypeAsString()));
		_serviceResponse.addofsTransactionOffline(transactionOffline);


		// The transaction id shown here comes from the request, not the response; a null or empty
		// id gives a nil transactionId.
		if((request.getTransactionId() !=  null) && ((request.getTransactionId() == null) || (request.getTransactionId().length() != 0)) )
		{
			ofsml13NillableToken nillableToken = transactionOffline.newtransactionId();
			SchemaString id = new SchemaString(request.getTransactionId());
			nillableToken.setValue(id);
			transactionOffline.addtransactionId(nillableToken);

		}
		else
		{
			ofsml13NillableToken nillableToken = transactionOffline.newtransactionId();
			Attr attrNill = nillableToken.getDomNode().getOwnerDocument().createAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:nil");
			attrNill.setValue("true");
			if(attrNill != null)
				((Element)nillableToken.getDomNode()).setAttributeNodeNS(attrNill);
			transactionOffline.addtransactionId(nillableToken);
		}

		// A failure reason is carried as an ordinary field named FAILURE.REASON, placed ahead of
		// the response's own data fields.
		if((response.getTransactionFailureReason() != null) && (response.getTransactionFailureReason().length()>0))
            {
                ofsml13MVField mvField = transactionOffline.newfield();
                mvField.addname("FAILURE.REASON");
				mvField.setValue(new SchemaString(response.getTransactionFailureReason()));
                transactionOffline.addfield( mvField);
            }
		{

			createTransactionFields();

		}

		return 0;
	}
	/**
	 * Uses the same early-exit rule. The processed element is attached before the field builders
	 * run, because they fetch it back with getofsTransactionProcessed().
	 */
	private int createTransactionProcessedResponse() throws Exception
	{
		OfsmlTransactionProcessedResponse response = (OfsmlTransactionProcessedResponse)_t24Response;
		OfsmlTransactionRequest request = (OfsmlTransactionRequest)response.getRequest();
		int responseErrorCode = response.getErrorCode();
		//if transaction new processing but pre-processing failed, it is generated fault.
		if(!request.isValid() || ((responseErrorCode > 0) && (responseErrorCode <500)))
			return 0;

		ofsml13TransactionProcessedResponse transactionProcessed =  _root.getserviceResponse().newofsTransactionProcessed();
		transactionProcessed.addapplication(request.getApplication());
		if(request.getVersion() !=null && (request.getVersion().length()>0))
			transactionProcessed.addversion(request.getVersion());
		if((request.getFunctionTypeAsString() != null) && (request.getFunctionTypeAsString().length() >0))
			transactionProcessed.addfunction( new ofsml13FunctionCode(request.getFunctionTypeAsString()) );
		if((request.getOperationTypeAsString() != null) && (request.getOperationTypeAsString().length() >0))
			transactionProcessed.addoperation(new ofsml13OperationCode(request.getOperationTypeAsString()));

		_serviceResponse.addofsTransactionProcessed( transactionProcessed);
		String sStatus = response.getTransactionProcessingStatus();
		if((sStatus != null) && (sStatus.length() > 0))
		{
			// A status code of -2 replaces the reported status with ON-HOLD, but only when a
			// non-empty status was reported at all.
			if(response.getTransactionStatusCode() == (-2)) // On-Hold then status = "ON-HOLD"
				sStatus = "ON-HOLD";
			ofsml13ProcessingStatus ofsProcessingStatus = new ofsml13ProcessingStatus(sStatus);
			transactionProcessed.addprocessingStatus(ofsProcessingStatus);
		}
		//Create aux processing status
		sStatus = response.getTransactionAuxiliaryProcessingStatus();
		if((sStatus != null) && (sStatus.length() > 0))
		{
			ofsml13ProcessingStatus ofsAuxProcessingStatus = new ofsml13ProcessingStatus(sStatus);
			transactionProcessed.addauxProcessingStatus( ofsAuxProcessingStatus );
		}
		// This id comes from the response; null or empty gives a nil transactionId, as in the
		// other transaction bodies.
		if((response.getTransactionId() !=  null) && ((response.getTransactionId() == null) || (response.getTransactionId().length() != 0)) )
		{
			ofsml13NillableToken nillableToken = transactionProcessed.newtransactionId();
			SchemaString id = new SchemaString(response.getTransactionId());
			nillableToken.setValue(id);
			transactionProcessed.addtransactionId(nillableToken);
		}
		else
		{
			ofsml13NillableToken nillableToken = transactionProcessed.newtransactionId();
			Attr attrNill = nillableToken.getDomNode().getOwnerDocument().createAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:nil");
			attrNill.setValue("true");
			if(attrNill != null)
				((Element)nillableToken.getDomNode()).setAttributeNodeNS(attrNill);
			transactionProcessed.addtransactionId(nillableToken);
		}
		// An on-hold response with no data fields carries only its failure reason, as an override,
		// and no field builders run. Every other case writes data fields and overrides, then
		// auxiliary fields and auxiliary overrides.
		if((response.getDataFields().size() == 0) && (response.getTransactionStatusCode() == (-2)) ) // if on-hold provide error message
		{
			if((response.getTransactionFailureReason() != null) && (response.getTransactionFailureReason().length()>0))
			{
				ofsml13OverrideField ofsOverride = transactionProcessed.newauxOverride();
				ofsOverride.setValue(new SchemaString(response.getTransactionFailureReason()));
				transactionProcessed.addoverride(ofsOverride);
			}
		}
		else
		{
			createTransactionFields();
			createTransactionAuxFields();
		}

		return 0;
	}
	/**
	 * Uses the same early-exit rule. The transaction id comes from the request, while
	 * offlineReference, when non-empty, comes from the response's transaction id.
	 */
	private int createTransactionQueuedResponse() throws Exception
	{
		OfsmlTransactionQueuedResponse response = (OfsmlTransactionQueuedResponse)_t24Response;
		OfsmlTransactionRequest request = (OfsmlTransactionRequest)response.getRequest();
		int responseErrorCode = response.getErrorCode();
		//if transaction new processing but pre-processing failed, it is generated fault.
		if(!request.isValid() || ((responseErrorCode > 0) && (responseErrorCode <500)))
			return 0;

		ofsml13TransactionQueuedResponse transactionQueued  = _root.getserviceResponse().newofsTransactionQueued();
		transactionQueued.addapplication(request.getApplication());
		if(request.getVersion() !=null && (request.getVersion().length()>0))
			transactionQueued.addversion( request.getVersion());
		if((request.getFunctionTypeAsString() != null) && (request.getFunctionTypeAsString().length() >0))
			transactionQueued.addfunction( new ofsml13FunctionCode(request.getFunctionTypeAsString()) );
		if((request.getOperationTypeAsString() != null) && (request.getOperationTypeAsString().length() >0))
			transactionQueued.addoperation(new ofsml13OperationCode(request.getOperationTypeAsString()));
		_serviceResponse.addofsTransactionQueued(transactionQueued);


		if((request.getTransactionId() !=  null) && ((request.getTransactionId() == null) || (request.getTransactionId().length() != 0)) )
		{
			ofsml13NillableToken nillableToken = transactionQueued.newtransactionId();
			SchemaString id = new SchemaString(request.getTransactionId());
			nillableToken.setValue(id);
			transactionQueued.addtransactionId(nillableToken);

		}
		else
		{
			ofsml13NillableToken nillableToken = transactionQueued.newtransactionId();
			Attr attrNill = nillableToken.getDomNode().getOwnerDocument().createAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:nil");
			attrNill.setValue("true");
			if(attrNill != null)
				((Element)nillableToken.getDomNode()).setAttributeNodeNS(attrNill);
			transactionQueued.addtransactionId(nillableToken);
		}

		if((response.getTransactionId() !=  null) && ((response.getTransactionId() == null) || (response.getTransactionId().length() != 0)) )
			transactionQueued.addofflineReference(response.getTransactionId());

		if((response.getTransactionFailureReason() != null) && (response.getTransactionFailureReason().length()>0))
            {
                ofsml13MVField mvField = transactionQueued.newfield();
                mvField.addname("FAILURE.REASON");
				mvField.setValue(new SchemaString(response.getTransactionFailureReason()));
                transactionQueued.addfield( mvField);
            }


		// Queued responses get data fields and the FAILURE.REASON field only; auxiliary fields are
		// not written for them.
		createTransactionFields();
		return 0;
	}

	/**
	 * Makes two passes over the data fields: the first writes every field except OVERRIDE as a
	 * field element, and the second writes the OVERRIDE entries as override elements. Elements are
	 * created through newofsTransactionProcessed() whatever the response class, then attached to
	 * the body that matches it. Failed responses get neither, offline and queued get fields only,
	 * and processed gets both.
	 */
	private int createTransactionFields() throws Exception
	{
		OfsmlTransactionResponse response = (OfsmlTransactionResponse)_t24Response;
		OfsmlTransactionRequest request = (OfsmlTransactionRequest)response.getRequest();
		Vector fields = response.getDataFields();
		for (int i = 0; i < fields.size(); i++) {
		    // positions on field i for the getters below
		    boolean isMV = response.getDataFieldMultiValue(i);
			String sFieldName = response.getDataFieldName();
		    String  sFieldValue = null;
			sFieldValue = response.getDataFieldValue();
			int iMv = response.getDataFieldMultiValue();
			int iSv = response.getDataFieldSubValue();
			// Null names are skipped in both passes, and name matching here is case-sensitive,
			// unlike in the auxiliary-field passes.
			if((sFieldName != null) && (!sFieldName.equals("OVERRIDE")))
			{
				ofsml13MVField mvField = _serviceResponse.newofsTransactionProcessed().newfield();
				mvField.addname(sFieldName);
				{
						// mv and sv are written only when positive, and sv is dropped without a
						// positive mv; e.g. mv 0 with sv 3 writes neither.
						if(iMv > 0)
						{
							mvField.addmv(new SchemaInteger(iMv));
							if(iSv > 0)
								mvField.addsv(new SchemaInteger(iSv));
						}
				}
				// Under HTML-RENDER each value is XML-encoded before it is stored as element text.
				if(request.getResponseProcessing().getTranslatorContext() != null && request.getResponseProcessing().getTranslatorContext().equals("HTML-RENDER"))
						sFieldValue = Encoder.XMLEncode(sFieldValue);
				mvField.setValue(new SchemaString(sFieldValue));
				if (!(response instanceof OfsmlTransactionFailedResponse))
				{
					if (response instanceof OfsmlTransactionOfflineResponse)
						_serviceResponse.getofsTransactionOffline().addfield(mvField);
					else if (response instanceof OfsmlTransactionProcessedResponse)
						_serviceResponse.getofsTransactionProcessed().addfield(mvField);
	
					else if (response instanceof OfsmlTransactionQueuedResponse)
						_serviceResponse.getofsTransactionQueued().addfield(mvField);
				}
			}
	}
		// The second pass positions on each field again from the start, because the getters read
		// whichever field was positioned last.
		for (int i = 0; i < fields.size(); i++) {
		    boolean isMV = response.getDataFieldMultiValue(i);
			String sFieldName = response.getDataFieldName();
		    String  sFieldValue = null;
			sFieldValue = response.getDataFieldValue();
			int iMv = response.getDataFieldMultiValue();
			int iSv = response.getDataFieldSubValue();
			if((sFieldName != null) && (sFieldName.equals("OVERRIDE")))
			{
				ofsml13OverrideField overrideField = _serviceResponse.newofsTransactionProcessed().newauxOverride();
				overrideField.setValue(new SchemaString(sFieldValue));
				if ((response instanceof OfsmlTransactionFailedResponse) || (response instanceof OfsmlTransactionOfflineResponse))
				{
				}
				else if (response instanceof OfsmlTransactionProcessedResponse)
				{
					_serviceResponse.getofsTransactionProcessed().addoverride(overrideField);
					
				}
				else if (response instanceof OfsmlTransactionQueuedResponse)
				{
					
				}
			}

	}
		return 0;
    }
	/**
	 * Uses the same two-pass shape as createTransactionFields over the auxiliary fields.
	 * Non-OVERRIDE entries become auxField elements and OVERRIDE entries become auxOverride
	 * elements, and only a processed response receives them. Names are compared upper-cased, so
	 * override also matches, and names must be non-null because they are upper-cased without a
	 * check.
	 */
	private int createTransactionAuxFields() throws Exception
	{
		OfsmlTransactionResponse response = (OfsmlTransactionResponse)_t24Response;
		OfsmlTransactionRequest request = (OfsmlTransactionRequest)response.getRequest();

		OfsmlTrace.OFSML.debug("createTransactionFields must be Verify ......");
		Vector fields = response.getAuxFields();
		for (int i = 0; i < fields.size(); i++) {
		    boolean isMV = response.getAuxiliaryFieldMultiValue(i);
			String sFieldName = response.getAuxFieldName();
		    String  sFieldValue = null;
			sFieldValue = response.getAuxFieldValue();
			int iMv = response.getAuxFieldMultiValue();
			int iSv = response.getAuxFieldSubValue();
			if(!(sFieldName.toUpperCase().equals("OVERRIDE")) )
			{
				ofsml13MVField mvField = _serviceResponse.newofsTransactionProcessed().newauxField();
				mvField.addname(sFieldName);
				{
						// As for data fields, mv and sv are written only when positive, and sv
						// only together with a positive mv.
						if(iMv > 0)
						{
							mvField.addmv(new SchemaInteger(iMv));
							if(iSv > 0)
								mvField.addsv(new SchemaInteger(iSv));
					}
				}
				if(request.getResponseProcessing().getTranslatorContext() != null && request.getResponseProcessing().getTranslatorContext().equals("HTML-RENDER"))
						sFieldValue = Encoder.XMLEncode(sFieldValue);
				mvField.setValue(new SchemaString(sFieldValue));
				if (!(response instanceof OfsmlTransactionFailedResponse) && !(response instanceof OfsmlTransactionOfflineResponse))
				{
					if (response instanceof OfsmlTransactionProcessedResponse)
					{
                        _serviceResponse.getofsTransactionProcessed().addauxField(mvField);
					}
					else if (response instanceof OfsmlTransactionQueuedResponse)
						{
					}
				}
			}
	}
		// Positions on each auxiliary field again, so the getters below read field i.
		for (int i = 0; i < fields.size(); i++) {
		    boolean isMV = response.getAuxiliaryFieldMultiValue(i);
			String sFieldName = response.getAuxFieldName();
		    String  sFieldValue = null;
			sFieldValue = response.getAuxFieldValue();
			int iMv = response.getAuxFieldMultiValue();
			int iSv = response.getAuxFieldSubValue();
			if (sFieldName.toUpperCase().equals("OVERRIDE"))
			{
				ofsml13OverrideField  overrideField =  _serviceResponse.newofsTransactionProcessed().newauxOverride();
				overrideField.setValue(new SchemaString(sFieldValue));
				if ((response instanceof OfsmlTransactionFailedResponse) || (response instanceof OfsmlTransactionOfflineResponse))
				{
				}
				else if (response instanceof OfsmlTransactionProcessedResponse)
				{
					_serviceResponse.getofsTransactionProcessed().addauxOverride(overrideField);
					
				}
				else if (response instanceof OfsmlTransactionQueuedResponse)
				{
					
				}
			}
	}

		return 0;
	}
	/**
	 * Writes nothing when the response carries any non-zero error code. The raw OFS bytes are
	 * decoded with the platform default charset and placed as text, after XML-encoding under
	 * HTML-RENDER.
	 */
	private int createRoutineStandardResponse() throws Exception
	{
		OfsmlRoutineStandardResponse routineResponse = (OfsmlRoutineStandardResponse)_t24Response;
		OfsmlRoutineStandardRequest routineRequest = (OfsmlRoutineStandardRequest)routineResponse.getRequest();
		if(routineResponse.getErrorCode() !=0)
			return 0;

		ofsml13StandardRoutine routine = _serviceResponse.newofsStandardRoutine();
		routine.addname(routineRequest.getRoutine());
		String responseData = new String(routineResponse.getOFSBytes());
		if(routineRequest.getResponseProcessing().getTranslatorContext() != null && routineRequest.getResponseProcessing().getTranslatorContext().equals("HTML-RENDER"))
			responseData = Encoder.XMLEncode(responseData);
		routine.addTextNode(responseData);
		_root.getserviceResponse().addofsStandardRoutine(routine);
		return 0;
	}
	/**
	 * Writes nothing for a non-zero error code. Only the first child of the request's routine node
	 * is copied, so with no child the routine element holds just its name.
	 */
	private int createRoutineXMLResponse() throws Exception
	{
		OfsmlRoutineXMLResponse response = (OfsmlRoutineXMLResponse)_t24Response;
		OfsmlRoutineXMLRequest request = (OfsmlRoutineXMLRequest)response.getRequest();
		if(response.getErrorCode() !=0)
			return 0;

		ofsml13XMLRoutine routine = _serviceResponse.newofsXMLRoutine();
		routine.addname( request.getRoutine());
        Node responseNode = request.getParser().getRoutineNode();
        if (responseNode.getFirstChild() != null) {
            //create the namespaces for the response with the request namespaces.
        	Document doc = routine.getDomNode().getOwnerDocument();
        	Node outNode = null;
        	// With a request namespace, the node is imported into that namespace, which is then
        	// declared as the default namespace on the copy. Otherwise a plain deep import into
        	// the response document is used.
        	if(request.getXmlNamespace() !=null && request.getXmlNamespace().length() >0)
        	{
                outNode = XmlUtilities.importNode((Element) routine.getDomNode(), (Element)responseNode.getFirstChild(), request.getXmlNamespace());
                ((Element)outNode).setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", request.getXmlNamespace());
        	}
        	else
        		outNode = doc.importNode(responseNode.getFirstChild(), true);

        	if(outNode !=null) ((Element)routine.getDomNode()).appendChild(outNode);
            OfsmlTrace.OFSML.debug(" Verify imporetd node");

            // The schema location is set on the imported element as xsi:schemaLocation only when
            // it is non-empty.
            if((request.getXmlSchemaLocation() != null) && (request.getXmlSchemaLocation().length() >0))
            {
                Attr  schemaLocationAttr = doc.createAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:schemaLocation");
                schemaLocationAttr.setNodeValue(request.getXmlSchemaLocation());
                if(schemaLocationAttr != null)
                	((Element)outNode).setAttributeNodeNS(schemaLocationAttr);
            }
        }

		_root.getserviceResponse().addofsXMLRoutine(routine);
		return 0;
	}

}
