package com.obbetia.framework.skysdk.properties;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class SkyXmlHelper {

	/**
	 * Parses the XML file at path; null when it cannot be read or parsed.
	 */
	public static Document createDocFromFile(String path) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
