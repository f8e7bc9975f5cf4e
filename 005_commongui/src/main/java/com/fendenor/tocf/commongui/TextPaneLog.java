package com.fendenor.tocf.commongui;

import com.fendenor.tocf.common.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * This is a custom JTextPane that is designed to behave as a JTextArea 
 * in a Console Type Log capacity, meaning continuously adding text and 
 * keeping it to a max limit of lines
 */
public class TextPaneLog extends JScrollPane implements ICustomPopUpMenuListeners {
	
 	/**
 	 * Shared by every instance. Each constructor overwrites it, so the last instance built sets
 	 * the mode for all of them.
 	 */
 	private static UIMode m_uiMode = new UIMode();		
	private JTextPane _tpLog = null;
	private StyledDocument _sdLog = null;
	private boolean _bPointLast = true;
	private boolean _bContextualEditMenu = false;
	private int _iNbLineLimit = 0;
	private int _iNbBlockLimit = 0;
	private boolean _bUseBlockLimit = false;
	private String _sBlockDelimiter = "";
	private Vector _vColorMatrix;
	private String _sScreenBuffer;
	private MouseListener _mlEdit = null;
	private CustomPopUpMenu _popEdit = null;
	private final static Color COL_DEF = Color.black;	

   /**
	* Default Constructor - scroll pane will track on the last line and no maximum lines  
	*/		
	 public TextPaneLog()
	 {
	 	// This resets the shared mode to auto even if another instance set it explicitly.
	 	m_uiMode = new UIMode();
	 	m_uiMode.setModeAuto();
	 }	

   /**
	* Constructor specifying the UI mode to use for the custom dialogs - scroll pane will track on the last line 
	* and no maximum lines
	* @param uiMode (UIMode, Input)
	*/		
	 public TextPaneLog(UIMode uiMode)
	 {
	 	m_uiMode = uiMode;
	 }	
	
   /**
	* Returns the string form of this class, as given by Class.toString()
	* @return classname (String)
	*/		
	 public synchronized static String getClassName()
	 {
	 	// The class literal is used so that no instance is created and the shared UI mode is
	 	// left as it is.
	 	String sMyname = TextPaneLog.class.toString();
	 	
	 	// Returns the classname
	 	return sMyname;
	 }	

   /**
	* Returns the JTextPane as a JTextComponent.
	* @return JTextComponent
	*/		 
	public synchronized JTextComponent getTextComponent()
	{
		return ((JTextComponent)_tpLog);
	}	
	
   /**
	* Overrides the component setToolTipText method to allow the JTextPane to have the same tool text.
	* @param msg (String, Input) - message to assign to the tooltip 
	*/		 	
	public synchronized void setToolTipText(String msg){
	   // set tool text
		super.setToolTipText(msg);
		// dependency - tool tip set on the scroll pane will be set on the text pane
		if (_tpLog != null) _tpLog.setToolTipText(msg);
	  }				
	
   /**
	* Defines whether the text pane keeps track of the last line when text is added and maximum lines reached.
	* @param bPointLast (boolean, Input) - if true, text pane always take track of the last line
	*/		
	public synchronized void setPointLastLineFlag(boolean bPointLast)
	{
		_bPointLast = bPointLast;
	}
	
   /**
	* Returns whether the text pane keeps track of the last line when text is added and maximum lines reached.
	* @return keep track of last line flag (boolean)
	*/			
	public synchronized boolean getPointLastLineFlag()
	{
		return _bPointLast;		
	}	
	
   /**
	* Defines the text pane maximum line - if current shows more lines, the method setText is invoked to reset the text
	* @param iNbLineLimit (int. Input) - maximum number of line
	*/		
	public synchronized void setNbLineLimit(int iNbLineLimit)
	{
		// Negative values clamp to 0, and addTextG treats 0 as no line limit.
		if (iNbLineLimit >= 0) _iNbLineLimit = iNbLineLimit;
		else _iNbLineLimit = 0;
	}
    
   /**
    * Returns the maximum block number that is used to limit the buffer text
    * @return _iNbBlockLimit (int) - number of stored value in the buffer
    */      
    public synchronized int getNbBlockLimit() {
    	return _iNbBlockLimit;
    }  
    
