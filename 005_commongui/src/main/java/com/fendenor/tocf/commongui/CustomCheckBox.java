package com.fendenor.tocf.commongui;

import com.fendenor.tocf.common.Util;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBox;

/**
 * A JCheckBox that reports state changes to registered listeners and can rescale its font when
 * resized.
 */
public class CustomCheckBox extends JCheckBox
{
  private UIMode uiMode=new UIMode();
  private Vector vListeners=new Vector();
  private boolean _bASizeFont=false;
  private AutoSizeFont _asfCurr=null;
  
  public CustomCheckBox()
  {
    //Setup the UI mode
    uiMode.setModeAuto();
  }

  public CustomCheckBox(UIMode uiMode)
  {
    //Setup the UI mode
    this.uiMode=uiMode;
  }
  
  //Allow the UImode to be explicitely reset
  public synchronized void setUIMode(UIMode uiMode)
  {
    this.uiMode=uiMode;
  }
 
  public synchronized UIMode getUIMode()
  {
    return(this.uiMode);  
  }
  
  public synchronized void setAutoSizeFont(boolean bStatus)
  {
    //Set the boolean indicating that the font is to be resized as the component's size is changed
    _bASizeFont=bStatus;
  }

  /**
   * The flag is set first so the overridden setSize takes the font baseline.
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

  //Generate the class name for unique comparison
  public static synchronized String getClassName()
  {
    return (new CustomCheckBox().getClass().toString());
  }
  
  public synchronized void build()
  {
    build(Constants.ftTXT,"", "");
  }
    
  public synchronized void build(Font fFontIn)
  {
    build(fFontIn, "", "");
  }
    
  public synchronized void build(String sName)
  {
    build(Constants.ftTXT, sName, "");
  }
    
  public synchronized void build(String sName, String sTip)
  {
    build(Constants.ftTXT, sName, sTip);
  }
    
  public synchronized void build(Font fFontIn, String sName)
  {
    build(fFontIn, sName, "");
  }
    
  /**
   * An empty name or tooltip leaves the earlier label or tooltip in place; setLabel sets the
   * button text. Building does not rescale the font.
   */
  public synchronized void build(Font fFontIn, String sName, String sTip)
  {
    setFont(fFontIn);
      
    if(!Util.emptyIfNull(sName).equals(""))
      this.setLabel(sName);
    
    if(!Util.emptyIfNull(sTip).equals(""))  
      this.setToolTipText(sTip);
  }
  
  /**
   * Each call stores the listener; the first call also adds the ItemListener.
   */
  public synchronized void addCustomListener(ICustomCheckBoxListeners iclIn)
  {
    //Register the listeners detailed in the interface
    vListeners.addElement(iclIn);
    
    //Build the interface
    if(vListeners.size()==1)
    this.addItemListener
    (    
      new ItemListener()
      {
        public void itemStateChanged(ItemEvent e)
        {
          transmitEvent(e);
        }
      }
    );
  }
  
  /**
   * Fires on both selecting and clearing. bSet is the state after the change, and the name may be
   * null.
   */
  private synchronized void transmitEvent(ItemEvent e)
  {
    //Setup the local variable
    JCheckBox c=null;
    boolean bSet=false;
    String sName="";
    
    c=(JCheckBox) e.getSource();
    sName=c.getName();
    bSet=c.isSelected();

    for(int iCount=0;iCount<vListeners.size();iCount++)
      ((ICustomCheckBoxListeners) vListeners.elementAt(iCount)).checkBoxSelect(sName, bSet, e);      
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
