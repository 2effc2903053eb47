/*
 * Drives the data-source editor, the login dialog, the Service > Offline menu item and the SQL
 * query pad. Each test runs against a DesignerService HTTP server that project() starts, with an
 * HSQLDB file database from database() as the JDBC source. Modal dialogs are answered by the
 * private answer. It queues a StudioFixture.answer whose act checks that the dialog holds the
 * expected component type and lets a Fill complete it before the button is pressed. Each answer
 * must be queued before the call that opens its dialog, because that call blocks until the dialog
 * closes.
 */
package com.brivavia.designer.impl.datasource;

import static com.brivavia.designer.StudioFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brivavia.designer.Application;
import com.brivavia.designer.StudioFixture;
import com.brivavia.designer.action.SqlQueryAction;
import com.brivavia.designer.impl.common.LoginPanel;
import com.brivavia.designer.impl.sqlquery.SqlQueryPanel;
import com.brivavia.designer.model.Project;
import com.brivavia.designer.service.Client;
import com.brivavia.designer.service.RequestMessage;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.DesignerService;

/**
 * The data-source editor, the login dialog, Service > Offline and the SQL query pad against the
 * designer-service stand-in, started on a free port for each test's project.
 */
public class DataSourceJobsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set by project() and stopped after each test, so every test must call project() before it
	 * ends.
	 */
	private HttpServer server;

	@After
	public void stopService() {
		server.stop(0);
	}

	/**
	 * The polling helpers have no limit of their own; this timeout ends a test whose dialog never
	 * comes.
	 */
	@Test(timeout = 120000)
	public void editorAddsEditsValidatesAndSavesAJdbcDataSource() throws Exception {
		final Project project = project("dse");
		final String url = database();
		// Three answers are queued in the order the dialogs are expected: the new source's name,
		// then its details, then the validation message pane.
		answer(AddDataSourcePanel.class, "OK", new Fill() {
			public void fill(Component panel) {
				((AddDataSourcePanel) panel).textName.setText("shop");
			}
		});
		answer(DataSourceDetailPanel.class, "OK", new Fill() {
			public void fill(Component component) {
				DataSourceDetailPanel panel = (DataSourceDetailPanel) component;
				JDBCPanel jdbc = (JDBCPanel) find(panel, JDBCPanel.class, null);
				jdbc.setDriver("org.hsqldb.jdbcDriver");
				jdbc.setUrl(url);
				panel.textUser.setText("SA");
				panel.textMaxActive.setValue(Integer.valueOf(5));
				panel.buttonAddParam.doClick();
				panel.tableParameter.setValueAt("ifexists", 0, 0);
				panel.tableParameter.setValueAt("true", 0, 1);
			}
		});
		// One-element arrays let the answer callbacks and the event-thread runnable hand values
		// back, since anonymous classes can only capture final locals.
		final String[] message = new String[1];
		answer(JOptionPane.class, "OK", new Fill() {
			public void fill(Component pane) {
				message[0] = String.valueOf(((JOptionPane) pane).getMessage());
			}
		});
		final int[] rows = new int[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				project.openDocument(project.getRootFileInfo().getChild("datasource.xml"), true);
				NestedDataSourceEditor editor = (NestedDataSourceEditor) find(Application.getMainFrame(),
						NestedDataSourceEditor.class, null);
				// Add shows the two queued dialogs in turn, Validate shows the message pane, and
				// Delete removes the row. The count therefore reads 0 after Delete and 1 after
				// Undo, giving "[0, 1]".
				editor.buttonAdd_actionPerformed(null);
				editor.buttonValidate_actionPerformed(null);
				editor.buttonDelete_actionPerformed(null);
				rows[0] = editor.tableDataSource.getRowCount();
				editor.undoActionPerformed(null);
				rows[1] = editor.tableDataSource.getRowCount();
				editor.saveActionPerformed(null);
			}
		});
		// The validation message, captured by the pane's answer, is expected to mention HSQL.
		assertTrue(message[0], message[0].contains("HSQL"));
		assertEquals("[0, 1]", Arrays.toString(rows));
		File file = new File(project.getRootFileInfo().getAbsolutePath(), "datasource.xml");
		String xml = read(file, "UTF-8");
		assertTrue(xml, xml.contains("<datasource name=\"shop\" type=\"JDBC\">"));
		// The test never sets this value, so the saved file is expected to carry it as a default.
		assertTrue(xml, xml.contains("<minEvictableIdleTimeMillis>30000</minEvictableIdleTimeMillis>"));
		assertTrue(xml, xml.contains("<url>" + url + "</url>"));
		assertTrue(xml, xml.contains("<maxActive>5</maxActive>"));
		assertTrue(xml, xml.contains("<property name=\"ifexists\" value=\"true\"/>"));
	}

	@Test(timeout = 120000)
	public void loginDialogLogsInTheAskingClientAndCancelLeavesServiceOffline() throws Exception {
		Project project = project("lgn");
		// With auto-login off, the login is expected to come through the LoginPanel dialog, which
		// the next answer fills with user and password.
		project.setAttribute("service.autoLogin", "false");
		answer(LoginPanel.class, "OK", new Fill() {
			public void fill(Component panel) {
				((JTextField) find((Container) panel, JTextField.class, null)).setText("dev");
				((JPasswordField) find((Container) panel, JPasswordField.class, null)).setText("dorado");
			}
		});
		// a client of its own, as Project Properties > Test Designer Service makes
		Client client = new Client(project.getServer(), project.getPort(), project.getWebApp());
		// The request from this separate client is expected to bring up the login queued above and
		// then return non-empty version text.
		assertTrue(client.send(new RequestMessage("version")).getMessage().getContent().length() > 0);

		final JMenuItem offline = menuItem("Service", "Offline");
		Runnable click = new Runnable() {
			public void run() {
				offline.doClick();
			}
		};
		// The first click takes the service offline. Going back online asks for a login, and the
		// queued Cancel keeps the client offline and the item selected.
		SwingUtilities.invokeAndWait(click);
		answer(LoginPanel.class, "Cancel", null);
		SwingUtilities.invokeAndWait(click);
		assertTrue(project.getClient().isOffline());
		assertTrue(offline.isSelected());
	}

	@Test(timeout = 120000)
	public void sqlQueryPadShowsTablesAndColumnsAndRunsQueries() throws Exception {
		Project project = project("sql");
		write(new File(project.getRootFileInfo().getAbsolutePath(), "datasource.xml"),
				"<datasources><datasource name=\"shop\" type=\"JDBC\"><driver>org.hsqldb.jdbcDriver</driver><url>"
						+ database() + "</url><user>SA</user></datasource></datasources>");
		new SqlQueryAction().actionPerformed(null);
		SqlQueryPanel panel = (SqlQueryPanel) find(Application.getMainFrame(), SqlQueryPanel.class, null);

		JTree schema = (JTree) find(panel, JTree.class, null);
		// The root is hidden, so the two rows are the two tables. Expanding row 0 shows CUSTOMER's
		// first column at row 1, and the empty first element of the path is the root's text.
		assertEquals(2, schema.getRowCount());
		// the model holds the two tables as well, not only the tree's cache of rows
		assertEquals(2, schema.getModel().getChildCount(schema.getModel().getRoot()));
		schema.expandRow(0);
		assertEquals("[, CUSTOMER, ID]", schema.getPathForRow(1).toString());
		panel.setCurrentCommand("select * from CUSTOMER");
		panel.executeQuery();
		JTable grid = (JTable) find(panel, JTable.class, null);
		// CUSTOMER holds one row, so the grid shows one.
		assertEquals(1, grid.getRowCount());

		// offline, Run sends nothing and the grid keeps its rows
		project.getClient().setOffline(true);
		panel.setCurrentCommand("select * from ORDERS");
		panel.executeQuery();
		// ORDERS is empty, so a query that had been sent would leave no rows; still seeing 1 shows
		// that nothing ran.
		assertEquals(1, grid.getRowCount());
	}

	/** A new project whose designer service is the stand-in, on a free port, user dev / dorado. */
	private Project project(String name) throws Exception {
		// Port 0 lets the server bind any free port. The port it actually got is read back and
		// saved into the project, so the project's client connects to it.
		Project project = StudioFixture.createProject(folder.newFolder(name), name);
		server = DesignerService.start(0, project.getWebApp(), new File(project.getRootFileInfo().getAbsolutePath(),
				"datasource.xml").getPath(), "dev", "dorado", project.getSourceFileInfo().getAbsolutePath());
		project.setPort(String.valueOf(server.getAddress().getPort()));
		project.save();
		return project;
	}

	/** An HSQLDB database with tables CUSTOMER (one row) and ORDERS; returns its url. */
	private String database() throws Exception {
		// newFolder fails on a name already in use, so database() may run at most once per test.
		// SA with an empty password is HSQLDB's default user.
		String url = "jdbc:hsqldb:file:" + folder.newFolder("db").getAbsolutePath() + "/shop";
		Connection conn = DriverManager.getConnection(url, "SA", "");
		Statement st = conn.createStatement();
		st.execute("create table CUSTOMER (ID int primary key, NAME varchar(40))");
		st.execute("insert into CUSTOMER values (1, 'Smith, John')");
		st.execute("create table ORDERS (NO int primary key)");
		conn.close();
		return url;
	}

	/**
	 * Finds a top-level menu by its text, then searches its popup for an item keyed by action name
	 * or text. Returns null if the menu is missing.
	 */
	private static JMenuItem menuItem(String menu, String item) {
		MenuElement[] menus = Application.getMainFrame().getJMenuBar().getSubElements();
		for (int i = 0; i < menus.length; i++) {
			if (menu.equals(((JMenuItem) menus[i]).getText())) {
				return (JMenuItem) find(((JMenu) menus[i]).getPopupMenu(), JMenuItem.class, item);
			}
		}
		return null;
	}

	interface Fill {
		void fill(Component component);
	}

	/**
	 * Answers the next dialog, which must hold a component of the given type: lets fill fill it in on
	 * the event thread, then presses the dialog's button named button.
	 */
	private static void answer(final Class type, String button, final Fill fill) {
		StudioFixture.answer(button, new Runnable() {
			public void run() {
				// Runs on the event thread just before the press. The search covers the dialog
				// that openDialog returns, and a missing component fails with the type's name.
				Component found = (Component) find(openDialog(), type, null);
				assertNotNull(type.getName(), found);
				if (fill != null) {
					fill.fill(found);
				}
			}
		});
	}
}
