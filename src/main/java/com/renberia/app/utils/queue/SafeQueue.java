/*
 * Makes the four overridden calls (clear, front, push and size) each run inside a synchronized
 * block on one private lock object. Two threads using these calls on the same queue therefore run
 * them one at a time and never interleave.
 */
package com.renberia.app.utils.queue;

public class SafeQueue <T> extends Queue<T>
{
    /**
     * 线程锁
     */
    private final Object sSafeQueueSync = new Object();
    /**
     * 清除全部元素
     */
    @Override
    public void clear()
    {
        // The lock belongs to this instance, so separate queues never block each other.
        synchronized (sSafeQueueSync)
        {
            super.clear();
        }
    }
    /**
     * 获取首元素
     * @return
     */
    @Override
    public T front()
    {
        synchronized (sSafeQueueSync)
        {
            return super.front();
        }
    }
    /**
     * 添加新元素
     * @param item
     */
    @Override
    public void push(T item)
    {
        synchronized (sSafeQueueSync)
        {
            super.push(item);
        }
    }
    /**
     * 获取队列长度
     * @return
     */
    @Override
    public int size()
    {
        synchronized (sSafeQueueSync)
        {
            return super.size();
        }
    }
}
