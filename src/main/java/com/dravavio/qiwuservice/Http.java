/*
 * Wraps HttpURLConnection to send one request and turn the response into a file, a byte array or a
 * string. Each public fetch method takes or builds a Config and passes a converter to getResponse.
 * getResponse calls openConnection, which appends URL parameters, applies TLS settings, timeouts
 * and headers, picks a body encoding, computes an exact Content-Length and streams the body. A 2xx
 * response is handed to the converter, and any other status becomes an HttpException. The cancel
 * flag and the current connection are shared per instance, so cancel from another thread
 * disconnects the request in flight and makes the worker throw CancelException at its next check.
 */
package com.dravavio.qiwuservice;

import android.net.Uri;
import android.os.Build;
import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
 * HttpURLConnection封装类；
 */
public class Http {

    public static final String CONTENT_TYPE_MULTIPART_FORM_DATA = "multipart/form-data";
    public static final String CONTENT_TYPE_APPLICATION_X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";
    public static final String CONTENT_TYPE_APPLICATION_JSON = "application/json";
    public static final String CONTENT_TYPE_APPLICATION_OCTET_STREAM = "application/octet-stream";
    public static final String CONTENT_TYPE_TEXT_PLAIN = "text/plain";
    public static final String CONTENT_TYPE_TEXT_HTML = "text/html";
    public static final String CONTENT_TYPE_TEXT_XML = "text/xml";

    public static final String REQUEST_METHOD_DELETE = "DELETE";
    public static final String REQUEST_METHOD_PUT = "PUT";
    public static final String REQUEST_METHOD_POST = "POST";
    public static final String REQUEST_METHOD_GET = "GET";

    /**
     * Fixed delimiter for every multipart body; it appears in the Content-Type header and in each
     * part's opening and closing line, so it must not occur inside any part's data.
     */
    private static final String BOUNDARY = "6c7a1966e0294e1cb89b06b95cf3da84";

    /**
     * Multipart framing templates filled in with String.format; the same templates are used to
     * count Content-Length and to write the body, so editing one changes both sides together.
     */
    private static final String format_form_data_boundary = "--%s\r\n";//boundary
    private static final String format_form_data_boundary_end = "--%s--\r\n";//closing boundary
    private static final String format_form_data_text = "Content-Disposition: form-data; name=\"%s\"\r\n\r\n";//字符串参数
    private static final String format_form_data_file = "Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"\r\n" +
            "Content-Type: %s\r\n\r\n";//文件参数
    private static final String LR = "\r\n";

    /**
     * Header names that openConnection sets after the caller's headers have been applied.
     */
    private static final String CONTENT_TYPE = "content-type";
    private static final String CONTENT_LENGTH = "content-length";

    /**
     * One background thread shared by all instances, used only by cancel to run disconnect away
     * from the calling thread.
     */
    private static final ExecutorService cancelExecutorService = Executors.newSingleThreadExecutor();

    /**
     * 请求是否已被取消；
     */
    private final AtomicBoolean cancelReference = new AtomicBoolean(false);

    /**
     * 当前请求的urlConnection；
     */
    private final AtomicReference<HttpURLConnection> connectionReference = new AtomicReference<>();

    /**
     * Creates missing parent directories of the download target; the mkdirs result is ignored, so
     * a failure shows up when FileOutputStream opens the file.
     */
    private void checkMkdirs(File file) {
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
    }

    /**
     * Once cancel has set the flag it is never cleared, so every later check on this instance
     * throws, including checks made by later requests.
     */
    private void checkThrowCancelException() throws CancelException {
        if (cancelReference.get()) {
            throw new CancelException();
        }
    }

