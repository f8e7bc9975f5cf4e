/*
 * Holds the namespace, schema file, parser number and version constants of OFSML; OfsmlDocument
 * uses OFSML_XMLNS as its default namespace and as the start of its schema location.
 */
package com.fendenor.tocf.ofsml;

public class OfsmlConstants {

    public static final String OFSML_XMLNS   = "http://www.fendenor.com/GLOBUS/OFSML/120";
    public static final String  DEFAULT_SCHEMA_FILENAME   = "ofsml.xml";
	public static final int     PARSER_OFSML130      = 130;
    public static final int     PARSER_OFSML122      = 122;
    public static final int     PARSER_OFSML120      = 120;
    public static final String  OFSML_NAMESPACE_130  = "http://www.fendenor.com/T24/OFSML/130";
    public static final String  OFSML_SCHEMA_FILE_130 = "ofsml13.xsd";
    public static final String  VERSION_130 = "1.3.0";
	
}
