package com.fendenor.tocf.commongui;

import com.fendenor.tocf.common.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Text field that rewrites its own text as keys are released and forwards the field name, the
 * event and the resulting value to ICustomTxtFieldListeners. It can also resize its font whenever
 * its size or bounds change.
 */
public class CustomTxtField extends JTextField{

    //***********************
    //Members
    //***********************
    
    private UIMode m_uiMode = new UIMode();    
    
    /**
     * Listeners of addCustomListener. The value listeners of the other add*Listener methods are
     * kept apart; only the first of those calls attaches a KeyListener, whose type then checks
     * the text for all of them.
     */
    private Vector vListeners   = new Vector();
    private Vector vValueListeners = new Vector();
    
    private boolean _bASizeFont = false;
    /**
     * Created lazily on the first autosized size change; see fontResize.
     */
    private AutoSizeFont _asfCurr = null;
    
            // Standard colours
    private static final Color colBckStd = Color.WHITE;
    private static final Color colForStd = Color.BLACK;
    
    
    //***********************
    //Construct the user interface mode before processing
    //***********************
    public CustomTxtField()
    {
        // The default constructor switches the initial mode to auto. The other constructor
        // replaces the instance outright.
        m_uiMode.setModeAuto();            
        
    }
    
    public CustomTxtField(UIMode inMode)
    {
        m_uiMode = inMode;            
    }
      
    //***********************
    //Member methods
    //***********************
 
    public synchronized void setUIMode(UIMode inMode) {
        m_uiMode = inMode;
    }
      
    public synchronized UIMode getUIMode() {
        return m_uiMode;
    }
    
     //******************************
     // Enable AutoSize feature
     //******************************    
     public synchronized void setAutoSizeFont(boolean bFlag)
     {
         // Takes effect only on the next setSize or setBounds call; the current font is left as it
         // is.
         _bASizeFont = bFlag;
     }     
     
     //******************************
     // Enable AutoSize feature
     //******************************    
     public synchronized void setAutoSizeFont(int iWidth, int iHeight)
     {
         _bASizeFont = true;
         // The flag must be set before setSize, because the overridden setSize only resizes the
         // font when the flag is already true.
         setSize(iWidth, iHeight);          // This will also autosize the font for us
     }
    
     //******************************
     // Align the text within the field. 
     //******************************     
     public synchronized void setAlignment(char alignment)     
     {    
        // Set the alignment
        alignText(alignment);
     }
     
     //******************************
     // Retrieve the Autosize Setting
     //******************************     
     public synchronized boolean getAutoSizeFont()
     {
        return _bASizeFont;
     }
    
    //*****************************
    //return class name
    //*****************************
    public synchronized static String getClassName() {
        // Builds a throwaway instance on every call. Class.toString adds a "class " prefix, so
        // this returns "class com.fendenor.tocf.commongui.CustomTxtField".
        return new CustomTxtField().getClass().toString();
    }
   
    
    //*****************************
    //add custom listener
    //*****************************
    public synchronized void addCustomListener(ICustomTxtFieldListeners iListen) {
        // Only the first call adds the KeyListener, so each key release is delivered once.
        vListeners.addElement(iListen);
        // Add a key Listener
        if (vListeners.size() == 1)
        this.addKeyListener(new KeyListener() {
        public void keyPressed(KeyEvent arg0)
            {
                // Do nothing
            }
        public void keyTyped(KeyEvent arg0)
            {
                // Do nothing
            }
        // Work is done on release, so the typed character is already in the text and the caret
        // sits just after it.
        public void keyReleased(KeyEvent arg0)
            {
                // Another key was pressed - send to listeners
                transmitKeyEvent(arg0);
            }
        });        
    }
    
    //***********************
    //Build text field with default font
    //***********************
    public synchronized void build() {
        // Defaults to left alignment and an empty tooltip, which clears any tooltip.
        this.build(Constants.ftTXT, "", 'l');
    }

    //***********************
    //Build text field with given font
    //***********************
    public synchronized void build(Font inFont) {
        this.build(inFont, "", 'l');
    }

    //***********************
    //Build text field with tooltip
    //***********************
    public synchronized void build(String inTexttoPresent) {
            this.build(Constants.ftTXT, inTexttoPresent, 'l');
    }

