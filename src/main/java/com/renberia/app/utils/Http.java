/*
 * Sends one HTTP request per call through HttpURLConnection and turns a successful response into
 * bytes, a string, a downloaded file, or any value a caller-supplied converter builds. getBytes,
 * getString and download all pass through getResponse, which calls openConnection to build the
 * URL, set headers, count and write the body, then checks the status and hands the lowercased
 * headers and the stream to the converter. The body encoding comes from the Request's
 * CompoundContentType, or is inferred from the body's class. An instance shares a cancel flag and
 * the live connection with cancel(), so another thread can abort a request in flight. Failures are
 * split into CancelException, HttpException for non-2xx statuses, and IOWrapperException tagged
 * with whether connecting, the local side or the remote side failed.
 */
package com.renberia.app.utils;

import android.net.Uri;
import android.os.Build;
import android.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.net.FileNameMap;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * 网络请求工具
 */
public class Http {
    /**
     * Fixed multipart delimiter, used in the Content-Type header and in every part separator; the
     * length count and the write pass format it the same way, so their byte totals agree.
     */
    private static final String BOUNDARY = "6c7a1966e0294e1cb89b06b95cf3da84";
    private static final String LR = "\r\n";
    /**
     * Opening line of each multipart part, "--" plus the boundary plus CRLF; the closing form
     * below adds a trailing "--" and appears once at the end of the body.
     */
    private static final String format_form_data_boundary = "--%s" + LR;
    private static final String format_form_data_end = "--%s--" + LR;
    /**
     * The two CRLFs leave an empty line that ends the part headers, so the field value follows
     * directly.
     */
    private static final String format_form_data_text = "Content-Disposition: form-data; name=\"%s\"" + LR + LR;
    /**
     * File part headers carry the field name, the upload file name and its MIME type, again ended
     * by an empty line before the raw file bytes.
     */
    private static final String format_form_data_file = "Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"" + LR + "Content-Type: %s" + LR + LR;

    private static final String CONTENT_LENGTH = "content-length";
    private static final String CONTENT_TYPE = "content-type";

    /**
     * Base types a caller can put in a CompoundContentType; when none is set, openConnection picks
     * octet-stream, JSON or url-encoded form from the body's class.
     */
    public static final String CONTENT_TYPE_APPLICATION_JSON = "application/json";
    public static final String CONTENT_TYPE_APPLICATION_X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";
    public static final String CONTENT_TYPE_APPLICATION_OCTET_STREAM = "application/octet-stream";
    public static final String CONTENT_TYPE_MULTIPART_FORM_DATA = "multipart/form-data";
    public static final String CONTENT_TYPE_TEXT_XML = "text/xml";
    public static final String CONTENT_TYPE_TEXT_PLAIN = "text/plain";
    public static final String CONTENT_TYPE_TEXT_HTML = "text/html";

    /**
     * The method string is uppercased before use, so "post" works the same as "POST".
     */
    public static final String REQUEST_METHOD_GET = "GET";
    public static final String REQUEST_METHOD_POST = "POST";
    public static final String REQUEST_METHOD_PUT = "PUT";
    public static final String REQUEST_METHOD_DELETE = "DELETE";

    /**
     * 使用单例线程池，保证只有一个线程执行取消任务
     **/
    private static final ExecutorService cancelExecutorService = Executors.newSingleThreadExecutor();

    /**
     * cancel标记
     **/
    private final AtomicBoolean cancelReference = new AtomicBoolean(false);

    /**
     * 当前任务所拥有的网络连接
     */
    private final AtomicReference<HttpURLConnection> connectionReference = new AtomicReference<>();

    /**
     * Creates missing parent directories so the target file can be opened; if creation fails,
     * opening the file throws FileNotFoundException, which writeFileFromRemote reports as a
     * FromLocal IOWrapperException.
     */
    private void checkMkdirs(File file) {
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
    }

