package com.fendenor.tocf.common.xml;

import com.fendenor.tocf.common.Encoder;
import com.fendenor.tocf.common.Util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Simple XML element made of a root tag, its attributes and its inner block
 */

public class XMLElement implements Serializable {

	/**
	 * Attribute names are stored lower-cased. The map is created on first use, and its iteration
	 * order decides the attribute order in toString.
	 */
	private HashMap hmAttr = null;

	// XML Data
	private String _sBlock = "";

	// Root tag
	private String _sRootTag = "";

	// Indent
	private boolean _bIndent = false;
	/**
	 * Spaces written before each element that setSingleElement adds; the sub-level spacing below
	 * is added once per nesting level.
	 */
	private int _iIndentSpacing = 0;
	private int _iIndentSubLevelSpacing = 2;

	/**
	 * Constructor with an XML string
	 * 
	 * @param sXML
	 *            XML String
	 */
	public XMLElement(String sXML) {

		// check if it is a comment
		int iCommentTagStart = sXML.indexOf("<!--");
		// remove comment tags
		while (iCommentTagStart >= 0) {
			// comment start tag has been found, look for the comment end tag
			int iCommentEnd = sXML.indexOf("-->", iCommentTagStart + 1);
			// The search starts after "<!--", so a found end is always above zero. An unterminated
			// comment ends the stripping and stays in the string. Each pass rescans from the
			// start, so every complete comment is removed.
			if (iCommentEnd > 0) {
				// comment end tag found
				// retrieve string from the start of the XML string to the
				// start of the comment block
				String sSubString = sXML.substring(0, iCommentTagStart);
				// retrieve string from the end of the comment block
				String sSubStringEnd = sXML.substring(iCommentEnd + 3);
				String sNewXML = new StringBuffer().append(sSubString)
						.append(sSubStringEnd).toString();
				iCommentTagStart = sNewXML.indexOf("<!--");
				// set the new XML string
				sXML = sNewXML;
			} else {
				// no comment end tag found, jump out of loop
				iCommentTagStart = -1;
			}
		}

		// An XML declaration (or other "<?...?>") before the root element is skipped.
		while (sXML.trim().startsWith("<?") && sXML.indexOf("?>") > 0)
			sXML = sXML.substring(sXML.indexOf("?>") + 2);

		// The string must contain '<'; with none, iTagStart is -1 and the array access below
		// throws.
		int iTagStart = sXML.indexOf("<");
		char[] cXML = sXML.toCharArray();
		int iTagEnd = iTagStart;
		char cCurr = cXML[iTagStart];

		// look for the last char of the first tag
		// take care of the possible presence of attributes
		int iFirstSpace = -1;
		// Stops at the first '>', so attributes are read only up to that character.
		while (cCurr != '>' && iTagEnd < cXML.length) {
			// Any whitespace after the tag name marks where attributes begin.
			if (iFirstSpace == -1 && Character.isWhitespace(cCurr))
				iFirstSpace = iTagEnd;
			cCurr = cXML[++iTagEnd];
		}

		// Example: for "<TEST id=\"toto\" tata=\"tutu\">" the slice passed on is " id=\"toto\"
		// tata=\"tutu\"", which yields the attributes id and tata.
		if (iFirstSpace >= 0 && iTagEnd < cXML.length) {
			String sAtt = sXML.substring(iFirstSpace, iTagEnd);
			setAttributes(sAtt);
		}
		// The comment-free string is parsed for its root tag and inner block.
		setXML(sXML, true);
	}

	/**
	 * Empty Constructor
	 */
	public XMLElement() {
	}

	/**
	 * Flag to enable or disable XML indentation when converted as a string
	 * 
	 * @param bIndent
	 *            true or false
	 */
	public void setIndent(boolean bIndent) {
		_bIndent = bIndent;
	}

	/**
	 * Get the value of the XML indentation flag
	 * 
	 * @return true if the xml string will be indented
	 */
	public boolean getIndent() {
		return _bIndent;
	}

	/**
	 * Set the indentation spacing
	 * 
	 * @param iSpacing
	 *            number of spaces
	 */
	public void setIndentSpacing(int iSpacing) {
		_iIndentSpacing = iSpacing;
	}

	/**
	 * Get the indentation spacing
	 * 
	 * @return the indent spacing
	 */
	public int getIndentSpacing() {
		return _iIndentSpacing;
	}

