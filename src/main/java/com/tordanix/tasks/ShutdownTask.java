/*
 * A Task variant whose only added method, setAction, pairs a ShutdownFrequency with a
 * ShutdownAction.
 */
package com.tordanix.tasks;

import com.tordanix.core.ShutdownAction;
import com.tordanix.core.ShutdownFrequency;

/**
 * Receives the chosen shutdown frequency and action together in one call.
 */
public interface ShutdownTask extends Task
{
	public void setAction(ShutdownFrequency frequency, ShutdownAction action);
}
