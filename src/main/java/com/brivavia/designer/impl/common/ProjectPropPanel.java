/*
 * Edits a project's location and server settings in a Swing form: load copies a Project into the
 * text fields and sets which may be edited, and update checks the three directory fields and
 * writes them and the server settings back. The project name is shown but never written back. When
 * the local-home field loses focus, empty source and web-root fields get sibling folders, and the
 * test button contacts the server named by the current field text. Events are wired through three
 * small adapter classes, each holding this panel and forwarding to a package-private handler.
 */
package com.brivavia.designer.impl.common;

import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.control.DirectoryTextField;
import com.brivavia.designer.model.Project;
import com.brivavia.designer.service.Client;
import com.brivavia.designer.service.RequestMessage;
import com.brivavia.designer.service.ResponseMessage;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.commons.lang.StringUtils;

public class ProjectPropPanel extends JPanel {
	JLabel jLabel4 = new JLabel();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel3 = new JLabel();
	GridLayout gridLayout1 = new GridLayout();
	JPanel jPanel10 = new JPanel();
	JLabel jLabel2 = new JLabel();
	BorderLayout borderLayout10 = new BorderLayout();
	/**
	 * The three DirectoryTextField fields get the project file's path as their default path in
	 * load.
	 */
	DirectoryTextField textWebRootPath = new DirectoryTextField();
	BorderLayout borderLayout7 = new BorderLayout();
	JPanel jPanel5 = new JPanel();
	JPanel jPanel11 = new JPanel();
	JTextField textProjectName = new JTextField();
	DirectoryTextField textSourcePath = new DirectoryTextField();
	JPanel jPanel8 = new JPanel();
	BorderLayout borderLayout11 = new BorderLayout();
	JLabel jLabel7 = new JLabel();
	JPanel jPanel7 = new JPanel();
	BorderLayout borderLayout12 = new BorderLayout();
	JPanel jPanel6 = new JPanel();
	JTextField textWebApp = new JTextField();
	BorderLayout borderLayout9 = new BorderLayout();
	JTextField textPort = new JTextField();
	BorderLayout borderLayout5 = new BorderLayout();
	JLabel jLabel6 = new JLabel();
	JPanel jPanel14 = new JPanel();
	JPanel jPanel15 = new JPanel();
	JTextField textServer = new JTextField();
	DirectoryTextField textLocalHome = new DirectoryTextField();
	BorderLayout borderLayout6 = new BorderLayout();
	JLabel jLabel5 = new JLabel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel12 = new JPanel();
	JButton buttonTestService = new JButton();
	BorderLayout borderLayout2 = new BorderLayout();

