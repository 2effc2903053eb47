/*
 * Wraps an XmlNode array as clipboard contents under one JVM-local object-reference flavor.
 */
package com.brivavia.designer.inspector;

import com.brivavia.dorado.utils.xml.XmlNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public class XmlNodeSelection implements Transferable, ClipboardOwner
{
	public final static DataFlavor FLAVOR = new DataFlavor(XmlNode[].class,
			"application/x-java-jvm-local-objectref");

	private final static DataFlavor[] FLAVORS = new DataFlavor[] { FLAVOR };

	private XmlNode[] nodes;

	public XmlNodeSelection(XmlNode[] nodes)
	{
		this.nodes = nodes;
	}

	/**
	 * Once another owner takes the clipboard, the array is dropped, so later getTransferData calls
	 * return null.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents)
	{
		nodes = null;
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return FLAVORS;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return FLAVOR.equals(flavor);
	}

	/**
	 * The requested flavor is not checked; the array is returned for any flavor.
	 */
	public Object getTransferData(DataFlavor flavor)
	{
		return nodes;
	}
}
