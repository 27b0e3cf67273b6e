// Stand-in for the FTP client library's file transfer client (obfuscated as m1.v_2). It hands the
// work to commons-net's FTPClient. The system properties ftp.host and ftp.port, when set, replace
// the host given by q() and port 21, so tests can point it at a server on this machine.
package m1;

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

public class v_2 {
	private String host, user, password;
	private f_2 listener;
	private int notifyInterval = 65536, bufferSize = 16384;
	private boolean passive, binary;
	private FTPClient client;
	private InputStream transfer;

	/** Transfer settings: a(progress notify interval in bytes), b(buffer size in bytes). */
	public class TransferSettings {
		public void a(int bytes) { notifyInterval = bytes; }
		public void b(int bytes) { bufferSize = bytes; }
	}

	/** Connection settings: a(connect mode). */
	public class ConnectSettings {
		public void a(i_2 mode) { passive = mode == i_2.c; }
	}

	public void q(String host) { this.host = host; }
	public void r(String user) { this.user = user; }
	public void p(String password) { this.password = password; }
	public void o(f_2 listener) { this.listener = listener; }
	public TransferSettings k() { return new TransferSettings(); }
	public ConnectSettings j() { return new ConnectSettings(); }
	public void n(s_2 type) { binary = type == s_2.c; }

	/** Connects and logs in. */
	public void f() throws IOException, l_2 {
		client = new FTPClient();
		client.addProtocolCommandListener(new ProtocolCommandListener() {
			public void protocolCommandSent(ProtocolCommandEvent event) { listener.d(host, event.getMessage().trim()); }
			public void protocolReplyReceived(ProtocolCommandEvent event) { listener.e(host, event.getMessage().trim()); }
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
	public void a(String dir) throws IOException, l_2 {
		check(client.changeWorkingDirectory(dir));
	}

	/** Size of a remote file in bytes. */
	public long l(String name) throws IOException, l_2 {
		int code = client.sendCommand(FTPCmd.SIZE, name);
		if (code == FTPReply.FILE_UNAVAILABLE)
			throw missing(name);
		check(FTPReply.isPositiveCompletion(code));
		return Long.parseLong(client.getReplyString().substring(4).trim());
	}

	/** Downloads remoteName to localPath, firing the download events. */
	public void h(String localPath, String remoteName) throws IOException, l_2 {
		InputStream in = client.retrieveFileStream(remoteName);
		if (in == null) {
			if (client.getReplyCode() == FTPReply.FILE_UNAVAILABLE)
				throw missing(remoteName);
			check(false);
		}
		transfer = in;
		listener.a(host, remoteName);
		long count = 0, notified = 0;
		byte[] buffer = new byte[bufferSize];
		try (OutputStream out = new FileOutputStream(localPath)) {
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
				count += n;
				if (count - notified >= notifyInterval) {
					notified = count;
					listener.g(host, remoteName, count);
				}
			}
		} finally {
			in.close();
			transfer = null;
		}
		if (count != notified)
			listener.g(host, remoteName, count);
		check(client.completePendingCommand());
		listener.c(host, remoteName);
	}

	/** Ends a running transfer, logs out and disconnects. */
	public void g() throws IOException {
		InputStream in = transfer;
		if (in != null)
			in.close();
		if (m()) {
			try {
				client.logout();
			} finally {
				client.disconnect();
			}
		}
	}

	/** Whether the control connection is open. */
	public boolean m() {
		return client != null && client.isConnected();
	}

	private void check(boolean ok) throws l_2 {
		if (!ok)
			throw new l_2(client.getReplyString().trim());
	}

	private l_2 missing(String name) {
		return new l_2(name + ": file existence check failed: " + client.getReplyString().trim());
	}
}
