/*
 * Caches strings as gzip-compressed files ending in ".ldoce5" in the app's external cache
 * directory. write compresses the text with zipStringToBytes and creates the file only when no
 * file of that name exists and there is enough space. read finds the file by its exact name, loads
 * its bytes and decompresses them with PearsonUtil.unzipStringFromBytes. Both methods log failures
 * and return instead of throwing, and write never replaces an existing file.
 */
package com.valnovia.android.data;

import android.content.Context;
import android.os.StatFs;
import android.util.Log;

import com.valnovia.android.ldoce5.PearsonUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

public class FileIo {
    public static final String TAG="FILE_IO";
    public static final String FILE_EXTENSION=".ldoce5";

    /**
     * Returns the cached file with exactly the given name, or null if there is none.
     */
    private static File exists(File dir,String name){
        // Only names ending in FILE_EXTENSION are listed, and the match is exact and
        // case-sensitive.
        File[] files=dir.listFiles(new MyFileNameFilter());
                for(File f:files){
                    if(f.getName().equals(name)){
                        return f;
                    }
                }
        return null;
    }

    static class MyFileNameFilter implements FilenameFilter {
        @Override public boolean accept(File dir, String name) {
            return name.endsWith(FILE_EXTENSION);
        }
    }

    /**
     * The caller passes the name without the extension. The result is null when the cache
     * directory is missing or unreadable, when the file is absent, or when reading or unzipping
     * fails.
     */
    public static String read(Context context,String file){
        String s=null;
        File dir = context.getExternalCacheDir();
        if(dir==null){
            Log.d(TAG, "cacheDir is null");
            return s;
        }
        if(!dir.canRead()){
            Log.d(TAG, "cacheDir cannot read");
            return s;
        }

        String name=file+FILE_EXTENSION;
        File f = exists(dir,name);

        if(f==null){
            Log.d(TAG,"Cannot find "+f);
            return s;
        }

        byte[] bytes=null;
        try {
            bytes=getBytesFromFile(f);
        } catch (IOException e) {
            Log.d(TAG,"Cannot get bytes from file "+f);
            return s;
        }

        try {
            s=PearsonUtil.unzipStringFromBytes(bytes);
        } catch (IOException e) {
            Log.d(TAG,"Cannot unzip bytes from file "+f);
        }
        
        return s;
    }

    public static byte[] getBytesFromFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);

        long length = file.length();

        // The array size comes from the file length cast to int.
        byte[] bytes = new byte[(int)length];

        int offset = 0;
        int numRead = 0;
        // A single read may return fewer bytes than asked for, so the loop continues until the
        // array is full or read returns -1.
        while(offset<bytes.length
                    && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0){
            offset+=numRead;
        }

        // When the end of the stream comes before the array is full, a short read is reported as
        // an exception.
        if(offset<bytes.length){
            throw new IOException("Could not completely read file "+file.getName());
        }

        is.close();
        return bytes;
    }



    public static void write(Context context,String file,String s){
        File dir = context.getExternalCacheDir();
        if(dir==null){
            Log.d(TAG, "cacheDir is null");
            return;
        }
        if(!dir.canWrite()){
            Log.d(TAG, "cacheDir cannot write");
            return;
        }

        // The required block count uses integer division, so with 4096-byte blocks required is
        // 1000000/4096 = 244. The check does not depend on the size of the compressed data.
        StatFs stat = new StatFs(dir.getPath());
        int blockSize = stat.getBlockSize();
        int bytes=1000000;
        int required=bytes/blockSize;
        if(stat.getAvailableBlocks()<required){
            Log.d(TAG, "cacheDir not enough space");
            return;
        }

        String name=file+FILE_EXTENSION;
        // An existing file is kept as it is, so a later write with the same name has no effect.
        if(exists(dir,name)!=null){
            Log.d(TAG,"cacheDir already contains "+name);
            return;
        }

        byte[] zipped=null;
        try {
            zipped=zipStringToBytes(s);
        } catch (IOException e) {
            Log.e(TAG, "IOException doing zip", e);
            return;
        }

        // The file is created only after compression has succeeded, so a zip failure leaves no
        // file behind.
        File f=new File(dir,name);
        FileOutputStream fos;
        try {
            fos=new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            Log.e(TAG,"Error opening FileOutputStream",e);
            return;
        }

        try {
            fos.write(zipped);
        } catch (IOException e) {
            Log.e(TAG,"Error writing bytes",e);
            return;
        }

        try {
            fos.close();
        } catch (IOException e) {
            Log.e(TAG, "Error closing file", e);
            return;
        }
    }


    /**
     * Encodes the text as UTF-8 and gzips it.
     */
    public static byte[] zipStringToBytes(String in) throws IOException {
        System.out.println("in="+in.length());

        final ByteArrayOutputStream out=new ByteArrayOutputStream();
        BufferedOutputStream gzipOutputStream = new BufferedOutputStream(new GZIPOutputStream(out));
        gzipOutputStream.write(in.getBytes("UTF-8"));
        // Closing the stream flushes the buffer and finishes the gzip trailer, and this must
        // happen before toByteArray or the output would be incomplete.
        gzipOutputStream.close();
        byte[] b=out.toByteArray();
        out.close();

        System.out.println("out=" + b.length);
        return b;
    }

}
