/* Stand-in for the dashboard library's file helper (package c3 as shipped): only the members this app calls (folder size, zipping). */
package c3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileHelper {

    /** Total size in bytes of the files under dir. */
    public static long getDirectorySize(File dir) {
        long size = 0;
        for (File file : dir.listFiles()) {
            size += file.isDirectory() ? getDirectorySize(file) : file.length();
        }
        return size;
    }

    /** Zips the files, each under its own name, into zip; returns zip's path, or null when writing fails. */
    public static String createZip(List<String> files, File zip) {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String path : files) {
                File file = new File(path);
                out.putNextEntry(new ZipEntry(file.getName()));
                Files.copy(file.toPath(), out);
                out.closeEntry();
            }
            return zip.toString();
        } catch (IOException e) {
            return null;
        }
    }
}
