/*
 * Stand-in (stubs/ofsml130) for the base of the schema-generated OFSML 1.3.0 element types: each type
 * wraps one DOM element. Children are made in the element's own namespace and prefix; "new..." makes
 * a child that is not attached yet, "add..." appends a child, a child element with text, or an
 * attribute, and "get..." finds an attached child.
 */
package com.ofsml130;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class DomType
{
	private final Element element;

	protected DomType(Node node)
	{
		element = (Element) node;
	}

	public Node getDomNode()
	{
		return element;
	}

	/** Appends the text of the value to this element. */
	public void setValue(Object value)
	{
		element.appendChild(element.getOwnerDocument().createTextNode(value == null ? "" : value.toString()));
	}

	public void addTextNode(String text)
	{
		setValue(text);
	}

	protected Element create(String name)
	{
		Element child = element.getOwnerDocument().createElementNS(element.getNamespaceURI(), name);
		child.setPrefix(element.getPrefix());
		return child;
	}

	protected void append(DomType child)
	{
		element.appendChild(child.element);
	}

	/** Appends a child element holding the text of the value. */
	protected void appendText(String name, Object value)
	{
		Element child = create(name);
		element.appendChild(child);
		child.appendChild(element.getOwnerDocument().createTextNode(value == null ? "" : value.toString()));
	}

	protected void attribute(String name, Object value)
	{
		element.setAttributeNS(null, name, value == null ? "" : value.toString());
	}

	/** The first child element of that local name, or null. */
	protected Element child(String name)
	{
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (name.equals(node.getLocalName()))
				return (Element) node;
		}
		return null;
	}
}
