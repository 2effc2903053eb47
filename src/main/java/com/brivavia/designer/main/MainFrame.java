/*
 * Runs the designer's main window: a frame with menus and toolbars that share Action objects, a
 * project panel and a workspace panel side by side, and a message console below them that can be
 * collapsed. The constructor creates the panels and actions, puts each action on its button and
 * menu item, and sets up the Ctrl-key bindings. It then calls jbInit for layout and registers the
 * frame with the designer model. Model updates rebuild the project lists and turn
 * project-dependent actions on or off, while editorChanged moves the focused editor's actions onto
 * the shared editing controls. Closing the window or choosing Exit goes through queryClose, which
 * closes the current project and saves profile and settings before the process exits.
 */
package com.brivavia.designer.main;

import com.brivavia.designer.Application;
import com.brivavia.designer.Constants;
import com.brivavia.designer.ExtTools;
import com.brivavia.designer.Profile;
import com.brivavia.designer.Setting;
import com.brivavia.designer.action.BuildAction;
import com.brivavia.designer.action.CheckUpgradeAction;
import com.brivavia.designer.action.ClearProjectHistoryAction;
import com.brivavia.designer.action.CloseProjectAction;
import com.brivavia.designer.action.ConfigProjectAction;
import com.brivavia.designer.action.CreateProjectAction;
import com.brivavia.designer.action.OpenProjectAction;
import com.brivavia.designer.action.RefreshProjectAction;
import com.brivavia.designer.action.SqlQueryAction;
import com.brivavia.designer.action.StartTomcatAction;
import com.brivavia.designer.action.StopTomcatAction;
import com.brivavia.designer.action.UpgradeProjectAction;
import com.brivavia.designer.common.AbortException;
import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.control.ExMenuItem;
import com.brivavia.designer.control.ToolButton;
import com.brivavia.designer.editor.DocumentEditor;
import com.brivavia.designer.impl.server.TomcatDelegate;
import com.brivavia.designer.impl.server.TomcatDelegateListener;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.DesignerModelObserver;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.Project;
import com.brivavia.designer.model.ProjectManager;
import com.brivavia.designer.model.ProjectObserver;
import com.brivavia.designer.res.ResourceManager;
import com.brivavia.designer.service.Client;
import com.brivavia.designer.service.RequestMessage;
import com.brivavia.designer.service.ResponseMessage;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.variant.VariantHelper;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;

/**
 * Observes the designer model and the current project, hears editor switches from the workspace
 * panel, and hears start and stop events from the server delegate; all four kinds of callback
 * change this one frame's controls.
 */
