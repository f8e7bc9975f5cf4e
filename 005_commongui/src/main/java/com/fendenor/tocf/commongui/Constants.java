/*
 * Shared class-name strings and default fonts for the custom Swing widgets. The CLS_ values hold
 * each stock Swing class's toString form, and the CCLS_ values hold the same form for each custom
 * subclass. A component's getClass().toString() can be matched against them to tell stock and
 * custom widgets apart.
 */
package com.fendenor.tocf.commongui;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class Constants
{
  //String constants for use with toString()
  public static final String CLS_TXTFIELD=new JTextField().getClass().toString();
  /**
   * Each value builds a throwaway instance only to read its class, so loading Constants constructs
   * all of these Swing objects.
   */
  public static final String CLS_COMBOBOX=new JComboBox().getClass().toString();
  public static final String CLS_LIST=new JList().getClass().toString();
  public static final String CLS_LABEL=new JLabel().getClass().toString();
  public static final String CLS_BUTTON=new JButton().getClass().toString();
  public static final String CLS_CHECKBOX=new JCheckBox().getClass().toString();
  public static final String CLS_TXTPANE=new JTextPane().getClass().toString();
  public static final String CLS_IMAGE=new ImageIcon().getClass().toString();
  public static final String CLS_TABBEDPANE=new JTabbedPane().getClass().toString();
  public static final String CLS_POPUPMENU=new JPopupMenu().getClass().toString();
  
  //Custom class names for use with getClassName()
  public static final String CCLS_TXTFIELD1=CustomTxtField.getClassName();
  /**
   * Each getClassName call runs that custom class's no-argument constructor, so these initializers
   * also build one instance of every custom widget when Constants loads.
   */
  public static final String CCLS_COMBOBOX1=CustomComboBox.getClassName();
  public static final String CCLS_LIST1=CustomList.getClassName();
  public static final String CCLS_LABEL1=CustomLabel.getClassName();
  public static final String CCLS_BUTTON1=CustomButton.getClassName();
  public static final String CCLS_CHECKBOX1=CustomCheckBox.getClassName();
  public static final String CCLS_TXTPANE1=CustomTxtPane.getClassName();
  public static final String CCLS_IMAGE1=CustomImage.getClassName();
  public static final String CCLS_TABBEDPANE1=CustomTabbedPane.getClassName();
  public static final String CCLS_TEXTPANELOG=TextPaneLog.getClassName();
  public static final String CCLS_POPUPMENU=CustomPopUpMenu.getClassName();

  //Constant fonts
  public static final Font ftCBX=new Font(Font.SANS_SERIF, Font.PLAIN, 9); 
  public static final Font ftPop=new Font(Font.SANS_SERIF, Font.PLAIN, 11);
  /**
   * "Dialog" and "monospaced", like Font.SANS_SERIF, are logical families that the JVM maps to
   * installed fonts. ftBTN is the default in CustomButton's build overloads, ftTXT in
   * CustomCheckBox's, and ftCBX in CustomComboBox's.
   */
  public static final Font ftLBLT=new Font("Dialog", Font.BOLD, 12); 
  public static final Font ftLBLF=new Font("Dialog", Font.BOLD, 10); 
  public static final Font ftLST=new Font(Font.SANS_SERIF, Font.PLAIN, 9); 
  public static final Font ftBTN=new Font("Dialog", Font.PLAIN, 10); 
  public static final Font ftTXT=new Font("Dialog", Font.PLAIN, 11); 
  public static final Font ftTXTL=new Font("monospaced", Font.PLAIN, 11); 
}
