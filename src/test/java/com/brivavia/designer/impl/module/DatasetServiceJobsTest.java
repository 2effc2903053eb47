/*
 * Drives the designer's dataset actions end to end against a live service. The class-wide setup
 * fills an in-memory HSQLDB database and writes a datasource.xml that names it twice, as main and
 * as other. It then starts DesignerService on a free port and stores that port in the shared
 * project. Each test opens a module or view document, points a PropertyInspector or a designer
 * panel at a dataset node, presses buttons, and checks the XML the action left behind. Dialogs are
 * answered before the click that opens them, and answer copies any result grid into seen for the
 * Preview checks.
 */
package com.brivavia.designer.impl.module;

import static com.brivavia.designer.StudioFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.brivavia.designer.StudioFixture;
import com.brivavia.designer.impl.common.QueryResultTableModel;
import com.brivavia.designer.impl.module.autosql.AutoSqlDesignerPanel;
import com.brivavia.designer.impl.module.autosql.AutoSqlMainTablePanel;
import com.brivavia.designer.impl.module.autosql.QueryViewPanel;
import com.brivavia.designer.impl.module.autosql.TableControl;
import com.brivavia.designer.impl.xml.XmlBasedDocument;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.Project;
import com.brivavia.designer.service.RequestMessage;
import com.brivavia.dorado.utils.xml.XmlNode;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.DesignerService;

/**
 * Dataset jobs that go through the designer service: the stand-in runs in this JVM on a free port
 * over an in-memory HSQLDB schema of two tables, named by the project's datasource.xml.
 */
public class DatasetServiceJobsTest {
	/**
	 * Class-level rule: one folder serves every test, because the project, database and server
	 * built in setUp are shared by all of them.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static HttpServer server;
	private static Project project;
	/**
	 * Written by the Runnable that answers a dialog and read afterwards by the test, so volatile
	 * keeps that write visible; it is null when the answered dialog holds no JTable.
	 */
	private static volatile String seen;

	/**
	 * emps is an Sql dataset whose query renames NAME to FULL_NAME, with a lower-case field emp_id
	 * and a Lookup field dept. staff is an AutoSql dataset on EMP with two joins, D and M, both
	 * onto DEPT, two levels of match rules, and sorts on M.TITLE and then on EMP.NAME descending;
	 * &gt; is the XML escape for the greater-than sign in its Sql rule.
	 */
	private static final String MODULE = "<module><Datasets>"
			+ "<Dataset id=\"emps\" type=\"Sql\" dataSource=\"main\"><sql>select E.EMP_ID, E.NAME as FULL_NAME, D.TITLE"
			+ " from EMP E join DEPT D on E.DEPT_ID = D.DEPT_ID order by E.EMP_ID</sql>"
			+ "<Fields><Field name=\"emp_id\" label=\"Id\"/><Field name=\"dept\" type=\"Lookup\"/></Fields></Dataset>"
			+ "<Dataset id=\"staff\" type=\"AutoSql\" dataSource=\"main\" originTable=\"EMP\" keyFields=\"EMP_ID\"><Joins>"
			+ "<Join name=\"D\" originTable=\"DEPT\" keyFields=\"DEPT_ID\" sourceTable=\"EMP\" sourceKeyFields=\"DEPT_ID\"/>"
			+ "<Join name=\"M\" originTable=\"DEPT\" keyFields=\"DEPT_ID\" sourceTable=\"EMP\" sourceKeyFields=\"DEPT_ID\"/></Joins>"
			+ "<Fields><Field name=\"NAME\" originField=\"NAME\" table=\"EMP\"/><Field name=\"dept\" originField=\"TITLE\" table=\"D\"/>"
			+ "<Field name=\"head\" originField=\"TITLE\" table=\"M\"/></Fields><MatchRules>"
			+ "<MatchRule level=\"1\" table=\"D\" originField=\"TITLE\" operator=\"like\" value=\"Res%\" dataType=\"string\"/>"
			+ "<MatchRule level=\"1\" type=\"AndOr\" kind=\"or\"/><MatchRule level=\"2\" type=\"Sql\" sql=\"EMP.SALARY &gt; 4000\"/>"
			+ "<MatchRule level=\"2\" table=\"EMP\" originField=\"NAME\" operator=\"=\" value=\"Cid\" dataType=\"string\"/>"
			+ "</MatchRules><SortRules><SortRule table=\"M\" originField=\"TITLE\"/>"
			+ "<SortRule table=\"EMP\" originField=\"NAME\" descent=\"true\"/></SortRules></Dataset></Datasets></module>";

