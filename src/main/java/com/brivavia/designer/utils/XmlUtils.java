/*
 * Static helpers for editing XmlNode trees: remove a child and report its former index, insert a
 * child at an index, and find the nearest ancestor with a given name. An index returned by
 * deleteXmlNode can be passed to insertXmlNode to put the node back where it was.
 */
package com.brivavia.designer.utils;

import com.brivavia.dorado.utils.xml.XmlNode;

import java.util.ArrayList;
import java.util.List;

public final class XmlUtils {

    private XmlUtils() {
    }

    /**
     * 删除指定的xml结点，返回它的索引。这个方法通过"equals"方法来判断需要删除的子结点
     *
     * @param parentNode 父结点
     * @param node       要删除的子结点
     * @return 子结点的索引（在被删除之前）
     */
    public static int deleteXmlNode(XmlNode parentNode, XmlNode node) {
        int index = -1;
        XmlNode[] children = parentNode.getChildren();
        for (int i = 0; i < children.length; i++) {
            XmlNode child = children[i];
            // Matching uses equals, and the first equal child's position is kept; with no match
            // the index stays -1.
            if (child.equals(node)) {
                index = i;
                break;
            }
        }

        node.removeFromParent();
        return index;
    }

    /**
     * 将指定的xml结点从父结点的指定索引处插入
     *
     * @param parentNode 父结点
     * @param node       要插入的子结点
     * @param index      要插入的索引（位置）
     */
    public static void insertXmlNode(XmlNode parentNode, XmlNode node, int index) {
        if (index >= 0) {

            // The node is detached first, so the index counts only the other children: with
            // children A, B, C, moving C to 0 gives A, B and then C, A, B.
            node.removeFromParent();

            XmlNode[] children = parentNode.getChildren();
            List childList = new ArrayList();
            for (int i = 0; i < children.length; i++) {
                XmlNode child = children[i];
                childList.add(child);
                child.removeFromParent();
            }
            // The index must not exceed the remaining child count, or ArrayList.add throws
            // IndexOutOfBoundsException.
            childList.add(index, node);

            int ccount = childList.size();
            for (int i = 0; i < ccount; i++) {
                parentNode.addChild((XmlNode) childList.get(i));
            }
        } else {
            // A negative index, such as -1 from a failed delete, appends the node at the end.
            parentNode.addChild(node);
        }
    }

    /**
     * 在指定的xml结点的父结点里，查找到指定名称的结点
     */
    public static XmlNode findParentNode(XmlNode node, String name) {
        XmlNode parentNode = node.getParent();
        // The search starts at the parent, not at node itself, and yields null once it passes the
        // root without a name match.
        while (parentNode != null) {
            if (parentNode.getName().equals(name)) {
                break;
            }
            parentNode = parentNode.getParent();
        }

        return parentNode;
    }
}
