/*
 * Modal Swing dialog that collects find and replace options and hands them back to the caller
 * through getters. showDialog reuses one shared instance, copies the stored settings into the
 * widgets via updateSetting, and blocks in show until a button or the window close disposes the
 * dialog. Find and Replace All copy the widgets back into the fields with rememberSetting and
 * record which button was used in replaceMode, while Cancel only sets cancelled, so the stored
 * settings keep their earlier values. Small adapter classes route button, key and focus events to
 * the package-private handlers here.
 */
package com.brivavia.syntax;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.brivavia.designer.Application;
import com.brivavia.dorado.utils.StringHelper;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * 查找/替换对话框
 */
public class FindAndReplaceDialog extends JDialog {
    /**
     * Shared dialog created lazily by getInstance, so settings accepted once are shown again on
     * the next use.
     */
    private static FindAndReplaceDialog instance;

    /**
     * Last accepted settings; they are copied into the widgets on show and read back only by Find
     * or Replace All.
     */
    private String findText;
    private String replaceText;
    private boolean matchCase;
    /**
     * True is stored when the Backward radio is selected.
     */
    private boolean direction; // false-forward
    /**
     * True when Replace All closed the dialog, false after Find or the Enter key.
     */
    private boolean replaceMode;

    /**
     * Set only by Cancel and cleared on every show; showDialog returns its negation.
     */
    private boolean cancelled;

    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel3 = new JPanel();
    Border border1;
    JPanel jPanel2 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel4 = new JPanel();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    JPanel jPanel5 = new JPanel();
    JButton buttonFind = new JButton();
    JButton buttonReplaceAll = new JButton();
    JButton buttonCancel = new JButton();
    VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
    JPanel jPanel6 = new JPanel();
    JLabel jLabel1 = new JLabel();
    BorderLayout borderLayout3 = new BorderLayout();
    JTextField textFind = new JTextField();
    JPanel jPanel7 = new JPanel();
    JLabel jLabel2 = new JLabel();
    BorderLayout borderLayout4 = new BorderLayout();
    JTextField textReplace = new JTextField();
    JPanel jPanel8 = new JPanel();
    JCheckBox checkboxCase = new JCheckBox();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jPanel9 = new JPanel();
    JRadioButton radioForward = new JRadioButton();
    JRadioButton radioBackward = new JRadioButton();
    ButtonGroup buttonDirection = new ButtonGroup();
    FlowLayout flowLayout2 = new FlowLayout();
    JLabel jLabel3 = new JLabel();

