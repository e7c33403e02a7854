/*
 * Ring buffer handing bytes from a writer thread to a reader thread: write blocks while the buffer
 * is full, read blocks while it is empty, and each wakes the other with notifyAll on this monitor.
 * reset empties the buffer and makes a side that is waiting at that moment give up, with read
 * returning -1 and write returning early.
 */
package com.dravavio.tool.threadknife.ioconverter;

import java.util.concurrent.atomic.AtomicBoolean;

public class ByteTransition
{
    public byte[] buffer;
    /**
     * in is the next write slot, or -1 when empty; out is the next read slot, and in == out with
     * in >= 0 means full.
     */
    public int in = -1;

    public int out = 0;
    public boolean isWaitWriter = false;
    /**
     * Set by reset only for a side that is waiting at that moment, and consumed by that side's
     * compareAndSet.
     */
    public AtomicBoolean resetForWriter = new AtomicBoolean(false);
    public boolean isWaitReadr = false;
    public AtomicBoolean resetForReader = new AtomicBoolean(false);

    public ByteTransition(int size)
    {
        buffer = new byte[size];
    }

    /**
     * 读取调用
     * write方法写入完成后，reset方法启动都会回调
     *
     * @param bytes
     * @param offset
     * @param length
     * @return
     * @throws InterruptedException
     */
    public synchronized int read(byte[] bytes, int offset, int length) throws InterruptedException
    {
        if (bytes == null)
        {
            throw new NullPointerException();
        }

        if (offset < 0 || length < 0 || length > bytes.length - offset)
        {
            throw new IndexOutOfBoundsException();
        }

        if (length == 0)
        {
            return 0;
        }

        while (in < 0)
        {
            if (resetForReader.compareAndSet(true, false))
            {
                return -1;
            }

            notifyAll();

            isWaitReadr = true;
            try
            {
                wait();
            }
            finally
            {
                isWaitReadr = false;
            }
        }

        int count = 0;
        int part = 0;
        while (in >= 0 && length > 0)
        {
            // With in ahead of out the data is contiguous; otherwise it wraps, so this pass reads
            // only to the array end and the next pass starts from 0.
            if (in > out)
            {
                part = Math.min(buffer.length - out, in - out);
            }
            else
            {
                part = buffer.length - out;
            }

            if (part > length)
            {
                part = length;
            }
            System.arraycopy(buffer, out, bytes, offset + count, part);
            out += part;
            count += part;
            length -= part;

            if (out >= buffer.length)
            {
                out = 0;
            }

            // Catching up with in means everything was read, so the buffer turns empty.
            if (in == out)
            {
                in = -1;
            }
        }

        notifyAll();
        return count;
    }

    /**
     * 写端调用
     * 有读端在或开始读取后才会调用
     * 调用该方法后，不会导致write立刻结束
     */
    public synchronized void reset()
    {
        in = -1;
        out = 0;

        if (isWaitWriter)
        {
            resetForWriter.set(true);
        }

        if (isWaitReadr)
        {
            resetForReader.set(true);
        }

        notifyAll();
    }

    /**
     * 写调用
     *
     * @param bytes
     * @param offset
     * @param length
     * @throws InterruptedException
     */
    public synchronized void write(byte[] bytes, int offset, int length) throws InterruptedException
    {
        if (bytes == null)
        {
            throw new NullPointerException();
        }
        if (offset < 0 || offset > bytes.length || length < 0 || offset + length > bytes.length || offset + length < 0)
        {
            throw new IndexOutOfBoundsException();
        }

        if (length == 0)
        {
            return;
        }

        int part = 0;
        while (length > 0)
        {
            while (in == out)
            {
                // 结束写端
                if (resetForWriter.compareAndSet(true, false))
                {
                    return;
                }

                notifyAll();
                isWaitWriter = true;
                try
                {
                    wait();
                }
                finally
                {
                    isWaitWriter = false;
                }
                // Checked after waking because reset sets in to -1, which ends the full loop, so
                // without this the write would go on filling the cleared buffer.
                if (resetForWriter.compareAndSet(true, false))
                {
                    return;
                }
            }

            // With size 8, after writing 5 and reading 3, a 6-byte write fills slots 5 to 7 here,
            // wraps in to 0, then fills 0 to 2 through the next branch, leaving in == out, full.
            if (out < in)
            {
                part = buffer.length - in;
            }
            else if (in < out)
            {
                // The first write into an empty buffer restarts both positions at 0, making the
                // whole array free.
                if (in == -1)
                {
                    in = out = 0;
                    part = buffer.length;
                }
                else
                {
                    part = out - in;
                }
            }
            else
            {
                part = 0;
            }

            if (part > length)
            {
                part = length;
            }

            System.arraycopy(bytes, offset, buffer, in, part);
            length -= part;
            offset += part;
            in += part;

            if (in >= buffer.length)
            {
                in = 0;
            }
        }

        notifyAll();
    }
}
