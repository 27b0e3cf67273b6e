// Stand-in for the FTP client library's transfer event listener (edtFTPj's EventListener; the
// served edtFTPj 1.5.3 has none). FileTransferClient fires all but the upload events.
package com.enterprisedt.net.ftp;

public interface EventListener {
	void downloadStarted(String connId, String remoteFilename);
	void uploadCompleted(String connId, String remoteFilename);
	void downloadCompleted(String connId, String remoteFilename);
	void commandSent(String connId, String cmd);
	void replyReceived(String connId, String reply);
	void uploadStarted(String connId, String remoteFilename);
	/** Bytes transferred so far, at the notify interval. */
	void bytesTransferred(String connId, String remoteFilename, long count);
}
