/*
 * Recognises zip files by their header, unpacks them with a path check on every entry, lists
 * entries by exact name, and deletes directory trees. isArchive and extract report I/O trouble as
 * false rather than throwing.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Dictionary files: archives are zip. */
public class FileHelper {
  public static boolean isArchive(File file) {
    byte[] head = new byte[4];
    try (InputStream in = new FileInputStream(file)) {
      // A zip local header starts with the bytes 'P', 'K', 3, 4. A file shorter than four bytes is
      // not counted as an archive.
      return in.read(head) == 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
    } catch (IOException e) {
      return false;
    }
  }

  /** False when the archive cannot be read or an entry would land outside destDir. */
  public static boolean extract(File archive, File destDir) {
    byte[] buffer = new byte[8192];
    try (ZipInputStream in = new ZipInputStream(new FileInputStream(archive))) {
      // The trailing separator stops a sibling such as "dict2" from passing the prefix test for
      // "dict".
      String base = destDir.getCanonicalPath() + File.separator;
      for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
        File target = new File(destDir, entry.getName());
        // Canonical paths resolve ".." before the comparison. One entry that escapes destDir stops
        // the whole extraction, and entries already written stay on disk.
        if (!target.getCanonicalPath().startsWith(base)) {
          return false;
        }
        if (entry.isDirectory()) {
          target.mkdirs();
          continue;
        }
        // A file entry can arrive before any entry for its directory, so its parent is created for
        // each file.
        target.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
          for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
          }
        }
      }
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  /** The entries of dir with that name; null when dir cannot be listed. */
  public static File[] listMatching(File dir, final String name) {
    return dir.listFiles(new FilenameFilter() {
      @Override
      public boolean accept(File d, String fileName) {
        // The name must match exactly, including case.
        return fileName.equals(name);
      }
    });
  }

  public static void delete(File file) {
    // listFiles returns null for a plain file or an unlistable directory, which ends the
    // recursion. Children are deleted first because a non-empty directory cannot be deleted.
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        delete(child);
      }
    }
    file.delete();
  }
}
