/*
 * Static helpers for local files: reading text and JSON from files or streams, writing strings and
 * JSON to disk after creating parent folders, unpacking zip archives from a file path or from app
 * assets, and a reversible byte-to-letters text transform. Both zip extractors resolve each entry
 * through entryFile, which throws for any entry that would land outside the target folder. The I/O
 * methods catch their own exceptions and report failure through a null, false, partial or empty
 * result instead of throwing.
 */
package com.games.gp.sdks;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileUtil {

    /**
     * Does nothing when anything, even a plain file, already exists at path; otherwise creates the
     * whole folder chain.
     */
    public static void sureDirExists(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Takes everything after the last slash, for example ".../a.zip" gives "a.zip". With no slash,
     * lastIndexOf gives -1, so the whole url is returned. A url ending in "/" or in whitespace
     * after it gives null.
     */
    public static String getFileNameFromDownloadUrl(String url) {
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        if (fileName.trim().equals("")) {
            fileName = null;
        }
        return fileName;
    }

    /**
     * Returns null when the file is missing or reading fails. The buffer is sized from
     * available(), a single read fills it, and the bytes are decoded as UTF-8.
     */
    public static String readFile(File file) {
        String result = null;
        FileInputStream stream= null;
        try {
            if (!file.exists()) {
                return null;
            }
            stream = new FileInputStream(file);
            int len = stream.available();
            byte[] buff = new byte[len];
            stream.read(buff);
            result = new String(buff, "UTF-8");
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }finally {
            if(stream != null){
                try {
                    stream.close();
                } catch (Exception e) {

                }
            }
        }
        return result;
    }

    /**
     * Uses UTF-8 through the two-argument overload.
     */
    public static String read(InputStream ips) {
        return read(ips, "UTF-8");
    }

    /**
     * Reads in 1024-char chunks until end of stream, then closes the reader, which also closes
     * ips. The result is trimmed, so leading and trailing whitespace is lost. On an error it
     * returns whatever was read before it, which is empty for an unknown encoding.
     */
    public static String read(InputStream ips, String encode) {
        InputStreamReader isr = null;
        StringBuffer sb = new StringBuffer();
        try {
            isr = new InputStreamReader(ips, encode);
            char[] buff = new char[1024];
            int len = -1;
            while ((len = isr.read(buff)) != -1) {
                sb.append(buff, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(isr !=null){
                try {
                    isr.close();
                } catch (Exception e) {
                }
            }
        }

        return sb.toString().trim();
    }

    /**
     * Builds the target file for a zip entry and rejects entries that escape dir. Both paths are
     * canonicalized so ".." and symlinks are resolved before comparing. For example, dir "/data/x"
     * with entry "../y" gives "/data/y", which matches neither "/data/x" nor the prefix
     * "/data/x/", so an IOException is thrown. The separator is added to the base before the
     * prefix test so a sibling such as "/data/xy" does not pass.
     */
    private static File entryFile(String dir, String entryName) throws IOException {
        String prefix = dir + File.separator;
        String basePath = new File(prefix).getCanonicalPath();
        File file = new File(prefix + entryName);
        String filePath = file.getCanonicalPath();
        String baseDir = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(baseDir)) {
            throw new IOException("Zip entry is outside of the target dir: " + entryName);
        }
        return file;
    }

    /**
     * Extracts every entry of the zip file at zipFile into targetDir. Returns true only when all
     * entries were written. The first entry that fails or escapes ends the loop with false, and
     * the files already written stay on disk.
     */
    public static boolean Unzip(String zipFile, String targetDir) {
        boolean res =false;
        int BUFFER = 4096; //这里缓冲区我们使用4KB，
        try (ZipFile pFile = new ZipFile(zipFile)) {
            for(Enumeration<? extends ZipEntry> e=pFile.entries(); e.hasMoreElements();) {

                ZipEntry ent = e.nextElement();
                String entryFileName = ent.getName();

                File sourceFile =entryFile(targetDir, entryFileName);

                //如果entry中是一个文件夹，创建一个目录
                if (ent.isDirectory()) {
                    sourceFile.mkdirs();
                } else { // 如果entry中是文件，读写文件
                    // Parent folders are made here because a zip listing need not contain a
                    // directory entry before the files inside it.
                    File dir =sourceFile.getParentFile();
                    if(!dir.exists()){
                        dir.mkdirs();
                    }
                    // Copies the entry in 4 KB chunks and overwrites any existing file. Both
                    // streams close after each entry.
                    try (InputStream in = pFile.getInputStream(ent); FileOutputStream out = new FileOutputStream(sourceFile)) {
                        int c;
                        byte[] buffer = new byte[BUFFER];
                        while( (c = in.read(buffer)) >0 ) {
                            out.write(buffer,0,c);
                        }
                    }
                }

            }
            res=true;
        } catch(IOException ex) {
            Logger.printStackTrace(ex);
        }
        return res;
    }


    /**
     * Streams a zip from the app's assets, named by zipfilename, entry by entry into desdir.
     * Unlike Unzip it returns nothing. Any failure, including an entry outside desdir, is logged
     * and stops extraction at that point.
     */
    public static void unZip(Context context,String zipfilename,String desdir){
        ZipInputStream zis = null;
        try {

            //创建解压目标目录
            File file = new File(desdir);
            //如果目标目录不存在，则创建
            if(!file.exists()){
                file.mkdirs();
            }
            //如果压缩文件为assets文件:
            InputStream source = context.getAssets().open(zipfilename);
            //将source->ZipInputStream
            zis = new ZipInputStream(source);
            //得到ZipEntry
            ZipEntry entry = zis.getNextEntry();
            // One 1 MB buffer is reused for every entry.
            byte[] buffer = new byte[1024*1024];
            while(entry!=null){
                if(!entry.isDirectory()){
                    File f = entryFile(desdir, entry.getName());
                    //判断父文件是否存在
                    if(!f.getParentFile().exists()){
                        //不存在则创建
                        f.getParentFile().mkdirs();
                    }
                    //创建该文件
                    f.createNewFile();
                    //将该文件的数据写入到新创建文件
                    try (FileOutputStream out = new FileOutputStream(f)) {
                        int temp = 0;
                        // On a ZipInputStream, read returns -1 at the end of the current entry, so
                        // this loop copies exactly one entry.
                        while((temp=zis.read(buffer))>0){
                            out.write(buffer,0,temp);
                        }
                    }
                }else{
                    // Directory entries use mkdir, which makes only the last folder. A file's
                    // missing parents are still created with mkdirs above.
                    File f1 =entryFile(desdir, entry.getName());
                    //这是目录则直接创建,如果是文件,则在后面会判断是否存在父目录
                    f1.mkdir();
                }
                // Moves on to the next entry, and returns null after the last one, which ends the
                // loop.
                entry=zis.getNextEntry();
            }

        } catch (Exception e) {
            Logger.printStackTrace(e);
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (Exception e) {
                }
            }
        }
    }



    /**
     * Reversible byte shift keyed by an int. A positive key encodes: each byte of text in the
     * default charset gets a shift of 0 to 2 added, then toHex writes each byte as two capital
     * letters. A negative key decodes: toBytes turns the letters back into bytes and the same
     * shifts are subtracted. The shifts are the base-3 digits of the key's absolute value, lowest
     * first, restarting when they run out; key 5 gives 2, 1, 2, 1 and so on. Key 0 gives no shift.
     * Empty or null text returns "".
     */
    public static String readEncrypt(String text, int key) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String result = "";
        short flag = 1;
        if (key < 0) {
            key *= -1;
            flag = -1;
        }
        byte[] bytes;
        if (flag == -1) {
            bytes = FileUtil.toBytes(text);
        } else {
            bytes = text.getBytes();
        }
        int begin = 0;
        for (int i = 0; i < bytes.length; i++) {
            if (begin == 0) {
                begin = key;
            }
            int ramdon = (int) (begin % 3);
            int val = (bytes[i] + ramdon * flag);
            // Sums outside the signed byte range are moved back by 255 before the cast.
            if (val > 127) {
                val = val - 255;
            } else if (val < -128) {
                val = val + 255;
            }
            begin /= 3;
            bytes[i] = (byte) val;
        }
        if (flag == 1) {
            result = FileUtil.toHex(bytes);
        } else {
            result = new String(bytes);
        }
        return result;
    }


    /**
     * Turns each pair of letters back into one byte. A trailing odd character is ignored, since
     * the array holds length/2 bytes.
     */
    private static byte[] toBytes(String str) {
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i + 1 < str.length(); i += 2) {
            String tmp = str.substring(i, i + 2);
            int val = toByte(tmp);
            bytes[i / 2] = (byte) val;
        }
        return bytes;
    }

    /**
     * Inverse of toHex(byte): reads two base-26 digits with 'A' as zero, then subtracts 128. For
     * example, "EX" gives 4*26+23 = 127, then -1.
     */
    private static byte toByte(String str) {
        int val = (str.charAt(0) - 65) * 26 + (str.charAt(1) - 65);
        val = val - 128;
        return (byte) val;
    }

    /**
     * Adds 128 to move the byte into 0 to 255, then writes two base-26 digits starting at 'A'. For
     * example, 0 becomes 128, which is "EY", and 127 becomes 255, which is "JV". The first letter
     * is therefore always A to J.
     */
    private static String toHex(byte val) {
        int tmp = val +128;
        return ""+((char)(tmp/26+65))+(char)((tmp%26)+65);
    }

    /**
     * The output is twice as long as the byte array.
     */
    private static String toHex(byte[] bytes) {
        String result = "";
        for (byte b: bytes) {
            result += toHex(b);
        }
        return result;
    }

    /**
     * Parses the whole file, read as UTF-8, as a JSON object. Returns null if the file is missing,
     * unreadable or not a valid object.
     */
    public static JSONObject readJSONObject(File file) {
        JSONObject resJson = null;
        try {
            if (file.exists()) {
                FileInputStream ips = new FileInputStream(file);
                String result = null;
                int len = ips.available();
                byte[] buff = new byte[len];
                ips.read(buff);
                result = new String(buff, "UTF-8");
                ips.close();
                resJson = new JSONObject(result);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resJson;
    }

    /**
     * Same flow as readJSONObject, but the content must be a JSON array.
     */
    public static JSONArray readJSONArray(File file) {
        JSONArray result = null;
        try {
            if (file.exists()) {
                FileInputStream ips = new FileInputStream(file);
                String text = null;
                int len = ips.available();
                byte[] buff = new byte[len];
                ips.read(buff);
                text = new String(buff, "UTF-8");
                ips.close();
                result= new JSONArray(text);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Serializes resJson and overwrites the file at path, creating parent folders first. Errors
     * are printed and otherwise dropped.
     */
    public static void writeJSONObject(String path, JSONObject resJson) {
        try {
            File file = new File(path);
            FileUtil.sureDirExists(file.getParent());
            InputStream is = new ByteArrayInputStream(resJson.toString().getBytes());
            FileOutputStream os = new FileOutputStream(file);
            writeStream(is, os);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same flow as writeJSONObject, for a JSON array.
     */
    public static void writeJSONArray(String path, JSONArray jsonArray) {
        try {
            File file = new File(path);
            FileUtil.sureDirExists(file.getParent());
            InputStream is = new ByteArrayInputStream(jsonArray.toString().getBytes());
            FileOutputStream os = new FileOutputStream(file);
            writeStream(is, os);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Closes both streams, whether or not the copy completes.
     */
    private static void writeStream(InputStream is, OutputStream os) {
        // Copies in 1 KB chunks until the end of the input. A failure partway through leaves a
        // partly written target.
        try (InputStream in = is; OutputStream out = os) {
            int len = -1;
            byte[] buff = new byte[1024];
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces the file's contents with content, creating parent folders and the file when they
     * are missing. It returns null in every case.
     */
    public static String writeFile(File file,String content){
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            if(!file.getParentFile().exists()){
                file.getParentFile().mkdirs();
            }
            if(!file.exists()){
                file.createNewFile();
            }
            fw = new FileWriter(file, false);
            bw = new BufferedWriter(fw);
            bw.write(content);
        }catch(Exception e){
            e.getMessage();
        }finally{
            // Closing bw flushes its buffer and also closes fw, so the second close below has no
            // further effect.
            if(bw != null){
                try {
                    bw.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            if(fw != null){
                try {
                    fw.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        return null;
    }
}
