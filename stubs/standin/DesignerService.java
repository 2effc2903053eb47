/*
 * Stands in for the runtime's designer-service handler (POST /<webApp>/dorado/designer.d inside the
 * project's web app), which the studio's service.Client talks to. Requests are answered with real
 * JDBC work through the data sources of the project's datasource.xml.
 * A Reference dataset is answered through the module dataset it names, read from the project's source
 * folder.
 * Start: java -cp "target/classes:target/lib/*" standin.DesignerService <port> <webApp>
 *        <path of datasource.xml> <user> <password> <source folder>
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DesignerService implements HttpHandler {

	static final String NOT_LOGGED_IN = "com.brivavia.dorado.security.UserNotLoggedInException";

	private String path, user, password;
	private File dataSourceFile, sourceFolder;
	/** session id -> logged in */
	private Map<String, Boolean> sessions = new HashMap<String, Boolean>();

	/** An exception whose reply names errType explicitly. */
	static class Failure extends Exception {
		String type;

		Failure(String type, String message) {
			super(message);
			this.type = type;
		}
	}

	public static HttpServer start(int port, String webApp, String dataSourceFile, String user,
			String password, String sourceFolder) throws IOException {
		DesignerService service = new DesignerService();
		service.path = "/" + webApp + "/dorado/designer.d";
		service.dataSourceFile = new File(dataSourceFile);
		service.user = user;
		service.password = password;
		service.sourceFolder = new File(sourceFolder);
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext(service.path, service);
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]), args[1], args[2], args[3], args[4], args[5]);
		System.out.println("Designer service stand-in listening on port " + args[0]);
	}

	public void handle(HttpExchange exchange) throws IOException {
		if (!path.equals(exchange.getRequestURI().getPath())) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		String sid = null;
		List<String> cookies = exchange.getRequestHeaders().get("Cookie");
		if (cookies != null) {
			for (String header : cookies) {
				for (String c : header.split("[;,]")) {
					c = c.trim();
					if (c.startsWith("JSESSIONID=")) sid = c.substring(11).replace("\"", "");
				}
			}
		}
		if (sid == null || !sessions.containsKey(sid)) {
			sid = UUID.randomUUID().toString().replace("-", "");
			sessions.put(sid, Boolean.FALSE);
			exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=" + path.substring(0, path.indexOf('/', 1)));
		}

		// The client sends each value's platform bytes (UTF-8 here) as ISO-8859-1 chars, which
		// HttpClient percent-encodes byte for byte: decoding the escapes as UTF-8 restores the text.
		Map<String, String> parameters = new HashMap<String, String>();
		for (String pair : new String(readAll(exchange.getRequestBody()), "ISO-8859-1").split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) parameters.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}

		StringBuilder reply = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
		try {
			String type = parameters.get("do");
			String message;
			if ("login".equals(type)) {
				if (!user.equals(parameters.get("user")) || !password.equals(parameters.get("password"))) {
					throw new SecurityException("Wrong user or password!");
				}
				sessions.put(sid, Boolean.TRUE);
				message = "";
			} else if (!sessions.get(sid).booleanValue()) {
				throw new Failure(NOT_LOGGED_IN, "Please login first!");
			} else {
				message = answer(type, parameters);
			}
			reply.append("<type>ok</type><message>").append(message).append("</message>");
		} catch (Exception e) {
			String text = e.getMessage() != null ? e.getMessage() : e.toString();
			reply.append("<type>exception</type><message><errType>")
					.append(escapeXml(e instanceof Failure ? ((Failure) e).type : e.getClass().getName()))
					.append("</errType><errMessage>").append(escapeXml(text)).append("</errMessage></message>");
		}
		byte[] bytes = reply.append("</response>").toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String answer(String type, Map<String, String> parameters) throws Exception {
		StringBuilder message = new StringBuilder();
		if ("version".equals(type)) {
			return "Designer service stand-in 1.0";
		} else if ("listDataSources".equals(type)) {
			for (Element ds : dataSources()) message.append("<dataSource>").append(escapeXml(ds.getAttribute("name"))).append("</dataSource>");
			return message.toString();
		} else if ("testDataSource".equals(type)) {
			Element ds = parse(parameters.get("xml"));
			Connection c = connect(ds);
			try {
				DatabaseMetaData md = c.getMetaData();
				return escapeXml("Data source '" + ds.getAttribute("name") + "' is valid: " + md.getDatabaseProductName() + " "
						+ md.getDatabaseProductVersion());
			} finally {
				c.close();
			}
		} else if ("testQuery".equals(type)) {
			return run(parameters.get("dataSource"), parameters.get("sql"), null);
		} else if ("testAutoSqlDataset".equals(type)) {
			String[] sql = autoSql(parse(parameters.get("xml")), null);
			return "<query-sql>" + escapeXml(sql[0] + sql[1]) + "</query-sql><count-sql>" + escapeXml("select count(*) from (" + sql[0] + ") t") + "</count-sql>";
		} else if ("testDataset".equals(type) || "listDatasetFields".equals(type)) {
			Element ds = parse(parameters.get("xml"));
			if ("Reference".equals(ds.getAttribute("type"))) ds = referenced(ds);
			String dsType = ds.getAttribute("type");
			if ("Wrapper".equals(dsType)) dsType = ds.getAttribute("wrappedType");
			List<Object> params = new ArrayList<Object>();
			String sql;
			if ("Sql".equals(dsType)) {
				sql = text(ds, "sql");
			} else if ("AutoSql".equals(dsType)) {
				String[] parts = autoSql(ds, params);
				sql = parts[0] + parts[1];
			} else if ("DO".equals(dsType) && "listDatasetFields".equals(type)) {
				return fields(ds, null, null, false, parameters.get("extprops"));
			} else {
				throw new UnsupportedOperationException("A dataset of type '" + dsType + "' can not be run by the designer service stand-in!");
			}
			if ("testDataset".equals(type)) return run(ds.getAttribute("dataSource"), sql, params);
			return fields(ds, sql, params, "AutoSql".equals(dsType), parameters.get("extprops"));
		}

		Connection c = connect(dataSource(parameters.get("dataSource")));
		try {
			DatabaseMetaData md = c.getMetaData();
			String table = parameters.get("table");
			if ("listTables".equals(type)) {
				ResultSet rs = md.getTables(null, c.getSchema(), "%", new String[] { "TABLE", "VIEW" });
				while (rs.next()) message.append("<table name=\"").append(escapeXml(rs.getString("TABLE_NAME"))).append("\"/>");
			} else if ("listColumns".equals(type)) {
				ResultSet rs = md.getColumns(null, c.getSchema(), table, "%");
				while (rs.next()) {
					message.append("<column name=\"").append(escapeXml(rs.getString("COLUMN_NAME"))).append("\" dataType=\"")
							.append(dataType(rs.getInt("DATA_TYPE"))).append("\"/>");
				}
			} else if ("listKeyColumns".equals(type)) {
				ResultSet rs = md.getPrimaryKeys(null, c.getSchema(), table);
				Map<Integer, String> keys = new TreeMap<Integer, String>();
				while (rs.next()) keys.put(Integer.valueOf(rs.getInt("KEY_SEQ")), rs.getString("COLUMN_NAME"));
				for (String key : keys.values()) message.append("<column name=\"").append(escapeXml(key)).append("\"/>");
			} else {
				throw new IllegalArgumentException("Unknown request type '" + type + "'!");
			}
			return message.toString();
		} finally {
			c.close();
		}
	}

	/** A result grid: fields/field@name and records/record with escaped values joined by ",". */
	private String run(String dataSource, String sql, List<Object> params) throws Exception {
		Connection c = connect(dataSource(dataSource));
		try {
			PreparedStatement ps = prepare(c, sql, params);
			StringBuilder message = new StringBuilder("<fields>");
			if (!ps.execute()) {
				return message.append("<field name=\"Update Count\"/></fields><records><record>").append(ps.getUpdateCount())
						.append("</record></records>").toString();
			}
			ResultSet rs = ps.getResultSet();
			ResultSetMetaData md = rs.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++) message.append("<field name=\"").append(escapeXml(md.getColumnLabel(i))).append("\"/>");
			message.append("</fields><records>");
			while (rs.next()) {
				message.append("<record>");
				for (int i = 1; i <= md.getColumnCount(); i++) {
					// NULL travels as an empty value: the client's split keeps empty tokens.
					String v = rs.getString(i);
					message.append(i > 1 ? "," : "").append(v == null ? "" : escape(v));
				}
				message.append("</record>");
			}
			return message.append("</records>").toString();
		} finally {
			c.close();
		}
	}

	/**
	 * The fields of a dataset with autoCreateFields: one per column of its query (an AutoSql dataset
	 * names them after its own Fields), then its declared Lookup and Dummy fields, each with the
	 * runtime class of the field as type. A dataset without a query (sql null) gives all its declared
	 * fields.
	 */
	private String fields(Element ds, String sql, List<Object> params, boolean auto, String extprops) throws Exception {
		List<Element> own = auto ? dbFields(ds) : new ArrayList<Element>(), declared = children(ds, "Fields", "Field");
		StringBuilder message = new StringBuilder();
		if (sql != null) {
			Connection c = connect(dataSource(ds.getAttribute("dataSource")));
			try {
				PreparedStatement ps = prepare(c, sql, params);
				ps.setMaxRows(1);
				ResultSetMetaData md = ps.executeQuery().getMetaData();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					Map<String, String> f = new HashMap<String, String>();
					f.put("name", md.getColumnLabel(i));
					f.put("originField", md.getColumnName(i));
					if (i <= own.size()) {
						f.put("name", own.get(i - 1).getAttribute("name"));
						f.put("originField", originField(own.get(i - 1)));
					}
					f.put("type", "com.brivavia.dorado.data.Field");
					f.put("dataType", dataType(md.getColumnType(i)));
					f.put("property", f.get("name"));
					for (Element d : declared) {
						// a declared Field of the same name keeps its label and property
						if (d.getAttribute("name").equalsIgnoreCase(f.get("name"))) {
							if (d.hasAttribute("label")) f.put("label", d.getAttribute("label"));
							if (d.hasAttribute("property")) f.put("property", d.getAttribute("property"));
						}
					}
					message.append(field(f, extprops));
				}
			} finally {
				c.close();
			}
		}
		for (Element d : declared) {
			String type = d.getAttribute("type");
			if (sql == null || "Lookup".equals(type) || "Dummy".equals(type)) {
				Map<String, String> f = new HashMap<String, String>();
				f.put("name", d.getAttribute("name"));
				f.put("type", "com.brivavia.dorado.data." + type + "Field");
				f.put("dataType", d.getAttribute("dataType"));
				if (d.hasAttribute("label")) f.put("label", d.getAttribute("label"));
				f.put("property", d.hasAttribute("property") ? d.getAttribute("property") : d.getAttribute("name"));
				message.append(field(f, extprops));
			}
		}
		return message.toString();
	}

	/** A field element with name, type, dataType, label, property and the attributes named in extprops. */
	private static String field(Map<String, String> f, String extprops) {
		StringBuilder element = new StringBuilder("<field");
		for (String attr : ("name,type,dataType,label,property," + (extprops == null ? "" : extprops)).split(",")) {
			if (f.containsKey(attr)) element.append(" ").append(attr).append("=\"").append(escapeXml(f.get(attr))).append("\"");
		}
		return element.append("/>").toString();
	}

	/**
	 * Builds the select of an AutoSql dataset node: {select ... from ... where ... group by, order by}.
	 * Values go in as parameters into params, or as literals when params is null.
	 */
	private String[] autoSql(Element ds, List<Object> params) throws Failure {
		String main = ds.getAttribute("originTable");
		StringBuilder sql = new StringBuilder("select ");
		StringBuilder group = new StringBuilder();
		List<Element> fields = dbFields(ds);
		for (int i = 0; i < fields.size(); i++) {
			Element f = fields.get(i);
			String col = column(f, main);
			String aggregate = f.getAttribute("aggregate");
			if (aggregate.length() > 0) col = ("average".equals(aggregate) ? "avg" : aggregate) + "(" + col + ")";
			sql.append(i > 0 ? ", " : "").append(col);
			String name = f.getAttribute("name");
			if (name.length() > 0 && (aggregate.length() > 0 || !name.equals(originField(f)))) sql.append(" as ").append(name);
			if ("true".equals(f.getAttribute("group"))) group.append(group.length() > 0 ? ", " : "").append(column(f, main));
		}
		sql.append(fields.isEmpty() ? "*" : "").append(" from ").append(main);
		for (Element j : children(ds, "Joins", "Join")) {
			String alias = j.getAttribute("name"), table = j.getAttribute("originTable");
			if (alias.length() == 0) alias = table;
			if (table.length() == 0) table = alias;
			String source = j.getAttribute("sourceTable").length() > 0 ? j.getAttribute("sourceTable") : main;
			String[] sourceKeys = j.getAttribute("sourceKeyFields").split(","), keys = j.getAttribute("keyFields").split(",");
			sql.append(" left join ").append(table).append(alias.equals(table) ? "" : " " + alias).append(" on ");
			for (int i = 0; i < keys.length; i++) {
				sql.append(i > 0 ? " and " : "").append(source).append(".").append(sourceKeys[i]).append(" = ")
						.append(alias).append(".").append(keys[i]);
			}
		}
		String where = where(children(ds, "MatchRules", "MatchRule"), new int[1], 0, "and", main, params);
		if (where.length() > 0) sql.append(" where ").append(where);
		if (group.length() > 0) sql.append(" group by ").append(group);
		StringBuilder order = new StringBuilder();
		for (Element s : children(ds, "SortRules", "SortRule")) {
			order.append(order.length() > 0 ? ", " : " order by ").append(column(s, main))
					.append("true".equals(s.getAttribute("descent")) ? " desc" : "");
		}
		return new String[] { sql.toString(), order.toString() };
	}

	/**
	 * The rules from pos on whose level is above parentLevel, joined by kind. An AndOr rule groups
	 * the deeper rules that follow it under its own kind; a rule whose value equals its escape
	 * value (when escapeEnabled) is left out.
	 */
	private String where(List<Element> rules, int[] pos, int parentLevel, String kind, String main, List<Object> params) throws Failure {
		StringBuilder sb = new StringBuilder();
		while (pos[0] < rules.size() && level(rules.get(pos[0])) > parentLevel) {
			Element r = rules.get(pos[0]++);
			String type = r.getAttribute("type"), value = r.getAttribute("value"), term;
			if ("AndOr".equalsIgnoreCase(type)) {
				term = where(rules, pos, level(r), r.getAttribute("kind").length() > 0 ? r.getAttribute("kind") : "or", main, params);
			} else if ("true".equals(r.getAttribute("escapeEnabled")) && value.equals(r.getAttribute("escapeValue"))) {
				term = "";
			} else if ("Sql".equalsIgnoreCase(type)) {
				term = r.getAttribute("sql");
			} else {
				String op = r.getAttribute("operator").length() > 0 ? r.getAttribute("operator") : "=";
				if ("in".equalsIgnoreCase(op)) {
					StringBuilder list = new StringBuilder();
					for (String v : value.split(",")) {
						list.append(list.length() > 0 ? ", " : "").append(value(r.getAttribute("dataType"), v.trim(), params));
					}
					term = column(r, main) + " in (" + list + ")";
				} else {
					term = column(r, main) + " " + op + " " + value(r.getAttribute("dataType"), value, params);
				}
			}
			if (term.length() > 0) sb.append(sb.length() > 0 ? " " + kind + " " : "").append("(").append(term).append(")");
		}
		return sb.toString();
	}

	private static int level(Element rule) {
		return rule.getAttribute("level").length() > 0 ? Integer.parseInt(rule.getAttribute("level")) : 1;
	}

	/** A value of the given designer data type, as a "?" parameter or as an SQL literal. */
	private static String value(String dataType, String v, List<Object> params) throws Failure {
		Object o = v;
		try {
			if (Arrays.asList("int", "long", "float", "double", "byte", "short", "bigdecimal").contains(dataType)) o = new BigDecimal(v.trim());
			else if ("boolean".equals(dataType)) o = Boolean.valueOf(v.trim());
			else if ("date".equals(dataType)) o = java.sql.Date.valueOf(v.trim());
			else if ("time".equals(dataType)) o = java.sql.Time.valueOf(v.trim());
			else if ("datetime".equals(dataType)) o = java.sql.Timestamp.valueOf(v.trim());
		} catch (IllegalArgumentException e) {
			throw new Failure(e.getClass().getName(), "Value '" + v + "' is not of data type " + dataType + "!");
		}
		if (params != null) {
			params.add(o);
			return "?";
		}
		if (o instanceof String) return "'" + v.replace("'", "''") + "'";
		if (o instanceof BigDecimal) return ((BigDecimal) o).toPlainString();
		if (o instanceof java.sql.Timestamp) return "timestamp '" + o + "'";
		if (o instanceof java.sql.Time) return "time '" + o + "'";
		if (o instanceof java.sql.Date) return "date '" + o + "'";
		return o.toString();
	}

	/** table.originField of a Field, MatchRule or SortRule node; no table means the main table. */
	private static String column(Element e, String main) {
		return (e.getAttribute("table").length() > 0 ? e.getAttribute("table") : main) + "." + originField(e);
	}

	private static String originField(Element e) {
		return e.getAttribute("originField").length() > 0 ? e.getAttribute("originField") : e.getAttribute("name");
	}

	/** The Fields/Field nodes without a type: the ones that are database columns. */
	private static List<Element> dbFields(Element ds) {
		List<Element> list = new ArrayList<Element>();
		for (Element f : children(ds, "Fields", "Field")) {
			if (f.getAttribute("type").length() == 0) list.add(f);
		}
		return list;
	}

	static String dataType(int type) {
		switch (type) {
			case Types.BIT: case Types.BOOLEAN: return "boolean";
			case Types.TINYINT: return "byte";
			case Types.SMALLINT: return "short";
			case Types.INTEGER: return "int";
			case Types.BIGINT: return "long";
			case Types.REAL: return "float";
			case Types.FLOAT: case Types.DOUBLE: return "double";
			case Types.DECIMAL: case Types.NUMERIC: return "bigdecimal";
			case Types.DATE: return "date";
			case Types.TIME: case Types.TIME_WITH_TIMEZONE: return "time";
			case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE: return "datetime";
			default: return "string";
		}
	}

	/** JavaScript-style escape: every char but letters, digits and @*_-./ as %XX or %uXXXX. */
	static String escape(String s) {
		StringBuilder sb = new StringBuilder();
		for (char ch : s.toCharArray()) {
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || "@*_-./".indexOf(ch) >= 0) sb.append(ch);
			else if (ch < 256) sb.append(String.format("%%%02X", Integer.valueOf(ch)));
			else sb.append(String.format("%%u%04X", Integer.valueOf(ch)));
		}
		return sb.toString();
	}

	/** XML text and attribute escaping. */
	static String escapeXml(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static PreparedStatement prepare(Connection c, String sql, List<Object> params) throws Exception {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; params != null && i < params.size(); i++) ps.setObject(i + 1, params.get(i));
		return ps;
	}

	/** The datasource nodes of datasource.xml, read anew on each request. */
	private List<Element> dataSources() throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dataSourceFile).getDocumentElement();
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = root.getElementsByTagName("datasource");
		for (int i = 0; i < nodes.getLength(); i++) list.add((Element) nodes.item(i));
		return list;
	}

	/** The named data source; an empty or absent name means the first one. */
	private Element dataSource(String name) throws Exception {
		for (Element ds : dataSources()) {
			if (name == null || name.length() == 0 || name.equals(ds.getAttribute("name"))) return ds;
		}
		throw new IllegalArgumentException("Data source '" + (name == null ? "" : name) + "' not found!");
	}

	/**
	 * The module dataset that a Reference dataset names: sourceModule is the module's dotted path
	 * under the source folder (a.b.orders is a/b/orders.module.xml), sourceDataset the id of one of
	 * its Datasets/Dataset nodes.
	 */
	private Element referenced(Element ref) throws Exception {
		String module = ref.getAttribute("sourceModule"), id = ref.getAttribute("sourceDataset");
		File file = new File(sourceFolder, module.replace('.', File.separatorChar) + ".module.xml");
		if (!file.isFile()) throw new IllegalArgumentException("Module '" + module + "' not found!");
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		for (Element ds : children(root, "Datasets", "Dataset")) {
			if (id.equals(ds.getAttribute("id"))) return ds;
		}
		throw new IllegalArgumentException("Dataset '" + id + "' not found in module '" + module + "'!");
	}

	private static Connection connect(Element ds) throws Exception {
		if ("JNDI".equals(ds.getAttribute("type"))) {
			throw new UnsupportedOperationException("JNDI data source '" + ds.getAttribute("name")
					+ "' can not be used outside the application server!");
		}
		Properties props = new Properties();
		for (Element prop : children(ds, null, "property")) props.setProperty(prop.getAttribute("name"), prop.getAttribute("value"));
		if (text(ds, "user").length() > 0) props.setProperty("user", text(ds, "user"));
		if (text(ds, "password").length() > 0) props.setProperty("password", text(ds, "password"));
		Class.forName(text(ds, "driver"));
		return DriverManager.getConnection(text(ds, "url"), props);
	}

	/** Child elements named name, of the child element named group (or of e itself if group is null). */
	private static List<Element> children(Element e, String group, String name) {
		List<Element> list = new ArrayList<Element>();
		Element parent = group == null ? e : child(e, group);
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(name)) list.add((Element) n);
		}
		return list;
	}

	private static Element child(Element e, String name) {
		List<Element> list = children(e, null, name);
		return list.isEmpty() ? null : list.get(0);
	}

	private static String text(Element e, String name) {
		Element c = child(e, name);
		return c == null ? "" : c.getTextContent().trim();
	}

	private static Element parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		return out.toByteArray();
	}
}
