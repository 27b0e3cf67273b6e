/*
 * Static helpers that pick a store, browser, mail or Instagram activity for an Intent and start
 * it, check installed packages and network state, and copy or probe song files under the songs
 * assets folder. Store choice goes through isPackageInstalled in a fixed order: the Amazon store
 * package first, then the Google Play packages, then a fallback string resource. rateApp and
 * moreApps share that order and fall back to a browser when no store fits. The version flags
 * return constants, and no state is kept between calls.
 */
package com.melvevik.lickjungle.hotguitarlicks;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class AppUtils {
    /**
     * Builds the rating URL by appending packageName to one of four string resources. If both are
     * installed, Amazon's store wins over Google Play. With neither installed, isKindleFire
     * chooses between the Kindle Fire fallback prefix and the Google fallback prefix. The result
     * is only a string; whether anything can open it is checked by the caller.
     */
    public static String buildRateUrl(Context context, String packageName) {
        String url;
        if(isPackageInstalled(context,"com.amazon.venezia")) {
            url=context.getResources().getString(R.string.webrateus_amazon) + packageName;
        } else if (isPackageInstalled(context,"com.android.vending") || isPackageInstalled(context,"com.google.market")) {
            url=context.getResources().getString(R.string.webrateus_google) + packageName;
        } else {
            if (isKindleFire()) {
                url=context.getResources().getString(R.string.webrateus_fallback) + packageName;
            } else {
                url=context.getResources().getString(R.string.webrateus_fallback_google) + packageName;
            }
        }
        return url;
    }

    public static void openInBrowser(Context context, String url) {
        Uri webpage = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, webpage);
        // CATEGORY_BROWSABLE limits matches to activities that accept links opened from a browser.
        launchBrowser.addCategory(Intent.CATEGORY_BROWSABLE);
        // The resolveActivity check keeps startActivity from throwing ActivityNotFoundException
        // when nothing accepts the URL; in that case the call silently does nothing.
        if (launchBrowser.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(launchBrowser);
        }
    }

    /**
     * On a qnx runtime the store link is skipped and moreApps takes over. Otherwise the URL from
     * buildRateUrl is opened if some activity resolves it, with moreApps as the fallback.
     */
    public static void rateApp(Context context, String packageName) {
        if (isQnx()) {
            moreApps(context);
        } else {
            String rateurl = buildRateUrl(context, packageName);
            Uri webpage = Uri.parse(rateurl);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                moreApps(context);
            }
        }
    }

    public static void openInstagram(Context context, String url) {
        Uri webpage = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, webpage);
        // Pinning the package makes the intent match only the Instagram app. If that app is
        // missing, canResolveIntent returns false and the same URL goes to openInBrowser.
        launchBrowser.setPackage("com.instagram.android");
        if (canResolveIntent(context,launchBrowser)) {
            context.startActivity(launchBrowser);
        } else {
            openInBrowser(context, url);
        }
    }

    public static boolean isKindleFire() {
        // True only when the manufacturer is exactly "Amazon" and the model is "Kindle Fire" or
        // starts with "KF". The comparisons are case-sensitive.
        return Build.MANUFACTURER.equals("Amazon") && (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"));
    }

    protected static boolean isQnx() {
        // Reads the JVM os.name property and looks for the lowercase substring "qnx",
        // case-sensitively.
        String osName = System.getProperty("os.name");
        return osName.contains("qnx");
    }

    private static boolean canResolveIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY restricts the list to activities that accept CATEGORY_DEFAULT, which
        // are the ones an implicit startActivity can reach.
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfoList.size() > 0;
    }

    /**
     * Scans the full installed-package list on every call, searching linearly for an exact name
     * match. moreApps can trigger up to four such scans. A null packageName or a null list yields
     * false.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if(packages==null || packageName==null)
            return false;

        for (PackageInfo pi : packages) {
            if (packageName.equals(pi.packageName))
                return true;
        }
        return false;
    }

    /**
     * Checks stores in a fixed order: Amazon, then SlideMe, then Google Play. It opens that
     * store's "more apps" resource URL. With no store installed, it opens a browser fallback
     * instead, using the qnx variant when isQnx is true.
     */
    public static void moreApps(Context context) {
        Intent intent;
        if (isPackageInstalled(context, "com.amazon.venezia")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.webmoreapps_amazon)));
        } else if (isPackageInstalled(context, "com.slideme.sam.manager")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.webmoreapps_slideme)));
        } else if ((isPackageInstalled(context, "com.android.vending") || isPackageInstalled(context, "com.google.market"))) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.webmoreapps_google)));
        } else {
            if (isQnx()) {
                openInBrowser(context, context.getResources().getString(R.string.webmoreapps_fallback_bb));
            } else {
                openInBrowser(context, context.getResources().getString(R.string.webmoreapps_fallback));
            }
            // The early return ensures the shared startActivity below runs only for a store
            // intent.
            return;
        }
        context.startActivity(intent);
    }

    public static void sendEmail(Context context, String[] to, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        // Recipients travel in EXTRA_EMAIL as a String array, not in the mailto URI, so to must be
        // an array even for a single address.
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Streams the asset at songsdir/filename, where songsdir is a string resource, into destpath
     * and overwrites any existing file. The nested finally blocks close the output before the
     * input, and each stream is closed even when the copy throws. IOExceptions from open, read or
     * write propagate to the caller.
     */
    public static void copyAsset(Context context, String filename, String destpath) throws IOException {
        Log.d("ipracticemymusic", "Copying from " + filename + " to " + destpath);

        InputStream is = context.getResources().getAssets().open(context.getResources().getString(R.string.songsdir) + "/" + filename);
        try
        {
            OutputStream os = new FileOutputStream(destpath);
            try
            {
                byte[] buffer = new byte[1024];

                int read;
                // The loop ends when read returns -1 at end of stream. Each write copies only the
                // bytes actually read; for example, a 2500-byte asset is written as 1024, 1024 and
                // 452.
                while ((read = is.read(buffer)) > 0)
                {
                    os.write(buffer, 0, read);
                }
            } finally {
                os.close();
            }
        }
        finally
        {
            is.close();
        }
    }

    /**
     * Deletes the entries directly inside dirpath, then dirpath itself. A path that is not a
     * directory, including one that does not exist, is left alone. File.delete removes a directory
     * only when it is empty, so a subdirectory that still holds files stays, and the final delete
     * of dirpath then has no effect. Every failure, including exceptions, is ignored.
     */
    public static void deleteDirectory(String dirpath)
    {
        try
        {
            File file = new File(dirpath);
            if(file.isDirectory())
            {
                String[] files = file.list();
                int len = files.length;
                for(int c=0; c< len; c++)
                {
                    String f=files[c];
                    File newFile = new File(file,f);
                    newFile.delete();
                }
                file.delete();
            }
        }
        catch(Exception ex) { }
    }

    protected static String getCanonicalCachePath(Context context) {
        // The plain cache path is taken first so that, if getCanonicalFile throws, the caller
        // still gets a usable path. Otherwise symlinks and relative parts are resolved.
        String path=context.getCacheDir().toString();
        try {
            path = context.getCacheDir().getCanonicalFile().toString();
        } catch (Exception ex) {
        }
        return path;
    }

    public static boolean isLiteBuild() {
        return false;
    }

    /**
     * Fixed to false in this build, so locked licks are listed too.
     */
    public static boolean isFreeVersion() {
        return false;
    }

    /**
     * Checks availability by opening the file and closing it at once. The exact string "assets" as
     * fullpath selects the songsdir asset folder instead of the file system. Any exception, such
     * as a missing file, gives false.
     */
    public static boolean isFileAvailable(Context context,String fullpath,String filename)
    {
        InputStream is;
        boolean avail=false;
        try {
            if(fullpath.compareTo("assets")==0){
                is = context.getResources().getAssets().open(context.getResources().getString(R.string.songsdir) + "/" +filename);
            } else {
                is=new FileInputStream(fullpath + "/" +filename);
            }
            is.close();
            avail=true;
        }
        catch(Exception ex)
        {
        }
        return avail;
    }

    /**
     * Asks only about TYPE_MOBILE, so Wi-Fi does not count. On a device without mobile networking,
     * getNetworkInfo returns null; the resulting exception is caught and the answer stays false.
     */
    public static boolean isMobileNetworkConnected(Context context) {
        boolean avail = false;
        try {
            ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            avail = mobileInfo.isConnected();
        } catch (Exception ex) {

        }
        return avail;
    }
    /**
     * Fixed to false. BillingManager grants every entitlement when this method or
     * isInternalVersion returns true.
     */
    public static boolean isTestVersion() {
        return false;
    }
    public static boolean isInternalVersion() {
        return false;
    }
    /**
     * Checks the active network of any type; no active network (null) gives false. isOnline below
     * computes the same result.
     */
    public static boolean isNetworkConnected(Context ctx){
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

}
