/*
 * Shares one microphone stream among any number of consumers by chaining the recorder through
 * optional stream-protocol abilities, each with its own filter. init keeps the abilities that
 * ActionManager supports, in the order given, and stores their filters. The first
 * connectInputPipeline starts the recorder and those abilities and launches one worker per stage.
 * The last disconnectInputPipeline stops them and cancels the workers. Consumers sit in a
 * copy-on-write list, so workers can read it while connect and disconnect change it.
 */
package com.dravavio.qiwusession;

import android.util.Log;

import com.dravavio.action.ActionManager;
import com.dravavio.action.ByteWrapper;
import com.dravavio.action.InputPipeline;
import com.dravavio.action.OutputPipeline;
import com.dravavio.qiwuservice.ErrorInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

public class AudioProvider {
    private static AudioProvider instance = new AudioProvider();

    public static AudioProvider getInstance() {
        return instance;
    }

    private final AudioRecordActionMapping audioRecordActionMapping;

    /**
     * Abilities accepted by init, in chain order: the recorder feeds the first, each one feeds the
     * next, and the last feeds the consumers.
     */
    private final List<String> availableAbility;

    private final Map<String, StreamProtocolActionMapping> streamProtocolActionMappingMap;

    private final Map<String, AudioFilter> audioFilterMap;

    /**
     * Filter applied just before data reaches the consumers; null means consumers get each chunk
     * unfiltered.
     */
    private final AtomicReference<AudioFilter> finalAudioFilterReference;

    /**
     * Consumers of the final stage; its change from empty to non-empty and back starts and stops
     * the whole chain.
     */
    private final List<InputPipeline> consumePipedList;

    private final AtomicReference<ExecutorService> executorServiceReference;

    private final List<Future> futureList;

