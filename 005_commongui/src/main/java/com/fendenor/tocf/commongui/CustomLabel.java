/*
 * A label whose build methods set alignment, text and font, then apply stored opacity and colours
 * chosen by UI mode. An optional font auto-size runs on every size change. Looks mode makes the
 * label transparent; any other mode makes it opaque. When the label is transparent in looks mode,
 * the looks foreground replaces the skin foreground.
 */
package com.fendenor.tocf.commongui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JLabel;

public class CustomLabel extends JLabel {

	private UIMode m_uiMode = new UIMode( );
	private Color m_colForeGndS = Color.white; // for skin, mapped to foreground
	private Color m_colForeGndL = Color.black; // for looks, mapped to
												// foreground
	private Color m_colBackGnd = Color.lightGray; // for both, mapped to
													// background
	private boolean m_bSetOpaque = true; // for looks
	private boolean _bASizeFont = false;
	/**
	 * Created on the first fontResize, which only creates it. The font therefore changes from the
	 * second size change after auto-size is enabled.
	 */
	private AutoSizeFont _asfCurr = null;

	public CustomLabel( ) {
		m_uiMode.setModeAuto( );
		setOpaqueFlag( );
	}

	public CustomLabel( UIMode m ) {
		m_uiMode = m;
		setOpaqueFlag( );
	}

	public synchronized void setUIMode( UIMode m ) {
		m_uiMode = m;
		setOpaqueFlag( );
	}

	public synchronized void setBackColor( Color c ) {
		m_colBackGnd = c;
		setBackground( c );
	}

	public synchronized void setForeColor( Color c ) {
		m_colForeGndS = c;
		// Both foregrounds get the same colour, so it applies in either mode.
		m_colForeGndL = c;
		setForeground( c );
	}

	public synchronized UIMode getUIMode( ) {
		return m_uiMode;
	}

	public synchronized void setAutoSizeFont( boolean b ) {
		_bASizeFont = b;
	}

	public synchronized void setAutoSizeFont( int width, int height ) {
		_bASizeFont = true;
		// Turns the flag on first so this setSize goes through fontResize.
		setSize( width, height );
	}

	public synchronized boolean getAutoSizeFont( ) {
		return _bASizeFont;
	}

	public static synchronized String getClassName( ) {
		CustomLabel label = new CustomLabel( );
		return label.getClass( ).toString( );
	}

	public synchronized void buildField( String text ) {
		buildField( text, Constants.ftLBLF );
	}

	public synchronized void buildField( String text, Font font ) {
		build( text, font, 'L' );
	}

	public synchronized void buildTitle( String text ) {
		buildTitle( text, Constants.ftLBLT );
	}

	public synchronized void buildTitle( String text, Font font ) {
		build( text, font, 'C' );
	}

	public synchronized void build( String text, char align ) {
		build( text, Constants.ftLBLF, align );
	}

	public synchronized void build( String text, Font font, char align ) {
		// 'C' or 'c' centres and 'R' or 'r' aligns right. Any other character, such as 'x', leaves
		// the text aligned left.
		setHorizontalAlignment( LEFT );
		if( ( align == 'C' ) || ( align == 'c' ) ) {
			setHorizontalAlignment( CENTER );
		}
		if( ( align == 'R' ) || ( align == 'r' ) ) {
			setHorizontalAlignment( RIGHT );
		}

		setText( text );
		setFont( font );

		// Inside build, the resize applies only once an earlier size change has created _asfCurr.
		if( _bASizeFont && ( _asfCurr != null ) ) {
			fontResize( );
		}

		setOpaque( m_bSetOpaque );
		setBackground( m_colBackGnd );
		setForeground( m_colForeGndS );
		if( m_uiMode.isLooks( ) && ( m_bSetOpaque == false ) ) {
			setForeground( m_colForeGndL );
		}

	}

	/**
	 * Derives opacity from the mode; constructors and setUIMode call it and so replace any value
	 * forced through setOpaqueFlag(boolean).
	 */
	private void setOpaqueFlag( ) {
		if( m_uiMode.isLooks( ) ) {
			// if looks
			m_bSetOpaque = false;
		} else {
			// maybe its skin, maybe auto so set true
			m_bSetOpaque = true;
		}
	}

	// force a UI
	public void setOpaqueFlag( boolean b ) {
		// Only stored here; it takes effect at the next build.
		m_bSetOpaque = b;
	}

	private void fontResize( ) {
		// Any exception from creating or running the auto-sizer is discarded, and the current font
		// is kept.
		try {
			if( _asfCurr == null ) {
				_asfCurr = new AutoSizeFont( this );
			} else {
				setFont( _asfCurr.resize( ) );
			}
		} catch( Exception e ) {
		}
	}

	public void setBounds( int x, int y, int width, int height ) {
		super.setBounds( x, y, width, height );
		if( _bASizeFont ) {
			fontResize( );
		}
	}

	public void setBounds( Rectangle r ) {
		super.setBounds( r );
		if( _bASizeFont ) {
			fontResize( );
		}
	}

	public void setSize( int width, int height ) {
		super.setSize( width, height );
		if( _bASizeFont ) {
			fontResize( );
		}
	}

	public void setSize( Dimension d ) {
		super.setSize( d );
		if( _bASizeFont ) {
			fontResize( );
		}
	}
}
