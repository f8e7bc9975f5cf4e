package com.fendenor.tocf.common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * This class loads and displays a splash window while the application is being
 * loaded
 * 
 * 
 */
public class TCSplash extends JWindow {
    /**
     * Time of the last show in ms; hideSplashScreen measures the minimum display time from it.
     */
    long lTimeShow = 0;

    private ImageIcon aboutIcon;

    private JLabel label;

    /**
     * Errors and exceptions are swallowed so startup goes on; the window may then stay empty.
     */
    public TCSplash() {
        try {
            label = new javax.swing.JLabel();

            aboutIcon = new ImageIcon(this.getClass().getResource("/splash.gif"));
            
            label.setIcon(aboutIcon);
            getContentPane().add(label,BorderLayout.CENTER);

            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension labelSize = label.getPreferredSize();

            // Centres the label on screen. For example, a 1920x1080 screen and a 400x300 image
            // give (760, 390).
            setLocation((screenSize.width - labelSize.width) / 2, (screenSize.height
                    - labelSize.height) / 2);
            pack();
        } catch (Error e) {
            // If the component can't be displayed, go on instead of crashing
        } catch (Exception e) {
        } // Because of input/output exceptions, anything is possible
    }

    public void showSplashScreen() {
        try {
            if (!isVisible()) {
                show();
            }
        } catch (Error e) {
        }

        lTimeShow = System.currentTimeMillis();
    }

    /**
     * Blocks the calling thread until the window has been up 3000 ms; hidden after 1200 ms, it
     * sleeps 1800 ms. An interrupted sleep is ignored, and the window is still hidden and
     * disposed. Does nothing when the window is not visible.
     */
    public void hideSplashScreen() {
        if (isVisible()) {
            try {
                long lTimeScreen = 3000;
                long lTimeTaken = (System.currentTimeMillis() - lTimeShow);
                long lTimeDif = lTimeScreen - lTimeTaken;

                if ( lTimeDif > 0 ) {
                	Thread.sleep(lTimeDif);
                }
            } catch (Exception e) {
            } // with the sleep, anything can happen ;-)

            setVisible(false);
            dispose();
        }
    }
}
