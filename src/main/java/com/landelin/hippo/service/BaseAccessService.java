/*
 * Runs doInBackground on a thread pool through a FutureTask and hands progress and the result back
 * to the main thread through a Handler bound to the main looper. A subclass instance registers its
 * task in a shared vector when constructed, then is started once with execute or
 * executeOnExecutor. onPreExecute runs on the caller first, and onPostExecute runs on the main
 * thread after the task's done() fires. A scanner thread started when the class loads wakes every
 * MAX_EXECUTION_TIME and cancels registered tasks older than that limit. cancel() marks the status
 * so that no result is delivered.
 */
package com.landelin.hippo.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.landelin.hippo.controls.task.CancelableTask;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.utils.string.TimeUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * base service class
 * <p>
 * an abstract class! May execute a AsyncTask.
 * </p>
 * <p>
 * the service task may be expired or canceled, if and only if the task is up to much execution time.
 * the service task will be canceled.
 * </p>
 */
public abstract class BaseAccessService<Params, Progress, Result> implements CancelableTask {

    //指定时间内未完成任务则取消 default 2min
    static final long MAX_EXECUTION_TIME = TimeUtils.getOneMinute() * 2L;
    //允许最大并行的线程数量，默认为4个.(FixPool)
    private static final int MAX_THREAD_COUNT = 4;
    //检查线程是否已启动的标志
    static volatile boolean IS_CHECK_THREAD_STARTED = false;
    //等待超时检查的任务
    static final Vector<TimeoutFutureTask> FUTURE_TASK_VECTOR = new Vector<>();

    /**
     * Shared by every instance that is executed without its own executor; the static block assigns
     * it a fixed pool of MAX_THREAD_COUNT threads.
     */
    public static final Executor THREAD_POOL_EXECUTOR;

    //任务状态
    public enum Status {
        //任务取消
        CANCEL,
        //执行完毕
        FINISHED,
        //等待执行任务
        PENDING,
        //正在执行中
        RUNNING
    }


    /**
     * Replaced only when a non-null executor is passed to executeOnExecutor.
     */
    private Executor threadPoolExecutor = THREAD_POOL_EXECUTOR;

    //线程执行状态
    Status status = Status.PENDING;

    /**
     * Bound to the main looper, so onProgressUpdate and onPostExecute run on the main thread
     * whatever thread posts them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 线程任务
     */
    private WorkerRunnable<Params, Result> worker = new WorkerRunnable<Params, Result>() {
        @Override
        public Result call() throws Exception {
            // Lowers the priority of the pool thread this runs on, and that thread keeps the
            // background priority for later tasks too.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // mParams is set by executeOnExecutor before the task is submitted.
            return doInBackground(mParams);
        }
    };

    /**
     * 任务
     */
    private final TimeoutFutureTask<Result> futureTask = new TimeoutFutureTask<Result>(worker) {
        // Called once the task completes normally, throws or is cancelled; the task unregisters
        // itself first so the scanner stops tracking it.
        @Override
        protected void done() {
            FUTURE_TASK_VECTOR.remove(this);
            try {
                // A user cancel sets CANCEL first, so delivery is skipped. A scanner cancel leaves
                // the status as it was, get() then throws CancellationException, which is only
                // logged, so onPostExecute is not called and the status never reaches FINISHED.
                if (status != Status.CANCEL) {
                    notifyResult(get());
                }
            } catch (ExecutionException e) {
                // doInBackground threw, so onPostExecute still runs but receives null.
                Logger.e(TAG, e);
                notifyResult(null);
            } catch (InterruptedException | CancellationException e) {
                Logger.e(TAG, e);
            }
        }
    };

    static final String TAG = BaseAccessService.class.getSimpleName();

