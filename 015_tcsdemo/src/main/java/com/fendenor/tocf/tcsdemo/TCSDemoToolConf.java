package com.fendenor.tocf.tcsdemo;

import com.fendenor.tocf.common.Encoder;
import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.common.xml.XMLElement;
import com.fendenor.tocf.common.xml.xmlParser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * This class is used to keep TCS Demo settings
 */

public class TCSDemoToolConf {
    /** macro scenario helper */
    private TCSDemoToolScenario _tcdScenario = new TCSDemoToolScenario();

    /** variable for request if Request mode */
    public String _sRequest = "";

    /** variable for XML/Comma file path */
    public String _sFile = "";

    /** variable for T24 login */
    public String _sT24Login = "";

    /** variable for T24 password */
    public String _sT24Passwd = "";

    /** variable for request mode */
    public int _iReqMode = 0;

    /** variable for request input type */
    public int _iInputType = 0;

    /** variable for request function name */
    public int _iFunction = 0;

    /** variable for button resources style */
    public int _iButtonStyle = 0;

    /** variable for show validation response */
    public boolean _bValidation = false;

    /** variable for apply XSL stylesheet */
    public boolean _bApplyXSL = true;

    /** variable for reload file before request is send */
    public boolean _bReloadFile = false;

    /** variable for automatic change input type */
    public boolean _bAutoIType = false;

    /** variable for lock screen during request process */
    public boolean _bLockSF = true;

    /** variable for automatic open response window */
    public boolean _bAutoOpenW = false;

    /** variable for opening response using the Explorer app. */
    public boolean _bOpenWithExplorer = false;

    /**
     * variable used if opening response using the Explorer app is enabled,
     * define which Explorer app. will be called
     */
    public String _sExplorerPath = "";

    /** variable for thick client mode */
    public int _iTCSCMode = -1;

    /**
     * variable used when thick client uses a special file, define the file name
     */
    public String _sTCSCFilePath = "";

    /**
     * variable used when thick client uses a local programs, define the port
     * number
     */
    public int _iTCSCPort = 1099;

    /**
     * variable used when thick client uses a local programs, define the host
     * address
     */
    public String _sTCSCHost = "";

    /** variable that describe a macro name */
    public String _sMName = "";

    /** variable that describe a macro request */
    public String _sMRequest = "";

    /** variable for show response for macro */
    public boolean _bMShowResp = false;

    /** vector for macro variables */
    public Vector _vMVariables = new Vector();

    /** vector list of the macro variable names */
    public Vector _vMVarList = new Vector();

    /** vector of the scenario macros */
    public Vector _vSMacroList = new Vector();

    /** variable for name of the scenario */
    public String _sSName = "";

    /** tool common functions */
    private static TCSDemoToolCommon _tcdCommon = new TCSDemoToolCommon();

    /** settings file */
    private static File _fSettings = null;

    /** constants */
    private static final String SET_FILE = "tcsdemo.xml";

    /** constants */
    private static final String TDM_ID = "Macro Editor File V1.0.0";

    /**
     * This method is used to find the settings file. We do try to find the file
     * in two location 1. current path directory 2. /conf directory. Returns
     * false if the file doesn't exist.
     */
    private static boolean findFile() {
        boolean bStatus = true;

        _fSettings = new File(SET_FILE);

        if (!_fSettings.exists() || !_fSettings.isFile()) {
            // try to check the conf dir
            _fSettings = new File("conf", SET_FILE);

            // When neither location holds the file, _fSettings is still left pointing where
            // createDefaultFile() will write. That is conf/tcsdemo.xml if the conf directory
            // exists, otherwise tcsdemo.xml in the current directory.
            if (!_fSettings.exists() || !_fSettings.isFile()) {
                bStatus = false;

                // check if /conf directory exists
                File dir = new File("conf");

                if (!dir.exists() || !dir.isDirectory()) {
                    // create the file into current directory
                    _fSettings = new File(SET_FILE);
                }
            }
        }

        // Callers depend on _fSettings being set even when this returns false, since write() uses
        // it directly.
        return bStatus;
    }