    public FindAndReplaceDialog(Frame parent) {
        super(parent);
        // Window events must be enabled for processWindowEvent to receive WINDOW_CLOSING.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            jbInit();
            if (parent != null) {
                // Centres on the owner using the preferred size: an 800-wide frame at x 100 and a
                // 450-wide dialog give x = (800 - 450) / 2 + 100 = 275.
                Dimension dlgSize = getPreferredSize();
                Dimension frmSize = parent.getSize();
                Point loc = parent.getLocation();
                setLocation(
                        (frmSize.width - dlgSize.width) / 2 + loc.x,
                        (frmSize.height - dlgSize.height) / 2 + loc.y);
            }

            pack();

            // Modal, so show blocks the calling thread until dispose hides the dialog.
            setModal(true);
        } catch (Exception exception) {
            // A layout failure is only printed; the dialog is still constructed.
            exception.printStackTrace();
        }
    }

    /**
     * Owned by the application's main frame; later calls return the same object.
     */
    public static FindAndReplaceDialog getInstance() {
        if (instance == null) {
            instance = new FindAndReplaceDialog(Application.getMainFrame());
        }
        return instance;
    }

    public void show() {
        // Reset before showing, since the shared instance keeps the value from its last use.
        cancelled = false;
        updateSetting();

        // Returns only after a handler or the window close disposes the dialog.
        super.show();
    }

    public static boolean showDialog(String defaultFindText) {
        FindAndReplaceDialog dialog = getInstance();
        // Without a usable default, the find text from the previous use is kept.
        if (StringHelper.isNotEmpty(defaultFindText)) {
            dialog.setFindText(defaultFindText);
        }

        dialog.show();
        // True unless Cancel was pressed; the caller then reads the getters and isReplaceMode.
        return (!dialog.isCancelled());
    }

    /**
     * Builds the layout: a left column with the two text rows, the case checkbox and the direction
     * radios, and a right column with Find and Replace All above Cancel; listeners are attached
     * through the adapter classes.
     */
    private void jbInit() throws Exception {
        border1 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        jPanel1.setLayout(borderLayout1);
        jPanel3.setLayout(verticalFlowLayout3);
        jPanel1.setBorder(border1);
        jPanel1.setPreferredSize(new Dimension(450, 156));
        jPanel2.setLayout(borderLayout2);
        jPanel4.setLayout(verticalFlowLayout1);
        jPanel5.setLayout(verticalFlowLayout2);
        buttonFind.setText("Find");
        buttonFind.addActionListener(new FindAndReplaceDialog_buttonFind_actionAdapter(this));
        buttonFind.setPreferredSize(new Dimension(100, 26));
        buttonReplaceAll.setText("Replace All");
        buttonReplaceAll.addActionListener(new FindAndReplaceDialog_buttonReplaceAll_actionAdapter(this));
        buttonReplaceAll.setPreferredSize(new Dimension(100, 26));
        buttonCancel.setPreferredSize(new Dimension(100, 26));
        buttonCancel.setText("Cancel");
        buttonCancel.addActionListener(new FindAndReplaceDialog_buttonCancel_actionAdapter(this));
        jLabel1.setPreferredSize(new Dimension(80, 16));
        jLabel1.setRequestFocusEnabled(true);
        jLabel1.setText("Text to find");
        jPanel6.setLayout(borderLayout3);
        borderLayout1.setHgap(20);
        jPanel7.setLayout(borderLayout4);
        jLabel2.setPreferredSize(new Dimension(80, 16));
        jLabel2.setRequestFocusEnabled(true);
        jLabel2.setText("Replace with");
        checkboxCase.setText("Match Case");
        jPanel8.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        radioForward.setSelected(true);
        radioForward.setText("Forward");
        radioBackward.setText("Backward");
        jPanel9.setLayout(flowLayout2);
        flowLayout2.setAlignment(FlowLayout.LEFT);
        flowLayout2.setHgap(5);
        // The blank label spaces the two radio buttons apart.
        jLabel3.setText("       ");
        setResizable(false);
        setTitle("Find / Replace");
        textFind.addKeyListener(new FindAndReplaceDialog_textFind_keyAdapter(this));
        textReplace.addKeyListener(new FindAndReplaceDialog_textReplace_keyAdapter(this));
        textFind.addFocusListener(new FindAndReplaceDialog_textFind_focusAdapter(this));
        textReplace.addFocusListener(new FindAndReplaceDialog_textReplace_focusAdapter(this));
        getContentPane().add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jPanel3, BorderLayout.CENTER);
        jPanel1.add(jPanel2, BorderLayout.EAST);
        jPanel2.add(jPanel4, BorderLayout.SOUTH);
        jPanel4.add(buttonCancel, null);
        jPanel2.add(jPanel5, BorderLayout.CENTER);
        jPanel5.add(buttonFind, null);
        jPanel5.add(buttonReplaceAll, null);
        jPanel7.add(jLabel2, BorderLayout.WEST);
        jPanel7.add(textReplace, BorderLayout.CENTER);
        jPanel3.add(jPanel6, null);
        jPanel3.add(jPanel7, null);
        jPanel6.add(jLabel1, BorderLayout.WEST);
        jPanel6.add(textFind, BorderLayout.CENTER);
        jPanel3.add(jPanel8, null);
        jPanel8.add(checkboxCase, null);
        jPanel3.add(jPanel9, null);
        jPanel9.add(radioForward, null);
        jPanel9.add(jLabel3, null);
        jPanel9.add(radioBackward, null);
        // Grouping makes the two radios mutually exclusive; Forward is the default selection.
        buttonDirection.add(radioBackward);
        buttonDirection.add(radioForward);

    }

    protected void processWindowEvent(WindowEvent e) {
        // Closing the window disposes without touching cancelled or the stored settings.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            dispose();
        }

        super.processWindowEvent(e);
    }

    void buttonCancel_actionPerformed(ActionEvent e) {
        // Settings are not remembered, so edits made before cancelling are discarded at the next
        // show.
        cancelled = true;
        dispose();
    }

    void buttonFind_actionPerformed(ActionEvent e) {
        // Copied before dispose so the caller's getters see the new values once show returns.
        rememberSetting();
        replaceMode = false;
        dispose();
    }

    void buttonReplaceAll_actionPerformed(ActionEvent e) {
        rememberSetting();
        replaceMode = true;
        dispose();
    }

    /**
     * Both radios are set explicitly from direction, keeping the group consistent with the stored
     * value.
     */
    private void updateSetting() {
        textFind.setText(findText);
        textReplace.setText(replaceText);
        checkboxCase.setSelected(matchCase);
        radioBackward.setSelected(direction);
        radioForward.setSelected(!direction);
    }

    private void rememberSetting() {
        // Field text is stored as typed, including an empty string.
        this.findText = textFind.getText();
        this.replaceText = textReplace.getText();
        this.matchCase = checkboxCase.isSelected();
        this.direction = radioBackward.isSelected();
    }

    public String getFindText() {
        return findText;
    }

    public void setFindText(String findText) {
        this.findText = findText;
    }

    public String getReplaceText() {
        return replaceText;
    }

    public void setReplaceText(String replaceText) {
        this.replaceText = replaceText;
    }

    public boolean isMatchCase() {
        return matchCase;
    }

    public void setMatchCase(boolean matchCase) {
        this.matchCase = matchCase;
    }

    /**
     * True means backward, false forward.
     */
    public boolean isDirection() {
        return direction;
    }

    public void setDirection(boolean direction) {
        this.direction = direction;
    }

    /**
     * Meaningful only after showDialog returned true.
     */
    public boolean isReplaceMode() {
        return replaceMode;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    void textFind_keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            // Enter acts as Find, passing a null event the handler does not read.
            buttonFind_actionPerformed(null);
        }
    }

    void textReplace_keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            // Enter in the replace field also runs Find, not Replace All.
            buttonFind_actionPerformed(null);
        }
    }

    void textFind_focusGained(FocusEvent e) {
        // Selecting all on focus lets typed text replace the previous value.
        textFind.selectAll();
    }

    void textReplace_focusGained(FocusEvent e) {
        textReplace.selectAll();
    }
}
