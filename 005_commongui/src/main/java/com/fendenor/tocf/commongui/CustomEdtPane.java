/*
 * A scroll pane that creates its JEditorPane on the first build and then passes text, caret,
 * colour, font, kit and document calls through to it. Until build runs, those calls return a
 * fallback: an empty string, -1, null or false. Each instance keeps one HTML, one XML and one RTF
 * kit, each paired with its own document, so switching back to a format brings back that format's
 * content and properties. build must come before addCustomListener, copy, paste and cut, because
 * these use the editor without a null check. Key releases go out to the registered listeners. An
 * optional mouse-driven edit menu sends copy, cut and paste back through popMenuEvent.
 */
package com.fendenor.tocf.commongui;

import com.fendenor.tocf.common.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.InputStream;
import java.io.Reader;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.rtf.RTFEditorKit;

import org.bounce.text.xml.XMLEditorKit;

public class CustomEdtPane extends JScrollPane
		implements ICustomPopUpMenuListeners {

	// visual
	private UIMode m_uiMode = new UIMode( );
	/**
	 * Stays null until the first build, which is why most pass-through methods check it first.
	 */
	protected JEditorPane _epText = null;

	// listeners
	private Vector vListeners = new Vector( );

	// pops
	private boolean _bContextualEditMenu = false;
	/**
	 * The one edit-menu listener currently on the viewport's view, kept so it can be removed
	 * before it is replaced or when the menu is disabled.
	 */
	private MouseListener _mlEdit = null;
	private CustomPopUpMenu _popEdit = null;

	// edit kits
	private HTMLEditorKit _htmlKit = new HTMLEditorKit( );
	/**
	 * These kits and documents are created once with the instance and reused by every switchTo
	 * call, so edits made in one format stay in that format's document across switches.
	 */
	private HTMLDocument _htmlDoc = ( HTMLDocument ) _htmlKit
			.createDefaultDocument( );
	private XMLEditorKit _xmlKit = new XMLEditorKit( );
	private Document _xmlDoc = _xmlKit.createDefaultDocument( );
	private RTFEditorKit _rtfKit = new RTFEditorKit( );
	private Document _rtfDoc = _rtfKit.createDefaultDocument( );

	public CustomEdtPane( ) {
		m_uiMode.setModeAuto( );
	}

	public CustomEdtPane( UIMode m ) {
		m_uiMode = m;
	}

	/**
	 * Builds a throwaway instance only to read its class. Class.toString gives "class
	 * com.fendenor.tocf.commongui.CustomEdtPane", with the "class " prefix.
	 */
	public static synchronized String getClassName( ) {
		CustomEdtPane pane = new CustomEdtPane( );
		return pane.getClass( ).toString( );
	}

	public synchronized JTextComponent getTextComponent( ) {
		return _epText;
	}

	public synchronized void setEditable( boolean editable ) {
		if( _epText != null ) {
			_epText.setEditable( editable );
		}
	}

	public synchronized boolean isEditable( ) {
		if( _epText != null ) {
			return _epText.isEditable( );
		}
		return false;
	}

	public synchronized void setText( String str ) {
		if( _epText != null ) {
			_epText.setText( str );
		}
	}

	public synchronized String getText( ) {
		if( _epText != null ) {
			return _epText.getText( );
		}
		return "";
	}

	/**
	 * Any exception from reading is discarded, so the caller cannot tell a failed load from a
	 * successful one.
	 */
	public synchronized void read( InputStream in, Object desc ) {
		try {
			if( _epText != null ) {
				_epText.read( in, desc );
			}
		} catch( Exception e ) {
		}
	}

	public synchronized void read( Reader in, Object desc ) {
		try {
			if( _epText != null ) {
				_epText.read( in, desc );
			}
		} catch( Exception e ) {
		}
	}

	public synchronized void replaceSelection( String content ) {
		if( _epText != null ) {
			_epText.replaceSelection( content );
		}
	}

	public synchronized void setCaretPosition( int position ) {
		if( _epText != null ) {
			_epText.setCaretPosition( position );
		}
	}

	public synchronized int getCaretPosition( ) {
		if( _epText != null ) {
			return _epText.getCaretPosition( );
		}
		// -1 marks "not built" and cannot be confused with a real caret offset, which is never
		// negative.
		return -1;
	}

	public synchronized void setCaret( Caret c ) {
		if( _epText != null ) {
			_epText.setCaret( c );
		}
	}

	public synchronized Caret getCaret( ) {
		if( _epText != null ) {
			return _epText.getCaret( );
		}
		return null;
	}

	public synchronized void setTxtForeground( Color fn ) {
		if( _epText != null ) {
			_epText.setForeground( fn );
		}
	}

	public synchronized Color getTxtForeground( ) {
		if( _epText != null ) {
			return _epText.getForeground( );
		}
		return null;
	}

	public synchronized void setTxtBackground( Color bk ) {
		if( _epText != null ) {
			_epText.setBackground( bk );
		}
	}

	public synchronized Color getTxtBackground( ) {
		if( _epText != null ) {
			return _epText.getBackground( );
		}
		return null;
	}

	public synchronized void setContentType( String type ) {
		if( _epText != null ) {
			_epText.setContentType( type );
		}
	}

	public synchronized String getContentType( ) {
		if( _epText != null ) {
			return _epText.getContentType( );
		}
		return "";
	}

	public synchronized void setTxtFont( Font f ) {
		if( _epText != null ) {
			_epText.setFont( f );
		}
	}

	public synchronized Font getTxtFont( ) {
		if( _epText != null ) {
			return _epText.getFont( );
		}
		return null;
	}

	public synchronized void setEditorKit( EditorKit kit ) {
		if( _epText != null ) {
			_epText.setEditorKit( kit );
		}
	}

	public synchronized EditorKit getEditorKit( ) {
		if( _epText != null ) {
			return _epText.getEditorKit( );
		}
		return null;
	}

	public synchronized void setDocument( Document doc ) {
		if( _epText != null ) {
			_epText.setDocument( doc );
		}
	}

	public synchronized Document getDocument( ) {
		if( _epText != null ) {
			return _epText.getDocument( );
		}
		return null;
	}

	public synchronized void setToolTipText( String s ) {
		// The tooltip goes on both the scroll pane and the editor, so it appears whichever one the
		// pointer is over.
		super.setToolTipText( s );
		if( _epText != null ) {
			_epText.setToolTipText( s );
		}
	}

	public void putHTMLProperty( Object key, Object value ) {
		// The property accessors work on the per-format documents directly, before build and
		// whether or not that format is active.
		_htmlDoc.putProperty( key, value );
	}

	public Object getHTMLProperty( Object key ) {
		return _htmlDoc.getProperty( key );
	}

	public void putXMLProperty( Object key, Object value ) {
		_xmlDoc.putProperty( key, value );
	}

	public Object getXMLProperty( Object key ) {
		return _xmlDoc.getProperty( key );
	}

	public void putRTFProperty( Object key, Object value ) {
		_rtfDoc.putProperty( key, value );
	}

	public Object getRTFProperty( Object key ) {
		return _rtfDoc.getProperty( key );
	}

	public void switchToDefault( ) {
		if( _epText != null ) {
			// Unlike the other switches, this one installs no retained document.
			_epText.setEditorKit( null );
			_epText.setContentType( "" );
			_epText.updateUI( );
		}
	}

	public void switchToHTML( ) {
		if( _epText != null ) {
			_epText.setEditorKit( _htmlKit );
			// setDocument must come after setEditorKit, because installing a kit gives the pane a
			// fresh default document that would replace the retained one.
			_epText.setDocument( _htmlDoc );
			_epText.setContentType( "text/html" );
			_epText.updateUI( );
		}
	}

	public void switchToXML( ) {
		if( _epText != null ) {
			_epText.setEditorKit( _xmlKit );
			_epText.setDocument( _xmlDoc );
			_epText.updateUI( );
		}
	}

	public void switchToRTF( ) {
		if( _epText != null ) {
			_epText.setEditorKit( _rtfKit );
			_epText.setDocument( _rtfDoc );
			_epText.setContentType( "text/rtf" );
			_epText.updateUI( );
		}
	}

	public synchronized void copy( ) {
		// No null check here: calling this before build throws a NullPointerException.
		_epText.copy( );
	}

	public synchronized void paste( ) {
		_epText.paste( );
	}

	public synchronized void cut( ) {
		_epText.cut( );
	}

	public synchronized void addContextualEditMenu( boolean enable ) {
		_bContextualEditMenu = enable;
		// The listener attaches to viewport child 0, which exists only after build; before that,
		// the lookup throws, the exception is swallowed, and only the flag is stored.
		handleContextualEditMenuListeners( _bContextualEditMenu );
	}

	public synchronized boolean getContextualEditMenu( ) {
		return _bContextualEditMenu;
	}

	public synchronized void build( ) {
		build( Constants.ftTXTL );
	}

	public synchronized void build( Font font ) {
		build( font, "" );
	}

	public synchronized void build( String tooltip ) {
		build( Constants.ftTXTL, tooltip );
	}

	@SuppressWarnings( "deprecation" )
	public synchronized void build( Font font, String tooltip ) {
		// Only the first call creates the editor and applies the font. Later calls only update the
		// tooltip, clear the text and reattach the view.
		if( _epText == null ) {
			_epText = new JEditorPane( );
			// Example: a pane named "notes" gives the editor the name "notes" and renames itself
			// "notesSP", so listeners receive "notes" as the source name.
			if( !( Util.emptyIfNull( getName( ) ).equals( "" ) ) ) {
				_epText.setName( getName( ) );
				setName( getName( ) + "SP" );
			}
			_epText.setFont( font );
			// With this property set, the HTML reader ignores a charset directive in the markup
			// and does not abort the load.
			_htmlDoc.putProperty( "IgnoreCharsetDirective", new Boolean( true ) );
			_xmlKit.setAutoIndentation( true );
			_xmlKit.setTagCompletion( false );
		}
		if( !( Util.emptyIfNull( tooltip ).equals( "" ) ) ) {
			_epText.setToolTipText( tooltip );
		}
		// Each build clears whatever text the editor held.
		_epText.setText( "" );
		setViewportView( _epText );
	}

	public synchronized void addCustomListener( ICustomEdtPaneListeners e ) {
		vListeners.addElement( e );
		// Only the first registration installs the KeyListener, which then notifies every listener
		// in the vector. A listener added twice is notified twice per key release.
		if( vListeners.size( ) > 1 ) {
			return;
		}
		_epText.addKeyListener( new KeyListener( ) {

			public void keyPressed( KeyEvent e ) {
			}

			public void keyTyped( KeyEvent e ) {
			}

			public void keyReleased( KeyEvent e ) {
				transmitKeyEvent( e );
			}
		} );
	}

	private synchronized void handleContextualEditMenuListeners( boolean enable ) {
		try {
			if( enable ) {
				// Removing the earlier listener first keeps repeated enabling from stacking menus;
				// on the first call _mlEdit is null, and removing null does nothing.
				getViewport( ).getComponent( 0 ).removeMouseListener( _mlEdit );
				_mlEdit = new MouseListener( ) {

					public void mouseClicked( MouseEvent e ) {
						// nothing
					}

					public void mouseExited( MouseEvent e ) {
						// nothing
					}

					public void mouseEntered( MouseEvent e ) {
						// nothing
					}

					public void mousePressed( MouseEvent e ) {
						// Any button other than the primary one opens the menu.
						if( e.getButton( ) != MouseEvent.BUTTON1 ) {
							showEditPopUp( e );
						}
					}

					public void mouseReleased( MouseEvent e ) {
						// nothing
					}
				};
				getViewport( ).getComponent( 0 ).addMouseListener( _mlEdit );
			} else {
				getViewport( ).getComponent( 0 ).removeMouseListener( _mlEdit );
			}
		} catch( Exception e ) {
		}
	}

	private synchronized void showEditPopUp( MouseEvent evt ) {
		try {
			try {
				// The previous menu is taken off the scroll pane before a new one is built, so at
				// most one stays attached.
				remove( _popEdit );
			} catch( Exception e ) {
			}
			_popEdit = new CustomPopUpMenu( );
			_popEdit.createEditMenu( );
			_popEdit.setVisible( true );

			_popEdit.addCustomListener( this );

			// The click coordinates are in the editor's space, so the view origin is subtracted.
			// Example: a click at editor y=500 with the view scrolled to y=420 shows the menu 80
			// pixels down the scroll pane.
			add( _popEdit, null );
			// position relative to the scrolled view
			_popEdit.show( this, evt.getX( ) - ( int ) getViewport( )
					.getViewRect( ).getX( ),
					evt.getY( ) - ( int ) getViewport( ).getViewRect( ).getY( ) );
		} catch( Exception e ) {
		}
	}

	private synchronized void transmitKeyEvent( KeyEvent evt ) {
		String name = null;
		String len = "";
		String txt = "";
		// The cast holds because this key listener is registered only on the editor. Each key
		// release sends the editor's name and its full current text to every listener.
		JEditorPane ta = ( JEditorPane ) evt.getSource( );
		name = ta.getName( );
		txt = ta.getText( );
		for( int i = 0; i < vListeners.size( ); i++ ) {
			( ( ICustomEdtPaneListeners ) vListeners.elementAt( i ) )
					.keyStrokeEP( name, txt, evt );
		}
	}

	// edit pop
	private void processPasteCommand( ) {
		paste( );
	}

	private void processCopyCommand( ) {
		copy( );
	}

	private void processCutCommand( ) {
		cut( );
	}

	public void setBounds( int x, int y, int width, int height ) {
		super.setBounds( x, y, width, height );
		// Every resize sets the editor back as the viewport view.
		setViewportView( _epText );
	}

	public void setBounds( Rectangle r ) {
		super.setBounds( r );
		setViewportView( _epText );
	}

	public void setSize( int width, int height ) {
		super.setSize( width, height );
		setViewportView( _epText );
	}

	public void setSize( Dimension d ) {
		super.setSize( d );
		setViewportView( _epText );
	}

	// pop up
	public void popMenuEvent( String action, String actionText,
			ActionEvent evt ) {
		// The action text is matched without regard to case. Copy always runs, while paste and cut
		// run only when the editor is editable.
		if( Util.emptyIfNull( actionText ).equalsIgnoreCase( "copy" ) ) {
			processCopyCommand( );
		}
		if( isEditable( ) ) {
			if( Util.emptyIfNull( actionText ).equalsIgnoreCase( "paste" ) ) {
				processPasteCommand( );
			}
			if( Util.emptyIfNull( actionText ).equalsIgnoreCase( "cut" ) ) {
				processCutCommand( );
			}
		}
	}

}