    /**
     * 取消当前任务。如果当前正在任务中，立即取消
     */
    public void cancel() {
        // The flag is set before touching the connection, so a request that has not stored its
        // connection yet still stops at the next cancel check in openConnection or in
        // getResponse's finally.
        cancelReference.set(true);
        // getAndSet(null) hands the stored connection to only one cancel call, so each stored
        // connection is disconnected at most once from here.
        final HttpURLConnection connection = connectionReference.getAndSet(null);
        if (connection != null) {
            // Disconnect runs on the shared single-thread executor, so cancel() returns without
            // waiting; whatever exception the request thread then raises is replaced by
            // CancelException in getResponse's finally, because the flag is already set.
            cancelExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    connection.disconnect();
                }
            });
        }
    }

    /**
     * 检查cancel标记
     */
    private void checkThrowCancelException() throws CancelException {
        // Called just before and just after the connection is opened and stored, so a cancel that
        // arrives before there is anything to disconnect still stops the request.
        if (cancelReference.get()) {
            throw new CancelException();
        }
    }

    /**
     * 使用默认的配置的请求url
     */
    public boolean download(File outputFile, Request request) throws CancelException, IOWrapperException, HttpException {
        // Default Config: 15000 ms connect and read timeouts, the platform charset, an 8192-byte
        // buffer and the TLS socket factory below.
        return download(outputFile, request, new Config());
    }

    /**
     * 通过对应的配置请求url，返回下载是否成功的状态
     */
    public boolean download(final File file, final Request request, Config config) throws CancelException, IOWrapperException, HttpException {
        // Returns TRUE once the whole body is in the file; any failure comes out as an exception
        // instead, so this path never returns false.
        return getResponse(request, config, new InputStreamConverter<Boolean>() {
            @Override
            public Boolean convert(Map<String, String> header, InputStream inputStream) throws IOWrapperException {
                // The converter only runs for a 2xx status, so error responses create no
                // directories and no file.
                checkMkdirs(file);
                getIoHelper().writeFileFromRemote(file, inputStream);
                return Boolean.TRUE;
            }
        });
    }

    /**
     * 将url的参数加入请求的url中
     */
    private String concatUrlParam(String url, Map<String, ?> urlParam) {
        if (urlParam != null && !urlParam.isEmpty()) {
            return url + (url.contains("?") ? "&" : "?") + mapToFromString(urlParam);
        }
        return url;
    }

    /**
     * 使用默认的配置的请求url
     */
    public byte[] getBytes(Request request) throws CancelException, IOWrapperException, HttpException {
        return getBytes(request, new Config());
    }

    /**
     * 通过对应的配置请求url，并返回包含数据流的字节数组
     */
    public byte[] getBytes(Request request, Config config) throws CancelException, IOWrapperException, HttpException {
        // Reads the whole response body into memory before returning.
        return getResponse(request, config, new Http.InputStreamConverter<byte[]>() {
            @Override
            public byte[] convert(Map<String, String> header, InputStream inputStream) throws IOWrapperException {
                return getIoHelper().readBytesFromRemote(inputStream);
            }
        });
    }

    /**
     * Returns the helper created by the most recent getResponse call; it stays null until the
     * first request starts.
     */
    public IOHelper getIoHelper() {
        return ioHelper;
    }

    /**
     * Replaced at the start of each getResponse with a helper using that call's Config buffer
     * size; openConnection's body writes and the converters both use it.
     */
    private IOHelper ioHelper;

    /**
     * 获取文件类型
     *
     * @param pathUri 文件路径
     * @return 文件类型
     */
    public String getMimeType(String pathUri) {
        // Looks the name up in the platform file-name map; a name the map does not know falls back
        // to application/octet-stream.
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String mimeType = fileNameMap.getContentTypeFor(pathUri);
        return mimeType == null ? "application/octet-stream" : mimeType;
    }

    /**
     * Splits a multipart body map into text fields and file fields, each kept in insertion order
     * by LinkedHashMap. A String value becomes one text part; a File becomes a FileWrapper with
     * its own name and guessed MIME type; a FileWrapper is taken as is; a List is typed by its
     * first element. Values of any other type, and empty lists, are dropped. Example: {"a": "x",
     * "f": someFile} gives first {a: [x]} and second {f: [wrapper]}.
     */
    @SuppressWarnings("unchecked")
    private Pair<Map<String /* name */, List<String> /* value */>, Map<String /* name */, List<FileWrapper>>> dealMultiPartFormData(Map<String, ?> map) {
        Map<String, List<String>> p1 = new LinkedHashMap<>();
        Map<String, List<FileWrapper>> p2 = new LinkedHashMap<>();
        for (Map.Entry<String, ?> en : map.entrySet()) {
            final String key = en.getKey();
            final Object value = en.getValue();
            if (value instanceof String) {
                p1.put(key, Arrays.asList(value.toString()));
            } else if (value instanceof File) {
                File file = (File) value;
                p2.put(key, Arrays.asList(new FileWrapper(file, file.getName(), getMimeType(file.getName()))));
            } else if (value instanceof FileWrapper) {
                p2.put(key, Arrays.asList((FileWrapper) value));
            } else if (value instanceof List) {
                List<?> list = (List<?>) value;
                if (!list.isEmpty()) {
                    // Only the first element decides the list's kind; the cast that follows
                    // assumes every element is of that same kind.
                    Object v = list.get(0);
                    if (v instanceof String) {
                        p1.put(key, (List<String>) value);
                    } else if (v instanceof File) {
                        List<FileWrapper> rs = new ArrayList<>();
                        List<File> files = (List<File>) list;
                        for (File file : files) {
                            rs.add(new FileWrapper(file, file.getName(), getMimeType(file.getName())));
                        }
                        p2.put(key, rs);
                    } else if (v instanceof FileWrapper) {
                        p2.put(key, (List<FileWrapper>) value);
                    }
                }
            }
        }
        // openConnection calls this twice per multipart request, once to count bytes and once to
        // write them, so both passes see the same parts in the same order.
        return new Pair<>(p1, p2);
    }

    /**
     * Receives only 2xx responses, with header names and values lowercased; getResponse closes the
     * stream after convert returns, so the converter must finish reading inside convert.
     */
    public interface InputStreamConverter<T> {
        T convert(Map<String, String> header, InputStream inputStream) throws IOWrapperException;
    }

    /**
     * 对应参数请求url，并将其包含的数据流转换成所需要的数据。
     */
    public <T> T getResponse(Request request, Config config, InputStreamConverter<T> inputStreamConverter) throws CancelException, IOWrapperException, HttpException {
        // Created before connecting because openConnection already uses the helper to write the
        // request body.
        ioHelper = new IOHelper(config.mBufferSize);
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            connection = openConnection(request, config);
            // Blocks until the status line is read, so read timeouts and a disconnect from
            // cancel() usually surface here as IOException.
            int responseCode = connection.getResponseCode();
            // Any 2xx code is treated as success. Any other code raises HttpException carrying the
            // error body decoded with the configured charset.
            if (responseCode >= 200 && responseCode < 300) {
                is = connection.getInputStream();
                // Names are lowercased so converters can look up "content-type" whatever casing
                // the server used; values are lowercased too. For a repeated header only the value
                // getHeaderField returns is kept.
                Map<String, String> headers = new HashMap<>();
                for (String key : connection.getHeaderFields().keySet()) {
                    String value = connection.getHeaderField(key);
                    headers.put(key == null ? null : key.toLowerCase(), value == null ? null : value.toLowerCase());
                }
                return inputStreamConverter.convert(headers, is);
            } else {
                // The error stream can be null when the server sent no error body, which gives an
                // empty message.
                InputStream es = connection.getErrorStream();
                try {
                    // Example: a 404 with body "not found" throws HttpException("not found", 404).
                    // A failure while reading the error body arrives as IOWrapperException from
                    // the helper instead.
                    throw new HttpException(es == null ? "" : new String(getIoHelper().readBytesFromRemote(es), config.mCharset), responseCode);
                } finally {
                    if (es != null) {
                        getIoHelper().closeIO(es);
                    }
                }
            }
        } catch (IOException e) {
            // Only raw IOExceptions reach this catch, from opening, connecting, getResponseCode or
            // getInputStream, so they are tagged Connecting; copy failures already arrive as
            // IOWrapperException carrying their own type.
            throw new IOWrapperException(Http.IOExceptionType.Connecting, e);
        } finally {
            if (is != null) {
                getIoHelper().closeIO(is);
            }
            // Checked after the stream is closed: once cancel was requested, CancelException
            // replaces the return value or any exception from the try, and the disconnect below is
            // skipped. The flag is never cleared, so after cancel() every later request on this
            // instance ends in CancelException.
            if (cancelReference.get()) {
                throw new CancelException();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

    }

    /**
     * 根据参数，打开并返回请求的连接
     */
    private HttpURLConnection openConnection(Request request, Config config) throws IOException, CancelException, IOWrapperException {
        // URL parameters are appended before opening, using the same percent-encoding as form
        // bodies.
        String url = concatUrlParam(request.mUrl, request.mUrlParam);
        checkThrowCancelException();
        // Stored in the shared reference so cancel() can disconnect it; opening does not connect
        // yet. A URL whose scheme is not http or https fails this cast with ClassCastException.
        connectionReference.set((HttpURLConnection) new URL(url).openConnection());
        checkThrowCancelException();
        HttpURLConnection con = connectionReference.get();
        // TLS settings apply only to https URLs; the default Config supplies the
        // protocol-filtering socket factory and the platform hostname check.
        if (con instanceof HttpsURLConnection) {
            ((HttpsURLConnection) con).setSSLSocketFactory(config.mSSLSocketFactory);
            ((HttpsURLConnection) con).setHostnameVerifier(config.mHostnameVerifier);
        }
        con.setConnectTimeout(config.mConnectTimeout);
        con.setReadTimeout(config.mReadTimeout);
        con.setRequestMethod(request.mRequestMethod.toUpperCase());
        con.setDoInput(true);
        if (request.mHeader != null) {
            for (String key : request.mHeader.keySet()) {
                // Values go through String.valueOf, so numbers work directly and a null value is
                // sent as the text "null".
                con.setRequestProperty(key, String.valueOf(request.mHeader.get(key)));
            }
        }
        if (request.mBody != null) {
            con.setUseCaches(false);
            con.setDoOutput(true);
            // When no type is set, one is inferred from the body and stored back into the Request,
            // so a reused Request keeps this first choice even if its body later changes.
            // Multipart is never inferred; the caller must set it with a Map body.
            if (request.mCompoundContentType == null) {
                if (request.mBody instanceof byte[] || request.mBody instanceof File) {
                    request.mCompoundContentType = new CompoundContentType(DealType.Octet, CONTENT_TYPE_APPLICATION_OCTET_STREAM);
                } else if (request.mBody instanceof String) {
                    request.mCompoundContentType = new CompoundContentType(DealType.Text, CONTENT_TYPE_APPLICATION_JSON);
                } else if (request.mBody instanceof Map) {
                    request.mCompoundContentType = new CompoundContentType(DealType.UrlEncodedForm, CONTENT_TYPE_APPLICATION_X_WWW_FORM_URLENCODED);
                } else {
                    // An unsupported body class is reported as an unchecked RuntimeException
                    // rather than an IOWrapperException.
                    throw new RuntimeException("Don't support the class " + request.mBody.getClass().getName());
                }
            }
            // Text and form types get the Config charset appended, for example
            // "application/json;charset=UTF-8"; multipart gets the boundary parameter; octet is
            // sent unchanged.
            if (request.mCompoundContentType.dealType == DealType.Octet) {
                con.setRequestProperty(CONTENT_TYPE, request.mCompoundContentType.contentType);
            } else if (request.mCompoundContentType.dealType == DealType.Text) {
                con.setRequestProperty(CONTENT_TYPE, request.mCompoundContentType.contentType + ";charset=" + config.mCharset.name());
            } else if (request.mCompoundContentType.dealType == DealType.UrlEncodedForm) {
                con.setRequestProperty(CONTENT_TYPE, request.mCompoundContentType.contentType + ";charset=" + config.mCharset.name());
            } else if (request.mCompoundContentType.dealType == DealType.MultipartForm) {
                con.setRequestProperty(CONTENT_TYPE, request.mCompoundContentType.contentType + ";boundary=" + BOUNDARY);
            }
            // The length is counted in a separate pass that must match the write pass byte for
            // byte, since it feeds content-length and fixed-length streaming; any change to what
            // is written must be mirrored here.
            long len = 0;
            if (request.mCompoundContentType.dealType == DealType.Octet) {
                if (request.mBody instanceof byte[]) {
                    len = Array.getLength(request.mBody);
                } else if (request.mBody instanceof File) {
                    // File.length() is 0 for a missing file; the error only appears later, when
                    // readFileToRemote opens it and throws a FromLocal IOWrapperException.
                    len = ((File) request.mBody).length();
                }
            } else if (request.mCompoundContentType.dealType == DealType.Text) {
                // Counts encoded bytes, not characters: in UTF-8 a single "é" counts as 2.
                len = request.mBody.toString().getBytes(config.mCharset).length;
            } else if (request.mCompoundContentType.dealType == DealType.UrlEncodedForm) {
                len = mapToFromString((Map<String, ?>) request.mBody).getBytes(config.mCharset).length;
            } else if (request.mCompoundContentType.dealType == DealType.MultipartForm) {
                // Worked example in UTF-8 for one text field "a" = "x": the 32-character boundary
                // makes a 36-byte opening line, the part header is 44 bytes, and the value plus
                // CRLF is 3, so the part is 83 bytes; the 38-byte closing line brings the body to
                // 121.
                Pair<Map<String, List<String>>, Map<String, List<FileWrapper>>> pair = dealMultiPartFormData((Map<String, ?>) request.mBody);
                for (Map.Entry<String, List<String>> entry : pair.first.entrySet()) {
                    for (String value : entry.getValue()) {
                        len = len + String.format(format_form_data_boundary, BOUNDARY).getBytes(config.mCharset).length;
                        len = len + String.format(format_form_data_text, entry.getKey()).getBytes(config.mCharset).length;
                        len = len + value.getBytes(config.mCharset).length + LR.getBytes(config.mCharset).length;
                    }
                }
                for (Map.Entry<String, List<FileWrapper>> entry : pair.second.entrySet()) {
                    for (FileWrapper fileWrapper : entry.getValue()) {
                        len = len + String.format(format_form_data_boundary, BOUNDARY).getBytes(config.mCharset).length;
                        len = len + String.format(format_form_data_file, entry.getKey(), fileWrapper.fileName, fileWrapper.mimetype).getBytes(config.mCharset).length;
                        len = len + fileWrapper.file.length() +  LR.getBytes(config.mCharset).length;
                    }
                }
                // One closing delimiter ends the body, and it is counted here to match the
                // last write below.
                len += String.format(format_form_data_end, BOUNDARY).getBytes(config.mCharset).length;
            }

            // With fixed-length streaming the connection expects exactly len bytes, so the count
            // above must equal what is written; the long overload exists from KitKat on, and older
            // versions write without this mode.
            con.setRequestProperty(CONTENT_LENGTH, String.valueOf(len));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                con.setFixedLengthStreamingMode(len);
            }

            // Connects before writing; each helper write call fetches the request stream from the
            // connection again.
            con.connect();
            try {
                if (request.mCompoundContentType.dealType == DealType.Octet) {
                    if (request.mBody instanceof byte[]) {
                        getIoHelper().writeBytesToRemote((byte[]) request.mBody, con.getOutputStream());
                    } else if (request.mBody instanceof File) {
                        getIoHelper().readFileToRemote((File) request.mBody, con.getOutputStream());
                    }
                } else if (request.mCompoundContentType.dealType == DealType.Text) {
                    getIoHelper().writeBytesToRemote(request.mBody.toString().getBytes(config.mCharset), con.getOutputStream());
                } else if (request.mCompoundContentType.dealType == DealType.UrlEncodedForm) {
                    getIoHelper().writeBytesToRemote(mapToFromString((Map<String, ?>) request.mBody).getBytes(config.mCharset), con.getOutputStream());
                } else if (request.mCompoundContentType.dealType == DealType.MultipartForm) {
                    Pair<Map<String, List<String>>, Map<String, List<FileWrapper>>> pair = dealMultiPartFormData((Map<String, ?>) request.mBody);

                    // Write order matches the count: every text part, then every file part, then
                    // one closing delimiter.
                    for (Map.Entry<String, List<String>> entry : pair.first.entrySet()) {
                        for (String value : entry.getValue()) {
                            getIoHelper().writeBytesToRemote(String.format(format_form_data_boundary, BOUNDARY).getBytes(config.mCharset), con.getOutputStream());
                            getIoHelper().writeBytesToRemote(String.format(format_form_data_text, entry.getKey()).getBytes(config.mCharset), con.getOutputStream());
                            getIoHelper().writeBytesToRemote(value.getBytes(config.mCharset), con.getOutputStream());
                            getIoHelper().writeBytesToRemote(LR.getBytes(config.mCharset), con.getOutputStream());
                        }
                    }

                    for (Map.Entry<String, List<FileWrapper>> entry : pair.second.entrySet()) {
                        for (FileWrapper fileWrapper : entry.getValue()) {
                            getIoHelper().writeBytesToRemote(String.format(format_form_data_boundary, BOUNDARY).getBytes(config.mCharset), con.getOutputStream());
                            getIoHelper().writeBytesToRemote(String.format(format_form_data_file, entry.getKey(), fileWrapper.fileName, fileWrapper.mimetype).getBytes(config.mCharset), con.getOutputStream());
                            // File bytes are copied in bufferSize chunks and flushed when the copy
                            // finishes.
                            getIoHelper().readFileToRemote(fileWrapper.file, con.getOutputStream());
                            getIoHelper().writeBytesToRemote(LR.getBytes(config.mCharset), con.getOutputStream());
                        }
                    }

                    getIoHelper().writeBytesToRemote(String.format(format_form_data_end, BOUNDARY).getBytes(config.mCharset), con.getOutputStream());
                }
            } finally {
                // Closes the request stream even when a write failed; closeIO only prints close
                // errors, so the write error is the one that propagates.
                getIoHelper().closeIO(con.getOutputStream());
            }
        } else {
            con.connect();
        }
        // The request has been sent; getResponse reads the status from this connection next.
        return con;
    }

    /**
     * 使用默认的配置的请求url
     */
    public String getString(Request request) throws CancelException, IOWrapperException, HttpException {
        return getString(request, new Config());
    }

    /**
     * 通过对应的配置请求url，返回包含数流据的字符串
     */
    public String getString(Request request, Config config) throws CancelException, IOWrapperException, HttpException {
        // Decodes the whole body with the Config charset; any charset named in the response
        // content-type is not consulted.
        return new String(getBytes(request, config), config.mCharset);
    }

    /**
     * 将map转换成key=value的格式。
     *
     * @param map 要转换的map
     * @return 转换后的字符串
     */
    private String mapToFromString(Map<String, ?> map) {
        // Builds "k=v" pairs joined by "&" in the map's iteration order; an empty map gives an
        // empty string. Uri.encode keeps unreserved characters and writes a space as "%20", so
        // {"q": "a b", "n": 1} becomes "q=a%20b&n=1". Used for URL parameters and url-encoded form
        // bodies alike.
        StringBuilder sb = new StringBuilder();
        Set<String> keys = map.keySet();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            // Keys and values are percent-encoded (UTF-8), and a null value becomes the text
            // "null".
            sb.append(Uri.encode(key)).append("=").append(Uri.encode(String.valueOf(map.get(key))));
        }
        return sb.toString();
    }

    /**
     * Connecting: a raw IOException while opening or awaiting the response; FromLocal: the file or
     * local stream side of a copy; FromRemote: the network side of a copy.
     */
    public enum IOExceptionType {
        Connecting, FromLocal, FromRemote
    }

    /**
     * The message and cause are copied from the wrapped exception rather than setting it as the
     * cause, so getCause() gives the wrapped exception's own cause; getIoException() returns the
     * original.
     */
    public static class IOWrapperException extends Exception {
        private IOExceptionType ioExceptionType;
        private Exception ioException;

        public IOExceptionType getIOExceptionType() {
            return ioExceptionType;
        }

        public Exception getIoException() {
            return ioException;
        }

        public IOWrapperException(IOExceptionType ioExceptionType, Exception e) {
            super(e.getMessage(), e.getCause());
            this.ioExceptionType = ioExceptionType;
            this.ioException = e;
        }
    }

    /**
     * Inner class tied to this Http; all copy loops use the Config buffer size, and the method
     * names say which stream is local and which remote so that each failure is tagged on the right
     * side.
     */
    public class IOHelper {
        private int bufferSize;

        public IOHelper(int bufferSize) {
            this.bufferSize = bufferSize;
        }

        /**
         * Close errors are printed, not thrown, so cleanup in finally blocks does not hide the
         * exception that caused it.
         */
        public void closeIO(InputStream inputStream) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void closeIO(OutputStream outputStream) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Reads to end of stream into an in-memory buffer; a read failure is FromRemote and a
         * write failure FromLocal.
         */
        public byte[] readBytesFromRemote(InputStream inputStream) throws IOWrapperException {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            remoteInputStreamToLocalOutputStream(inputStream, baos);
            return baos.toByteArray();
        }

        /**
         * 读取指定的文件的内容到远端流中。
         *
         * @param file         指定文件
         * @param outputStream 远端流
         */
        public void readFileToRemote(File file, OutputStream outputStream) throws IOWrapperException {
            // A file that cannot be opened is reported as FromLocal; the copy reports its own
            // failures, and the file stream is closed either way.
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                try {
                    localInputStreamToRemoteOutputStream(fileInputStream, outputStream);
                } finally {
                    closeIO(fileInputStream);
                }
            } catch (FileNotFoundException e) {
                throw new IOWrapperException(IOExceptionType.FromLocal, e);
            }
        }

        /**
         * 本地流写到远端流
         */

        public void localInputStreamToRemoteOutputStream(InputStream inputStream, OutputStream outputStream) throws IOWrapperException {
            // Read failures blame the local source, write and flush failures blame the remote
            // target. The inner catches throw IOWrapperException, which is not an IOException, so
            // the outer catch does not re-wrap them as FromLocal.
            try {
                int actualLen;
                byte[] cache = new byte[bufferSize];
                while ((actualLen = inputStream.read(cache)) != -1) {
                    try {
                        outputStream.write(cache, 0, actualLen);
                    } catch (IOException e) {
                        throw new IOWrapperException(IOExceptionType.FromRemote, e);
                    }
                }
                // Flushed once after the whole copy rather than per chunk.
                try {
                    outputStream.flush();
                } catch (IOException e) {
                    throw new IOWrapperException(IOExceptionType.FromRemote, e);
                }
            } catch (IOException e) {
                throw new IOWrapperException(IOExceptionType.FromLocal, e);
            }
        }

        /**
         * 将远端流写到本地流中。
         *
         * @param inputStream  远端流
         * @param outputStream 本地流
         */
        public void remoteInputStreamToLocalOutputStream(InputStream inputStream, OutputStream outputStream) throws IOWrapperException {
            // Mirror of the local-to-remote copy: read failures blame the remote source, write and
            // flush failures blame the local target.
            try {
                int actualLen;
                byte[] cache = new byte[bufferSize];
                while ((actualLen = inputStream.read(cache)) != -1) {
                    try {
                        outputStream.write(cache, 0, actualLen);
                    } catch (IOException e) {
                        throw new IOWrapperException(IOExceptionType.FromLocal, e);
                    }
                }
                try {
                    outputStream.flush();
                } catch (IOException e) {
                    throw new IOWrapperException(IOExceptionType.FromLocal, e);
                }
            } catch (IOException e) {
                throw new IOWrapperException(IOExceptionType.FromRemote, e);
            }
        }

        /**
         * 将字节数组写到远端
         *
         * @param values       字节数组
         * @param outputStream 远端流
         */
        public void writeBytesToRemote(byte[] values, OutputStream outputStream) throws IOWrapperException {
            // Wrapping the array reuses the chunked copy; reading a ByteArrayInputStream does not
            // fail, so errors here come from the remote stream.
            localInputStreamToRemoteOutputStream(new ByteArrayInputStream(values), outputStream);
        }

        /**
         * FileOutputStream truncates any existing file; if the copy fails the stream is closed but
         * the partly written file is left in place.
         */
        public void writeFileFromRemote(File file, InputStream inputStream) throws IOWrapperException {
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    remoteInputStreamToLocalOutputStream(inputStream, out);
                } finally {
                    closeIO(out);
                }
            } catch (FileNotFoundException e) {
                throw new IOWrapperException(IOExceptionType.FromLocal, e);
            }
        }
    }

    /**
     * The message holds the decoded error body and responseCode the non-2xx status; the public
     * field and the getter return the same value.
     */
    public static class HttpException extends Exception {
        public int responseCode;

        public HttpException(String message, int responseCode) {
            super(message);
            this.responseCode = responseCode;
        }

        public int getResponseCode() {
            return responseCode;
        }
    }

    /**
     * Public mutable fields with chained setters; openConnection writes an inferred
     * mCompoundContentType back into this object.
     */
    public static class Request {
        public Map<String, ?> mHeader;
        public Map<String, ?> mUrlParam;
        public CompoundContentType mCompoundContentType;
        public String mUrl;
        public String mRequestMethod;
        /**
         * Supported bodies are byte[], File, String and Map; for multipart the Map values may be
         * String, File, FileWrapper, or lists of one of these.
         */
        public Object mBody;

        public Request(String method, String url) {
            mRequestMethod = method;
            mUrl = url;
        }

        public Request setHeader(Map<String, ?> header) {
            this.mHeader = header;
            return this;
        }

        public Request setUrlParam(Map<String, ?> urlParam) {
            this.mUrlParam = urlParam;
            return this;
        }

        /**
         * Needed for multipart bodies or for a non-default base type such as text/xml; with
         * DealType.Text the body's toString() is what gets sent.
         */
        public Request setContentTypeWrapper(CompoundContentType compoundContentType) {
            this.mCompoundContentType = compoundContentType;
            return this;
        }

        public Request setBody(Object body) {
            this.mBody = body;
            return this;
        }

    }

    /**
     * dealType decides how openConnection encodes and counts the body; contentType is the header's
     * base value, to which a charset or boundary parameter is appended.
     */
    public static class CompoundContentType {
        public String contentType;
        public DealType dealType;

        public CompoundContentType(DealType dealType, String contentType) {
            this.dealType = dealType;
            this.contentType = contentType;
        }
    }

    public enum DealType {
        Octet, Text, UrlEncodedForm, MultipartForm
    }

    /**
     * Timeouts are in milliseconds; every setter returns this for chaining, and a fresh Config is
     * used whenever an overload without one is called.
     */
    public static class Config {
        private SSLSocketFactory mSSLSocketFactory = new DefaultSSLSocketFactory();
        private HostnameVerifier mHostnameVerifier = new DefaultHostnameVerifier();
        private int mConnectTimeout = 15000;
        private int mReadTimeout = 15000;
        /**
         * Encodes request bodies and multipart headers, names the charset in the content-type, and
         * decodes getString results and HttpException messages.
         */
        private Charset mCharset = Charset.defaultCharset();
        /**
         * Size of the chunk buffer allocated by each copy in IOHelper.
         */
        private int mBufferSize = 8192;

        public Config setReadTimeout(int readTimeout) {
            mReadTimeout = readTimeout;
            return this;
        }

        public Config setConnectTimeout(int connectTimeout) {
            mConnectTimeout = connectTimeout;
            return this;
        }

        public Config setSSLSocketFactory(SSLSocketFactory SSLSocketFactory) {
            mSSLSocketFactory = SSLSocketFactory;
            return this;
        }

        public Config setHostnameVerifier(HostnameVerifier hostnameVerifier) {
            mHostnameVerifier = hostnameVerifier;
            return this;
        }

        public Config setCharset(Charset charset) {
            mCharset = charset;
            return this;
        }

        public Config setBufferSize(int bufferSize) {
            mBufferSize = bufferSize;
            return this;
        }
    }

    /**
     * Delegates socket creation to a TLS context's factory, then limits each new socket's enabled
     * protocols to TLSv1.2 and TLSv1.3 where the platform supports them.
     */
    public static class DefaultSSLSocketFactory extends SSLSocketFactory {
        private static String[] PROTOCOL_ARRAY = new String[]{"TLSv1.2", "TLSv1.3"};

        private SSLSocketFactory mFactory;

        public DefaultSSLSocketFactory() {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // null trust managers use the platform's certificate validation
                sslContext.init(null, null, new SecureRandom());
                mFactory = sslContext.getSocketFactory();
            } catch (GeneralSecurityException e) {
                // Rethrown as an error because the constructor declares no checked exception.
                throw new AssertionError();
            }
        }

        /**
         * Only the enabled protocols are changed; cipher suites stay at the delegate's defaults,
         * and non-SSL sockets are returned untouched.
         */
        private void setSupportProtocolAndCipherSuites(Socket socket) {
            if (socket instanceof SSLSocket) {
                SSLSocket sslSocket = (SSLSocket) socket;
                // Filtering against the supported list matters because setEnabledProtocols rejects
                // unknown names; a platform with TLSv1.2 but not TLSv1.3 enables only TLSv1.2, and
                // one with neither keeps its defaults.
                List<String> supported = Arrays.asList(sslSocket.getSupportedProtocols());
                List<String> enabled = new ArrayList<>();
                for (String protocol : PROTOCOL_ARRAY) {
                    if (supported.contains(protocol)) {
                        enabled.add(protocol);
                    }
                }
                if (!enabled.isEmpty()) {
                    sslSocket.setEnabledProtocols(enabled.toArray(new String[0]));
                }
            }
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            // Each createSocket overload follows the same pattern: create through the delegate,
            // apply the protocol filter, return the socket.
            Socket socket = mFactory.createSocket(s, host, port, autoClose);
            setSupportProtocolAndCipherSuites(socket);
            return socket;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return mFactory.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return mFactory.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            Socket socket = mFactory.createSocket(host, port);
            setSupportProtocolAndCipherSuites(socket);
            return socket;
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            Socket socket = mFactory.createSocket(host, port, localHost, localPort);
            setSupportProtocolAndCipherSuites(socket);
            return socket;
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            Socket socket = mFactory.createSocket(host, port);
            setSupportProtocolAndCipherSuites(socket);
            return socket;
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            Socket socket = mFactory.createSocket(address, port, localAddress, localPort);
            setSupportProtocolAndCipherSuites(socket);
            return socket;
        }

        @Override
        public Socket createSocket() throws IOException {
            Socket socket = mFactory.createSocket();
            setSupportProtocolAndCipherSuites(socket);
            return socket;
        }
    }

    public static class DefaultHostnameVerifier implements HostnameVerifier {
        /**
         * Private constructor, so instances are made only inside Http, as Config's default
         * verifier.
         */
        private DefaultHostnameVerifier() {
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // delegate to the platform's hostname check
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    public static class CancelException extends Exception {
        public CancelException() {
            // Thrown when the cancel flag is seen before connecting or in getResponse's finally.
            super("Request has been cancel");
        }
    }

    /**
     * Lets a caller choose the upload file name and MIME type for a multipart part instead of the
     * File's own name and the guessed type.
     */
    public static class FileWrapper {
        public File file;
        public String fileName;
        public String mimetype;

        public FileWrapper(File file, String fileName, String mimetype) {
            this.file = file;
            this.fileName = fileName;
            this.mimetype = mimetype;
        }
    }
}
