package com.fendenor.tocf.common;

/**
 * Class that simply calls the class Debug only for test
 */
class CallerOfDebug {
	/**
	 * Only the second of three iterations goes through Debug.print; every iteration prints to
	 * standard output.
	 */
	void process() {
		for (int i = 1; i <= 3; i++) {
			if (i == 2) {
				Debug.print("in for -> i = " + i);
			}
			System.out.println("Bye World " + i);
		}
	}
}
