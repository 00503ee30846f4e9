/*
 * Packs the top-level files of a story folder into one zip file, writing Story.xml before every
 * other file so a reader streaming the archive meets it first. Entries are named by bare file
 * name, with no folder path.
 */
package homes.jared.kidsstorybuilder.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.compress.archivers.zip.Zip64Mode;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.compress.utils.IOUtils;

public class Compress{
    /**
     * Returns false on IOException, a missing folder included.
     */
    public static boolean Zip(File folder, File zipFile)
    {
        try {
            FileOutputStream fOut = new FileOutputStream(zipFile);
            ZipArchiveOutputStream zOut = new ZipArchiveOutputStream(fOut);
            // Deflate level 7 on the 0 to 9 scale, and Zip64 records for every entry whatever its
            // size.
            zOut.setLevel(7);
            zOut.setUseZip64(Zip64Mode.Always);

            File[] files = folder.listFiles();
            if (files == null) {
                throw new IOException("Cannot list " + folder);
            }

            for (int i = 0; i < files.length; i++) {
                // Put the Story.xml file into this zip file first.
                if (files[i].getName().equalsIgnoreCase("Story.xml")) {
                    ZipArchiveEntry entry = new ZipArchiveEntry(files[i].getName());
                    zOut.putArchiveEntry(entry);
                    FileInputStream fIn = new FileInputStream(files[i]);
                    IOUtils.copy(fIn, zOut);
                    fIn.close();
                    zOut.closeArchiveEntry();
                }
            }

            for (int i = 0; i < files.length; i++) {
                // Write all other files into the zip file.
                if (!files[i].getName().equalsIgnoreCase("Story.xml")) {
                    ZipArchiveEntry entry = new ZipArchiveEntry(files[i].getName());
                    zOut.putArchiveEntry(entry);
                    // A subfolder cannot be opened as a FileInputStream, so a folder holding one
                    // throws IOException here and the method returns false.
                    FileInputStream fIn = new FileInputStream(files[i]);
                    IOUtils.copy(fIn, zOut);
                    fIn.close();
                    zOut.closeArchiveEntry();
                }
            }

            // finish writes the central directory, which has to happen before the underlying
            // stream is closed.
            zOut.finish();
            fOut.close();
            return true;
        } catch (IOException ex) {
            return false;
        }
    }
}
