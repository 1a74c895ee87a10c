package com.drateno.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载任务队列。
 */
public class BitmapLoader implements Runnable {
    
    public interface BitmapLoadImplementer {
        public Bitmap loadBitmap(BitmapLoader loader, Object... args);
    }
    
    public interface Callback {
        public void onBitmapLoadSuccess(BitmapLoader loader, Bitmap bitmap, Object... args);
        public void onBitmapLoadFailed(BitmapLoader loader, Object... args);
    }

    BitmapLoadImplementer loadImplementer;
    Callback callback;
    
    private ArrayList<Object[]> tasks;
    
    private Thread thread;
    private boolean endRequested;
    private boolean shutDownFlag;
    
    private ExecutorService executor;
    
    public BitmapLoader(BitmapLoadImplementer implementer, Callback cb) {
        loadImplementer = implementer;
        callback = cb;
        tasks = new ArrayList<Object[]>();
        executor = Executors.newCachedThreadPool();
    }
    
    /**
     * Adding wakes the run loop, which hands queued tasks to the executor.
     */
    public synchronized void addTask(Object... args) {
        tasks.add(args);
        notifyAll();
    }
    
    @Override
    public void run() {
        if (executor == null) return;

        // Each pass drains the queue and then waits; the check, drain and wait share the lock,
        // so a task added meanwhile is not missed.
        while (!shutDownFlag) {
            synchronized (this) {
            // An end request is honoured only once the queue is empty, so queued tasks are still
            // dispatched first. Tasks already handed to the executor still load and report; its
            // threads end once they are done.
            if (endRequested && tasks.isEmpty()) {
                executor.shutdown();
                break;
            }
            
            while(!tasks.isEmpty()) {
                Object[] task = tasks.get(0);
                tasks.remove(0);
                // Each task runs on the cached pool, so loads run in parallel and callbacks can
                // come back in any order.
                executor.execute(new BitmapLoadTask(this, task));
            }

            if (!shutDownFlag && !endRequested) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            }
        }
        Log.v("BitmapLoader", "exit");
    }
    
    public synchronized void shutDown() {
        loadImplementer = null;
        callback = null;
        // Tasks already handed to the executor keep running and will see loadImplementer as null.
        shutDownFlag = true;
        notifyAll();
        Log.v("BitmapLoader", "shutdown...");
    }
    
    public void start() {
        shutDownFlag = false;
        // The worker thread is created once; calling start again after the loop exits does not
        // restart it.
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
            Log.v("BitmapLoader", "start");
        }
    }
    
    public synchronized void waitingForEnd() {
        endRequested = true;
        notifyAll();
        Log.v("BitmapLoader", "waiting for end...");
    }
}