    static {
        THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(MAX_THREAD_COUNT);
        //扫描并取消超时的任务
        if (!IS_CHECK_THREAD_STARTED) {
            // The flag is still false the first time the class initialises, so one scanner thread
            // starts per class load; the thread sets the flag itself once it runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    IS_CHECK_THREAD_STARTED = true;
                    while (true) {
                        if (FUTURE_TASK_VECTOR == null) {
                            break;
                        }
                        try {
                            System.out.println("Check thread.");
                            //睡眠
                            try {
                                // Sleeping before each scan means a task just under the limit at
                                // one scan is only caught at the next. With a two-minute limit, a
                                // task built right after a scan is about 119 s old at the next one
                                // and is cancelled near the 4-minute mark.
                                Thread.sleep(MAX_EXECUTION_TIME);
                            } catch (InterruptedException e) {
                                // An interrupt only shortens the wait; the scan still runs
                                // afterwards.
                                Logger.w(TAG, e);
                            }

                            // If another thread adds or removes an entry during the walk, the
                            // iterator throws ConcurrentModificationException, which the outer
                            // catch logs before the loop sleeps again.
                            for (Iterator<TimeoutFutureTask> iterator = FUTURE_TASK_VECTOR.iterator(); iterator.hasNext(); ) {
                                TimeoutFutureTask futureTask = iterator.next();
                                try {
                                    if (futureTask.isExpire()) {
                                        //输出异步线程开始执行时间
                                        Logger.w(TAG, String.format("Task expired, start at: %s%n", new Date(futureTask.startTime)));
                                        // Remove task from the FUTURE_TASK_VECTOR so that it well disappear from it
                                        iterator.remove();
                                        // Cancel the task if it is not done
                                        if (!futureTask.isDone() && !futureTask.isCancelled()) {
                                            // Interrupts the pool thread; done() then runs with
                                            // the status unchanged.
                                            futureTask.cancel(true);
                                        }
                                    }
                                } catch (Exception e) {
                                    Logger.w(TAG, e);
                                }
                            }
                        } catch (Exception e) {
                            Logger.w(TAG, e);
                        }
                    }
                    //set false again
                    IS_CHECK_THREAD_STARTED = false;
                }
            }).start();
        }
    }

    /**
     * constructor
     */
    protected BaseAccessService() {
        // Field initializers run before this body, so worker and futureTask already exist here.
        // Because the task is created and registered at construction, its timeout counts from this
        // point, not from execute.
        FUTURE_TASK_VECTOR.add(futureTask);
    }

    /**
     * 当前线程执行前
     */
    protected void onPreExecute() {
    }

    /**
     * 当前线程执行后，主线程收到结果
     *
     * @param result request result
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * 发布执行进度
     *
     * @param progresses 进度
     */
    protected void onProgressUpdate(Progress... progresses) {
    }

    /**
     * 在后台线程执行任务
     *
     * @param params 参数
     * @return 结果
     */
    protected abstract Result doInBackground(Params... params);

    /**
     * 通知线程当前进度
     *
     * @param progresses 进度
     */
    @SuppressWarnings("unused")
    @SafeVarargs
    public final void publishProgress(Progress... progresses) {
        notifyProgress(progresses);
    }

    /**
     * 通知线程当前进度
     *
     * @param values 进度
     */
    private void notifyProgress(final Progress[] values) {
        // The array is passed by reference and read later, when the main thread runs the posted
        // callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onProgressUpdate(values);
            }
        });
    }

    /**
     * 指定执行在什么线程池之上
     *
     * @param executor  线程池
     * @param mParams 参数
     * @return 自身
     */
    @SafeVarargs
    @SuppressWarnings({"unused", "unchecked"})
    public final BaseAccessService<Params, Progress, Result> executeOnExecutor(Executor executor, Params... mParams) {

        // Only PENDING is meant to start. CANCEL matches no case and passes this check, but the
        // already-cancelled FutureTask then returns from run without calling doInBackground.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }

        // A null executor keeps the current one, which is the shared four-thread pool.
        if (executor != null) {
            threadPoolExecutor = executor;
        }
        status = Status.RUNNING;

        // Runs on the calling thread before submission, so it finishes before doInBackground can
        // start.
        onPreExecute();

        // Written before the task is handed to the executor, and that hand-off makes the write
        // visible to the pool thread.
        worker.mParams = mParams;
        threadPoolExecutor.execute(futureTask);

        return this;
    }

    /**
     * 指定策略执行线程任务
     *
     * @param params 参数
     * @return 自身
     */
    @SuppressWarnings({"unused", "unchecked"})
    @SafeVarargs
    public final BaseAccessService<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(null, params);
    }

    /**
     * 抄回主线程执行结果处理
     *
     * @param result 结果
     */
    final void notifyResult(final Result result) {
        // Checked again here because cancel() may run after the result was computed but before it
        // is posted.
        if (status != Status.CANCEL) {
            //抄回主线程执行onPostExecute
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        onPostExecute(result);
                    } catch (Exception e) {
                        Logger.e(TAG, e);
                    }
                    // FINISHED is set on the main thread only after onPostExecute, even if it
                    // threw; until then a second execute still sees RUNNING and throws.
                    status = Status.FINISHED;
                }
            });
        }
    }

    /**
     * 取消任务
     *
     * @param mayInterruptIfRunning 是否中断线程
     * @return 是否成功取消
     */
    @SuppressWarnings("unused")
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Set first because a successful FutureTask.cancel invokes done() on this thread, and
        // done() must already see CANCEL to skip result delivery.
        status = Status.CANCEL;
        return futureTask.cancel(mayInterruptIfRunning);
    }

    /**
     * worker callable, holds the params of the task
     *
     * @param <Params> params
     * @param <Result> result
     */
    private static abstract class WorkerRunnable<Params, Result> implements Callable<Result> {
        Params[] mParams;
    }

    private static class TimeoutFutureTask<V> extends FutureTask<V> {
        /**
         * Creation time, which is when the owning service is constructed, not when it starts
         * running.
         */
        long startTime = System.currentTimeMillis();

        public TimeoutFutureTask(Runnable runnable, V result) {
            super(runnable, result);
        }

        public TimeoutFutureTask(Callable<V> v) {
            super(v);
        }

        public boolean isExpire() {
            // Strictly greater: with a 120000 ms limit, a task aged exactly 120000 ms is not
            // expired yet, while one aged 120001 ms is.
            return System.currentTimeMillis() - startTime > MAX_EXECUTION_TIME;
        }
    }
}