	/**
	 * Set the sub indentation spacing
	 * 
	 * @param iSubLevelSpacing
	 *            number of spaces
	 */
	public void setIndentSubLevelSpacing(int iSubLevelSpacing) {
		_iIndentSubLevelSpacing = iSubLevelSpacing;
	}

	/**
	 * Get the sub indentation spacing
	 * 
	 * @return the sub indent spacing
	 */
	public int getIndentSubLevelSpacing() {
		return _iIndentSubLevelSpacing;
	}

	/**
	 * Converts the XMLElement to a decoded string
	 * 
	 * @return A string conversion of the XMLElement
	 */
	public String toString() {
		return toString(true);
	}

	/**
	 * Converts the XMLElement to a string with decoding option
	 * 
	 * @param bDecode
	 *            if true, the XML block is decoded
	 * @return A string conversion of the XMLElement
	 */
	public String toString(boolean bDecode) {

		// Reached after setXML(null); such an element prints as empty.
		if (_sBlock == null)
			return "";

		// Without a root tag the block is returned by itself and only then XML-decoded. With a
		// root tag it is wrapped as stored, so bDecode has no effect there.
		if (_sRootTag.equals("")) {
			String sDecode = _sBlock;
			if (bDecode)
				sDecode = Encoder.XMLDecode(_sBlock);
			return sDecode;
		} else {
			String sXml = new StringBuffer().append("<").append(_sRootTag)
					.toString();
			// Attribute values are written as stored, unescaped; entries with a null value are
			// left out.
			if (hmAttr != null) {
				Iterator it = hmAttr.keySet().iterator();
				while (it.hasNext()) {
					String sKey = (String) it.next();
					String sValue = (String) hmAttr.get(sKey);
					if (sValue != null)
						sXml = new StringBuffer().append(sXml).append(" ")
								.append(sKey).append("=\"").append(sValue)
								.append("\"").toString();
				}
			}
			sXml = new StringBuffer().append(sXml).append(">").toString();
			sXml = new StringBuffer().append(sXml).append(_sBlock)
					.append("</").append(_sRootTag).append(">").toString();
			if (_bIndent)
				sXml = new StringBuffer().append(sXml).append("\n").toString();

			return sXml;
		}
	}

	/**
	 * Retrieves the root tag of the XMLElement
	 * 
	 * @return The root tag of the XMLElement
	 */
	public String getRootTag() {
		return _sRootTag;
	}

	/**
	 * Retrieve the value of a child tag at an index
	 * 
	 * @param iIndex
	 *            Position of the child element
	 * @return The value of a child tag at an index, otherwise empty
	 */
	public String getTagAt(int iIndex) {
		// Returns the text of a tag, not its content. For block "<A>a</A><C x=\"1\"/><D>d</D>",
		// index 0 gives "A" and index 1 gives "D". Closing and self-closing tags are skipped, tags
		// of every depth count in document order, attributes stay in the text, and an index past
		// the end gives "".
		String sReturn = "";
		String sTag = "";
		String sValue = "";
		Vector vValues = new Vector();
		Vector vTags = new Vector();
		Vector vTemp = new Vector();

		if (!_sBlock.equals("")) {
			// split the string on the starting tag token '<'
			Vector vXML = Util.splitV(_sBlock.trim(), "<");
			if (vXML.size() > 0) {
				for (int i = 0; i < vXML.size(); i++) {
					sTag = "";
					sValue = "";
					String sXML = vXML.elementAt(i).toString();
					if (sXML.length() > 0) {
						// split the string on the closing tag token '>'
						vTemp = Util.splitV(sXML, ">");
						if (vTemp.size() >= 1) {
							// first element is a tag
							sTag = vTemp.elementAt(0).toString();
							// if the tag doesn't end with '/' or doesn't start
							// with '/' then it is a good tag
							if (!sTag.endsWith("/") && !sTag.startsWith("/")) {
								vTags.addElement(sTag);
							}
						}
					}
				}

				// retrieve the tag at the position iIndex
				if (vTags.size() - 1 >= iIndex)
					sReturn = vTags.elementAt(iIndex).toString();
			}
		} // endif _sBlock != ""
		return sReturn;
	}

	/**
	 * Set the XML string
	 * 
	 * @param sXML
	 *            XML string
	 */
	protected void setXML(String sXML) {
		// Stores the string as the block without touching the root tag or attributes.
		setXML(sXML, false);
	}

