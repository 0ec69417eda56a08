/*
 * Collects the asset listing of one resource XML root into a ResourceData: image paths, sound and
 * music entries, particle key/value pairs and bitmap font descriptions. Each sound, music,
 * partical and font tag builds one info object from its child tags and appends it to one of
 * ResourceData's lists. Each img tag can add several path strings at once. The id tag keys the
 * entry in parseDirectory's map.
 */
package com.bratevia.game.script.config;

import com.badlogic.gdx.graphics.Color;
import com.bratevia.game.script.config.model.ConfigEntry;
import com.bratevia.game.script.config.model.ResourceData;
import com.bratevia.game.script.config.model.data.BitmapFontInfo;
import com.bratevia.game.script.config.model.data.SoundInfo;
import com.bratevia.game.script.config.model.data.Tag;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class ResourceParser extends XmlParser
{
    public ResourceParser() throws ParserConfigurationException {
	}

	@Override
	protected final ConfigEntry parseElement(Element element) {
		// A null root yields null.
		if (element == null)
			return null;

		final ResourceData config = new ResourceData();

		final NodeList nodeList = element.getChildNodes();

		for (int i = 0; i < nodeList.getLength(); ++i) {
			final Node node = nodeList.item(i);
			
			// Whitespace text between tags is skipped so only element children are matched.
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}

			if (node.getNodeName().equals("id")) {
				config.id = getText(node);
			} else if (node.getNodeName().equals("img")) {
				// One img tag may hold several resourcepath children, and each is appended to
				// names in order. Other children are ignored.
				final NodeList resList = node.getChildNodes();
				for (int j = 0; j < resList.getLength(); ++j) {
					final Node resinfo = resList.item(j);
			
					if (resinfo.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
						
					if (resinfo.getNodeName().equals("resourcepath")) {
						config.names.add(getText(resinfo));
					}
				}
			} else if (node.getNodeName().equals("sound")) {
				// A sound entry takes its id from soundid and its file from resourcepath. Either
				// one missing leaves that field as the new SoundInfo has it.
				final SoundInfo sound = new SoundInfo();
				final NodeList resList = node.getChildNodes();
				for (int j = 0; j < resList.getLength(); ++j) {
					final Node resinfo = resList.item(j);
			
					if (resinfo.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
						
					if (resinfo.getNodeName().equals("soundid")) {
						sound.id = getText(resinfo);
					} else if (resinfo.getNodeName().equals("resourcepath")) {
						sound.path = getText(resinfo);
					}
				}
				
				config.images.add(sound);
			} else if (node.getNodeName().equals("music")) {
				// Music uses the same SoundInfo shape, but its id comes from musicid, so a soundid
				// inside a music tag is ignored.
				final SoundInfo sound = new SoundInfo();
				final NodeList resList = node.getChildNodes();
				for (int j = 0; j < resList.getLength(); ++j) {
					final Node resinfo = resList.item(j);
			
					if (resinfo.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
						
					if (resinfo.getNodeName().equals("musicid")) {
						sound.id = getText(resinfo);
					} else if (resinfo.getNodeName().equals("resourcepath")) {
						sound.path = getText(resinfo);
					}
				}
				
				config.sounds.add(sound);
			} else if (node.getNodeName().equals("partical")) {
				// A partical tag becomes a key/value Tag, with particalid as the key and
				// particalfile as the value.
				final Tag tag = new Tag();
				final NodeList resList = node.getChildNodes();
				for (int j = 0; j < resList.getLength(); ++j) {
					final Node resinfo = resList.item(j);
			
					if (resinfo.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
						
					if (resinfo.getNodeName().equals("particalid")) {
						tag.key = getText(resinfo);
					} else if (resinfo.getNodeName().equals("particalfile")) {
						tag.value = getText(resinfo);
					}
				}
				
				config.musics.add(tag);
			} else if (node.getNodeName().equals("font")) {
				// Each font tag builds one BitmapFontInfo from its fontid, fontfile, fonttype,
				// fontsize, fontstyle and fontcolor children.
				final BitmapFontInfo fontInfo = new BitmapFontInfo();
				final NodeList resList = node.getChildNodes();
				for (int j = 0; j < resList.getLength(); ++j) {
					final Node resinfo = resList.item(j);
		
					if (resinfo.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
						
					if (resinfo.getNodeName().equals("fontid")) {
						fontInfo.id = getText(resinfo);
					} else if (resinfo.getNodeName().equals("fontfile")) {
						fontInfo.file = getText(resinfo);
					} else if (resinfo.getNodeName().equals("fonttype")) {
						fontInfo.type = getText(resinfo);
					}  else if (resinfo.getNodeName().equals("fontsize")) {
						// getInt requires a plain integer, so "24" gives 24 while "24px" gives 0.
						fontInfo.size = getInt(resinfo);
					}  else if (resinfo.getNodeName().equals("fontstyle")) {
						// Only the four exact lowercase style names are accepted. "Bold" or any
						// other text leaves style as the new BitmapFontInfo has it.
						final String fontStyle = getText(resinfo);
						if (fontStyle.equals("plain")) {
							fontInfo.style = "plain";
						} else if (fontStyle.equals("bold")) {
							fontInfo.style = "bold";
						} else if (fontStyle.equals("italic")) {
							fontInfo.style = "italic";
						} else if (fontStyle.equals("bolditalic")) {
							fontInfo.style = "bolditalic";
						}
					}  else if (resinfo.getNodeName().equals("fontcolor")) {
						// Only five lowercase colour names are recognised, and other text leaves
						// color unchanged. The shared libGDX Color constants are assigned by
						// reference, so changing fontInfo.color in place would also change that
						// constant.
						final String fontColor = getText(resinfo);
						if (fontColor.equals("white")) {
							fontInfo.color = Color.WHITE;
						} else if (fontColor.equals("black")) {
							fontInfo.color = Color.BLACK;
						} else if (fontColor.equals("red")) {
							fontInfo.color = Color.RED;
						} else if (fontColor.equals("green")) {
							fontInfo.color = Color.GREEN;
						} else if (fontColor.equals("blue")) {
							fontInfo.color = Color.BLUE;
						}
					} 
				}
				
				config.sprites.add(fontInfo);
			} 
		}

		return config;
	}
}
