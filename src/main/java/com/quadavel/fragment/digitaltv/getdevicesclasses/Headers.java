/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.quadavel.fragment.digitaltv.getdevicesclasses;

public class Headers {
}
