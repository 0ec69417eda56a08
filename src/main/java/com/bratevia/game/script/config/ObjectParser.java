/*
 * Builds a SpriteData from one object XML root: size, shape, resource id, two flags and an
 * optional physics block. The physics tag creates a SpriteInfo and fills it from its own child
 * tags. Without that tag, physics stays as the new SpriteData has it.
 */
package com.bratevia.game.script.config;

import com.bratevia.game.script.config.model.ConfigEntry;
import com.bratevia.game.script.config.model.SpriteData;
import com.bratevia.game.script.config.model.data.SpriteInfo;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class ObjectParser extends XmlParser
{
    public ObjectParser() throws ParserConfigurationException {
	}

	@Override
	protected final ConfigEntry parseElement(Element element) {
		// A null root yields null.
		if (element == null)
			return null;

		final SpriteData config = new SpriteData();

		final NodeList nodeList = element.getChildNodes();

		for (int i = 0; i < nodeList.getLength(); ++i) {
			final Node node = nodeList.item(i);
			
			// Non-element children such as whitespace between tags are skipped.
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}

			if (node.getNodeName().equals("id")) {
				config.id = getText(node);
			} else if (node.getNodeName().equals("type")) {
				config.name = getText(node);
			} else if (node.getNodeName().equals("width")) {
				config.width = getFloat(node);
			} else if (node.getNodeName().equals("height")) {
				config.height = getFloat(node);
			} else if (node.getNodeName().equals("shape")) {
				config.shape = getText(node);
			} else if (node.getNodeName().equals("collision")) {
				// The comparison ignores case, so "TRUE" or "True" set collision, and any other
				// text such as "yes" or "1" clears it.
				if (getText(node).equalsIgnoreCase("true")) {
					config.collision = true;
				} else {
					config.collision = false;
				}
			} else if (node.getNodeName().equals("isLinePoint")) {
				if (getText(node).equalsIgnoreCase("true")) {
					config.isLinePoint = true;
				} else {
					config.isLinePoint = false;
				}
			} else if (node.getNodeName().equals("resourceid")) {
				config.resourceId = getText(node);
			} else if (node.getNodeName().equals("physics")) {
				// A new SpriteInfo is assigned before its children are read, so a second physics
				// tag replaces the first one entirely rather than merging into it.
				config.physics = new SpriteInfo();
				final NodeList infoList = node.getChildNodes();
				for (int j = 0; j < infoList.getLength(); ++j) {
					final Node spriteInfo = infoList.item(j);
					
					if (spriteInfo.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}					
					
					if (spriteInfo.getNodeName().equals("physicstype")) {
						config.physics.physicsType = getText(spriteInfo);
					} else if (spriteInfo.getNodeName().equals("friction")) {
						config.physics.friction = getFloat(spriteInfo);
					} else if (spriteInfo.getNodeName().equals("restitution")) {
						config.physics.restitution = getFloat(spriteInfo);
					} else if (spriteInfo.getNodeName().equals("density")) {
						config.physics.density = getFloat(spriteInfo);
					} else if (spriteInfo.getNodeName().equals("issensor")) {
						// The issensor, needcontact, needtimeout and needrange flags use
						// getBoolean, which is true only for "true" ignoring case.
						config.physics.isSensor = getBoolean(spriteInfo);
					} else if (spriteInfo.getNodeName().equals("groupindex")) {
						// getShort accepts only integers in the short range: "-2" gives -2, while
						// "40000" overflows the range and gives 0.
						config.physics.groupIndex = getShort(spriteInfo);
					} else if (spriteInfo.getNodeName().equals("needcontact")) {
						config.physics.needContact = getBoolean(spriteInfo);
					} else if (spriteInfo.getNodeName().equals("needtimeout")) {
						config.physics.needTimeout = getBoolean(spriteInfo);
					} else if (spriteInfo.getNodeName().equals("needrange")) {
						config.physics.needRange = getBoolean(spriteInfo);
					}
				}
			} 
		}

		return config;
	}
}
