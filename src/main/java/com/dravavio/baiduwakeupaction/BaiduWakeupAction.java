/*
 * Runs wake-word detection through an EventManager created as "wp" and feeds it audio from the
 * input pipeline. init copies the wake-up asset folder to internal storage and registers the event
 * listener. start sends wp.start with an infile naming WakeupInputStreamManager's static stream
 * getter, so the engine reads from that stream, and only then lets onInput write into it. Errors
 * and wake words come back through the listener, and stop closes the gate before sending wp.stop.
 */
package com.dravavio.baiduwakeupaction;

import android.content.Context;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.dravavio.abstractaction.WakeupAction;
import com.dravavio.action.ActionManager;
import com.dravavio.action.ByteWrapper;
import com.dravavio.action.InputPipeline;
import com.dravavio.baiducore.BaiduUtils;
import com.dravavio.registry.RegistryManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduWakeupAction extends WakeupAction {
    private EventManager wakeup;

    /**
     * Gate for onInput: false until start has sent wp.start, and false again after stop.
     */
    private final AtomicBoolean enableWriteAudio = new AtomicBoolean(false);

    public InputPipeline inputPipeline = new InputPipeline() {
        @Override
        public void onInput(ByteWrapper byteWrapper) throws InterruptedException {
            if(enableWriteAudio.get()) {
                // Blocks while the manager's 2 KiB ring is full, so the pipeline thread is paced
                // by the engine's reads.
                WakeupInputStreamManager.getInstance().writeAudio(byteWrapper.bytes, byteWrapper.offset, byteWrapper.length);
            }
        }
    };

    @Override
    public InputPipeline createInputPipeline() {
        return inputPipeline;
    }

    @Override
    public void init() {

        BaiduUtils.init();

        Context mContext = ActionManager.getInstance().getContext();

        // 真实文件路径到Internal/Storage
        String filePath = mContext.getFilesDir().getAbsolutePath() + File.separator + BaiduUtils.ASSET_WAKE_UP_BIN_PATH;

        // 拷贝文件
        copyFilesFromAssets(mContext, BaiduUtils.ASSET_WAKE_UP_BIN_PATH, filePath);

        wakeup = EventManagerFactory.create(mContext, "wp");
        wakeup.registerListener(mEventListener);
    }


    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(String name, String params, byte[] data, int offset, int length) {
            switch (name) {
                case "wp.error":
                    // Dispatched only when the parsed result actually reports an error.
                    WakeUpResult result = WakeUpResult.parseJson(name, params);
                    if(result.hasError()){
                        dispatchOnError(result.getDesc(), null, getName(), String.valueOf(result.getErrorCode()));
                    }
                    break;
                case "wp.data":
                    // params 含错误码（0 表示已唤醒）和关键词信息
                    int errorCode;
                    try {
                        // If params lacks errorCode, a JSONException is thrown, printed and the
                        // event ignored. A missing word gives an empty string.
                        errorCode = new JSONObject(params).getInt("errorCode");
                        if(errorCode == 0) {
                            String word = new JSONObject(params).optString("word");
                            dispatchOnWake(word);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };


    @Override
    public void start() {
        String json = null;
        Context mContext = ActionManager.getInstance().getContext();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("kws-file", "assets:///" + getFistFilePathInAssets(mContext, BaiduUtils.ASSET_WAKE_UP_BIN_PATH));

        params.put("pid", RegistryManager.getInstance().get(BaiduUtils.BAIDU_PID));
        params.put("appid", RegistryManager.getInstance().get(BaiduUtils.BAIDU_APP_ID));

        params.put("accept-audio-volume", true);

        params.put("infile", "#com.dravavio.baiduwakeupaction.WakeupInputStreamManager.getInstanceInputStream()");
        json = new JSONObject(params).toString();
        wakeup.send("wp.start", json, null, 0, 0);

        enableWriteAudio.set(true);

    }

    @Override
    public void stop() {
        // Forwarding is switched off first, so no more audio is written once the engine is told to
        // stop.
        enableWriteAudio.set(false);
        wakeup.send("wp.stop", null, null, 0, 0);
    }

    @Override
    public String getName() {
        return "BaiduWakeup";
    }


    /**
     * Recurses over the asset tree. A name that lists children is treated as a directory and
     * created under newPath; anything else is copied byte for byte in 1 KiB chunks. Any exception
     * is printed and copying that entry stops.
     */
    private void copyFilesFromAssets(Context context, String oldPath, String newPath) {
        try {
            String fileNames[] = context.getAssets().list(oldPath);//获取assets目录下的所有文件及目录名
            // An empty listing, which is also what a plain file gives, is taken as a file.
            if (fileNames.length > 0) {//如果是目录
                File file = new File(newPath);
                file.mkdirs();//如果文件夹不存在，则递归创建
                for (String fileName : fileNames) {
                    copyFilesFromAssets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {//如果是文件
                InputStream is = context.getAssets().open(oldPath);
                FileOutputStream fos = new FileOutputStream(new File(newPath));
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                    fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                }
                fos.flush();//刷新缓冲区
                is.close();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns path joined to the first name the asset listing gives. If the folder is empty, the
     * index fails, the exception is printed and null is returned.
     */
    private String getFistFilePathInAssets(Context context, String path) {
        String[] filesPath = {};
        String filePath = null;
        try {
            filesPath = context.getAssets().list(path);
            filePath = path + File.separator + filesPath[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }
}
