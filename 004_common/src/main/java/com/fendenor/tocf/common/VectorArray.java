/*
 * Stores a table as a Vector of row Vectors, with a parallel list of column names, so a cell can
 * be reached by row and column index or by row and column name. The width is read from the first
 * row, and the row and column add, set and insert methods accept only data that matches the
 * current row or column count. The inherited add, addElement, set and setElementAt are sent
 * through these row methods, so they store only Vectors. The methods of this class report failure
 * as false, null or an empty Vector rather than throwing. Each name-based method finds the index
 * with getColumnIndex and then calls its index-based twin.
 */
package com.fendenor.tocf.common;

import java.util.Vector;

public class VectorArray  extends java.util.Vector {
	 
	//------------
  // Definitions
  //------------
  private java.util.Vector _vColumnName    = new java.util.Vector();
  /**
   * Becomes true once setColumnName succeeds and is never reset. addVectorArray copies names from
   * a source only while this is false.
   */
  private boolean _bColumnNameSet = false;
    
	//------------
  // Constructor
  //------------  
  public VectorArray() {
  }
  
  /**
   * The copy adds the source's own row Vector objects, so a change to a cell in one array shows in
   * the other. Column names are copied only if the source has set any.
   */
  public VectorArray(VectorArray p_vaData) {
    this.addVectorArray(p_vaData);
  }
  
  //-------------------
  // Public Get Methods
  //-------------------
  public synchronized Vector getRow(int p_iRow) {
    Vector vReturnSet = new Vector();
    
    try {
      if (this.size() > p_iRow) {
        vReturnSet = (Vector) this.elementAt(p_iRow);
      }
    }

    catch (Exception ex) {
      vReturnSet = new Vector();
    }
    
    return vReturnSet;
  }
  
  /**
   * An unknown or empty name yields an empty Vector.
   */
  public synchronized Vector getColumn(String p_sColumnName) {
    int iColumnIndex = -1;
    Vector vReturnSet = new Vector();

    iColumnIndex = getColumnIndex(p_sColumnName);
    if (iColumnIndex >= 0)
      vReturnSet = getColumn(iColumnIndex);
      
    return vReturnSet;
  }
  
  /**
   * The width test looks at row 0 only. A negative column makes elementAt throw and yields an
   * empty Vector. For rows [[1,2],[3,4]] and column 1, the result is [2,4].
   */
  public synchronized Vector getColumn(int p_iColumn) {
    Vector vReturnSet = new Vector();
    Vector vRow;
    
    try {
      if (this.size() > 0 && getRow(0).size() > p_iColumn) {
        for (int iRow = 0; iRow < this.size(); iRow++)
          vReturnSet.addElement(getRow(iRow).elementAt(p_iColumn));
      }
    }

    catch (Exception ex) {
      vReturnSet = new Vector();
    }
      
    return vReturnSet;
  }
  
  public synchronized int rowSize() {
    return this.getRowNumber();
  }
  
  /**
   * The width comes from row 0, as described at getColumnNumber.
   */
  public synchronized int columnSize() {
    return this.getColumnNumber();
  }
  
  public synchronized Object get(int p_iRow, int p_iColumn) {
    return this.elementAt(p_iRow, p_iColumn);
  }
  
  public synchronized Object get(int p_iRow, String p_iColumnName) {
    return this.elementAt(p_iRow, p_iColumnName);
  }
  
  public synchronized Object elementAt(int p_iRow, String p_sColumnName) {
    Object oReturnItem = null;
    int iColumnIndex = -1;

    iColumnIndex = getColumnIndex(p_sColumnName);
    if (iColumnIndex >= 0) {
      oReturnItem = elementAt(p_iRow, iColumnIndex);
    }

    return oReturnItem;
  }

  /**
   * Returns null for an out-of-range row or column instead of throwing, so null can mean either a
   * missing cell or a stored null.
   */
  public synchronized Object elementAt(int p_iRow, int p_iColumn) {
    Object oReturnItem = null;
    
    try {
      if (p_iRow < this.getRowNumber() && p_iColumn < this.getColumnNumber() && p_iRow >= 0 && p_iColumn >= 0) {
        oReturnItem = this.getRow(p_iRow).elementAt(p_iColumn);
      }    
    }
    
    catch (Exception ex) {
      oReturnItem = null;      
    }

    return oReturnItem;
  }
  
