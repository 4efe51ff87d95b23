/*
 * Enumerates nine shutdown-related actions, grouped by frequency in ShutdownActionMap.
 */
package com.tordanix.core;

public enum ShutdownAction
{
		Exit, Standby, Hibernate, Shutdown, LogOff, Lock, DoNothing, PlayNext, TurnOffMonitor;
}
