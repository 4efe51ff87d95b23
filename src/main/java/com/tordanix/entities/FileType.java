/*
 * The ordinal is what FileInfo stores, so the order of the values matters.
 */
package com.tordanix.entities;

public enum FileType
{
	Generic,
	Directory,
	Video,
	Audio,
	Image,
	UpOneLevel
}
