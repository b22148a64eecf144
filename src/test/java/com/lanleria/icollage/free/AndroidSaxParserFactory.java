/*
 * Wraps the JDK's default SAX factory, made namespace-aware in the constructor; newSAXParser and
 * the feature calls go straight to it, so every parser built through this class reports local
 * names.
 */
package com.lanleria.icollage.free;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Part of the host: Android's default SAX parser reports each element's local name, the JDK's
 * only when it is namespace aware. The build names this factory for the JVM (pom.xml), so the
 * application parses under Robolectric as it does on a device.
 */
public class AndroidSaxParserFactory extends SAXParserFactory {

	/**
	 * newDefaultInstance skips the system property lookup, so this class can be the configured
	 * factory without creating itself again and again.
	 */
	private final SAXParserFactory factory = SAXParserFactory.newDefaultInstance();

	public AndroidSaxParserFactory() {
		// Set before any parser is built, since each parser takes the setting when it is created.
		factory.setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		return factory.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		factory.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return factory.getFeature(name);
	}
}