	@BeforeClass
	public static void setUp() throws Exception {
		// Same URL as the datasources written below, so connections made by the service see these
		// tables and rows.
		Connection conn = DriverManager.getConnection("jdbc:hsqldb:mem:datasets", "SA", "");
		Statement st = conn.createStatement();
		st.execute("create table DEPT (DEPT_ID int primary key, TITLE varchar(40))");
		st.execute("create table EMP (EMP_ID int primary key, NAME varchar(40), DEPT_ID int, SALARY int)");
		// 'Research, Dev' is the only TITLE that matches the Res% rule, and its comma shows that
		// rows() keeps it inside a single cell.
		st.execute("insert into DEPT values (1, 'Sales'), (2, 'Research, Dev')");
		// Only Bob earns over 4000, and Cid is the name the second-level rule looks for; Ann and
		// Dora sit in Sales.
		st.execute("insert into EMP values (1, 'Ann', 1, 3000), (2, 'Bob', 2, 4200), (3, 'Cid', 2, 3900), (4, 'Dora', 1, 2500)");
		conn.close();

		project = StudioFixture.createProject(folder.getRoot(), "dsj");
		File dataSources = new File(folder.getRoot(), "dsj/home/datasource.xml");
		// Both entries reach the same database; other exists so that a test can switch a dataset's
		// data source and still find DEPT.
		write(dataSources, "<datasources><datasource name=\"main\" type=\"JDBC\"><driver>org.hsqldb.jdbcDriver"
				+ "</driver><url>jdbc:hsqldb:mem:datasets</url><user>SA</user></datasource><datasource name=\"other\" type=\"JDBC\">"
				+ "<driver>org.hsqldb.jdbcDriver</driver><url>jdbc:hsqldb:mem:datasets</url><user>SA</user></datasource></datasources>");
		// Port 0 lets the operating system choose a free port, and the port actually bound is read
		// back from the server's address and saved into the project.
		server = DesignerService.start(0, "dsj", dataSources.getPath(), "dev", "dorado",
				project.getSourceFileInfo().getAbsolutePath());
		project.setPort(String.valueOf(server.getAddress().getPort()));
		project.save();
	}

	@AfterClass
	public static void tearDown() {
		// A delay of 0 stops the server without waiting for exchanges still in progress.
		server.stop(0);
	}

	@Test(timeout = 120000)
	public void listFieldsMergesTheQueryColumnsInOneUndoStep() throws Exception {
		XmlBasedDocument doc = (XmlBasedDocument) open(project, project.getSourceFileInfo(), "listing.module.xml",
				MODULE.getBytes());
		PropertyInspector inspector = inspector(doc);
		XmlNode emps = doc.getXmlDoc().getNodeById("emps");
		inspector.setSelectedXmlNodes(new XmlNode[] { emps });
		// List Fields fetches the columns of the dataset's query from the service and merges them
		// into Fields.
		button(inspector, "List Fields").doClick();

		// matched ignoring case, the lookup field skipped, the other columns added
		assertEquals("emp_id int EMP_ID Id; dept null null null; FULL_NAME string NAME null; TITLE string TITLE null",
				fields(emps));
		// One undo brings back both the original attributes and the original two fields, so the
		// whole merge was recorded as a single step.
		inspector.undoActionPerformed(null);
		assertEquals("emp_id null null Id; dept null null null", fields(emps));
	}

	@Test(timeout = 120000)
	public void listFieldsOfAViewReferenceGivesTheModuleDatasetFields() throws Exception {
		FileInfo sales = project.createFolder(project.getSourceFileInfo(), "sales");
		// Stored as sales/orders.module.xml, so the view's sourceModule sales.orders names it in
		// dotted form.
		project.createFile(sales, "orders.module.xml", new ByteArrayInputStream(MODULE.getBytes()));
		XmlBasedDocument doc = (XmlBasedDocument) open(project, project.getSourceFileInfo(), "refs.view.xml",
				("<view><Datasets><Dataset id=\"r\" type=\"Reference\" sourceModule=\"sales.orders\" sourceDataset=\"emps\">"
						+ "<Fields/></Dataset></Datasets><Controls/></view>").getBytes());
		PropertyInspector inspector = inspector(doc);
		XmlNode r = doc.getXmlDoc().getNodeById("r");
		inspector.setSelectedXmlNodes(new XmlNode[] { r });
		button(inspector, "List Fields").doClick();

		// The fields take the column names the query returns, and emp_id's label Id carries over,
		// but no originField is set.
		assertEquals("EMP_ID int null Id; FULL_NAME string null null; TITLE string null null", fields(r));
	}

