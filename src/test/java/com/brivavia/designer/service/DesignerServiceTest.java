/*
 * Runs the service client against a local HTTP server backed by a throwaway HSQLDB table, covering
 * login, listings of data sources, tables and key columns, a query grid and data source
 * validation. setUp builds everything once, in order: the database, the data source file that
 * points at it, the server, and then a project file with the server's port, which becomes the
 * current project before the shared client is made. All tests reuse that one client.
 */
package com.brivavia.designer.service;

import static com.brivavia.designer.StudioFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brivavia.designer.Setting;
import com.brivavia.designer.impl.common.QueryResultTableModel;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.Project;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.DesignerService;

/**
 * Client and ClientUtils against the designer-service stand-in, started here on a free local port
 * over an HSQLDB database made for the test. The client logs in on its own with the current
 * project's service.user and service.password, as the studio does.
 */
public class DesignerServiceTest {

	/**
	 * A class rule, so the database, data source file and project file last until every test has
	 * run.
	 */
	@ClassRule
	public static TemporaryFolder temp = new TemporaryFolder();

	private static HttpServer server;
	private static Client client;
	private static File dataSourceFile;

	@BeforeClass
	public static void setUp() throws Exception {
		// A file database under the temporary folder, so the server reads the same table that the
		// test fills here.
		String url = "jdbc:hsqldb:file:" + temp.newFolder("db").getAbsolutePath() + "/test";
		Class.forName("org.hsqldb.jdbcDriver");
		Connection conn = DriverManager.getConnection(url, "SA", "");
		Statement st = conn.createStatement();
		// ID and CODE form a composite key, which listKeyColumns must report as two columns.
		st.execute("create table PERSON (ID int, NAME varchar(40), NOTE varchar(40), CODE int, primary key (ID, CODE))");
		// The comma in NAME and the null NOTE are the values the query grid test expects to come
		// back intact.
		st.execute("insert into PERSON values (1, 'Smith, John', null, 7)");
		conn.close();

		dataSourceFile = temp.newFile("datasource.xml");
		// Two data sources, in this order: main, a JDBC source for the database above, and app, a
		// JNDI source that testDataSource must refuse.
		write(dataSourceFile, "<datasources><datasource name=\"main\" type=\"JDBC\"><driver>org.hsqldb.jdbcDriver</driver><url>"
				+ url + "</url><user>SA</user><password></password></datasource>"
				+ "<datasource name=\"app\" type=\"JNDI\"><jndiName>jdbc/app</jndiName></datasource></datasources>");
		// Port 0 lets the system pick a free port, and the real one is read back from the server's
		// address below. The web app, user and password match the ones that the project file
		// names.
		server = DesignerService.start(0, "demo", dataSourceFile.getPath(), "dev", "secret", temp.getRoot().getPath());
		String port = String.valueOf(server.getAddress().getPort());

		File projectFile = temp.newFile("demo.dorado");
		Properties props = new Properties();
		props.setProperty("server", "localhost");
		props.setProperty("port", port);
		props.setProperty("webApp", "demo");
		props.setProperty("service.autoLogin", "true");
		props.setProperty("service.user", "dev");
		// The password is stored in its encoded form, the form that decodePassword reads back.
		props.setProperty("service.password", Project.encodePassword("secret"));
		OutputStream out = new FileOutputStream(projectFile);
		props.store(out, null);
		out.close();
		Setting.load();
		Project project = Project.createProject(projectFile);
		DesignerModel.getInstance().getProjectManager().setCurrentProject(project);
		// Server, port and web app come from the loaded project, so this also checks that the
		// properties written above were read.
		client = new Client(project.getServer(), project.getPort(), project.getWebApp());
	}

	@AfterClass
	public static void tearDown() {
		server.stop(0);
		Setting.load();
	}

