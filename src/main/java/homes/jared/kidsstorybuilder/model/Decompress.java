/*
 * Unpacks a zipped story stream into a target folder and returns the Story read from its
 * Story.xml. The constructor makes sure the folder exists. unzip then streams each entry to disk,
 * checking its canonical path first, and parses Story.xml as soon as that file is written.
 */
package homes.jared.kidsstorybuilder.model;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;

public class Decompress {
    private InputStream _zipFile;
    /**
     * Entry names are appended to this path as plain strings, so it must end with a separator.
     */
    private String _location;

    public Decompress(InputStream zipFile, String location) {
        _zipFile = zipFile;
        _location = location;

        _dirChecker("");
    }

    public Story unzip() {
        Story story = null;
        try  {
            ZipArchiveInputStream zis = new ZipArchiveInputStream(_zipFile);
            ZipArchiveEntry ze;

            while ((ze = zis.getNextZipEntry()) != null) {
                Log.v("Decompress", "Unzipping " + ze.getName());

                // Skip entries whose path would end up outside the target folder.
                if (!_isInsideLocation(ze.getName())) {
                    continue;
                }

                if (ze.isDirectory()) {
                    _dirChecker(ze.getName());
                } else {
                    FileOutputStream fout = new FileOutputStream(_location + ze.getName());
                    byte[] buffer = new byte[4096];
                    // read gives -1 at the end of the current entry, which stops the loop.
                    for (int counter = -1; (counter = zis.read(buffer)) > 0; ) {
                        fout.write(buffer, 0, counter);
                    }

                    fout.close();
                    if (ze.getName().equals("Story.xml")) {
                        // the Story.xml was zipped first, once we see it, decode it.
                        story = StoryLogic.LoadStory(_location + ze.getName());
                        if (story != null) {
                            story.IsMarkedForDeletion = true;
                        }
                    } else {
                        // Make the file readable by everyone.
                        new File(_location + ze.getName()).setReadable(true, false);
                    }
                }
            }

            zis.close();
        } catch(Exception e) {
            // Any failure, including an IOException from the path check, ends the whole unzip; a
            // Story already read is still returned.
            Log.e("Decompress", "unzip", e);
        }

        return story;
    }

    private boolean _isInsideLocation(String name) throws IOException {
        String root = new File(_location).getCanonicalPath();
        String target = new File(_location + name).getCanonicalPath();
        // Canonical paths resolve .. and links: with location /s/, an entry ../x becomes /x and is
        // skipped. Adding the separator also keeps /sx from passing as inside /s.
        return target.equals(root) || target.startsWith(root + File.separator);
    }

    private void _dirChecker(String dir) {
        File f = new File(_location + dir);

        if(!f.isDirectory()) {
            f.mkdirs();
        }
    }
}