	/**
	 * Parse the XML string
	 * 
	 * @param sXML
	 *            XML string
	 * @param bParseXML
	 *            True to extract the root tag and its inner block
	 */
	protected void setXML(String sXML, boolean bParseXML) {
		// The whole string stays the block when parsing is off or no '<' is found.
		_sBlock = sXML;
		if (bParseXML) {
			if (sXML != null) {
				// identify the root tag and its values.
				int iStartTag = sXML.indexOf("<");
				if (iStartTag >= 0) {
					int iEndTag = sXML.indexOf(">", iStartTag);
					int iFirstTag = iEndTag;
					// Whitespace before the first '>' ends the root tag name, so the root's
					// attributes are not part of the name.
					int iSpace = iStartTag;
					while (iSpace < iEndTag && !Character.isWhitespace(sXML.charAt(iSpace)))
						iSpace++;
					if (iSpace < iEndTag && iSpace > 0)
						iEndTag = iSpace;
					_sRootTag = sXML.substring(iStartTag + 1, iEndTag);
					// A self-closing root such as "<ROOT2/>" gives root tag "ROOT2" and an empty
					// block. Otherwise the block is everything between the first '>' and the last
					// "</root>": "<X>\n<T1>test000</T1>\n</X>\n" gives "\n<T1>test000</T1>\n".
					// Without that closing tag, substring throws.
					if (sXML.charAt(iFirstTag - 1) == '/') {
						if (_sRootTag.endsWith("/"))
							_sRootTag = _sRootTag.substring(0,
									_sRootTag.length() - 1);
						_sBlock = "";
					} else
						_sBlock = sXML.substring(iFirstTag + 1, sXML
								.lastIndexOf(new StringBuffer().append("</")
										.append(_sRootTag).append(">")
										.toString()));
				}
			}
		}
	}

	/**
	 * Retrieve the value of an attribute. Return nothing if the value is not
	 * found.
	 * 
	 * @param sAttr
	 *            Name of the attribute
	 * @return The value of the attribute, otherwise empty
	 */
	public String getAttributes(String sAttr) {
		if (hmAttr == null)
			return "";
		// Names match case-insensitively because keys are stored lower-cased; a missing name gives
		// "".
		String sReturn = (String) hmAttr.get(sAttr.toLowerCase());
		if (sReturn == null)
			return "";
		return sReturn;
	}

	/**
	 * Add an attribute to the XMLElement object
	 * 
	 * @param sAttr
	 *            tag attribute
	 * @param sValue
	 *            value of the attribute
	 */
	public void setAttributes(String sAttr, String sValue) {
		if (hmAttr == null)
			hmAttr = new HashMap();
		// Replaces any value under the same lower-cased name. A null value is stored but not
		// printed by toString.
		hmAttr.put(sAttr.toLowerCase(), sValue);
	}

	/**
	 * Add an attribute to the XMLElement object
	 * 
	 * @param sAtt
	 *            attribute string ([spaces]tag="value"[spaces]
	 */
	protected void setAttributes(String sAtt) {

		if (hmAttr == null)
			hmAttr = new HashMap();

		// padding
		sAtt = new StringBuffer().append(" ").append(sAtt).append(" ")
				.toString();

		int iToken = 0;
		int iStart = 0;
		int iEnd = 0;
		int iSpaceEnd = 0;
		int iFirstSpaceStart = 0;
		int iTag1End = 0;
		int iTag1Start = 0;
		String sAtt1 = "";
		String sAtt2 = "";
		String sAtt3 = "";

		char cSpace = ' ';
		char[] cSpace2 = null;
		boolean bSpace = false;
		// The leading space added above sits at index 0, before the first name. The backward scans
		// stop above index 0, and the name start defaults to just after it.
		cSpace2 = sAtt.toCharArray();

		iStart = 0;
		iEnd = 0;
		// find the left value
		while ((iStart = sAtt.indexOf("=", iStart)) >= 0) {
			// For each '=' outside a quoted value, the name is the last non-space run before it, so spaces around '=' are
			// allowed. The value is the trimmed text between the next two quote characters.
			// Example: " id = 'a' x=\"b\" " gives id=a and x=b.
			iStart++;
			bSpace = false;
			for (int i = iStart - 2; i > 0 && !bSpace; i--) {
				bSpace = (cSpace2[i] != cSpace);
				if (bSpace)
					iEnd = i;
			}
			if (bSpace) // left tags found
			{
				bSpace = false;
				// retrieve the last tag after the last attribute if any
				for (int i = iEnd; i > 0 && !bSpace; i--) {
					bSpace = (cSpace2[i] == cSpace);
					if (bSpace)
						iFirstSpaceStart = i;
				}
			}
			sAtt2 = sAtt.substring(iFirstSpaceStart + 1, iEnd + 1);

			// find the right value
			bSpace = false;
			iTag1Start = iStart;
			// look for the first """ or ''' marker
			for (int i = iTag1Start; i > 0 && !bSpace; i++) {
				bSpace = (cSpace2[i] == '\'' || cSpace2[i] == '\"');
				if (bSpace)
					iTag1Start = i;
			}
			if (bSpace) // One of the marker has been found
			{
				bSpace = false;
				// look for the next marker
				for (int i = iTag1Start + 1; i > 0 && !bSpace; i++) {
					// Only the kind of quote that opened the value closes it.
					bSpace = (cSpace2[i] == cSpace2[iTag1Start]);
					if (bSpace)
						iTag1End = i;
				}
			}
			sAtt1 = sAtt.substring(iTag1Start + 1, iTag1End);
			// A repeated name keeps its last value.
			hmAttr.put(sAtt2.trim().toLowerCase(), sAtt1.trim());
			iStart = iTag1End + 1;
		}
	}

