package com.pelroza.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

public class JobQueueTest
{
	private JobQueue queue=new JobQueue();

	@Test
	public void runsJobsInOrderOnItsThreadAndTellsListeners() throws Exception
	{
		// Each of the three jobs counts down once when it finishes.
		CountDownLatch done=new CountDownLatch(3);
		List<String> added=new ArrayList<String>();
		List<String> log=Collections.synchronizedList(new ArrayList<String>());
		List<Thread> threads=Collections.synchronizedList(new ArrayList<Thread>());
		queue.addJobQueueListener(new JobQueueListener()
		{
			public void jobAdded(JobQueue queue, Runnable job)
			{
				added.add(job.toString());
			}

			public void jobStarted(JobQueue queue, Runnable job)
			{
				log.add("started "+job);
			}

			public void jobFinished(JobQueue queue, Runnable job)
			{
				log.add("finished "+job);
				done.countDown();
			}
		});
		for (String name : new String[]{"a", "b", "c"})
		{
			queue.addJob(new Runnable()
			{
				public void run()
				{
					threads.add(Thread.currentThread());
					log.add("run "+name);
				}

				public String toString()
				{
					return name;
				}
			});
		}
		assertTrue(done.await(5, SECONDS));
		assertEquals("[a, b, c]", added.toString());
		assertEquals("[started a, run a, finished a, started b, run b, finished b, started c, run c, finished c]", log.toString());
		// All jobs run one after another on one thread of the queue, never on the caller's thread.
		assertNotSame(Thread.currentThread(), threads.get(0));
		assertEquals(Collections.nCopies(3, threads.get(0)), threads);
	}

	@Test
	public void aFailingJobDoesNotStopTheQueue() throws Exception
	{
		CountDownLatch ran=new CountDownLatch(1);
		queue.addJob(() -> {
			throw new IllegalStateException("This job fails.");
		});
		queue.addJob(ran::countDown);
		assertTrue(ran.await(5, SECONDS));
	}

	@Test
	public void stoppedQueueKeepsItsJobsUntilStartedAgain() throws Exception
	{
		CountDownLatch started=new CountDownLatch(1);
		CompletableFuture<Void> release=new CompletableFuture<Void>();
		CountDownLatch ran=new CountDownLatch(1);
		queue.addJob(() ->
		{
			started.countDown();
			// The timeout ends the job even if the test fails before it completes release.
			release.orTimeout(5, SECONDS).join();
		});
		assertTrue(started.await(5, SECONDS));
		queue.addJob(ran::countDown);
		// The first job is still blocked here, so the queued job has not run yet; after both stops
		// it still must not run.
		queue.stop(0);
		release.complete(null);
		queue.stop(5000);
		assertEquals(1, ran.getCount());

		Runnable removed=() -> {};
		queue.addJob(removed);
		// A removed job that hasn't started is dropped, which leaves only the earlier job queued.
		queue.removeJob(removed);
		// Nothing runs while the queue is stopped; 300 ms gives it time to show otherwise.
		assertFalse(ran.await(300, MILLISECONDS));
		assertEquals(1, queue.getJobCount());
		queue.start();
		assertTrue(ran.await(5, SECONDS));
	}
}
