/*
 * Loads a translation dictionary from the service once per process and translates display strings
 * into the app language with it. queryDictionaryMap checks an atomic flag; until it is set, a
 * one-thread executor fetches an info document, follows its trans_dict_url to a CSV file and fills
 * a shared map, then sets the flag and delivers the map on the caller's looper. The translate
 * overloads skip all this for Chinese and otherwise apply the map to a string, to format arguments
 * or to a TextView, using a view tag so a late callback does not overwrite newer text.
 */
package com.renberia.app;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import com.dravavio.registry.RegistryManager;
import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.MapUtils;
import com.renberia.app.utils.Http;

import androidx.core.util.Consumer;

import com.opencsv.CSVReader;
import com.opencsv.exceptions.CsvValidationException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DictionaryManager {
    private static final String DIRECT_SHOW_LANGUAGE = "zh";
    private static final String ORIGIN = "origin";
    private static final String TEXT = "text";
    private static final DictionaryManager instance = new DictionaryManager();
    public static DictionaryManager getInstance() {
        return instance;
    }
    /**
     * Set only after a complete CSV load; until then every query goes through the executor, and a
     * failed load leaves it false so the next query tries again.
     */
    private final AtomicBoolean isInitDictionary = new AtomicBoolean(false);
    /**
     * One core and one maximum thread with an unbounded queue, so loads run one at a time; a query
     * queued behind a successful load finds the flag set and just posts the map.
     */
    private final ExecutorService singleThread = new ThreadPoolExecutor(1, 1, 15, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());
    /**
     * Written only on the executor thread before isInitDictionary is set and read by consumers
     * after that; a repeated origin keeps the text of its last row.
     */
    private final Map<String, String> dictionaryMap = new HashMap<>();
    private void putDictionaryMap(String origin, String text) {
        dictionaryMap.put(origin, text);
    }

    public void prepare() {
        queryDictionaryMap(new Consumer<Map<String, String>>() {
            @Override
            public void accept(Map<String, String> nameMap) {
            }
        });
    }

    public void queryDictionaryMap(final Consumer<Map<String, String>> consumer) {
        if (isInitDictionary.get()) {
            consumer.accept(dictionaryMap);
        } else {
            // The handler binds to the calling thread's looper, so every consumer runs on the
            // thread that asked, not on the executor.
            final Handler handler = new Handler(Looper.myLooper());
            singleThread.execute(new Runnable() {

                // The port is added only when the registry contains the port key.
                public String getPrefix() {
                    // Example: schema "a", host "b" and port "81" give "ab:81"; with no port key
                    // the result is "ab".
                    return RegistryManager.getInstance().get("/QiWu/Service/Schema")
                            + RegistryManager.getInstance().get("/QiWu/Service/Host")
                            + (!RegistryManager.getInstance().containKey("/QiWu/Service/Port") ? "" : ":" + RegistryManager.getInstance().get("/QiWu/Service/Port"));
                }

                @Override
                public void run() {
                    // Checked again on the worker because several queries can be queued before the
                    // first load finishes.
                    if (isInitDictionary.get()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                consumer.accept(dictionaryMap);
                            }
                        });
                        return;
                    }
                    try {
                        // The info reply must hold data.trans_dict_url, a path appended to the
                        // same prefix; the CSV is then requested with the app language as
                        // Accept-Language.
                        JSONObject jsonObject = new JSONObject(new Http().getString(new Http.Request("GET", getPrefix() + "/api/intl/game/info")));
                        String transDictUrl = getPrefix() + jsonObject.getJSONObject("data").getString("trans_dict_url");
                        new Http().getResponse(new Http.Request("GET", transDictUrl).setHeader(MapUtils.newHashMap(new Pair("Accept-Language", LanguageUtils.getAppContextLanguage().getLanguage()))),
                                new Http.Config(), new Http.InputStreamConverter<Boolean>() {
                                    @Override
                                    public Boolean convert(Map<String, String> headers, InputStream input) throws Http.IOWrapperException {
                                        CSVReader csvReader = new CSVReader(new BufferedReader(new InputStreamReader(input)));
                                        try {
                                            Map<String, Integer> countMap = new HashMap<>();
                                            // The first row is the header, mapped from column name
                                            // to index, so "origin" and "text" may sit in any
                                            // column; e.g. header id,origin,text and row
                                            // 7,你好,Hello map 你好 to Hello.
                                            String[] titleArray = csvReader.readNext();
                                            for (int i = 0; i < titleArray.length; ++i) {
                                                countMap.put(titleArray[i], i);
                                            }
                                            String[] dataArray;
                                            while ((dataArray = csvReader.readNext()) != null) {
                                                putDictionaryMap(dataArray[countMap.get(ORIGIN)], dataArray[countMap.get(TEXT)]);

                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            // A read error is wrapped as FromRemote, while a CSV
                                            // format error below is wrapped as FromLocal.
                                            throw new Http.IOWrapperException(Http.IOExceptionType.FromRemote, e);
                                        } catch (CsvValidationException e) {
                                            e.printStackTrace();
                                            throw new Http.IOWrapperException(Http.IOExceptionType.FromLocal, e);
                                        }
                                        return true;
                                    }
                                });
                        // Reached only after the converter returned, so the flag marks a full
                        // load.
                        isInitDictionary.set(true);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                consumer.accept(dictionaryMap);
                            }
                        });
                    } catch (Exception e) {
                        // On any failure the error is only printed: the flag stays false, the
                        // consumer is not called, and rows already stored remain in the map.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Key of the view tag that records which text a TextView is waiting for.
     */
    public static final int TAG_TEXT = -123;

    /**
     * Chinese is shown as given. In any other language the text is looked up, and a word missing
     * from the dictionary is shown as given.
     */
    public void translate(final String text, final TextView textview) {
        if (DIRECT_SHOW_LANGUAGE.equals(LanguageUtils.getAppContextLanguage().getLanguage())) {
            textview.setText(text);
            return;
        }
        // The tag records the newest request: if translate("A", v) and then translate("B", v) are
        // both pending, the callback for "A" sees tag "B" and leaves the view alone.
        textview.setTag(TAG_TEXT, text);
        queryDictionaryMap(new Consumer<Map<String, String>>() {
            @Override
            public void accept(Map<String, String> nameMap) {
                if (TextUtils.equals(text, (String) textview.getTag(TAG_TEXT))) {
                    textview.setText(nameMap.containsKey(text) ? nameMap.get(text) : text);
                }
            }
        });
    }

    /**
     * Each argument that is a dictionary key is replaced by its text and the rest pass through,
     * e.g. args {"你好", 3} become {"Hello", 3}; the format string is not translated and also serves
     * as the tag.
     */
    public void translate(final String format, final Object[] args, final TextView textview) {
        if (DIRECT_SHOW_LANGUAGE.equals(LanguageUtils.getAppContextLanguage().getLanguage())) {
            textview.setText(String.format(format, args));
            return;
        }
        textview.setTag(TAG_TEXT, format);
        queryDictionaryMap(new Consumer<Map<String, String>>() {
            @Override
            public void accept(Map<String, String> nameMap) {
                Object[] dict = new Object[args.length];
                for (int i = 0, count = dict.length; i < count; ++i) {
                    dict[i] = nameMap.containsKey(args[i]) ? nameMap.get(args[i]) : args[i];
                }
                if (TextUtils.equals(format, (String) textview.getTag(TAG_TEXT))) {
                    textview.setText(String.format(format, dict));
                }
            }
        });
    }

    /**
     * Delivers the dictionary entry for text to consumer on the calling thread's looper once
     * loaded; for Chinese the text is passed straight through.
     */
    public void translate(final String text, final Consumer<String> consumer) {
        if (DIRECT_SHOW_LANGUAGE.equals(LanguageUtils.getAppContextLanguage().getLanguage())) {
            consumer.accept(text);
            return;
        }
        queryDictionaryMap(new Consumer<Map<String, String>>() {
            @Override
            public void accept(Map<String, String> nameMap) {
                consumer.accept(nameMap.get(text));
            }
        });
    }

}