    private AudioProvider() {
        audioRecordActionMapping = new AudioRecordActionMapping(new OnCommonErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                Log.d("AudioProvider", errorInfo.toString());
            }
        });

        audioFilterMap = new HashMap<>();
        finalAudioFilterReference = new AtomicReference<>();

        availableAbility = new ArrayList<>();

        streamProtocolActionMappingMap = new HashMap<>();

        consumePipedList = new CopyOnWriteArrayList<>();

        executorServiceReference = new AtomicReference<>();
        futureList = new ArrayList<>();
    }

    public interface AudioFilter {
        byte[] onFilter(byte[] audioSrc, int offset, int length);
    }

    /**
     * Read at each start; when true, every stage also writes the raw, unfiltered chunks it reads
     * to a file for that run.
     */
    public static boolean saveAudio = false;

    /**
     * Creates missing parent directories, then opens the file; returns null when the file cannot
     * be opened or the path has no parent.
     */
    private OutputStream checkGetFileOutputStream(String path, boolean append) {
        File file = new File(path);
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            return new FileOutputStream(file, append);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void startPipelineWorkService() {
        //初始化线程池
        if (executorServiceReference.get() == null) {
            synchronized (executorServiceReference) {
                if (executorServiceReference.get() == null) {
                    // One thread per stage: the recorder plus each ability. The pool is created
                    // once and grows as needed, so abilities added by a later init get threads too.
                    executorServiceReference.set(Executors.newCachedThreadPool());
                }
            }
        }
        // Stage i pairs output i with targets i and filter i. With abilities A and B, the recorder
        // output goes through A's filter into A, A's output goes through B's filter into B, and
        // B's output goes through the final filter to every consumer. With no abilities, the
        // recorder feeds the consumers directly through the final filter.
        List<OutputPipeline> outputPipelineList = new ArrayList<>();
        //处理录音流程线
        outputPipelineList.add(audioRecordActionMapping.getOutputPipeline());
        //处理协议等流程线
        for (String ability : availableAbility) {
            outputPipelineList.add(streamProtocolActionMappingMap.get(ability).getOutputPipeline());
        }
        //处理这些流程线的输出流向
        List<List<InputPipeline>> pipelineList = new ArrayList<>();
        for (String ability : availableAbility) {
            pipelineList.add(Arrays.asList(streamProtocolActionMappingMap.get(ability).getInputPipeline()));
        }
        pipelineList.add(consumePipedList);
        //以及这些流程线的音频处理规则
        List<AudioFilter> audioFilterList = new ArrayList<>();
        for (String ability : availableAbility) {
            // An ability with no entry in the filter map yields null here, and its input then
            // passes through unchanged.
            audioFilterList.add(audioFilterMap.get(ability));
        }
        audioFilterList.add(finalAudioFilterReference.get());
        for (int i = 0; i < outputPipelineList.size(); i++) {
            final OutputPipeline lastOutputPipeline = outputPipelineList.get(i);
            final List<InputPipeline> curInputPipelines = pipelineList.get(i);
            final AudioFilter curAudioFilter = audioFilterList.get(i);
            // Files are named by stage index under the cache directory and opened without append,
            // so each start overwrites the previous run's recording.
            final OutputStream saveOutputStream = saveAudio ? checkGetFileOutputStream(ActionManager.getInstance().getContext().getExternalCacheDir() + File.separator + "AudioProvider" + File.separator + i + "_Index.pcm", false)
                    : null;
            synchronized (futureList) {
                futureList.add(executorServiceReference.get().submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The loop has no exit of its own; it ends only when an exception
                            // escapes, such as the interrupt delivered by cancel(true) in
                            // stopPipelineWorkService, and the finally block then closes the file.
                            while (true) {
                                //从上一层级获取数据
                                ByteWrapper bytesWrapper = lastOutputPipeline.onOutput();
                                //将音频原始数据保存
                                try {
                                    saveOutputStream.write(bytesWrapper.bytes, bytesWrapper.offset, bytesWrapper.length);
                                } catch (NullPointerException e) {
                                    // no stream when saving is off
                                }

                                // Iterating a snapshot keeps each chunk's set of targets fixed
                                // even if consumers connect or disconnect during delivery.
                                List<InputPipeline> cloneList = new ArrayList<>(curInputPipelines);
                                // The filter runs once per target, so with three consumers the
                                // final filter is called three times for each chunk.
                                for (InputPipeline inputPipeline : cloneList) {
                                    //通过音频滤镜过滤后再传递给下一层级
                                    inputPipeline.onInput(curAudioFilter != null ? new ByteWrapper(curAudioFilter.onFilter(bytesWrapper.bytes, bytesWrapper.offset, bytesWrapper.length)) : bytesWrapper);
                                }
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (saveOutputStream != null) {
                                    saveOutputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }));
            }
        }
    }

    private void stopPipelineWorkService() {
        if (!futureList.isEmpty()) {
            synchronized (futureList) {
                if (!futureList.isEmpty()) {
                    for (Future future : futureList) {
                        // Cancelling with interruption stops each blocked worker; the executor
                        // itself stays alive and is reused by the next start.
                        future.cancel(true);
                    }
                    futureList.clear();
                }
            }
        }
    }

    public void connectInputPipeline(InputPipeline inputPipeline) {
        boolean isEmptyPipe = consumePipedList.isEmpty();
        consumePipedList.add(inputPipeline);
        // Only the first consumer starts the recorder, the abilities and the workers; later
        // consumers just join the list that the running final stage already reads.
        if (isEmptyPipe) {
            audioRecordActionMapping.start();
            for (String ability : availableAbility) {
                streamProtocolActionMappingMap.get(ability).start();
            }
            startPipelineWorkService();
        }
    }

    public void disconnectInputPipeline(InputPipeline inputPipeline) {
        consumePipedList.remove(inputPipeline);
        if (consumePipedList.isEmpty()) {
            audioRecordActionMapping.stop();
            for (String ability : availableAbility) {
                streamProtocolActionMappingMap.get(ability).stop();
            }
            stopPipelineWorkService();
        }
    }

    public void init() {
        init(new String[]{}, new HashMap<String, AudioFilter>(), null);
    }

    /**
     * Takes effect at the next start of the chain, since the stages are built from what is stored
     * here. Repeated calls append abilities, merge the filter map and replace the final filter.
     */
    public void init(String[] abilities, Map<String, AudioFilter> abilityFilterMap, AudioFilter finalAudioFilter) {
        for (String ability : abilities) {
            if (ActionManager.getInstance().containAbility(ability)) {
                availableAbility.add(ability);
                streamProtocolActionMappingMap.put(ability, new StreamProtocolActionMapping(ability, new OnCommonErrorListener() {
                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        Log.d("AudioProvider", errorInfo.toString());
                    }
                }));
            }
        }
        audioFilterMap.putAll(abilityFilterMap);
        finalAudioFilterReference.set(finalAudioFilter);
    }
}
