/*
 * Parses XML from a stream or a string into a DOM Document and reads element text out of it. Both
 * parse methods turn off DOCTYPE declarations, close their input whether or not parsing succeeds,
 * and normalize the root so adjacent text nodes merge into one. The reading methods rely on that
 * merge when they take an element's first child as its whole text. Any failure in parsing or
 * reading is reported as a MobileException with XML_PARSER_ERROR_CODE.
 */
package com.zalrifen.android.core.util;

import com.zalrifen.android.core.common.ZalriFenConfigData;
import com.zalrifen.android.core.common.ZalriFenLogger;
import com.zalrifen.android.core.exception.MobileException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlBeanUtils {

	private static final String TAG = XmlBeanUtils.class.getName();

	public static Document parseXmlData(DataInputStream input) throws MobileException {
		DocumentBuilderFactory dbf = null;
		DocumentBuilder db = null;
		Document doc = null;
		try {
			dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(false);
			// keep DTDs and external entities out of the parse
			try {
				// A parser that rejects this feature with ParserConfigurationException falls back
				// to leaving entity references unexpanded.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException pce) {
				dbf.setExpandEntityReferences(false);
			}
			db = dbf.newDocumentBuilder();
			doc = db.parse(input);
			// Merging adjacent text nodes here is what lets the readers below take item(0) of an
			// element's children as its full text.
			doc.getDocumentElement().normalize();
		} catch (Exception err) {
			throw new MobileException(ZalriFenConfigData.XML_PARSER_ERROR_CODE, err);
		} finally {
			try {
				// The stream is closed here even when parsing fails, so callers cannot read from
				// it afterwards; a failure to close is only logged.
				if (input != null)
					input.close();
			} catch (Exception ex) {
				ZalriFenLogger.error(XmlBeanUtils.TAG, ex);
			}
		}
		return doc;
	}

	public static Document parseXmlData(String strXML) throws MobileException {
		InputStream input = null;
		DocumentBuilderFactory dbf = null;
		DocumentBuilder db = null;
		Document doc = null;
		try {
			// The whole XML text is logged at debug level; a null strXML fails at getBytes and is
			// wrapped like any parse error.
			ZalriFenLogger.debug(XmlBeanUtils.TAG, "parseXmlData XMLdata=[" + strXML + "]");
			input = new ByteArrayInputStream(strXML.getBytes("UTF-8"));
			dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(false);
			// keep DTDs and external entities out of the parse
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException pce) {
				dbf.setExpandEntityReferences(false);
			}
			db = dbf.newDocumentBuilder();
			doc = db.parse(input);
			doc.getDocumentElement().normalize();
		} catch (Exception err) {
			throw new MobileException(ZalriFenConfigData.XML_PARSER_ERROR_CODE, err);
		} finally {
			try {
				if (input != null)
					input.close();
			} catch (Exception ex) {
				ZalriFenLogger.error(XmlBeanUtils.TAG, ex);
			}

		}
		return doc;
	}

	/**
	 * Builds one map per node named nodeName, mapping each child's name to its first child's
	 * value, or "" when the child is empty. Child nodes that are not elements, such as
	 * indentation, are passed over. Repeated child names keep the last value.
	 */
	public static List<HashMap<String, String>> getElementArray(Document doc, String nodeName) throws MobileException {
		List<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();
		try {
			// Matches anywhere in the document in document order, nested matches included, and
			// each match adds one map even if it has no element children.
			NodeList nodeLst = doc.getElementsByTagName(nodeName);
			Element element = null;
			HashMap<String, String> tempMap = null;
			for (int s = 0; s < nodeLst.getLength(); s++) {
				Node fstNode = nodeLst.item(s);
				tempMap = new HashMap<String, String>();
				for (int i = 0; i < fstNode.getChildNodes().getLength(); i++) {
					if (fstNode.getChildNodes().item(i).getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					element = (Element) fstNode.getChildNodes().item(i);
					if (element.getChildNodes().getLength() > 0) {
						// For a child whose first node is itself an element, as in
						// <a><b>x</b></a>, the value stored for a is null, since an element node
						// has no node value; text after the first node is ignored.
						tempMap.put(element.getNodeName(), element.getChildNodes().item(0).getNodeValue());
					} else {
						tempMap.put(element.getNodeName(), "");
					}
				}
				resultList.add(tempMap);
			}

		} catch (Exception err) {
			throw new MobileException(ZalriFenConfigData.XML_PARSER_ERROR_CODE, err);
		}
		return resultList;
	}

	/**
	 * Returns the text of the first TagName element found below the first element named nodeName,
	 * or "" when either is missing or the found element is empty.
	 */
	public static String getElement(Document doc, String nodeName, String TagName) throws MobileException {
		String strElement = "";
		try {
			NodeList nodeLst = doc.getElementsByTagName(nodeName);
			for (int s = 0; s < nodeLst.getLength(); s++) {
				Node fstNode = nodeLst.item(s);
				if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
					Element fstElmnt = (Element) fstNode;
					NodeList fstNmElmntLst = fstElmnt.getElementsByTagName(TagName);
					Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
					if (fstNmElmnt != null) {
						NodeList fstNm = fstNmElmnt.getChildNodes();
						if (fstNm.getLength() > 0) {
							strElement = fstNm.item(0).getNodeValue();
						} 
					}
					// Stops after the first matching nodeName, so later ones are never searched.
					// For <user><name>abc</name></user>, getElement(doc, "user", "name") gives
					// "abc".
					break;
				}
			}

		} catch (Exception err) {
			throw new MobileException(ZalriFenConfigData.XML_PARSER_ERROR_CODE, err);
		}

		return strElement;
	}

}
