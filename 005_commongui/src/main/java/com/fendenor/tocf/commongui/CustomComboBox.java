package com.fendenor.tocf.commongui;

import com.fendenor.tocf.common.Util;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * A JComboBox that fills itself from arrays, vectors or enumerations, optionally sorted, and
 * reports selections to registered listeners.
 */
public class CustomComboBox extends JComboBox
{
  private UIMode m_uiMode=new UIMode();

  /**
   * When false, build appends to the items already shown, while m_vCbItems holds only the latest
   * batch.
   */
  private boolean m_bRemoveAllElements=true;
  private boolean m_bSortItems=false;
  private Vector m_vCbItems=new Vector();
  private Vector vListeners=new Vector();
  private Vector vItmListeners=new Vector();
  private Vector vIdxListeners=new Vector();
  private boolean _bASizeFont=false;
  private AutoSizeFont _asfCurr=null;
  
  public CustomComboBox()
  {
    //Setup the default UI mode
    m_uiMode.setModeAuto();
  }

  public CustomComboBox(UIMode uiMode)
  {
    //Setup the default UI mode
    m_uiMode=uiMode;
  }
    
  public synchronized void setUIMode(UIMode uiMode)
  {
    m_uiMode=uiMode;    
  }

  public synchronized void setSortItems(boolean bValue)
  {
    m_bSortItems=bValue;
  }

  public synchronized UIMode getUIMode()
  {
    return(m_uiMode);    
  }

  public synchronized void setRemoveAll(boolean bValue)
  {
    m_bRemoveAllElements=bValue;
  }

  public synchronized boolean getRemoveAll()
  {
    return(m_bRemoveAllElements);
  }

  public synchronized boolean getSortItems()
  {
    return(m_bSortItems);
  }

  /**
   * Returns the stored vector itself. With sorting off, that is the same vector the caller passed
   * to build.
   */
  public synchronized Vector getSortedItemsV()
  {
    return(m_vCbItems);
  }
        
  /**
   * Null, not an empty array, when there are no items. Each entry is the item's toString.
   */
  public synchronized String[] getSortedItems()
  {
    String[] s=null;
    int iCount=0;
    int iSize=0;
        
    iSize=m_vCbItems.size();
      
    if(iSize>0)
    {
      s=new String[iSize];
      for(iCount=0;iCount<iSize;iCount++)
        s[iCount]=m_vCbItems.elementAt(iCount).toString();              
    }
      
    return(s);
  }

  public synchronized void setAutoSizeFont(boolean bStatus)
  {
    //Set the boolean indicating that the font is to be resized as the component's size is changed
    _bASizeFont=bStatus;
  }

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

  //Generate the class name for unique comparison
  public static synchronized String getClassName()
  {
    return (new CustomComboBox().getClass().toString());
  }
  
