/*
 * Callbacks for a task's outcome, each passed the task itself.
 */
package com.tordanix.tasks;

public interface TaskListener
{
	public void onSuccess(Task task);
	public void onFailure(Task task);
}