    //***********************
    //Build text field with font and alignment
    //***********************
    public synchronized void build(Font inFont, char inStyle) {
            this.build(inFont, "", inStyle);
    }


    //***********************
    //Build text field with font and tooltip
    //***********************
    public synchronized void build(Font inFont, String inTexttoPresent) {
            this.build(inFont, inTexttoPresent, 'l');
    }


    //***********************
    //Build text field with tooltip and alignment
    //***********************
    public synchronized void build(String inTexttoPresent, char inStyle) {
            this.build(Constants.ftTXT, inTexttoPresent, inStyle);
    }

    //***********************
    //Build text field with font, tooltip and alignment
    //***********************
    public synchronized void build(Font inFont, String inTexttoPresent, char inStyle) {

        // Runs first; the font, colours and tooltip are then set regardless of the alignment
        // outcome.
        alignText(inStyle);

        //Present font
        this.setFont(inFont);

        //Present colors
        this.setBackground(CustomTxtField.colBckStd);
        this.setForeground(CustomTxtField.colForStd);

        // Set the tooltiptext
        if (!Util.emptyIfNull(inTexttoPresent).equals("")) {
            this.setToolTipText(inTexttoPresent);
        } else {
            this.setToolTipText(null);
        }
    }

    //***********************
    //Align the text: 'C' centre, 'R' right, otherwise left
    //***********************
    private void alignText(char inStyle)
    {
        // Left is the fallback, so any character other than C or R, in either case, gives left
        // alignment, including 'l'.
        this.setHorizontalAlignment(SwingConstants.LEFT);

        if (inStyle == 'C' || inStyle == 'c')
        {
                this.setHorizontalAlignment(SwingConstants.CENTER);
        }

        if (inStyle == 'R' || inStyle == 'r')
        {
                this.setHorizontalAlignment(SwingConstants.RIGHT);
        }
    }
    
    
    //*****************************
    //add custom listener
    //*****************************
    public synchronized void addCustomStrListener(ICustomTxtFieldListeners iListen) {
        vValueListeners.addElement(iListen);
        // Add a key Listener
        if (vValueListeners.size() == 1)
        this.addKeyListener(new KeyListener() {
        public void keyPressed(KeyEvent arg0)
            {
                // Do nothing
            }
        public void keyTyped(KeyEvent arg0)
            {
                // Do nothing
            }
        public void keyReleased(KeyEvent arg0)
            {
                // Another key was pressed - send to listeners
                transmitValue(arg0, 1);
            }
        });
    }

    //*****************************
    //add custom listener
    //*****************************
    public synchronized void addCustomIntListener(ICustomTxtFieldListeners iListen) {
        vValueListeners.addElement(iListen);
        // Add a key Listener
        if (vValueListeners.size() == 1)
        this.addKeyListener(new KeyListener() {
        public void keyPressed(KeyEvent arg0)
            {
                // Do nothing
            }
        public void keyTyped(KeyEvent arg0)
            {
                // Do nothing
            }
        public void keyReleased(KeyEvent arg0)
            {
                // Another key was pressed - send to listeners
                transmitValue(arg0, 100);
            }
        });
    }

    //*****************************
    //add custom listener
    //*****************************
    public synchronized void addCustomIntGE0Listener(ICustomTxtFieldListeners iListen) {
        vValueListeners.addElement(iListen);
        // Add a key Listener
        if (vValueListeners.size() == 1)
        this.addKeyListener(new KeyListener() {
        public void keyPressed(KeyEvent arg0)
            {
                // Do nothing
            }
        public void keyTyped(KeyEvent arg0)
            {
                // Do nothing
            }

        public void keyReleased(KeyEvent arg0)
            {
                // Another key was pressed - send to listeners
                transmitValue(arg0, 101);
            }
        });
    }


    //*****************************
    //add custom listener
    //*****************************
    public synchronized void addCustomIntGT0Listener(ICustomTxtFieldListeners iListen) {
        vValueListeners.addElement(iListen);
        // Add a key Listener
        if (vValueListeners.size() == 1)
        this.addKeyListener(new KeyListener() {
        public void keyPressed(KeyEvent arg0)
            {
                // Do nothing
            }
        public void keyTyped(KeyEvent arg0)
            {
                // Do nothing
            }
        public void keyReleased(KeyEvent arg0)
            {
                // Another key was pressed - send to listeners
                transmitValue(arg0, 102);
            }
        });
    }

