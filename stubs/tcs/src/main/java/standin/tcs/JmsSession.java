/*
 * STAND-IN, not project code: the connector server (TCS) stand-in on a JMS channel. It looks up
 * the channel's connection factory and queues through the project's JMSUtil (the JNDI settings of
 * channels.xml), reads each request frame from a BytesMessage on the input queue and answers on the
 * output queue (or the message's reply-to queue) with the same correlationId string property.
 */
package standin.tcs;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Session;

import com.fendenor.tocf.channels.jms.JMSTransportDef;
import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.commonjms.JMSUtil;
import com.fendenor.tocf.propertybag.PropertyBag;

class JmsSession implements MessageListener
{
	private final CommandHandler _handler;
	private final JMSUtil _util = new JMSUtil();
	private final Connection _connection;
	private final Session _session;
	private final MessageProducer _producer;
	private final Destination _output;

	JmsSession(JMSTransportDef def, CommandHandler handler) throws JMSException
	{
		_handler = handler;
		_util.setProvider(-1);
		_connection = _util.getConnectionFactory(def.getJNDICtxName(), def.getJNDICtxFactory(), def.getJNDICtxURL(),
				def.getJNDICtxSecurityPrincipal(), def.getJNDICtxSecurityCredentials()).createConnection();
		_session = _connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		_producer = _session.createProducer(null);
		_output = _util.getQueue(Util.emptyIfNull(def.getConsumerQueue()));
		_session.createConsumer(_util.getQueue(def.getSupplierQueue())).setMessageListener(this);
		_connection.start();
	}

	/** Ack gets no answer; every other command gets its reply under the request's correlation id. */
	public void onMessage(Message request)
	{
		try
		{
			PropertyBag reply = _handler.handle(new PropertyBag(_util.processBytesMessage(request)), true);
			if (reply == null)
				return;
			BytesMessage answer = _session.createBytesMessage();
			answer.writeBytes(reply.getBytes());
			answer.setStringProperty("correlationId", request.getStringProperty("correlationId"));
			_producer.send(request.getJMSReplyTo() != null ? request.getJMSReplyTo() : _output, answer);
		} catch (Exception e)
		{
			System.err.println("TCS stand-in JMS session: " + e);
		}
	}

	void close()
	{
		try
		{
			_connection.close();
		} catch (JMSException e)
		{
		}
	}
}
