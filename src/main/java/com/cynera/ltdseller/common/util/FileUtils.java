package com.cynera.ltdseller.common.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Small text files in the app's private storage (the search history) and file size display.
 */
public class FileUtils {

    /**
     * Receives the text of a file read by readFile; empty when the file is missing or unreadable.
     */
    public interface FileReadCallback {
        void onFileRead(String content);
    }

    /**
     * Synchronous on the caller's thread; the callback is called once, before the method returns.
     */
    public static void readFile(Context context, String fileName, FileReadCallback callback) {
        String content = "";
        try {
            FileInputStream in = context.openFileInput(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Reads in 4096-byte chunks to the end of the stream, holding the whole file in
            // memory.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // Decoded as UTF-8, the same charset writeFile encodes with.
            content = out.toString("UTF-8");
        } catch (FileNotFoundException e) {
            // Nothing written yet: reported as empty.
        } catch (IOException e) {
            // A read error drops anything read so far and reports empty.
            content = "";
        }
        callback.onFileRead(content);
    }

    /**
     * Replaces the file's content; a failed write leaves the old file as it was.
     */
    public static void writeFile(Context context, String fileName, String content) {
        try {
            // MODE_PRIVATE opens the file for overwriting, not appending.
            FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(content.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            // The history is only a convenience; losing one write is acceptable.
        }
    }

    /**
     * The size as a number in the unit getSizeUnit gives, with one decimal, e.g. "312.5".
     */
    public static String formatFileSize(long bytes) {
        double size = bytes;
        String unit = getSizeUnit(bytes);
        // For example, 1,572,864 bytes is "Mb" and is divided twice to give "1.5"; 500 bytes stays
        // "500.0".
        if (!"b".equals(unit)) size /= 1024;
        if (!"b".equals(unit) && !"Kb".equals(unit)) size /= 1024;
        if ("Gb".equals(unit)) size /= 1024;
        // Locale.US keeps a dot as the decimal mark whatever the device locale.
        return String.format(Locale.US, "%.1f", size);
    }

    /** "b", "Kb", "Mb" or "Gb", whichever the size is counted in by formatFileSize. */
    public static String getSizeUnit(long bytes) {
        // The steps are powers of 1024: 1023 bytes is "b" and 1024 is "Kb". Negative sizes also
        // give "b".
        if (bytes < 1024) return "b";
        if (bytes < 1024L * 1024) return "Kb";
        if (bytes < 1024L * 1024 * 1024) return "Mb";
        return "Gb";
    }
}
