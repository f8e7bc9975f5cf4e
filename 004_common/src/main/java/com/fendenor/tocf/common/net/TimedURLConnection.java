/*
 * Connects a URLConnection with a time limit. connect runs an ObservableURLConnection on a new
 * thread and registers this object as its observer. It then reports whether update set the
 * connected flag before the wait ended. type passes 0 for a plain connection and 1 for a jar
 * connection.
 */
package com.fendenor.tocf.common.net;

import java.net.JarURLConnection;
import java.net.URLConnection;
import java.util.Observable;
import java.util.Observer;

public class TimedURLConnection implements Observer {
	
	private URLConnection ucon = null;
	private int time = 30000;
	private boolean connected = false;
	private int type;
	
	public TimedURLConnection( URLConnection ucon, int time ) {
		this.ucon = ucon;
		this.time = time; 
		type = 0;
	}
	
	public TimedURLConnection( JarURLConnection ucon, int time ) {
		this.ucon = ucon;
		this.time = time; 
		type = 1;
	}
	
	public boolean connect() {
		ObservableURLConnection c = new ObservableURLConnection(ucon, type);
		c.addObserver(this);
		Thread t = new Thread(c); 
		t.start(); 
		try {
			// Waits at most time milliseconds, and the connecting thread may keep running
			// afterwards. A time of 0 makes join wait until that thread ends.
			t.join(time);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return connected;		
	}
	
	public void update(Observable o, Object arg) {
		connected = true;
	}

}
