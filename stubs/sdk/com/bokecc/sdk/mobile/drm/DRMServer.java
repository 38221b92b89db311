/*
 * Stand-in for the CC video SDK's local DRM server, which no registry serves: start() opens a
 * loopback server socket and getPort() gives its port. It decrypts nothing.
 */
package com.bokecc.sdk.mobile.drm;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class DRMServer {

	private ServerSocket serverSocket;

	public void start() {
		try {
			serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		} catch (IOException e) {
			return;
		}
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!serverSocket.isClosed()) {
					try {
						// Closes connections unanswered; the CC SDK's server serves the video.
						Socket socket = serverSocket.accept();
						socket.close();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "DRMServer");
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return serverSocket == null ? 0 : serverSocket.getLocalPort();
	}
}