  /**
   * Appends each source row through addRow and stops at the first rejected one, returning false;
   * rows added before it stay in place. A null source gives false, and a source with no rows gives
   * true. Names are copied by position through setColumnName, which skips any name already used
   * here.
   */
  public synchronized boolean addVectorArray(VectorArray p_vaData) {
    boolean bReturnSet = false;
    
    try {
      if (p_vaData != null) {
        bReturnSet = true;
        if (p_vaData.getRowNumber() > 0) {
          for (int iRow = 0; iRow < p_vaData.getRowNumber() && bReturnSet; iRow++) {
            bReturnSet = this.addRow(p_vaData.getRow(iRow));
          }
        }
        
        if (bReturnSet && !this.isColumnNameSet() && p_vaData.isColumnNameSet()) {
          for (int i = 0; i < p_vaData.getColumnNumber(); i++) {
            setColumnName(p_vaData.getColumnName(i), i);
          }
        }
      }
    }
    
    catch (Exception ex) {
      bReturnSet = false;
    }
    
    return bReturnSet;
  }
  
  //-------------------
  // Public Set Methods
  //-------------------
  public synchronized void addElement(Object p_oItem) {

    // Overrides Vector.addElement so that every append goes through addRow's width check. The
    // boolean result is dropped, so a rejected row is lost with no signal.
    this.add(p_oItem);
    
  }
  
  public synchronized boolean add(Object p_oItem) {
    boolean bIsAdded = false;
    int iPosition = 0;
    String sRow = "";

    try {
      // A non-Vector item throws ClassCastException here, which is caught and reported as false.
      bIsAdded = this.addRow((Vector) p_oItem);
    }
    
    catch (Exception ex) {
      bIsAdded = false;
    }
     
    return bIsAdded;
  }

  public synchronized void setElementAt(Object p_oItem, int p_iRow) {

    try {
      // Replaces the whole row through setRowAt. A non-Vector, a width mismatch or a bad index
      // leaves the table unchanged with no signal.
      setRowAt((Vector) p_oItem, p_iRow);
    }
    
    catch (Exception ex) {
    }
     
  }
  
  public synchronized Object set(int p_iRow, Object p_oItem) {

    try {
      // Returns the replaced row. It returns an empty Vector when setRow rejects the call, or null
      // when the item is not a Vector.
      return setRow(p_iRow, (Vector) p_oItem);
    }
    
    catch (Exception ex) {
      return null;
    }
  }
  
  public synchronized void setElementAt(Object p_oItem, int p_iRow, String p_sColumnName) {
    int iColumnIndex = -1;

    iColumnIndex = getColumnIndex(p_sColumnName);
    if (iColumnIndex >= 0) {
      this.setElementAt(p_oItem, p_iRow, iColumnIndex);
    }
  }

  public synchronized void setElementAt(Object p_oItem, int p_iRow, int p_iColumn) {
    Vector vTemp;
    String sElement = "";
    
    try {
      if (p_iRow < this.getRowNumber() && p_iColumn < this.getColumnNumber() && p_iRow >= 0 && p_iColumn >= 0) {
        // The row is changed in place and then stored back through setRowAt, which accepts it
        // because its width has not changed.
        vTemp = this.getRow(p_iRow);
        vTemp.setElementAt(p_oItem, p_iColumn);
        this.setElementAt(vTemp, p_iRow);
      }    
    }
    
    catch (Exception ex) {
    }

  }

  public synchronized Object set(int p_iRow, String p_sColumnName, Object p_oItem) {
    int iColumnIndex = -1;
    Object oReturnItem = null;

    iColumnIndex = getColumnIndex(p_sColumnName);
    if (iColumnIndex >= 0) {
      oReturnItem = set(p_iRow, iColumnIndex, p_oItem);
    }
    
    return oReturnItem;
  }
  
