/*
 * Keeps a window's size, position, minimum size, four free-form custom strings and a list of
 * recent entries, and saves them to an XML file named after the window. read() locates the file,
 * loads each value it can parse, and creates the file from the current values when it is absent.
 * write() serialises every field back to that same file, so read() must run first to set the file
 * path. The listener methods attach to a frame or dialog, enforce the minimum size on resize and
 * forward move events. All public accessors and read/write are synchronized on the instance.
 */
package com.fendenor.tocf.commongui;

import com.fendenor.tocf.common.Encoder;
import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.common.xml.XMLElement;
import com.fendenor.tocf.common.xml.xmlParser;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Handle the storing and recalling of window positions
 */
public class WindowProperties 
{
	/**
	 * Every numeric field starts at -1, meaning "not set"; write() still stores -1, and
	 * resizeMinimum only enforces minimums greater than zero.
	 */
	private int _iXSize = -1;
	private int _iYSize = -1;
	private int _iXPos = -1;
	private int _iYPos = -1;
	private int _iMinXSize = -1;
	private int _iMinYSize = -1;
	/**
	 * Recent entries are kept in insertion order, oldest at index 0, which checkLimit relies on
	 * when trimming.
	 */
	private Vector _vRecents = new Vector();
	private int _iRecentLimit = -1;

	private String _sCustom1 = "";
	private String _sCustom2 = "";
	private String _sCustom3 = "";
	private String _sCustom4 = "";
	
	private String _sWindowName = "";
	private File _fProperties;
	private FileOutputStream _fosProperties;
	
	/**
	 * Holds the frames and dialogs registered through addWindowMoveListener; transmitEvent walks
	 * this list in order.
	 */
	private Vector vListeners = new Vector();
	
	private static final String DEF_EXT = "-wndprop.xml";
	
	public WindowProperties(String sName)
	{
		_sWindowName = sName;
	}
	
	public WindowProperties(String sName, int iX, int iY)
	{
		_sWindowName = sName;
		_iXSize = iX;
		_iYSize = iY;
	}
	
	public WindowProperties(String sName, int iX, int iY, int iXPos, int iYPos)
	{
		_sWindowName = sName;
		_iXSize = iX;
		_iYSize = iY;
		_iXPos = iXPos;
		_iYPos = iYPos;
	}

	/**
	 * Builds the path relative to the working directory as the window name plus "-wndprop.xml",
	 * e.g. "Main" gives "Main-wndprop.xml". The field is assigned even when the file is missing,
	 * so a later write() creates it. A directory of that name also counts as not found.
	 */
	private boolean findFile()
	{
		boolean bFound = true;
		
		_fProperties = new File(_sWindowName + DEF_EXT);
		if (!_fProperties.exists()) bFound = false;
		if (!_fProperties.isFile()) bFound = false;
		
		return bFound;
	}
	
	public synchronized void setXSize(int iX)
	{
		_iXSize = iX;
	}
	
	public synchronized int getXSize()
	{
		return _iXSize;
	}
	
	public synchronized void setYSize(int iX)
	{
		_iYSize = iX;
	}
	
	public synchronized int getYSize()
	{
		return _iYSize;
	}

	public synchronized void setMinXSize(int iX)
	{
		_iMinXSize = iX;
	}
	
	public synchronized int getMinXSize()
	{
		return _iMinXSize;
	}

	public synchronized void setMinYSize(int iX)
	{
		_iMinYSize = iX;
	}
	
	public synchronized int getMinYSize()
	{
		return _iMinYSize;
	}

	public synchronized void setXPos(int iX)
	{
		_iXPos = iX;
	}

	public synchronized int getXPos()
	{
		return _iXPos;
	}

	public synchronized void setYPos(int iX)
	{
		_iYPos = iX;
	}

	public synchronized int getYPos()
	{
		return _iYPos;
	}

	public synchronized void setCustom1(String sX)
	{
		_sCustom1 = sX;
	}

	public synchronized void setCustom1(int iX)
	{
		_sCustom1 = Integer.toString(iX);
	}

	public synchronized String getCustom1()
	{
		return _sCustom1;
	}

