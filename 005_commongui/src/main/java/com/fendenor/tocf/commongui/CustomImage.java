/*
 * A borderless, non-focusable button that shows an image loaded from a URL. When the resize flag
 * is set, every setBounds or setSize replaces the icon with a copy scaled to the button's new
 * size. Scaling always reloads the image from the stored URL rather than reusing the current icon.
 */
package com.fendenor.tocf.commongui;

import com.fendenor.tocf.common.Util;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class CustomImage extends JButton {

	/**
	 * Static: the constructors without a URL, those that take a mode and setUIMode replace the
	 * mode shared by all instances.
	 */
	private static UIMode m_uiMode = new UIMode( );
	/**
	 * The source for every icon built or resized; build overwrites it whenever it receives a
	 * non-null URL.
	 */
	private URL _urlPath = null;
	private boolean _bResizeImg = false;
	private boolean _bHighQuality = false;

	// constructors
	public CustomImage( ) {
		m_uiMode = new UIMode( );
		m_uiMode.setModeAuto( );
	}

	public CustomImage( UIMode m ) {
		m_uiMode = m;
	}

	public CustomImage( URL url ) {
		_urlPath = url;
	}

	public CustomImage( UIMode m, URL url ) {
		m_uiMode = m;
		_urlPath = url;
	}

	public synchronized void setUIMode( UIMode m ) {
		m_uiMode = m;
	}

	public synchronized UIMode getUIMode( ) {
		return m_uiMode;
	}

	// path
	public synchronized void setURLPath( URL url ) {
		_urlPath = url;
	}

	public synchronized URL getURLPath( ) {
		return _urlPath;
	}

	public static synchronized String getClassName( ) {
		return CustomImage.class.toString( );
	}

	// image resize
	public synchronized void setResizeImageFlag( boolean flag ) {
		_bResizeImg = flag;
	}

	public synchronized boolean getResizeImageFlag( ) {
		return _bResizeImg;
	}

	public synchronized void setHighQualityFlag( boolean flag ) {
		_bHighQuality = flag;
	}

	public synchronized boolean getHighQualityFlag( ) {
		return _bHighQuality;
	}

	// widget build
	public synchronized void build( ) {
		build( null );
	}

	public synchronized void build( URL _url ) {
		build( _url, _bResizeImg );
	}

	public synchronized void build( URL _url, boolean resize ) {
		build( _url, resize, _bHighQuality );
	}

	public synchronized void build( URL _url, boolean resize, boolean quality ) {
		try {
			if( Util.getJavaVersion( ) >= 1.4f ) {
				setFocusable( false );
			}
			setFocusPainted( false );
			setBorder( null );
			setDoubleBuffered( true );
			setVerticalAlignment( CENTER );
			setHorizontalAlignment( CENTER );

			if( _url != null ) {
				setIcon( new ImageIcon( _url ) );
				_urlPath = _url;
			} else {
				// A null URL falls back to the stored path.
				setIcon( new ImageIcon( _urlPath ) );
			}

			// The flags are stored only when the icon loaded without an exception, because the
			// catch skips these lines.
			_bResizeImg = resize;
			_bHighQuality = quality;
		} catch( Exception e ) {
			System.out.println( "Unable to load image : " + _url );
		}

	}

	public synchronized ImageIcon resizeInnerImage( ) {
		// the image is resized from the same path every time, otherwise the
		// quality would diminish
		if( getWidth( ) <= 0 || getHeight( ) <= 0 ) {
			return new ImageIcon( _urlPath );
		}
		return resizeInnerImage( getWidth( ), getHeight( ) );
	}

	public synchronized ImageIcon resizeInnerImage( int width, int height ) {
		Image originalImage = ( new ImageIcon( _urlPath ) ).getImage( );
		// TYPE_INT_RGB has no alpha and starts out black, so transparent parts of the source come
		// out black in the scaled icon.
		BufferedImage resizedInnerImage = new BufferedImage( width, height,
				BufferedImage.TYPE_INT_RGB );

		Graphics2D g = resizedInnerImage.createGraphics( );
		if( _bHighQuality ) {
			g.setRenderingHint( RenderingHints.KEY_RENDERING,
					RenderingHints.VALUE_RENDER_QUALITY );
		} else {
			g.setRenderingHint( RenderingHints.KEY_RENDERING,
					RenderingHints.VALUE_RENDER_DEFAULT );
		}
		g.drawImage( originalImage, 0, 0, width, height, null );
		g.dispose( );

		return new ImageIcon( resizedInnerImage );
	}

	public void setBounds( int x, int y, int width, int height ) {
		super.setBounds( x, y, width, height );
		// Example: with the flag set, resizing to 120x80 replaces the icon with a fresh 120x80
		// copy drawn from _urlPath.
		if( _bResizeImg ) {
			setIcon( resizeInnerImage( ) );
		}
	}

	public void setBounds( Rectangle r ) {
		super.setBounds( r );
		if( _bResizeImg ) {
			setIcon( resizeInnerImage( ) );
		}
	}

	public void setSize( int width, int height ) {
		super.setSize( width, height );
		if( _bResizeImg ) {
			setIcon( resizeInnerImage( ) );
		}
	}

	public void setSize( Dimension d ) {
		super.setSize( d );
		if( _bResizeImg ) {
			setIcon( resizeInnerImage( ) );
		}
	}

}