  public synchronized Object set(int p_iRow, int p_iColumn, Object p_oItem) {
    Object oReturnItem = null;
    Vector vTemp;
    
    try {
      if (p_iRow < this.getRowNumber() && p_iColumn < this.getColumnNumber() && p_iRow >= 0 && p_iColumn >= 0) {
        vTemp = this.getRow(p_iRow);
        // Vector.set returns the previous cell value, which becomes the result. Null is also
        // returned when the indexes are out of range.
        oReturnItem = vTemp.set(p_iColumn, p_oItem);
        setElementAt(vTemp, p_iRow);
      }
    }
    
    catch (Exception ex) {
      oReturnItem = null;
    }
    
    return oReturnItem;
  }
  
  /**
   * The first row sets the table width, and each later row must have exactly that many cells.
   * Example: after [a,b,c] is added, [d,e] returns false and is not stored. An empty or null row
   * is rejected.
   */
  public synchronized boolean addRow(Vector p_vaRow) {
    boolean bIsAdded = false;
    int iPosition = 0;

    try {
      if (p_vaRow.size() > 0) {
        int iColumnNumber = getColumnNumber();
        if (iColumnNumber == 0 || iColumnNumber == p_vaRow.size()) {
          super.addElement(p_vaRow);
          // With the check flag set, this creates one empty name per column only while the name
          // list is still empty, so existing names are kept.
          initializeColumnName(getColumnNumber(), true);
          bIsAdded = true;
        }
      }
    }
    
    catch (Exception ex) {
      bIsAdded = false;
    }
    
    return bIsAdded;
  }
  
  /**
   * Returns the row that was replaced, or an empty Vector when the index is out of range or
   * setRowAt rejects the new row.
   */
  public synchronized Vector setRow(int p_iRow, Vector p_vaRow) {
    Vector vReturnSet = new Vector();
    int iPosition = 0;
    String sRow = new String();

    try {
      int iRowNumber = this.getRowNumber();
      if (p_iRow >= 0 && p_iRow < iRowNumber) {
        vReturnSet = getRow(p_iRow);
        if (!setRowAt(p_vaRow, p_iRow))
          vReturnSet = new Vector();
      }
    }
    
    catch (Exception ex) {
      vReturnSet = new Vector();
    }
    
    return vReturnSet;
  }

  /**
   * Only replaces an existing index with a non-empty row of the current width. It never appends.
   */
  public synchronized boolean setRowAt(Vector p_vaRow, int p_iRow) {
    boolean bReturnSet = false;
    int iPosition = 0;
    int iColumnNumber = 0;

    try {
      if (p_vaRow.size() > 0) {
        iColumnNumber = getColumnNumber();
        int iRowNumber = getRowNumber();
        if (iRowNumber > 0 && p_iRow < iRowNumber && p_iRow >= 0) {
          if (iColumnNumber == p_vaRow.size()) {
            // super.setElementAt is used because this class's setElementAt(Object,int) calls back
            // into setRowAt.
            super.setElementAt(p_vaRow, p_iRow);
            bReturnSet = true;
          }
        }
      }
    }
    
    catch (Exception ex) {
      bReturnSet = false;
    }
    
    return bReturnSet;
  }
  
  /**
   * The index must name an existing row, so this cannot append at the end or insert into an empty
   * table. addRow does those.
   */
  public synchronized boolean insertRowAt(Vector p_vaRow, int p_iRow) {
    boolean bReturnSet = false;
    
    try {
      if (p_iRow < this.getRowNumber() && p_iRow >= 0 && p_vaRow.size() == this.getColumnNumber()) {
        this.insertElementAt(p_vaRow, p_iRow);
        bReturnSet = true;
      }
    }

    catch (Exception ex) {
      bReturnSet = false;
    }
    
    return bReturnSet;
  }
  
  public synchronized boolean insertColumnAt(Vector p_vaColumn, int p_iPosition) {
    return insertColumnAt(p_vaColumn, p_iPosition, "");
  }
  