	/**
	 * Sets the number of stored value in the screen buffer before removing the oldest entry at the first position. If the number
	 * defined is equal or less than 0, the limitation control of the block is disabled and the use of the block limitation switches
	 * off as well  
	 * @param newMax (int, Input)
	 */
	public synchronized void setNbBlockLimit(int newMax)
	{
		if (newMax > 0) _iNbBlockLimit = newMax;
		else {
			// A zero or negative maximum also switches block mode off, so a later positive value
			// needs setEnableBlockLimit again.
			_iNbBlockLimit = 0;
			_bUseBlockLimit = false;
		}
	}  
	
   /**
	* Defines whether the text pane uses a maximum block number to limit the current text - if current shows more blocks, the method setText 
	* is invoked to reset the text - A block is a string delimited by the block delimiter and ended by a CR/LF
	* @param sBlockDelimiter (String, Input) - block delimiter pattern
	*/
	public synchronized void setEnableBlockLimit(String sBlockDelimiter)
	{
		// A null or empty delimiter disables block mode and leaves the previous delimiter stored.
		sBlockDelimiter = Util.emptyIfNull(sBlockDelimiter);
		if (!sBlockDelimiter.equals("")) {
			_bUseBlockLimit = true;
			_sBlockDelimiter = sBlockDelimiter;			
		} else {
			_bUseBlockLimit = false;
		}
	}
    
	/**
	 * Disables the use of the block limitation
	 */
	public synchronized void setDisableBlockLimit()
    {
        _bUseBlockLimit = false;
    }

   /**
	* Returns the block delimiter used for computing the number of line when a delimiter could have been set
	* @return delimiter (String)
	*/
	public synchronized String getBlockDelimiter()
	{
		return _sBlockDelimiter;
	}  
	
   /**
	* Returns whether the block limitation is enabled or not
	* @return boolean
	*/
	public synchronized boolean getBlockLimitEnabled()
	{
		return _bUseBlockLimit;
	}  	
	
   /**
	* Returns the text pane maximum line
	* @return iNbLineLimit (int) - number of line if the text pane
	*/		
	public synchronized int getNbLineLimit()
	{
		return _iNbLineLimit;
	}
    
	/**
	 * Copy routine
	 */
	  public synchronized void copy() {
	  	_tpLog.copy();
	  }
		
	/**
	 * Paste routine
	 */
	  public synchronized void paste() {
	  	_tpLog.paste();
	  }	
		
	/**
	 * Cut routine
	 */
	  public synchronized void cut() {
	  	_tpLog.cut();
	  }			  
	  
   /**
	* Defines whether the text pane allows edit mode
	* @param bEditable (boolean, Input)
	*/		  
	  public synchronized void setEditable(boolean bEditable) {
		  if (_tpLog != null) _tpLog.setEditable(bEditable);
	  }	  
	   
   /**
	* Returns whether the text pane allows edit mode
	* @return boolean 
	*/		  
	  public synchronized boolean isEditable() {
		  if (_tpLog != null) return _tpLog.isEditable();
		  else return false;	
	  }	
	   
   /**
	* Invokes the method to add mouse listeners related to the contextual menu display
	* @param bContextualEditMenu (boolean, Input)
	*/		  	  
	public synchronized void addContextualEditMenu(boolean bContextualEditMenu) {
		_bContextualEditMenu = bContextualEditMenu;	
		handleContextualEditMenuListeners(_bContextualEditMenu);
	}	
	  
   /**
	* Returns whether the edit contextual menu listener is set
	* @return boolean 
	*/		  	  
	public synchronized boolean getContextualEditMenu() {	  
		return _bContextualEditMenu;
	}	
  
	/**
	 * Creates: JTextPane with the default log font
	 */
	  public synchronized void build() {
	  	build(Constants.ftTXTL);
	  }	  	  
  
	/**
	 * Creates: JTextPane with any font inputted
	 * @param font (Font, Input) - Font to apply
	 */
	  public synchronized void build(Font font) {
	  	build(font, "");
	  }
  
	/**
	 * Creates: JTextPane with the default log font and sets the tooltip text
	 * @param sToolTipText (String, Input) - Tooltip's text
	 */
	  synchronized public void build(String sToolTipText) {
	  	build(Constants.ftTXTL, sToolTipText);
	  }	  
	  
