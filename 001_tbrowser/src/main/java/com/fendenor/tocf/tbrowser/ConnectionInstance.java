package com.fendenor.tocf.tbrowser;

import com.fendenor.tocf.common.CommonTrace;
import com.fendenor.tocf.common.Environment;
import com.fendenor.tocf.common.xml.XMLElement;
import com.fendenor.tocf.common.xml.xmlParser;

import java.io.InputStream;

/**
 * Settings for one instance from browserConnection.xml. Defaults are unencrypted, uncompressed,
 * one retry per channel and UTF-8.
 */
public class ConnectionInstance {
	private boolean _isEncrypted = false;
	private boolean _isCompressed = false;
	private String _homedir = "";
	private int _retryperchannel = 1;
	private boolean _record = false;
	private boolean _bVerbose = false;
	private String _sEncoding = "UTF-8";
	private String _sMasqueradeip = null;
	private String[] _channels = null;

	/* Static warehouse */
	private static xmlParser XMLconfFile = null;
	private static XMLElement[] Instances = null;
	static {
		// Runs once per class load. A browserConnection.xml on the classpath takes precedence over
		// the one in Environment.CONFDIRECTORY, and later edits are not seen until the class is
		// reloaded.
		InputStream xStream = ConnectionInstance.class.getClassLoader()
				.getResourceAsStream("browserConnection.xml");
		
		if(xStream != null) {
			CommonTrace.COMMON.info("Resource browserConnection.xml is loaded from class loader");
			XMLconfFile = new xmlParser(xStream);
		} else {
			XMLconfFile = new xmlParser(Environment.CONFDIRECTORY + "browserConnection.xml");
		}
		Instances = XMLconfFile.getXMLElements("instances/instance");
	}

	//
	// Search for this instance in the browserConnection.xml file
	// and load its specific parameters.
	// If the instanceName IS NOT FOUND, it is considered as
	// a channel name and default values (non encrypted,
	// non compressed, ...) are used.
	//
	public ConnectionInstance(String instanceName) {
		XMLElement instance = null;
		boolean bFound = false;

		if (Instances != null) {
			// first check that instanceName is a valid instance
			for (int i = 0; i < Instances.length; i++) {
				instance = Instances[i];
				String name = instance.getAttributes("name");
				// The name match ignores case, and the first matching instance wins.
				if (name.equalsIgnoreCase(instanceName)) {
					loadInstanceSettings(instance);
					bFound = true;
					break;
				}
			}
		}
		if (!bFound) {
			// If the instance IS NOT FOUND, maybe instanceName is a channel name.
			// in this case, we create a tmp array for channel.
			_channels = new String[1];
			_channels[0] = instanceName;
			CommonTrace.COMMON.info("ConnectionInstance : no channel defined for instance " + instanceName
					+ ". It  must be a channel name.");
			//
			// If values are not loaded from Instances file, this call will just display
			// default values. This is not an error.
			//
			showSettings();
		}

	}

	//
	// Method called by constructor which load the instance
	// parameters from the instance XMLElement.
	//
	private void loadInstanceSettings(XMLElement instance) {
		XMLElement[] values = null;
		String name = instance.getAttributes("name");

		// Only the first element of each tag is read. Absent tags keep the field defaults.
		XMLElement[] EncryptedVal = xmlParser.getXMLElements(instance, "encrypt");
		XMLElement[] CompressedVal = xmlParser.getXMLElements(instance, "compress");
		XMLElement[] retryperchannelVal = xmlParser.getXMLElements(instance, "retryperchannel");
		XMLElement[] homedir = xmlParser.getXMLElements(instance, "homedir");
		XMLElement[] channels = xmlParser.getXMLElements(instance, "channels/channel");
		XMLElement[] record = xmlParser.getXMLElements(instance, "recordmode");
		XMLElement[] verbose = xmlParser.getXMLElements(instance, "verbose");
		XMLElement[] encoding = xmlParser.getXMLElements(instance, "encoding");
		XMLElement[] masqueradeip = xmlParser.getXMLElements(instance, "masqueradeip");

		//
		// verify and load XML defined parameter
		//
		if (EncryptedVal != null) {
			values = EncryptedVal;
			// Any value other than "true", in any case, gives false.
			_isEncrypted = values[0].toString().equalsIgnoreCase("true");
		}

		if (CompressedVal != null) {
			values = CompressedVal;
			_isCompressed = values[0].toString().equalsIgnoreCase("true");
		}

		if (retryperchannelVal != null) {
			values = retryperchannelVal;
			// A non-numeric value throws NumberFormatException out of the constructor.
			_retryperchannel = Integer.parseInt(values[0].toString());
		}

		if (homedir != null) {
			values = homedir;
			_homedir = values[0].toString();
		}

		if (record != null) {
			_record = record[0].toString().equalsIgnoreCase("true");
		}

		if (verbose != null) {
			_bVerbose = verbose[0].toString().equalsIgnoreCase("true");
		}

		if (encoding != null) {
			_sEncoding = encoding[0].toString();
		}

		if (masqueradeip != null) {
			_sMasqueradeip = masqueradeip[0].toString();
		}

		// Logged before the channel list, so the channel entries follow the settings in the trace.
		showSettings();

		// A matching instance without channels leaves _channels null. Only an unmatched name gets
		// the one-element array.
		if (channels != null) {
			values = channels;
			CommonTrace.COMMON.info("ConnectionInstance : Channels count : " + Integer.toString(values.length));
			_channels = new String[values.length];
			for (int c = 0; c < values.length; c++) {
				_channels[c] = values[c].toString();
				CommonTrace.COMMON.info("ConnectionInstance : channel[" + c + "]=" + _channels[c]);
			}
		} else {
			CommonTrace.COMMON.info(
					"ConnectionInstance : no channel defined for instance" + name + ". It  must be a channel name.");
		}
	}

	public void showSettings() {
		CommonTrace.COMMON.info("ConnectionInstance : Encrypted=" + _isEncrypted);
		CommonTrace.COMMON.info("ConnectionInstance : Compressed=" + _isCompressed);
		CommonTrace.COMMON.info("ConnectionInstance : retryCount=" + _retryperchannel);
		CommonTrace.COMMON.info("ConnectionInstance : homeDir=" + _homedir);
		CommonTrace.COMMON.info("ConnectionInstance : verbose=" + _bVerbose);
		CommonTrace.COMMON.info("ConnectionInstance : encoding=" + _sEncoding);
		CommonTrace.COMMON.info("ConnectionInstance : masqueradeip=" + _sMasqueradeip);
	}

	public boolean getVerbose() {
		return _bVerbose;
	}

	public boolean getRecordMode() {
		return _record;
	}

	public boolean getEncrypted() {
		return _isEncrypted;
	}

	public boolean getCompressed() {
		return _isCompressed;
	}

	public int getNbRetry() {
		return _retryperchannel;
	}

	/**
	 * Returns the internal array, so changes made by the caller alter this instance's channel
	 * list.
	 */
	public String[] getChannels() {
		return _channels;
	}

	public String getEncoding() {
		return _sEncoding;
	}

	public String getMasqueradeip() {
		return _sMasqueradeip;
	}
}
