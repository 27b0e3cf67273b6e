/*
 * Downloads one file from a fixed FTP server on a background thread, reporting progress to a
 * ProgressBar and a numeric result code that onPostExecute turns into a toast. Callers set the
 * activity, dialog, context, progress bar and local folder before execute; params[0] is the remote
 * directory and params[1] the file name. FtpLogListener feeds byte counts into publishBytes. Once
 * abort has set the flag, the listener disconnects the client, and the run ends as code 4. A
 * downloaded .zip is extracted into the local folder and then deleted. With a dialog set, the
 * screen is kept on during the run; the orientation is locked and restored on completion or
 * cancel.
 */
package app.practice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPTransferType;
import com.enterprisedt.net.ftp.FileTransferClient;
import com.enterprisedt.util.debug.Level;
import com.enterprisedt.util.debug.Logger;
import com.melvevik.lickjungle.hotguitarlicks.AppUtils;
import com.melvevik.lickjungle.hotguitarlicks.R;

import java.io.File;

public class FtpDownloadTask extends AsyncTask<String, Long, Integer>  {
	/**
	 * Result code copied from doInBackground in onPostExecute, and set to -1 there when unzipping
	 * fails; getResult reads it.
	 */
	private int result;
	/**
	 * Starts at 1, so a progress update that arrives before getSize returns divides by a nonzero
	 * value.
	 */
	private long fileSize=1;
	private Dialog dialog=null;
	private Activity activity=null;
	FileTransferClient ftpClient=null;
	private  boolean aborted=false;
	private String localDir="";
	private Context context=null;
	private String fileName;
	private int originalOrientation;
	private long startTime;
    private ProgressBar progressBar=null;

    /**
     * Sets the flag read by doInBackground and the listener, drops any live connection so a
     * running transfer stops, and closes the dialog.
     */
    public void abort()
    {
    	aborted=true;
    	if (ftpClient!=null && ftpClient.isConnected())
    	{
    		disconnect();
    	}
    	if (dialog!=null)
    		dialog.cancel();
    }

    
	public void disconnect()
	{	
		try{
			if (ftpClient.isConnected())
					ftpClient.disconnect();
		}
		catch(Exception e){e.printStackTrace();}
	}
		

	@Override
	protected Integer doInBackground(String... params) {		

		Logger.setLevel( Level.DEBUG);
		fileName=params[1];
		// This local is the one returned; the field only takes the value in onPostExecute.
		int result=0;
		// A localDir shorter than two characters, including the empty default, falls back to the
		// activity's cache folder; this needs setActivity to have been called.
		if (localDir.length()<2)
			localDir = activity.getCacheDir() + "/";

		if (!AppUtils.isOnline(context)) {

			// Code 5 means no network; no connection is attempted.
			return(5);
		}
		try {
			ftpClient = new FileTransferClient();
			ftpClient.setRemoteHost("ftp.downloads.example");
			ftpClient.setUserName("user@downloads.example");
			ftpClient.setPassword("FTP_PASSWORD_PLACEHOLDER");
			FtpLogListener logListener = new FtpLogListener();
			logListener.setTask(this);
			ftpClient.setEventListener(logListener);
			// Progress callbacks every 256 bytes, a 16 KiB transfer buffer, passive mode and
			// binary type are all set before connect.
			ftpClient.getAdvancedSettings().setTransferNotifyInterval(256);
			ftpClient.getAdvancedSettings().setTransferBufferSize(16*1024);
			ftpClient.getAdvancedFTPSettings().setConnectMode(FTPConnectMode.PASV);
			ftpClient.setContentType(FTPTransferType.BINARY);
			ftpClient.connect();
			String localPath = localDir+params[1];
		 
		 	ftpClient.changeDirectory(params[0]);
			fileSize=ftpClient.getSize(params[1]);
			// An abort during connect or the size query ends here with code 4, before any data is
			// written.
			if (isAborted())
			{
				ftpClient.disconnect();
				return(4);
			}

			// Downloads params[1] from the current remote directory to localDir plus the same
			// name.
			ftpClient.downloadFile( localPath, params[1]);
			ftpClient.disconnect();
			
		} 
		catch(FTPException e)
		{
			// FTP errors map to code 2, then to 4 if the user aborted; the message checks below
			// can override either, with later checks winning.
			result=2;
			if (isAborted())
				result=4;
			if (e.getMessage().contains("Unknown command") || e.getMessage().contains("Malformed PASV reply"))
				result=6; // no space left
			
			if (e.getMessage().contains("file existence"))
				result=7; // file not on server
	
			e.printStackTrace();
		}
		catch(Exception e){
			 // Any other exception gives 2, or 4 after an abort.
			 result=2;
			 if (isAborted())
					result=4;
		}
		disconnect();
		return(result);
	
	}
	
	public void publishBytes(long bytesDownloaded)
	{
		 // Called from the FTP listener on the worker thread; publishProgress hands the count to
		 // onProgressUpdate on the UI thread.
		 publishProgress ( bytesDownloaded );
	}
	
