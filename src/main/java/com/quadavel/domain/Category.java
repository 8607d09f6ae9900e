package com.quadavel.domain;

/**
 * Four fixed constants; valueOf matches only each name's exact spelling and case.
 */
public enum Category {
	Televiziune, Internet, Telefonie, UNDEFINED
}
