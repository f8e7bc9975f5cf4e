// Stand-in for the TCS admin tool (com.fendenor.tocf.tcsAdmin.ConfigW), which is not in the files: a plain
// window, not the real tool. The demo tool's "TCS Settings..." calls main inside its own JVM.
package com.fendenor.tocf.tcsAdmin;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * {"1", file}: shows the server configuration file and saves it back; {"1", host, port}: reports whether a
 * connection to host:port can be opened; {"1"}: no configuration chosen. Never ends the JVM.
 */
public class ConfigW extends JFrame {

	final JLabel status = new JLabel(" ");
	final JTextArea text = new JTextArea(25, 80);

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> open(args).setVisible(true));
	}

	static ConfigW open(String[] args) {
		ConfigW w = new ConfigW();
		w.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		if (args.length == 2) w.showFile(Path.of(args[1]));
		else if (args.length == 3) w.checkConnection(args[1], Integer.parseInt(args[2]));
		else {
			w.setTitle("TCS Settings (stand-in)");
			w.status.setText("No TCS configuration chosen (TCS Config Settings: Disabled)");
		}
		w.getContentPane().add(w.status, BorderLayout.NORTH);
		w.pack();
		return w;
	}

	void showFile(Path file) {
		setTitle("TCS Settings (stand-in) - " + file);
		try {
			text.setText(Files.readString(file, StandardCharsets.UTF_8));
			status.setText("File " + file);
		} catch (IOException e) {
			status.setText("Cannot read " + file + ": " + e);
		}
		JButton save = new JButton("Save");
		save.addActionListener(e -> {
			try {
				Files.writeString(file, text.getText(), StandardCharsets.UTF_8);
				status.setText("Saved " + file);
			} catch (IOException ex) {
				status.setText("Cannot save " + file + ": " + ex);
			}
		});
		getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		getContentPane().add(save, BorderLayout.SOUTH);
	}

	void checkConnection(String host, int port) {
		setTitle("TCS Settings (stand-in) - " + host + ":" + port);
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress(host, port), 3000);
			status.setText("Connected to " + host + ":" + port);
		} catch (IOException e) {
			status.setText("Cannot connect to " + host + ":" + port + ": " + e.getMessage());
		}
	}
}