	public int getResult()
	{
		return( result );
	}
	
	public boolean isAborted()
	{
		return(aborted);
	}
	
	@Override
	public void onCancelled(Integer result)
	{
		
		// On cancel with a dialog, this file's stored size in the FILESIZES preferences is reset
		// to 0, as for code 4 below.
		if (dialog!=null) {
			dialog.cancel();
			SharedPreferences settings = context.getSharedPreferences ( "FILESIZES", Context.MODE_PRIVATE );
			SharedPreferences.Editor editor = settings.edit();

			editor.putLong ( fileName, 0);
			editor.commit();
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		if (activity!=null)
		{
			activity.setRequestedOrientation(originalOrientation);
		}
		
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		// Runs on the UI thread; restores the screen and orientation state first, then reacts to
		// the code.
		this.result=result;
		try {
			if (dialog!=null)
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if (activity!=null)
			{
				activity.setRequestedOrientation(originalOrientation);
	
			}
			long endTime = SystemClock.elapsedRealtime();
			long elapsedMilliSeconds = endTime - startTime;
			android.util.Log.d("ftp", "time elapsed "+elapsedMilliSeconds+"ms");
			Toast toast;
			// Codes are 2 network error, 3 storage not writable, 4 user cancel, 5 offline, 6 no
			// space, 7 file missing and 0 success; any other code shows nothing.
			switch (result) {
	
			case 2:
				if (context!=null) {
					toast=Toast.makeText(context,R.string.network_error, Toast.LENGTH_LONG);
					toast.show();
				}
				break;
			case 3:
				if (context!=null)
					Toast.makeText ( context, "Can't write to external storage (SDcard)!", Toast.LENGTH_LONG ).show();
				Log.d( "ftp", localDir );
				break;
			case 4:
				if (dialog!=null) {
					SharedPreferences settings = context.getSharedPreferences ( "FILESIZES", Context.MODE_PRIVATE );
					SharedPreferences.Editor editor = settings.edit();
					editor.putLong ( fileName, 0);
					editor.commit();
				}
				if (context!=null) {
					toast=Toast.makeText(context, "Cancelled by user", Toast.LENGTH_LONG);
					toast.show();
				}
				break;
			case 5:
				if (context!=null) {
					toast=Toast.makeText(context,R.string.no_internet, Toast.LENGTH_SHORT);
					toast.show();
				}
				break;
			case 6:
				if (context!=null) {
					toast=Toast.makeText(context,R.string.no_space, Toast.LENGTH_SHORT);
					toast.show();
				}
				break;
			case 7:
				if (context!=null) {
					toast=Toast.makeText(context,R.string.file_notinserver, Toast.LENGTH_SHORT);
					toast.show();
				}
	
				break;				
			case 0:
				// successful download
				if (fileName.contains(".zip")) // need to unzip
				{	
					// The archive is deleted whether or not extraction succeeded; a nonzero return
					// from extract counts as failure.
					File tempFile= new File (localDir + fileName);
					ZipExtractor zipExtractor= new ZipExtractor(context, localDir, tempFile);
					if (0!=zipExtractor.extract())
					{
						// unzip failed
						this.result=-1;
						if (context!=null)
							Toast.makeText(context,R.string.error_unzipping, Toast.LENGTH_LONG).show();
					}
					tempFile.delete();
				}
			}
		} catch (Exception e) {
		}
		try{
			// The dialog is closed last, on every outcome; a missing dialog is ignored.
			dialog.cancel();
		}
		catch( Exception e) { }
	}
    
	@Override
	protected void onProgressUpdate(Long... bytesDownloaded)
	{
		
		try {
			// Percent of the file: for example, 524288 bytes of a 2097152-byte file gives
			// 524288*100/2097152 = 25. The multiply is done in long before the cast, so large
			// files do not overflow int.
			progressBar.setProgress((int) (bytesDownloaded[0] * 100 / fileSize));
		}
		catch( Exception e){};
	}
	
	
	public void setActivity(Activity activity)
	{
		this.activity=activity;
		// setActivity and setDialog only fill context if none is set yet, so a setContext made
		// before them wins and one made after them replaces it.
		if (context==null)
			this.context=activity.getBaseContext();
	}
	
	public  void setLocalDir(String localDir)
	{
		this.localDir=localDir;
	}

	public void setContext(Context context)
	{
		this.context=context;
	}
	

	public void setDialog(Dialog dialog)
	{
		this.dialog=dialog;
		if (context==null)
			this.context=dialog.getContext();
	}
	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	protected void onPreExecute()
	{
		if (dialog!=null)
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// startTime is used only for the elapsed-time log in onPostExecute.
		startTime = SystemClock.elapsedRealtime();

		if (activity != null) {
			// The current requested orientation is saved so that onPostExecute or onCancelled can
			// restore it after the lock.
			originalOrientation = activity.getRequestedOrientation();
		    activity.setRequestedOrientation(
		    		ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		  }
	}
	
	
}
