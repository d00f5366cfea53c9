/*
 * Callbacks a JobQueue makes when a job is queued, starts and finishes.
 */
package com.pelroza.utils;

import java.util.EventListener;

public interface JobQueueListener extends EventListener
{
    void jobAdded(JobQueue queue, Runnable job);
    void jobStarted(JobQueue queue, Runnable job);
    void jobFinished(JobQueue queue, Runnable job);
}