    /**
     * This method is used to read the configuration file
     */
    public synchronized boolean read() {
        boolean bStatus = true;
        String sLoc = null;

        // findFile() must run before any write(), because it is the only place that sets the
        // static _fSettings.
        if (findFile()) {
            xmlParser cXMLRead = new xmlParser(_fSettings.getPath());
            // request
            try {
                // Every tag is read in its own try block, so a failed lookup leaves only that
                // field at its current value while the rest are still read. An empty tag value
                // also keeps the current value.
                sLoc = cXMLRead.getXMLElements("TCSDEMO/REQUEST")[0].toString();

                if (!Util.emptyIfNull(sLoc).equals("")) {
                    // set variable
                    _sRequest = sLoc;
                }
            } catch (Exception e) {
                // do nothing
            }
            // file
            try {
                sLoc = cXMLRead.getXMLElements("TCSDEMO/FILE")[0].toString();

                if (!Util.emptyIfNull(sLoc).equals("")) {
                    // set variable
                    _sFile = sLoc;
                }
            } catch (Exception e) {
                // do nothing
            }
            // login
            try {
                sLoc = cXMLRead.getXMLElements("TCSDEMO/T24_LOGIN")[0].toString();

                if (!Util.emptyIfNull(sLoc).equals("")) {
                    // set variable
                    _sT24Login = sLoc;
                }
            } catch (Exception e) {
                // do nothing
            }
            // password
            try {
                sLoc = cXMLRead.getXMLElements("TCSDEMO/T24_PASSWORD")[0].toString();

                if (!Util.emptyIfNull(sLoc).equals("")) {
                    // set variable
                    _sT24Passwd = sLoc;
                }
            } catch (Exception e) {
                // do nothing
            }
            // mode
            try {
                sLoc = cXMLRead.getXMLElements("TCSDEMO/MODE")[0].toString();

                if (!Util.emptyIfNull(sLoc).equals("")) {
                    try {
                        // set variable
                        _iReqMode = Integer.parseInt(sLoc);
                        // Only 0 and 1 are accepted; any other number, or text that is not a
                        // number, falls back to 0.
                        if (_iReqMode < 0 || _iReqMode > 1) {
                            _iReqMode = 0;
                        }
                    } catch (Exception e) {
                        // set default value
                        _iReqMode = 0;
                    }
                }
            } catch (Exception e) {
                // do nothing
            }
            // input type
            try {
                sLoc = cXMLRead.getXMLElements("TCSDEMO/INPUT_TYPE")[0].toString();

                if (!Util.emptyIfNull(sLoc).equals("")) {
                    try {
                        // set variable
                        _iInputType = Integer.parseInt(sLoc);
                        // The allowed values are decided by TCSDemoToolCommon; rejected or
                        // unparsable values become 0.
                        if (!_tcdCommon.validateInputType(_iInputType)) {
                            _iInputType = 0;
                        }
                    } catch (Exception e) {
                        // set default value
                        _iInputType = 0;
                    }
                }
            } catch (Exception e) {
                // do nothing
            }
            // auto input type
            try {
                sLoc = cXMLRead.getXMLElements("TCSDEMO/AUTO_ITYPE")[0].toString();

                // Any non-empty text other than "y" or "Y" turns the option off; write() stores
                // these flags as "Y" or "N".
                if (!Util.emptyIfNull(sLoc).equals("")) {
                    // set variable
                    _bAutoIType = sLoc.equalsIgnoreCase("y");
                }
            } catch (Exception e) {
                // do nothing
            }
            // function
            try {
                sLoc = cXMLRead.getXMLElements("TCSDEMO/FUNCTION")[0].toString();

                if (!Util.emptyIfNull(sLoc).equals("")) {
                    try {
                        // set variable
                        _iFunction = Integer.parseInt(sLoc);
                        if (!_tcdCommon.validateAction(_iFunction)) {
                            _iFunction = 0;
                        }
                    } catch (Exception e) {
                        // set default value
                        _iFunction = 0;
                    }
                }
            } catch (Exception e) {
                // do nothing
            }
            // validation
            try {
                sLoc = cXMLRead.getXMLElements("TCSDEMO/VALIDATION")[0].toString();

                if (!Util.emptyIfNull(sLoc).equals("")) {
                    // set variable
                    _bValidation = sLoc.equalsIgnoreCase("y");
                }
            } catch (Exception e) {
                // do nothing
            }
            // apply XSL
            try {
                sLoc = cXMLRead.getXMLElements("TCSDEMO/APPLY_XSL")[0].toString();

                if (!Util.emptyIfNull(sLoc).equals("")) {
                    // set variable
                    _bApplyXSL = sLoc.equalsIgnoreCase("y");
                }
            } catch (Exception e) {
                // do nothing
            }
            // reload file
            try {
                sLoc = cXMLRead.getXMLElements("TCSDEMO/RELOAD_FILE")[0].toString();

                if (!Util.emptyIfNull(sLoc).equals("")) {
                    // set variable
                    _bReloadFile = sLoc.equalsIgnoreCase("y");
                }
            } catch (Exception e) {
                // do nothing
            }
            // button-style
            try {
                sLoc = cXMLRead.getXMLElements("TCSDEMO/BUTTON_STYLE")[0].toString();

                if (!Util.emptyIfNull(sLoc).equals("")) {
                    try {
                        // set variable
                        _iButtonStyle = Integer.parseInt(sLoc);
                        if (!_tcdCommon.validateButtonResources(_iButtonStyle)) {
                            _iButtonStyle = 0;
                        }
                    } catch (Exception e) {
                        // set default value
                        _iButtonStyle = 0;
                    }
                }
            } catch (Exception e) {
                // do nothing
            }
            // lock screen
            try {
                sLoc = cXMLRead.getXMLElements("TCSDEMO/LOCK_SF")[0].toString();

                if (!Util.emptyIfNull(sLoc).equals("")) {
                    // set variable
                    _bLockSF = sLoc.equalsIgnoreCase("y");
                }
            } catch (Exception e) {
                // do nothing
            }
            // auto open response window
            try {
                sLoc = cXMLRead.getXMLElements("TCSDEMO/AUTO_OPEN_WIND")[0].toString();

                if (!Util.emptyIfNull(sLoc).equals("")) {
                    // set variable
                    _bAutoOpenW = sLoc.equalsIgnoreCase("y");
                }
            } catch (Exception e) {
                // do nothing
            }
            // open response window using Explorer
            try {
                sLoc = cXMLRead.getXMLElements("TCSDEMO/OPEN_WITH_EXPLORER")[0].toString();

                if (!Util.emptyIfNull(sLoc).equals("")) {
                    // set variable
                    _bOpenWithExplorer = sLoc.equalsIgnoreCase("y");
                }
            } catch (Exception e) {
                // do nothing
            }
            // open explorer path
            try {
                sLoc = cXMLRead.getXMLElements("TCSDEMO/EXPLORERPATH")[0].toString();

                // Only an empty EXPLORERPATH gets the platform default; if the lookup fails the
                // path keeps its current value.
                if (!Util.emptyIfNull(sLoc).equals("")) {
                    // set variable
                    _sExplorerPath = sLoc;
                } else {
                    if (Util.getOSName().equalsIgnoreCase("windows")) {
                        // set default value
                        _sExplorerPath = "c:\\program files\\internet explorer\\iexplore.exe";
                    } else {
                        // set default value
                        _sExplorerPath = "/usr/bin/netscape";
                    }
                }
            } catch (Exception e) {
                // do nothing
            }
            // TC mode
            try {
                sLoc = cXMLRead.getXMLElements("TCSDEMO/TCSCONFIG/MODE")[0].toString();

                if (!Util.emptyIfNull(sLoc).equals("")) {
                    try {
                        // set variable
                        _iTCSCMode = Integer.parseInt(sLoc);
                    } catch (Exception e) {
                        // set default value
                        _iTCSCMode = -1;
                    }
                }
            } catch (Exception e) {
                // do nothing
            }
            // TC file path
            try {
                sLoc = cXMLRead.getXMLElements("TCSDEMO/TCSCONFIG/FILEPATH")[0].toString();

                if (!Util.emptyIfNull(sLoc).equals("")) {
                    // set variable
                    _sTCSCFilePath = sLoc;
                }
            } catch (Exception e) {
                // do nothing
            }
            // TC port
            try {
                sLoc = cXMLRead.getXMLElements("TCSDEMO/TCSCONFIG/PORT")[0].toString();

                if (!Util.emptyIfNull(sLoc).equals("")) {
                    try {
                        // set variable
                        _iTCSCPort = Integer.parseInt(sLoc);
                    } catch (Exception e) {
                        // set default value
                        _iTCSCPort = 1099;
                    }
                }
            } catch (Exception e) {
                // do nothing
            }
            // TC host
            try {
                sLoc = cXMLRead.getXMLElements("TCSDEMO/TCSCONFIG/HOST")[0].toString();

                if (!Util.emptyIfNull(sLoc).equals("")) {
                    // set variable
                    _sTCSCHost = sLoc;
                }
            } catch (Exception e) {
                // do nothing
            }
        } else {
            // create a default file
            createDefaultFile();
        }

        // This is true whether the file was read or a default one was written; the result of the
        // default write() is not passed on here.
        return(bStatus);
    }

