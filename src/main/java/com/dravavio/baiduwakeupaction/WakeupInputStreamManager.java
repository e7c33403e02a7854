/*
 * A single shared bridge that turns audio written by the wake-up action into an InputStream for
 * the engine, passing it through a 2 KiB ByteTransition.
 */
package com.dravavio.baiduwakeupaction;

import java.io.IOException;
import java.io.InputStream;

public class WakeupInputStreamManager{

    private static WakeupInputStreamManager instance = new WakeupInputStreamManager();

    private final ByteTransition byteTransition = new ByteTransition(1024 * 2);

    public static WakeupInputStreamManager getInstance() {
        return instance;
    }

    public static InputStream getInstanceInputStream(){
        return getInstance().inputStream;
    }

    public void writeAudio(byte[] b, int off, int len) throws InterruptedException {
        byteTransition.write(b, off, len);
    }


    private final InputStream inputStream = new InnerInputStream();

    public class InnerInputStream extends InputStream {

        public InnerInputStream() {
            super();
        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }

        @Override
        public int read() throws IOException {
            // Masking with 0xFF maps a negative byte to 0..255, so a data byte of -1 is never
            // mistaken for end of stream.
            byte[] single = new byte[1];
            // Return the byte value, or -1 when nothing was read
            return read(single) > 0 ? single[0] & 0xFF : -1;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int ret = 0;
            // An interrupt is printed and reported as 0 bytes read.
            try {
                ret = byteTransition.read(b, off, len);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return ret;
        }


        @Override
        public void close() throws IOException {
            // Resetting the ring makes a waiting read return -1, the end-of-stream value, and lets
            // a blocked writeAudio return.
            byteTransition.reset();
        }
    }
}
