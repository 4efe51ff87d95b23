/*
 * Checked exception that declares no fields or constructors of its own.
 */
package com.tordanix.tasks;

public final class TaskException extends Exception
{
}
