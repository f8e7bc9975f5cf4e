package com.fendenor.tocf.t24ra;

import com.fendenor.tocf.ofsml.OfsmlFormatter;
import com.jbase.jremote.JDynArray;
import com.jbase.jremote.jca.inflow.JRemoteActivationSpec;
import com.jbase.jremote.jca.inflow.JRemoteMessageListener;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.resource.ResourceException;
import javax.resource.spi.BootstrapContext;
import javax.resource.spi.XATerminator;
import javax.resource.spi.endpoint.MessageEndpoint;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.ExecutionContext;
import javax.resource.spi.work.Work;
import javax.resource.spi.work.WorkContext;
import javax.resource.spi.work.WorkEvent;
import javax.resource.spi.work.WorkListener;
import javax.resource.spi.work.WorkManager;
import javax.transaction.TransactionSynchronizationRegistry;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * Plays the application server's part for the resource adapter, and no more: a work manager that runs work
 * on a thread pool and tells the listener accepted, started, completed; an XA terminator that records what
 * it commits and rolls back; and endpoints (message-driven beans) that answer an OFS message with its
 * OFSML form.
 */
public class AppServerPlayer implements BootstrapContext, WorkManager, XATerminator {

	/** "work in GTRID", "commit GTRID", "rollback GTRID", in order. */
	public final List<String> log = Collections.synchronizedList(new ArrayList<String>());

	/** The endpoints deployed for the handler OFSML, and their activation spec. */
	public final MessageEndpointFactory endpoints = ofsmlEndpoints();
	public final JRemoteActivationSpec spec = new JRemoteActivationSpec();

	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "work");
		t.setDaemon(true);
		return t;
	});

	/** Deploys the adapter listening on 127.0.0.1:port and activates the endpoints for OFSML. */
	public T24ResourceAdapter deploy(int port) throws ResourceException {
		T24ResourceAdapter ra = new T24ResourceAdapter();
		ra.setListenHost("127.0.0.1");
		ra.setListenPort(port);
		ra.start(this);
		spec.setHandler("OFSML");
		ra.endpointActivation(endpoints, spec);
		return ra;
	}

	// ---------------------------------------------------------------- BootstrapContext

	public WorkManager getWorkManager() { return this; }

	public XATerminator getXATerminator() { return this; }

	public Timer createTimer() { return new Timer(true); }

	public boolean isContextSupported(Class<? extends WorkContext> workContextClass) { return false; }

	public TransactionSynchronizationRegistry getTransactionSynchronizationRegistry() { return null; }

	// ---------------------------------------------------------------- WorkManager

	public long startWork(Work work, long startTimeout, ExecutionContext ec, WorkListener listener) {
		if (listener != null) {
			listener.workAccepted(new WorkEvent(this, WorkEvent.WORK_ACCEPTED, work, null));
		}
		pool.execute(() -> {
			if (listener != null) {
				listener.workStarted(new WorkEvent(this, WorkEvent.WORK_STARTED, work, null));
			}
			if (ec != null && ec.getXid() != null) {
				log.add("work in " + gtrid(ec.getXid()));
			}
			work.run();
			if (listener != null) {
				listener.workCompleted(new WorkEvent(this, WorkEvent.WORK_COMPLETED, work, null));
			}
		});
		return 0;
	}

	public long startWork(Work work) { return startWork(work, INDEFINITE, null, null); }

	public void scheduleWork(Work work) { startWork(work); }

	public void scheduleWork(Work work, long timeout, ExecutionContext ec, WorkListener listener) { startWork(work, timeout, ec, listener); }

	public void doWork(Work work) { work.run(); }

	public void doWork(Work work, long timeout, ExecutionContext ec, WorkListener listener) { work.run(); }

	// ---------------------------------------------------------------- XATerminator

	public void commit(Xid xid, boolean onePhase) { log.add("commit " + gtrid(xid)); }

	public void rollback(Xid xid) { log.add("rollback " + gtrid(xid)); }

	public int prepare(Xid xid) { return XAResource.XA_OK; }

	public void forget(Xid xid) { }

	public Xid[] recover(int flag) { return new Xid[0]; }

	private static String gtrid(Xid xid) {
		return new String(xid.getGlobalTransactionId(), StandardCharsets.UTF_8);
	}

	// ---------------------------------------------------------------- endpoints

	/** An endpoint factory whose endpoints answer an OFS message with its OFSML form. */
	public static MessageEndpointFactory ofsmlEndpoints() {
		return new MessageEndpointFactory() {
			public MessageEndpoint createEndpoint(XAResource xaResource) { return new OfsmlEndpoint(); }
			public MessageEndpoint createEndpoint(XAResource xaResource, long timeout) { return new OfsmlEndpoint(); }
			public boolean isDeliveryTransacted(Method method) { return false; }
			public String getActivationName() { return "OFSML"; }
			public Class<?> getEndpointClass() { return OfsmlEndpoint.class; }
		};
	}

	static class OfsmlEndpoint implements MessageEndpoint, JRemoteMessageListener {

		public JDynArray onMessage(JDynArray message) {
			try {
				return new JDynArray(new OfsmlFormatter().createOFSRequest(message.get(1), true).saveString());
			} catch (Exception e) {
				return null;
			}
		}

		public void beforeDelivery(Method method) { }

		public void afterDelivery() { }

		public void release() { }
	}
}
