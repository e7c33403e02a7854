/*
 * Gathers results from several asynchronous tasks under String keys: get runs onAsyncWork, then
 * waits until complete has been called with target distinct keys or a millisecond limit passes,
 * and returns the map of key to value. complete is synchronized, so tasks on different threads may
 * call it, and after get ends further results are logged and dropped.
 */
package com.dravavio.tool.threadknife.getting;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 等待所有key凑齐 。使用<code>String</code>当键，键不能重复传入
 * <br>
 * 防止 {@link #countDown()} 次数超出，导致异常
 */
public abstract class
		TogetherGetting<T> {
	private static final String TAG = "TogetherGetting";
	private CountDownLatch countDownLatch;
	
	private final Map<String, T> map = new HashMap();
	
	private boolean isFinish;
	
	
	/**
	 * @param target 一共需要达成的数量
     */
	public TogetherGetting(int target)
	{
		countDownLatch = new CountDownLatch(target);
	}
	
	public synchronized void complete(String key,T t)
	{
		if (isFinish)
		{
			Log.e(TAG, "Has been finish.Can't complete");
			return;
		}
		
		// A repeated key neither replaces the value nor counts down; with target 3, completing a,
		// a and b leaves the count at 1, so a get with no limit keeps waiting.
		if (map.containsKey(key))
		{
			Log.e(TAG, key + " Has been completed.Cur value is " + (map.get(key) == null ? "null" : map.get(key).toString()));
			return;
		}
		
		map.put(key, t);
		countDownLatch.countDown();
	}


	/**
	 * 在此启动异步任务，各任务完成后调用complete
	 */
	public abstract void onAsyncWork();
	
	
	/**
	 * 中断
	 */
	public void onInterrupted()
	{
		
	}
	
	public void onTimeOut()
	{
		
	}
	
	
	/**
	 * @see {@link #get(Integer)}
	 * 
	 */
	public Map<String, T> get() throws InterruptedException
	{
		return get(null);
	}
	
    /**
     * @param millisecond
     * 
     * @return 以 传入key为键 ，返回值为传出值的map集
     */
    public Map<String, T> get(Integer millisecond) throws InterruptedException
    {
    	if (isFinish)
    	{
    		throw new RuntimeException("Only can get by once");
    	}
    	
		onAsyncWork();
		try
		{
			if (millisecond == null)
			{
				countDownLatch.await();
			}
			else
			{
				countDownLatch.await(millisecond, TimeUnit.MILLISECONDS);
			}
			
			if (countDownLatch.getCount() > 0 )
			{
				onTimeOut();
			}
			
		}
		catch (InterruptedException ex)
		{
			onInterrupted();
			throw ex;
		}
		finally
		{
			isFinish  = true;
		}

		// On timeout the map holds only the keys that arrived in time.
		return map;
    }

}
