package app.practice;

/**
 * Sends transfer events to the log. Only the progress callback touches the download task.
 */
class FtpLogListener implements m1.f_2 {

    private static o1.c_2 log=o1.c_2.f(FtpLogListener.class);
    private FtpDownloadTask task=null;
    /**
     * Download started
     */
    @Override
    public void a(String id, String text) {
        log.h("Started download: " + text);
    }

    /**
     * Upload completed
     */
    @Override
    public void b(String id, String text) {
        log.h("Completed upload: " + text);
    }

    /**
     * Download completed
     */
    @Override
    public void c(String id, String text) {
        log.h("Completed download: " + text);
    }

    /**
     * Command sent to FTP Server
     */
    @Override
    public void d(String id, String text) {
        log.h("Command sent: " + text);
    }

    /**
     * Reply received from FTP Server
     */
    @Override
    public void e(String id, String text) {
        log.h("Reply received: " + text);
    }

    /**
     * Upload started
     */
    @Override
    public void f(String id, String text) {
        log.h("Started upload: " + text);
    }

    /**
     * Passes the byte count to the task. If the task was cancelled, it calls abort() from this
     * transfer callback. When no task is set, the null dereference ends in the empty catch.
     */
    @Override
    public void g(String id, String text, long bytes) {
        try {
            // errors while reporting progress are ignored
            task.publishBytes (bytes);
            if (task.isAborted())
                task.abort();
        }
        catch(Exception e)
        {}
    }

    public void setTask(FtpDownloadTask val )
    {
        task = val;
    }
}
