/*
 * Blocks a caller until asynchronous work hands back one value: get runs onAsyncWork, which should
 * start work that later calls complete, then waits on a one-count latch with or without a
 * millisecond limit. Only the first complete is kept, and each instance serves one get.
 */
package com.dravavio.tool.threadknife.getting;

import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * T支持传入/传出，必须是同一个
 */
public abstract class
		Getting<T> {
	private static final String TAG = "Getting";
	private CountDownLatch countDownLatch;
	
	private T t;
	
	private boolean isFinish;
	
	
	
	public Getting()
	{
		countDownLatch = new CountDownLatch(1);
	}
	
	public void complete(T t)
	{
		if (isFinish)
		{
			Log.e("Getting", "Has been finish.Can't complete");
			return;
		}
		
		// Count zero means a value was already stored, so the first complete wins.
		if (countDownLatch.getCount() == 0)
		{
			Log.e("Getting", "Has been completed.Cur t is " + (this.t == null ? "null" : this.t.toString()));
			return;
		}
		
		this.t = t;
		countDownLatch.countDown();
	}
	
	
	public abstract void onAsyncWork();
	
	
	public void onInterrupted()
	{
		
	}
	
	public void onTimeOut()
	{
		
	}
	
	
	public T get() throws InterruptedException
	{
		return get(null);
	}
	
    public T get(Integer millisecond) throws InterruptedException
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
			
			// After a timed wait runs out, onTimeOut is called and get still returns t, which is
			// null if complete never ran.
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

		return t;
    }

}
