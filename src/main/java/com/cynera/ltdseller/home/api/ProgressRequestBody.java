/*
 * Streams a file as an upload body and reports how much has been sent as a percentage. OkHttp
 * calls writeTo on its own thread. Each chunk written posts a ProgressUpdate to the main looper,
 * so the listener is called on the UI thread.
 */
package com.cynera.ltdseller.home.api;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {

    public interface ProgressListener {
        void onProgress(int percentage);
    }

    private File file;
    private ProgressListener listener;

    public ProgressRequestBody(File file, ProgressListener listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("image/*");
    }

    @Override
    public long contentLength() throws IOException {
        // Reports the file's size so the request can declare its length; writeTo reads the length
        // again on its own.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = file.length();
        // Copies 2048 bytes at a time, so the listener gets one call per chunk: a 5000-byte file
        // gives three updates.
        byte[] buffer = new byte[2048];
        FileInputStream in = new FileInputStream(file);
        long uploaded = 0;

        try {
            int read;
            Handler handler = new Handler(Looper.getMainLooper());
            while ((read = in.read(buffer)) != -1) {
                // The count is raised before the write, so the posted total already includes this
                // chunk.
                uploaded += read;
                sink.write(buffer, 0, read);

                // update progress on UI thread
                handler.post(new ProgressUpdate(uploaded, fileLength));
            }
        } finally {
            // Closing in finally releases the file even when a sink write throws.
            in.close();
        }
    }

    /**
     * Holds a snapshot of both counts, because uploaded keeps changing after the post is queued.
     */
    private class ProgressUpdate implements Runnable {
        private long bytesWritten;
        private long totalBytes;

        public ProgressUpdate(long bytesWritten, long totalBytes) {
            this.bytesWritten = bytesWritten;
            this.totalBytes = totalBytes;
        }

        @Override
        public void run() {
            // Multiplies in long before dividing, so 2048 of 5000 bytes gives 204800 / 5000 = 40,
            // then 81 after 4096 bytes, and 100 at the end.
            listener.onProgress((int) (100 * bytesWritten / totalBytes));
        }
    }

}
