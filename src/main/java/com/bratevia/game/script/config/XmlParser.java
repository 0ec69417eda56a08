/*
 * Base for the config parsers. It lists a directory of XML files, parses each one with a single
 * DOM builder, and hands the root element to the subclass's parseElement, collecting the results
 * by id. The static get helpers read an element's first child value as a string or number. They
 * fall back to null, 0 or false when the tag is empty or the number does not parse. Desktop runs
 * list the folder through java.io.File under Config.assetRoot, other platforms through Gdx
 * internal files, and both open each file through Gdx internal files.
 */
package com.bratevia.game.script.config;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.bratevia.game.config.Config;
import com.bratevia.game.script.config.model.ConfigEntry;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

abstract class XmlParser {
	/**
	 * The factory and builder are created once per parser instance and reused for every file.
	 * After parseDirectory returns, document still holds the most recently parsed file.
	 */
	protected DocumentBuilderFactory factory = null;
	protected DocumentBuilder builder = null;
	protected Document document = null;

	public XmlParser() throws ParserConfigurationException {
		factory = DocumentBuilderFactory.newInstance();
		builder = factory.newDocumentBuilder();
	}

	/**
	 * Returns the first child's node value, which for <id>hero</id> is "hero". An empty tag has no
	 * children and gives null.
	 */
	protected static String getText(final Node node) {
		return node.getChildNodes().getLength() > 0 ? node
				.getChildNodes().item(0).getNodeValue() : null;
	}

	/**
	 * Float.parseFloat tolerates surrounding whitespace and accepts forms like "1e2". Text such as
	 * "abc" throws, which leaves 0.
	 */
	protected static float getFloat(final Node node) {
		float ret = 0;
		if (node.getChildNodes().getLength() > 0) {
			try {
				ret = Float.parseFloat(node.getChildNodes().item(0)
						.getNodeValue());
			} catch (final NumberFormatException e) {
				// not a number; keep the default
			}
		}
		return ret;
	}

	/**
	 * Integer.parseInt rejects whitespace and decimals, so "30" gives 30 but " 30" or "3.5" gives
	 * 0.
	 */
	protected static int getInt(final Node node) {
		int ret = 0;
		if (node.getChildNodes().getLength() > 0) {
			try {
				ret = Integer.parseInt(node.getChildNodes().item(0)
						.getNodeValue());
			} catch (final NumberFormatException e) {
				// not a number; keep the default
			}
		}
		return ret;
	}

	/**
	 * Boolean.parseBoolean is true only for "true" ignoring case, so "yes", "1" or an empty tag
	 * give false.
	 */
	protected static boolean getBoolean(final Node node) {
		boolean ret = false;
		if (node.getChildNodes().getLength() > 0) {
			try {
				ret = Boolean.parseBoolean(node.getChildNodes().item(0)
						.getNodeValue());
			} catch (final NumberFormatException e) {
				// keep the default
			}
		}
		return ret;
	}

	/**
	 * Values outside -32768 to 32767, such as "40000", fail to parse and give 0.
	 */
	protected static short getShort(final Node node) {
		short ret = 0;
		if (node.getChildNodes().getLength() > 0) {
			try {
				ret = Short.parseShort(node.getChildNodes().item(0)
						.getNodeValue());
			} catch (final NumberFormatException e) {
				// not a number; keep the default
			}
		}
		return ret;
	}

	/**
	 * Receives the text after the last dot and compares it ignoring case: "level1.XML" passes,
	 * while "level1.xml.bak" does not.
	 */
	private static boolean isXmlFile(final String extension) {
		return extension.equalsIgnoreCase("xml");
	}

	/**
	 * Always reads through Gdx internal files, so the path is resolved against the app's internal
	 * assets whichever branch listed the directory.
	 */
	private static InputStream openStream(final String filePath) {
		return Gdx.files.internal(filePath).read();
	}

	/**
	 * Subclasses map one file's root element to a ConfigEntry, and the returned entry's id becomes
	 * its key in the map.
	 */
	protected abstract ConfigEntry parseElement(final Element element);

	/**
	 * Each qualifying file yields one entry keyed by its id. If two files share an id, HashMap.put
	 * keeps the one parsed later, so the listing order decides which entry survives.
	 */
	public final HashMap<String, ConfigEntry> parseDirectory(final String strDir)
			throws IOException, SAXException {
		final HashMap<String, ConfigEntry> configs = new HashMap<String, ConfigEntry>();
		InputStream is = null;

		try {
			if (Gdx.app.getType() == ApplicationType.Desktop) {
				Gdx.app.log("qpx", "221 "+ strDir);
				final File dir = new File(Config.assetRoot + strDir);

				// File.list returns bare names, so the path handed to openStream is rebuilt from
				// strDir rather than from the asset-root path used for listing.
				final String[] files = dir.list();
				for (final String strFile : files) {
					Gdx.app.log("qpx", "22 "+ strFile);
					// The name is split on literal dots. "a.b.xml" ends in "xml" and is parsed,
					// "readme" has one field and is skipped, and "file." loses its trailing empty
					// field and is skipped.
					final String[] fields = strFile.split("\\.");
					if (fields.length > 1
							&& isXmlFile(fields[fields.length - 1])) {
						final String fileName = strDir + File.separator
								+ strFile;
						is = openStream(fileName);
						document = builder.parse(is);
						final ConfigEntry config = parseElement(document
								.getDocumentElement());
						// The stream is closed right after parsing, so at most one file is open at
						// a time during the loop.
						is.close();
						configs.put(config.id, config);
					}
				}	
			} else {
				final FileHandle dir = Gdx.files.internal(strDir);
				// On non-desktop platforms, the directory is listed through Gdx internal
				// FileHandles instead of java.io.File.
				final FileHandle[] files = dir.list();
				for (final FileHandle file : files) {
					final String strFile = file.name();
					final String[] fields = strFile.split("\\.");
					if (fields.length > 1
							&& isXmlFile(fields[fields.length - 1])) {
						final String fileName = strDir + File.separator
								+ strFile;
						is = openStream(fileName);
						document = builder.parse(is);
						final ConfigEntry config = parseElement(document
								.getDocumentElement());
						is.close();
						configs.put(config.id, config);
					}
				}
			}
		} catch (final Exception e) {
			throw e;
		} finally {
			if (is != null)
				is.close();
		}

		return configs;
	}
}
