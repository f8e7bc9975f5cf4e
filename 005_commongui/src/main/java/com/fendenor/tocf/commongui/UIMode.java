/*
 * Holds one display mode flag, SWING or Looks, which starts as SWING and is chosen by the auto
 * setter from the Java version that Util reports.
 */
package com.fendenor.tocf.commongui;

import com.fendenor.tocf.common.Util;

import java.io.Serializable;

public class UIMode implements Serializable {

	private int m_iMode;
 	private Util comUtils = new Util();
 	
 	public static final int SWING = 0;	
 	public static final int Looks = 1;

	public void setModeToSWING() {
		m_iMode = SWING;
	}
		
	public void setModeAuto() {	
		m_iMode = SWING;
		if (comUtils.getJavaVersion() >= 1.4f) 
		{
			m_iMode = Looks ;
		}
	}

	/**
	 * Goes through the version check, so below Java 1.4 the mode stays SWING.
	 */
	public void setModeToLooks() {
		setModeAuto();
	}

	public int getMode() {
		return m_iMode;
	}
	
	public boolean isSWING() {
		return m_iMode == SWING;
	}
	
	public boolean isLooks() {
		return m_iMode == Looks;
	}	

}