    /**
     * This method is used to create the default file (it is used if file does
     * not exists)
     */
    private void createDefaultFile() {
        // Defaults used when no settings file was found. They are saved straight away, so the next
        // read() finds a file at the location chosen by findFile().
        _sRequest = "ENQUIRY.SELECT,,$USER/$PASSWORD,CURRENCY-LIST";
        _sFile = "";
        _sT24Login = "INPUTT";
        _sT24Passwd = "<T24_PASSWORD>";
        _iReqMode = 0;
        _iInputType = 0;
        _iFunction = 0;
        _bValidation = false;
        _bApplyXSL = true;
        _bAutoIType = false;
        _iButtonStyle = 0;
        _bLockSF = true;
        _bAutoOpenW = false;
        _bOpenWithExplorer = false;
        if (Util.getOSName().equalsIgnoreCase("windows")) {
            _sExplorerPath = "c:\\program files\\internet explorer\\iexplore.exe";
        } else {
            _sExplorerPath = "/usr/bin/netscape";
        }
        _iTCSCMode = -1;
        _sTCSCFilePath = "";
        _iTCSCPort = 1099;
        _sTCSCHost = "";

        // write it
        write();
    }

    /** This method is used to write settings file */
    public synchronized boolean write() {
        // Requires _fSettings to have been set by read(); if it is still null the exception is
        // caught and false is returned.
        boolean bStatus = true;
        String sLoc = null;

        try {
            // create the file
            _fSettings.createNewFile();

            PrintWriter pOut = new PrintWriter(new BufferedWriter(new FileWriter(_fSettings)));

            pOut.println("<TCSDEMO>");

            // Settings text values are written XML encoded; the parser in read() gives them
            // back decoded.
            pOut.println(" <REQUEST>" + Encoder.XMLEncode(_sRequest) + "</REQUEST>");
            pOut.println(" <FILE>" + Encoder.XMLEncode(_sFile) + "</FILE>");
            pOut.println(" <T24_LOGIN>" + Encoder.XMLEncode(_sT24Login) + "</T24_LOGIN>");
            pOut.println(" <T24_PASSWORD>" + Encoder.XMLEncode(_sT24Passwd) + "</T24_PASSWORD>");
            pOut.println(" <MODE>" + Integer.toString(_iReqMode) + "</MODE>");
            pOut.println(" <INPUT_TYPE>" + Integer.toString(_iInputType) + "</INPUT_TYPE>");

            if (_bAutoIType) {
                sLoc = "Y";
            } else {
                sLoc = "N";
            }
            pOut.println(" <AUTO_ITYPE>" + sLoc + "</AUTO_ITYPE>");
            pOut.println(" <FUNCTION>" + Integer.toString(_iFunction) + "</FUNCTION>");

            if (_bValidation) {
                sLoc = "Y";
            } else {
                sLoc = "N";
            }
            pOut.println(" <VALIDATION>" + sLoc + "</VALIDATION>");

            if (_bApplyXSL) {
                sLoc = "Y";
            } else {
                sLoc = "N";
            }
            pOut.println(" <APPLY_XSL>" + sLoc + "</APPLY_XSL>");

            if (_bReloadFile) {
                sLoc = "Y";
            } else {
                sLoc = "N";
            }
            pOut.println(" <RELOAD_FILE>" + sLoc + "</RELOAD_FILE>");
            pOut.println(" <BUTTON_STYLE>" + Integer.toString(_iButtonStyle) + "</BUTTON_STYLE>");

            if (_bLockSF) {
                sLoc = "Y";
            } else {
                sLoc = "N";
            }
            pOut.println(" <LOCK_SF>" + sLoc + "</LOCK_SF>");

            if (_bAutoOpenW) {
                sLoc = "Y";
            } else {
                sLoc = "N";
            }
            pOut.println(" <AUTO_OPEN_WIND>" + sLoc + "</AUTO_OPEN_WIND>");

            if (_bOpenWithExplorer) {
                sLoc = "Y";
            } else {
                sLoc = "N";
            }
            pOut.println(" <OPEN_WITH_EXPLORER>" + sLoc + "</OPEN_WITH_EXPLORER>");
            pOut.println(" <EXPLORERPATH>" + Encoder.XMLEncode(_sExplorerPath) + "</EXPLORERPATH>");

            // Thick client settings are nested so that read() finds them under TCSDEMO/TCSCONFIG.
            pOut.println(" <TCSCONFIG>");
            pOut.println("  <MODE>" + Integer.toString(_iTCSCMode) + "</MODE>");
            pOut.println("  <FILEPATH>" + Encoder.XMLEncode(_sTCSCFilePath) + "</FILEPATH>");
            pOut.println("  <PORT>" + Integer.toString(_iTCSCPort) + "</PORT>");
            pOut.println("  <HOST>" + Encoder.XMLEncode(_sTCSCHost) + "</HOST>");
            pOut.println(" </TCSCONFIG>");

            pOut.println("</TCSDEMO>");

            pOut.flush();

            pOut.close();
        } catch (Exception e) {
            // set the error
            bStatus = false;
        }

        // False means the settings file could not be created or written.
        return(bStatus);
    }