    /**
     * Close failures are printed and swallowed, so a close inside a finally block never replaces
     * the request's own result or exception.
     */
    private void closeIO(InputStream inputStream) {
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeIO(OutputStream outputStream) {
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拼接url参数；
     */
    private String concatUrlParam(String url, Map<String, ?> urlParam) {
        return urlParam != null && !urlParam.isEmpty() ?
                url + (url.contains("?") ? "&" : "?") + mapToFromString(urlParam) : url;
    }

    /**
     * 处理MultipartForm类型的body数据，将其分类为文件和字符串两类
     */
    private Pair<Map<String, List<String>>, Map<String, List<FileWrapper>>> dealMultiPartFormData(Map<String, ?> body) {
        // LinkedHashMaps keep the caller's key order within each group; all text parts are later
        // written before any file part, whatever their order in the body.
        Map<String, List<String>> textMap = new LinkedHashMap<>();
        Map<String, List<FileWrapper>> fileMap = new LinkedHashMap<>();
        for (Map.Entry<String, ?> entry : body.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Values of any other type, such as numbers or null, match no branch and are left out
            // of the form.
            if (value instanceof String) {
                // key-value
                textMap.put(key, Arrays.asList((String) value));
            } else if (value instanceof File) {
                // key-file
                File file = ((File) value);
                // A bare File is sent under its own name, with a MIME type guessed from that name.
                fileMap.put(key, Arrays.asList(new FileWrapper(file, file.getName(), getMimeType(file.getName()))));
            } else if (value instanceof FileWrapper) {
                // key-wrapper
                fileMap.put(key, Arrays.asList(((FileWrapper) value)));
            } else if (value instanceof List) {
                // key-list
                List list = ((List) value);
                // The first element alone decides how a list is treated; empty lists and lists of
                // other element types are dropped.
                if (!list.isEmpty()) {
                    Object listValue = list.get(0);
                    if (listValue instanceof String) {
                        textMap.put(key, list);
                    } else if (listValue instanceof File) {
                        List<FileWrapper> fileWrappers = new ArrayList<>();
                        for (File file : ((List<File>) list)) {
                            fileWrappers.add(new FileWrapper(file, file.getName(), getMimeType(file.getName())));
                        }
                        fileMap.put(key, fileWrappers);
                    } else if (listValue instanceof FileWrapper) {
                        fileMap.put(key, list);
                    }
                }
            }
        }
        return new Pair<>(textMap, fileMap);
    }

    /**
     * 请求，并用converter转换返回的输入流数据
     */
    private <T> T getResponse(Request request, Config config, InputStreamConverter<T> converter)
            throws CancelException, IOException, HttpException {
        // Both are declared outside the try so the outer finally can release whatever was obtained
        // before a failure.
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            connection = openConnection(request, config);

            int responseCode = connection.getResponseCode();
            // Any 2xx status counts as success. Every other status is read as an error body and
            // thrown as HttpException carrying that code.
            if (responseCode >= 200 && responseCode < 300) {
                inputStream = connection.getInputStream();
                return converter.convert(inputStream);
            }

            InputStream errorStream = connection.getErrorStream();
            try {
                // The error body is read in full and decoded with the Config charset; a missing
                // error stream gives an empty message.
                String errorString = errorStream == null ? "" : new String(readBytesFromInputStream(errorStream, config.mBufferSize), config.mCharset);
                throw new HttpException(errorString, responseCode);
            } finally {
                if (errorStream != null) {
                    closeIO(errorStream);
                }
            }
        } finally {
            if (inputStream != null) {
                closeIO(inputStream);
            }
            // The cancel check runs after the success stream is closed and before disconnect; if
            // cancel was requested, its CancelException replaces any value returned or exception
            // thrown above, and the disconnect below is not reached.
            checkThrowCancelException();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 将map转换为query param形式，即param=value&param=value这种形式；
     */
    private String mapToFromString(Map<String, ?> param) {
        StringBuilder result = new StringBuilder();
        // Keys and values are percent-encoded (UTF-8), with values turned into text by
        // String.valueOf. For example, {a=1, b=x y} becomes "a=1&b=x%20y".
        for (String key : param.keySet()) {
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(Uri.encode(key));
            result.append("=");
            result.append(Uri.encode(String.valueOf(param.get(key))));
        }
        return result.toString();
    }

    /**
     * 打开连接，完成请求；
     */
    private HttpURLConnection openConnection(Request request, Config config) throws CancelException, IOException {
        String url = concatUrlParam(request.mUrl, request.mUrlParam);

        // 拼接url、设置config和request
        checkThrowCancelException();
        // The connection is published before the second check, so a cancel that arrives in between
        // can find and disconnect it; the check after it catches a cancel that came while
        // openConnection ran.
        connectionReference.set(((HttpURLConnection) new URL(url).openConnection()));
        checkThrowCancelException();

        HttpURLConnection urlConnection = connectionReference.get();
        // Only HTTPS connections get the Config's socket factory and hostname verifier; plain HTTP
        // ignores both.
        if (urlConnection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsUrlConnection = ((HttpsURLConnection) urlConnection);
            httpsUrlConnection.setSSLSocketFactory(config.mSSLSocketFactory);
            httpsUrlConnection.setHostnameVerifier(config.mHostnameVerifier);
        }
        urlConnection.setConnectTimeout(config.mConnectTimeout);
        urlConnection.setReadTimeout(config.mReadTimeout);
        // The method name is upper-cased, so "post" and "POST" behave alike.
        urlConnection.setRequestMethod(request.mRequestMethod.toUpperCase());
        urlConnection.setDoInput(true);
        // Header values are turned into text with String.valueOf, so a null value is sent as the
        // text null.
        if (request.mHeader != null) {
            for (String key : request.mHeader.keySet()) {
                urlConnection.setRequestProperty(key, String.valueOf(request.mHeader.get(key)));
            }
        }
        if (request.mBody != null) {
            // 有body内容，需要发送数据
            urlConnection.setUseCaches(false);
            urlConnection.setDoOutput(true);
            // When the caller gave no type, the chosen one is stored back on the Request, so a
            // reused Request keeps it. MultipartForm is never chosen here; the caller must set it
            // with setContentTypeWrapper.
            if (request.mCompoundContentType == null) {
                // 没有设置复合类型，进行自动的处理
                if (request.mBody instanceof byte[] || request.mBody instanceof File) {
                    // 字节流和文件类型时，按2进制流处理；
                    request.mCompoundContentType = new CompoundContentType(DealType.Octet, CONTENT_TYPE_APPLICATION_OCTET_STREAM);
                } else if (request.mBody instanceof String) {
                    // 字符串类型时，默认按json字符串处理；
                    request.mCompoundContentType = new CompoundContentType(DealType.Text, CONTENT_TYPE_APPLICATION_JSON);
                } else if (request.mBody instanceof Map) {
                    // map类型时，默认按urlEncodedForm字符串处理；
                    request.mCompoundContentType = new CompoundContentType(DealType.UrlEncodedForm, CONTENT_TYPE_APPLICATION_X_WWW_FORM_URLENCODED);
                } else {
                    // A body of any other class fails here, before anything is sent.
                    throw new RuntimeException("Don't support the class " + request.mBody.getClass().getName());
                }
            }
            // Only Octet uses the content type as given; Text and UrlEncodedForm append the
            // charset, for example application/json;charset=UTF-8, and MultipartForm appends the
            // boundary.
            if (request.mCompoundContentType.dealType == DealType.Octet) {
                // 若是字节流，则ContentType=request.mContentType
                urlConnection.setRequestProperty(CONTENT_TYPE, request.mCompoundContentType.contentType);
            } else if (request.mCompoundContentType.dealType == DealType.Text) {
                // 若是普通字符串，则ContentType=request.mContentType;charset=config.mCharset
                urlConnection.setRequestProperty(CONTENT_TYPE, request.mCompoundContentType.contentType +
                        ";charset=" + config.mCharset.name());
            } else if (request.mCompoundContentType.dealType == DealType.UrlEncodedForm) {
                // 若是url编码的map，则ContentType=request.mContentType;charset=config.mCharset
                urlConnection.setRequestProperty(CONTENT_TYPE, request.mCompoundContentType.contentType +
                        ";charset=" + config.mCharset.name());
            } else if (request.mCompoundContentType.dealType == DealType.MultipartForm) {
                // 若是多类型的表单，暂时只处理了字符串和文件类型，则ContentType=request.mContentType;boundary=BOUNDARY
                urlConnection.setRequestProperty(CONTENT_TYPE, request.mCompoundContentType.contentType + ";boundary=" + BOUNDARY);
            }

            // 计算请求数据的长度；
            long totalLength = 0;
            // This count must equal the bytes written below exactly, because it is sent as
            // Content-Length and used for fixed-length streaming; each branch mirrors the matching
            // write branch.
            if (request.mCompoundContentType.dealType == DealType.Octet) {
                // 字节流或文件的长度
                if (request.mBody instanceof byte[]) {
                    totalLength = (long) Array.getLength(request.mBody);
                } else if (request.mBody instanceof File) {
                    totalLength = ((File) request.mBody).length();
                }
            } else if (request.mCompoundContentType.dealType == DealType.Text) {
                // 普通字符串按config.mCharset编码后的长度
                totalLength = request.mBody.toString().getBytes(config.mCharset).length;
            } else if (request.mCompoundContentType.dealType == DealType.UrlEncodedForm) {
                // url编码的map按config.mCharset编码后的长度
                totalLength = mapToFromString(((Map<String, ?>) request.mBody)).getBytes(config.mCharset).length;
            } else if (request.mCompoundContentType.dealType == DealType.MultipartForm) {
                // 多类型的表单，暂时只处理了字符串和文件类型
                Pair<Map<String, List<String>>, Map<String, List<FileWrapper>>> pair = dealMultiPartFormData(((Map<String, ?>) request.mBody));
                // 处理字符串参数
                for (Map.Entry<String, List<String>> entry : pair.first.entrySet()) {
                    // Worked example with one text field a=hi in UTF-8: the boundary line is 36
                    // bytes, the disposition header 44, the value 2 and the CRLF 2, and the
                    // closing line adds 38, for 122 in total.
                    for (String text : entry.getValue()) {
                        totalLength += String.format(format_form_data_boundary, BOUNDARY).getBytes(config.mCharset).length;
                        totalLength += String.format(format_form_data_text, entry.getKey()).getBytes(config.mCharset).length;
                        totalLength += text.getBytes(config.mCharset).length;
                        totalLength += LR.getBytes(config.mCharset).length;
                    }
                }
                // 处理文件类型参数
                for (Map.Entry<String, List<FileWrapper>> entry : pair.second.entrySet()) {
                    for (FileWrapper fileWrapper : entry.getValue()) {
                        totalLength += String.format(format_form_data_boundary, BOUNDARY).getBytes(config.mCharset).length;
                        totalLength += String.format(format_form_data_file, entry.getKey(), fileWrapper.fileName, fileWrapper.mimetype).getBytes(config.mCharset).length;
                        // File parts count the file's size at this moment, while the write below
                        // reads the file again, so the file must not change in between.
                        totalLength += fileWrapper.file.length();
                        totalLength += LR.getBytes(config.mCharset).length;
                    }
                }
                totalLength += String.format(format_form_data_boundary_end, BOUNDARY).getBytes(config.mCharset).length;
            }
            // The length is also set as a plain header because setFixedLengthStreamingMode(long)
            // exists only from KitKat on.
            urlConnection.setRequestProperty(CONTENT_LENGTH, String.valueOf(totalLength));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                urlConnection.setFixedLengthStreamingMode(totalLength);
            }
            // connect comes after every request property is set, since HttpURLConnection rejects
            // header changes once it is connected.
            urlConnection.connect();

            // 发送请求数据；
            try {
                // Each write branch below uses the same framing and order as the length count
                // above.
                if (request.mCompoundContentType.dealType == DealType.Octet) {
                    // 写入字节流或文件
                    if (request.mBody instanceof byte[]) {
                        writeBytesToOutputStream(urlConnection.getOutputStream(), ((byte[]) request.mBody), config.mBufferSize);
                    } else if (request.mBody instanceof File) {
                        readFileToOutputStream(urlConnection.getOutputStream(), ((File) request.mBody), config.mBufferSize);
                    }
                } else if (request.mCompoundContentType.dealType == DealType.Text) {
                    // 写入按config.mCharset编码的普通字符串
                    writeBytesToOutputStream(urlConnection.getOutputStream(), request.mBody.toString().getBytes(config.mCharset), config.mBufferSize);
                } else if (request.mCompoundContentType.dealType == DealType.UrlEncodedForm) {
                    // 写入按config.mCharset编码的url编码的map
                    writeBytesToOutputStream(urlConnection.getOutputStream(), mapToFromString(((Map<String, ?>) request.mBody)).getBytes(config.mCharset), config.mBufferSize);
                } else if (request.mCompoundContentType.dealType == DealType.MultipartForm) {
                    // 写入多类型的表单，暂时只处理了字符串和文件类型
                    Pair<Map<String, List<String>>, Map<String, List<FileWrapper>>> pair = dealMultiPartFormData(((Map<String, ?>) request.mBody));
                    // 处理字符串参数
                    for (Map.Entry<String, List<String>> entry : pair.first.entrySet()) {
                        for (String text : entry.getValue()) {
                            writeBytesToOutputStream(urlConnection.getOutputStream(), String.format(format_form_data_boundary, BOUNDARY).getBytes(config.mCharset), config.mBufferSize);
                            writeBytesToOutputStream(urlConnection.getOutputStream(), String.format(format_form_data_text, entry.getKey()).getBytes(config.mCharset), config.mBufferSize);
                            writeBytesToOutputStream(urlConnection.getOutputStream(), text.getBytes(config.mCharset), config.mBufferSize);
                            writeBytesToOutputStream(urlConnection.getOutputStream(), LR.getBytes(config.mCharset), config.mBufferSize);
                        }
                    }
                    // 处理文件类型参数
                    for (Map.Entry<String, List<FileWrapper>> entry : pair.second.entrySet()) {
                        for (FileWrapper fileWrapper : entry.getValue()) {
                            writeBytesToOutputStream(urlConnection.getOutputStream(), String.format(format_form_data_boundary, BOUNDARY).getBytes(config.mCharset), config.mBufferSize);
                            writeBytesToOutputStream(urlConnection.getOutputStream(), String.format(format_form_data_file, entry.getKey(), fileWrapper.fileName, fileWrapper.mimetype).getBytes(config.mCharset), config.mBufferSize);
                            readFileToOutputStream(urlConnection.getOutputStream(), fileWrapper.file, config.mBufferSize);
                            writeBytesToOutputStream(urlConnection.getOutputStream(), LR.getBytes(config.mCharset), config.mBufferSize);
                        }
                    }
                    writeBytesToOutputStream(urlConnection.getOutputStream(), String.format(format_form_data_boundary_end, BOUNDARY).getBytes(config.mCharset), config.mBufferSize);
                }
            } finally {
                // The output stream is closed even when a write fails, which ends the request body
                // before the caller reads the response code.
                closeIO(urlConnection.getOutputStream());
            }
        } else {
            // 没有body内容，无需发送数据
            urlConnection.connect();
        }
        // The returned connection is the one held in connectionReference, so cancel can still
        // disconnect it while the response is read.
        return urlConnection;
    }

    /**
     * 从输入流中读取字节数组；
     */
    private byte[] readBytesFromInputStream(InputStream inputStream, int bufferSize) throws IOException {
        // bufferSize sets both the initial capacity and the chunk size; reading stops only at end
        // of stream, so the whole body is held in memory.
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream(bufferSize);
        try {
            final byte[] buffer = new byte[bufferSize];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            return outputStream.toByteArray();
        } finally {
            closeIO(outputStream);
        }
    }

    /**
     * 将文件写入到输出流中；
     */
    private void readFileToOutputStream(OutputStream outputStream, File file, int bufferSize) throws IOException {
        // The file is copied in bufferSize chunks and its stream closed here; the target stream
        // stays open so more parts can follow.
        final BufferedInputStream fileInputStream = new BufferedInputStream(new FileInputStream(file), bufferSize);
        try {
            final byte[] buffer = new byte[bufferSize];
            int bytesRead;
            while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } finally {
            closeIO(fileInputStream);
        }
    }

    /**
     * 将byte数组写入到输出流中；
     */
    private void writeBytesToOutputStream(OutputStream outputStream, byte[] bytes, int bufferSize) throws IOException {
        // The byte array is copied through a buffered stream in bufferSize chunks; the output
        // stream stays open so several parts can be written in a row.
        final BufferedInputStream fileInputStream = new BufferedInputStream(new ByteArrayInputStream(bytes), bufferSize);
        try {
            final byte[] buffer = new byte[bufferSize];
            int bytesRead;
            while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } finally {
            closeIO(fileInputStream);
        }
    }

    /**
     * 将输入流的数据写入文件中；
     */
    private void writeFileFromInputStream(File file, InputStream inputStream, int bufferSize) throws IOException {
        // An existing file is overwritten, since FileOutputStream opens it without append; the
        // input stream is left for the caller to close.
        final BufferedOutputStream fileOutputStream = new BufferedOutputStream(new FileOutputStream(file), bufferSize);
        try {
            final byte[] buffer = new byte[bufferSize];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, bytesRead);
            }
        } finally {
            closeIO(fileOutputStream);
        }
    }

