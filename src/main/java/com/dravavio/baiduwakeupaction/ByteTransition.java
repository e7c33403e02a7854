/*
 * A blocking byte ring buffer guarded by the object monitor. in marks the next write slot and out
 * the next read slot. in == -1 means empty, while in == out with in >= 0 means full. write sleeps
 * while full and read sleeps while empty, each notifying the other after moving bytes. reset
 * empties the ring and frees a waiting side.
 */
package com.dravavio.baiduwakeupaction;

import java.util.concurrent.atomic.AtomicBoolean;

public class ByteTransition {
    public byte[] buffer;
    public int in = -1;
    public int out = 0;

    /**
     * True only while a writer sits in wait, so reset raises resetForWriter only for a writer that
     * is really blocked. Otherwise an idle writer's next wait would end early.
     */
    public boolean isWaitWriter = false;
    public AtomicBoolean resetForWriter = new AtomicBoolean(false);

    public boolean isWaitReadr = false;
    public AtomicBoolean resetForReader = new AtomicBoolean(false);


    public ByteTransition(int ringBufferSize) {
        buffer = new byte[ringBufferSize];
    }

    public synchronized void write(byte b[], int off, int len) throws InterruptedException {
        if (b == null) {
            throw new NullPointerException();
        } else if (off < 0 || off > b.length || len < 0 ||
                off + len > b.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return;
        }
        // Example with a 2-byte ring. From empty, writing 3 sets in = out = 0 and copies 2. in
        // wraps to 0, equals out, and the writer waits with 1 byte left.
        while (len > 0) {
            int bytesToTransfer = -1;
            // The reader is woken before waiting so a full ring cannot leave both sides asleep.
            // The reset flag is checked around the wait, so a reset drops the rest of the write.
            while (in == out) {
                if(resetForWriter.compareAndSet(true, false)){
                    return;
                }
                // The reader has caught up and we (the writer) are
                // still waiting to write some more
                notifyAll();
                isWaitWriter = true;
                try {
                    wait();
                } finally {
                    isWaitWriter = false;
                }
                if(resetForWriter.compareAndSet(true, false)){
                    return;
                }
            }
            // Space is from in to the end when in leads out, or from in up to out when in has
            // wrapped behind it.
            if (out < in) {
                bytesToTransfer = buffer.length - in;
            } else if (in < out) {
                // An empty ring restarts both indices at 0, making the whole array free.
                if (in == -1) {
                    out = in = 0;
                    bytesToTransfer = buffer.length - in;
                } else {
                    bytesToTransfer = out - in;
                }
            }
            if (bytesToTransfer > len) {
                bytesToTransfer = len;
            }
            System.arraycopy(b, off, buffer, in, bytesToTransfer);
            len -= bytesToTransfer;
            off += bytesToTransfer;
            in += bytesToTransfer;
            if (in >= buffer.length) {
                in = 0;
            }
        }
        // Let the reader know that we are done.
        notifyAll();
    }

    /**
     * Copies whatever is available up to len and returns that count, possibly below len. It
     * returns -1 only when a reset ends a wait on an empty ring.
     */
    public synchronized int read(byte b[], int off, int len) throws InterruptedException {
        if (b == null) {
            throw new NullPointerException();
        } else if (off < 0 || len < 0 || len > b.length - off) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return 0;
        }
        // Sleep if there is no more data available
        while (in < 0) {

            if(resetForReader.compareAndSet(true, false)){
                return -1;
            }

            notifyAll();

            isWaitReadr = true;
            try {
                wait();
            } finally {
                isWaitReadr = false;
            }
        }
        int bytesRead = 0;
        int bytesCopied = 0;
        // Copy data from the writers buffer into the destination
        // buffer. Take into account the current position of the
        // reader in the writers buffer.
        while (in >= 0 && len > 0) {
            // Data runs from out to in, or from out to the array end when in has wrapped or the
            // ring is full (in == out). Draining it sets in to -1.
            if (in > out) {
                bytesRead = Math.min(buffer.length - out, in - out);
            } else {
                bytesRead = buffer.length - out;
            }
            if (bytesRead > len) {
                bytesRead = len;
            }
            System.arraycopy(buffer, out, b, off + bytesCopied, bytesRead);
            out += bytesRead;
            bytesCopied += bytesRead;
            len -= bytesRead;
            if (out >= buffer.length) {
                out = 0;
            }
            if (in == out) {
                in = -1;         // buffer is empty
            }
        }
        // Let the writer know that we are done.
        notifyAll();
        return bytesCopied;
    }

    public synchronized void reset() {

        in = -1;
        out = 0;

        if (isWaitWriter) {
            resetForWriter.set(true);
        }

        if (isWaitReadr) {
            resetForReader.set(true);
        }

        notifyAll();
    }
}
