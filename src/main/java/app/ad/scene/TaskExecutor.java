/*
 * Creates named thread pools whose refused work is parked rather than dropped. Tasks a full pool
 * rejects go into a per-pool unbounded overflow queue. One shared scheduler, started by the first
 * pool built, runs every 1.5 seconds and feeds one parked task back into each registered pool. The
 * static name map is both the pool registry and the lock for registration and the monitor pass.
 */
package app.ad.scene;

import android.os.Build;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    /**
     * Maps names to pools; a later create with the same name replaces the entry.
     */
    private static HashMap<String, TaskExecutor> executors;
    private static MonitorTask monitorTask;
    private static ScheduledExecutorService monitorScheduler;
    private static final TimeUnit keepAliveUnit;

    static {
        keepAliveUnit = TimeUnit.SECONDS;
        executors = new HashMap<String, TaskExecutor>();

        monitorScheduler = null;
        monitorTask = null;
    }

    private  ThreadPoolExecutor executor;
    private String name;
    private Queue<Runnable> taskQueue;
    private RejectedExecutionHandler rejectHandler;
    /**
     * Lock shared by the reject handler and drainQueue, so parking a task and taking one out do
     * not interleave.
     */
    private Object lock;

    private TaskExecutor(){
        // Default of four core and four max threads with no keep-alive.
        this(4, 4, 0, keepAliveUnit, false , null);
    }

    private TaskExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit unit, boolean priority, final ExecutionListener listener){
        executor = null;
        taskQueue = null;
        rejectHandler = null;
        lock = new Object();

        taskQueue = new ConcurrentLinkedQueue<Runnable>();

        // Started once for all pools, with no first delay and then every 1500 ms.
        synchronized (executors){
            if(monitorTask == null){
                monitorTask = new MonitorTask();
                monitorScheduler = Executors.newSingleThreadScheduledExecutor();
                monitorScheduler.scheduleAtFixedRate(monitorTask, 0, 1500, TimeUnit.MILLISECONDS);
            }
        }

        initRejectHandler();

        BlockingQueue<Runnable> queue;
        if(priority){
            // Without a comparator, queued tasks must be Comparable. 16 is only the initial size,
            // since PriorityBlockingQueue grows as needed.
            queue = new PriorityBlockingQueue<Runnable>(16);
        }else{
            // Bounded at 16, so once the max threads are busy and 16 tasks wait, further tasks go
            // to the reject handler.
            queue = new LinkedBlockingQueue<Runnable>(16);
        }
        if(listener == null){
            executor = new ThreadPoolExecutor(corePoolSize,maxPoolSize,keepAliveTime,unit,queue,rejectHandler);
        }else{

            // With a listener, each task runs between the listener's before and after hooks on its
            // worker thread.
            executor = new ThreadPoolExecutor(corePoolSize,maxPoolSize,keepAliveTime,unit,queue,rejectHandler){
                @Override
                protected void afterExecute(Runnable r, Throwable t) {
                    listener.onAfterExecute(r,t);
                }

                @Override
                protected void beforeExecute(Thread t, Runnable r) {
                    listener.onBeforeExecute(t,r);
                }
            };
        }
    }

    /**
     * Returns null for a blank name, a negative core size or keep-alive, a max of zero or less, or
     * a max below core; e.g. core 4 with max 2 is refused.
     */
    public static TaskExecutor create(String name, int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit unit, boolean priority, final ExecutionListener listener){
        TaskExecutor executor = null;
        if(name == null || "".equals(name.trim()) || corePoolSize < 0 || maxPoolSize <= 0 || maxPoolSize < corePoolSize || keepAliveTime < 0){
            return null;
        }
        executor = new TaskExecutor(corePoolSize,maxPoolSize,keepAliveTime,unit,priority,listener);
        executor.name = name;
        synchronized (executors){
            executors.put(name,executor);
        }
        return executor;
    }

    /**
     * Moves at most one parked task per monitor tick back into the pool. If the pool is still
     * full, the task is rejected and parked again at the tail of the queue.
     */
    private void drainQueue(){

        synchronized(lock) {

            if(hasPendingTasks()){

                Runnable task = taskQueue.poll();
                if(task != null){
                    execute(task);
                }
            }


        }


    }

    private void initRejectHandler(){
        rejectHandler = new RejectedExecutionHandler(){

            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                synchronized(lock){
                    taskQueue.offer(r);
                }
            }
        };
    }

    /**
     * Null tasks are ignored and submission exceptions are printed. A full pool does not throw
     * here, because the reject handler parks the task.
     */
    public void execute(Runnable task){
        if(task != null){
            try{
                executor.execute(task);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }


    public void setCoreTimeoutEnabled(boolean timeoutEnabled){
        // allowCoreThreadTimeOut is called only on SDK levels above Froyo.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO){
            // A pool with no keep-alive time cannot time its core threads out, so they stay.
            executor.allowCoreThreadTimeOut(timeoutEnabled && executor.getKeepAliveTime(TimeUnit.NANOSECONDS) > 0);
        }

    }

    /**
     * Checks the overflow queue, not the pool's own work queue.
     */
    public boolean hasPendingTasks(){
        return !taskQueue.isEmpty();
    }

    public interface ExecutionListener{
        public void onBeforeExecute(Thread t, Runnable r);
        public void onAfterExecute(Runnable r, Throwable t);
    }

    /**
     * Scheduled job that, while holding the registry lock, drains one task from every registered
     * pool.
     */
    private static class MonitorTask implements Runnable{

        @Override
        public void run() {
            synchronized(executors){
                // Runs on the scheduler thread, which is lowered to background priority.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                for(Iterator<TaskExecutor> iterator = executors.values().iterator(); iterator.hasNext();){
                    TaskExecutor executor = iterator.next();
                    executor.drainQueue();
                }
            }
        }
    }
}