  /**
   * The position must be an existing column, so this method cannot append a column; addColumn
   * appends. There must be exactly one value per row. A name already in use is stored as an empty
   * string by checkColumnName.
   */
  public synchronized boolean insertColumnAt(Vector p_vaColumn, int p_iPosition, String p_sColumnName) {
    boolean bReturnSet = false;
    Vector vTemp = new Vector();
    
    try {
      if (p_iPosition < this.getColumnNumber() && p_iPosition >= 0 && p_vaColumn.size() == this.getRowNumber()) {
        for (int i = 0; i < this.getRowNumber(); i++) {
          vTemp = this.getRow(i);
          vTemp.insertElementAt(p_vaColumn.elementAt(i), p_iPosition);
          // Each widened row is written back directly with super.setElementAt, which skips
          // setRowAt's checks.
          super.setElementAt(vTemp, i);
        }
        
        _vColumnName.insertElementAt(checkColumnName(p_sColumnName), p_iPosition);
        bReturnSet = true;
      }
    }
    
    catch (Exception ex) {
      bReturnSet = false;
    }
    
    return bReturnSet;
  }
  
  /**
   * Overrides Vector.remove(int) to return the removed row. An out-of-range index gives an empty
   * Vector instead of throwing.
   */
  public synchronized Object remove(int p_iIndex) {
    
    return this.removeRow(p_iIndex);
    
  }
  
  public synchronized Vector removeRow(int p_iRow) {
    Vector vReturnSet = new Vector();
    
    try {
      if (p_iRow < this.getRowNumber() && p_iRow >= 0) {
        vReturnSet = getRow(p_iRow);
        this.removeElementAt(p_iRow);
      }
    }
    
    catch (Exception ex) {
      vReturnSet = new Vector();
    }
    
    return vReturnSet;
  }
  
  /**
   * Same as removeRow, but reports only success. Column names are untouched, so after the last row
   * is removed the old names stay and addRow will not recreate them.
   */
  public synchronized boolean removeRowAt(int p_iRow) {
    boolean bReturnSet = false;
    
    try {
      if (p_iRow < this.getRowNumber() && p_iRow >= 0) {
        this.removeElementAt(p_iRow);
        bReturnSet = true;
      }
    }
    
    catch (Exception ex) {
      bReturnSet = false;
    }
    
    return bReturnSet;
  }
  
  public synchronized boolean addColumn(Vector p_vaValues) {
    return addColumn(p_vaValues, "");
  }
  
  /**
   * On an empty table, each value starts a new one-cell row, so the values fix the row count;
   * otherwise there must be exactly one value per row. Example: addColumn([1,2,3], "id") on an
   * empty table gives rows [1],[2],[3] and names [id]. A duplicate name is stored as an empty
   * string.
   */
  public synchronized boolean addColumn(Vector p_vaValues, String p_sColumnName) {
    boolean bIsAdded = false;
    int iPosition = 0;
    Vector vTemp = new Vector();

    try {
      if (p_vaValues.size() > 0) {
        int iRowNumber = getRowNumber();
        if (iRowNumber == 0 || iRowNumber == p_vaValues.size()) {
          for (int i = 0; i < p_vaValues.size(); i++) {
            vTemp = new Vector();
            
            if (iRowNumber > 0) {
              // The existing row is extended in place and written back through setElementAt.
              // setRowAt accepts it because row 0 was widened first, so the widths agree.
              vTemp = (Vector) this.elementAt(i);            
              vTemp.addElement(p_vaValues.elementAt(i));
              this.setElementAt(vTemp, i);
            } else {
              vTemp.addElement(p_vaValues.elementAt(i));
              // super.addElement bypasses addRow, so initializeColumnName is not called here, and
              // the name appended below is the only entry for this column.
              super.addElement(vTemp);
            }
          }
          
          _vColumnName.addElement(checkColumnName(p_sColumnName));
          bIsAdded = true;
        }
      }
    }
    
    catch (Exception ex) {
      bIsAdded = false;
    }
     
    return bIsAdded;
  }
  
