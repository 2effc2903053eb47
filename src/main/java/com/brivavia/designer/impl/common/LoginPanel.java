/*
 * Builds a two-row form with a user field and a password field, and on OK hands both values to the
 * Client given to the constructor. Layout happens once, in the constructor through jbInit, and any
 * exception raised there is printed rather than rethrown, so the panel is still returned.
 */
package com.brivavia.designer.impl.common;

import com.brivavia.designer.control.PopupPanel;
import com.brivavia.designer.service.Client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Popup that collects a user name and password and logs in through the given client.
 */
public class LoginPanel extends PopupPanel {

    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jPanel1 = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    JPanel jPanel3 = new JPanel();
    JLabel jLabel2 = new JLabel();
    JPasswordField textPassword = new JPasswordField();
    BorderLayout borderLayout2 = new BorderLayout();
    JLabel jLabel1 = new JLabel();
    JPanel jPanel2 = new JPanel();
    JTextField textUser = new JTextField();
    BorderLayout borderLayout1 = new BorderLayout();
    Border border1;

    /**
     * Supplied by the constructor and used only in doOK; a null client would make doOK throw
     * NullPointerException.
     */
    private Client client;

    public LoginPanel(Client client) {
        this.client = client;
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A one-column GridLayout with two rows and 10-pixel gaps stacks the user row above the
     * password row. Each row is a BorderLayout panel with a 100-pixel label on the west and its
     * field filling the centre. The empty border adds 30 pixels at the top and 10 on the left,
     * inside a preferred size of 400 by 160.
     */
    void jbInit() throws Exception {
        border1 = BorderFactory.createEmptyBorder(30, 10, 0, 0);
        this.setLayout(flowLayout1);
        jPanel1.setLayout(gridLayout1);
        gridLayout1.setColumns(1);
        gridLayout1.setHgap(10);
        gridLayout1.setRows(2);
        gridLayout1.setVgap(10);
        jPanel3.setLayout(borderLayout1);
        jPanel3.setOpaque(true);
        jLabel2.setPreferredSize(new Dimension(100, 16));
        jLabel2.setRequestFocusEnabled(true);
        jLabel2.setText("Password:");
        jLabel1.setOpaque(false);
        jLabel1.setPreferredSize(new Dimension(100, 16));
        jLabel1.setRequestFocusEnabled(true);
        jLabel1.setText("User:");
        jPanel2.setLayout(borderLayout2);
        textUser.setSelectionStart(0);
        textUser.setText("");
        jPanel1.setMinimumSize(new Dimension(300, 54));
        jPanel1.setOpaque(true);
        jPanel1.setPreferredSize(new Dimension(300, 54));
        this.setEnabled(false);
        this.setBorder(border1);
        this.add(jPanel1, null);
        jPanel3.add(jLabel1, BorderLayout.WEST);
        jPanel3.add(textUser, BorderLayout.CENTER);
        jPanel1.add(jPanel3, null);
        jPanel2.add(jLabel2, BorderLayout.WEST);
        jPanel2.add(textPassword, BorderLayout.CENTER);
        jPanel1.add(jPanel2, null);
        setPreferredSize(new Dimension(400, 160));
    }

    public boolean doCancel() {
        return true;
    }

    public boolean doClose() {
        return false;
    }

    /**
     * Logs in through the client that asked for the login. It returns true whatever the login
     * outcome.
     */
    public boolean doOK() {
        // getPassword returns a char array, which String.valueOf turns into a String for the login
        // call; the user text is passed as typed, with no check for empty input.
        client.login(this.textUser.getText(), String.valueOf(this.textPassword.getPassword()));
        return true;
    }

    public String getTitle() {
        return "Login Dorado Designer Service";
    }

    public boolean showOKnCancel() {
        return true;
    }
}