    //*****************************
    //add custom listener
    //*****************************
    public synchronized void addCustomDoubleListener(ICustomTxtFieldListeners iListen) {
        vValueListeners.addElement(iListen);
        // Add a key Listener
        if (vValueListeners.size() == 1)
        this.addKeyListener(new KeyListener() {
        public void keyPressed(KeyEvent arg0)
            {
                // Do nothing
            }
        public void keyTyped(KeyEvent arg0)
            {
                // Do nothing
            }
        public void keyReleased(KeyEvent arg0)
            {
                // Another key was pressed - send to listeners
                transmitValue(arg0, 200);
            }
        });
    }

    //*****************************
    //add custom listener
    //*****************************
    public synchronized void addCustomDoubleGE0Listener(ICustomTxtFieldListeners iListen) {
        vValueListeners.addElement(iListen);
        // Add a key Listener
        if (vValueListeners.size() == 1)
        this.addKeyListener(new KeyListener() {
        public void keyPressed(KeyEvent arg0)
            {
                // Do nothing
            }
        public void keyTyped(KeyEvent arg0)
            {
                // Do nothing
            }
        public void keyReleased(KeyEvent arg0)
            {
                // Another key was pressed - send to listeners
                transmitValue(arg0, 201);
            }
        });
    }


    //*****************************
    //add custom listener
    //*****************************
    public synchronized void addCustomDoubleGT0Listener(ICustomTxtFieldListeners iListen) {
        vValueListeners.addElement(iListen);
        // Add a key Listener
        if (vValueListeners.size() == 1)
        this.addKeyListener(new KeyListener() {
        public void keyPressed(KeyEvent arg0)
            {
                // Do nothing
            }
        public void keyTyped(KeyEvent arg0)
            {
                // Do nothing
            }
        public void keyReleased(KeyEvent arg0)
            {
                // Another key was pressed - send to listeners
                transmitValue(arg0, 202);
            }
        });
    }

    //*****************************
    //Transmit event along listeners chain
    //*****************************
    private synchronized void transmitKeyEvent(KeyEvent evt) {
        // The source is cast to JTextField, so these listeners must only be attached to text
        // fields. The key name is the component name set with setName.
        Object _source = evt.getSource();
        String _sKeyName = "";

        // Key stroke was captured
            _sKeyName = ((JTextField)(_source)).getName();

            // Send single key stroke event
            for (int i=0;i<vListeners.size();i++)
            {
                    ((ICustomTxtFieldListeners)vListeners.
                    elementAt(i)).keyStroke(_sKeyName, evt);
            }
    }

    //*****************************
    //Transmit event along listeners chain
    //*****************************
    private synchronized void transmitValue(KeyEvent evt, int listenerType) {
        // Type codes: 1 passes the text through. 100 accepts any int. 101 turns negatives into
        // "0". 102 turns negatives and zero into "1". 200, 201 and 202 do the same for doubles,
        // giving "0.0" and "1.0".
        Object _source = evt.getSource();
        String _sKeyName = "";
        // Stays empty for any type code not matched below, so listeners then receive "".
        String _sValue = "";

        // Key stroke was captured
        _sKeyName = ((JTextField)(_source)).getName();

        // Calculate Value
        if (listenerType == 1)
        {
            _sValue = updateStr(evt);
        }
        
        if (listenerType == 100)
        {
            _sValue = updateInt(evt);
        }

        if (listenerType == 101)
        {
            _sValue = updateInt(evt, true, true, 0);
        }

        if (listenerType == 102)
        {
            _sValue = updateInt(evt, true, false, 1);
        }

        if (listenerType == 200)
        {
            _sValue = updateDouble(evt);
        }

        if (listenerType == 201)
        {
            _sValue = updateDouble(evt, true, true, 0.0);
        }

        if (listenerType == 202)
        {
            _sValue = updateDouble(evt, true, false, 1.0);
        }


        // Send value key stroke event
        for (int i=0;i<vValueListeners.size();i++)
        {
                ((ICustomTxtFieldListeners)vValueListeners.
                elementAt(i)).keyStroke(_sKeyName, _sValue, evt);
        }
    }

