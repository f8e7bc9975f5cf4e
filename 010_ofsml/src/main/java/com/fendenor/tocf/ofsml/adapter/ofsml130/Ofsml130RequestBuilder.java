package com.fendenor.tocf.ofsml.adapter.ofsml130;

import com.altova.types.SchemaInteger;
import com.altova.types.SchemaString;
import com.fendenor.tocf.ofsml.OfsmlEnquiryExtendedRequest;
import com.fendenor.tocf.ofsml.OfsmlEnquiryStandardRequest;
import com.fendenor.tocf.ofsml.OfsmlEnquriyRequest;
import com.fendenor.tocf.ofsml.OfsmlException;
import com.fendenor.tocf.ofsml.OfsmlRequest;
import com.fendenor.tocf.ofsml.OfsmlRoutineStandardRequest;
import com.fendenor.tocf.ofsml.OfsmlRoutineXMLRequest;
import com.fendenor.tocf.ofsml.OfsmlTransactionAuthorizeRequest;
import com.fendenor.tocf.ofsml.OfsmlTransactionDeleteRequest;
import com.fendenor.tocf.ofsml.OfsmlTransactionInputRequest;
import com.fendenor.tocf.ofsml.OfsmlTransactionRequest;
import com.fendenor.tocf.ofsml.OfsmlTransactionReverseRequest;
import com.fendenor.tocf.ofsml.OfsmlTransactionSeeRequest;
import com.ofsml130.DomType;
import com.ofsml130.T24Type;
import com.ofsml130.ofsml130Doc;
import com.ofsml130.ofsml13Criteria;
import com.ofsml130.ofsml13Enquiry;
import com.ofsml130.ofsml13MVField;
import com.ofsml130.ofsml13OperationCode;
import com.ofsml130.ofsml13Parameter;
import com.ofsml130.ofsml13StandardRoutine;
import com.ofsml130.ofsml13Transaction;
import com.ofsml130.ofsml13XMLRoutine;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds the OFSML 1.3.0 form of a request: a &lt;T24&gt; root holding the header, the processing
 * sections and a &lt;serviceRequest&gt; with the security context and the service element, laid out
 * as in 1.2.2 (so that Ofsml13Parser reads it back). The create... methods build the service
 * element alone; the response builder also uses them to echo the request.
 */
public class Ofsml130RequestBuilder extends Ofsml130Builder
{
	private final OfsmlRequest _request;

	public Ofsml130RequestBuilder(OfsmlRequest request)
	{
		_request = request;
	}

	protected int createDocument(ofsml130Doc inDomDoc) throws Exception
	{
		if (!_request.isValid())
			throw new OfsmlException("Request OFS invalid.");
		Document doc = inDomDoc.getDomDocument();
		Element root = (Element) _root.getDomNode();
		_request.getHeader().save(doc, root);
		_request.getRequestProcessing().save(doc, root);
		_request.getResponseProcessing().save(doc, root);
		Element serviceRequest = newElement(_root, "serviceRequest");
		root.appendChild(serviceRequest);
		_request.getSecurityContext().save(doc, serviceRequest);
		serviceRequest.appendChild(createService().getDomNode());
		return 0;
	}

	private DomType createService() throws OfsmlException
	{
		if (_request instanceof OfsmlEnquiryStandardRequest)
			return createEnquiryStandard(_root);
		if (_request instanceof OfsmlEnquiryExtendedRequest)
			return createEnquiryExtended(_root);
		if (_request instanceof OfsmlTransactionAuthorizeRequest)
			return createTransactionAuthorize(_root);
		if (_request instanceof OfsmlTransactionDeleteRequest)
			return createTransactionDelete(_root);
		if (_request instanceof OfsmlTransactionInputRequest)
			return createTransactionInput(_root);
		if (_request instanceof OfsmlTransactionReverseRequest)
			return createTransactionReverse(_root);
		if (_request instanceof OfsmlTransactionSeeRequest)
			return createTransactionSee(_root);
		if (_request instanceof OfsmlRoutineStandardRequest)
			return createRoutineStandard(_root);
		if (_request instanceof OfsmlRoutineXMLRequest)
			return createRoutineXML(_root);
		throw new OfsmlException(_request.getTypeName() + " has no OFSML 1.3.0 form.");
	}

	public ofsml13Enquiry createEnquiryStandard(T24Type root)
	{
		return createEnquiry(root, "ofsStandardEnquiry");
	}

	public ofsml13Enquiry createEnquiryExtended(T24Type root)
	{
		return createEnquiry(root, "ofsExtendedEnquiry");
	}