    /**
     * This method is used to read macro file
     * 
     * @param sFile macro file path
     */
    public boolean readMacro(String sFile) {
        // Returns true only for an existing file whose ID matches TDM_ID and whose REQUEST lookup
        // succeeds. A null path also gives false through the outer catch.
        boolean bStatus = false;
        String sLoc = null;
        String sMacroName = "";

        try {
            // check if file exists
            File fFile = new File(sFile);
            // A path that is not an existing regular file returns false with no field changed.
            if (fFile.exists() && fFile.isFile()) {
                // read and parse the xml message
                xmlParser cXMLRead = new xmlParser(fFile.getPath());

                // return value to true
                bStatus = true;

                // header tag
                try {
                    sLoc = cXMLRead.getXMLElements("MACRO/ID")[0].toString();

                    if (!Util.emptyIfNull(sLoc).equals("")) {
                        // set variable
                        sMacroName = Encoder.XMLDecode(sLoc);
                    }
                } catch (Exception e) {
                    // set the error
                    bStatus = false;
                }

                // The ID must decode exactly to TDM_ID; otherwise the method returns false before
                // any macro field is changed.
                if (!sMacroName.equals(TDM_ID)) {
                    // set the error
                    bStatus = false;
                }

                if (bStatus) {
                    // get the other macro tags

                    // set default values
                    _sMName = "Untitled";
                    // Macro fields are cleared only after the ID check passes, so a rejected file
                    // leaves the previous macro in place.
                    _sMRequest = "";
                    _bMShowResp = false;
                    _vMVariables = new Vector();
                    _vMVarList = new Vector();

                    try {
                        sLoc = cXMLRead.getXMLElements("MACRO/SCREEN_NAME")[0].toString();

                        if (!Util.emptyIfNull(sLoc).equals("")) {
                            // set variable
                            _sMName = Encoder.XMLDecode(sLoc);
                        }
                    } catch (Exception e) {
                        // set the default value
                        _sMName = "Untitled";
                    }

                    try {
                        sLoc = cXMLRead.getXMLElements("MACRO/REQUEST")[0].toString();

                        // A failed REQUEST lookup makes the result false, but the name and the
                        // cleared vectors set above stay as they are. An empty REQUEST is accepted
                        // as an empty request.
                        if (!Util.emptyIfNull(sLoc).equals("")) {
                            // set variable
                            _sMRequest = Encoder.XMLDecode(sLoc);
                        }
                    } catch (Exception e) {
                        // set the error
                        bStatus = false;
                    }

                    if (bStatus) {
                        try {
                            sLoc = cXMLRead.getXMLElements("MACRO/SHOW_RESPONSE")[0].toString();

                            if (!Util.emptyIfNull(sLoc).equals("")) {
                                // set variable
                                _bMShowResp = sLoc.equalsIgnoreCase("true");
                            }
                        } catch (Exception e) {
                            // do nothing
                        }

                        try {
                            // Each VARIABLE element is handed to readVariableDetails(); one that
                            // lacks any of its five parts is dropped without failing the read.
                            XMLElement[] ret = cXMLRead.getXMLElements("MACRO/VARIABLE");

                            if (ret != null) {
                                for (int i = 0; i < ret.length; i++) {
                                    readVariableDetails(ret[i]);
                                }
                            }
                        } catch (Exception e) {
                            // do nothing
                        }
                    }
                }
            }
        } catch (Exception e) {
            bStatus = false;
        }

        return(bStatus);
    }