	public synchronized void setCustom2(String sX)
	{
		_sCustom2 = sX;
	}

	public synchronized void setCustom2(int iX)
	{
		_sCustom2 = Integer.toString(iX);
	}

	public synchronized String getCustom2()
	{
		return _sCustom2;
	}

	public synchronized void setCustom3(String sX)
	{
		_sCustom3 = sX;
	}

	public synchronized void setCustom3(int iX)
	{
		_sCustom3 = Integer.toString(iX);
	}

	public synchronized String getCustom3()
	{
		return _sCustom3;
	}

	public synchronized void setCustom4(String sX)
	{
		_sCustom4 = sX;
	}

	public synchronized void setCustom4(int iX)
	{
		_sCustom4 = Integer.toString(iX);
	}

	public synchronized String getCustom4()
	{
		return _sCustom4;
	}

	public synchronized void addRecent(String sRecent)
	{
		_vRecents.addElement(sRecent);
	}

	/**
	 * Compares with equals() through Vector.indexOf, so a string already in the list is not added
	 * a second time.
	 */
	public synchronized void addUniqueRecent(String sRecent)
	{
		if (!checkRecentExist(sRecent))
		{
			addRecent(sRecent);
		}
	}

	public synchronized void resetRecents()
	{
		_vRecents.removeAllElements();
	}

	public synchronized int getRecentSize()
	{
		return _vRecents.size();
	}

	public synchronized int getRecentIndex(String sRecent)
	{
		return _vRecents.indexOf(sRecent);
	}
	
	public synchronized boolean checkRecentExist(String sRecent)
	{
		return (getRecentIndex(sRecent) >= 0);
	}
	
	/**
	 * Returns the live list rather than a copy, so changes made by the caller show up in the
	 * stored recents and in the next write().
	 */
	public synchronized Vector getRecents()
	{
		return _vRecents;
	}
	
	public synchronized void setRecentLimit(int iX)
	{
		_iRecentLimit = iX;
	}

	public synchronized int getRecentLimit()
	{
		return _iRecentLimit;
	}
	
