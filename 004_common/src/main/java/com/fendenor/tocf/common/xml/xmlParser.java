package com.fendenor.tocf.common.xml;

import com.fendenor.tocf.common.CommonTrace;
import com.fendenor.tocf.common.Encoder;
import com.fendenor.tocf.common.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class xmlParser 
{
	private XMLElement sDocument=new XMLElement();
	private String _sRootTag = "";
	private static String lineSep = System.getProperty("line.separator");
	
	public xmlParser()
	{
	
	}	
	/**
	 * sData is a file path. If the file is missing, the error is logged and the document is left
	 * unloaded.
	 */
	public xmlParser(String sData)
	{
		try
		{
			File tmpFile=new File(sData);	
			if (tmpFile.exists())
				readXML (new FileInputStream(tmpFile));
			else
				CommonTrace.COMMON.error("Cannot find '"+sData+"'");
		}
		catch (Exception e)
		{
			CommonTrace.COMMON.error("Cannot find '"+sData+"'");
		}
	}
	public xmlParser(InputStream in)
	{
		readXML (in);
	}
	
	public String getRootTag()
	{
		return _sRootTag;
	}
	
	private void readXML (InputStream in)
	{
		boolean comments=false;
		int startComment=-1, endComment=-1;
		
		if (in!=null)
		{
			// Any read error is swallowed. The root tag keeps whatever value it had reached.
			try
			{
				String sTmp;
				String line;
				boolean bDoLoop;
				BufferedReader sbReader=null;
				sbReader=new BufferedReader(new InputStreamReader(in ));
				
				sTmp="";
				while ((line=sbReader.readLine()) != null)
				{
					bDoLoop=true;
					while (bDoLoop)
					{
						bDoLoop=false;
						// Handle multi-line comments - strip out comments
						if ((!comments) && ((startComment=line.indexOf("<!--")) >= 0))
						{
							if ((endComment=line.indexOf("-->")) >= 0)
							{
								// Comment starts and ends on same line
								line=line.substring(0,startComment) + line.substring(endComment+3);
								// Rescan the same line, since it may hold another comment.
								bDoLoop=true;
							}
							else
							{
								// Comment starts and finishes later
								line=line.substring(0, startComment);
								comments=true;
							}
						}
						
						// The text after the end marker is kept and scanned again for a new
						// comment.
						if ((comments) && ((endComment=line.indexOf("-->")) >= 0))
						{
							// Comment finishes on this line
							line=line.substring(endComment+3);
							comments=false;
							bDoLoop=true;
						}
					}
					if (!comments)
						sTmp += line + lineSep;
				}
				
				// Only the first "<? ... ?>" block is removed.
				startComment=sTmp.indexOf("<?");
				endComment=-1;
				if (startComment >= 0)
				{
					endComment=sTmp.indexOf("?>");
					if (endComment >= startComment)
						sTmp = sTmp.substring(0, startComment) + sTmp.substring(endComment+2);
				}
				
				// The root tag is everything between the first '<' and '>', attributes included.
				// For example, "<ROOT a=1>" gives "ROOT a=1".
				startComment=sTmp.indexOf("<");
				endComment=-1;
				if (startComment >= 0)
				{
					endComment=sTmp.indexOf(">");
					if (endComment >= startComment)
						_sRootTag=sTmp.substring(startComment+1, endComment);
				}
					
				sDocument.setXML(sTmp);
				sbReader.close();
	
			}
			catch (Exception e)
			{
			}
		}
	}
	public String getFileContents()
	{
		return sDocument.toString();
	}
	
	/**
	* Static version of getXMLElements()
	* This version uses a recursive method for locating elements. (ie. "artists/artist/name");
	* @param sXMLFile the XML element used for the search
	* @param sTagName the TAG to search for
	* @return an array of the found XMLElements
	*/
	public static synchronized XMLElement[] getXMLElements(XMLElement sXMLFile, String sTagName)
	{
		try {
		String t="";
		int pByteStart=-1;
		int pStart=-1;
		int pTagSearch=-1;
		int pCurrentClose=-1;
		int pClose=-1;
		XMLElement sDoc=null;
		XMLElement sNodes[];

		// Does the search contain "/" if so then split and search for sub elements
		pTagSearch=sTagName.indexOf("/");
		// A leading '/' is not treated as a separator. Each step keeps only the first match. If a
		// step finds nothing, the resulting exception makes the whole call return null.
		while (pTagSearch > 0)
		{
			t=sTagName.substring(0,pTagSearch);
			sTagName=sTagName.substring(pTagSearch+1);
			sNodes=getXMLElements(sXMLFile, t);
			sXMLFile=sNodes[0];
			
			pTagSearch=sTagName.indexOf("/");
		}
		
		String sXMLStr=sXMLFile.toString(false);
		Vector v=null;
		pByteStart=-1;
		t="";
		int tagOffset=sTagName.length()+1;
		while ((pStart=sXMLStr.indexOf("<"+sTagName, pByteStart+1)) >= 0)
		{
			if (isLevelZero(sXMLStr, pStart))
			{
				// The character after the tag name must end the name
				t = sXMLStr.substring(pStart + tagOffset, pStart + tagOffset + 1);
				if ((t.equals(" ")) || (t.equals(">")) || (t.equals("/")))
				{
					pByteStart=pStart+1;
					pStart=sXMLStr.indexOf(">", pStart+1)+1;
					
					try
					{
						// Holds the text between the tag name and '>'. For `<ab x="1">` at 0 this
						// is substring(3, 9), giving ` x="1"`.
						t=sXMLStr.substring(pByteStart+sTagName.length(), pStart-1);
					} catch (Exception e)
					{
						t="";
					}
					
					pByteStart=pStart;
					
					pCurrentClose=sXMLStr.indexOf("</"+sTagName+">", pByteStart);
					pClose=sXMLStr.indexOf("/>", pByteStart-2); // Start a little back to allow for previous '>'
					// Check whether the self closing tag is closer and complete for the open tag
					if ((pClose > 0) && ((pClose < pCurrentClose) || (pCurrentClose==-1)))
						pCurrentClose=pClose;
					// A close tag that sits inside a nested element of the same name belongs to
					// that inner element, so the search moves on until it finds one at the outer
					// level.
					while ((pCurrentClose >= 0) && (getLevel(sXMLStr, pCurrentClose) > 0))
						pCurrentClose=sXMLStr.indexOf("</"+sTagName+">", pCurrentClose+1);
					
					if (pCurrentClose>=0)
					{
						sDoc=new XMLElement();
						String sXML="";
						// An empty or self-closing element gets empty content.
						if (pByteStart<pCurrentClose)
							sXML=sXMLStr.substring(pByteStart, pCurrentClose);				
						sDoc.setXML(sXML);
						sDoc.setAttributes(t);
						if (v==null)
							v=new Vector();
						v.add(sDoc);
					}
				}
			}
			pByteStart=pStart;
		}

		// No match gives null, never an empty array.
		if (v==null)
			return null;
		else
		{
			// Convert the Vector to XMLElement[]
			sNodes=new XMLElement[v.size()];
			for (int i=0; i<v.size(); i++)
				sNodes[i]=(XMLElement)v.get(i);
			return sNodes;
		}
		} catch (Exception e){
			return null;
		}
	}
	
	/**
	* This version uses a recursive method for locating elements. (ie. "artists/artist/name");
	* @param sTagName the TAG to search for
	* @return an array of the found XMLElements
	*/
	public XMLElement[] getXMLElements(String sTagName)
	{
		return getXMLElements(sDocument, sTagName);
	}
	
	/**
	* Searches for an XMLElement by tag and returns an unescaped string of the
	* first element found.
	* @param sTagName the TAG to search for
	* @return A String containing the unescaped XML or null if tag cannot be found
	*/
	public String getSingleXMLElement(String sTagName)
	{
		try
		{
			String tmpStr = getSingleXMLElement(sDocument, sTagName, null);
			// The default is null, so decoding happens only when a match exists.
			if (tmpStr != null)
				tmpStr = Encoder.XMLDecode(tmpStr);
			return tmpStr;
		}
		catch (Exception e) {return null;}
	}
	
	/**
	* Searches for an XMLElement by tag and returns the first element found as an int.
	* @param sTagName the TAG to search for
	* @return An int containing the converted XML or 0 if tag cannot be found or
	* 		  cannot be converted
	*/
	public int getSingleXMLElementInt(String sTagName)
	{
		try
		{
			return getSingleXMLElementInt(sDocument, sTagName, 0);
		}
		catch (Exception e) {return 0;}
	}
	
	public static String getSingleXMLElement(XMLElement sDocument, String sTagName, 
											 String sDefault, boolean bStrip)
	{
		try
		{
			String tmpStr = sDefault;
			XMLElement sNodes[] = getXMLElements(sDocument, sTagName);
			
			if (sNodes != null && sNodes.length > 0)
			{
				tmpStr = sNodes[0].toString(bStrip);
				// When bStrip is set, surrounding whitespace is also trimmed.
				if (bStrip) {tmpStr = tmpStr.trim();}
			}
			
			return tmpStr;
		}
		catch (Exception e) {return sDefault;}
	}
	
	
	public static String getSingleXMLElement(XMLElement sDocument, String sTagName, 
											 String sDefault)
	{
		return getSingleXMLElement(sDocument, sTagName, sDefault, true);
	}
	
	public static int getSingleXMLElementInt(XMLElement sDocument, String sTagName, 
											 int iDefault)
	{
		try
		{
			int tmpInt = iDefault;
			XMLElement sNodes[] = getXMLElements(sDocument, sTagName);
			
			if (sNodes != null && sNodes.length > 0)
				tmpInt = Integer.parseInt(sNodes[0].toString().trim());
			
			return tmpInt;
		}
		catch (Exception e) {return iDefault;}
	}
	
	public static String getSingleXMLElement(XMLElement sDocument, String sTagName, 
											 boolean bStrip)
	{
		try 
		{
			return getSingleXMLElement(sDocument, sTagName, null, bStrip);
		} catch (Exception e) {return null;}
	}
	
	public static String getSingleXMLElement(XMLElement sDocument, String sTagName)
	{
		try 
		{
			return getSingleXMLElement(sDocument, sTagName, null, true);
		} catch (Exception e) {return null;}
	}
	
	public static int getSingleXMLElementInt(XMLElement sDocument, String sTagName)
	{
		try
		{
			return getSingleXMLElementInt(sDocument, sTagName, 0);
		}
		catch (Exception e) {return 0;}
	}

	// receive xml, position 起始位置
	// is the xml[position] in the level 0
	private static boolean isLevelZero(String xml, int position){
		// use char, for the Chinese characters risk
		char[] a = xml.toCharArray();
		// A position past the end is clamped to the end, so the whole string is scanned.
		if (position >a.length)position = a.length;
		boolean ret = true;
		for (int i = 0; i < position;i++){
			if (a[i] != '<') continue; // first we need a tag mark
			if (a[i+1] =='/' || a[i+1] =='?')continue; // end tag or special tag</?

			int p = getTagEnd (a, i);
			// Tags that reach a '/' before a space or '>' are skipped, as are tags with no end at
			// all.
			if (p <= 0) continue;
			String tag = xml.substring(i+1, p); // tag
			// new tag found, must find it's end tag</xy>
			String ztag = "</"+tag+">"; // z=z end tag
			// could has the same tag in the tag .. the xml
			// and no need check if is the  <a xyz <a123/>
			int offset = xml.indexOf(ztag, i);
			if (offset == -1 ){
				// maybe a single tag <xy/>
				offset = xml.indexOf("/>",i);
				if ( offset > 0 ) ztag = "/>";
				else{
					CommonTrace.COMMON.warn("unmatch closing tag : " +ztag);
				}
			}

			// An opening tag before position whose close lies after position encloses it, so
			// position is not at the outer level.
			if (offset > position){
				ret = false;
				break;
			}else i= offset+ztag.length()-1;

		}
		return ret;
	}
	
	private static int getLevel(String xml,int position){
		char[] a = xml.toCharArray();
		if (position >a.length)position = a.length;
		int lvl =0;
		for (int i = 0; i < position;i++){
			if (a[i] != '<') continue;
			if (a[i+1] =='/' || a[i+1] =='?')continue;
			int p = getTagEnd (a, i);
			if (p <= 0) continue;
			String tag = xml.substring(i+1, p);
			String ztag = "</"+tag+">";
			if (xml.indexOf(ztag, i) == -1){
				if (xml.indexOf("/>",i)>0) ztag = "/>";
				else CommonTrace.COMMON.warn("unmatch closing tag : " +ztag);
			}
			// Unlike isLevelZero, children are not skipped here, so every enclosing element adds
			// one to the count.
			if (xml.indexOf(ztag, i) > position) lvl++;
		}
		return lvl;
	}
	/**
	 * xml在start位置开始, xml[pos]= '<'
	 * 先找一个 尾部标志 可能是/或者>或空格
	 * @param xml 要匹配的xml
	 * @param start 开始值
	 * @return  返回 > 或者空格的位置, 遇到 / 返回 -1, 找不到返回 -2
	 */
	private static int getTagEnd(char[] xml, int start)
	{
		int len = xml.length;
		int i = 0;
		for (i = start; i< len ;++i){
			if (xml[i] == '/') return -1;
			if (xml[i] == '>' || xml[i] == ' ')return i;
		}
		return -2;
	}

	public static void main(String[] args) 
	{
		xmlParser sFile = null;
		XMLElement sNodes[];
		System.out.println("Loading Environment file ..." );
		String sFileName = Environment.SERVERCONFFILE;
		sFile = new xmlParser(sFileName);
		sNodes = getXMLElements(sFile.getXMLElements("TCSERVER")[0], "LISTENERS");
		System.out.println("test.out = " + getSingleXMLElement(sNodes[0], "LISTENER/CONSUMER/MQQUEUE"));
		sNodes = getXMLElements(sNodes[0],"LISTENER");
		
		for (int j=0; j < sNodes.length; j++)
		{
			XMLElement sNode = sNodes[j];
			System.out.println(" XMl Element reading : " + sNode.toString());
		}
	}
	
}
