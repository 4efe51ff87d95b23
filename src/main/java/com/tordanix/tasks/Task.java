/*
 * Contract shared by every task: set a host and a listener, start with or without a host, and
 * cancel.
 */
package com.tordanix.tasks;

import com.obvavio.entities.Host;

public interface Task
{
    void setHost(Host host);
	TaskListener getListener();
    void setListener(TaskListener listener);
    void start(Host host);
    void start();
    boolean cancel(boolean mayInterruptIfRunning);
}
