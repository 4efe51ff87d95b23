/*
 * Runs queued Tasks one at a time in arrival order. enqueue saves each task's own listener,
 * installs the queue as its listener, and starts the task only if it is at the head. When the head
 * task reports success or failure, the saved listener is told first; then the head is removed and
 * the next task is started.
 */
package com.tordanix.core;

import com.tordanix.tasks.Task;
import com.tordanix.tasks.TaskListener;

import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class TaskQueue implements TaskListener
{

	private Queue pending;
	private HashMap callbacksByTask;

	public TaskQueue()
	{
		pending = new ConcurrentLinkedQueue();
		callbacksByTask = new HashMap();
	}

	private void advanceQueue()
	{
		// Assumes the finished task is the head, so its saved callback is removed before the head
		// is dropped.
		callbacksByTask.remove(pending.peek());
		pending.remove();
		Task task = (Task)pending.peek();
		if (task != null)
		{
			task.start();
		}
	}

	public final void onSuccess(Task task)
	{
		TaskListener taskListener = (TaskListener)callbacksByTask.get(task);
		if (taskListener != null)
		{
			taskListener.onSuccess(task);
		}
		advanceQueue();

	}

	public final void onFailure(Task task)
	{
		TaskListener taskListener = (TaskListener)callbacksByTask.get(task);
		if (taskListener != null)
		{
			taskListener.onFailure(task);
		}
		advanceQueue();
	}

	public final void enqueue(Task task)
	{
		if (task.getListener() != null)
		{
			callbacksByTask.put(task, task.getListener());
		}

		task.setListener(this);
		pending.offer(task);

		// Only a task added to an empty queue starts here; later tasks wait for advanceQueue.
		if (pending.peek() == task)
			task.start();
	}
}
