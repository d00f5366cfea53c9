/*
 * Runs queued Runnables one at a time, in FIFO order, on one background thread that is created on
 * demand and ends when the queue is empty, so a later addJob starts a fresh one. Listeners hear of
 * each job being added on the caller's thread and started and finished on the worker thread. stop
 * only sets a flag, so the worker finishes its current job first, and jobs left queued run after
 * the next start.
 */
package com.pelroza.utils;

import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.event.EventListenerList;

public class JobQueue
{
    /**
     * Shared default instance; other queues can still be made with the implicit public
     * constructor.
     */
    private static final JobQueue queue=new JobQueue();

    private JobThread thread;
    /**
     * started is read and written only under the queue's monitor, so at most one worker exists at
     * a time.
     */
    private boolean   started;
    /**
     * Volatile so the worker sees stop between jobs without locking.
     */
    private volatile boolean stopped;
    /**
     * Job the worker is running; null between jobs and while idle.
     */
    private Runnable  currentJob;

    public static JobQueue getDefaultQueue()
    {
        return queue;
    }

    private ConcurrentLinkedQueue<Runnable> runnables=new ConcurrentLinkedQueue<Runnable>();
    private EventListenerList               listeners=new EventListenerList();

    /**
     * Jobs added after stop are queued but not run until start is called.
     */
    public void addJob(Runnable runnable)
    {
        runnables.add(runnable);
        fireJobAdded(runnable);
        if (!stopped) start();
    }

    public void addJobQueueListener(JobQueueListener listener)
    {
        listeners.add(JobQueueListener.class, listener);
    }

    public void removeJobQueueListener(JobQueueListener listener)
    {
        listeners.remove(JobQueueListener.class, listener);
    }

    private void fireJobAdded(Runnable runnable)
    {
        for (JobQueueListener queueListener : listeners.getListeners(JobQueueListener.class))
        {
            queueListener.jobAdded(this, runnable);
        }
    }

    private void fireJobStarted(Runnable runnable)
    {
        for (JobQueueListener queueListener : listeners.getListeners(JobQueueListener.class))
        {
            queueListener.jobStarted(this, runnable);
        }
    }

    private void fireJobFinished(Runnable runnable)
    {
        for (JobQueueListener queueListener : listeners.getListeners(JobQueueListener.class))
        {
            queueListener.jobFinished(this, runnable);
        }
    }

    /**
     * Only jobs not yet taken by the worker can be removed; a running job is unaffected.
     */
    public void removeJob(Runnable runnable)
    {
        runnables.remove(runnable);
    }

    public Runnable getCurrentJob()
    {
        return currentJob;
    }

    public int getJobCount()
    {
        return runnables.size();
    }

    /**
     * Waits up to wait milliseconds for the worker to end; zero or less returns at once. The
     * running job is not interrupted, and an interrupted wait restores the caller's interrupt
     * flag.
     */
    public void stop(long wait)
    {
        stopped=true;
        JobThread thread=this.thread;
        if (thread!=null && wait>0)
        {
            try
            {
                thread.join(wait);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * The emptiness check is outside the lock; the started check inside it stops two callers from
     * each creating a worker.
     */
    public void start()
    {
        stopped=false;
        if (!runnables.isEmpty())
        {
            synchronized (this)
            {
                if (!started)
                {
                    started=true;
                    thread=new JobThread();
                    thread.start();
                }
            }
        }
    }

    private class JobThread extends Thread
    {
        @Override
        public void run()
        {
            while (!stopped)
            {
                // Polling and clearing started under the same lock as start means a job added
                // while the worker exits is either polled here or makes start create a new thread.
                synchronized (JobQueue.this)
                {
                    currentJob=runnables.poll();
                    if (currentJob==null)
                    {
                        started=false;
                        break;
                    }
                }
                fireJobStarted(currentJob);
                try
                {
                    currentJob.run();
                }
                catch (Throwable e)
                {
                    // A failing job is reported as the thread would report it, and the queue goes on
                    getUncaughtExceptionHandler().uncaughtException(this, e);
                }
                fireJobFinished(currentJob);
                currentJob=null;
            }
            // Cleared also on exit through stop, so the next start can create a new worker.
            started=false;
        }
    }
}