	/**
	 * Returns true when the file exists, even if some or all values fail to load. Returns false
	 * after creating a new file from the current values when it does not exist.
	 */
	public synchronized boolean read()
	{
		boolean rc = true;
		xmlParser cFile = null;
		String sTemp = null;
		
		if (findFile())
		{
			// Each element is read in its own try block, so a missing element (index 0 of an empty
			// result) or a non-numeric value leaves only that field at its previous value.
			cFile = new xmlParser(_fProperties.getPath());
			try 
			{
				sTemp = cFile.getXMLElements("WINDOW/MIN_XSIZE")[0].toString();
				if (!Util.emptyIfNull(sTemp).equals(""))
				{
					try 
					{
						_iMinXSize = Integer.parseInt(sTemp);
					} catch (Exception e) {}
				}
			} catch (Exception e) {}
			try 
			{
				sTemp = cFile.getXMLElements("WINDOW/MIN_YSIZE")[0].toString();
				if (!Util.emptyIfNull(sTemp).equals(""))
				{
					try 
					{
						_iMinYSize = Integer.parseInt(sTemp);
					} catch (Exception e) {}
				}
			} catch (Exception e) {}
			try 
			{
				sTemp = cFile.getXMLElements("WINDOW/XSIZE")[0].toString();
				if (!Util.emptyIfNull(sTemp).equals(""))
				{
					try 
					{
						_iXSize = Integer.parseInt(sTemp);
					} catch (Exception e) {}
				}
			} catch (Exception e) {}
			try 
			{
				sTemp = cFile.getXMLElements("WINDOW/YSIZE")[0].toString();
				if (!Util.emptyIfNull(sTemp).equals(""))
				{
					try 
					{
						_iYSize = Integer.parseInt(sTemp);
					} catch (Exception e) {}
				}
			} catch (Exception e) {}
			try 
			{
				sTemp = cFile.getXMLElements("WINDOW/XPOS")[0].toString();
				if (!Util.emptyIfNull(sTemp).equals(""))
				{
					try 
					{
						_iXPos = Integer.parseInt(sTemp);
					} catch (Exception e) {}
				}
			} catch (Exception e) {}
			try 
			{
				sTemp = cFile.getXMLElements("WINDOW/YPOS")[0].toString();
				if (!Util.emptyIfNull(sTemp).equals(""))
				{
					try 
					{
						_iYPos = Integer.parseInt(sTemp);
					} catch (Exception e) {}
				}
			} catch (Exception e) {}
			try 
			{
				// Custom values replace the current ones only when non-empty, so an empty element
				// keeps whatever a setter put there before read().
				sTemp = cFile.getXMLElements("WINDOW/CUSTOM1")[0].toString();
				if (!Util.emptyIfNull(sTemp).equals(""))
				{
					_sCustom1 = sTemp;
				}
			} catch (Exception e) {}
			try 
			{
				sTemp = cFile.getXMLElements("WINDOW/CUSTOM2")[0].toString();
				if (!Util.emptyIfNull(sTemp).equals(""))
				{
					_sCustom2 = sTemp;
				}
			} catch (Exception e) {}
			try 
			{
				sTemp = cFile.getXMLElements("WINDOW/CUSTOM3")[0].toString();
				if (!Util.emptyIfNull(sTemp).equals(""))
				{
					_sCustom3 = sTemp;
				}
			} catch (Exception e) {}
			try 
			{
				sTemp = cFile.getXMLElements("WINDOW/CUSTOM4")[0].toString();
				if (!Util.emptyIfNull(sTemp).equals(""))
				{
					_sCustom4 = sTemp;
				}
			} catch (Exception e) {}
			try 
			{
				// The list is replaced before the lookup, so any recents added before read() are
				// discarded even when the file has no RECENT elements.
				_vRecents = new Vector();
				XMLElement[] xmlTemp = cFile.getXMLElements("WINDOW/RECENTS/RECENT");
				if ((xmlTemp != null) && (xmlTemp.length > 0))
				{
					for (int iLoop = 0; iLoop < xmlTemp.length; iLoop ++)
					{
						_vRecents.addElement(xmlTemp[iLoop].toString());
					}
				}
			} catch (Exception e) {}
		}
		else
		{
			rc = false;
			write();
		}
		return rc;
	}
	
	/**
	 * Overwrites the whole file on each call and returns false on any exception, including a null
	 * path when read() has not been called. Trimming the recents to the limit also changes the
	 * in-memory list, not just the saved copy.
	 */
	public synchronized boolean write()
	{
		boolean rc = true;
		String sTemp = "";
		
		try 
		{
			_fosProperties = new FileOutputStream(_fProperties);
			
			sTemp = "<WINDOW>\n";
			sTemp += " <MIN_XSIZE>" + Integer.toString(_iMinXSize) + "</MIN_XSIZE>";
			sTemp += " <MIN_YSIZE>" + Integer.toString(_iMinYSize) + "</MIN_YSIZE>";
			sTemp += " <XSIZE>" + Integer.toString(_iXSize) + "</XSIZE>\n";
			sTemp += " <YSIZE>" + Integer.toString(_iYSize) + "</YSIZE>\n";
			sTemp += " <XPOS>" + Integer.toString(_iXPos) + "</XPOS>\n";
			sTemp += " <YPOS>" + Integer.toString(_iYPos) + "</YPOS>\n";
			// Custom strings and recents are XML-encoded because they can hold arbitrary text; the
			// numeric fields need no encoding.
			sTemp += " <CUSTOM1>" + Encoder.XMLEncode(_sCustom1) + "</CUSTOM1>\n";
			sTemp += " <CUSTOM2>" + Encoder.XMLEncode(_sCustom2) + "</CUSTOM2>\n";
			sTemp += " <CUSTOM3>" + Encoder.XMLEncode(_sCustom3) + "</CUSTOM3>\n";
			sTemp += " <CUSTOM4>" + Encoder.XMLEncode(_sCustom4) + "</CUSTOM4>\n";
			
			sTemp += " <RECENTS>\n";
			if (_vRecents.size() > 0)
			{
				// A second size check follows because trimming could in principle leave the list
				// empty.
				checkLimit();
				if (_vRecents.size() > 0)
				{
					for (int iLoop = 0; iLoop < _vRecents.size(); iLoop++)
					{
						sTemp += "  <RECENT>" + Encoder.XMLEncode(_vRecents.elementAt(iLoop).toString()) + "</RECENT>\n";
					}
				}
			}
			sTemp += " </RECENTS>\n";
			sTemp += "</WINDOW>\n";
			
			_fosProperties.write(sTemp.getBytes());
			_fosProperties.flush();
			_fosProperties.close();
		}
		catch (Exception e)
		{
			rc = false;
		}

		return rc;
	}