    public synchronized String updateInt(KeyEvent evt)
    {
        // No negative replacement and zero allowed, so any parsable int passes unchanged.
        return updateInt(evt, false, true, 0);
    }


    public synchronized String updateInt(KeyEvent evt, boolean bNegDefault,
                                        boolean bZeroAllowed, int iDefault)
    {
        return updateInt(evt, bNegDefault, bZeroAllowed, iDefault, false, 0, 0);
    }


    /**
     * The range is enforced only when bCheckRange is set and iMin <= iMax; a reversed range is
     * ignored. The return value is the field text after any rewrite.
     */
    public synchronized String updateInt(KeyEvent evt, boolean bNegDefault,
                                        boolean bZeroAllowed, int iDefault,
                                        boolean bCheckRange, int iMin, int iMax)
    {
        String _sValue = "";
        boolean _bChange = false;
        int _iNumValue = 0;

        int _iIntValue = 0;
        JTextField fldDummy = new JTextField();

        // Key stroke was captured
        int iCode = evt.getKeyCode();
        fldDummy = (JTextField) evt.getSource();
        int iCarretPos = fldDummy.getCaretPosition();
        _sValue = fldDummy.getText();

        // Key codes up to 40 (VK_DOWN) other than backspace are ignored. This covers arrows,
        // paging, Home/End, Enter, space and modifiers, so navigation leaves the text untouched
        // and its current text is returned.
        if ((iCode > 40) || (iCode == KeyEvent.VK_BACK_SPACE))
        {

            // A minus counts as valid only when the caret is at most 1 after release, meaning it
            // was typed as the first character.
            if (((iCode >= KeyEvent.VK_0) && (iCode <= KeyEvent.VK_9))
                || ((iCode >= KeyEvent.VK_NUMPAD0) && (iCode <= KeyEvent.VK_NUMPAD9))
                || ((iCode == KeyEvent.VK_MINUS) && (iCarretPos <= 1))
                || ((iCode == KeyEvent.VK_SUBTRACT) && (iCarretPos <= 1))
                ||  (iCode == KeyEvent.VK_BACK_SPACE) )
            {
                // Valid
                if ((iCode >= KeyEvent.VK_NUMPAD0) && (iCode <= KeyEvent.VK_NUMPAD9))
                {
                    // Find the number part
                    iCode -= KeyEvent.VK_NUMPAD0-KeyEvent.VK_0;
                }

                // Check for minus on numpad
                if ((iCode == KeyEvent.VK_SUBTRACT) && (iCarretPos <= 1))
                {
                    // The numpad subtract has been selected
                    iCode = KeyEvent.VK_MINUS;
                }

                _sValue = fldDummy.getText();

                try {
                  // The whole text is reparsed and written back in canonical form, e.g. "0042"
                  // becomes "42".
                  _iIntValue = Integer.parseInt(_sValue);
                } catch (Exception ex)
                {
                    _iIntValue = 0;
                    // Unparsable text, such as a lone "-" or digits beyond the int range, becomes
                    // "0", and caret 1 puts the cursor after that digit.
                    iCarretPos = 1;
                }

                _sValue = Integer.toString(_iIntValue);
                fldDummy.setText(_sValue);
            }
            else if (isTypedChar(evt))
            {
                // Invalid - Remove the offending character.
                _sValue = "";

                if (iCarretPos > 1)   // Chars to the left of cursor position
                {
                    // Removes the character just before the caret, i.e. the one just typed.
                    // Example: "12a3" with caret 3 becomes "12" + "3" = "123", with caret 2.
                    _sValue = fldDummy.getText().substring(0, iCarretPos-1);
                }

                if ((iCarretPos + 1) <= fldDummy.getText().length())  // Characters to right of cursor position
                {
                    _sValue = _sValue +
                                fldDummy.getText().substring(iCarretPos, fldDummy.getText().length());
                }

                // Adjust the caret position
                iCarretPos = iCarretPos -1;

                fldDummy.setText(_sValue);

            }

            // Position the cursor accordingly
            try
            {
                // After rewriting, the old caret can exceed the new length, or reach -1 when it
                // was 0. setCaretPosition then throws, and the cursor falls back to the start.
                fldDummy.setCaretPosition(iCarretPos);
            } catch (Exception ex)
            {
                // Caret position out of range
                fldDummy.setCaretPosition(0);
            }

            // Parse the number
            try {
              // Parsed again so the checks below see the final text from either branch. An empty
              // or unparsable result counts as 0.
              _iIntValue = Integer.parseInt(_sValue);
            } catch (Exception ex)
            {
                _iIntValue = 0;
            }

            // Check for negative values here
            if (_iIntValue < 0 && bNegDefault)
            {
                // Replace with the default value
                _sValue = Integer.toString(iDefault);
                _bChange = true;
            }

            // Check for zero values here
            if (_iIntValue == 0 && !bZeroAllowed)
            {
                // Replace with the default value
                _sValue = Integer.toString(iDefault);
                _bChange = true;
            }

            // Is range valid
            if (bCheckRange && (iMin <= iMax))
            {
                // Check the value
                if (_iIntValue < iMin)
                {
                    // Replace with the range limit
                    _sValue = Integer.toString(iMin);
                    _bChange = true;
                }
                // All checks test the parsed value, not a replacement already chosen, so the last
                // matching check wins. With range 5..10 and default 0, a typed -3 becomes "5".
                if (_iIntValue > iMax)
                {
                    // Replace with the range limit
                    _sValue = Integer.toString(iMax);
                    _bChange = true;
                }

            }

            // Only a replaced value is written back, and the cursor then moves to the start.
            if (_bChange)
            {
                fldDummy.setText(_sValue);
                fldDummy.setCaretPosition(0);
            }
        }

        return _sValue;
    }


