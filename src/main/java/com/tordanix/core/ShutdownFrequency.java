/*
 * Two frequencies, Once and EveryTime, that key ShutdownActionMap's action groups.
 */
package com.tordanix.core;

public enum ShutdownFrequency {

    Once, EveryTime

}