    /**
     * 取消请求；
     */
    public void cancel() {
        // The flag is set before the connection is taken, so a worker that publishes a connection
        // after this point still sees the flag at its next check.
        cancelReference.set(true);
        // getAndSet(null) hands the connection to the first cancel only; later calls just set the
        // flag again.
        final HttpURLConnection connection = connectionReference.getAndSet(null);
        if (connection != null) {
            // disconnect runs on the shared single-thread executor, so cancel returns without
            // waiting for it.
            cancelExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    connection.disconnect();
                }
            });
        }
    }

    /**
     * 获取文件的mime type；
     */
    public String getMimeType(String path) {
        // Looks the name up in the platform's file name map, which matches on the extension; a
        // name it does not know gives application/octet-stream.
        String type = URLConnection.getFileNameMap().getContentTypeFor(path);
        return type == null ? CONTENT_TYPE_APPLICATION_OCTET_STREAM : type;
    }

    /**
     * 请求的另一种使用方式；
     * 请求结果写入到一个file文件中；
     */
    public void download(final File file, Request request) throws CancelException, IOException, HttpException {
        // Each overload without a Config uses a fresh default Config.
        download(file, request, new Config());
    }

    /**
     * 请求的另一种使用方式；
     * 请求结果返回一个byte数组；
     */
    public byte[] getBytes(Request request) throws CancelException, IOException, HttpException {
        return getBytes(request, new Config());
    }

    /**
     * 请求的另一种使用方式；
     * 请求结果返回一个字符串；
     */
    public String getString(Request request) throws CancelException, IOException, HttpException {
        return getString(request, new Config());
    }

    /**
     * 将请求的输入流转换为对应的目标类型；
     */
    public interface InputStreamConverter<T> {
        /**
         * Called only for 2xx responses; getResponse closes the stream afterwards, so a converter
         * need not.
         */
        T convert(InputStream inputStream) throws IOException;
    }

    /**
     * 请求的另一种使用方式；
     * 请求结果写入到一个file文件中；
     */
    public void download(final File file, Request request, final Config config) throws CancelException, IOException, HttpException {
        getResponse(request, config, new InputStreamConverter<Boolean>() {
            @Override
            public Boolean convert(InputStream inputStream) throws IOException {
                // Directories are made only after a 2xx response, so an error status creates no
                // file or folder.
                checkMkdirs(file);
                writeFileFromInputStream(file, inputStream, config.mBufferSize);
                return true;
            }
        });
    }

    /**
     * 请求的另一种使用方式；
     * 请求结果返回一个byte数组；
     */
    public byte[] getBytes(Request request, final Config config) throws CancelException, IOException, HttpException {
        return getResponse(request, config, new InputStreamConverter<byte[]>() {
            @Override
            public byte[] convert(InputStream inputStream) throws IOException {
                // The whole success body is read into memory.
                return readBytesFromInputStream(inputStream, config.mBufferSize);
            }
        });
    }

    /**
     * 请求的另一种使用方式；
     * 请求结果返回一个字符串；
     */
    public String getString(Request request, Config config) throws CancelException, IOException, HttpException {
        // The body is decoded with the Config charset; any charset named in the response headers
        // is not consulted.
        return new String(getBytes(request, config), config.mCharset);
    }

    /**
     * 默认的主机校验器
     */
    public static class DefaultHostnameVerifier implements HostnameVerifier {
        private DefaultHostnameVerifier() {
        }

        @Override
        public boolean verify(String s, SSLSession sslSession) {
            // Delegates each check to the platform's default HttpsURLConnection verifier as it is
            // at call time.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    }

    /**
     * 在SocketFactory上设置协议类型；
     */
    public static class DefaultSSLSocketFactory extends SSLSocketFactory {
        /**
         * Fallback list, used only when every protocol the socket supports is in LEGACY_PROTOCOLS.
         */
        private static String[] PROTOCOL_ARRAY;

        private static final List<String> LEGACY_PROTOCOLS = Arrays.asList("SSLv2Hello", "SSLv3", "TLSv1", "TLSv1.1");

        static {
            // The fallback is TLSv1.2 on Jelly Bean and newer, and TLSv1 before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                PROTOCOL_ARRAY = new String[]{"TLSv1.2"};
            } else {
                PROTOCOL_ARRAY = new String[]{"TLSv1"};
            }
        }

        private SSLSocketFactory mFactory;

        public DefaultSSLSocketFactory() {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // 使用系统默认的证书校验
                sslContext.init(null, null, new SecureRandom());
                mFactory = sslContext.getSocketFactory();
            } catch (GeneralSecurityException ignored) {
                // Turns a failure to build the TLS context into an AssertionError with no cause
                // attached.
                throw new AssertionError();
            }
        }

        /**
         * Enables every protocol the socket supports except the legacy ones; for example,
         * supported {TLSv1, TLSv1.1, TLSv1.2, TLSv1.3} leaves {TLSv1.2, TLSv1.3}. Cipher suites
         * and non-SSL sockets are left as they are.
         */
        private void setSupportProtocolAndCipherSuites(Socket socket) {
            if (socket instanceof SSLSocket) {
                // 设置当前连接使用的协议版本
                SSLSocket sslSocket = (SSLSocket) socket;
                List<String> protocols = new ArrayList<>();
                for (String protocol : sslSocket.getSupportedProtocols()) {
                    if (!LEGACY_PROTOCOLS.contains(protocol)) {
                        protocols.add(protocol);
                    }
                }
                sslSocket.setEnabledProtocols(protocols.isEmpty() ? PROTOCOL_ARRAY : protocols.toArray(new String[0]));
            }
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return mFactory.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return mFactory.getSupportedCipherSuites();
        }

        /**
         * Every createSocket overload delegates to the wrapped factory and then restricts
         * protocols the same way, including the unconnected socket from createSocket().
         */
        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            Socket socket = mFactory.createSocket(s, host, port, autoClose);
            setSupportProtocolAndCipherSuites(socket);
            return socket;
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

    /**
     * Http请求的配置类
     */
    public static class Config {

        /**
         * Defaults: platform TLS with legacy protocols off, the platform hostname check, 15-second
         * connect and read timeouts, the platform default charset and 8 KiB buffers.
         */
        private SSLSocketFactory mSSLSocketFactory = new DefaultSSLSocketFactory();
        private HostnameVerifier mHostnameVerifier = new DefaultHostnameVerifier();
        private int mConnectTimeout = 15000;
        private int mReadTimeout = 15000;
        private Charset mCharset = Charset.defaultCharset();
        private int mBufferSize = 8192;

        /**
         * Must be above zero, because the buffered streams built with it throw
         * IllegalArgumentException for sizes of zero or less.
         */
        public Config setBufferSize(int bufferSize) {
            mBufferSize = bufferSize;
            return this;
        }

        /**
         * Used to encode text bodies, form data and multipart framing, and to decode string and
         * error responses.
         */
        public Config setCharset(Charset charset) {
            mCharset = charset;
            return this;
        }

        /**
         * Milliseconds, passed straight to HttpURLConnection, where zero means no timeout.
         */
        public Config setConnectTimeout(int connectTimeout) {
            mConnectTimeout = connectTimeout;
            return this;
        }

        public Config setHostnameVerifier(HostnameVerifier hostnameVerifier) {
            mHostnameVerifier = hostnameVerifier;
            return this;
        }

        public Config setReadTimeout(int readTimeout) {
            mReadTimeout = readTimeout;
            return this;
        }

        /**
         * Applied only to HTTPS URLs.
         */
        public Config setSSLSocketFactory(SSLSocketFactory SSLSocketFactory) {
            mSSLSocketFactory = SSLSocketFactory;
            return this;
        }
    }

    /**
     * Http请求的request类
     */
    public static class Request {
        /**
         * The fields are public and read directly by openConnection, which fills in
         * mCompoundContentType when it is left null.
         */
        public String mRequestMethod;
        public String mUrl;
        public Map<String, ?> mHeader;
        public Map<String, ?> mUrlParam;
        public Object mBody;
        public CompoundContentType mCompoundContentType;

        public Request(String requestMethod, String url) {
            mRequestMethod = requestMethod;
            mUrl = url;
        }

        /**
         * Accepts byte[], File, String or Map; a Map is sent url-encoded unless a multipart type
         * is set, and its values may then be String, File, FileWrapper or lists of them. A null
         * body sends nothing.
         */
        public Request setBody(Object body) {
            mBody = body;
            return this;
        }

        /**
         * Sets how the body is encoded; required for multipart, since the automatic choice never
         * picks it.
         */
        public Request setContentTypeWrapper(CompoundContentType compoundContentType) {
            mCompoundContentType = compoundContentType;
            return this;
        }

        public Request setHeader(Map<String, ?> header) {
            mHeader = header;
            return this;
        }

        /**
         * Values are encoded with mapToFromString and appended to the URL.
         */
        public Request setUrlParam(Map<String, ?> urlParam) {
            mUrlParam = urlParam;
            return this;
        }
    }

    /**
     * One multipart file part: fileName is sent as the filename and mimetype as the part's
     * Content-Type, so both can differ from the file on disk.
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

    /**
     * 内容的处理类型；
     */
    public enum DealType {
        /**
         * byte[]、File等类型
         */
        Octet,
        /**
         * String类型，需要进行字符集编码
         */
        Text,
        /**
         * mapToString
         */
        UrlEncodedForm,
        /**
         * MultipartForm类型
         */
        MultipartForm
    }

    /**
     * 复合类型处理类；
     */
    public static class CompoundContentType {
        /**
         * dealType picks the encoding branch in openConnection; contentType is the base header
         * value, before any charset or boundary is added.
         */
        public DealType dealType;
        public String contentType;

        public CompoundContentType(DealType type, String contentType) {
            this.dealType = type;
            this.contentType = contentType;
        }
    }

    /**
     * Thrown when a request on this instance is checked after cancel has been called.
     */
    public static class CancelException extends Exception {
        public CancelException() {
            super("Request has been cancel");
        }
    }

    public static class HttpException extends Exception {

        /**
         * The constructor always overwrites the -1 default, and getResponse passes the actual HTTP
         * status.
         */
        public int responseCode = -1;

        public HttpException(String message, int responseCode) {
            super(message);
            this.responseCode = responseCode;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public boolean hasResponseCode() {
            // True for any positive code, so the -1 default or 0 reads as no code.
            return responseCode > 0;
        }
    }
}
