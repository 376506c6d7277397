/*
 * Streams one HTTP resource at a time to ExoPlayer over a shared OkHttpClient. open builds the
 * request from three header layers plus a Range header, runs it synchronously, and rejects any
 * non-2xx reply along with its body and headers. It then fixes how many bytes read may return, and
 * read counts down against that limit until it reaches zero or the stream ends. The response and
 * its stream are shared by open, read, the getters and close, so the calls go open, any number of
 * reads, then close. Each failure after a response arrives closes it before throwing.
 */
package xyz.doikki.videoplayer.okhttp;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An ExoPlayer {@link HttpDataSource} that reads over the app's OkHttp client, so media requests
 * share its connection pool, timeouts and interceptors. Ranges are asked with a Range header; a
 * server that ignores it (200 instead of 206) is read from the start and skipped forward.
 */
public class OkHttpDataSource extends BaseDataSource implements HttpDataSource {

    private final OkHttpClient client;
    /**
     * Factory-level headers, read as a fresh snapshot on every open, so a change on the factory
     * reaches this source's next request.
     */
    private final RequestProperties defaultRequestProperties;
    /**
     * Headers set on this source alone: they replace factory headers of the same name, and the
     * DataSpec's own headers replace both.
     */
    private final Map<String, String> requestProperties = new HashMap<>();

    private DataSpec dataSpec;
    private Response response;
    private InputStream stream;
    /**
     * True from transferStarted until close, so close reports transferEnded only for a transfer
     * that was started, and only once.
     */
    private boolean opened;
    /**
     * Limit for read: the DataSpec's length, the body length minus any skipped prefix, or
     * C.LENGTH_UNSET when neither is known, in which case only end of stream stops reading.
     */
    private long bytesToRead;
    private long bytesRead;

    public OkHttpDataSource(OkHttpClient client, RequestProperties defaultRequestProperties) {
        // true tells BaseDataSource this is a network source when it reports to its transfer
        // listeners.
        super(true);
        this.client = client;
        this.defaultRequestProperties = defaultRequestProperties;
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        this.dataSpec = dataSpec;
        // Counters are reset because one source can be opened again after close.
        bytesRead = 0;
        bytesToRead = 0;
        transferInitializing(dataSpec);

        Request request = buildRequest(dataSpec);
        Call call = client.newCall(request);
        try {
            // Blocks until the reply's headers arrive; a network failure becomes an open-type
            // HttpDataSourceException.
            response = call.execute();
        } catch (IOException e) {
            throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
        }
        int code = response.code();
        ResponseBody body = response.body();
        // Any status outside 2xx fails the open. The body is read on a best-effort basis, so the
        // exception can carry it; if reading fails, an empty array is kept.
        if (code < 200 || code > 299) {
            byte[] errorBody = new byte[0];
            try {
                if (body != null) {
                    errorBody = body.bytes();
                }
            } catch (IOException ignored) {
            }
            Map<String, List<String>> headers = response.headers().toMultimap();
            String message = response.message();
            closeQuietly();
            throw new InvalidResponseCodeException(code, message, null, headers, dataSpec, errorBody);
        }
        stream = body != null ? body.byteStream() : null;
        if (stream == null) {
            closeQuietly();
            throw new HttpDataSourceException("no body", dataSpec,
                    PlaybackException.ERROR_CODE_IO_UNSPECIFIED, HttpDataSourceException.TYPE_OPEN);
        }

        // 200 to a range request: the server sent the whole resource
        long skip = code == 200 && dataSpec.position != 0 ? dataSpec.position : 0;
        // An explicit length always wins. Position 1000 with length 500 gives bytesToRead 500,
        // whether the server honoured the range (206) or sent everything (200, skip 1000).
        if (dataSpec.length != C.LENGTH_UNSET) {
            bytesToRead = dataSpec.length;
        } else {
            // Without a length, the body size sets the limit. A 200 reply to position 1000 with
            // Content-Length 5000 leaves 5000 - 1000 = 4000. A 206 reply of 4000 bytes has skip 0
            // and also gives 4000. An unknown size (-1) gives LENGTH_UNSET.
            long contentLength = body.contentLength();
            bytesToRead = contentLength != -1 ? contentLength - skip : C.LENGTH_UNSET;
        }
        opened = true;
        // The transfer starts before the skip, and skipFully never calls bytesTransferred, so
        // discarded bytes are not counted as transferred.
        transferStarted(dataSpec);
        try {
            skipFully(skip);
        } catch (IOException e) {
            closeQuietly();
            throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
        }
        return bytesToRead;
    }