    /**
     * This method is used to read variable details into macro file
     * 
     * @param elem
     *            XMLElement representation of variable components
     */
    private void readVariableDetails(XMLElement elem) {
        String sLoc = "";
        String sLoc2 = "";
        // Components are collected in the fixed order NAME, LABEL, TYPE, ISPASSWORD, ASK, which is
        // the order writeMacro() indexes them by.
        Vector vBuf = new Vector();
        xmlParser cXMLRead = new xmlParser();

        // get name
        try {
            sLoc = cXMLRead.getXMLElements(elem, "NAME")[0].toString();

            if (!Util.emptyIfNull(sLoc).equals("")) {
                // set variable
                sLoc = Encoder.XMLDecode(sLoc);
                sLoc2 = sLoc;
                // add component to vector
                vBuf.addElement(sLoc);
            }
        } catch (Exception e) {
            // do nothing
        }

        // get label
        try {
            sLoc = cXMLRead.getXMLElements(elem, "LABEL")[0].toString();

            if (!Util.emptyIfNull(sLoc).equals("")) {
                // add component to vector
                vBuf.addElement(Encoder.XMLDecode(sLoc));
            }
        } catch (Exception e) {
            // do nothing
        }

        // get type
        try {
            sLoc = cXMLRead.getXMLElements(elem, "TYPE")[0].toString();

            if (!Util.emptyIfNull(sLoc).equals("")) {
                // add component to vector
                vBuf.addElement(Encoder.XMLDecode(sLoc));
            }
        } catch (Exception e) {
            // do nothing
        }

        // get password
        try {
            sLoc = cXMLRead.getXMLElements(elem, "ISPASSWORD")[0].toString();

            if (!Util.emptyIfNull(sLoc).equals("")) {
                // add component to vector
                vBuf.addElement(Encoder.XMLDecode(sLoc));
            }
        } catch (Exception e) {
            // do nothing
        }

        // get ask
        try {
            sLoc = cXMLRead.getXMLElements(elem, "ASK")[0].toString();

            if (!Util.emptyIfNull(sLoc).equals("")) {
                // add component to vector
                vBuf.addElement(Encoder.XMLDecode(sLoc));
            }
        } catch (Exception e) {
            // do nothing
        }

        // check if we have enough components to create the variable
        if (vBuf.size() == 5) {
            // A missing or empty part would shift the later ones, so only a complete set of five
            // is kept. The name goes into _vMVarList at the same index, keeping the two vectors
            // parallel. Duplicate names are not filtered; both entries are added.
            _vMVariables.addElement(vBuf);
            _vMVarList.addElement(sLoc2);
        }
    }

