/*
 * Declares an empty final class that has no fields or methods.
 */
package com.obvavio.tintableimagebutton;

public final class EmptyHolder {
}
