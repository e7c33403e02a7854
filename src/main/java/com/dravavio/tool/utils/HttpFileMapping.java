/*
 * Maps remote URLs to files under a local folder and carries a small HTTP client built on
 * HttpURLConnection. take() registers a Future under a numeric string id and downloads on a pooled
 * thread through Http.getResponse. It reports progress about once a second through a Handler bound
 * to the calling thread, then posts success or error back to that thread. An Http object holds
 * per-call state (the current connection, the IO helper and a cancel flag), so one instance serves
 * one request at a time. Each request goes through openConnection, which infers a content type,
 * precomputes the exact body length and streams the body; getResponse then checks the status,
 * lowercases the headers and hands the stream to a converter.
 */
package com.dravavio.tool.utils;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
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
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpFileMapping {
  /**
   * Static and shared by every instance, so ids are unique in the process: the first take returns
   * "1", the next "2", and so on.
   */
  private static final AtomicInteger ID = new AtomicInteger(0);

  private static int nextID() {
    return ID.incrementAndGet();
  }

  /**
   * A cached pool, so each new download gets a thread at once instead of queuing behind a running
   * one.
   */
  private final ExecutorService executorService = Executors.newCachedThreadPool();
  /**
   * Live tasks by id, guarded by synchronizing on the map itself. An entry leaves either through
   * cancel or when the task is about to report its outcome, and whichever removes it first decides
   * whether callbacks fire.
   */
  private final Map<String, Future<?>> futureMap = new TreeMap<>();
  /**
   * Folder the downloaded files are written into. It is read when each task runs, so changing it
   * affects tasks that have not started yet.
   */
  public String parentPath;

  public HttpFileMapping(String parentPath) {
    this.parentPath = parentPath;
  }

  /**
   * Calls are posted through the Handler created in take, so they run on the thread that called
   * take, not on the download thread.
   */
  public interface OnDownloadCallback {
    void onDownloadProgress(float progress);

    void onDownloadSuccess(File file);

    void onDownloadError(String msg, String errorCode);
  }

  /**
   * 提供一个URL并生成本地映射：
   * 1. 在线程池中请求 可通过 cancel 取消
   * 2. 存在缓存检查
   * 3. 下载进度回调（每1000毫秒产生一个事件）
   *
   * @return 任务id
   */
  public String take(final String urlString, final OnDownloadCallback callback) {
    // The no-argument Handler binds to the current thread's Looper, so take must be called from a
    // thread that has one. The progress ticks and the final callbacks run on that thread.
    final Handler handler = new Handler();
    String id = String.valueOf(nextID());
    synchronized (futureMap) {
      Future<?> future = executorService.submit(new Runnable() {
        @Override
        public void run() {
          try {
            final File file = new File(parentPath + File.separator + new File(urlString).getName());
            final Http http = new Http();
            http.getResponse(new Http.Request(Http.REQUEST_METHOD_GET, urlString), new Http.Config(),
              new Http.InputStreamConverter<Boolean>() {
                @Override
                public Boolean convert(Map<String, String> headers, InputStream inputStream)
                  throws Http.IOWrapperException {
                  // Header keys were lowercased by getResponse, which is why the lowercase
                  // constant matches. A value of -1 means the server sent no length.
                  final int remoteFileLength =
                    headers.containsKey(Http.CONTENT_LENGTH) ? Integer.parseInt(headers.get(Http.CONTENT_LENGTH))
                      : -1;
                  http.checkMkdirs(file);
                  // Cache check: an existing file whose size equals Content-Length is kept, and
                  // the body is left unread. A missing length or a size mismatch forces a full
                  // rewrite.
                  if (!file.exists() || remoteFileLength < 0 || file.length() != remoteFileLength) {
                    // Flag shared with the timer chain. stopTimer clears it, so a tick that is
                    // already dequeued also stops rescheduling.
                    final AtomicBoolean  atomicBoolean = new AtomicBoolean();
                    startTimer(handler, atomicBoolean, new OnTimeUpListener() {
                      @Override
                      public void onTimeUp(int time) {
                        // without a known length there is nothing to measure progress against
                        if (remoteFileLength > 0) {
                          // FileOutputStream truncates on open, so the file length grows from zero
                          // as bytes land. For example, 2,500,000 bytes written of 10,000,000
                          // reports 0.25.
                          callback.onDownloadProgress((float) file.length() / remoteFileLength);
                        }
                      }
                    });
                    try {
                      http.getIoHelper().writeFileFromRemote(file, inputStream);
                    } finally {
                      // In finally so the timer stops even when writing throws; otherwise the
                      // ticks would keep rescheduling themselves.
                      stopTimer(handler, atomicBoolean);
                    }
                  }
                  // Both the cached path and the freshly written path return true; the caller
                  // never inspects the value.
                  return true;
                }
              });
            // Only the side that removes the id reports. If cancel removed it first, nothing is
            // posted.
            if (containWithRemoveId()) {
              handler.post(new Runnable() {
                @Override
                public void run() {
                  // An explicit 1.0 is sent because the timer may stop before a tick sees the full
                  // length, and the cached path never starts the timer.
                  callback.onDownloadProgress(1.0f);
                  callback.onDownloadSuccess(file);
                }
              });
            }
          } catch (Http.CancelException e1) {
            // Cancellation ends the task quietly, with no callback.
            e1.printStackTrace();
          } catch (Http.IOWrapperException | Http.HttpException e1) {
            e1.printStackTrace();
            if (containWithRemoveId()) {
              handler.post(new Runnable() {
                @Override
                public void run() {
                  // An HTTP status error reports its code as text, e.g. "404", while IO failures
                  // report an empty code. The message may be null when the wrapped exception had
                  // none.
                  callback.onDownloadError(e1.getMessage(),
                    e1 instanceof Http.HttpException ? String.valueOf(((Http.HttpException) e1).getResponseCode())
                      : "");
                }
              });
            }
          }
        }

        // The check and the removal happen under the lock, so only one of this task and cancel(id)
        // can claim the id.
        private boolean containWithRemoveId() {
          if (futureMap.containsKey(id)) {
            synchronized (futureMap) {
              if (futureMap.containsKey(id)) {
                futureMap.remove(id);
                return true;
              }
            }
          }
          return false;
        }
      });
      futureMap.put(id, future);
    }
    return id;
  }

  public interface OnTimeUpListener {
    void onTimeUp(int time);
  }

  /**
   * The first tick fires 1000 ms after start.
   */
  private void startTimer(final Handler handler, AtomicBoolean atomicBoolean, OnTimeUpListener onTimeUpListener) {
    atomicBoolean.set(true);
    postFutureTime(handler, atomicBoolean, 1000, 1000, onTimeUpListener);
  }

  /**
   * Passing null removes every pending callback and message on this Handler. Each take creates its
   * own Handler, so one task's stop does not touch another task's timer.
   */
  private void stopTimer(final Handler handler, AtomicBoolean atomicBoolean) {
    atomicBoolean.set(false);
    handler.removeCallbacksAndMessages(null);
  }

  /**
   * Re-posts itself on each tick with time + needTime, so the listener sees 1000, 2000, 3000 and
   * so on. The chain ends at the first tick that finds the flag cleared.
   */
  private void postFutureTime(final Handler handler, final AtomicBoolean atomicBoolean, final int time,
    final int needTime, final OnTimeUpListener onTimeUpListener) {
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (atomicBoolean.get()) {
          onTimeUpListener.onTimeUp(time);
          postFutureTime(handler, atomicBoolean, time + needTime, needTime, onTimeUpListener);
        }
      }
    }, needTime);
  }

  /**
   * Removes the id before interrupting, so the task's later containWithRemoveId check fails and
   * neither success nor error is reported. Unknown or already finished ids are ignored.
   */
  public void cancel(String id) {
    if (futureMap.containsKey(id)) {
      synchronized (futureMap) {
        if (futureMap.containsKey(id)) {
          Future<?> future = futureMap.remove(id);
          // cancel(true) interrupts the worker thread if the task is running; a task that has not
          // started never runs.
          future.cancel(true);
        }
      }
    }
  }

  public static class Http {

    /**
     * Replaced at the start of every getResponse using the config's buffer size. It is null before
     * the first call, so getIoHelper is usable only inside or after a request.
     */
    private IOHelper ioHelper;

    private Http() {
    }

    public IOHelper getIoHelper() {
      return ioHelper;
    }

    public enum IOExceptionType {
      Connecting, FromLocal, FromRemote
    }

    /**
     * Extends Exception rather than IOException, so when it is thrown inside the IOHelper copy
     * loops the surrounding catch (IOException) blocks do not re-wrap it, and its side tag
     * survives.
     */
    public static class IOWrapperException extends Exception {

      private IOExceptionType ioExceptionType;
      private Exception ioException;

      public IOWrapperException(IOExceptionType ioExceptionType, Exception e) {
        // The message comes from the wrapped exception and the cause from that exception's own
        // cause. The wrapped exception itself is reachable only through getIoException.
        super(e.getMessage(), e.getCause());
        this.ioExceptionType = ioExceptionType;
        this.ioException = e;
      }

      public IOExceptionType getIOExceptionType() {
        return ioExceptionType;
      }

      public Exception getIoException() {
        return ioException;
      }
    }

    /**
     * Signals a non-2xx status. The message is the error body, or the status text when there is no
     * body.
     */
    public static class HttpException extends Exception {

      public int responseCode;

      public HttpException(String message, int code) {
        super(message);
        this.responseCode = code;
      }

      public int getResponseCode() {
        return responseCode;
      }
    }

    public static class CancelException extends Exception {

      public CancelException() {
        super("Request has been cancel");
      }
    }

    /**
     * Lets a multipart part carry a file name and MIME type that differ from the file's own.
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
     * Checked before and after opening the connection, and again when getResponse finishes.
     */
    private void checkThrowCancelException() throws CancelException {
      if (cancelReference.get()) {
        throw new CancelException();
      }
    }

    private String concatUrlParam(String url, Map<String, ?> params) {
      if (params == null || params.isEmpty()) {
        return url;
      } else {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(url);
        stringBuilder.append(url.contains("?") ? "&" : "?");
        stringBuilder.append(mapToFromString(params));
        return stringBuilder.toString();
      }
    }

    /**
     * Pairs follow the map's iteration order, and keys and values are percent-encoded with
     * Uri.encode. A null value becomes the text "null".
     */
    private String mapToFromString(Map<String, ?> params) {
      StringBuilder stringBuilder = new StringBuilder();
      for (String key : params.keySet()) {
        if (stringBuilder.length() > 0) {
          stringBuilder.append("&");
        }
        stringBuilder.append(Uri.encode(key));
        stringBuilder.append("=");
        stringBuilder.append(Uri.encode(String.valueOf(params.get(key))));
      }
      return stringBuilder.toString();
    }

    /**
     * Looks the type up by file-name extension; an unknown extension falls back to
     * application/octet-stream.
     */
    public String getMimeType(String file) {
      String fileNameMap = URLConnection.getFileNameMap().getContentTypeFor(file);
      if (fileNameMap == null) {
        fileNameMap = "application/octet-stream";
      }
      return fileNameMap;
    }

    /**
     * Splits a multipart body into text fields and file fields, keeping key order. A list's kind
     * is decided by its first element, and empty lists or values of any other type are dropped.
     */
    private Pair<Map<String, List<String>>, Map<String, List<FileWrapper>>> dealMultiPartFormData(
      Map<String, ?> mapData) {
      Map<String, List<String>> stringMap = new LinkedHashMap<>();
      Map<String, List<FileWrapper>> fileMap = new LinkedHashMap<>();
      for (String key : mapData.keySet()) {
        Object v = mapData.get(key);
        if (v instanceof String) {
          stringMap.put(key, Arrays.asList(v.toString()));
        } else if (v instanceof File) {
          File itemValue = (File) v;
          fileMap.put(key, Arrays.asList(new FileWrapper(itemValue, itemValue.getName(), getMimeType(itemValue.getName()))));
        } else if (v instanceof FileWrapper) {
          fileMap.put(key, Arrays.asList((FileWrapper) v));
        } else if (v instanceof List) {
          List listV = (List) v;
          if (!listV.isEmpty()) {
            Object vv = listV.get(0);
            if (vv instanceof String) {
              // The rest of the list is taken to be the same kind as its first element.
              stringMap.put(key, listV);
            } else if (vv instanceof File) {
              List<FileWrapper> list = new ArrayList<>();
              for (File file : (List<File>) listV) {
                list.add(new FileWrapper(file, file.getName(), getMimeType(file.getName())));
              }
              fileMap.put(key, list);
            } else if (vv instanceof FileWrapper) {
              fileMap.put(key, listV);
            }
          }
        }
      }
      return new Pair<>(stringMap, fileMap);
    }

    private HttpURLConnection openConnection(final Request request, final Config config)
      throws IOException, CancelException, IOWrapperException {
      String url = concatUrlParam(request.mUrl, request.mUrlParam);
      checkThrowCancelException();
      // Stored so that cancel() on another thread can disconnect it. The cancel checks around this
      // call stop a cancelled request before it configures or connects.
      connectionReference.set((HttpURLConnection) new URL(url).openConnection());
      checkThrowCancelException();
      final HttpURLConnection connection = connectionReference.get();
      // Only HTTPS connections take the config's socket factory and hostname verifier.
      if (connection instanceof HttpsURLConnection) {
        ((HttpsURLConnection) connection).setSSLSocketFactory(config.mSSLSocketFactory);
        ((HttpsURLConnection) connection).setHostnameVerifier(config.mHostnameVerifier);
      }
      connection.setConnectTimeout(config.mConnectTimeout);
      connection.setReadTimeout(config.mReadTimeout);
      // The method is uppercased, so "get" and "GET" behave the same.
      connection.setRequestMethod(request.mRequestMethod.toUpperCase());
      connection.setDoInput(true);
      if (request.mHeader != null) {
        for (String key : request.mHeader.keySet()) {
          connection.setRequestProperty(key, String.valueOf(request.mHeader.get(key)));
        }
      }
      if (request.mBody != null) {
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        // Inference writes into the request, so a reused Request keeps the type chosen on its
        // first send. Multipart is never inferred; the caller must set it through
        // setContentTypeWrapper.
        if (request.mCompoundContentType == null) {
          if (request.mBody instanceof byte[] || request.mBody instanceof File) {
            request.mCompoundContentType = new CompoundContentType(DealType.Octet, CONTENT_TYPE_APPLICATION_OCTET_STREAM);
          } else if (request.mBody instanceof String) {
            // Any String body is labelled application/json, whatever its content.
            request.mCompoundContentType = new CompoundContentType(DealType.Text, CONTENT_TYPE_APPLICATION_JSON);
          } else if (request.mBody instanceof Map) {
            request.mCompoundContentType = new CompoundContentType(DealType.UrlEncodedForm, CONTENT_TYPE_APPLICATION_X_WWW_FORM_URLENCODED);
          } else {
            // An unsupported body type escapes as an unchecked exception, outside the declared IO,
            // HTTP and cancel exceptions.
            throw new RuntimeException("Don't support the class " + request.mBody.getClass().getName());
          }
        }
        if (request.mCompoundContentType.dealType == DealType.Octet) {
          connection.setRequestProperty(CONTENT_TYPE, request.mCompoundContentType.contentType);
        } else if (request.mCompoundContentType.dealType == DealType.Text) {
          connection.setRequestProperty(CONTENT_TYPE, request.mCompoundContentType.contentType + ";charset=" + config.mCharset.name());
        } else if (request.mCompoundContentType.dealType == DealType.UrlEncodedForm) {
          connection.setRequestProperty(CONTENT_TYPE, request.mCompoundContentType.contentType + ";charset=" + config.mCharset.name());
        } else if (request.mCompoundContentType.dealType == DealType.MultipartForm) {
          // Multipart declares the fixed boundary in place of a charset.
          connection.setRequestProperty(CONTENT_TYPE, request.mCompoundContentType.contentType + ";boundary=" + BOUNDARY);
        }
        // This total is both Content-Length and the fixed streaming length, so it must match the
        // bytes written below part for part. In UTF-8, one text field a=1 gives a 36-byte boundary
        // line, a 44-byte disposition header, a 1-byte value, a 2-byte line break and a 38-byte
        // closing line: 121 in all.
        long totalLength = 0;
        if (request.mCompoundContentType.dealType == DealType.Octet) {
          if (request.mBody instanceof byte[]) {
            totalLength = Array.getLength(request.mBody);
          } else if (request.mBody instanceof File) {
            totalLength = ((File) request.mBody).length();
          }
        } else if (request.mCompoundContentType.dealType == DealType.Text) {
          totalLength = request.mBody.toString().getBytes(config.mCharset).length;
        } else if (request.mCompoundContentType.dealType == DealType.UrlEncodedForm) {
          Map query = (Map) request.mBody;
          totalLength = mapToFromString(query).getBytes(config.mCharset).length;
        } else if (request.mCompoundContentType.dealType == DealType.MultipartForm) {
          Pair<Map<String, List<String>>, Map<String, List<FileWrapper>>> fields =
            dealMultiPartFormData((Map<String, ?>) request.mBody);
          for (Map.Entry<String, List<String>> entry : fields.first.entrySet()) {
            for (String str : entry.getValue()) {
              totalLength += String.format(format_form_data_boundary, BOUNDARY).getBytes(config.mCharset).length;
              totalLength += String.format(format_form_data_text, entry.getKey()).getBytes(config.mCharset).length;
              totalLength += str.getBytes(config.mCharset).length;
              totalLength += LR.getBytes(config.mCharset).length;
            }
          }
          for (Map.Entry<String, List<FileWrapper>> entry : fields.second.entrySet()) {
            for (FileWrapper fileWrapper : entry.getValue()) {
              totalLength += String.format(format_form_data_boundary, BOUNDARY).getBytes(config.mCharset).length;
              totalLength += String.format(format_form_data_file,
                entry.getKey(), fileWrapper.fileName, fileWrapper.mimetype).getBytes(config.mCharset).length;
              // Only the file's size is read here; its contents are streamed in the write pass.
              totalLength += fileWrapper.file.length();
              totalLength += LR.getBytes(config.mCharset).length;
            }
          }
          totalLength += String.format("--%s--" + LR, BOUNDARY).getBytes(config.mCharset).length;
        }
        connection.setRequestProperty(CONTENT_LENGTH, String.valueOf(totalLength));
        // The long overload of setFixedLengthStreamingMode needs API 19. Below that, only the
        // Content-Length header is sent.
        if (Build.VERSION.SDK_INT >= 19) {
          connection.setFixedLengthStreamingMode(totalLength);
        }
        connection.connect();
        try {
          if (request.mCompoundContentType.dealType == DealType.Octet) {
            if (request.mBody instanceof byte[]) {
              getIoHelper().writeBytesToRemote((byte[]) request.mBody, connection.getOutputStream());
            } else if (request.mBody instanceof File) {
              getIoHelper().readFileToRemote((File) request.mBody, connection.getOutputStream());
            }
          } else if (request.mCompoundContentType.dealType == DealType.Text) {
            getIoHelper().writeBytesToRemote(request.mBody.toString().getBytes(config.mCharset), connection.getOutputStream());
          } else if (request.mCompoundContentType.dealType == DealType.UrlEncodedForm) {
            Map query = (Map) request.mBody;
            getIoHelper().writeBytesToRemote(mapToFromString(query).getBytes(config.mCharset), connection.getOutputStream());
          } else if (request.mCompoundContentType.dealType == DealType.MultipartForm) {
            // Written in the same order as the length pass: all text fields, then all file fields,
            // then the closing boundary.
            Pair<Map<String, List<String>>, Map<String, List<FileWrapper>>> fields =
              dealMultiPartFormData((Map<String, ?>) request.mBody);
            for (Map.Entry<String, List<String>> entry : fields.first.entrySet()) {
              for (String str : entry.getValue()) {
                getIoHelper().writeBytesToRemote(String.format(format_form_data_boundary, BOUNDARY).getBytes(config.mCharset),
                  connection.getOutputStream());
                getIoHelper().writeBytesToRemote(String.format(format_form_data_text, entry.getKey()).getBytes(config.mCharset),
                  connection.getOutputStream());
                getIoHelper().writeBytesToRemote(str.getBytes(config.mCharset), connection.getOutputStream());
                getIoHelper().writeBytesToRemote(LR.getBytes(config.mCharset), connection.getOutputStream());
              }
            }
            for (Map.Entry<String, List<FileWrapper>> entry : fields.second.entrySet()) {
              for (FileWrapper fileWrapper : entry.getValue()) {
                getIoHelper().writeBytesToRemote(String.format(format_form_data_boundary, BOUNDARY).getBytes(config.mCharset),
                  connection.getOutputStream());
                getIoHelper().writeBytesToRemote(String.format(format_form_data_file,
                    entry.getKey(), fileWrapper.fileName, fileWrapper.mimetype).getBytes(config.mCharset),
                  connection.getOutputStream());
                getIoHelper().readFileToRemote(fileWrapper.file, connection.getOutputStream());
                getIoHelper().writeBytesToRemote(LR.getBytes(config.mCharset),
                  connection.getOutputStream());
              }
            }
            getIoHelper().writeBytesToRemote(String.format("--%s--" + LR, BOUNDARY).getBytes(config.mCharset),
              connection.getOutputStream());
          }
        } finally {
          // Closing the output stream ends the request body; this runs even when a write fails.
          getIoHelper().closeIO(connection.getOutputStream());
        }
      } else {
        connection.connect();
      }
      return connection;
    }

    public boolean download(File file, Request request) throws CancelException, IOWrapperException,
      HttpException {
      // Uses a default Config: 15 s timeouts, the platform charset and an 8 KiB buffer.
      return download(file, request, new Config());
    }

    /**
     * Overwrites the file with the body of a 2xx response and returns true; any other status
     * throws before the file is touched.
     */
    public boolean download(final File file, Request request, Config config)
      throws CancelException, IOWrapperException, HttpException {
      return getResponse(request, config, new InputStreamConverter<Boolean>() {
        @Override
        public Boolean convert(Map<String, String> headers, InputStream inputStream)
          throws IOWrapperException {
          checkMkdirs(file);
          getIoHelper().writeFileFromRemote(file, inputStream);
          return true;
        }
      });
    }

    /**
     * The result of mkdirs is not checked. A directory that could not be created surfaces later,
     * when the file is opened, as a FromLocal IOWrapperException.
     */
    public void checkMkdirs(File file) {
      if (file.getParentFile() != null && !file.getParentFile().exists()) {
        file.getParentFile().mkdirs();
      }
    }

    public byte[] getBytes(final Request request) throws CancelException, IOWrapperException, HttpException {
      return getBytes(request, new Config());
    }

    /**
     * Reads the whole body into memory.
     */
    public byte[] getBytes(final Request request, Config config)
      throws CancelException, IOWrapperException, HttpException {
      return getResponse(request, config, new InputStreamConverter<byte[]>() {
          @Override
          public byte[] convert(Map<String, String> headers, InputStream inputStream)
            throws IOWrapperException {
            return getIoHelper().readBytesFromRemote(inputStream);
          }
        });
    }

    public String getString(Request request) throws CancelException, IOWrapperException, HttpException {
      return getString(request, new Config());
    }

    /**
     * Decodes with the config charset, not any charset named in the response headers.
     */
    public String getString(Request request, Config config)
      throws CancelException, IOWrapperException, HttpException {
      byte[] bytes = getBytes(request, config);
      return new String(bytes, config.mCharset);
    }

    public <T> T getResponse(Request request, Config config, InputStreamConverter<T> inputStreamConverter)
      throws CancelException, IOWrapperException, HttpException {
      InputStream inputStream = null;
      HttpURLConnection connection = null;
      // A new helper per call, so the buffer size follows the Config passed to this request.
      ioHelper = new IOHelper(config.mBufferSize);
      try {
        connection = openConnection(request, config);
        int responseCode = connection.getResponseCode();
        // Only 2xx statuses reach the converter; every other status becomes an HttpException.
        if (responseCode >= 200 && responseCode < 300) {
          inputStream = connection.getInputStream();
        } else {
          InputStream errorStream = connection.getErrorStream();
          if (errorStream == null) {
            throw new HttpException(connection.getResponseMessage(), responseCode);
          }
          try {
            // The error body is read in full and used as the message; the finally block closes the
            // error stream.
            throw new HttpException(new String(getIoHelper().readBytesFromRemote(errorStream),
              config.mCharset), responseCode);
          } finally {
            getIoHelper().closeIO(errorStream);
          }
        }
        // Keys and values are lowercased, and the status line's null key is kept as null. For a
        // repeated header, only the value returned by getHeaderField is kept.
        Map<String, String> headers = new HashMap<>();
        for (String key : connection.getHeaderFields().keySet()) {
          headers.put(key == null ? null : key.toLowerCase(),
            connection.getHeaderField(key) == null ? null : connection.getHeaderField(key).toLowerCase());
        }
        // The converter runs while the connection is open; the stream is closed after it returns.
        return inputStreamConverter.convert(headers, inputStream);
      } catch (IOException e) {
        // IOExceptions from connecting, sending the body or reading the status and headers are
        // tagged Connecting. Failures inside IOHelper arrive already wrapped with their own tag.
        throw new IOWrapperException(IOExceptionType.Connecting, e);
      } finally {
        if (inputStream != null) {
          getIoHelper().closeIO(inputStream);
        }
        // Runs after every outcome, so a cancel flagged at any point replaces both a result and a
        // thrown exception with CancelException.
        checkThrowCancelException();
        if (connection != null) {
          connection.disconnect();
        }
      }
    }

    public interface InputStreamConverter<T> {

      /**
       * Must consume what it needs before returning, because getResponse closes the stream right
       * after; header names arrive lowercased.
       */
      T convert(Map<String, String> headers, InputStream inputStream) throws IOWrapperException;
    }

    /**
     * One thread shared by all Http instances runs the disconnects, so cancel() returns without
     * waiting on the network.
     */
    private static final ExecutorService cancelExecutorService = Executors.newSingleThreadExecutor();

    private final AtomicReference<HttpURLConnection> connectionReference = new AtomicReference<>();

    /**
     * The flag is never reset, so once cancel is called, every later request on this instance
     * throws CancelException. getAndSet(null) means a given connection is handed to the disconnect
     * thread at most once.
     */
    public void cancel() {
      cancelReference.set(true);
      final HttpURLConnection connection = connectionReference.getAndSet(null);
      if (connection != null) {
        cancelExecutorService.execute(new Runnable() {
          @Override
          public void run() {
            connection.disconnect();
          }
        });
      }
    }

    private final AtomicBoolean cancelReference = new AtomicBoolean(false);

    /**
     * Chooses both the Content-Type header form and how the body is measured and written in
     * openConnection.
     */
    public enum DealType {Octet, Text, UrlEncodedForm, MultipartForm}

    public static class CompoundContentType {

      public DealType dealType;
      public String contentType;

      public CompoundContentType(DealType dealType, String contentType) {
        this.dealType = dealType;
        this.contentType = contentType;
      }
    }

    /**
     * Setters return this for chaining. The type of mBody picks the encoding unless
     * mCompoundContentType was set.
     */
    public static class Request {

      public String mUrl;
      public String mRequestMethod;
      public Map<String, ?> mUrlParam;
      public Map<String, ?> mHeader;
      public Object mBody;
      public CompoundContentType mCompoundContentType;

      public Request(String requestMethod, String url) {
        this.mRequestMethod = requestMethod;
        this.mUrl = url;
      }

      public Request setUrlParam(Map<String, ?> urlParam) {
        this.mUrlParam = urlParam;
        return this;
      }

      public Request setHeader(Map<String, ?> header) {
        this.mHeader = header;
        return this;
      }

      public Request setBody(Object body) {
        this.mBody = body;
        return this;
      }

      public Request setContentTypeWrapper(CompoundContentType compoundContentType) {
        this.mCompoundContentType = compoundContentType;
        return this;
      }
    }

    public static class Config {

      /**
       * Built per Config, so each new Config creates a fresh TLS context.
       */
      private SSLSocketFactory mSSLSocketFactory = new DefaultSSLSocketFactory();
      private HostnameVerifier mHostnameVerifier = new DefaultHostnameVerifier();
      private int mConnectTimeout = 15000;
      private int mReadTimeout = 15000;
      private Charset mCharset = Charset.defaultCharset();
      private int mBufferSize = 1024 * 8;

      public Config setBufferSize(int bufferSize) {
        this.mBufferSize = bufferSize;
        return this;
      }

      public Config setCharset(Charset charset) {
        this.mCharset = charset;
        return this;
      }

      public Config setConnectTimeout(int connectTimeout) {
        this.mConnectTimeout = connectTimeout;
        return this;
      }

      public Config setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        this.mHostnameVerifier = hostnameVerifier;
        return this;
      }

      public Config setReadTimeout(int readTimeout) {
        this.mReadTimeout = readTimeout;
        return this;
      }

      public Config setSSLSocketFactory(SSLSocketFactory SSLSocketFactory) {
        this.mSSLSocketFactory = SSLSocketFactory;
        return this;
      }
    }

    public class IOHelper {

      /**
       * Size of the chunk each copy loop reads and writes at a time.
       */
      private int bufferSize;

      public IOHelper(int bufferSize) {
        this.bufferSize = bufferSize;
      }

      /**
       * 从远程读取到内存中
       */
      public byte[] readBytesFromRemote(InputStream inputStream) throws IOWrapperException {
        // Buffers the entire stream in memory before returning.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        remoteInputStreamToLocalOutputStream(inputStream, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
      }

      /**
       * 从内存写入到远程
       */
      public void writeBytesToRemote(byte[] bytes, OutputStream outputStream) throws IOWrapperException {
        localInputStreamToRemoteOutputStream(new ByteArrayInputStream(bytes), outputStream);
      }

      /**
       * 从远程传输流传输到文件中
       */
      public void writeFileFromRemote(File file, InputStream inputStream)
        throws IOWrapperException {
        try {
          // Creates the file or truncates an existing one before copying.
          FileOutputStream fileOutputStream = new FileOutputStream(file);
          try {
            remoteInputStreamToLocalOutputStream(inputStream, fileOutputStream);
          } finally {
            closeIO(fileOutputStream);
          }
        } catch (FileNotFoundException e) {
          throw new IOWrapperException(IOExceptionType.FromLocal, e);
        }
      }

      /**
       * 从文件传输到远程传输流中
       */
      public void readFileToRemote(File file, OutputStream outputStream) throws IOWrapperException {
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
       * 从远程传输流传输到本地传输流中
       */
      public void remoteInputStreamToLocalOutputStream(InputStream inputStream,
        OutputStream outputStream) throws IOWrapperException {
        // Read failures are tagged FromRemote, and write or flush failures FromLocal. The inner
        // catches throw IOWrapperException, which the outer catch (IOException) does not
        // intercept.
        try {
          byte[] buffer = new byte[bufferSize];
          int count = -1;
          while ((count = inputStream.read(buffer)) != -1) {
            try {
              outputStream.write(buffer, 0, count);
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
       * 从本地传输流传输到远程传输流中
       */
      public void localInputStreamToRemoteOutputStream(InputStream inputStream,
        OutputStream outputStream) throws IOWrapperException {
        // The mirror of the method above: read failures are tagged FromLocal, and write or flush
        // failures FromRemote.
        try {
          byte[] buffer = new byte[bufferSize];
          int count = -1;
          while ((count = inputStream.read(buffer)) != -1) {
            try {
              outputStream.write(buffer, 0, count);
            } catch (IOException e) {
              throw new IOWrapperException(IOExceptionType.FromRemote, e);
            }
          }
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
       * Close failures are printed and swallowed, so cleanup never replaces the exception already
       * in flight.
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
    }

    /**
     * Delegates every check to the platform's default HTTPS hostname verifier.
     */
    public static class DefaultHostnameVerifier implements HostnameVerifier {

      private DefaultHostnameVerifier() {
      }

      @Override
      public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
      }
    }

    /**
     * Wraps a TLS SSLSocketFactory and sets the enabled protocols on every socket it creates.
     */
    public static class DefaultSSLSocketFactory extends SSLSocketFactory {

      private static String[] PROTOCOL_ARRAY;

      static {

        // API 16 and up enable TLSv1 through TLSv1.2; older versions enable only TLSv1.
        if (Build.VERSION.SDK_INT >= 26) {
          PROTOCOL_ARRAY = new String[]{"TLSv1", "TLSv1.1", "TLSv1.2"};
        } else if (Build.VERSION.SDK_INT >= 16) {
          PROTOCOL_ARRAY = new String[]{"TLSv1", "TLSv1.1", "TLSv1.2"};
        } else {
          PROTOCOL_ARRAY = new String[]{"TLSv1"};
        }
      }

      private SSLSocketFactory mFactory;

      public DefaultSSLSocketFactory() {
        try {
          SSLContext sslContext = SSLContext.getInstance("TLS");
          // null trust managers keep the platform's certificate validation
          sslContext.init(null, null, new SecureRandom());
          mFactory = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
          // Thrown if no TLS context can be created; because Config builds this factory by
          // default, it would surface from new Config().
          throw new AssertionError();
        }
      }

      /**
       * Only the protocol list is set here; cipher suites stay at the wrapped factory's defaults.
       */
      private void setSupportProtocolAndCipherSuites(Socket socket) {
        if (socket instanceof SSLSocket) {
          ((SSLSocket) socket).setEnabledProtocols(PROTOCOL_ARRAY);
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

      @Override
      public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
        throws IOException {
        // Each createSocket overload delegates to the wrapped factory and then applies the
        // protocol list.
        Socket ssl = mFactory.createSocket(socket, host, port, autoClose);
        setSupportProtocolAndCipherSuites(ssl);
        return ssl;
      }

      @Override
      public Socket createSocket(String host, int port) throws IOException {
        Socket ssl = mFactory.createSocket(host, port);
        setSupportProtocolAndCipherSuites(ssl);
        return ssl;
      }

      @Override
      public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
        throws IOException {
        Socket ssl = mFactory.createSocket(host, port, localHost, localPort);
        setSupportProtocolAndCipherSuites(ssl);
        return ssl;
      }

      @Override
      public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket ssl = mFactory.createSocket(host, port);
        setSupportProtocolAndCipherSuites(ssl);
        return ssl;
      }

      @Override
      public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
        int localPort)
        throws IOException {
        Socket ssl = mFactory.createSocket(address, port, localAddress, localPort);
        setSupportProtocolAndCipherSuites(ssl);
        return ssl;
      }

      @Override
      public Socket createSocket() throws IOException {
        // Returns an unconnected socket; the protocols are still applied when it is an SSLSocket.
        Socket ssl = mFactory.createSocket();
        setSupportProtocolAndCipherSuites(ssl);
        return ssl;
      }
    }

    /**
     * A fixed boundary for every multipart body; its length is part of the precomputed
     * Content-Length.
     */
    private static final String BOUNDARY = "6c7a1966e0294e1cb89b06b95cf3da84";
    private static final String LR = "\r\n";
    private static final String format_form_data_boundary = "--%s" + LR;
    private static final String format_form_data_text = "Content-Disposition: form-data; name=\"%s\"" + LR + LR;
    private static final String
      format_form_data_file =
      "Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"" + LR + "Content-Type: %s" + LR + LR;
    /**
     * Kept lowercase so they match the header keys that getResponse lowercases.
     */
    private static final String CONTENT_TYPE = "content-type";
    private static final String CONTENT_LENGTH = "content-length";
    public static final String REQUEST_METHOD_GET = "GET";
    public static final String REQUEST_METHOD_POST = "POST";
    public static final String REQUEST_METHOD_PUT = "PUT";
    public static final String REQUEST_METHOD_DELETE = "DELETE";
    public static final String CONTENT_TYPE_MULTIPART_FORM_DATA = "multipart/form-data";
    public static final String CONTENT_TYPE_APPLICATION_X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";
    public static final String CONTENT_TYPE_TEXT_PLAIN = "text/plain";
    public static final String CONTENT_TYPE_TEXT_XML = "text/xml";
    public static final String CONTENT_TYPE_TEXT_HTML = "text/html";
    public static final String CONTENT_TYPE_APPLICATION_OCTET_STREAM = "application/octet-stream";
    public static final String CONTENT_TYPE_APPLICATION_JSON = "application/json";
  }

}
