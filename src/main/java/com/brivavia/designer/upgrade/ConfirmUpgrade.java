/*
 * Shows a modal dialog that asks whether to download a found upgrade package, and returns the
 * user's choice as an int. The static show method builds the dialog, fills in the two version
 * labels, and blocks in the modal show until a button handler stores a choice and disposes the
 * window. Then it reads that choice through getOption. jbInit lays out the icon, the message
 * labels and a "What's new" button above a row of three choice buttons. Each button reaches its
 * handler through a separate ActionListener adapter class.
 */
package com.brivavia.designer.upgrade;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.brivavia.designer.Application;
import com.brivavia.designer.ExtTools;
import com.brivavia.designer.Setting;
import com.brivavia.designer.res.ResourceManager;
import com.brivavia.dorado.utils.StringHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class ConfirmUpgrade extends JDialog {
	/**
	 * Values that show returns; OPTION_CANCEL is 0 so that it can also serve as the default for a
	 * dialog left without a button press.
	 */
	public static final int OPTION_YES=1;
	public static final int OPTION_SAVEAS=2;
	public static final int OPTION_CANCEL=0;
	/**
	 * Starts as OPTION_CANCEL, so closing the window by its frame leaves the result as cancel;
	 * only the Yes and Save As handlers change it.
	 */
	private int option=OPTION_CANCEL;
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JButton buttonYes = new JButton();
    JButton buttonSaveAs = new JButton();
    JButton buttonCancel = new JButton();
    Border border1;
    JPanel jPanel2 = new JPanel();
    JLabel labelIcon = new JLabel();
    Border border2;
    JPanel jPanel3 = new JPanel();
    JLabel jLabel1 = new JLabel();
    BorderLayout borderLayout3 = new BorderLayout();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel();
    JPanel jPanel4 = new JPanel();
    JButton buttonWhatIsNew = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();

    /**
     * Private so that callers go through show; builds the components, then centres the dialog on
     * the owner frame when there is one.
     */
    private ConfirmUpgrade(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            if (frame != null) {
                // Centres on the frame, for example a 800x600 frame at (100,50) and a 400x200
                // dialog give (800-400)/2+100 = 300 and (600-200)/2+50 = 250.
                Dimension dlgSize = getPreferredSize();
                Dimension frmSize = frame.getSize();
                Point loc = frame.getLocation();
                setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
            }
            // Sizing runs after jbInit has added every component; an exception from the build is
            // only printed, so the dialog may still appear incomplete.
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Always owned by the main frame and modal, which is what makes show block until a choice is
     * made.
     */
    private ConfirmUpgrade(String currentVersion,String newVersion) {
        this(Application.getMainFrame(), "Live Upgrade Confirmation", true);
        // An empty or null current version is shown as a placeholder rather than left blank; the
        // new version is shown as given.
        jLabel4.setText("Current Version: "+(StringHelper.isEmpty(currentVersion)?"<unknown>":currentVersion));
        jLabel5.setText("New Version: "+newVersion);
    }

	/**
	 * Blocks the calling thread until the dialog is disposed, then returns OPTION_YES,
	 * OPTION_SAVEAS or OPTION_CANCEL.
	 */
	public static int show(String currentVersion,String newVersion){
		ConfirmUpgrade confirm=new ConfirmUpgrade(currentVersion,newVersion);
    	confirm.show();
    	return confirm.getOption();
	}
    
    /**
     * Creates the layout: labels stack vertically in jPanel3 next to the icon, and the choice
     * buttons sit in the south panel.
     */
    private void jbInit() throws Exception {
        border1 = BorderFactory.createEmptyBorder(20,20,20,20);
        border2 = BorderFactory.createEmptyBorder(10,10,10,10);
        panel1.setLayout(borderLayout1);
        buttonYes.setText("Download And Upgrade");
        buttonYes.addActionListener(new ConfirmUpgrade_buttonYes_actionAdapter(this));
        buttonSaveAs.setText("Save As");
        buttonSaveAs.addActionListener(new ConfirmUpgrade_buttonSaveAs_actionAdapter(this));
        buttonCancel.setText("Cancel");
        buttonCancel.addActionListener(new ConfirmUpgrade_buttonCancel_actionAdapter(this));
        labelIcon.setBorder(border2);
        labelIcon.setIcon(ResourceManager.getImage("confirm.png"));
        panel1.setBorder(border1);
        jPanel2.setLayout(borderLayout3);
        jPanel3.setLayout(verticalFlowLayout1);
        jLabel1.setText("New upgrade package found on examplesoft server.");
        jLabel2.setText("Please make a choice!");
        jLabel3.setRequestFocusEnabled(true);
        // Single-space texts keep the empty labels at one line's height; the constructor later
        // replaces jLabel4 and jLabel5 with the versions.
        jLabel3.setText(" ");
        jLabel4.setText(" ");
        jLabel5.setText(" ");
        jLabel6.setToolTipText("");
        jLabel6.setText(" ");
        buttonWhatIsNew.setHorizontalTextPosition(SwingConstants.TRAILING);
        buttonWhatIsNew.setText("What's new");
        buttonWhatIsNew.addActionListener(new ConfirmUpgrade_buttonWhatIsNew_actionAdapter(this));
        jPanel4.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        getContentPane().add(panel1);
        panel1.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(buttonYes, null);
        jPanel1.add(buttonSaveAs, null);
        jPanel1.add(buttonCancel, null);
        panel1.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(labelIcon, BorderLayout.WEST);
        jPanel2.add(jPanel3, BorderLayout.CENTER);
        jPanel3.add(jLabel1, null);
        jPanel3.add(jLabel2, null);
        jPanel3.add(jLabel3, null);
        jPanel3.add(jLabel4, null);
        jPanel3.add(jLabel5, null);
        jPanel3.add(jPanel4, null);
        jPanel3.add(jLabel6, null);
        jPanel4.add(buttonWhatIsNew, null);
    }
    
	/**
	 * Each choice handler stores its option before dispose, so the value is already set when the
	 * blocked show in the static method returns.
	 */
	void buttonYes_actionPerformed(ActionEvent e) {
		option=OPTION_YES;
		dispose();
	}

	void buttonSaveAs_actionPerformed(ActionEvent e) {
		option=OPTION_SAVEAS;
		dispose();
	}

	void buttonCancel_actionPerformed(ActionEvent e) {
		option=OPTION_CANCEL;
		dispose();
	}

	/**
	 * @return the option
	 */
	public int getOption() {
		return option;
	}

	/**
	 * @param option the option to set
	 */
	public void setOption(int option) {
		// Not called by the dialog itself; a value set here is overwritten when a choice button is
		// pressed.
		this.option = option;
	}

	/**
	 * Opens the configured release-notes page in a browser; the dialog stays open, so the user can
	 * still choose afterwards.
	 */
	void buttonWhatIsNew_actionPerformed(ActionEvent e){
		ExtTools.browser(Setting.getString("upgrade.whatsNewUrl", "http://203.0.113.10/download/dorado/upgrade/log.html"));
	}
}
