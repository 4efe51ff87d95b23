/*
 * The ordinal is written to parcels, so reordering breaks the readers.
 */
package com.tordanix.entities;

public enum PlaybackState
{
	Playing,
	Paused,
	Stopped,
	Idle
}
