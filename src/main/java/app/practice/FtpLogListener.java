/*
 * Receives events from the FTP client of one FtpDownloadTask. Text events are only logged, while
 * byte counts are forwarded to the task as progress. An abort requested on the task is carried out
 * from inside the transfer callback. setTask must be called before the client starts transferring.
 */
package app.practice;

import com.enterprisedt.net.ftp.EventListener;
import com.enterprisedt.util.debug.Logger;

class FtpLogListener implements EventListener {

    /**
     * One logger shared by all instances.
     */
    private static Logger log=Logger.getLogger(FtpLogListener.class);
    private FtpDownloadTask task=null;
    /**
     * Download started
     */
    @Override
    public void downloadStarted(String id, String text) {
        log.info("Started download: " + text);
    }

    /**
     * Upload completed
     */
    @Override
    public void uploadCompleted(String id, String text) {
        log.info("Completed upload: " + text);
    }

    /**
     * Download completed
     */
    @Override
    public void downloadCompleted(String id, String text) {
        log.info("Completed download: " + text);
    }

    /**
     * Command sent to FTP Server
     */
    @Override
    public void commandSent(String id, String text) {
        log.info("Command sent: " + text);
    }

    /**
     * Reply received from FTP Server
     */
    @Override
    public void replyReceived(String id, String text) {
        log.info("Reply received: " + text);
    }

    /**
     * Upload started
     */
    @Override
    public void uploadStarted(String id, String text) {
        log.info("Started upload: " + text);
    }

    @Override
    public void bytesTransferred(String id, String text, long bytes) {
        try {
            // errors while reporting progress are ignored
            task.publishBytes (bytes);
            // Checking the flag on each progress callback lets an abort requested from the UI
            // disconnect the client mid-transfer.
            if (task.isAborted())
                task.abort();
        }
        catch(Exception e)
        {}
    }

    public void setTask(FtpDownloadTask task )
    {
        this.task = task;
    }
}
