// Stand-in for an outside class that can't be had: settings read from an XML file.
package com.hw.commons.db.xml;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Layout: top-level items are child elements of the root, and each keyed sub-entry is a
 * {@code <sub key="..." name="...">} element whose children are its items:
 *
 * <pre>
 * &lt;config&gt;
 *   &lt;range&gt;3&lt;/range&gt;
 *   &lt;sub key="t850" name="T850"&gt;&lt;dataType&gt;diamond4&lt;/dataType&gt;&lt;/sub&gt;
 * &lt;/config&gt;
 * </pre>
 *
 * A missing item reads as "" or 0.
 */
public class XMLConfigParam {
    private final Element root;

    public XMLConfigParam(String path) throws Exception {
        root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
    }

    private static String childText(Element parent, String name) {
        if (parent == null) {
            return "";
        }
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && node.getNodeName().equals(name)) {
                return node.getTextContent().trim();
            }
        }
        return "";
    }

    private Element sub(String key) {
        NodeList subs = root.getElementsByTagName("sub");
        for (int i = 0; i < subs.getLength(); i++) {
            Element sub = (Element) subs.item(i);
            if (sub.getAttribute("key").equals(key)) {
                return sub;
            }
        }
        return null;
    }

    private static double number(String text) {
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    private String itemString(String name) {
        return childText(root, name);
    }

    public int itemInteger(String name) {
        return (int) number(itemString(name));
    }

    public float itemFloat(String name) {
        return (float) number(itemString(name));
    }

    public double itemDouble(String name) {
        return number(itemString(name));
    }

    public String itemSubString(String name, String key) {
        return childText(sub(key), name);
    }

    public int itemSubInteger(String name, String key) {
        return (int) number(itemSubString(name, key));
    }

    /** an item that every sub-entry shares, kept at the top level */
    public int itemSubInteger(String name) {
        return itemInteger(name);
    }

    public float itemSubFloat(String name, String key) {
        return (float) number(itemSubString(name, key));
    }

    /** the name of the keyed sub-entry */
    public String itemSubName(String key) {
        Element sub = sub(key);
        return sub == null ? "" : sub.getAttribute("name");
    }
}