	public ofsml13Transaction createTransactionAuthorize(T24Type root)
	{
		return createTransaction(root, "ofsTransactionAuthorise");
	}

	public ofsml13Transaction createTransactionDelete(T24Type root)
	{
		return createTransaction(root, "ofsTransactionDelete");
	}

	public ofsml13Transaction createTransactionReverse(T24Type root)
	{
		return createTransaction(root, "ofsTransactionReverse");
	}

	public ofsml13Transaction createTransactionSee(T24Type root)
	{
		return createTransaction(root, "ofsTransactionSee");
	}

	/** Only an input carries its fields and auxiliary fields, as in 1.2.2. */
	public ofsml13Transaction createTransactionInput(T24Type root)
	{
		OfsmlTransactionRequest request = (OfsmlTransactionRequest) _request;
		ofsml13Transaction transaction = createTransaction(root, "ofsTransactionInput");
		Vector fields = request.getFields();
		for (int i = 0; i < fields.size(); i++)
			transaction.addfield(fillField(transaction.newfield(), fields.get(i)));
		fields = request.getAuxiliaryFields();
		for (int i = 0; i < fields.size(); i++)
			transaction.addauxField(fillField(transaction.newauxField(), fields.get(i)));
		return transaction;
	}

	public ofsml13StandardRoutine createRoutineStandard(T24Type root)
	{
		OfsmlRoutineStandardRequest request = (OfsmlRoutineStandardRequest) _request;
		ofsml13StandardRoutine routine = new ofsml13StandardRoutine(newElement(root, "ofsStandardRoutine"));
		routine.addname(request.getRoutine());
		for (int i = 0; i < request.getParameters().size(); i++)
		{
			request.setParameterItem(request.getParameters().get(i));
			ofsml13Parameter parameter = routine.newparameter();
			if (request.getParameterItemDelimiter() != null && request.getParameterItemDelimiter().length() > 0)
				parameter.adddelimiter(request.getParameterItemDelimiter());
			parameter.setValue(new SchemaString(request.getParameterItemParam()));
			routine.addparameter(parameter);
		}
		return routine;
	}

	/** The routine's XML is the first element of the request's routine element. */
	public ofsml13XMLRoutine createRoutineXML(T24Type root)
	{
		OfsmlRoutineXMLRequest request = (OfsmlRoutineXMLRequest) _request;
		ofsml13XMLRoutine routine = new ofsml13XMLRoutine(newElement(root, "ofsXMLRoutine"));
		routine.addname(request.getRoutine());
		Node service = request.getServiceNode();
		for (Node child = (service == null) ? null : service.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child.getNodeType() == Node.ELEMENT_NODE)
			{
				routine.getDomNode().appendChild(routine.getDomNode().getOwnerDocument().importNode(child, true));
				break;
			}
		}
		return routine;
	}

	private ofsml13Enquiry createEnquiry(T24Type root, String name)
	{
		OfsmlEnquriyRequest request = (OfsmlEnquriyRequest) _request;
		ofsml13Enquiry enquiry = new ofsml13Enquiry(newElement(root, name));
		enquiry.addname(request.getEnquiry());
		for (int i = 0; i < request.getCriteria().size(); i++)
		{
			String[] criterion = (String[]) request.getCriteria().get(i);
			ofsml13Criteria criteria = enquiry.newcriteria();
			criteria.addname(criterion[0]);
			criteria.addoperand(criterion[1]);
			criteria.setValue(new SchemaString(criterion[2]));
			enquiry.addcriteria(criteria);
		}
		return enquiry;
	}

	private ofsml13Transaction createTransaction(T24Type root, String name)
	{
		OfsmlTransactionRequest request = (OfsmlTransactionRequest) _request;
		ofsml13Transaction transaction = new ofsml13Transaction(newElement(root, name));
		transaction.addapplication(request.getApplication());
		transaction.addversion(request.getVersion());
		transaction.addoperation(new ofsml13OperationCode(request.getOperationTypeAsString()));
		if (request.getTransactionId() != null && request.getTransactionId().length() > 0)
			transaction.addtransactionId(request.getTransactionId());
		return transaction;
	}

	private ofsml13MVField fillField(ofsml13MVField field, Object item)
	{
		OfsmlTransactionRequest request = (OfsmlTransactionRequest) _request;
		field.addname(request.getFieldsName(item));
		if (request.getFieldsMultiValue(item) > 0)
			field.addmv(new SchemaInteger(request.getFieldsMultiValue(item)));
		if (request.getFieldsSubValue(item) > 0)
			field.addsv(new SchemaInteger(request.getFieldsSubValue(item)));
		field.setValue(new SchemaString(request.getFieldsValue(item)));
		return field;
	}
}
