package com.landelin.hippo.controls;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池封装
 */
public class ThreadPool {
	public final static String		TAG				= ThreadPool.class.getSimpleName();

	/**
	 * 初始化线程池
	 * 
	 * @param count
	 *        <=0: cached pool; >0: fixed pool's size (at least 3)
	 */
	public static void initThreadPool(int count) {
			// count 1 or 2 is raised to 3 threads and count 8 gives 8; zero or negative gives an
			// unbounded cached pool.
			if (count > 0) {
				// Fixed Pool: 启动多条线程处理任务
				threadPool = Executors.newFixedThreadPool(count < 3 ? 3 : count);
			} else {
				// Cached Thread Pool: 如果当前有可用线程则使用这些线程，没有则自动新建，当线程空闲60S后，自动移除。
				threadPool = Executors.newCachedThreadPool();
			}
	}
    
    /**
     * 全局线程池，未初始化时为null
     */
    static ExecutorService threadPool;
    
    /**
     * Null until initThreadPool has been called.
     */
    public static ExecutorService getInstances(){
	return ThreadPool.threadPool;
    }
    
    /**
     *  任务加入线程执行队列
     * @param t runnable task
     */
    public synchronized static <U,R> void go(Runtask<U,R> t){
    	
    	// Before initThreadPool the task is silently dropped, not queued.
    	if(threadPool != null)
    		threadPool.execute(t);
    	
    }
    
    /**
     * 任务加入线程执行队列
     * @param t runnable task
     */
    public synchronized static void go(Runnable t){
    	if(threadPool != null)
    		threadPool.execute(t);
    	
    }    
     
}
