/*
 * Lays out a tree of TableControl objects as a top-down chart in a scrollable panel, and a click
 * on a table makes it the current one. refresh runs two recursive passes from the main table.
 * calcChartWidth first sizes each subtree bottom-up. internalRefresh then places each table
 * centred over its joined tables and records a JoinLine from its source table. The lines list is
 * shared with the inner QueryPanel, which paints the lines beneath the controls.
 */
package com.brivavia.designer.impl.module.autosql;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class QueryViewPanel extends JPanel {
    private static final int MARGIN_HMARGIN = 20;
    private static final int MARGIN_VMARGIN = 10;
    /**
     * CONTROL_HGAP separates sibling subtrees, and CONTROL_HEIGHT plus CONTROL_VGAP gives a row
     * pitch of 50 pixels per level.
     */
    private static final int CONTROL_HGAP = 20;
    private static final int CONTROL_VGAP = 25;
    private static final int CONTROL_HEIGHT = 25;
    private static final int CONTROL_HMARGIN = 15;
    private QueryViewPanel_control_mouseListener controlMouseListener;
    private TableControl mainTable, currentTable;
    private List lines;

    private class QueryPanel extends JPanel {
        /**
         * Lines are drawn before super.paint so the controls cover their ends; the panel is set
         * non-opaque, so painting it does not fill a background over the lines.
         */
        public void paint(Graphics g) {
            g.setColor(Color.gray);
            int lcount = lines.size();
            for (int i = 0; i < lcount; i++) {
                JoinLine line = (JoinLine) lines.get(i);
                g.drawLine(line.getFromX(), line.getFromY(), line.getToX(), line.getToY());
            }
            super.paint(g);
        }
    }

    JScrollPane scrollPane = new JScrollPane();
    BorderLayout borderLayout1 = new BorderLayout();
    QueryPanel panelQuery = new QueryPanel();

    public QueryViewPanel() {
        controlMouseListener = new QueryViewPanel_control_mouseListener(this);
        lines = new Vector();
        panelQuery.setOpaque(false);
        panelQuery.setLayout(new XYLayout());
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TableControl getMainTable() {
        return mainTable;
    }

    public void setMainTable(TableControl mainTable) {
        this.mainTable = mainTable;
        // The new main table also becomes the active one before the chart is rebuilt.
        setCurrentTable(mainTable);
        refresh();
    }

    public void setCurrentTable(TableControl table) {
        // Only a real change toggles the flags: the old table is deactivated and the new one
        // activated, and either may be null.
        if (currentTable != table) {
            if (currentTable != null) {
                currentTable.setActive(false);
            }
            currentTable = table;
            if (currentTable != null) {
                currentTable.setActive(true);
            }
        }
    }

    public TableControl getCurrentTable() {
        return currentTable;
    }

    public void refresh() {
        // Clearing lines and controls first keeps a rebuild from duplicating them; widths must
        // exist before placement because internalRefresh reads getTotalWidth and getSubChartWidth.
        lines.clear();
        panelQuery.removeAll();
        calcChartWidth(mainTable);
        internalRefresh(mainTable, 0, 0);
        scrollPane.getViewport().add(panelQuery, null);
    }

    /**
     * Post-order, so each joined table's totalWidth is known before it is summed. Example: joins
     * of 100 and 80 give subChartWidth 100 + 20 + 80 = 200; a preferred width of 70 gives 70 + 30
     * = 100, so totalWidth is 200.
     */
    private void calcChartWidth(TableControl table) {
        List joinTables = table.joinTables();
        int jcount = joinTables.size();
        int subChartWidth = 0;
        for (int i = 0; i < jcount; i++) {
            TableControl joinTable = (TableControl) joinTables.get(i);
            if (i > 0) {
                subChartWidth += CONTROL_HGAP;
            }
            calcChartWidth(joinTable);
            subChartWidth += joinTable.getTotalWidth();
        }
        table.setSubChartWidth(subChartWidth);

        int selfWidth = getRealTableWidth(table);
        if (subChartWidth > selfWidth) {
            table.setTotalWidth(subChartWidth);
        } else {
            table.setTotalWidth(selfWidth);
        }
    }

    /**
     * Continuing at level 0 with xMargin 0: the table sits at x = (200 - 100) / 2 = 50, and its
     * joins start at x 0 and 0 + 100 + 20 = 120, at y 50. A table is added before its joins, so it
     * already has bounds when they draw lines to it.
     */
    private void internalRefresh(TableControl table, int level, int xMargin) {
        if (table == null) return;
        List joinTables = table.joinTables();
        int jcount = joinTables.size();
        int y = (CONTROL_HEIGHT + CONTROL_VGAP) * level;
        int x = xMargin + (table.getTotalWidth() - getRealTableWidth(table)) / 2;
        addTable(table, x, y);
        int xAdjust = xMargin + (table.getTotalWidth() - table.getSubChartWidth()) / 2;
        for (int i = 0; i < jcount; i++) {
            TableControl joinTable = (TableControl) joinTables.get(i);
            internalRefresh(joinTable, level + 1, xAdjust);
            xAdjust += joinTable.getTotalWidth() + CONTROL_HGAP;
        }
    }

    private int getRealTableWidth(TableControl table) {
        return (int) table.getPreferredSize().getWidth() + CONTROL_HMARGIN * 2;
    }

    private void addTable(TableControl table, int x, int y) {
        // a rebuild places the same tables again: each keeps one listener
        table.removeMouseListener(controlMouseListener);
        table.addMouseListener(controlMouseListener);
        // Chart margins are added here, so x and y from internalRefresh are relative to the chart
        // origin.
        Rectangle rec = new Rectangle(MARGIN_HMARGIN + x, MARGIN_VMARGIN + y, getRealTableWidth(table), CONTROL_HEIGHT);
        table.setRealBounds(rec);
        panelQuery.add(table, new XYConstraints((int) rec.getX(), (int) rec.getY(), (int) rec.getWidth(), (int) rec.getHeight()));

        // A line is recorded only when the source table has bounds; it joins the centres of the
        // two rectangles.
        TableControl sourceTable = table.getSourceTableControl();
        if (sourceTable != null) {
            Rectangle from = sourceTable.getRealBounds();
            if (from != null) {
                Rectangle to = rec;
                lines.add(new JoinLine((int) from.getCenterX(), (int) from.getCenterY(), (int) to.getCenterX(), (int) to.getCenterY()));
            }
        }
    }

    void control_mouseClicked(MouseEvent e) {
        // The listener is attached only in addTable, so the source is a TableControl.
        TableControl table = (TableControl) e.getSource();
        setCurrentTable(table);
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        scrollPane.getViewport().setBackground(Color.white);
        this.add(scrollPane, BorderLayout.CENTER);
    }

}
