/*
 * Scales a component's font in proportion to how far the component has grown or shrunk from a
 * baseline size, recorded along with the font when it is constructed. Each resize call works from
 * that baseline font, so repeated calls do not compound.
 */
package com.fendenor.tocf.commongui;

import java.awt.Component;
import java.awt.Font;

public class AutoSizeFont
{
  private Component _cmpCurr=null;
  private Font _ftCurr=null;
  private int _iInitWidth=-1;
  private int _iInitHeight=-1;
  
  public AutoSizeFont(Component cmp)
  {
    _cmpCurr=cmp;
    _iInitWidth=_cmpCurr.getWidth();
    _iInitHeight=_cmpCurr.getHeight();
    _ftCurr=_cmpCurr.getFont();
  }
  
  public AutoSizeFont(Component cmp, int initWidth, int initHeight)
  {
    _cmpCurr=cmp;
    _iInitWidth=initWidth;
    _iInitHeight=initHeight;
    _ftCurr=_cmpCurr.getFont();
  }
  
  public Font resize()
  {
    float fWidthRatio=0.00f;
    float fHeightRatio=0.00f;
    
    //Use the default font size
    int iSize=_ftCurr.getSize();
    
    try
    {
      iSize=iSize;
      
      //If we're going to resize the font, calculate the ratio
      fWidthRatio=((float) _cmpCurr.getWidth()/_iInitWidth)*iSize;
      fHeightRatio=((float) _cmpCurr.getHeight()/_iInitHeight)*iSize;
      
      //Take the smallest ratio value
      iSize=(int) fWidthRatio;
      // The smaller ratio wins so the text fits both ways: size 12, baseline 100x20, now 200x30
      // gives 24 and 18, so 18. Any result below 6 becomes 6.
      if(fHeightRatio<fWidthRatio)
        iSize=(int) fHeightRatio;
      if(iSize<6)
        iSize=6;
    }
    //Ignore issues
    catch(Exception ex)
  	{
      //do nothing
  	}

    return (new Font(_ftCurr.getFontName(), _ftCurr.getStyle(), iSize));
  }
}