	private int indexOfTag(String sPrefix, String sName, int iFrom) {
		String sTag = new StringBuffer().append(sPrefix).append(sName).toString();
		int iPos = _sBlock.indexOf(sTag, iFrom);
		while (iPos >= 0) {
			int iNext = iPos + sTag.length();
			if (iNext >= _sBlock.length() || _sBlock.charAt(iNext) == '>'
					|| _sBlock.charAt(iNext) == '/'
					|| Character.isWhitespace(_sBlock.charAt(iNext)))
				return iPos;
			iPos = _sBlock.indexOf(sTag, iPos + 1);
		}
		return -1;
	}

	/**
	 * Based on a simple XML tree definition (Element1/Element2/Element3) adds
	 * the given XMLElement. If the tree does not exist, creates it and
	 * perpetuates branches.
	 * 
	 * WARNING: this method perpetuates branches (e.g. childs with same name)
	 * 
	 * @param sRelTreep
	 *            Unix like path to the element, must be relative to the root of
	 *            this element, e.g root tag is not allowed
	 * @param sData
	 *            Value to added to the given relative path
	 */
	public void setSingleElement(String sRelTreep, String sData) {

		// The value is XML-encoded before insertion, so markup in sData ends up as text, not as
		// child elements.
		sData = Encoder.XMLEncode(sData);
		String sTree = sRelTreep;
		int iPos = sTree.indexOf("/");
		int iBlock = -1;
		String sParent;
		String sSpaces = "";
		String sDecal = "";
		if (_bIndent) {
			if (_iIndentSpacing > 0) {
				for (int i = 0; i < _iIndentSpacing; i++)
					sSpaces = new StringBuffer().append(sSpaces).append(" ")
							.toString();
			}
		}
		// A name without '/' is appended at the end of the block. With indent on and spacing 2
		// this gives "  <TEST>test</TEST>\n". Repeating the call adds a second sibling with the
		// same name.
		if (iPos == -1) {
			_sBlock = new StringBuffer().append(_sBlock).append(sSpaces)
					.append("<").append(sTree).append(">").append(sData)
					.append("</").append(sTree).append(">").toString();
			if (_bIndent) {
				_sBlock = new StringBuffer().append(_sBlock).append("\n")
						.toString();
			}
		} else {
			iBlock = -1;
			// -------------
			sParent = sTree.substring(0, iPos);
			int iStart = indexOfTag("<", sParent, 0);
			int iEnd = 0;
			int iBlockLevel = 0;
			// Descends through the path as far as the block already contains it. Each further
			// segment must start after the previous match and before that element's first closing
			// tag. iBlock ends at the deepest match, iBlockLevel counts the matched levels, and
			// sTree keeps the unmatched rest.
			while (iStart >= 0 && iEnd >= 0) {
				iEnd = indexOfTag("</", sParent, iStart);
				iBlock = iStart;
				sTree = sTree.substring(iPos + 1);
				iPos = sTree.indexOf("/");
				iBlockLevel++;
				if (iPos >= 0) {
					sParent = sTree.substring(0, iPos);
					iStart = indexOfTag("<", sParent, iStart);
					if (iStart > iEnd)
						iStart = -1;
				} else
					iStart = -1;
			}

			int iPos2 = 0;
			int iOffSet = 0;
			if (iBlock >= 0) {
				// New content goes right after the '>' of the deepest matched start tag, so it
				// becomes that element's first child. With no match the offset is 0. Example,
				// indentation off: adding "A/B/C2" to "<A><B><C1>test1</C1></B></A>" gives
				// "<A><B><C2>test2</C2><C1>test1</C1></B></A>".
				iOffSet = _sBlock.indexOf(">", iBlock) + 1;
				// Each matched level adds the sub-level spacing to the indent of the new elements.
				if (iBlockLevel > 0) // old block found
				{
					if (_bIndent) {
						for (int i = 0; i < iBlockLevel; i++) {
							for (int j = 0; j < _iIndentSubLevelSpacing; j++)
								sDecal = new StringBuffer().append(sDecal)
										.append(" ").toString();
						}
					}
				}
			}

			String sToAddBegin = "";
			if (_bIndent)
				sToAddBegin = "\n";
			String sToAddEnd = "";
			String sToAddEndOld = "";
			iPos2 = sTree.indexOf("/");
			while (iPos2 > 0) // some nodes must be perpetuated
			{
				sParent = sTree.substring(0, iPos2);
				sToAddBegin = new StringBuffer().append(sToAddBegin)
						.append(sSpaces).append(sDecal).append("<")
						.append(sParent).append(">").toString();
				if (_bIndent)
					sToAddBegin = new StringBuffer().append(sToAddBegin)
							.append("\n").toString();
				sToAddEndOld = sToAddEnd;
				String sToAddEnd1 = "";
				if (_bIndent)
					sToAddEnd1 = "\n";
				sToAddEnd = new StringBuffer().append(sToAddEnd1).append(
						sSpaces).append(sDecal).append("</").append(sParent)
						.append(">").toString();
				// Each new closing tag goes in front of those built earlier, so "A/B" yields
				// "</B></A>".
				sToAddEnd = new StringBuffer().append(sToAddEnd).append(
						sToAddEndOld).toString();
				sTree = sTree.substring(iPos2 + 1);
				iPos2 = sTree.indexOf("/");
				if (_bIndent) {
					for (int j = 0; j < _iIndentSubLevelSpacing; j++)
						sDecal = new StringBuffer().append(sDecal).append(" ")
								.toString();

				}
			}

			// When two or more enclosing elements were created, a newline follows the closing tags
			// even with indentation off. "A/B/C" on an empty block gives
			// "<A><B><C>test</C></B></A>\n".
			if (!Util.emptyIfNull(sToAddEndOld).equals(""))
				sToAddEnd = new StringBuffer().append(sToAddEnd).append("\n")
						.toString();
			// The last segment is the leaf that holds sData; its closing tag comes first so the
			// leaf closes before its parents.
			if (sTree.length() > 0) {
				sToAddBegin = new StringBuffer().append(sToAddBegin)
						.append(sSpaces).append(sDecal).append("<")
						.append(sTree).append(">").toString();
				sToAddEnd = new StringBuffer().append("</").append(sTree)
						.append(">").append(sToAddEnd).toString();
			}

			_sBlock = new StringBuffer().append(_sBlock.substring(0, iOffSet))
					.append(sToAddBegin).append(sData).append(sToAddEnd)
					.append(_sBlock.substring(iOffSet)).toString();
		}
	}

