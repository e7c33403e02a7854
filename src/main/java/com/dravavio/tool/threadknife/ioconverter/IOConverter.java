/*
 * Connects a byte producer to a byte consumer through a ByteTransition of the builder's capacity.
 * Data goes in by manual put, honoured only while enablePut is on, or by a PutThread that pulls
 * segment-sized chunks from a PreparePutListener; it comes out by manual take, which waits until
 * enableTake is on, or by a TakeThread that hands each read chunk to an AfterTakeListener. clear
 * empties the buffer, and release also interrupts any running auto threads.
 */
package com.dravavio.tool.threadknife.ioconverter;

public class IOConverter
{
    private Builder builder;

    private Thread putThread;

    private Thread takeThread;

    private boolean enablePut = false;
    private boolean enableTake = false;
    /**
     * Guards only the wait in take and the wake-up in setEnableTake.
     */
    private final Object TAKE_LOCK = new Object();

    private PreparePutListener preparePutListener;
    private AfterTakeListener afterTakeListener;

    private ByteTransition byteTransition;


    /**
     * Instances come from Builder.build, which supplies capacity and segment.
     */
    private IOConverter(Builder builder)
    {
        this.builder = builder;
        byteTransition = new ByteTransition(builder.capacity);
    }

    public interface PreparePutListener
    {
        /**
         * @param bytes
         * @param offset
         * @param length
         * @return <={@param length} if <=0 skip put
         */
        int preparePut(byte[] bytes, int offset, int length) throws InterruptedException;
    }


    public interface AfterTakeListener
    {
        /**
         * bytes is temp buffer,take over Must copy
         *
         * @param bytes
         * @param offset
         * @param length
         */
        void afterTake(byte[] bytes, int offset, int length) throws InterruptedException;
    }

    /**
     * 传入PreparePutListener作为put数据来源,建议使用beginAutoPut</p>
     * 调用{{@link #endAutoPut()}结束自动填入</p>
     * 使用时关闭手动put，使用时为IOConverter创建一个线程自动填充数据
     *
     * @param preparePutListener
     */
    public void beginAutoPut(PreparePutListener preparePutListener)
    {
        // Stored even when a put thread is already running; that thread reads this field on every
        // loop, so later chunks come from the new listener.
        this.preparePutListener = preparePutListener;

        // A live thread is reused rather than a second one being started.
        if (putThread == null || !putThread.isAlive())
        {
            putThread = new PutThread();
            putThread.start();
        }
    }

    /**
     * 传入afterTakeListener作为读取数据后通知的监听,建议使用beginAutoTake</p>
     * 调用{{@link #endAutoTake()}结束自动读取</p>
     * 使用时关闭手动take，使用时为IOConverter创建一个线程自动读取数据
     *
     * @param afterTakeListener
     */
    public void beginAutoTake(AfterTakeListener afterTakeListener)
    {
        this.afterTakeListener = afterTakeListener;

        if (takeThread == null || !takeThread.isAlive())
        {
            takeThread = new TakeThread();
            takeThread.start();
        }
    }

    /**
     * 清空当前数据
     */
    public void clear()
    {
        byteTransition.reset();
    }


    public void endAutoPut()
    {
        if (putThread != null && putThread.isAlive())
        {
            // The thread ends when the interrupt lands in a blocking wait inside write, or at its
            // next loop check; the field is cleared so the next beginAutoPut starts a new thread.
            putThread.interrupt();
            putThread = null;
        }
    }

    public void endAutoTake()
    {
        if (takeThread != null && takeThread.isAlive())
        {
            takeThread.interrupt();
            takeThread = null;
        }
    }

    /**
     * 让线程暂停factory填入，被中断可用
     *
     * @param bytes
     */
    public void put(byte[] bytes) throws InterruptedException
    {
        // A null array fails here on bytes.length before the enablePut check.
        put(bytes, 0, bytes.length);
    }


    /**
     * 释放资源
     */
    public void release()
    {
        // The reset also releases a manual take or put blocked in the buffer, which the interrupts
        // below do not reach.
        byteTransition.reset();

        if (putThread != null && putThread.isAlive())
        {
            putThread.interrupt();
            putThread = null;
        }

        if (takeThread != null && takeThread.isAlive())
        {
            takeThread.interrupt();
            takeThread = null;
        }
    }


