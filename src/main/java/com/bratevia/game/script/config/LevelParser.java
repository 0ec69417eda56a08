/*
 * Builds a LevelData from one level XML root: start coordinates, background and object-path
 * strings, and a list of LevelObject placements. Each object tag is read into its own LevelObject
 * and appended to the level's list. The list order therefore follows the order of the tags in the
 * file.
 */
package com.bratevia.game.script.config;

import com.bratevia.game.script.config.model.ConfigEntry;
import com.bratevia.game.script.config.model.LevelData;
import com.bratevia.game.script.config.model.data.LevelObject;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class LevelParser extends XmlParser
{
    public LevelParser() throws ParserConfigurationException {
	}

	@Override
	protected final ConfigEntry parseElement(Element element) {
		// A null root yields null.
		if (element == null)
			return null;

		final LevelData config = new LevelData();

		final NodeList nodeList = element.getChildNodes();

		for (int i = 0; i < nodeList.getLength(); ++i) {
			final Node node = nodeList.item(i);
			
			// Only element children carry data, so whitespace text nodes between tags are skipped.
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}

			if (node.getNodeName().equals("id")) {
				config.id = getText(node);
			} else if (node.getNodeName().equals("type")) {
				config.name = getText(node);
			} else if (node.getNodeName().equals("startx")) {
				config.startX = getFloat(node);
			} else if (node.getNodeName().equals("starty")) {
				config.startY = getFloat(node);
			} else if (node.getNodeName().equals("backgroud")) {
				config.background = getText(node);
			} else if (node.getNodeName().equals("objectpath")) {
				config.objectPath = getText(node);
			} else if (node.getNodeName().equals("object")) {
				// Each object tag makes a fresh LevelObject. Its nested id, objectid and
				// movepathid fill three separate string fields, and the nested id never touches
				// the level's own id.
				final LevelObject levelObject = new LevelObject();
				final NodeList infoList = node.getChildNodes();
				for (int s = 0; s < infoList.getLength(); ++s) {
					final Node objnode = infoList.item(s);
					
					if (objnode.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					
					if (objnode.getNodeName().equals("id")) {
						levelObject.id = getText(objnode);
					} else if (objnode.getNodeName().equals("objectid")) {
						levelObject.objectId = getText(objnode);
					} else if (objnode.getNodeName().equals("centerx")) {
						// Coordinates go through getFloat: "12.5" gives 12.5, and an empty or
						// non-numeric tag gives 0.
						levelObject.centerX = getFloat(objnode);
					} else if (objnode.getNodeName().equals("centery")) {
						levelObject.centerY = getFloat(objnode);
					} else if (objnode.getNodeName().equals("angle")) {
						levelObject.angle = getFloat(objnode);
					} else if (objnode.getNodeName().equals("movepathid")) {
						levelObject.movePathId = getText(objnode);
					}
				}
				config.objects.add(levelObject);
			}
		}

		return config;
	}
}