	/**
	 * Creates: JTextPane with any font inputted and sets the tooltip text
	 * @param font (Font, Input) - Font to apply
	 * @param sToolTipText (String, Input) - Tooltip's text
	 */
	  synchronized public void build(Font font, String sToolTipText) {
	    // Only the first call creates the pane, document, screen buffer and colour matrix. Later
	    // calls just reapply the font and tooltip and make the pane read-only again.
	    if (_tpLog == null) {
			_tpLog = new JTextPane();
			_sdLog = (StyledDocument)_tpLog.getDocument();
			_tpLog.setText("");
			// The pane takes this component's name and the scroll pane gets an "SP" suffix, so the
			// two can be told apart by name.
			if (!Util.emptyIfNull(this.getName()).equals("")){
				_tpLog.setName(this.getName());
				this.setName(this.getName() + "SP");				
			}
			_sScreenBuffer = "";
			_vColorMatrix = new Vector();			
	    } 

	    _tpLog.setEditable (false);	     
		_tpLog.setFont(font);
			  
	 	if (!Util.emptyIfNull(sToolTipText).equals("")) _tpLog.setToolTipText(sToolTipText);	
	 	
	 	this.setViewportView(_tpLog);		  		  	  
	  }

   /**
	* Sets the text color to eit a range of character added in the screen buffer line
	* @param iStartPos (int, Input) - position of the first character based on the global screen buffer
	* @param iLength (int, Input) - number of characters to set with the color
	* @param iToRemove (int, Input) - number of character that were removed corresponding to a reset of the screen buffer
	* @param col (Color, Input) - color to use
	*/	  
	synchronized private void applyColorMatrix(int iStartPos, int iLength, int iToRemove, Color col) {
		int i, iCount, iStart, iSize;		
		Vector vGroup = new Vector();			
		SimpleAttributeSet sas = new SimpleAttributeSet();
			
		iCount = 0;
		// update the color matrix, shifting the colored areas
		if ((_vColorMatrix.size() > 0) && (iToRemove != 0)){
			for (i = 0; i < _vColorMatrix.size(); i++){
				vGroup = (Vector)_vColorMatrix.elementAt(i);
				if (vGroup.size() == 3){
					iSize = (Integer.parseInt((vGroup.elementAt(0)).toString())) - iToRemove;
					// Entries whose start drops below zero are not shifted; they are only
					// counted for removal.
					if (iSize >= 0){ //shift only if not out of the block limit
						//update the color matrix
						vGroup.setElementAt(Integer.toString(iSize), 0);
						_vColorMatrix.setElementAt(vGroup, i);
					}
					else iCount++;
				}
			}
			//Remove the element out of the buffer block limit
			if ((iCount > _vColorMatrix.size()) || (iCount <= 0)) iCount = 0;
			for (i = 0; i < iCount; i++) _vColorMatrix.removeElementAt(0);			
		}
			
		// apply the new color matrix
		vGroup = new Vector();
		// Default-colour text gets no entry and keeps the pane's default attributes.
		if (!col.equals(COL_DEF)){		
			vGroup.addElement(Integer.toString(iStartPos));
			vGroup.addElement(Integer.toString(iLength));
			vGroup.addElement(col);
			_vColorMatrix.addElement(vGroup);			
		}

		// apply the color matrix		
		if (_vColorMatrix.size() > 0){
			for (i = 0; i < _vColorMatrix.size(); i++){
				vGroup = (Vector)_vColorMatrix.elementAt(i);
				if (vGroup.size() == 3){			
					StyleConstants.setForeground(sas, (Color)vGroup.elementAt(2));
					iStart = Integer.parseInt((vGroup.elementAt(0)).toString());
					iLength = Integer.parseInt((vGroup.elementAt(1)).toString());
					_sdLog.setCharacterAttributes(iStart, iLength, sas, true);
				}				
			}			
		}	

	}	  	    

	/**
	 * Sets the font to the text pane  
	 * @param font (Font, Input)
	 */
	synchronized public void setTxtFont(Font font) {
		if (_tpLog != null) _tpLog.setFont(font);
	}
    
	/**
	 * Returns the text pane's font
	 * @return font (Font)
	 */
	synchronized public Font getTxtFont() {
		if (_tpLog != null) return _tpLog.getFont ();
		else return null;
	}
    
	/**
	 * Get text from the JTextPane
	 * @return Text content of the JTextPane
	 */
	  synchronized public String getText() {
	  	if (_tpLog != null) return _tpLog.getText(); 
	  	else return "";
	  }
	  
	/**
	 * Displays a new text in scrollpane - remove the previous content
	 * @param sText (String, Input) - String to diplay
	 */
	  synchronized public void setText(String sText) {
	  	setText(sText, Color.black);
	  }	  	  
	  