	@Test(timeout = 120000)
	public void viewDataShowsTheSqlDatasetRows() throws Exception {
		XmlBasedDocument doc = (XmlBasedDocument) open(project, project.getSourceFileInfo(), "viewing.module.xml",
				MODULE.getBytes());
		PropertyInspector inspector = inspector(doc);
		inspector.setSelectedXmlNodes(new XmlNode[] { doc.getXmlDoc().getNodeById("emps") });
		// Registered before the click, since Preview opens the dialog; its grid is copied into
		// seen before Close dismisses it.
		answer("Close");
		button(inspector, "Preview").doClick();
		// Row order comes from the query's order by E.EMP_ID.
		assertEquals("1|Ann|Sales; 2|Bob|Research, Dev; 3|Cid|Research, Dev; 4|Dora|Sales", seen);
	}

	@Test(timeout = 120000)
	public void designerSavesTheJoinsAndRulesWhoseQueryAndCountRun() throws Exception {
		XmlBasedDocument doc = (XmlBasedDocument) open(project, project.getSourceFileInfo(), "designing.module.xml",
				MODULE.getBytes());
		PropertyInspector inspector = inspector(doc);
		XmlNode staff = doc.getXmlDoc().getNodeById("staff");
		// as the wizard runs it: the designer on the dataset, closed with OK
		AutoSqlDesignerPanel panel = new AutoSqlDesignerPanel(inspector, staff);
		// Joins come back in document order, D then M, so index 1 is the M join.
		List joins = panel.getMainTable().joinTables();
		TableControl m = (TableControl) joins.get(1);
		((QueryViewPanel) find(panel, QueryViewPanel.class, null)).setCurrentTable((TableControl) joins.get(0));
		answer("OK");
		button(panel, "Properties").doClick();
		m.removeFromParent(); // what Remove does to the selected join
		// doOK writes the designer state back to staff: the M join, the field head bound to M and
		// the sort on M.TITLE are gone, as the assertions below show.
		panel.doOK();

		XmlNode[] saved = staff.getNodesByXPath("Joins/Join");
		assertEquals(1, saved.length);
		assertEquals("D", saved[0].getAttribute("name"));
		assertEquals("NAME null NAME null; dept null TITLE null", fields(staff));
		assertEquals(1, staff.getNodesByXPath("SortRules/SortRule").length);

		// the saved dataset in the designer again: Preview runs its query; its count runs too
		panel = new AutoSqlDesignerPanel(inspector, staff);
		answer("Close");
		button(panel, "Preview").doClick();
		// Only the two Research, Dev rows pass the saved rules, and the NAME-descending sort puts
		// Cid ahead of Bob.
		assertEquals("Cid|Research, Dev; Bob|Research, Dev", seen);
		// The count query goes through the project's client. Its reply rebuilds a
		// QueryResultTableModel whose single cell must equal the two preview rows.
		RequestMessage count = new RequestMessage("testQuery");
		count.addParameter("dataSource", "main");
		count.addParameter("sql", panel.getCountSql());
		QueryResultTableModel model = new QueryResultTableModel();
		model.rebuildCells(project.getClient().send(count).getMessage());
		assertEquals("2", rows(model));
	}