	/**
	 * Exceptions from building the layout are printed and swallowed, so a failure leaves a partly
	 * built panel instead of failing construction.
	 */
	public ProjectPropPanel() {
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null project clears and disables every field; otherwise the values are copied and which
	 * fields may be edited is set from the project's opened state.
	 */
	public void load(Project project) {
		if (project != null) {
			this.setProjectName(project.getName());
			this.setLocalHome(project.getLocalHome());
			this.setSourcePath(project.getSourcePath());
			this.setWebRootPath(project.getWebRoot());
			this.setServer(project.getServer());
			this.setPort(project.getPort());
			this.setWebApp(project.getWebApp());
			// The name is never editable here, and update does not copy it back.
			textProjectName.setEnabled(false);
			// Directory fields are locked while the project is opened: isOpened() true makes all
			// three read-only, while server, port and web app stay editable either way.
			textLocalHome.setEnabled(!project.isOpened());
			textSourcePath.setEnabled(!project.isOpened());
			textWebRootPath.setEnabled(!project.isOpened());
			textServer.setEnabled(true);
			textPort.setEnabled(true);
			textWebApp.setEnabled(true);

			// getFile() must not return null for a non-null project, or this line throws after the
			// fields have already been filled.
			String defaultPath = project.getFile().getPath();
			textLocalHome.setDefaultPath(defaultPath);
			textSourcePath.setDefaultPath(defaultPath);
			textWebRootPath.setDefaultPath(defaultPath);
		}
		else {
			this.setProjectName(null);
			this.setLocalHome(null);
			this.setSourcePath(null);
			this.setWebRootPath(null);
			this.setServer(null);
			this.setPort(null);
			this.setWebApp(null);
			textProjectName.setEnabled(false);
			textLocalHome.setEnabled(false);
			textSourcePath.setEnabled(false);
			textWebRootPath.setEnabled(false);
			textServer.setEnabled(false);
			textPort.setEnabled(false);
			textWebApp.setEnabled(false);
		}
	}

	/**
	 * All three path pairs are checked before the project is touched, so rejected input leaves the
	 * project unchanged, and the exception message names the two clashing fields. The comparison
	 * is on exact text, so "/a/b" and "/a/b/" count as different.
	 */
	public void update(Project project) {
		if (StringUtils.equals(this.getLocalHome(), this.getSourcePath())) {
			throw new IllegalArgumentException("\"Local Home\" and \"Source Path\" can not be same!");
		}
		if (StringUtils.equals(this.getLocalHome(), this.getWebRootPath())) {
			throw new IllegalArgumentException("\"Local Home\" and \"Web Root\" can not be same!");
		}
		if (StringUtils.equals(this.getSourcePath(), this.getWebRootPath())) {
			throw new IllegalArgumentException("\"Source Path\" and \"Web Root\" can not be same!");
		}

		// The project name is not written; the six values are stored as raw field text, port
		// included, with no trimming or number parsing.
		project.setLocalHome(this.getLocalHome());
		project.setSourcePath(this.getSourcePath());
		project.setWebRoot(this.getWebRootPath());
		project.setServer(this.getServer());
		project.setPort(this.getPort());
		project.setWebApp(this.getWebApp());
	}

	/**
	 * Builds an eight-row, one-column grid; each row is a panel with a label on the west and its
	 * field in the centre, and the last row holds the test button on the east.
	 */
	private void jbInit() throws Exception {
		// A preferred width of 0 leaves the width to the parent; the height of 274 is split across
		// eight rows and seven 10-pixel gaps, about 25 pixels per row.
		jPanel10.setPreferredSize(new Dimension(0, 274));
		jPanel10.setLayout(gridLayout1);
		gridLayout1.setVgap(10);
		gridLayout1.setRows(8);
		gridLayout1.setHgap(10);
		gridLayout1.setColumns(1);
		jLabel3.setDoubleBuffered(false);
		jLabel3.setPreferredSize(new Dimension(100, 16));
		jLabel3.setHorizontalAlignment(SwingConstants.LEADING);
		jLabel3.setHorizontalTextPosition(SwingConstants.TRAILING);
		jLabel3.setText("Local Home");
		jLabel1.setText("Port");
		jLabel1.setHorizontalTextPosition(SwingConstants.TRAILING);
		jLabel1.setHorizontalAlignment(SwingConstants.LEADING);
		jLabel1.setPreferredSize(new Dimension(100, 16));
		jLabel1.setDoubleBuffered(false);
		jLabel4.setPreferredSize(new Dimension(100, 16));
		jLabel4.setHorizontalAlignment(SwingConstants.LEADING);
		jLabel4.setHorizontalTextPosition(SwingConstants.TRAILING);
		jLabel4.setText("Server");
		jLabel2.setPreferredSize(new Dimension(100, 16));
		jLabel2.setHorizontalAlignment(SwingConstants.LEADING);
		jLabel2.setHorizontalTextPosition(SwingConstants.TRAILING);
		jLabel2.setText("Project Name");
		borderLayout10.setHgap(2);
		textWebRootPath.setPreferredSize(new Dimension(200, 22));
		borderLayout7.setHgap(2);
		jPanel5.setLayout(borderLayout9);
		jPanel11.setLayout(borderLayout10);
		textProjectName.setPreferredSize(new Dimension(200, 22));
		textProjectName.addFocusListener(new ProjectPropPanel_textProjectName_focusAdapter(this));
		textSourcePath.setPreferredSize(new Dimension(200, 22));
		jPanel8.setLayout(borderLayout7);
		borderLayout11.setHgap(2);
		jLabel7.setText("WebRoot Path");
		jLabel7.setHorizontalTextPosition(SwingConstants.TRAILING);
		jLabel7.setHorizontalAlignment(SwingConstants.LEADING);
		jLabel7.setPreferredSize(new Dimension(100, 16));
		jPanel7.setLayout(borderLayout6);
		borderLayout12.setHgap(2);
		jPanel6.setLayout(borderLayout5);
		textWebApp.setPreferredSize(new Dimension(200, 22));
		borderLayout9.setHgap(2);
		textPort.setPreferredSize(new Dimension(200, 22));
		borderLayout5.setHgap(2);
		jLabel6.setDoubleBuffered(false);
		jLabel6.setPreferredSize(new Dimension(100, 16));
		jLabel6.setHorizontalAlignment(SwingConstants.LEADING);
		jLabel6.setHorizontalTextPosition(SwingConstants.TRAILING);
		jLabel6.setText("Source Path");
		jPanel14.setLayout(borderLayout11);
		jPanel15.setLayout(borderLayout12);
		textServer.setPreferredSize(new Dimension(200, 22));
		textServer.setSelectionStart(9);
		textLocalHome.setPreferredSize(new Dimension(200, 22));
		// Focus loss on local home drives the src and web suggestions in textLocalHome_focusLost.
		textLocalHome.addFocusListener(new ProjectPropPanel_textLocalHome_focusAdapter(this));
		borderLayout6.setHgap(2);
		jLabel5.setText("Web Application");
		jLabel5.setHorizontalTextPosition(SwingConstants.TRAILING);
		jLabel5.setHorizontalAlignment(SwingConstants.LEADING);
		jLabel5.setPreferredSize(new Dimension(100, 16));
		jLabel5.setDoubleBuffered(false);
		this.setLayout(borderLayout1);
		jPanel12.setLayout(borderLayout2);
		buttonTestService.setHorizontalAlignment(SwingConstants.RIGHT);
		buttonTestService.setText("Test Designer Service...");
		buttonTestService.addActionListener(new ProjectPropPanel_buttonTestService_actionAdapter(this));
		jPanel6.add(jLabel2, BorderLayout.WEST);
		jPanel6.add(textProjectName, BorderLayout.CENTER);
		// The order of these add calls fixes the row order: name, local home, source, web root,
		// server, port, web app, then the button.
		jPanel10.add(jPanel6, null);
		jPanel10.add(jPanel7, null);
		jPanel7.add(jLabel3, BorderLayout.WEST);
		jPanel7.add(textLocalHome, BorderLayout.CENTER);
		jPanel10.add(jPanel14, null);
		jPanel14.add(jLabel6, BorderLayout.WEST);
		jPanel14.add(textSourcePath, BorderLayout.CENTER);
		jPanel10.add(jPanel15, null);
		jPanel15.add(jLabel7, BorderLayout.WEST);
		jPanel15.add(textWebRootPath, BorderLayout.CENTER);
		jPanel10.add(jPanel8, null);
		jPanel8.add(jLabel4, BorderLayout.WEST);
		jPanel8.add(textServer, BorderLayout.CENTER);
		jPanel10.add(jPanel5, null);
		jPanel5.add(jLabel1, BorderLayout.WEST);
		jPanel5.add(textPort, BorderLayout.CENTER);
		jPanel10.add(jPanel11, null);
		jPanel11.add(jLabel5, BorderLayout.WEST);
		jPanel11.add(textWebApp, BorderLayout.CENTER);
		jPanel10.add(jPanel12, null);
		jPanel12.add(buttonTestService, BorderLayout.EAST);
		this.add(jPanel10, BorderLayout.CENTER);
	}

	public String getProjectName() {
		return textProjectName.getText();
	}

	public void setProjectName(String projectName) {
		textProjectName.setText(projectName);
	}

	public String getLocalHome() {
		return textLocalHome.getText();
	}

	public void setLocalHome(String localHome) {
		textLocalHome.setText(localHome);
	}

	public String getSourcePath() {
		return textSourcePath.getText();
	}

	public void setSourcePath(String sourcePath) {
		textSourcePath.setText(sourcePath);
	}

	public String getWebRootPath() {
		return textWebRootPath.getText();
	}

	public void setWebRootPath(String webRootPath) {
		textWebRootPath.setText(webRootPath);
	}

	public String getServer() {
		return textServer.getText();
	}

	public void setServer(String server) {
		textServer.setText(server);
	}

	public String getPort() {
		return textPort.getText();
	}

	public void setPort(String port) {
		textPort.setText(port);
	}

	public String getWebApp() {
		return textWebApp.getText();
	}

	public void setWebApp(String webApp) {
		textWebApp.setText(webApp);
	}

	/**
	 * Suggests sibling folders of local home, filling a field only while it is empty, so typed
	 * values are never overwritten; an empty local home does nothing. Example: local home
	 * C:\work\proj\home gives parent C:/work/proj, so source becomes C:/work/proj/src and web root
	 * becomes C:/work/proj/web.
	 */
	void textLocalHome_focusLost(FocusEvent e) {
		String localHome = textLocalHome.getText();
		if (StringHelper.isNotEmpty(localHome)) {
			// getAbsoluteFile first resolves a relative entry against the working directory, so a
			// bare name such as home still has a parent.
			File parent = new File(localHome).getAbsoluteFile().getParentFile();
			// Backslashes become forward slashes, so the suggested paths always use '/'. A root has
			// no parent, and its siblings are suggested under it.
			String parentPath = parent == null ? "" : parent.getAbsolutePath().replace('\\', '/');
			if (StringHelper.isEmpty(textSourcePath.getText())) {
				textSourcePath.setText(parentPath + "/src");
			}
			if (StringHelper.isEmpty(textWebRootPath.getText())) {
				textWebRootPath.setText(parentPath + "/web");
			}
		}
	}

	/**
	 * Uses the unsaved field text, so settings can be tested before update stores them.
	 */
	void buttonTestService_actionPerformed(ActionEvent e) {
		Client client = new Client(getServer(), getPort(), getWebApp());
		// Sends a single version request with offline mode switched off; a null response shows no
		// dialog, and any exception from the client or the response goes to ExceptionHandler.
		RequestMessage reqMsg = new RequestMessage("version");
		try {
			client.setOffline(false);
			ResponseMessage resMsg = client.send(reqMsg);
			if (resMsg != null) {
				XmlNode node = resMsg.getMessage();
				// The dialog body is the text content of the response's message node.
				JOptionPane.showMessageDialog(this, node.getContent());
			}
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
		}
	}
}
