/*
 * Accepts loopback connections on a fixed port and keeps the set of live CommunicationClient
 * objects that broadcasts go to. The accept loop runs on its own thread. If binding or accepting
 * fails, it waits 30 seconds, rebinds and drops all old clients first. startService creates the
 * single shared instance, and a shutdown hook unregisters every client when the JVM exits.
 */
package com.brivavia.designer.comm;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;

public class CommunicationServer extends Thread {
	private static final int PORT = 15735;
	private static final int INTERVAL = 30000;
	private static final int BACKLOG = 50;
	private ServerSocket server;
	private Set clients = new HashSet();

	private static CommunicationServer instance;

	private CommunicationServer() {
		Runtime rt = Runtime.getRuntime();
		rt.addShutdownHook(new Thread() {
			public void run() {
				clearClient();
			}
		});
	}
	
	public Set getClients() {
		return clients;
	}

	public void run() {
		while (true) {
			try {
				// InetAddress.getByName(null) yields the loopback address, so only local processes
				// can connect.
				server = new ServerSocket(PORT, BACKLOG,
						InetAddress.getByName(null));
				clearClient();
				while (true) {
					Socket socket = server.accept();
					new CommunicationClient(this, socket);
				}
			} catch (IOException ex) {
			}
			try {
				Thread.sleep(INTERVAL);
			} catch (InterruptedException ex1) {
			}
		}
	}

	public void registerClient(CommunicationClient client) {
		synchronized (clients) {
			clients.add(client);
		}
	}

	/**
	 * The client is closed before it is removed. close() calls back into this method, and the
	 * monitor is reentrant, so the nested call does not block.
	 */
	public void unregisterClient(CommunicationClient client) {
		synchronized (clients) {
			if (!client.isClosed()) {
				client.close();
			}
			clients.remove(client);
		}
	}

	public void clearClient() {
		synchronized (clients) {
			// The set is copied to an array because unregisterClient removes entries during the
			// loop.
			Object[] clientArray = clients.toArray();
			for (int i = 0; i < clientArray.length; i++) {
				CommunicationClient client = (CommunicationClient) clientArray[i];
				unregisterClient(client);
			}
		}
	}

	public static void startService() {
		if (instance == null) {
			instance = new CommunicationServer();
			instance.start();
		} else {
			throw new IllegalStateException("Communication server already started!");
		}
	}
	
	/**
	 * startService must have run first, because instance is null until then.
	 */
	public static void sendMessage(String message) {
		Set clients = instance.getClients();
		synchronized (clients) {
			Object[] clientArray = clients.toArray();
			for (int i = 0; i < clientArray.length; i++) {
				CommunicationClient client = (CommunicationClient) clientArray[i];
				client.sendMessage(message);
			}
		}
	}
	
	public static void main(String[] arg) {
		CommunicationServer server = new CommunicationServer();
		server.start();
	}
}