    private boolean isTypedChar(KeyEvent evt)
    {
        char cKey = evt.getKeyChar();
        return cKey != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(cKey)
            && !evt.isControlDown() && !evt.isAltDown() && !evt.isMetaDown();
    }


    public synchronized String updateDouble(KeyEvent evt)
    {
        // The int 0 is widened to the double default 0.0.
        return updateDouble(evt, false, true, 0);
    }


    public synchronized String updateDouble(KeyEvent evt, boolean bNegDefault,
                                        boolean bZeroAllowed, double dDefault)
    {
        return updateDouble(evt, bNegDefault, bZeroAllowed, dDefault, false, 0, 0);
    }


    /**
     * Same flow and rules as the int version, but values are reformatted with Double.toString.
     */
    public synchronized String updateDouble(KeyEvent evt, boolean bNegDefault,
                                        boolean bZeroAllowed, double dDefault,
                                        boolean bCheckRange, double dMin, double dMax)
    {
        String _sValue = "";
        boolean _bChange = false;
        double _dNumValue = 0;

        double _dDoubleValue = 0;
        JTextField fldDummy = new JTextField();
        int iNumDots = 0;

        // Key stroke was captured
        int iCode = evt.getKeyCode();
        fldDummy = (JTextField) evt.getSource();
        int iCarretPos = fldDummy.getCaretPosition();
        _sValue = fldDummy.getText();
        iNumDots = _sValue.length() - _sValue.replace(".", "").length();

        // Same key filter as the int version: codes up to 40 other than backspace leave the text
        // untouched.
        if ((iCode > 40) || (iCode == KeyEvent.VK_BACK_SPACE))
        {

            if (((iCode >= KeyEvent.VK_0) && (iCode <= KeyEvent.VK_9))
                || ((iCode >= KeyEvent.VK_NUMPAD0) && (iCode <= KeyEvent.VK_NUMPAD9))
                || ((iCode == KeyEvent.VK_MINUS) && (iCarretPos <= 1))
                || ((iCode == KeyEvent.VK_SUBTRACT) && (iCarretPos <= 1))
                || ((iCode == KeyEvent.VK_PERIOD) && (iNumDots <= 1))
                || ((iCode == KeyEvent.VK_DECIMAL) && (iNumDots <= 1))
                ||  (iCode == KeyEvent.VK_BACK_SPACE) )
            {
                // Valid
                if ((iCode >= KeyEvent.VK_NUMPAD0) && (iCode <= KeyEvent.VK_NUMPAD9))
                {
                    // Find the number part
                    iCode -= KeyEvent.VK_NUMPAD0-KeyEvent.VK_0;
                }

                // Check for minus on numpad
                if ((iCode == KeyEvent.VK_SUBTRACT) && (iCarretPos <= 1))
                {
                    // The numpad subtract has been selected
                    iCode = KeyEvent.VK_MINUS;
                }

                // Check for full stop on numpad
                if ((iCode == KeyEvent.VK_DECIMAL))
                {
                    // The numpad decimal point has been selected
                    iCode = KeyEvent.VK_PERIOD;
                }


                _sValue = fldDummy.getText();

                try {
                  // Unparsable text, such as a lone "-" or ".", becomes 0.0, and the caret is set
                  // to 1.
                  _dDoubleValue = Double.parseDouble(_sValue);
                } catch (Exception ex)
                {
                    _dDoubleValue = 0;
                    iCarretPos = 1;
                }

                // Double.toString always yields a decimal form. "12" becomes "12.0" and "3.50"
                // becomes "3.5", so the text can grow while the caret stays put.
                _sValue = Double.toString(_dDoubleValue);

                // Get the number of dots
                iNumDots = 0;
                if (_sValue.indexOf(".") >= 0)
                {
                    iNumDots = 1;
                }

                fldDummy.setText(_sValue);
            }
            else if (isTypedChar(evt))
            {
                // Invalid - Remove the offending character.
                _sValue = "";

                if (iCarretPos > 1)   // Chars to the left of cursor position
                {
                    // Same one-character removal as the int version. Example: "1x.5" with caret 2
                    // becomes "1" + ".5" = "1.5".
                    _sValue = fldDummy.getText().substring(0, iCarretPos-1);
                }

                if ((iCarretPos + 1) <= fldDummy.getText().length())  // Characters to right of cursor position
                {
                    _sValue = _sValue +
                                fldDummy.getText().substring(iCarretPos, fldDummy.getText().length());
                }

                // Adjust the caret position
                iCarretPos = iCarretPos -1;

                fldDummy.setText(_sValue);

            }

            // Position the cursor accordingly
            try
            {
                // An out-of-range caret, from a longer reformatted text or a value of -1, throws
                // here and falls back to the start.
                fldDummy.setCaretPosition(iCarretPos);
            } catch (Exception ex)
            {
                // Caret position out of range
                fldDummy.setCaretPosition(0);
            }

            // Parse the number
            try {
              _dDoubleValue = Double.parseDouble(_sValue);
            } catch (Exception ex)
            {
                _dDoubleValue = 0;
            }

            // Check for negative values here
            if (_dDoubleValue < 0 && bNegDefault)
            {
                // Replace with the default value
                _sValue = Double.toString(dDefault);
                _bChange = true;
            }

            // Check for zero values here
            if (_dDoubleValue == 0 && !bZeroAllowed)
            {
                // Replace with the default value
                _sValue = Double.toString(dDefault);
                _bChange = true;
            }

            // Is range valid
            if (bCheckRange && (dMin <= dMax))
            {
                // Check the value
                if (_dDoubleValue < dMin)
                {
                    // Replace with the range limit
                    _sValue = Double.toString(dMin);
                    _bChange = true;
                }

                if (_dDoubleValue > dMax)
                {
                    // Replace with the range limit
                    _sValue = Double.toString(dMax);
                    _bChange = true;
                }
            }

            // As in the int version, the last matching check decides the replacement, and the
            // cursor then moves to the start.
            if (_bChange)
            {
                fldDummy.setText(_sValue);
                fldDummy.setCaretPosition(0);
            }
        }

        return _sValue;
    }


