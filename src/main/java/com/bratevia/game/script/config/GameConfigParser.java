/*
 * Reads the root element of the game configuration XML into a GameConfig. That covers frame rate,
 * world and resolution sizes, a resource-load flag, and the strings stored for the object,
 * movepath, animation, level, menu and resource configurations. Each recognised child tag sets
 * exactly one field. The finished entry is keyed by its id tag in parseDirectory's map.
 */
package com.bratevia.game.script.config;

import com.bratevia.game.script.config.model.ConfigEntry;
import com.bratevia.game.script.config.model.GameConfig;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class GameConfigParser extends XmlParser
{
    public GameConfigParser() throws ParserConfigurationException {
	}

	@Override
	protected final ConfigEntry parseElement(Element element) {
		// A null root yields null.
		if (element == null)
			return null;

		final GameConfig config = new GameConfig();

		final NodeList nodeList = element.getChildNodes();

		for (int i = 0; i < nodeList.getLength(); ++i) {
			final Node node = nodeList.item(i);
			// Skipping non-element children ignores the whitespace text that sits between tags.
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}

			// Matching is exact and case-sensitive, so <FPS> would be ignored. When a tag appears
			// twice, the later value wins.
			if (node.getNodeName().equals("id")) {
				config.id = getText(node);
			} else if (node.getNodeName().equals("type")) {
				config.name = getText(node);
			}  else if (node.getNodeName().equals("game")) {
	    		config.game = getText(node);
	    	} else if (node.getNodeName().equals("update")) {
	    		config.update = getText(node);
	    	} else if (node.getNodeName().equals("version")) {
	    		config.version = getText(node);
	    	} else if (node.getNodeName().equals("fps")) {
	    		// getInt needs a plain integer: "60" gives 60, while "60.0" or " 60 " fails to
	    		// parse and gives 0.
	    		config.fps = getInt(node);
	    	} else if (node.getNodeName().equals("worldwidth")) {
	    		config.worldWidth = getInt(node);
	    	} else if (node.getNodeName().equals("worldheight")) {
	    		config.worldHeight = getInt(node);
	    	} else if (node.getNodeName().equals("resolutionx")) {
	    		config.resolutionX = getInt(node);
	    	} else if (node.getNodeName().equals("resolutiony")) {
	    		config.resolutionY = getInt(node);
	    	} else if (node.getNodeName().equals("resourceload")) {
	    		// getBoolean is true only for text equal to "true" ignoring case. Any other text,
	    		// or an empty tag, gives false.
	    		config.resourceLoad = getBoolean(node);
	    	} else if (node.getNodeName().equals("object")) {
				config.objectConfig = getText(node);
			} else if (node.getNodeName().equals("movepath")) {
				config.movePathConfig = getText(node);
			} else if (node.getNodeName().equals("animation")) {
				config.animationConfig = getText(node);
			} else if (node.getNodeName().equals("level")) {
				config.levelConfig = getText(node);
			} else if (node.getNodeName().equals("menu")) {
				config.menuConfig = getText(node);
			} else if (node.getNodeName().equals("resource")) {
	    		config.resourceConfig = getText(node);
	    	}	 
		}

		return config;
	}
}