  public synchronized void addCustomListener(ICustomComboBoxListeners iclIn)
  {
    //Register the listeners detailed in the interface
    vListeners.addElement(iclIn);
    
    //Build the interface
    if(vListeners.size()==1)
    this.addActionListener
    (    
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          transmitActionEvent(e);
        }
      }
    );
  }

  /**
   * Each selection goes once to every item listener, with the selected item's text.
   */
  public synchronized void addCustomItmListener(ICustomComboBoxListeners iclIn)
  {
    //Register the listeners detailed in the interface
    vItmListeners.addElement(iclIn);
    
    //Build the interface
    if(vItmListeners.size()==1)
    this.addActionListener
    (    
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          transmitValue(e, 0);
        }
      }
    );
  }

  public synchronized void addCustomIdxListener(ICustomComboBoxListeners iclIn)
  {
    //Register the listeners detailed in the interface
    vIdxListeners.addElement(iclIn);
    
    //Build the interface
    if(vIdxListeners.size()==1)
    this.addActionListener
    (    
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          transmitValue(e, 1);
        }
      }
    );
  }

  private synchronized void transmitActionEvent(ActionEvent e)
  {
    JComboBox cb=null;
    String sName="";

    cb=(JComboBox) e.getSource();
    sName=cb.getName();
    
    for(int iCount=0;iCount<vListeners.size();iCount++)
      ((ICustomComboBoxListeners) vListeners.elementAt(iCount)).comboSelect(sName, e);
  }
  
  /**
   * Type 0 sends the selected item's text and type 1 the selected index as text. Any other type
   * sends an empty string.
   */
  private synchronized void transmitValue(ActionEvent e, int iType)
  {
    JComboBox cb=null;
    Object oSet=null;
    String sParm="";
    String sName="";

    cb=(JComboBox) e.getSource();
    
    //0 for selected item
    //1 for selected index
    if(iType==0 && cb.getSelectedItem()!=null)
      sParm=cb.getSelectedItem().toString();

    // JComboBox gives -1 when nothing is selected, sent as "-1".
    if(iType==1)
      sParm=Integer.toString(cb.getSelectedIndex());
      
    sName=cb.getName();
      
    //Now transmit this out
    Vector vTypeListeners=(iType==0) ? vItmListeners : vIdxListeners;
    for(int iCount=0;iCount<vTypeListeners.size();iCount++)
      ((ICustomComboBoxListeners) vTypeListeners.elementAt(iCount)).comboSelect(sName, sParm, e);
  }

  public synchronized void build(String[] sItemsIn)
  {
    build(sItemsIn, "");
  }
      
  public synchronized void build(String[] sItemsIn, String sTip)
  {
    build(sItemsIn, sTip, -1, Constants.ftCBX);
  }
      
  public synchronized void build(String[] sItemsIn, String sTip, int iIdxIn)
  {
    build(sItemsIn, sTip, iIdxIn, Constants.ftCBX);
  }

  public synchronized void build(String[] sItemsIn, int iIdxIn)
  {
    build(sItemsIn, "", iIdxIn);
  }
      
  public synchronized void build(String[] sItemsIn, String sTip, int iIdxIn, Font fFontIn)
  {
    build(Util.strArrayToVector(sItemsIn), sTip, iIdxIn, fFontIn);
  }

  public synchronized void build(Vector sItemsV)
  {
    build(sItemsV, "");
  }
      
  public synchronized void build(Vector sItemsV, String sTip)
  {
    build(sItemsV, sTip, -1, Constants.ftCBX);
  }
      
  public synchronized void build(Vector sItemsV, String sTip, int iIdxIn)
  {
    build(sItemsV, sTip, iIdxIn, Constants.ftCBX);
  }

  public synchronized void build(Vector sItemsV, int iIdxIn)
  {
    build(sItemsV, "", iIdxIn);
  }

  public synchronized void build(Enumeration sItemsE)
  {
    build(sItemsE, "");
  }
      
  public synchronized void build(Enumeration sItemsE, String sTip)
  {
    build(Util.enumToVector(sItemsE), sTip, -1, Constants.ftCBX);
  }
      
  public synchronized void build(Enumeration sItemsE, String sTip, int iIdxIn)
  {
    build(Util.enumToVector(sItemsE), sTip, iIdxIn, Constants.ftCBX);
  }

  public synchronized void build(Enumeration sItemsE, int iIdxIn)
  {
    build(sItemsE, "", iIdxIn);
  }

  /**
   * The tooltip must not be null; an empty one keeps the earlier tooltip. Auto-sizing takes its
   * baseline here only on the first build, from fFontIn, and later builds set fFontIn without
   * rescaling. A negative index, such as the default -1, leaves the selection to the combo box.
   */
  public synchronized void build(Vector sItemsV, String sTip, int iIdxIn, Font fFontIn)
  {
    //If the boolean indicating the removal of all elements is true, kill them
    if(m_bRemoveAllElements)
    {
      // Failures while clearing are ignored, and building goes on.
      try
      {
        removeAllItems();
      }
      catch(Exception e)
      {
        //do nothing        
      }
    }
                
    //Check to see if the contents of the vector are to be sorted in ascending order and then add these items
    if(m_bSortItems)
      m_vCbItems=Util.sortVectors(sItemsV);
    else
      m_vCbItems=sItemsV;

    //Set the tooltip if applicable
    if(!sTip.equals(""))
      this.setToolTipText(sTip);
      
    //Set the font
    this.setFont(fFontIn);

    //Resize the font based on the indicated new size
    if(_bASizeFont && _asfCurr==null)
      fontResize();

    //Now add the items
    if(m_vCbItems.size()>0)      
    {
      // Items are added as their toString text, so listeners and getSelectedItem see strings.
      for(int iCount2=0;iCount2<m_vCbItems.size();iCount2++)
        this.addItem(m_vCbItems.elementAt(iCount2).toString());
    }
      
    //If the integer indicating the selected index is in range, set the selected index
    if(iIdxIn<m_vCbItems.size() && iIdxIn>=0)
      setSelectedIndex(iIdxIn);
  }
      
  /**
   * The first call records the baseline size and font; later calls apply the scaled font. Any
   * exception is ignored.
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
   * All size entry points rescale from the baseline, so repeated calls at one size give the same
   * font.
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
