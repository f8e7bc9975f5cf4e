/*
 * Creates one CallerOfDebug when constructed and forwards process() to it.
 */
package com.fendenor.tocf.common;

class Wrapper {

	CallerOfDebug callerOfDebug;
	
	Wrapper() {
		callerOfDebug = new CallerOfDebug();
	}
	
	void process() {
		callerOfDebug.process();
	}

}