	/**
	 * Displays a new text in scrollpane - remove the previous content
	 * @param sText (String, Input) - String to diplay
	 * @param col (Color, Input) - Color to use
	 */
	  synchronized public void setText(String sText, Color col) {
		  if (_tpLog != null) {
		  	// Pane, buffer and colour matrix are cleared together so stored positions never refer
		  	// to the old text. Before build nothing happens.
		  	_tpLog.setText("");
		  	_sScreenBuffer = "";
		  	_vColorMatrix = new Vector();
		  	addText(sText, col);		
		  }		  		  
	  }

	/**
	 * Appends a new text in scrollpane 
	 * @param sText (String, Input) - String to diplay
	 */
	  synchronized public void addText(String sText) {
	  	addTextG(sText, false, COL_DEF);
	  }
		
	/**
	 * Appends a new text in scrollpane followed by a CR	 
	 * @param sText (String, Input) - String to diplay
	 */
	  synchronized public void addTextln(String sText) {
	  	addTextG(sText, true, COL_DEF);		
	  }	  	  		  

	/**
	 * Appends a new color text in scrollpane 
	 * @param sText (String, Input) - String to diplay
	 * @param col (Color, Input) - Color to use
	 */
	  synchronized public void addText(String sText, Color col) {
	  	addTextG(sText, false, col);
	  }
		
	/**
	 * Appends a new color text in scrollpane followed by a CR	 
	 * @param sText (String, Input) - String to diplay
	 * @param col (Color, Input) - Color to use
	 */
	  synchronized public void addTextln(String sText, Color col) {
	  	addTextG(sText, true, col);		
	  }	  
  
  
	/**
	 * Appends a new text in scrollpane
	 * @param sAdd (String, Input) - String to diplay
	 * @param bIsLine (boolean, Input) - should CR be added
	 * @param col (Color, Input) - color to use
	 */
	  synchronized private void addTextG(String sAdd, boolean bIsLine, Color col) {
		String sLocAdd="", sLine="";
		int iBlockLimit = 0, iNbBlock = 0, iTrimLen = 0, iSize = 0, i = 0, iStart = 0, iLocSize = 0, iOldBlock = 0, iLength = 0;
		Vector vLine = new Vector();

		// CR is added only if a line is inputted
		if (bIsLine) sLocAdd = "\n";

		sAdd += sLocAdd;
		// _sScreenBuffer mirrors the full pane text, and every add rewrites the pane from it.
		_sScreenBuffer += sAdd;

		// apply a limit through nb line...
		// build vector of lines based on screen buffer
		if (!_bUseBlockLimit) {
		 	vLine = Util.splitV(_sScreenBuffer, "\n");
		 	iBlockLimit = _iNbLineLimit;
		} else {
		 	// In block mode a block ends with the delimiter followed by a newline. The split drops
		 	// that pair, so the delimiter length is added back below.
		 	vLine = Util.splitV(_sScreenBuffer, _sBlockDelimiter + "\n");
		 	iBlockLimit = _iNbBlockLimit;
		}

		iNbBlock = vLine.size();			
		iSize = iNbBlock;
		iTrimLen = 0;

		// A limit of 0 means unlimited.
		if ((iSize > iBlockLimit) && (iBlockLimit != 0)) {			
			// remove the exceeding lines; iTrimLen counts the characters removed, each line with its
			// newline and, in block mode, its delimiter
			iStart = 0;
			iSize = iSize - iBlockLimit;
			for (i = 0; i < iSize; i++){
				iTrimLen += (vLine.elementAt(iStart)).toString().length() + 1;
				if (_bUseBlockLimit) iTrimLen += _sBlockDelimiter.length();
				vLine.removeElementAt(iStart);
			}

			// since some line were removed, rebuild the screen buffer from the vector
			boolean bLastDone = _sScreenBuffer.endsWith(_sBlockDelimiter + "\n");
			_sScreenBuffer = "";
			iOldBlock = vLine.size();
			// The remaining entries are rejoined with the delimiter and newline between them; the
			// last one gets its delimiter only if its block was finished. The newline of the added
			// line comes back through sLocAdd.
			for (i = 0; i < iOldBlock; i++) {
			 	sLine = (vLine.elementAt(i)).toString();
				_sScreenBuffer += sLine;
				if (_bUseBlockLimit && ((i != (iOldBlock - 1)) || bLastDone)) _sScreenBuffer += _sBlockDelimiter; 
				if (i != (iOldBlock - 1)) _sScreenBuffer += "\n";  
			}	
			_sScreenBuffer += sLocAdd; // Add the string to buffer
		}

    	// Append: reset the text
	  	if (_tpLog != null) 
	  	{			  		
			// The whole buffer replaces the pane text. The added text is the tail, so its colour
			// range is counted back from the end.
			_tpLog.setText(_sScreenBuffer);
			// Append: set text color
			iLocSize = (_tpLog.getText()).length();
			iStart = iLocSize - sAdd.length();
			iLength = iLocSize - iStart;

			// iTrimLen tells the colour matrix how far to shift earlier entries; it is 0 when
			// nothing was trimmed.
			applyColorMatrix(iStart, iLength, iTrimLen, col);
			// Append: point the current text caret position to the last line
			if (_bPointLast) _tpLog.setCaretPosition(iLocSize);
	  	}
	  }

