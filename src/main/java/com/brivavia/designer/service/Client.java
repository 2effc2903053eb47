/*
 * Sends designer requests to a web application over HTTP POST and turns the XML reply into a
 * ResponseMessage or a ServiceException. A "not logged in" error triggers login and a resend of
 * the same request, and an IO failure switches the client offline. While offline, send does
 * nothing and returns null. Listeners are told of every offline change through a copy-on-write
 * Vector.
 */
package com.brivavia.designer.service;

import com.brivavia.designer.Application;
import com.brivavia.designer.common.AbortException;
import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.control.PopupDialog;
import com.brivavia.designer.impl.common.LoginPanel;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.Project;
import com.brivavia.designer.model.ProjectManager;
import com.brivavia.dorado.security.UserNotLoggedInException;
import com.brivavia.dorado.utils.variant.VariantHelper;
import com.brivavia.dorado.utils.xml.XmlDocument;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;
import com.brivavia.dorado.utils.xml.XmlParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;

public class Client {

	/**
	 * When true, send returns null without contacting the server; set by callers, by IO failures
	 * and by a cancelled login dialog.
	 */
	private boolean offline;
	/**
	 * Stops automatic login from the project's stored credentials from being tried more than once;
	 * reset on every setOffline call.
	 */
	private boolean autoLoginPerformed;
	private HttpClient client;
	private String server, port, webApp;

	public Client(String server, String port, String webApp) {
		this.server = server;
		this.port = port;
		this.webApp = webApp;
		client = new HttpClient();
	}

	public void setOffline(boolean offline) {
		this.offline = offline;
		autoLoginPerformed = false;
		fireStateChanged(this);
	}

	public boolean isOffline() {
		return offline;
	}

	public String getServer() {
		return server;
	}

	public String getPort() {
		return port;
	}

	public String getWebApp() {
		return webApp;
	}

	private void addRequestParam(PostMethod post, String key, String value) {
		try {
			// The value's bytes in the platform default encoding are rewrapped as ISO8859-1
			// characters, one character per byte, so the bytes go into the request unchanged.
			post.addParameter(key, new String(value.getBytes(), "ISO8859-1"));
		} catch (UnsupportedEncodingException ex) {
			ExceptionHandler.processException(ex);
		}
	}

	@SuppressWarnings("deprecation")
	public ResponseMessage send(RequestMessage message)
			throws XmlParseException, ServiceException, IOException {
		// Callers must accept a null result while offline.
		if (offline)
			return null;
		String serviceRoot = "http://" + server + ":" + port + "/" + webApp;
		PostMethod post = new PostMethod(serviceRoot + "/dorado/designer.d");
		addRequestParam(post, "do", message.getType());
		Map paramMap = message.parameters();
		Iterator iter = paramMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			addRequestParam(post, key, (String) paramMap.get(key));
		}
		// Loops so that after a successful login the same prepared POST is sent again; every other
		// outcome returns or throws.
		while (true) {
			try {
				client.executeMethod(post);
				InputStream in = post.getResponseBodyAsStream();
				XmlDocument xmlDoc = XmlFactory.createXmlBuilder().buildDocument(in);
				post.releaseConnection();

				XmlNode rootNode = xmlDoc.getRootNode();
				XmlNode messageNode = rootNode.getChild("message");
				String type = rootNode.getChild("type").getContent();
				// Any reply type other than "exception" is returned with the message node; the
				// type decides success, not the HTTP status.
				if (!type.equals("exception")) {
					ResponseMessage resMsg = new ResponseMessage(type);
					resMsg.setMessage(messageNode);
					return resMsg;
				} else {
					String errType = messageNode.getChild("errType").getContent();
					String errMessage = messageNode.getChild("errMessage").getContent();
					// 未登录时先登录，再重新发送请求
					if (errType
							.equals(UserNotLoggedInException.class.getName())
							&& login()) {
						continue;
					}
					throw new ServiceException(errType, errMessage);
				}
			} catch (XmlParseException ex) {
				ex.printStackTrace();
				// An unparseable reply is reported as a setting problem and not as
				// XmlParseException.
				throw new IllegalArgumentException("Can not get response from \"" + serviceRoot + "\", please check your service setting!");
			} catch (ServiceException ex) {
				throw ex;
			} catch (IOException ex) {
				// A network failure switches the client offline, so later sends return null until
				// it is set online again.
				setOffline(true);
				throw ex;
			} finally {
				post.releaseConnection();
			}
		}
	}

	public boolean login() {
		boolean autoLogin = false;
		ProjectManager pm = DesignerModel.getInstance().getProjectManager();
		Project project = pm.getCurrentProject();
		if (project != null) {
			autoLogin = VariantHelper.parseBoolean(project.getAttribute("service.autoLogin"));
		}
		
		// Stored credentials are tried once; if the server still reports not logged in, the next
		// call shows the login dialog.
		if (autoLogin && !autoLoginPerformed) {
			String user = project.getAttribute("service.user");
			String password = project.getAttribute("service.password");
			// Project.decodePassword turns the stored form back into the plain password before it
			// is sent.
			password = Project.decodePassword(password);
			autoLoginPerformed = true;
			login(user, password);
			return true;
		} else {
			PopupDialog dlg = PopupDialog.getDialog(Application.getMainFrame(), new LoginPanel(this));
			if (dlg.showEx() != PopupDialog.OK) {
				autoLoginPerformed = true;
				setOffline(true);
				// Cancelling the dialog takes the client offline and aborts the request in
				// progress.
				throw new AbortException();
			}
			return true;
		}
	}

	public void login(String user, String password) {
		try {
			RequestMessage reqMsg = new RequestMessage("login");
			reqMsg.addParameter("user", user);
			reqMsg.addParameter("password", password);
			send(reqMsg);
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
		}
	}

	public synchronized void removeClientListener(ClientListener l) {
		if (clientListeners != null && clientListeners.contains(l)) {
			// Listener lists are copied before being changed and then swapped in, so
			// fireStateChanged can walk its snapshot while listeners are added or removed.
			Vector v = (Vector) clientListeners.clone();
			v.removeElement(l);
			clientListeners = v;
		}
	}

	public synchronized void addClientListener(ClientListener l) {
		Vector v = clientListeners == null ? new Vector(2) : (Vector) clientListeners.clone();
		if (!v.contains(l)) {
			v.addElement(l);
			clientListeners = v;
		}
	}

	protected void fireStateChanged(Client e) {
		if (clientListeners != null) {
			// Listeners are called on the snapshot taken here.
			Vector listeners = clientListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++)
				((ClientListener) listeners.elementAt(i)).stateChanged(e);
		}
	}

	private transient Vector clientListeners;
}
