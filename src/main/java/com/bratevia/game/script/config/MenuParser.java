/*
 * Converts one menu XML root into a MenuData. It holds an id, the type string stored as name, a
 * background string and an ordered list of MenuItem entries. Each menuitem tag is read into a new
 * MenuItem whose strings and float geometry come from its child tags, then appended in document
 * order.
 */
package com.bratevia.game.script.config;

import com.bratevia.game.script.config.model.ConfigEntry;
import com.bratevia.game.script.config.model.MenuData;
import com.bratevia.game.script.config.model.data.MenuItem;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class MenuParser extends XmlParser
{
    public MenuParser() throws ParserConfigurationException {
	}

	@Override
	protected final ConfigEntry parseElement(Element element) {
		// A null root yields null.
		if (element == null)
			return null;

		final MenuData config = new MenuData();

		final NodeList nodeList = element.getChildNodes();

		for (int i = 0; i < nodeList.getLength(); ++i) {
			final Node node = nodeList.item(i);
			
			// Whitespace text between tags is skipped so only element children are matched.
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}

			if (node.getNodeName().equals("id")) {
				config.id = getText(node);
			} else if (node.getNodeName().equals("type")) {
				config.name = getText(node);
			} else if (node.getNodeName().equals("background")) {
				config.background = getText(node);
			} else if (node.getNodeName().equals("menuitem")) {
				// A fresh MenuItem per menuitem tag means a child missing from one item leaves
				// that field as the new object has it. Unknown children are ignored.
				final MenuItem item = new MenuItem();
				final NodeList infoList = node.getChildNodes();
				for (int j = 0; j < infoList.getLength(); ++j) {
					final Node itemInfo = infoList.item(j);
					
					if (itemInfo.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}					
					
					if (itemInfo.getNodeName().equals("menuid")) {
						item.menuId = getText(itemInfo);
					} else if (itemInfo.getNodeName().equals("text")) {
						item.text = getText(itemInfo);
					} else if (itemInfo.getNodeName().equals("note")) {
						item.note = getText(itemInfo);
					} else if (itemInfo.getNodeName().equals("resourceid")) {
						item.resourceId = getText(itemInfo);
					} else if (itemInfo.getNodeName().equals("centerx")) {
						// Position and size use getFloat, so "100" gives 100.0 and "abc" gives 0.
						item.centerX = getFloat(itemInfo);
					} else if (itemInfo.getNodeName().equals("centery")) {
						item.centerY = getFloat(itemInfo);
					} else if (itemInfo.getNodeName().equals("width")) {
						item.width = getFloat(itemInfo);
					} else if (itemInfo.getNodeName().equals("height")) {
						item.height = getFloat(itemInfo);
					}
				}
				
				config.items.add(item);
			}
		}

		return config;
	}
}
