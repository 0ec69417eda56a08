/*
 * Reads one move-path XML root into a PathData: id, the type stored as name, an integer loop
 * value, and a list of moves. Each move is a Vector3 built from a move tag's t, x and y children
 * and appended in document order.
 */
package com.bratevia.game.script.config;

import com.bratevia.game.script.config.model.ConfigEntry;
import com.bratevia.game.script.config.model.PathData;
import com.bratevia.game.script.config.model.data.Vector3;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class PathParser extends XmlParser
{
    public PathParser() throws ParserConfigurationException {
	}

	@Override
	protected final ConfigEntry parseElement(Element element) {
		// A null root yields null.
		if (element == null)
			return null;

		final PathData config = new PathData();

		final NodeList nodeList = element.getChildNodes();

		for (int i = 0; i < nodeList.getLength(); ++i) {
			final Node node = nodeList.item(i);
			
			// Whitespace and other non-element children between tags are skipped.
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}

			if (node.getNodeName().equals("id")) {
				config.id = getText(node);
			} else if (node.getNodeName().equals("type")) {
				config.name = getText(node);
			} else if (node.getNodeName().equals("loop")) {
				// getInt needs a plain integer, so "3" gives 3 and "3.0" gives 0.
				config.loop = getInt(node);	
			} else if (node.getNodeName().equals("move")) {
				// Each move tag gets its own Vector3. A missing t, x or y leaves that component as
				// the new object has it, and non-numeric text gives 0.
				final Vector3 vec3 = new Vector3();
				final NodeList vec3List = node.getChildNodes();
				for (int j = 0; j < vec3List.getLength(); ++j) {
					final Node notechild = vec3List.item(j);
					if (notechild.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					
					if (notechild.getNodeName().equals("t")) {
						vec3.t = getFloat(notechild);	
					} else if (notechild.getNodeName().equals("x")) {
						vec3.x = getFloat(notechild);
					} else if (notechild.getNodeName().equals("y")) {
						vec3.y = getFloat(notechild);
					}
				}
				
				config.moves.add(vec3);
			}
		}

		return config;
	}
}
