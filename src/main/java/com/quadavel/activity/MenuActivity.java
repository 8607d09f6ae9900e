package com.quadavel.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Common superclass for menu activities.
 */
abstract public class MenuActivity extends AppCompatActivity {

	/**
	 * add Fragment in the container.
	 */
	public abstract void addFragment();

}