   /**
	* Initializes the mouse listener for edit contextual menu 
	* @param bEnableEditMenu (boolean, Input)
	*/	  	  
	private synchronized void handleContextualEditMenuListeners(boolean bEnableEditMenu) {	
		try {
			if (bEnableEditMenu) {
				this.getViewport().getComponent(0).removeMouseListener(_mlEdit);
				_mlEdit = new MouseListener() {
			        public void mouseClicked(MouseEvent e) {}
			        public void mouseExited(MouseEvent e) {}
			        public void mouseEntered(MouseEvent e) {}
			        public void mousePressed(MouseEvent e) {
			        	// Any button other than the primary one opens the edit menu on press.
			        	if (e.getButton() != MouseEvent.BUTTON1) showEditPopUp(e);
			        }
			        public void mouseReleased(MouseEvent e) {}
			      };
			      
			      // Component 0 of the viewport is the text pane once build has run. Before that
			      // this throws, the exception is swallowed and no listener is attached.
			      this.getViewport().getComponent(0).addMouseListener(_mlEdit);      
		      }
		      else this.getViewport().getComponent(0).removeMouseListener(_mlEdit);
		}
		catch (Exception e){}
	}
	
   /**
	* Displays the Contextual Edit pop up menu on the current component
	* @param me (MouseEvent, Input)
	*/	  	
	private synchronized void showEditPopUp(MouseEvent me) {	
		try {
			try {
				// The previous menu is dropped before a new one is added. On the first call
				// _popEdit is null and any exception is ignored.
				this.remove(_popEdit);
			} catch (Exception e) {}
			_popEdit = new CustomPopUpMenu();
			_popEdit.createEditMenu();
			_popEdit.setVisible(true);
			_popEdit.addCustomListener(this);
			this.add(_popEdit, null);
			// Event coordinates are in text pane space. Subtracting the view rect origin converts
			// them to scroll pane coordinates when the view is scrolled.
			_popEdit.show(this, me.getX() - (int)this.getViewport().getViewRect().getX(), me.getY() - (int)this.getViewport().getViewRect().getY());
		}
		catch (Exception e){}		      
	}	
						
	/* (non-Javadoc)
	 * @see java.awt.Component#setBounds(int, int, int, int)
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// The viewport view is set again after each resize; before build _tpLog is null here.
		this.setViewportView(_tpLog);
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#setBounds(java.awt.Rectangle)
	 */
	public void setBounds(Rectangle r) {
		super.setBounds(r);
		this.setViewportView(_tpLog);
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#setSize(int, int)
	 */
	public void setSize(int width, int height) {
		super.setSize(width, height);
		this.setViewportView(_tpLog);
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#setSize(java.awt.Dimension)
	 */
	public void setSize(Dimension d) {
		super.setSize(d);
		this.setViewportView(_tpLog);
	}
	
	public void popMenuEvent(String menuId, String eventId, ActionEvent ae) {
		if (Util.emptyIfNull(eventId).equalsIgnoreCase("copy")) this.copy();
		// Copy is always allowed, while paste and cut run only when the pane is editable.
		if (this.isEditable()) {
			if (Util.emptyIfNull(eventId).equalsIgnoreCase("paste")) this.paste();
			if (Util.emptyIfNull(eventId).equalsIgnoreCase("cut")) this.cut();
		}		
	}

		
}
