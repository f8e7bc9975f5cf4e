package com.fendenor.tocf.commongui;

import com.fendenor.tocf.common.Util;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.Border;

/**
 * A JButton that forwards clicks and file-browse results to registered listeners and can rescale
 * its font when resized.
 */
public class CustomButton extends JButton
{
  //Class access variables
  public static String BROWSE_LAST_PATH="";
  public static String BROWSE_LAST_FILE="";
 
  //Setup the current mode
  private UIMode m_uiMode=new UIMode();
  /**
   * Holds click listeners; click dispatch walks the whole vector.
   */
  private Vector vListeners=new Vector();
  /**
   * Holds browse listeners; browse dispatch walks the whole vector.
   */
  private Vector vBrowseListeners=new Vector();
  
  //Browse file chooser class Access variables
  private String _sFCTitle="Select a file";
  private String _sFCTTText="Select a file";
  private File _fCurrent;
  private File _fCurrDir=null; //Current directory for file dialog
  
  private boolean _bASizeFont=false;
  private AutoSizeFont _asfCurr=null;
  private boolean _bRaised=false;
  private Border brdRaised=BorderFactory.createRaisedBevelBorder();
  private Border brdNormal=BorderFactory.createEtchedBorder();
  
  public CustomButton()
  {
    //Setup the UI mode
    m_uiMode.setModeAuto();
  }
  
  public CustomButton(UIMode uiMode)
  {
    //Setup the UI mode
    m_uiMode=uiMode;    
  }
    
  public synchronized void setUIMode(UIMode uiMode)
  {
    //Allow the mode to be explicitely reset
    m_uiMode=uiMode;    
  }

  public synchronized void setRaised(boolean bValue)
  {
    //Change the draw style of this button
    _bRaised=bValue;
    // Borders are made per instance. True selects the raised bevel, false the etched one.
    if(_bRaised==true)
      setBorder(brdRaised);
    else
      setBorder(brdNormal);
  }

  public synchronized boolean getRaised()
  {
    //Retrieve the draw style of this button
    return(_bRaised);
  }
  
  /**
   * Null or empty input keeps the current directory. A path that is missing or is not a directory
   * clears it to null.
   */
  public synchronized void setBrowseCurrentDir(String sDirIn)
  {
		//Set or reset the current dir for file browsing
    if(!Util.emptyIfNull(sDirIn).equals(""))
    {
      try
      {
      	_fCurrDir=new File(sDirIn);
        
        if(!_fCurrDir.exists() || !_fCurrDir.isDirectory())
          _fCurrDir=null;
      }
      catch(Exception ex)
      {
        _fCurrDir=null;
      }
    } 
  }
 
  /**
   * Null when no valid directory is set.
   */
  public synchronized String getBrowseCurrentDir()
  {
		//Retrive the current dir for file browsing
    String sRet=null;
    
    if(_fCurrDir!=null)
      sRet=_fCurrDir.getAbsolutePath();

    return(sRet);
  }
 
  public synchronized UIMode getUIMode()
  {
    //Allow the mode to be explicitely retrieved
    return(m_uiMode);    
  }

  //Generate the class name for unique comparison
  public static synchronized String getClassName()
  {
    // Builds a throwaway instance just to read its class string.
    return (new CustomButton().getClass().toString());
  }
  
  public synchronized void setAutoSizeFont(boolean bStatus)
  {
    //Set the boolean indicating that the font is to be resized as the component's size is changed
    _bASizeFont=bStatus;
  }

  /**
   * The flag is set first so the overridden setSize runs fontResize.
   */
  public synchronized void setAutoSizeFont(int iWidth, int iHeight)
  {
    //Set the boolean indicating that the font is to be resized as the component's size is changed
    _bASizeFont=true;
    this.setSize(iWidth, iHeight);
  }
  public synchronized boolean getAutoSizeFont()
  {
    //Retrieve the boolean indicating that the font is to be resized as the component's size is changed
    return(_bASizeFont);
  }