	@Test(timeout = 30000)
	public void loginIsNeededThenAcceptedAndAWrongPasswordIsRefused() throws Exception {
		// A raw request without login: the refusal comes back as an errType element in the reply
		// body, because getInputStream would throw on an HTTP error status.
		HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:" + client.getPort()
				+ "/demo/dorado/designer.d").openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write("do=version".getBytes("UTF-8"));
		InputStream in = conn.getInputStream();
		// The \A delimiter makes next() return the whole stream at once.
		assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains(
				"<errType>com.brivavia.dorado.security.UserNotLoggedInException</errType>"));
		in.close();

		// refused, then the client logs in with the project's user and password and resends
		ResponseMessage resMsg = client.send(new RequestMessage("version"));
		assertTrue(resMsg.getMessage().getContent().length() > 0);

		RequestMessage login = new RequestMessage("login");
		login.addParameter("user", "dev");
		login.addParameter("password", "wrong");
		try {
			// A fresh Client, so this request does not go through the shared client.
			new Client(client.getServer(), client.getPort(), client.getWebApp()).send(login);
			fail("wrong password accepted");
		} catch (ServiceException ex) {
			// The error must be something other than not-logged-in, which is what the raw request
			// above received.
			assertTrue(!ex.getErrType().endsWith("UserNotLoggedInException"));
		}
	}

	@Test(timeout = 30000)
	public void listsDataSourcesTablesColumnsAndKeyColumns() throws Exception {
		assertEquals(Arrays.asList(new String[] { "main", "app" }), ClientUtils.getDataSources(client));
		// Called with an empty data source name, it is still expected to list PERSON.
		assertEquals(Arrays.asList(new String[] { "PERSON" }), ClientUtils.getTables(client, ""));
		assertEquals(Arrays.asList(new String[] { "ID", "NAME", "NOTE", "CODE" }),
				ClientUtils.getColumnNames(client, "main", "PERSON"));
		List columns = ClientUtils.getColumns(client, "main", "PERSON");
		// The int column maps to int and the varchar NAME column maps to string.
		assertEquals("int", ((XmlNode) columns.get(0)).getAttribute("dataType"));
		assertEquals("string", ((XmlNode) columns.get(1)).getAttribute("dataType"));

		RequestMessage reqMsg = new RequestMessage("listKeyColumns");
		reqMsg.addParameter("dataSource", "main");
		reqMsg.addParameter("table", "PERSON");
		XmlNode[] keys = client.send(reqMsg).getMessage().getChildren();
		assertEquals(2, keys.length);
		assertEquals("ID", keys[0].getAttribute("name"));
		assertEquals("CODE", keys[1].getAttribute("name"));
	}

	@Test(timeout = 30000)
	public void queryGridKeepsACommaAndANullInTheirColumns() throws Exception {
		RequestMessage reqMsg = new RequestMessage("testQuery");
		reqMsg.addParameter("dataSource", "main");
		reqMsg.addParameter("sql", "select ID, NAME, NOTE, CODE from PERSON");
		QueryResultTableModel model = new QueryResultTableModel();
		model.rebuildCells(client.send(reqMsg).getMessage());
		assertEquals(4, model.getColumnCount());
		assertEquals("NOTE", model.getColumnName(2));
		assertEquals(1, model.getRowCount());
		assertEquals("Smith, John", model.getValueAt(0, 1));
		// The null NOTE comes out as an empty string, and the value with a comma stays whole in
		// column 1.
		assertEquals("", model.getValueAt(0, 2));
		assertEquals("7", model.getValueAt(0, 3));
	}

	@Test(timeout = 30000)
	public void validatesAJdbcDataSourceAndRefusesAJndiOne() throws Exception {
		XmlNode[] nodes = XmlFactory.createXmlBuilder().buildDocument(dataSourceFile)
				.getNodesByXPath("//datasources/datasource");
		RequestMessage reqMsg = new RequestMessage("testDataSource");
		reqMsg.addParameter("xml", XmlFactory.createXmlOutputter().outputString(nodes[0]));
		// The reply for the JDBC source must mention HSQL.
		assertTrue(client.send(reqMsg).getMessage().getContent().indexOf("HSQL") >= 0);

		reqMsg.addParameter("xml", XmlFactory.createXmlOutputter().outputString(nodes[1]));
		try {
			client.send(reqMsg);
			fail("JNDI data source validated");
		} catch (ServiceException ex) {
			assertTrue(ex.getErrMessage().indexOf("JNDI") >= 0);
		}
	}
}