  public synchronized boolean setColumnAt(Vector p_vaValues, String p_sColumnName) {
    boolean bReturnSet = false;
    int iColumnIndex = -1;

    iColumnIndex = getColumnIndex(p_sColumnName);
    if (iColumnIndex >= 0) {
      bReturnSet = setColumnAt(p_vaValues, iColumnIndex);
    }
    
    return bReturnSet;
  }
  
  /**
   * Writes cell by cell through setElementAt(Object,int,int). The column must already exist, and
   * the number of values must equal the row count.
   */
  public synchronized boolean setColumnAt(Vector p_vaColumn, int p_iColumn) {
    boolean bReturnSet = false;
    int iPosition = 0;
    int iColumnNumber = 0;

    try {
      if (p_vaColumn.size() > 0) {
        iColumnNumber = getColumnNumber();
        int iRowNumber = getRowNumber();
        if (iRowNumber > 0 && p_iColumn < iColumnNumber && p_iColumn >= 0) {
          if (iRowNumber == p_vaColumn.size()) {
            for (int i = 0; i < p_vaColumn.size(); i++) {
              setElementAt(p_vaColumn.elementAt(i), i, p_iColumn);
            }
            
            bReturnSet = true;
          }
        }
      }
    }
    
    catch (Exception ex) {
      bReturnSet = false;
    }
    
    return bReturnSet;
  }
  
  public synchronized Vector setColumn(Vector p_vaColumn, String p_sColumn) {
    Vector vReturnValue = new Vector();
    int iColumnIndex = -1;

    iColumnIndex = getColumnIndex(p_sColumn);
    if (iColumnIndex >= 0) {
      vReturnValue = setColumn(p_vaColumn, iColumnIndex);
    }
    
    return vReturnValue;
  }
  
  /**
   * Returns the old column values when the write succeeds and an empty Vector otherwise.
   */
  public synchronized Vector setColumn(Vector p_vaColumn, int p_iColumn) {
    Vector vReturnSet = new Vector();
    int iPosition = 0;
    int iColumnNumber = 0;

    try {
      iColumnNumber = getColumnNumber();
      if (p_iColumn >= 0 && p_iColumn < iColumnNumber) {
        vReturnSet = getColumn(p_iColumn);
        if (!setColumnAt(p_vaColumn, p_iColumn))
          vReturnSet = new Vector();
      }
    }
    
    catch (Exception ex) {
      vReturnSet = new Vector();
    }
    
    return vReturnSet;
  }
  
  public synchronized Vector removeColumn(String p_sColumnName) {
    Vector vReturnValue= new Vector();
    int iColumnIndex = -1;

    iColumnIndex = getColumnIndex(p_sColumnName);        
    if (iColumnIndex >= 0) {
      vReturnValue = removeColumn(iColumnIndex);
    }
    
    return vReturnValue;
  }
  
  /**
   * Returns the removed values, read before removal, or an empty Vector when the index is out of
   * range.
   */
  public synchronized Vector removeColumn(int p_iColumn) {
    Vector vReturnSet = new Vector();

    try {
      if (p_iColumn < getColumnNumber() && p_iColumn >= 0) {
        vReturnSet = getColumn(p_iColumn);
        if (!removeColumnAt(p_iColumn))
          vReturnSet = new Vector();
      }
    }

    catch (Exception ex) {
      vReturnSet = new Vector();
    }
    
    return vReturnSet;
  }
  
  public synchronized boolean removeColumnAt(String p_sColumnName) {
    boolean bReturnSet = false;
    int iColumnIndex = -1;

    iColumnIndex = getColumnIndex(p_sColumnName);        
    if (iColumnIndex >= 0) {
      bReturnSet = removeColumnAt(iColumnIndex);
    }
    
    return bReturnSet;
  }

  /**
   * Removes the cell at the position from every row, along with the matching name. Removing the
   * only column leaves every row empty while the row count stays the same. The width then reads as
   * 0, and addRow accepts a row of any size.
   */
  public synchronized boolean removeColumnAt(int p_iPosition) {
    boolean bReturnSet = false;
    int iColumnIndex = -1;
    Vector vTemp = new Vector();
    
    try {
      if (p_iPosition < getColumnNumber() && p_iPosition >= 0) {
        int iRowNumber = getRowNumber();
        if (iRowNumber > 0) {
          for (int i = 0; i < iRowNumber; i++) {
            vTemp = getRow(i);
            vTemp.removeElementAt(p_iPosition);
            super.setElementAt(vTemp, i);
          }
          
          _vColumnName.removeElementAt(p_iPosition);
          bReturnSet = true;
        }
      }
    }
    
    catch (Exception ex) {
      bReturnSet = false;
    }
    
    return bReturnSet;
  }