    /**
     * This method is used to read the scenario file
     * 
     * @param sFile scenario file path
     */
    public boolean readScenario(String sFile) {
        // Returns true when the file exists and the MACRO lookup does not throw; unusable MACRO
        // entries are skipped without affecting the result.
        boolean bStatus = false;
        String sLoc = null;

        try {
            // check if file exists
            File fFile = new File(sFile);
            // A missing file returns false and leaves the scenario name and macro list untouched.
            if (fFile.exists() && fFile.isFile()) {
                // read and parse the xml message
                xmlParser cXMLRead = new xmlParser(fFile.getPath());

                // return value to true
                bStatus = true;

                // reset macro vector
                _vSMacroList = new Vector();

                // get scenario name tag
                try {
                    // An empty NAME keeps the previous scenario name; only a failed lookup sets
                    // "Untitled".
                    sLoc = cXMLRead.getXMLElements("SCENARIO/NAME")[0].toString();

                    if (!Util.emptyIfNull(sLoc).equals("")) {
                        // set variable
                        _sSName = Encoder.XMLDecode(sLoc);
                    }
                } catch (Exception e) {
                    // set the default
                    _sSName = "Untitled";
                }

                // now try to read macros
                try {
                    // The macro list was emptied before parsing, so if this lookup fails the list
                    // is left empty or partly filled and false is returned.
                    XMLElement[] ret = cXMLRead.getXMLElements("SCENARIO/MACRO");

                    if (ret != null) {
                        for (int i = 0; i < ret.length; i++) {
                            readMacroDetails(ret[i]);
                        }
                    }
                } catch (Exception e) {
                    // set the error
                    bStatus = false;
                }
            }
        } catch (Exception e) {
            // set the error
            bStatus = false;
        }

        return(bStatus);
    }