    /**
     * Maps are applied in order and later keys replace earlier ones: factory defaults, then
     * setRequestProperty values, then the DataSpec's headers.
     */
    private Request buildRequest(DataSpec dataSpec) {
        Request.Builder builder = new Request.Builder().url(dataSpec.uri.toString());
        Map<String, String> headers = new HashMap<>(defaultRequestProperties.getSnapshot());
        headers.putAll(requestProperties);
        headers.putAll(dataSpec.httpRequestHeaders);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // Position 100 with length 50 sends bytes=100-149. Position 100 with an unset length sends
        // the open-ended bytes=100-. Position 0 with an unset length sends no Range header.
        if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
            String range = "bytes=" + dataSpec.position + "-";
            if (dataSpec.length != C.LENGTH_UNSET) {
                range += dataSpec.position + dataSpec.length - 1;
            }
            builder.header("Range", range);
        }
        // Asking for identity keeps the body uncompressed, so positions and lengths refer to the
        // resource's own bytes.
        if (!dataSpec.isFlagSet(DataSpec.FLAG_ALLOW_GZIP)) {
            builder.header("Accept-Encoding", "identity");
        }
        switch (dataSpec.httpMethod) {
            case DataSpec.HTTP_METHOD_HEAD:
                builder.head();
                break;
            case DataSpec.HTTP_METHOD_POST:
                // The body has a null media type; a POST without httpBody sends an empty body.
                builder.post(RequestBody.create(null, dataSpec.httpBody != null ? dataSpec.httpBody : new byte[0]));
                break;
            default:
                builder.get();
                break;
        }
        return builder.build();
    }

    /**
     * Reads and drops skip bytes in chunks of at most 4096. The cast below cannot overflow because
     * the min is at most the buffer length.
     */
    private void skipFully(long skip) throws IOException {
        byte[] buffer = new byte[4096];
        while (skip > 0) {
            int n = stream.read(buffer, 0, (int) Math.min(buffer.length, skip));
            // The stream ended before the requested position, so the resource is shorter than
            // dataSpec.position.
            if (n == -1) {
                throw new IOException("end of stream while skipping to the requested position");
            }
            skip -= n;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws HttpDataSourceException {
        // A zero-length request returns 0 without touching the stream.
        if (length == 0) {
            return 0;
        }
        // With a known limit, each read is capped at what remains. For example, bytesToRead 500
        // and bytesRead 450 turn a request for 4096 into a read of 50.
        if (bytesToRead != C.LENGTH_UNSET) {
            long remaining = bytesToRead - bytesRead;
            if (remaining == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            length = (int) Math.min(length, remaining);
        }
        int n;
        try {
            n = stream.read(buffer, offset, length);
        } catch (IOException e) {
            throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_READ);
        }
        if (n == -1) {
            return C.RESULT_END_OF_INPUT;
        }
        bytesRead += n;
        bytesTransferred(n);
        return n;
    }

    @Override
    public Uri getUri() {
        // Built from the request that produced the response, which after OkHttp follows a redirect
        // can differ from dataSpec.uri. It is null before open and after close.
        return response == null ? null : Uri.parse(response.request().url().toString());
    }

    @Override
    public int getResponseCode() {
        return response == null ? -1 : response.code();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return response == null ? Collections.emptyMap() : response.headers().toMultimap();
    }

    @Override
    public void setRequestProperty(String name, String value) {
        requestProperties.put(name, value);
    }

    @Override
    public void clearRequestProperty(String name) {
        requestProperties.remove(name);
    }

    @Override
    public void clearAllRequestProperties() {
        requestProperties.clear();
    }

    @Override
    public void close() {
        // close may run more than once or after a failed open; only an opened transfer reports
        // transferEnded.
        if (opened) {
            opened = false;
            transferEnded();
        }
        closeQuietly();
    }

    /**
     * Releases the response and forgets the stream without telling the transfer listeners; open
     * uses it on its failure paths.
     */
    private void closeQuietly() {
        if (response != null) {
            response.close();
            response = null;
        }
        stream = null;
    }

    /** Makes OkHttpDataSources over one client, with request headers set on the factory. */
    public static class Factory extends BaseFactory {
        private final OkHttpClient client;

        public Factory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        protected HttpDataSource createDataSourceInternal(RequestProperties defaultRequestProperties) {
            // Every source gets the factory's own RequestProperties object, so headers set on the
            // factory apply to all sources it makes.
            return new OkHttpDataSource(client, defaultRequestProperties);
        }
    }
}