    public synchronized String updateStr(KeyEvent evt)
    {
        // Empty text is allowed, so by default the current text is returned unchanged.
        return updateStr(evt, true, "", false);
    }

    public synchronized String updateStr(KeyEvent evt, boolean bPassword)
    {
        return updateStr(evt, true, "", bPassword);
    }


    public synchronized String updateStr(KeyEvent evt, boolean bAllowEmpty, String sDefault)
    {
        return updateStr(evt, bAllowEmpty, sDefault, false);
    }

    /**
     * With bPassword set, the event source must be a JPasswordField or the cast fails. Without it,
     * any JTextField works, a JPasswordField included. The only rewrite is empty text becoming
     * sDefault when bAllowEmpty is false.
     */
    public synchronized String updateStr(KeyEvent evt, boolean bAllowEmpty, String sDefault,
                                        boolean bPassword)
    {
        String _sValue = "";
        boolean _bChange = false;

        JPasswordField passDummy = new JPasswordField();
        JTextField fldDummy = new JTextField();

        // Key stroke was captured
        int iCode = evt.getKeyCode();
        int iCarretPos = 0;

        if (!bPassword)
        {
            fldDummy = (JTextField) evt.getSource();
            iCarretPos = fldDummy.getCaretPosition();
            _sValue = fldDummy.getText();
        }
        else
        {
            passDummy = (JPasswordField) evt.getSource();
            iCarretPos = passDummy.getCaretPosition();
            _sValue = passDummy.getText();
        }

        // Same key filter as the number versions: codes up to 40 other than backspace return the
        // text without any check.
        if ((iCode > 40) || (iCode == KeyEvent.VK_BACK_SPACE))
        {
            if (!bPassword)
            {
                // Writes back the text just read, so the content is unchanged; the caret is then
                // restored below.
                fldDummy.setText(_sValue);
            }
            else
            {
                passDummy.setText(_sValue);
            }

            // Position the cursor accordingly
            try
            {
                if (!bPassword)
                {
                    fldDummy.setCaretPosition(iCarretPos);
                }
                else
                {
                    passDummy.setCaretPosition(iCarretPos);
                }
            } catch (Exception ex)
            {
                // Caret position out of range
                if (!bPassword)
                {
                    fldDummy.setCaretPosition(0);
                }
                else
                {
                    passDummy.setCaretPosition(0);
                }
            }

            // Check for empty value here
            if (_sValue.equals("")  && !bAllowEmpty)
            {
                // Replace with the default value
                _sValue = sDefault;
                // An empty sDefault leaves the field empty but still rewrites it and resets the
                // caret.
                _bChange = true;
            }

            if (_bChange)
            {
                if (!bPassword)
                {
                    fldDummy.setText(_sValue);
                    fldDummy.setCaretPosition(0);
                }
                else
                {
                    passDummy.setText(_sValue);
                    passDummy.setCaretPosition(0);
                }
            }
        }

        return _sValue;
    }

    
     //******************************
     // Resize the font to fit the field
     //******************************    
     private void fontResize()
     {
         // Any exception from sizing is swallowed, so a failed resize keeps the current font.
         try{
               if (_asfCurr == null)
               {
                    // The first autosized change only creates the helper without setting a font.
                    // The font is replaced from the next size or bounds change on.
                    _asfCurr = new AutoSizeFont(this);
               }
               else
               {
                   setFont(_asfCurr.resize());
               }
          }catch (Exception e) {
              //Do nothing
          }
     }
    

    //*****************************
    //set bounds and autosize the font
    //*****************************
    public void setBounds(int iX, int iY, int iWidth, int iHeight) {
        super.setBounds(iX, iY, iWidth, iHeight);
        // The font is resized only after the new bounds are applied, so the helper sees the new
        // size.
        if (_bASizeFont) {
            fontResize();
        }
    }

    //*****************************
    //set bounds and autosize the font
    //*****************************
    public void setBounds(Rectangle inDimensions) {
        super.setBounds(inDimensions);
        if (_bASizeFont) {
            fontResize();
        }
    }

    //*****************************
    //set size and autosize the font
    //*****************************
    public void setSize(int iX, int iY) {
        // The size is applied before resizing the font, for the same reason as in setBounds.
        super.setSize(iX, iY);
        if (_bASizeFont) {
            fontResize();
        }
    }    
    
    //*****************************
    //set size and autosize the font
    //*****************************
    public void setSize(Dimension inDimensions)
    {
        super.setSize(inDimensions);
        if (_bASizeFont) {
            fontResize();
        }
    }    
}
