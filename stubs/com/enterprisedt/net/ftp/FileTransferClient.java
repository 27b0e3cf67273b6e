// Stand-in for the FTP client library's file transfer client (edtFTPj's FileTransferClient; the
// served edtFTPj 1.5.3 has none). It hands the work to commons-net's FTPClient. The system
// properties ftp.host and ftp.port, when set, replace the remote host and port 21, so tests can
// point it at a server on this machine.
package com.enterprisedt.net.ftp;

import org.apache.commons.net.ProtocolCommandEvent;
import org.apache.commons.net.ProtocolCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPCmd;
import org.apache.commons.net.ftp.FTPReply;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileTransferClient {
	private String host, user, password;
	private EventListener listener;
	private int notifyInterval = 65536, bufferSize = 16384;
	/**
	 * passive starts false, so without a connect mode the data connection is active; edtFTPj
	 * defaults to passive.
	 */
	private boolean passive, binary;
	private FTPClient client;
	private InputStream transfer;

	public class AdvancedSettings {
		public void setTransferNotifyInterval(int bytes) { notifyInterval = bytes; }
		public void setTransferBufferSize(int bytes) { bufferSize = bytes; }
	}

	public class AdvancedFTPSettings {
		public void setConnectMode(FTPConnectMode mode) { passive = mode == FTPConnectMode.PASV; }
	}

	public void setRemoteHost(String host) { this.host = host; }
	public void setUserName(String user) { this.user = user; }
	public void setPassword(String password) { this.password = password; }
	public void setEventListener(EventListener listener) { this.listener = listener; }
	public AdvancedSettings getAdvancedSettings() { return new AdvancedSettings(); }
	public AdvancedFTPSettings getAdvancedFTPSettings() { return new AdvancedFTPSettings(); }
	public void setContentType(FTPTransferType type) { binary = type == FTPTransferType.BINARY; }

	/** Connects and logs in. */
	public void connect() throws IOException, FTPException {
		client = new FTPClient();
		client.addProtocolCommandListener(new ProtocolCommandListener() {
			// The listener is called for every command and reply with no null check, so
			// setEventListener must come before connect here; edtFTPj works without a listener.
			public void protocolCommandSent(ProtocolCommandEvent event) { listener.commandSent(host, event.getMessage().trim()); }
			public void protocolReplyReceived(ProtocolCommandEvent event) { listener.replyReceived(host, event.getMessage().trim()); }
		});
		client.connect(System.getProperty("ftp.host", host), Integer.getInteger("ftp.port", 21));
		check(FTPReply.isPositiveCompletion(client.getReplyCode()));
		check(client.login(user, password));
		if (binary)
			check(client.setFileType(FTP.BINARY_FILE_TYPE));
		if (passive)
			client.enterLocalPassiveMode();
	}

	/** Changes the remote directory. */
	public void changeDirectory(String dir) throws IOException, FTPException {
		check(client.changeWorkingDirectory(dir));
	}

	/** Size of a remote file in bytes. */
	public long getSize(String name) throws IOException, FTPException {
		int code = client.sendCommand(FTPCmd.SIZE, name);
		if (code == FTPReply.FILE_UNAVAILABLE)
			throw missing(name);
		check(FTPReply.isPositiveCompletion(code));
		return Long.parseLong(client.getReplyString().substring(4).trim());
	}

	/** Downloads remoteName to localPath, firing the download events. */
	public void downloadFile(String localPath, String remoteName) throws IOException, FTPException {
		InputStream in = client.retrieveFileStream(remoteName);
		if (in == null) {
			if (client.getReplyCode() == FTPReply.FILE_UNAVAILABLE)
				throw missing(remoteName);
			check(false);
		}
		transfer = in;
		listener.downloadStarted(host, remoteName);
		long count = 0, notified = 0;
		byte[] buffer = new byte[bufferSize];
		try (OutputStream out = new FileOutputStream(localPath)) {
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
				count += n;
				if (count - notified >= notifyInterval) {
					notified = count;
					listener.bytesTransferred(host, remoteName, count);
				}
			}
		} finally {
			in.close();
			transfer = null;
		}
		if (count != notified)
			listener.bytesTransferred(host, remoteName, count);
		check(client.completePendingCommand());
		listener.downloadCompleted(host, remoteName);
	}

	/** Ends a running transfer, logs out and disconnects. */
	public void disconnect() throws IOException {
		InputStream in = transfer;
		if (in != null)
			in.close();
		if (isConnected()) {
			try {
				client.logout();
			} finally {
				client.disconnect();
			}
		}
	}

	/** Whether the control connection is open. */
	public boolean isConnected() {
		return client != null && client.isConnected();
	}

	private void check(boolean ok) throws FTPException {
		if (!ok)
			throw new FTPException(client.getReplyString().trim());
	}

	private FTPException missing(String name) {
		return new FTPException(name + ": file existence check failed: " + client.getReplyString().trim());
	}
}