  /**
   * The first call adds a single ActionListener; every call stores the listener. Clicks arrive as
   * buttonClick with the button's name, which may be null.
   */
  public synchronized void addCustomListener(ICustomButtonListeners iclIn)
  {
    //Build the interface
    if(vListeners.isEmpty())
    this.addActionListener
    (    
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          transmitActionEvent(e, 0);
        }
      }
    );

    //Register the listeners detailed in the interface
    vListeners.addElement(iclIn);
  }

  /**
   * A click opens the file chooser, then calls browseClick on every browse listener with the chosen path.
   */
  public synchronized void addBrowseListener(ICustomButtonListeners iclIn)
  {
    //Build the interface
    if(vBrowseListeners.isEmpty())
    this.addActionListener
    (    
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          transmitActionEvent(e, 1);
        }
      }
    );

    //Register the listeners detailed in the interface
    vBrowseListeners.addElement(iclIn);
  }
  
  /**
   * Type 0 sends buttonClick; type 1 opens the chooser and sends browseClick. The event source
   * must be a JButton.
   */
  private void transmitActionEvent(ActionEvent e, int iEventType)
  {
    //Based on the requested event, send the appropriate data
    JButton jbCurrent=null;
    String sSet="";
    String sName="";
    
    sName=((JButton) e.getSource()).getName();
    
    //0 for element selections (e.g. clicks and keystrokes)
    if(iEventType==0)
      for(int iCount=0;iCount<vListeners.size();iCount++)
        ((ICustomButtonListeners) vListeners.elementAt(iCount)).buttonClick(sName, e);
      
      
    //1 for file selections 
		if(iEventType==1)
    {
      try
      {
        GUIUtil gu=new GUIUtil();
        BROWSE_LAST_PATH=null;
        BROWSE_LAST_FILE=null;

        sSet=gu.openFileChooser(this, _sFCTitle, _sFCTTText, _fCurrDir);
        CustomButton.BROWSE_LAST_FILE=gu._sBrowseLastFile;
        CustomButton.BROWSE_LAST_PATH=gu._sBrowseLastPath;
      }
      catch(Exception ex)
      {
        // A failed chooser still notifies listeners, with an empty path.
        sSet="";
      }
       
			for(int iCount=0;iCount<vBrowseListeners.size();iCount++)
        ((ICustomButtonListeners) vBrowseListeners.elementAt(iCount)).browseClick(sName, sSet, e);
    }
  }
  
  public synchronized void buildOpenButton()
  {
    //Replicate the default setOpenButton function using the default family and name
    buildOpenButton("Open");
  }
    
  public synchronized void buildOpenButton(String sName)
  {
    //Replicate the default setOpenButton function
    build("/resources/btOpen1.png", sName, -1, -1);
  }
              
  public synchronized void buildSaveButton()
  {
    //Replicate the default setSaveButton function using the default family and name
    buildSaveButton("Save");
  }
    
  public synchronized void buildSaveButton(String sName)
  {
    //Replicate the default setSaveButton function
    build("/resources/btSave1.png", sName, -1, -1);
  }

  public synchronized void buildHelpButton()
  {
    //Replicate the default setHelpButton function using the default family and name
    buildHelpButton("Help");
  }
    
  public synchronized void buildHelpButton(String sName)
  {
    //Replicate the default setHelpButton function
    build("/resources/btHelp1.png", sName, -1, -1);
  }

  public synchronized void buildSettingsButton()
  {
    //Replicate the default setSettingsButton function using the default family and name
    buildSettingsButton("Settings");
  }
    
  public synchronized void buildSettingsButton(String sName)
  {
    //Replicate the default setSettingsButton function
    build("/resources/btSettings1.png", sName, -1, -1);
  }

  public synchronized void buildBrowseButton()
  {
    buildBrowseButton("","","");
  }
    
  /**
   * The single argument becomes the chooser tooltip text, not its title.
   */
  public synchronized void buildBrowseButton(String sTitle)
  {
    buildBrowseButton("",sTitle,"");
  }
    
  public synchronized void buildBrowseButton(String sTitle, String sTooltip)
  {
    buildBrowseButton(sTitle, sTooltip, "");
  }
    
  /**
   * Title and tooltip are cleared and replaced only by non-empty arguments, so empty arguments
   * leave them empty rather than "Select a file". An empty directory keeps the one already set.
   */
  public synchronized void buildBrowseButton(String sTitle, String sTooltip, String sCurrDir)
  {
    //Just build a plain text button for opening the file chooser
    _sFCTitle="";
    _sFCTTText="";
    
    //Set the current dir for the file dialog (browse button)
    if(!Util.emptyIfNull(sCurrDir).equals(""))
      setBrowseCurrentDir(sCurrDir);
    
    if(!Util.emptyIfNull(sTitle).equals(""))
      _sFCTitle=sTitle;
    
    if(!Util.emptyIfNull(sTooltip).equals(""))
      _sFCTTText=sTooltip;
    
    // Browse buttons are text buttons showing "..." with the tooltip "Browse".
    buildTxt("...", "Browse");
  }
    
  /**
   * An empty file with no URL makes build produce a text button in ftBTN.
   */
  public synchronized void buildTxt(String sName)
  {
    //Replicate a standard text-based button instead of using a graphic as the label
    build("", "", -1, -1, sName);
  }
  
  public synchronized void buildTxt(String sName, String sTip)
  {
    //Replicate a standard text-based button instead of using a graphic as the label
    build("", sTip, -1, -1, sName);
  }

  public synchronized void buildTxt(String sName, Font fFont)
  {
    //Replicate a standard text-based button instead of using a graphic as the label
    build("", "", -1, -1, fFont, null, sName);
  }

  public synchronized void buildTxt(String sName, String sTip, Font fFont)
  {
    //Replicate a standard text-based button instead of using a graphic as the label
    build("", sTip, -1, -1, fFont, null, sName);
  }

  public synchronized void build(String sFile)
  {
    //Use a resource image in the image-based buttons
    build(sFile, "", -1, -1, "");
  }

  public synchronized void build(String sFile, String sTip)
  {
    //Use a resource image in the image-based buttons
    build(sFile, sTip, -1, -1, "");
  }

  public synchronized void build(String sFile, String sTip, int iWidth, int iHeight, String sName)
  {
    //Use a resource image in the image-based buttons
    build(sFile, sTip, iWidth, iHeight, Constants.ftBTN, null, sName);
  }

  public synchronized void build(String sFile, String sTip, int iWidth, int iHeight)
  {
    //Use a resource image in the image-based buttons
    build(sFile, sTip, iWidth, iHeight, Constants.ftBTN, null, "");
  }

  public synchronized void build(URL uFile)
  {
    //Use an image file found via a URL in the image-based buttons
    build("", "", -1, -1, uFile);
  }

  public synchronized void build(URL uFile, String sTip)
  {
    //Use an image file found via a URL in the image-based buttons
    build("", sTip, -1, -1, uFile);
  }

  public synchronized void build(URL uFile, String sTip, int iWidth, int iHeight)
  {
    //Use an image file found via a URL in the image-based buttons
    build("", sTip, iWidth, iHeight, uFile);
  }

  public synchronized void build(String sFile, String sTip, int iWidth, int iHeight, URL uFile)
  {
    //Use an image file found via a URL in the image-based buttons
    build(sFile, sTip, iWidth, iHeight, Constants.ftBTN, uFile, "");
  }

  /**
   * With no file and no URL this makes a text button. Otherwise it makes an image button, and the
   * URL takes precedence over the file. A non-negative width and height fix all four sizes; -1
   * leaves sizing to the layout. An empty tooltip clears any earlier one.
   */
  public synchronized void build(String sFile, String sTip, int iWidth, int iHeight, Font fFont, URL uFile, String sName)
  {
    GUISettings gs=new GUISettings();
    
    //Without an image file or URL, build a text button; otherwise use the image, falling back to a blank image
    if(Util.emptyIfNull(sFile).equals("") && uFile==null)
    {
      this.setIcon(null);
      this.setFont(fFont);
      this.setText(sName);
      
      //Resize the font based on the indicated new size
      if(_bASizeFont && _asfCurr!=null)
        fontResize();
    }
    else
    {
      //This button is an image so resize it to the given dimensions
      if(iWidth>=0 && iHeight>=0)
      {
        this.setSize(new Dimension(iWidth, iHeight));
        this.setPreferredSize(new Dimension(iWidth, iHeight));
        this.setMinimumSize(new Dimension(iWidth, iHeight));
        this.setMaximumSize(new Dimension(iWidth, iHeight));
      }
      
      if(uFile!=null)
      {
        // A failed URL load leaves the previous icon in place.
        try
      	{
          this.setIcon(new ImageIcon(uFile)); 
      	}
        catch(Exception ex)
      	{
          System.out.println("Cannot find url : "+uFile);
      	}
      }
      else
      {
        if(!Util.emptyIfNull(sFile).equals(""))
        {
          try
          {
            this.setIcon(gs.readImageIcon(sFile)); 
          }
          catch(Exception ex)
          {
            System.out.println("Cannot find file : "+sFile);
            // An exception from this fallback read is not caught here.
            this.setIcon(gs.readImageIcon("/resources/btBlank.png")); 
          }
        }
      }
    }
    
    //Set the tooltip
    if(!Util.emptyIfNull(sTip).equals(""))
      this.setToolTipText(sTip);
    else
      this.setToolTipText(null);
  }

  /**
   * The first call only records the current size and font as the baseline; later calls set the
   * scaled font. Exceptions are ignored and the current font stays.
   */
  private void fontResize()
  {
    try
    {
      if(_asfCurr==null)
        _asfCurr=new AutoSizeFont(this);
      else
        setFont(_asfCurr.resize());
    }
    catch(Exception ex)
  	{
      //do nothing
  	}
  }
  
  /**
   * Every size-changing entry point rescales, including calls made by layout managers. The font is
   * recomputed from the baseline each time, so repeated calls at one size give the same font.
   */
  public void setBounds(int x, int y, int width, int height)
  {
    super.setBounds(x, y, width, height);

    //Resize the font based on the indicated new size
    if(_bASizeFont)
      fontResize();
  }
  
  public void setBounds(Rectangle r)
  {
    super.setBounds(r);
    
    //Resize the font based on the indicated new size
    if(_bASizeFont)
      fontResize();
  }
 
  public void setSize(int width, int height)
  {
    super.setSize(width, height);

    //Resize the font based on the indicated new size
    if(_bASizeFont)
      fontResize();
  }

  public void setSize(Dimension d)
  {
    super.setSize(d);

    //Resize the font based on the indicated new size
    if(_bASizeFont)
      fontResize();
  }
}