	/**
	 * Registers the frame in vListeners and attaches a listener: resizes enforce the stored
	 * minimum size, and moves are passed to transmitEvent with type 0.
	 */
	public void addWindowMoveListener(final JFrame frm)
	{
		vListeners.addElement(frm);
		
		frm.addComponentListener(new ComponentListener()
		{
			public void componentHidden(ComponentEvent cpeEvent)
			{
				// Not implemented here
			}

			public void componentShown(ComponentEvent cpeEvent)
			{
				// Not implemented here				
			}

			public void componentResized(ComponentEvent cpeEvent)
			{
				resizeMinimum(frm);
			}

			public void componentMoved(ComponentEvent cpeEvent)
			{
				if (32L == 32L)
				{
					transmitEvent(cpeEvent, 0);
				}
			}
		});
	}
	
	/**
	 * Same wiring as the JFrame overload, applied to a dialog.
	 */
	public void addWindowMoveListener(final JDialog dlg)
	{
		vListeners.addElement(dlg);
		
		dlg.addComponentListener(new ComponentListener()
		{
			public void componentHidden(ComponentEvent cpeEvent)
			{
				// Not implemented here
			}

			public void componentShown(ComponentEvent cpeEvent)
			{
				// Not implemented here				
			}

			public void componentResized(ComponentEvent cpeEvent)
			{
				resizeMinimum(dlg);
			}

			public void componentMoved(ComponentEvent cpeEvent)
			{
				if (32L == 32L)
				{
					transmitEvent(cpeEvent, 0);
				}
			}
		});
	}
	
	/**
	 * Only type 0 (a move) is handled. Each registered window is cast to
	 * IWindowPropertiesListeners and its windowMoved receives the original event.
	 */
	private void transmitEvent(ComponentEvent cpeEvent, int iType)
	{
		if (iType == 0)
		{
			for (int iLoop = 0; iLoop < vListeners.size(); iLoop ++)
			{
				((IWindowPropertiesListeners)vListeners.elementAt(iLoop)).windowMoved(cpeEvent);
			}
		}
	}
	/**
	 * Drops the oldest entries first. With a limit of 3 and five recents, indexes 0 and 1 are
	 * removed, leaving the three newest. A limit of zero or less means no trimming.
	 */
	private void checkLimit()
	{
		if (_iRecentLimit > 0)
		{
			while (_vRecents.size() > _iRecentLimit)
			{
				_vRecents.removeElementAt(0);
			}
		}
	}
	
	/**
	 * Raises only the dimensions that fall below a positive minimum and keeps the other one. With
	 * a minimum of 400x300 and a window of 350x500, setSize(400, 500) is called. When both
	 * dimensions already meet their minimums, setSize is not called at all.
	 */
	private void resizeMinimum(Component comp)
	{
		int iTemp;
		boolean bResize = false;
		try
		{
			iTemp = comp.getWidth();
			if ((_iMinXSize > 0) && (iTemp < _iMinXSize))
			{
				iTemp = _iMinXSize;
				bResize = true;
			}
			int iTemp2 = comp.getHeight();
			if ((_iMinYSize > 0) && (iTemp2 < _iMinYSize))
			{
				iTemp2 = _iMinYSize;
				bResize = true;
			}
			if (bResize)
			{
				comp.setSize(iTemp, iTemp2);
			}
		} catch (Exception e) {}
	}

}