public class MainFrame extends JFrame implements
		DesignerModelObserver, WorkSpaceListener, ProjectObserver,
		TomcatDelegateListener {
	/**
	 * Height in pixels of the message panel while shown. resizeOutputPanel sets the divider this
	 * far above the bottom of splitPane, so a pane 600 pixels high gets its divider at 450.
	 */
	private static final int DEFAULT_OUTPUT_PANEL_HEIGHT = 150;

	private DesignerModel dm;

	/**
	 * Frame-level key bindings. inputMap maps Ctrl-S, Z, Y, X, C, V and F1 to names, and actionMap
	 * fills those names with the focused editor's actions in editorChanged. initToolButtons
	 * removes the names again, which leaves the keystroke with nothing to run.
	 */
	private ActionMap actionMap;
	private InputMap inputMap;

	private Action openProjectAction;
	private Action createProjectAction;
	private Action configProjectAction;
	private Action refreshProjectAction;
	private Action closeProjectAction;
	private Action showMessagesAction;
	/**
	 * Kept in a field, unlike the other workspace actions, so update can enable it only while a
	 * project is open.
	 */
	private Action saveAllAction;

	private Action buildAction;
	private Action startTomcatAction;
	private Action stopTomcatAction;

	private Action sqlQueryAction;
	private Action clearProjectHistoryAction;
	private Action upgradeProjectAction;
	private Action checkUpgradeAction;

	/**
	 * Holds the build messages. textOutput shows either this document or the server delegate's
	 * console document, and the two message toggles switch between them.
	 */
	private Document consoleDocument;
	/**
	 * Starts false, so the constructor's first setOutputPanelVisible(false, "build") skips the
	 * divider change and only selects the build messages.
	 */
	private boolean outputPanelVisible;
	/**
	 * One listener instance is detached from the old document and attached to the new one on every
	 * switch, so caret-following tracks only the document on screen.
	 */
	private DocumentListener outputDocumentListener = new MainFrame_textOutput_DocumentAdapter(
			this);

	JPanel contentPane;
	JMenuBar menubar = new JMenuBar();
	JMenu menuFile = new JMenu();
	ExMenuItem menuExit = new ExMenuItem();
	JMenu menuHelpRoot = new JMenu();
	ExMenuItem menuAbout = new ExMenuItem();

	JToolBar toolbarMain = new JToolBar();
	ToolButton buttonUndo = new ToolButton();

	StatusBar statusBar = new StatusBar();

	BorderLayout borderLayout = new BorderLayout();
	JSplitPane splitPaneH = new JSplitPane();

	Border borderEmpty;
	JMenu menuProjects = new JMenu();
	ExMenuItem menuCloseProject = new ExMenuItem();
	ExMenuItem menuConfigProject = new ExMenuItem();
	ProjectPanel panelProject;
	WorkSpacePanel panelWorkSpace;

	ToolButton buttonRedo = new ToolButton();
	ToolButton buttonSave = new ToolButton();
	ToolButton buttonCopy = new ToolButton();
	ToolButton buttonCut = new ToolButton();
	ToolButton buttonPaste = new ToolButton();

	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JToolBar toolbarWindows = new JToolBar();
	ToolButton buttonCloseAll = new ToolButton();
	ToolButton buttonClose = new ToolButton();
	ToolButton buttonAbout = new ToolButton();

	ToolButton buttonSaveAll = new ToolButton();
	JMenu menuEdit = new JMenu();
	JMenuItem menuUndo = new JMenuItem();
	JMenuItem menuRedo = new JMenuItem();
	JMenuItem menuCut = new JMenuItem();
	JMenuItem menuCopy = new JMenuItem();
	JMenuItem menuPaste = new JMenuItem();
	JMenu menuTool = new JMenu();
	JMenu menuService = new JMenu();
	JMenu menuOptions = new JMenu();
	JMenuItem menuSave = new JMenuItem();
	JMenuItem menuSaveAll = new JMenuItem();
	JMenuItem menuClose = new JMenuItem();
	JMenuItem menuCloseOthers = new JMenuItem();
	JMenuItem menuCloseAll = new JMenuItem();
	ToolButton buttonConfigProject = new ToolButton();
	ToolButton buttonProjects = new ToolButton();
	JPopupMenu popupProjects = new JPopupMenu();
	JMenuItem menuSeverVersion = new JMenuItem();
	ToolButton buttonCloseProject = new ToolButton();
	JMenuItem menuSqlQuery = new JMenuItem();
	ToolButton buttonSqlQuery = new ToolButton();
	JMenu menuProject = new JMenu();
	JMenuItem menuStartTomcat = new JMenuItem();
	JMenuItem menuStopTomcat = new JMenuItem();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTextPane textOutput = new JTextPane();
	JSplitPane splitPane = new JSplitPane();
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JLabel labelOutput = new JLabel();
	ToolButton buttonStopTomcat = new ToolButton();
	ToolButton buttonStartTomcat = new ToolButton();
	Border border1;
	JPanel jPanel3 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	Border border2;
	JToolBar jToolBar1 = new JToolBar();
	JButton buttonClearMessage = new JButton();
	ToolButton buttonBuild = new ToolButton();
	JToggleButton buttonServerMessage = new JToggleButton();
	JToggleButton buttonBuildMessage = new JToggleButton();
	ButtonGroup messageButtonGroup = new ButtonGroup();
	JToggleButton buttonMessages = new JToggleButton();
	JMenuItem menuBuild = new JMenuItem();
	JButton buttonHideMessage = new JButton();
	ToolButton buttonRefreshProject = new ToolButton();
	JCheckBoxMenuItem menuOffline = new JCheckBoxMenuItem();
	JMenuItem menuHelp = new JMenuItem();
	ToolButton buttonHelp = new ToolButton();
	ToolButton buttonCreateProject = new ToolButton();

	JMenuItem menuCreateProject = new JMenuItem();
	JMenuItem menuRefresh = new JMenuItem();
	JMenuItem menuOpenProjectFile1 = new JMenuItem();
	JMenuItem menuOpenProjectFile2 = new JMenuItem();
	JMenuItem menuUpgradeProject = new JMenuItem();
	JMenuItem menuCheckUpgrade = new JMenuItem();

	// Construct the frame.
	public MainFrame() {
		// Window events must be enabled here, or processWindowEvent would not receive
		// WINDOW_CLOSING and queryClose would never run.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			// Both panels are created first because the close, close-others, close-all and
			// save-all actions below come from the workspace panel, and jbInit places both panels
			// in the split pane.
			panelProject = createProjectPanel();
			panelWorkSpace = createWorkSpacePanel();
			panelWorkSpace.addWorkSpaceListener(this);
			dm = DesignerModel.getInstance();

			// Each action is created once and set on both a button and a menu item, so enabling or
			// disabling it changes both controls together.
			openProjectAction = new OpenProjectAction();
			createProjectAction = new CreateProjectAction();
			configProjectAction = new ConfigProjectAction();
			showMessagesAction = new ShowMessagesAction(this);
			refreshProjectAction=new RefreshProjectAction();
			closeProjectAction=new CloseProjectAction();
			
			buildAction=new BuildAction();
			startTomcatAction=new StartTomcatAction();
			stopTomcatAction=new StopTomcatAction();
			
			sqlQueryAction=new SqlQueryAction();
			clearProjectHistoryAction=new ClearProjectHistoryAction();
			upgradeProjectAction=new UpgradeProjectAction();
			checkUpgradeAction=new CheckUpgradeAction();
			
			buttonCreateProject.setAction(createProjectAction);
			buttonConfigProject.setAction(configProjectAction);
			buttonRefreshProject.setAction(refreshProjectAction);
			buttonCloseProject.setAction(closeProjectAction);
			
			buttonClose.setAction(panelWorkSpace.getCloseAction());
			buttonCloseAll.setAction(panelWorkSpace.getCloseAllAction());
			buttonMessages.setAction(showMessagesAction);
			// The action's name is moved into the tooltip before the text is cleared, so the
			// toggle shows only its icon and the label still appears on hover; reversing the two
			// lines would lose the text.
			buttonMessages.setToolTipText(buttonMessages.getText());
			buttonMessages.setText(null);
			
			buttonBuild.setAction(buildAction);
			buttonStartTomcat.setAction(startTomcatAction);
			buttonStopTomcat.setAction(stopTomcatAction);
			
			buttonSqlQuery.setAction(sqlQueryAction);

			menuCreateProject.setAction(this.createProjectAction);
			menuConfigProject.setAction(this.configProjectAction);
			menuRefresh.setAction(refreshProjectAction);
			menuClose.setAction(panelWorkSpace.getCloseAction());
			menuCloseOthers.setAction(panelWorkSpace.getCloseOthersAction());
			menuCloseAll.setAction(panelWorkSpace.getCloseAllAction());
			menuCloseProject.setAction(closeProjectAction);
			
			menuBuild.setAction(buildAction);
			menuStartTomcat.setAction(startTomcatAction);
			menuStopTomcat.setAction(stopTomcatAction);
			menuSqlQuery.setAction(sqlQueryAction);
			menuUpgradeProject.setAction(upgradeProjectAction);
			menuCheckUpgrade.setAction(checkUpgradeAction);

			// One save-all action serves both the menu item and the toolbar button.
			saveAllAction = panelWorkSpace.getSaveAllAction();
			menuSaveAll.setAction(saveAllAction);
			buttonSaveAll.setAction(saveAllAction);

			actionMap = new ActionMap();
			inputMap = new InputMap();

			// These names must match the keys editorChanged puts into actionMap and
			// initToolButtons removes from it.
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_S,
					InputEvent.CTRL_MASK), "save");
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z,
					InputEvent.CTRL_MASK), "undo");
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Y,
					InputEvent.CTRL_MASK), "redo");
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_X,
					InputEvent.CTRL_MASK), "cut");
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_C,
					InputEvent.CTRL_MASK), "copy");
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_V,
					InputEvent.CTRL_MASK), "paste");
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
					"help");

			buttonClearMessage.setIcon(ResourceManager.getImage("clear.png"));

			// jbInit assigns contentPane, which the two calls after it need, and it calls
			// initToolButtons, which needs actionMap to exist already.
			jbInit();
			// Created before the next call, because passing "build" clicks the build toggle, and
			// that swaps this document into textOutput and attaches the listener to it.
			consoleDocument = new DefaultStyledDocument();
			setOutputPanelVisible(false, "build");
			contentPane.setActionMap(actionMap);
			// With WHEN_ANCESTOR_OF_FOCUSED_COMPONENT the shortcuts fire while focus is on any
			// component inside the content pane.
			contentPane.setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, inputMap);
			// The frame registers as observer last, after the menus, popup, panels and actions
			// that update changes already exist.
			dm.addObserver(this);
		} catch (Exception ex) {
			// Any failure during construction is passed to ExceptionHandler, and the frame keeps
			// whatever parts were built before the failure.
			ExceptionHandler.processException(ex);
		}
	}

	// Component initialization.
	private void jbInit() throws Exception {
		// The content pane is cast to JPanel so the constructor can set an ActionMap and InputMap
		// on it.
		contentPane = (JPanel) this.getContentPane();
		borderEmpty = BorderFactory.createEmptyBorder();
		border1 = BorderFactory.createEmptyBorder();
		border2 = BorderFactory.createEmptyBorder(1, 0, 0, 0);
		contentPane.setLayout(borderLayout);
		// This size applies only when the window is restored, since the next call maximizes the
		// frame.
		this.setSize(new Dimension(757, 557));
		this.setTitle("dorado studio " + Constants.getVersion());
		this.setExtendedState(JFrame.MAXIMIZED_BOTH);
		this.setIconImage(ResourceManager.getImage("icon.png").getImage());
		statusBar.setBorder(border1);
		statusBar.setText("dorado studio " + Constants.getVersion());

		menuProjects.setFocusable(false);
		menuFile.setActionCommand("File");
		menuFile.setText("File");
		menuProjects.setText("Projects");
		menuProjects.setIcon(ResourceManager.getImage("projects.png"));
		buttonProjects.setToolTipText("Open Project");
		buttonProjects.setIcon(ResourceManager.getImage("projects.png"));
		buttonProjects
				.addActionListener(new MainFrame_buttonProjects_actionAdapter(
						this));
		jPanel1.setLayout(borderLayout1);
		buttonAbout.setIcon(ResourceManager.getImage("about.png"));
		buttonAbout.setToolTipText("About");
		buttonAbout.addActionListener(new MainFrame_buttonAbout_actionAdapter(
				this));

		menuEdit.setText("Edit");
		menuTool.setActionCommand("Tool");
		menuTool.setText("Tool");
		menuService.setText("Service");
		menuOptions.setEnabled(false);
		menuOptions.setText("Options");

		menuSeverVersion.setText("Version");
		menuSeverVersion
				.addActionListener(new MainFrame_menuSeverVersion_actionAdapter(
						this));

		menuProject.setSelectedIcon(null);
		menuProject.setText("Project");

		textOutput.setEditable(false);
		jScrollPane1.setPreferredSize(new Dimension(70, 70));
		jPanel2.setLayout(borderLayout2);
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane.setBorder(null);
		// A divider size of 0 hides the divider while the message panel is closed;
		// setOutputPanelVisible switches it between 0 and 6.
		splitPane.setDividerSize(0);
		// On every resize this listener calls resizeOutputPanel, so the message panel keeps its
		// fixed height from the bottom or stays collapsed.
		splitPane
				.addComponentListener(new MainFrame_splitPane_componentAdapter(
						this));
		// This starting position is replaced by resizeOutputPanel once the pane has a real size.
		splitPane.setDividerLocation(450);
		splitPaneH.setBorder(null);
		splitPaneH.setLastDividerLocation(220);

		labelOutput.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
		labelOutput.setText("Messages:");
		jPanel3.setBorder(border2);
		jPanel3.setMaximumSize(new Dimension(32767, 32767));
		jPanel3.setLayout(borderLayout3);
		jToolBar1.setOrientation(JToolBar.VERTICAL);
		jToolBar1.setBorderPainted(false);
		buttonClearMessage.setToolTipText("Clear");
		buttonClearMessage.setText("");
		buttonClearMessage
				.addActionListener(new MainFrame_buttonClear_actionAdapter(this));
		buttonBuildMessage.setToolTipText("Build Messages");
		buttonBuildMessage.setText("");
		buttonBuildMessage
				.addActionListener(new MainFrame_buttonBuildMessage_actionAdapter(
						this));
		buttonBuildMessage.setIcon(ResourceManager.getImage("build-messages.png"));
		buttonServerMessage.setToolTipText("Server Messages");
		buttonServerMessage.setText("");
		buttonServerMessage
				.addActionListener(new MainFrame_buttonServerMessage_actionAdapter(
						this));
		buttonServerMessage.setIcon(ResourceManager.getImage("server-messages.png"));
		buttonHideMessage.setText("");
		buttonHideMessage
				.addActionListener(new MainFrame_buttonHideMessage_actionAdapter(
						this));
		buttonHideMessage.setIcon(ResourceManager.getImage("close.png"));
		buttonHideMessage.setToolTipText("Hide Message Panel");
		contentPane.setPreferredSize(new Dimension(392, 520));
		menuOffline.setText("Offline");
		menuOffline
				.addActionListener(new MainFrame_menuOffline_actionAdapter(this));
		menuOffline.setSelected(false);
		menuHelp.setActionCommand("Help");
		// The same open action serves two items, one in the File menu and one at the end of the
		// projects popup. The text is set after setAction so it replaces the label the action
		// supplies.
		menuOpenProjectFile1.setAction(this.openProjectAction);
		menuOpenProjectFile1.setText("Open Project");
		menuOpenProjectFile2.setAction(this.openProjectAction);
		menuOpenProjectFile2.setText("Open Project");
		
		menuCheckUpgrade.setText("Check upgrade on web");
		
		// The two message toggles go above the clear and hide buttons, which are added further
		// down.
		jToolBar1.add(buttonBuildMessage, null);
		jToolBar1.add(buttonServerMessage, null);
		jToolBar1.add(ToolButton.getHorizontalSeperator());

		menuFile.add(menuCreateProject);
		menuFile.add(menuProjects);
		menuFile.add(menuOpenProjectFile1);
		menuFile.add(menuConfigProject);
		menuFile.add(menuRefresh);
		menuFile.add(menuCloseProject);
		menuFile.addSeparator();
		menuFile.add(menuSave);
		menuFile.add(menuSaveAll);
		menuFile.addSeparator();
		menuFile.add(menuClose);
		menuFile.add(menuCloseOthers);
		menuFile.add(menuCloseAll);
		menuFile.addSeparator();
		menuFile.add(menuExit);

		menuExit.setText("Exit");
		menuExit.addActionListener(new MainFrame_menuExit_ActionAdapter(this));
		menuHelpRoot.setText("Help");
		menuAbout.setText("About");
		menuAbout.setIcon(ResourceManager.getImage("about.png"));
		menuAbout
				.addActionListener(new MainFrame_menuAbout_ActionAdapter(this));

		menuHelpRoot.add(menuHelp);
		menuHelpRoot.addSeparator();
		menuHelpRoot.add(menuCheckUpgrade);
		menuHelpRoot.addSeparator();
		menuHelpRoot.add(menuAbout);
		
		menubar.add(menuFile);
		menubar.add(menuEdit);
		menubar.add(menuProject);
		menubar.add(menuService);
		menubar.add(menuTool);
		menubar.add(menuOptions);
		menubar.add(menuHelpRoot);
		setJMenuBar(menubar);
		// The project panel sits on the left and the workspace panel on the right of the
		// horizontal split.
		splitPaneH.add(panelProject, JSplitPane.LEFT);
		splitPaneH.add(panelWorkSpace, JSplitPane.RIGHT);

		toolbarMain.add(buttonProjects, null);
		toolbarMain.add(buttonCreateProject, null);
		toolbarMain.add(buttonRefreshProject, null);
		toolbarMain.add(buttonConfigProject, null);
		toolbarMain.add(buttonCloseProject, null);
		
		toolbarMain.add(ToolButton.getVerticalSeperator(), null);
		toolbarMain.add(buttonSave, null);
		toolbarMain.add(buttonSaveAll, null);
		toolbarMain.add(ToolButton.getVerticalSeperator(), null);
		toolbarMain.add(buttonUndo);
		toolbarMain.add(buttonRedo, null);
		toolbarMain.add(ToolButton.getVerticalSeperator(), null);
		toolbarMain.add(buttonCopy, null);
		toolbarMain.add(buttonCut, null);
		toolbarMain.add(buttonPaste, null);
		toolbarMain.add(ToolButton.getVerticalSeperator(), null);

		toolbarMain.add(buttonMessages, null);
		toolbarMain.add(buttonBuild, null);
		toolbarMain.add(ToolButton.getVerticalSeperator(), null);
		toolbarMain.add(buttonStartTomcat, null);
		toolbarMain.add(buttonStopTomcat, null);
		toolbarMain.add(buttonSqlQuery, null);

		toolbarMain.add(ToolButton.getVerticalSeperator(), null);
		jPanel1.add(toolbarWindows, BorderLayout.EAST);
		contentPane.add(jPanel1, BorderLayout.NORTH);
		jPanel1.add(toolbarMain, BorderLayout.CENTER);
		toolbarWindows.add(ToolButton.getVerticalSeperator(), null);

		toolbarWindows.add(buttonHelp, null);
		toolbarWindows.add(buttonAbout, null);
		toolbarWindows.add(ToolButton.getVerticalSeperator(), null);

		toolbarWindows.add(buttonClose, null);
		toolbarWindows.add(buttonCloseAll, null);
		menuEdit.add(menuUndo);
		menuEdit.add(menuRedo);
		menuEdit.addSeparator();
		menuEdit.add(menuCut);
		menuEdit.add(menuCopy);
		menuEdit.add(menuPaste);

		menuService.add(menuOffline);
		menuService.addSeparator();
		menuService.add(menuSeverVersion);
		menuTool.add(this.menuSqlQuery);

		menuProject.add(menuUpgradeProject);
		menuProject.addSeparator();
		menuProject.add(this.menuBuild);
		menuProject.addSeparator();
		menuProject.add(menuStartTomcat);
		menuProject.add(menuStopTomcat);
		contentPane.add(splitPane, BorderLayout.CENTER);
		// The outer vertical split holds the project/workspace split on top and the message panel
		// below it.
		splitPane.add(splitPaneH, JSplitPane.LEFT);
		splitPane.add(jPanel2, JSplitPane.RIGHT);
		jPanel2.add(jScrollPane1, BorderLayout.CENTER);
		jPanel2.add(labelOutput, BorderLayout.NORTH);
		jPanel2.add(jToolBar1, BorderLayout.WEST);
		jToolBar1.add(buttonClearMessage, null);
		jToolBar1.add(buttonHideMessage, null);
		contentPane.add(jPanel3, BorderLayout.SOUTH);
		jPanel3.add(statusBar, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(textOutput, null);

		// The project panel starts 220 pixels wide, the same value given earlier as the last
		// divider location.
		splitPaneH.setDividerLocation(220);
		// Puts the editing controls in their idle state until an editor reports in through
		// editorChanged.
		initToolButtons();
		// The button group makes the build and server message toggles exclusive, so only one can
		// be selected at a time.
		messageButtonGroup.add(buttonBuildMessage);
		messageButtonGroup.add(buttonServerMessage);
	}

	/**
	 * Loads the class named by the projectPanel setting and creates it through its no-argument
	 * constructor. A missing class or a failed instantiation is reported and null is returned. A
	 * class that is not a ProjectPanel throws ClassCastException, which is not caught here and
	 * reaches the constructor's catch.
	 */
	private ProjectPanel createProjectPanel() {
		try {
			Class cl = Class.forName(Setting.getString("projectPanel"));
			return (ProjectPanel) cl.newInstance();
		} catch (IllegalAccessException ex) {
			ExceptionHandler.processException(ex);
			return null;
		} catch (InstantiationException ex) {
			ExceptionHandler.processException(ex);
			return null;
		} catch (ClassNotFoundException ex) {
			ExceptionHandler.processException(ex);
			return null;
		}
	}

	/**
	 * Same lookup as createProjectPanel, driven by the workSpacePanel setting and cast to
	 * WorkSpacePanel.
	 */
	private WorkSpacePanel createWorkSpacePanel() {
		try {
			Class cl = Class.forName(Setting.getString("workSpacePanel"));
			return (WorkSpacePanel) cl.newInstance();
		} catch (IllegalAccessException ex) {
			ExceptionHandler.processException(ex);
			return null;
		} catch (InstantiationException ex) {
			ExceptionHandler.processException(ex);
			return null;
		} catch (ClassNotFoundException ex) {
			ExceptionHandler.processException(ex);
			return null;
		}
	}

	/**
	 * Puts the editor-bound controls back in their idle state. Each save, undo, redo, copy, cut
	 * and paste button and menu item loses its action, gets its icon and label set by hand, and is
	 * disabled. The help button and menu item only lose their action and get icon and text back.
	 * Each matching name leaves actionMap, so its shortcut runs nothing. Called from jbInit and
	 * from editorChanged when no editor is active.
	 */
	private void initToolButtons() {
		buttonSave.setAction(null);
		buttonSave.setIcon(ResourceManager.getImage("save.png"));
		buttonSave.setEnabled(false);

		menuSave.setAction(null);
		menuSave.setIcon(ResourceManager.getImage("save.png"));
		menuSave.setText("Save");
		menuSave.setEnabled(false);
		menuSave.setToolTipText("");
		actionMap.remove("save");

		buttonUndo.setAction(null);
		buttonUndo.setIcon(ResourceManager.getImage("undo.png"));
		buttonUndo.setEnabled(false);

		menuUndo.setAction(null);
		menuUndo.setIcon(ResourceManager.getImage("undo.png"));
		menuUndo.setText("Undo");
		menuUndo.setEnabled(false);
		actionMap.remove("undo");

		buttonRedo.setAction(null);
		buttonRedo.setIcon(ResourceManager.getImage("redo.png"));
		buttonRedo.setEnabled(false);
		menuRedo.setAction(null);
		menuRedo.setIcon(ResourceManager.getImage("redo.png"));
		menuRedo.setText("Redo");
		menuRedo.setEnabled(false);
		actionMap.remove("redo");

		buttonCopy.setAction(null);
		buttonCopy.setIcon(ResourceManager.getImage("copy.png"));
		buttonCopy.setEnabled(false);

		menuCopy.setAction(null);
		menuCopy.setIcon(ResourceManager.getImage("copy.png"));
		menuCopy.setText("Copy");
		menuCopy.setEnabled(false);
		actionMap.remove("copy");

		buttonCut.setAction(null);
		buttonCut.setIcon(ResourceManager.getImage("cut.png"));
		buttonCut.setEnabled(false);

		menuCut.setAction(null);
		menuCut.setIcon(ResourceManager.getImage("cut.png"));
		menuCut.setText("Cut");
		menuCut.setEnabled(false);
		actionMap.remove("cut");

		buttonPaste.setAction(null);
		buttonPaste.setIcon(ResourceManager.getImage("paste.png"));
		buttonPaste.setEnabled(false);

		menuPaste.setAction(null);
		menuPaste.setIcon(ResourceManager.getImage("paste.png"));
		menuPaste.setText("Paste");
		menuPaste.setEnabled(false);
		actionMap.remove("paste");

		this.buttonHelp.setAction(null);
		buttonHelp.setToolTipText("Help");
		buttonHelp.setIcon(ResourceManager.getImage("help.png"));
		this.menuHelp.setAction(null);
		menuHelp.setIcon(ResourceManager.getImage("help.png"));
		menuHelp.setText("Help");
		actionMap.remove("help");
	}

	/**
	 * Opens the about box with this frame as its owner.
	 */
	private void showAbout() {
		AboutBox dlg = new AboutBox(this);
		dlg.show();
	}

	// File | Exit action performed
	public void menuExit_actionPerformed(ActionEvent e) {
		// Exit stops here when queryClose fails, so the application stays open with its project.
		if (!queryClose()) {
			return;
		}
		System.exit(0);
	}

	// Help | About action performed
	public void menuAbout_actionPerformed(ActionEvent e) {
		showAbout();
	}

	// Overridden so we can exit when window is closed
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			if (!queryClose()) {
				return;
			}
		}

		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			System.exit(0);
		}
	}

	/**
	 * Closes the current project first, then stores its absolute path under common.defaultProject,
	 * or null when no project is open, and saves profile and settings. If closing throws
	 * AbortException, false is returned before anything is saved. Any other exception is reported
	 * and also returns false, which keeps the window open.
	 */
	private boolean queryClose() {
		try {
			ProjectManager pm = dm.getProjectManager();
			Project currentProject = pm.getCurrentProject();
			String currentProjectPath = null;
			if (currentProject != null) {
				currentProject.close();
				currentProjectPath = currentProject.getFile().getAbsolutePath();
			}
			Profile.setString("common.defaultProject", currentProjectPath);
			Profile.save();
			Setting.save();
			return true;
		} catch (AbortException ex) {
			return false;
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
			return false;
		}
	}

	private Project getCurrentProject() {
		ProjectManager pm = dm.getProjectManager();
		return pm.getCurrentProject();
	}

	/**
	 * Returns the build messages document, the one the build toggle puts into textOutput.
	 */
	public Document getConsoleDocument() {
		return consoleDocument;
	}

	/**
	 * Rebuilds the Projects submenu and the toolbar's projects popup from the project manager's
	 * list. Both are emptied first so entries do not pile up across updates. Each file gets two
	 * ProjectMenu items, one per container, because a Swing component can have only one parent.
	 * The current project's items are selected and get the open icon, and all others get the
	 * closed icon. Afterwards the project-dependent actions are enabled to match whether a project
	 * is open.
	 */
	public void update(DesignerModel designerModel, Object arg) {
		ProjectManager pm = designerModel.getProjectManager();
		Project currentProject=getCurrentProject();
		menuProjects.removeAll();
		popupProjects.removeAll();
		List projects = pm.getProjects();
		
		int pcount = projects.size();
		for (int i = 0; i < pcount; i++) {
			File file = (File) projects.get(i);
			String path = file.getAbsolutePath();
			String name = Project.extractProjectName(file);
			ProjectMenu item1 = new ProjectMenu(file);
			ProjectMenu item2 = new ProjectMenu(file);
			item1.setAction(openProjectAction);
			item2.setAction(openProjectAction);
			item1.setText(name);
			item2.setText(name);
			item1.setToolTipText(path);
			item2.setToolTipText(path);
			if(currentProject!=null && currentProject.getFile().equals(file)){
				item1.setSelected(true);
				item2.setSelected(true);
				item1.setIcon(ResourceManager.getImage("project.png"));
				item2.setIcon(ResourceManager.getImage("project.png"));
			}
			else{
				item1.setIcon(ResourceManager.getImage("project-closed.png"));
				item2.setIcon(ResourceManager.getImage("project-closed.png"));
			}
			menuProjects.add(item1);
			popupProjects.add(item2);
		}
		// The clear-history entry appears only when the list has entries. With zero projects the
		// submenu is disabled and the popup holds only the Open Project item.
		if(pcount>0){
			menuProjects.addSeparator();
			popupProjects.addSeparator();
			JMenuItem item1=new JMenuItem();
			JMenuItem item2=new JMenuItem();
			item1.setAction(clearProjectHistoryAction);
			item2.setAction(clearProjectHistoryAction);
			menuProjects.add(item1);
			popupProjects.add(item2);
		}
		menuProjects.setEnabled(pcount>0);
		// Re-added on every rebuild because removeAll above detached it; placed last so it follows
		// the project entries.
		popupProjects.add(this.menuOpenProjectFile2);
		// The frame and both panels observe the current project, so the Offline check box and the
		// panels follow changes to that project.
		if (currentProject != null) {
			currentProject.addObserver(this);
			currentProject.addObserver(panelProject);
			currentProject.addObserver(panelWorkSpace);
		}
		
		// One flag drives every project-dependent action, and each action is shared, so its button
		// and menu item change together.
		boolean projectOpen=currentProject!=null;
		configProjectAction.setEnabled(projectOpen);
		closeProjectAction.setEnabled(projectOpen);
		refreshProjectAction.setEnabled(projectOpen);
		sqlQueryAction.setEnabled(projectOpen);
		saveAllAction.setEnabled(projectOpen);
		buildAction.setEnabled(projectOpen);
		startTomcatAction.setEnabled(projectOpen);
		stopTomcatAction.setEnabled(projectOpen);
		menuSeverVersion.setEnabled(projectOpen);
	}

	/**
	 * Keeps the Offline check box in step with the offline flag of the project's client.
	 */
	public void update(Project project, Object arg) {
		menuOffline.setSelected(project.getClient().isOffline());
	}

	/**
	 * When defaultProject is non-empty, opens that project before the window appears. If the
	 * project's autoCheckUpgrade attribute parses as true, upgradeProject runs, and a result of 1
	 * brings up a success message. Any failure is reported but does not stop the window from
	 * showing. After the window is shown, the upgrade-check action runs once with a null event.
	 */
	public void show(String defaultProject) {
		if(StringHelper.isNotEmpty(defaultProject)){
			Project project=null;
			try {
				project = dm.openProject(new File(defaultProject));
				// openProject may return null, and the upgrade check is skipped in that case.
				if(project!=null && VariantHelper.parseBoolean(project.getAttribute("autoCheckUpgrade"))){
					if(ProjectHelper.upgradeProject(project)==1){
						JOptionPane.showMessageDialog(Application.getMainFrame(),"Project upgrade successfully!");
					}
				}
			}catch(Exception ex){
				ExceptionHandler.processException(ex);
			}

		} 
		super.show();
		checkUpgradeAction.actionPerformed(null);
	}

	public boolean isOutputPanelVisible() {
		return outputPanelVisible;
	}

	/**
	 * The divider changes only when visibility actually flips: 6 pixels while shown, 0 while
	 * hidden. The divider is then repositioned and the messages toggle synced. Separately,
	 * category "build" or "server" clicks the matching toggle, which also swaps the displayed
	 * document, and null or any other value leaves the display as it is.
	 */
	public void setOutputPanelVisible(boolean outputPanelVisible, String category) {
		if (this.outputPanelVisible != outputPanelVisible) {
			this.outputPanelVisible = outputPanelVisible;
			if (outputPanelVisible) {
				splitPane.setDividerSize(6);
			} else {
				splitPane.setDividerSize(0);
			}
			resizeOutputPanel();
			buttonMessages.setSelected(outputPanelVisible);
		}
		if("build".equals(category)){
			buttonBuildMessage.doClick();
		}else if("server".equals(category)){
			buttonServerMessage.doClick();
		}
	}

	/**
	 * Sets the divider at the pane height minus the panel height. A pane 700 pixels high puts it
	 * at 550 while the panel is shown and at 700, the very bottom, while it is hidden.
	 */
	private void resizeOutputPanel() {
		int height = outputPanelVisible ? DEFAULT_OUTPUT_PANEL_HEIGHT : 0;
		splitPane.setDividerLocation((int) splitPane.getSize().getHeight()
				- height);
	}

	public StatusBar getStatusBar() {
		return this.statusBar;
	}

	/**
	 * The toggle's selection has already flipped when this runs, so it gives the new visibility. A
	 * null category keeps whichever messages are on screen.
	 */
	void showMessages_actionPerformed(ActionEvent e) {
		setOutputPanelVisible(buttonMessages.isSelected(), null);
	}

	/**
	 * When an editor becomes active, its save, undo, redo, copy, cut, paste and help actions
	 * replace those on the shared buttons and menu items. They also go into actionMap under the
	 * names inputMap uses, so shortcuts and buttons act on that editor. The editor's own maps get
	 * the frame maps as parents, so keys the editor does not bind fall through to the frame.
	 * refreshActions runs before the actions are read. A null editor resets the controls, status
	 * text and title.
	 */
	public void editorChanged(WorkSpaceEvent e) {
		DocumentEditor editor = e.getDocumentEditor();
		if (editor != null) {
			editor.refreshActions();
			ActionMap childActionMap = editor.getChildActionMap();
			if (childActionMap != null) {
				childActionMap.setParent(actionMap);
			}
			InputMap childInputMap = editor.getChildInputMap();
			if (childInputMap != null) {
				childInputMap.setParent(inputMap);
			}
			Action action;
			action = editor.getSaveAction();
			buttonSave.setAction(action);
			menuSave.setAction(action);
			actionMap.put("save", action);

			action = editor.getUndoAction();
			buttonUndo.setAction(action);
			menuUndo.setAction(action);
			actionMap.put("undo", action);

			action = editor.getRedoAction();
			buttonRedo.setAction(action);
			menuRedo.setAction(action);
			actionMap.put("redo", action);

			action = editor.getCopyAction();
			buttonCopy.setAction(action);
			menuCopy.setAction(action);
			actionMap.put("copy", action);

			action = editor.getCutAction();
			buttonCut.setAction(action);
			menuCut.setAction(action);
			actionMap.put("cut", action);

			action = editor.getPasteAction();
			buttonPaste.setAction(action);
			menuPaste.setAction(action);
			actionMap.put("paste", action);
			
			action= editor.getHelpAction();
			buttonHelp.setAction(action);
			menuHelp.setAction(action);
			actionMap.put("help", action);
			
			// The title shows the absolute path of the active editor's file.
			FileInfo fileInfo=editor.getDocument().getFileInfo();
			this.setTitle("dorado studio - "+fileInfo.getAbsolutePath());
		} else {
			initToolButtons();
			statusBar.setText(null);
			this.setTitle("dorado studio " + Constants.getVersion());
		}
	}

	/**
	 * Drops the popup directly below the projects button, aligned with its left edge.
	 */
	void buttonProjects_actionPerformed(ActionEvent e) {
		popupProjects.show(buttonProjects,0,buttonProjects.getHeight());
	}

	/**
	 * Sets the client online, sends a "version" request and shows the content of the reply's
	 * message node. A null reply shows nothing, and any error is reported. Nothing happens when no
	 * project is open.
	 */
	void menuSeverVersion_actionPerformed(ActionEvent e) {
		Project currentProject = this.getCurrentProject();
		if (currentProject != null) {
			Client client = currentProject.getClient();
			try {
				client.setOffline(false);
				RequestMessage reqMsg = new RequestMessage("version");
				ResponseMessage resMsg = client.send(reqMsg);
				if (resMsg != null) {
					XmlNode node = resMsg.getMessage();
					JOptionPane.showMessageDialog(this, node.getContent());
				}
			} catch (Exception ex) {
				ExceptionHandler.processException(ex);
			}
		}
	}

	void buttonAbout_actionPerformed(ActionEvent e) {
		showAbout();
	}

	/**
	 * Asks the shared server delegate to start its service.
	 */
	void menuStartTomcat_actionPerformed(ActionEvent e) {
		TomcatDelegate.getInstance().startService();
	}

	/**
	 * Asks the shared server delegate to stop its service.
	 */
	void menuStopTomcat_actionPerformed(ActionEvent e) {
		TomcatDelegate.getInstance().stopService();
	}

	/**
	 * Re-applies the fixed message panel height whenever the split pane changes size.
	 */
	void splitPane_componentResized(ComponentEvent e) {
		resizeOutputPanel();
	}

	/**
	 * Moves the caret to the end after each change so the view follows newly added text. A
	 * 120-character document puts both selection ends at 120.
	 */
	void textOutput_DocumentChange(DocumentEvent e) {
		int size = textOutput.getDocument().getLength();
		textOutput.setSelectionStart(size);
		textOutput.setSelectionEnd(size);
	}

	/**
	 * The listener leaves the old document before the swap, so it stops firing for a document that
	 * is no longer displayed, and then joins the new one.
	 */
	void buttonBuildMessage_actionPerformed(ActionEvent e) {
		textOutput.getDocument().removeDocumentListener(outputDocumentListener);
		textOutput.setDocument(consoleDocument);
		textOutput.getDocument().addDocumentListener(outputDocumentListener);
	}

	/**
	 * Same swap as for build messages, using the server delegate's console document.
	 */
	void buttonServerMessage_actionPerformed(ActionEvent e) {
		textOutput.getDocument().removeDocumentListener(outputDocumentListener);
		textOutput.setDocument(TomcatDelegate.getInstance()
				.getConsoleDocument());
		textOutput.getDocument().addDocumentListener(outputDocumentListener);
	}

	/**
	 * Hides the panel without changing which messages are selected.
	 */
	void buttonHideMessage_actionPerformed(ActionEvent e) {
		setOutputPanelVisible(false, null);
	}

	/**
	 * Empties whichever document is on screen, build or server messages.
	 */
	void buttonClearMessage_actionPerformed(ActionEvent e) {
		textOutput.setText(null);
	}

	/**
	 * The check box has already toggled when this runs. Checking it just marks the client offline.
	 * Unchecking it marks the client online and then logs in.
	 */
	void menuOffline_actionPerformed(ActionEvent e) {
		Project currentProject = this.getCurrentProject();
		if (currentProject != null) {
			Client client = currentProject.getClient();
			if (menuOffline.isSelected()) {
				client.setOffline(true);
			} else {
				client.setOffline(false);
				try {
					client.login();
				} catch (AbortException ex) {
					// Cancel in the login dialog has set the client offline again.
				}
			}
		}
	}

	/**
	 * When the autoBrowse attribute parses as true, builds an address from server, port and web
	 * app and opens it with ExtTools.browser. A defaultURI that does not start with a slash gets
	 * one prepended, so "main.jsp" and "/main.jsp" both end in "/demo/main.jsp" for web app
	 * "demo". An empty defaultURI leaves the address ending at the web app.
	 */
	public void serverStarted(TomcatDelegate delegate) {
		Project project = dm.getProjectManager().getCurrentProject();
		if (project != null) {
			if (VariantHelper.parseBoolean(project
					.getAttribute("autoBrowse"))) {
				StringBuffer sb = new StringBuffer();
				sb.append("http://");
				sb.append(project.getServer());
				sb.append(':');
				sb.append(project.getPort());
				sb.append('/');
				sb.append(project.getWebApp());
				String uri = project.getAttribute("defaultURI");
				if (StringHelper.isNotEmpty(uri)) {
					if (uri.charAt(0) != '/')
						sb.append('/');
					sb.append(uri);
				}
				ExtTools.browser(sb.toString());
			}
		}
	}

	/**
	 * Collapses the message panel once the server stops, and leaves the displayed document
	 * unchanged.
	 */
	public void serverStopped(TomcatDelegate delegate) {
		this.setOutputPanelVisible(false, null);
	}
}
