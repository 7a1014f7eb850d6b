/*
 * Tests FileUtil's text encoding, zip extraction from files and from assets, and the round trip of
 * JSON and text files, all under the activity's files directory.
 */
package com.games.gp.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Test
    public void encryptionRoundTrips() {
        String text = "key=值 1\nother=2";
        // Encoding with a key and decoding with its negative gives the text back, non-ASCII
        // characters and the newline included; the encoded form is only capital letters, and empty
        // text stays empty.
        String encoded = FileUtil.readEncrypt(text, 65537);
        assertTrue(encoded.matches("[A-Z]+"));
        assertEquals(text, FileUtil.readEncrypt(encoded, -65537));
        assertEquals("", FileUtil.readEncrypt("", 5));
    }

    @Test
    public void unzipExtractsAndRefusesEntriesOutsideTheTarget() throws Exception {
        Activity activity = AppHost.start();
        File dir = activity.getFilesDir();
        File good = zip(new File(dir, "good.zip"), "a/b.txt", "inside");
        assertTrue(FileUtil.Unzip(good.getPath(), dir + "/out"));
        assertEquals("inside", FileUtil.readFile(new File(dir, "out/a/b.txt")));

        // An entry that climbs out with .. makes Unzip return false, and nothing is written
        // outside the target.
        File evil = zip(new File(dir, "evil.zip"), "../escaped.txt", "outside");
        assertFalse(FileUtil.Unzip(evil.getPath(), dir + "/out"));
        assertFalse(new File(dir, "escaped.txt").exists());

        // unZip reads from the app's assets, where pack.zip holds sub/a.txt and b.txt.
        FileUtil.unZip(activity, "pack.zip", dir + "/assets");
        assertEquals("hello from assets", FileUtil.readFile(new File(dir, "assets/sub/a.txt")).trim());
        assertEquals("top", FileUtil.readFile(new File(dir, "assets/b.txt")).trim());
    }

    @Test
    public void jsonAndTextFilesAreWrittenAndReadBack() throws Exception {
        File dir = AppHost.start().getFilesDir();
        FileUtil.writeJSONObject(dir + "/j/o.json", new JSONObject().put("a", 1));
        FileUtil.writeJSONArray(dir + "/j/a.json", new JSONArray().put("x"));
        assertEquals(1, FileUtil.readJSONObject(new File(dir, "j/o.json")).getInt("a"));
        assertEquals("x", FileUtil.readJSONArray(new File(dir, "j/a.json")).getString(0));
        // Reading a file that holds an object as an array gives null, not an exception.
        assertNull(FileUtil.readJSONArray(new File(dir, "j/o.json")));

        FileUtil.writeFile(new File(dir, "t/n.txt"), "first");
        // A second write replaces the content instead of adding to it.
        FileUtil.writeFile(new File(dir, "t/n.txt"), "second");
        assertEquals("second", FileUtil.readFile(new File(dir, "t/n.txt")));
        // A missing file reads as null.
        assertNull(FileUtil.readFile(new File(dir, "t/missing.txt")));

        assertEquals("b.zip", FileUtil.getFileNameFromDownloadUrl("https://h/a/b.zip"));
        // A URL that ends in a slash has no file name, so the result is null.
        assertNull(FileUtil.getFileNameFromDownloadUrl("https://h/a/"));
    }

    /**
     * Writes one entry with the given name and UTF-8 content; try-with-resources closes the stream
     * so the zip is complete before it is read.
     */
    private static File zip(File file, String entry, String content) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(content.getBytes("UTF-8"));
        }
        return file;
    }
}
