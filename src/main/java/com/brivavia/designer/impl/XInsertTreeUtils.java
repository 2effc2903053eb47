/*
 * Builds a tree of X-Insert snippets from XML and turns a chosen snippet into text. rebuild clears
 * a node, then recursively adds folder elements as type-1 nodes and element elements as type-2
 * nodes that carry content and parameters. getXInsertContent returns a snippet unchanged when it
 * has no parameters. Otherwise it asks for values in a popup and substitutes them into the
 * content.
 */
package com.brivavia.designer.impl;

import com.brivavia.designer.Application;
import com.brivavia.designer.control.PopupDialog;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.xml.LoadXmlPropertyException;
import com.brivavia.dorado.utils.xml.XmlConfigUtils;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.lang.StringUtils;

public final class XInsertTreeUtils {

    private XInsertTreeUtils() {
    }

    public static void rebuild(DefaultMutableTreeNode node, XmlNode elmt) {
        try {
            // Children are removed first, so calling rebuild again replaces the tree instead of
            // appending to it. A load failure is printed and keeps whatever nodes were already
            // added.
            node.removeAllChildren();
            buildNode(node, elmt);
        } catch (LoadXmlPropertyException ex) {
            ex.printStackTrace();
        }
    }

    private static void buildNode(DefaultMutableTreeNode node, XmlNode elmt) throws LoadXmlPropertyException {
        // At each level folders are added before elements, so all folders under one parent come
        // ahead of its snippets, whatever their order in the XML.
        XmlNode[] folderElmts = elmt.getNodesByXPath("folder");
        for (int i = 0; i < folderElmts.length; i++) {
            XmlNode folderElmt = folderElmts[i];
            XInsertTreeNode folderNode = new XInsertTreeNode(1);
            folderNode.setLabel(folderElmt.getAttribute("label"));
            buildNode(folderNode, folderElmt);
            node.add(folderNode);
        }

        XmlNode[] elementElmts = elmt.getNodesByXPath("element");
        for (int i = 0; i < elementElmts.length; i++) {
            XmlNode elementElmt = elementElmts[i];
            XInsertTreeNode contentNode = new XInsertTreeNode(2);
            contentNode.setLabel(elementElmt.getAttribute("label"));
            contentNode.setContent(elementElmt.getChildContent("content"));
            List parameters = contentNode.parameters();
            XmlNode[] paramElmts = elementElmt.getNodesByXPath("parameter");
            for (int j = 0; j < paramElmts.length; j++) {
                XmlNode paramElmt = paramElmts[j];
                XInsertParameter parameter = new XInsertParameter();
                // Copies the attributes of the parameter element onto the new parameter object.
                XmlConfigUtils.loadAttributies(paramElmt, parameter);
                parameters.add(parameter);
            }
            node.add(contentNode);
        }
    }

    public static String getXInsertContent(XInsertTreeNode node) {
        List parameters = node.parameters();
        if (parameters.size() == 0) {
            return node.getContent();
        }

        String content = node.getContent();
        XInsertParamterPanel panel = new XInsertParamterPanel(parameters);
        PopupDialog dlg = PopupDialog.getDialog(Application.getMainFrame(), panel);
        // Only OK gives substituted content; any other result returns null.
        if (dlg.showEx() == PopupDialog.OK) {
            if (StringHelper.isNotEmpty(content)) {
                int psize = parameters.size();
                for (int i = 0; i < psize; i++) {
                    XInsertParameter parameter = (XInsertParameter) parameters.get(i);
                    // Placeholders have the form ${name}. For a parameter named port with value
                    // 8080, every "${port}" in the content becomes "8080".
                    String varName = "${" + parameter.getName() + "}";
                    content = StringUtils.replace(content, varName, parameter.getValue());
                }
            }
            return content;
        }
        return null;
    }

}