  //------------------
  // Dimension Methods
  //------------------
  private int getRowNumber() {
    return this.size();
  }
  
  /**
   * The width is taken from row 0 only. An empty table has width 0, which lets the next addRow or
   * addColumn set it.
   */
  private int getColumnNumber() {
    int iReturnValue = 0;
    
    try {
      if (this.size() > 0)
        iReturnValue = ((Vector)this.elementAt(0)).size();
    }
    
    catch (Exception ex) {
      iReturnValue = 0;
    }
    
    return iReturnValue;
  }
  
  /**
   * Renames an existing column slot only. The index must be within the name list, and the name
   * must not already be in use, so setting a column to its current name returns false. An empty
   * name passes the uniqueness test because getColumnIndex returns -1 for it.
   */
  public synchronized boolean setColumnName(String p_sColumnName, int p_iIndex) {
    boolean bReturnSet = false;
    
    try {
      if (p_iIndex < _vColumnName.size() && p_iIndex >= 0) {
        if (getColumnIndex(p_sColumnName) == -1) {
          _vColumnName.setElementAt(p_sColumnName, p_iIndex);
          setColumnNameSet(true);
          
          bReturnSet = true;
        }
      }
    }

    catch (Exception ex) {
      bReturnSet = false;
    }
    
    return bReturnSet;
  }

  /**
   * With p_bCheckLength true, a non-empty list is left alone. Otherwise, or when the list is
   * empty, it is replaced with p_iLength empty strings. A length of 0 changes nothing.
   */
  private void initializeColumnName(int p_iLength, boolean p_bCheckLength) {
    boolean bReset = true;
    
    if (p_iLength > 0) {
      if (p_bCheckLength && _vColumnName.size() > 0)
        bReset = false;
        
      if (bReset) {
        _vColumnName = new Vector();
        for (int i = 0; i < p_iLength; i++)
          _vColumnName.addElement("");
      }
    }
    
  }

  /**
   * Returns -1 for any name that Util.emptyIfNull turns into an empty string, so blank names never
   * match. Otherwise it returns the first position holding an equal name, or -1.
   */
  public synchronized int getColumnIndex(String p_sColumnName) {
    int iIndex = -1;

    try {
      if (!Util.emptyIfNull(p_sColumnName).equals("")) {
        iIndex = _vColumnName.indexOf(p_sColumnName);
      }
    }
    
    catch (Exception ex) {
      iIndex = -1;
    }
    
    return iIndex;
  }
  
  /**
   * Returns an empty string for an index outside the name list.
   */
  public synchronized String getColumnName(int p_iIndex) {
    String sReturnSet = "";
    
    try {
      if (p_iIndex >= 0 && p_iIndex < _vColumnName.size())
        sReturnSet = _vColumnName.elementAt(p_iIndex).toString();
    }

    catch (Exception ex) {
      sReturnSet = "";
    }
    
    return sReturnSet;
  }
  
  /**
   * Returns the name when it is not yet used and an empty string when it is, so a duplicate name
   * becomes blank instead of making the add fail.
   */
  private synchronized String checkColumnName(String p_sColumnName) {
    String sReturnSet = "";
    
    try {
      if (getColumnIndex(p_sColumnName) == -1) {
        sReturnSet = p_sColumnName;
      }
    }
    
    catch (Exception ex) {
      sReturnSet = "";
    }
    
    return sReturnSet;
  }
  
  public synchronized boolean isColumnNameSet() {
    return _bColumnNameSet;
  }
  
  private void setColumnNameSet(boolean p_bColumnNameSet) {
    _bColumnNameSet = p_bColumnNameSet;
  }
  
}