	/**
	 * Manual demonstration that prints results for inspection; nothing is checked.
	 */
	public static void main(String[] args) {

		// ---------------------------------------------------------------------------
		if (true) {
			XMLElement o1 = new XMLElement();
			o1.setIndent(true);
			o1.setIndentSpacing(2);
			o1.setSingleElement("TEST", "test");
			System.out.println(new StringBuffer()
					.append("With indentation :\n").append(o1.toString())
					.toString());
			XMLElement o2 = new XMLElement();
			o2.setSingleElement("A/B/C", "test");
			System.out.println(new StringBuffer().append("No indentation : ")
					.append(o2.toString()).toString());
			XMLElement o3 = new XMLElement();
			o3.setIndent(true);
			o3.setIndentSpacing(2);
			o3.setSingleElement("A/B/C", "test");
			System.out.println(new StringBuffer()
					.append("With indentation :\n").append(o3.toString())
					.toString());
			XMLElement o4 = new XMLElement("<X>\n" + "<T1>test000</T1>\n"
					+ "</X>\n");
			o4.setIndent(true);
			o4.setIndentSpacing(2);
			o4.setSingleElement("A/B/C1", "test1");
			o4.setSingleElement("A/B/C2", "test2");
			o4.setSingleElement("A/F/G2", "test4");
			o4.setSingleElement("A/F/G1", "test3");
			System.out.println(new StringBuffer()
					.append("With indentation :\n").append(o4.toString())
					.toString());
		}
		// ---------------------------------------------------------------------------

		String sXML = "<TEST id=\"toto\" tata=\"tutu\">";
		XMLElement oXML = null;
		sXML = new StringBuffer().append(sXML).append("<A>a</A>").toString();
		sXML = new StringBuffer().append(sXML).append("<C>c</C>").toString();
		sXML = new StringBuffer().append(sXML).append("</TEST>").toString();

		oXML = new XMLElement(sXML);
		oXML.setAttributes("test", "value");
		System.out.println(oXML.toString());
		oXML.setSingleElement("B/A", "BA1");
		System.out.println(oXML.toString());
		oXML.setSingleElement("A/B/C", "C1");
		System.out.println(oXML.toString());
		oXML.setSingleElement("A/B/E", "E1");

		System.out.println(new StringBuffer().append("toto = ")
				.append(oXML.getAttributes("id")).toString());
		System.out.println(new StringBuffer().append("value = ")
				.append(oXML.getAttributes("test")).toString());
		System.out.println(new StringBuffer().append("tutu = ")
				.append(oXML.getAttributes("tata")).toString());
		System.out.println(new StringBuffer()
				.append("<B><E>E1</E><C>C1</C></B>BA1 = ").append(
						xmlParser.getSingleXMLElement(oXML, "TEST/B/A"))
						.toString());
		System.out.println(new StringBuffer().append("E1 = ").append(
				xmlParser.getSingleXMLElement(oXML, "TEST/B/A/B/E"))
				.toString());
		XMLElement xT = xmlParser.getXMLElements(oXML, "TEST/B/A/B")[0];
		System.out.println(new StringBuffer().append("C1 = ").append(
				xmlParser.getSingleXMLElement(xT, "C"))
				.toString());
		System.out.println(new StringBuffer().append("<E>E1</E><C>C1</C> = ")
				.append(xmlParser.getSingleXMLElement(oXML, "TEST/B/A/B"))
				.toString());
		System.out.println(new StringBuffer().append("a = ").append(
				xmlParser.getSingleXMLElement(oXML, "TEST/A"))
				.toString());
		System.out.println(oXML.toString());

		// TEST ON SAME XMLELEMENT LEVEL DUPLICATION
		XMLElement oXMLElem1 = new XMLElement("<ROOT></ROOT>");
		oXMLElem1.setAttributes("att1", "val1");
		oXMLElem1.setAttributes("att2", "val2");
		oXMLElem1.setSingleElement("NODE1", "value1");
		oXMLElem1.setSingleElement("NODE1", "value2");
		System.out.println(oXMLElem1.toString());
		System.out.println("-------------");
		XMLElement[] xResults = xmlParser.getXMLElements(oXMLElem1, "ROOT/NODE1");
		if(xResults.length == 2){
			System.out.println("First NODE1 : "+xResults[0] );
			System.out.println("Second NODE1 : "+xResults[1] );
		}else{
			System.out.println("ERROR : child size="+xResults.length );
		}
		System.out.println("-------------");
		XMLElement oXMLElem2 = new XMLElement("<ROOT2/>");
		oXMLElem2.setAttributes("att1", "val1");
		oXMLElem2.setAttributes("att2", "val2");
		oXMLElem2.setSingleElement("NODE1", "value1");
		oXMLElem2.setSingleElement("NODE2", "value2");
		System.out.println(oXMLElem2.toString());
		
		// same test with long similar XMLElement names
		System.out.println("-------------------");
		sXML = "<TEST><TEST1><NODE1>toto1</NODE1><NODE2><NODE21>toto2</NODE21></NODE2></TEST1></TEST>";
		XMLElement oXMLElem3 = new XMLElement(sXML);
		System.out.println("Initial value : "+sXML);
		XMLElement test = null;
		test = xmlParser.getXMLElements(oXMLElem3, "TEST")[0];
		System.out.println("getXMLElements \"TEST\" : "+test);
		System.out.println("getRootTag : "+test.getRootTag());
	}
}
