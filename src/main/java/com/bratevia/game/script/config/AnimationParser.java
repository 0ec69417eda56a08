/*
 * Turns the root element of one animation XML file into an AnimationData entry, which
 * XmlParser.parseDirectory stores under that entry's id. Scalar child tags set single fields. Each
 * frame tag becomes a FrameData appended to the frames list in document order.
 */
package com.bratevia.game.script.config;

import com.bratevia.game.script.config.model.AnimationData;
import com.bratevia.game.script.config.model.ConfigEntry;
import com.bratevia.game.script.config.model.data.FrameData;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class AnimationParser extends XmlParser
{
    /**
     * The base constructor creates the DOM builder, and a ParserConfigurationException there makes
     * construction fail.
     */
    public AnimationParser() throws ParserConfigurationException {
	}

	@Override
	protected final ConfigEntry parseElement(Element element) {
		// A null root yields null rather than an empty entry.
		if (element == null)
			return null;

		final AnimationData config = new AnimationData();

		final NodeList nodeList = element.getChildNodes();

		for (int i = 0; i < nodeList.getLength(); ++i) {
			final Node node = nodeList.item(i);
			
			// Whitespace and comments between tags show up as non-element children, so only
			// element nodes are examined.
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}

			// Tag names are matched exactly and case-sensitively. Unknown tags fall through every
			// branch and are ignored, and a repeated scalar tag overwrites the earlier value.
			if (node.getNodeName().equals("id")) {
				config.id = getText(node);
			} else if (node.getNodeName().equals("type")) {
				config.name = getText(node);
			} else if (node.getNodeName().equals("loop")) {
				config.frameCount = getInt(node);
			} else if (node.getNodeName().equals("frame")) {
				// Each frame tag gets a fresh FrameData, so a child tag missing from one frame
				// leaves that field as the new object has it.
				final FrameData info = new FrameData();
				final NodeList infoList = node.getChildNodes();
				for (int j = 0; j < infoList.getLength(); ++j) {
					final Node spriteInfo = infoList.item(j);
			
					if (spriteInfo.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}					
						
					if (spriteInfo.getNodeName().equals("resourceid")) {
						info.resourceId = getText(spriteInfo);
					} else if (spriteInfo.getNodeName().equals("width")) {
						// getFloat turns empty or non-numeric text into 0, so <width>abc</width>
						// gives a width of 0.
						info.width = getFloat(spriteInfo);
					} else if (spriteInfo.getNodeName().equals("height")) {
						info.height = getFloat(spriteInfo);
					} else if (spriteInfo.getNodeName().equals("alpha")) {
						info.alpha = getFloat(spriteInfo);
					} else if (spriteInfo.getNodeName().equals("duration")) {
						info.duration = getFloat(spriteInfo);
					}
				}
				
				config.frames.add(info);
			}
		}

		return config;
	}
}