	@Test(timeout = 120000)
	public void designerBindsATablelessSortRuleToTheMainTableAndTakesTheDialogsDataSource() throws Exception {
		XmlBasedDocument doc = (XmlBasedDocument) open(project, project.getSourceFileInfo(), "sorting.module.xml",
				("<module><Datasets><Dataset id=\"one\" type=\"AutoSql\" dataSource=\"main\" originTable=\"EMP\" keyFields="
						+ "\"EMP_ID\"><SortRules><SortRule originField=\"NAME\"/></SortRules></Dataset></Datasets></module>").getBytes());
		XmlNode one = doc.getXmlDoc().getNodeById("one");
		AutoSqlDesignerPanel panel = new AutoSqlDesignerPanel(inspector(doc), one);
		// A SortRule with no table attribute is bound to the main table EMP when OK writes it
		// back.
		panel.doOK();
		assertEquals("EMP", one.getNodesByXPath("SortRules/SortRule")[0].getAttribute("table"));

		// Properties on the main table: another data source and table picked in its dialog
		StudioFixture.answer("OK", new Runnable() {
			public void run() {
				((JComboBox) find(openDialog(), JComboBox.class, null)).setSelectedItem("other");
				((JList) find(openDialog(), JList.class, null)).setSelectedValue("DEPT", false);
			}
		});
		button(panel, "Properties").doClick();
		panel.doOK();
		// Choosing DEPT in the main-table dialog also replaces keyFields with DEPT_ID, DEPT's
		// primary key from setUp.
		assertEquals("other DEPT DEPT_ID", one.getAttribute("dataSource") + " " + one.getAttribute("originTable") + " "
				+ one.getAttribute("keyFields"));
	}

	@Test(timeout = 120000)
	public void designerOfAnSqlDatasetOpensWhenItsTableStepIsCancelled() throws Exception {
		final XmlBasedDocument doc = (XmlBasedDocument) open(project, project.getSourceFileInfo(), "building.module.xml",
				MODULE.getBytes());
		// The constructor runs through later so that this thread stays free to cancel the
		// main-table dialog it shows; designer.get then waits for the constructor to return.
		FutureTask<Object> designer = later(new Callable<Object>() {
			public Object call() {
				return new AutoSqlDesignerPanel(inspector(doc), doc.getXmlDoc().getNodeById("emps"));
			}
		});
		click(shown(AutoSqlMainTablePanel.class), "Cancel");
		assertNotNull(find((AutoSqlDesignerPanel) designer.get(), QueryViewPanel.class, null));
	}

	@Test(timeout = 120000)
	public void mainTableDialogKeepsNoKeysOfTheOldTableWhenTheNewOnesCannotBeFetched() throws Exception {
		// Built with no inspector, on data source main, with table EMP and key EMP_ID as its
		// starting state.
		AutoSqlMainTablePanel panel = new AutoSqlMainTablePanel(null, "main", "EMP", "EMP_ID");
		((JList) find(panel, JList.class, null)).setSelectedValue("DEPT", false);
		// Offline makes fetching DEPT's keys fail. The finally turns it back on, because every
		// later test uses the same project client.
		project.getClient().setOffline(true);
		try {
			panel.doOK();
		} finally {
			project.getClient().setOffline(false);
		}
		assertEquals("DEPT", panel.getOriginTable());
		// The old key EMP_ID is dropped rather than kept for a table that may not have it, so
		// keyFields ends up as an empty string.
		assertEquals("", panel.getKeyFields());
	}

	/** name, dataType, originField and label of each Field of the dataset. */
	private static String fields(XmlNode dataset) {
		StringBuilder sb = new StringBuilder();
		XmlNode[] fields = dataset.getNodesByXPath("Fields/Field");
		for (int i = 0; i < fields.length; i++) {
			// An attribute a Field lacks prints as null, which is where the null entries in the
			// expected strings come from.
			sb.append(i > 0 ? "; " : "").append(fields[i].getAttribute("name")).append(' ').append(fields[i].getAttribute("dataType"))
					.append(' ').append(fields[i].getAttribute("originField")).append(' ').append(fields[i].getAttribute("label"));
		}
		return sb.toString();
	}

	private static String rows(TableModel model) {
		StringBuilder sb = new StringBuilder();
		for (int r = 0; r < model.getRowCount(); r++) {
			for (int c = 0; c < model.getColumnCount(); c++) {
				// A cell is preceded by | when it is not first in its row, by "; " when it starts
				// any row after the first, and by nothing otherwise; a 2x2 model of a,b over c,d
				// gives a|b; c|d.
				sb.append(c > 0 ? "|" : r > 0 ? "; " : "").append(model.getValueAt(r, c));
			}
		}
		return sb.toString();
	}

	/** Answers the next dialog with its button named text, keeping the rows of its result grid (if any) in seen. */
	private static void answer(String text) {
		StudioFixture.answer(text, new Runnable() {
			public void run() {
				JTable grid = find(openDialog(), JTable.class, null);
				// A dialog with no grid resets seen to null, so a value left by an earlier dialog
				// never leaks into an assertion.
				seen = grid == null ? null : rows(grid.getModel());
			}
		});
	}
}
