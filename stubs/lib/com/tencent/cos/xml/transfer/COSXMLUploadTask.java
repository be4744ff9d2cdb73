// Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml), written from this app's callers: one
// upload of bytes by HTTP PUT to an object URL of the file store, with progress, that can be cancelled.
package com.tencent.cos.xml.transfer;

import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class COSXMLUploadTask {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface ProgressListener {
        /** Called on the uploading thread as bytes go out. */
        void onProgress(long complete, long target);
    }

    private final String url;
    private final byte[] data;
    private final String contentType;
    private final QCloudLifecycleCredentials credentials;
    private Call call;
    private boolean canceled;

    public COSXMLUploadTask(String url, byte[] data, String contentType, QCloudLifecycleCredentials credentials) {
        this.url = url;
        this.data = data;
        this.contentType = contentType;
        this.credentials = credentials;
    }

    /** Uploads on the calling thread; returns once the store has answered 2xx, else throws. */
    public void upload(final ProgressListener listener) throws IOException {
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType == null ? null : MediaType.parse(contentType);
            }

            @Override
            public long contentLength() {
                return data.length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                for (int off = 0; off < data.length; off += 16384) {
                    int count = Math.min(16384, data.length - off);
                    sink.write(data, off, count);
                    sink.flush();
                    listener.onProgress(off + count, data.length);
                }
            }
        };
        Request request = new Request.Builder().url(url).put(body)
                .header("x-cos-security-token", credentials.getToken()).build();
        synchronized (this) {
            if (canceled) {
                throw new IOException("Canceled");
            }
            call = CLIENT.newCall(request);
        }
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
        }
    }

    public synchronized void cancel() {
        canceled = true;
        if (call != null) {
            call.cancel();
        }
    }

    public synchronized boolean isCanceled() {
        return canceled;
    }
}
