/*
 * Writes a configuration object into a DOM tree by reflection, covering each non-final field that
 * has a tag in the map from getTagRef. Strings, ints and booleans become text elements, and a
 * String mapped to "name" becomes an attribute instead. HashMap fields become a wrapper element
 * whose ConfigObject values are written recursively. New nodes come from elem's owner document, so
 * elem must already belong to one.
 */
package com.fendenor.tocf.common;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class ConfigObject {

	/**
	 * Maps field names to XML tag names; save skips any field that has no entry here.
	 */
	protected HashMap m_hTagRef = new HashMap();
	protected HashMap getTagRef()
	{
		return m_hTagRef;
	}
	
	public ConfigObject() {
	}

	public void save(ConfigObject obj, Node elem) throws Exception {	
	
		Document doc = elem.getOwnerDocument();
		Element child = null;
		Node node = null;

		org.w3c.dom.Text ttext = null;
		String sTag = new String();

		// Taken from obj rather than this, so the object being written decides its own mapping.
		HashMap hTagProps = obj.getTagRef();

		if (hTagProps == null)
			throw new Exception("XML Tag with Property mapping not defined for "+obj.getClass().getName());

		// getDeclaredFields lists only the fields declared in obj's runtime class, so inherited
		// fields are never written.
		Field tabField[] = obj.getClass().getDeclaredFields();
		for (int i = 0; i < tabField.length; i++) {

			if (Modifier.isFinal(tabField[i].getModifiers())) {
				continue;
			}

			if (tabField[i].getName().endsWith("m_hTagRef")) {
				continue;
			}

			child = (Element) elem;

			String sDataType = tabField[i].getType().getName();

			CommonTrace.COMMON.debug(" Field : " + tabField[i] + " : " + tabField[i].getType().getName());
			if (tabField[i].getName().endsWith("AUTHENT_TYPE_NONE")) {
				CommonTrace.COMMON.debug(" Modifier : " + tabField[i].getModifiers() + " FINAL " + Modifier.FINAL);
			}

			sTag = (String) hTagProps.get(tabField[i].getName());
			CommonTrace.COMMON.debug(" sTag is : " + sTag);

			if (sTag == null) {
				CommonTrace.COMMON.debug(" sTag null forget it");
                              continue;
			}

			tabField[i].setAccessible(true);
			// Types are matched by the end of the class name, so java.lang.String lands here; a
			// null value writes nothing.
			if (sDataType.endsWith("String")) {
				String sValue = (String) tabField[i].get(obj);
				if (sValue != null) {
					if (sTag.equals("name")) {
						((Element) elem).setAttribute("name", sValue);
					} else {
						node = doc.createElement(sTag);
						ttext = null;
						if (sValue != null) {
							ttext = doc.createTextNode(sValue);
							node.appendChild(ttext);
							elem.appendChild(node);
						}
					}
				}
			} else if (sDataType.endsWith("int")) {
				node = doc.createElement(sTag);
				ttext = doc.createTextNode(Integer.toString(tabField[i].getInt(obj)));
				node.appendChild(ttext);
				elem.appendChild(node);
			} else if (sDataType.endsWith("boolean")) {
				node = doc.createElement(sTag);
				ttext = doc.createTextNode(Boolean.toString(tabField[i].getBoolean(obj)));
				node.appendChild(ttext);
				elem.appendChild(node);
			} else if (sDataType.endsWith("HashMap")) {
				try {
					HashMap hHashMap = (HashMap) tabField[i].get(obj);
					if (hHashMap != null) {
						node = doc.createElement(sTag);
						Object key = null;
						Iterator iter = hHashMap.keySet().iterator();
						// child element name is the tag without its last character (plural to singular)
						String type = sTag.substring(0, sTag.length() - 1);
						Object obj1 = null;
						// Keys are not written; each value becomes one child, and the child stays
						// empty if the value is neither a ConfigObject nor a String.
						while (iter.hasNext()) {
							child = doc.createElement(type);
							key = iter.next();
							obj1 = hHashMap.get(key);
							if (obj1 instanceof ConfigObject) {
								ConfigObject obj2 = ((ConfigObject) hHashMap.get(key));
								obj2.save(obj2, child);

							} else if (obj1 instanceof String) {
								ttext = doc.createTextNode((String) obj1);
								child.appendChild(ttext);
							}

							node.appendChild(child);
						}
						elem.appendChild(node);
					}

				} catch (IllegalAccessException er) {
					CommonTrace.COMMON.error("Error unmarshalling configuration : " + er.getMessage());
				}

			}

			else {
				// Any other mapped type, such as long, aborts the whole save after earlier fields
				// have already been appended.
				throw new Exception(" Config : Data type not supported");
			}

		}
		
	}
	/**
	 * Save Full Object Config
	 * @return always false here
	 */
	public boolean save() throws Exception {
		return false;
	}

}