    /**
     * This method is used to read macro details from scenario
     * 
     * @param elem
     *            XMLElement representation of macro component
     */
    private void readMacroDetails(XMLElement elem) {
        String sLoc = "";
        Vector vPath = new Vector();
        xmlParser cXMLRead = new xmlParser();

        // get the path
        try {
            // Each macro is stored as a two-element vector, PATH at index 0 and SOE at index 1,
            // both XML decoded.
            sLoc = cXMLRead.getXMLElements(elem, "PATH")[0].toString();

            if (!Util.emptyIfNull(sLoc).equals("")) {
                // add component to vector
                vPath.addElement(Encoder.XMLDecode(sLoc));
            }
        } catch (Exception e) {
            // do nothing
        }

        // get the SOE value
        try {
            sLoc = cXMLRead.getXMLElements(elem, "SOE")[0].toString();

            if (!Util.emptyIfNull(sLoc).equals("")) {
                // add component to vector
                vPath.addElement(Encoder.XMLDecode(sLoc));
            }
        } catch (Exception e) {
            // do nothing
        }

        // keep the macro only if both path and SOE are present
        if (vPath.size() == 2) {
            // With either part missing or empty the entry is dropped, since writeScenario() only
            // writes complete pairs.
            _vSMacroList.addElement(vPath);
        }
    }

