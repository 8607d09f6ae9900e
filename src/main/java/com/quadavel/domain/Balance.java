/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.quadavel.domain;

public class Balance {
}