    /**
     * 手动填充put
     */
    public void setEnablePut(boolean enablePut)
    {
        // While false, every manual put is silently dropped; the auto-put thread is not affected.
        this.enablePut = enablePut;
    }

    /**
     * Only turning the switch on wakes callers parked in take; turning it off affects later calls.
     */
    public void setEnableTake(boolean canTakeByUser)
    {
        this.enableTake = canTakeByUser;

        if (canTakeByUser)
        {
            synchronized (TAKE_LOCK)
            {
                if (enableTake)
                {
                    TAKE_LOCK.notifyAll();
                }
            }
        }
    }

    /**
     * 暂停读线程，让用户手动取数据,被中断可用
     *
     * @param bytes
     * @return
     * @throws InterruptedException
     */
    public int take(byte[] bytes) throws InterruptedException
    {
        return take(bytes, 0, bytes.length);
    }

    /**
     * 自动通过PreparePutListener获取数据并put的线程
     */
    public class PutThread extends Thread
    {
        public byte[] bytes;
        public PutThread()
        {
            super();
            bytes = new byte[builder.segment];
        }

        @Override
        public void run()
        {
            // Thread.run does nothing here, since no Runnable was passed to the constructor.
            super.run();

            try
            {
                // interrupted() also clears the flag, so the loop exit is turned into an exception
                // below to share one ending path with an interrupt raised inside write.
                while (!interrupted())
                {
                    int length = preparePutListener.preparePut(bytes, 0, bytes.length);
                    // Zero or negative lengths are skipped, as the listener contract allows. Like
                    // the take thread, this writes to the buffer whatever the manual switch says.
                    if (length > 0)
                    {
                        // write blocks while the ring is full, so this thread stops calling
                        // preparePut until the consumer frees space.
                        byteTransition.write(bytes, 0, length);
                    }
                }

                throw new InterruptedException();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 自动取数据后调，offset和length，为buffer调用read方法读到的银牌部分数据
     */
    public class TakeThread extends Thread
    {
        public byte[] bytes;

        public TakeThread()
        {
            super();

            bytes = new byte[builder.segment];
        }

        @Override
        public void run()
        {
            super.run();

            try
            {
                while (!interrupted())
                {
                    // read returns -1 when a reset releases it, which the length check skips
                    // before reading again.
                    int length = byteTransition.read(bytes, 0, bytes.length);
                    if (length > 0)
                    {
                        afterTakeListener.afterTake(bytes, 0, length);
                    }
                }

                throw new InterruptedException();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * @param bytes
     * @param offset
     * @param length
     */
    public void put(byte[] bytes, int offset, int length) throws InterruptedException
    {
        if (!enablePut)
        {
            return;
        }

        byteTransition.write(bytes, offset, length);
    }

    /**
     * @param bytes
     * @param offset
     * @param length
     * @return return count\-1 data over
     */
    public int take(byte[] bytes, int offset, int length) throws InterruptedException
    {
        // A single wait on the lock; once woken, take reads from the buffer without checking the
        // switch again.
        if (!enableTake)
        {
            synchronized (TAKE_LOCK)
            {
                if (!enableTake)
                {
                    // Woken by setEnableTake(true), or by an interrupt, which throws out of take.
                    TAKE_LOCK.wait();
                }
            }
        }
        return byteTransition.read(bytes, offset, length);
    }


    public static class Builder
    {
        private int capacity = 1024;
        /**
         * capacity sizes the shared ring; segment sizes each auto thread's chunk array, so one
         * auto put or take moves at most segment bytes.
         */
        private int segment = 1024;

        public IOConverter build()
        {
            return new IOConverter(this);
        }

        /**
         * byte buffer size
         *
         * @param capacity
         * @return
         */
        public Builder setCapacity(int capacity)
        {
            this.capacity = capacity;
            return this;
        }

        /**
         * put/take byte size
         *
         * @param segment
         * @return
         */
        public Builder setSegment(int segment)
        {
            this.segment = segment;
            return this;
        }
    }


}