    /**
     * This method is used to write the macro file
     * 
     * @param sFile macro file path
     */
    public boolean writeMacro(String sFile) {
        boolean bStatus = true;
        int i = 0;
        String sLoc = "";
        Vector vLoc = new Vector();

        try {
            // create the file
            File fFile = new File(sFile);
            // The result is ignored; the FileWriter below truncates an existing file anyway.
            fFile.createNewFile();

            PrintWriter pOut = new PrintWriter(new BufferedWriter(new FileWriter(fFile)));

            // header tag
            pOut.println("<MACRO>");

            // This ID is what readMacro() checks first; changing TDM_ID makes files written with
            // the old value fail to load.
            pOut.println(" <ID>" + Encoder.XMLEncode(TDM_ID) + "</ID>");

            pOut.println(" <SCREEN_NAME>" + Encoder.XMLEncode(_sMName) + "</SCREEN_NAME>");
            pOut.println(" <REQUEST>" + Encoder.XMLEncode(_sMRequest) + "</REQUEST>");

            sLoc = "TRUE";
            if (!_bMShowResp) {
                sLoc = "FALSE";
            }
            pOut.println(" <SHOW_RESPONSE>" + sLoc + "</SHOW_RESPONSE>");

            if (_vMVariables.size() > 0) {
                // Add the Variable Definitions
                for (i = 0; i < _vMVariables.size(); i++) {
                    vLoc = (Vector) _vMVariables.elementAt(i);

                    // Entries that are not complete five-part vectors are skipped, mirroring the
                    // check in readVariableDetails().
                    if (vLoc.size() == 5) {
                        pOut.println(" <VARIABLE>");

                        // Index order must match readVariableDetails(): 0 name, 1 label, 2 type, 3
                        // is-password flag, 4 ask.
                        pOut.println("  <NAME>" + Encoder.XMLEncode(vLoc.elementAt(0).toString()) + "</NAME>");
                        pOut.println("  <LABEL>" + Encoder.XMLEncode(vLoc.elementAt(1).toString()) + "</LABEL>");
                        pOut.println("  <TYPE>" + Encoder.XMLEncode(vLoc.elementAt(2).toString()) + "</TYPE>");
                        pOut.println("  <ISPASSWORD>" + Encoder.XMLEncode(vLoc.elementAt(3).toString()) + "</ISPASSWORD>");
                        pOut.println("  <ASK>" + Encoder.XMLEncode(vLoc.elementAt(4).toString()) + "</ASK>");

                        pOut.println(" </VARIABLE>");
                    }
                }
            }

            // end macro tag
            pOut.println("</MACRO>");

            // end
            pOut.close();
        } catch (Exception e) {
            // Any I/O or encoding failure returns false; by then the file may already have been
            // truncated.
            bStatus = false;
        }

        return(bStatus);
    }

    /**
     * This method is used to write scenario file
     * 
     * @param sFile scenario file path
     */
    public boolean writeScenario(String sFile) {
        boolean bStatus = true;
        int i = 0;
        Vector vLoc = new Vector();

        try {
            // create the file
            File fFile = new File(sFile);
            fFile.createNewFile();

            PrintWriter pOut = new PrintWriter(new BufferedWriter(new FileWriter(fFile)));

            // header tag
            pOut.println("<SCENARIO>");

            pOut.println(" <NAME>" + Encoder.XMLEncode(_sSName) + "</NAME>");

            if (_vSMacroList.size() > 0) {
                // Add the macro definitions
                for (i = 0; i < _vSMacroList.size(); i++) {
                    vLoc = (Vector) _vSMacroList.elementAt(i);

                    // Only two-part entries are written, in the PATH then SOE order that
                    // readMacroDetails() builds.
                    if (vLoc.size() == 2) {
                        pOut.println(" <MACRO>");

                        pOut.println("  <PATH>" + Encoder.XMLEncode(vLoc.elementAt(0).toString()) + "</PATH>");
                        pOut.println("  <SOE>" + Encoder.XMLEncode(vLoc.elementAt(1).toString()) + "</SOE>");

                        pOut.println(" </MACRO>");
                    }
                }
            }

            // end scenario tag
            pOut.println("</SCENARIO>");

            // end
            pOut.close();
        } catch (Exception e) {
            // Any I/O or encoding failure returns false; by then the file may already have been
            // truncated.
            bStatus = false;
        }

        return(bStatus);
    }
}
