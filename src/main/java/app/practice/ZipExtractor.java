/*
 * Streams the archive entry by entry through one shared 8 KB buffer, recreating each entry's path
 * under dir and creating parent folders as needed.
 */
package app.practice;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts a zip archive into a folder, sub-folders included. extract returns 0 on success and 1
 * on a bad archive or an IO error.
 */
public class ZipExtractor {
    private final String dir;
    private final File zip;

    /**
     * dir ends with "/". The context is not needed.
     */
    public ZipExtractor(Context context, String dir, File zip)
    {
        this.dir = dir;
        this.zip = zip;
    }

    public int extract()
    {
        // try-with-resources closes the archive whether extraction ends normally or by an
        // exception.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[8192];
            boolean empty = true;
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                empty = false;
                // The path is dir followed directly by the entry name, so with dir "out/" an entry
                // "a/b.txt" is written to out/a/b.txt.
                File file = new File(dir + entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Needed because an archive may list a file without a separate entry for its
                // folder.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
                    // read returns only the current entry's bytes and then -1, so this loop copies
                    // exactly one entry into one file.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            // ZipInputStream reads a file that is not a zip as an archive without entries.
            return empty ? 1 : 0;
        } catch (IOException | IllegalArgumentException e) {
            // IllegalArgumentException is caught too, as ZipInputStream throws it for entry names
            // it cannot decode; files written before a failure stay on disk.
            Log.d("unzip", "error extracting " + zip + ": " + e);
            return 1;
        }
    }
}
