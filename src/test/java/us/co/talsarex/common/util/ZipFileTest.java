/*
 * Builds zip archives with ZipFile from files in a JUnit temporary folder, and reads them back
 * with java.util.zip. Files are added by path, optionally under an entry name, and are only
 * written out by write. A missing file surfaces at that point as IOException and leaves no
 * archive.
 */
package us.co.talsarex.common.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the content to a new file in the folder and returns its path for ZipFile.add.
     */
    private String file(String name, String content) throws Exception {
        File file = folder.newFile(name);
        FileWriter writer = new FileWriter(file);
        writer.write(content);
        writer.close();
        return file.getPath();
    }

    @Test
    public void addedFilesAreWrittenToTheArchive() throws Exception {
        ZipFile zip = new ZipFile();
        zip.add(file("a.txt", "alpha"));
        // The second argument is the entry name in the archive, including its folder.
        zip.add(file("b.txt", "beta"), "docs/b.txt");
        // 9 is the highest deflate level; it is set after the adds and before the write.
        zip.setCompression(9);
        File archive = new File(folder.getRoot(), "out.zip");
        zip.write(archive.getPath());

        Set names = new HashSet();
        ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(archive));
        for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
            names.add(entry.getName());
            if (entry.getName().equals("docs/b.txt")) {
                // readAllBytes reads only the current entry.
                assertEquals("beta", new String(in.readAllBytes()));
            }
        }
        in.close();
        assertTrue(names.contains("docs/b.txt"));
        assertEquals(2, names.size());
    }

    @Test
    public void aMissingFileLeavesNoArchive() throws Exception {
        ZipFile zip = new ZipFile();
        // The missing file is accepted when added; the error comes at write time.
        zip.add(new File(folder.getRoot(), "missing.txt").getPath());
        File archive = new File(folder.getRoot(), "out.zip");
        try {
            zip.write(archive.getPath());
            fail();
        } catch (java.io.IOException expected) {
        }
        // The failed write must not leave a partial archive behind.
        assertFalse(archive.exists());
        try {
            // 10 is above the highest deflate level of 9.
            zip.setCompression(10);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
