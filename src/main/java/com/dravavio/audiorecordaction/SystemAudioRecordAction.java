/*
 * Records device audio through AudioRecordHelper into a 64 KiB ByteTransition, from which the
 * output pipeline pulls chunks. init must run before start, because until the listeners are set
 * the helper drops what it reads.
 */
package com.dravavio.audiorecordaction;

import android.media.AudioFormat;
import android.media.MediaRecorder;

import com.dravavio.abstractaction.AudioRecordAction;
import com.dravavio.action.ByteWrapper;
import com.dravavio.action.OutputPipeline;
import com.dravavio.registry.RegistryManager;

public class SystemAudioRecordAction extends AudioRecordAction {

    public final static String AUDIO_RECORD_AUDIO_SOURCE = "/AudioRecord/AudioSource";


    private final static int BUFFER_SIZE = 1024 * 64;

    private final AudioRecordHelper audioRecordHelper = new AudioRecordHelper();

    private final ByteTransition byteTransition = new ByteTransition(BUFFER_SIZE);

    @Override
    public OutputPipeline createOutputPipeline() {
        return new OutputPipeline() {
            // Every onOutput call reuses this one wrapper, so its bytes are overwritten on the
            // next call. read blocks until data is available, and length is set to the count it
            // returns, which can be smaller than the array.
            public final ByteWrapper byteWrapper = new ByteWrapper(new byte[BUFFER_SIZE]);
            @Override
            public ByteWrapper onOutput() throws InterruptedException {
                byteWrapper.length = byteTransition.read(byteWrapper.bytes, 0, byteWrapper.bytes.length);
                return byteWrapper;
            }
        };
    }

    @Override
    public void init() {
        audioRecordHelper.setOnRecordingListener(new AudioRecordHelper.OnRecordingListener() {
            @Override
            public void onRecording(byte[] bytes, int offset, int length) throws InterruptedException {
                // Blocks while the ring is full, holding the helper's read thread until onOutput
                // drains it.
                byteTransition.write(bytes, offset, length);
            }
        });
        audioRecordHelper.setOnErrorListener(new AudioRecordHelper.OnErrorListener() {
            @Override
            public void onError(String message) {
                // The helper supplies no numeric code, so -1 is sent as the code.
                dispatchOnError(message, null, getName(), String.valueOf(-1));
            }
        });
    }

    @Override
    public void start() {

        final int sampleRateInHz = RegistryManager.getInstance()
                .getInt("/QiWu/AudioRecord/SampleRate", 16000);

        // Any channel value other than 1, e.g. 2, selects stereo. Likewise, any format other than
        // 8, including the default 16, gives 16-bit PCM.
        final int channelConfig = RegistryManager.getInstance().getInt("/QiWu/AudioRecord/Channel", 1) == 1 ?
                AudioFormat.CHANNEL_IN_MONO :
                AudioFormat.CHANNEL_IN_STEREO;

        final int audioFormat = RegistryManager.getInstance().getInt("/QiWu/AudioRecord/Format", 16) == 8 ?
                AudioFormat.ENCODING_PCM_8BIT :
                AudioFormat.ENCODING_PCM_16BIT;

        audioRecordHelper.start(
                RegistryManager.getInstance().getInt(SystemAudioRecordAction.AUDIO_RECORD_AUDIO_SOURCE, MediaRecorder.AudioSource.MIC),
                sampleRateInHz,
                channelConfig,
                audioFormat
        );
    }

    @Override
    public void stop() {
        audioRecordHelper.stop();
    }

    @Override
    public String getName() {
        return "AudioRecord";
    }
}
