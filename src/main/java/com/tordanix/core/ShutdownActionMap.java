/*
 * Groups ShutdownAction values by ShutdownFrequency in a static raw map, filled once at class
 * load. Once maps to an array of three actions and EveryTime to six, so each of the nine actions
 * belongs to exactly one frequency.
 */
package com.tordanix.core;

import java.util.HashMap;
import java.util.Map;

public final class ShutdownActionMap
{
	public static final Map actionsByFrequency;
	
	static 
	{
		actionsByFrequency = new HashMap();
		ShutdownAction onceActions[] = {
            ShutdownAction.DoNothing, ShutdownAction.Standby, ShutdownAction.Exit
        };
		actionsByFrequency.put(ShutdownFrequency.Once, onceActions);
		ShutdownAction everyTimeActions[] = {
			ShutdownAction.PlayNext, ShutdownAction.TurnOffMonitor, ShutdownAction.Shutdown, ShutdownAction.Hibernate, ShutdownAction.LogOff, ShutdownAction.Lock
		};
		actionsByFrequency.put(ShutdownFrequency.EveryTime, everyTimeActions);
	}
}
