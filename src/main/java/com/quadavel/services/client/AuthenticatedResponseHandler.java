/*
 * Response handler that also carries the UI owner of the request (a fragment, an activity or an
 * adapter), so an authentication failure can be routed back to that owner.
 */
package com.quadavel.services.client;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.fragment.digitaltv.DigitalTVAdapter;

public abstract  class AuthenticatedResponseHandler<T> extends ResponseHandler<T>{
	protected MainContentAbstractFragment fragment;
	protected AppCompatActivity appCompatActivity;

	protected  RecyclerView.Adapter<DigitalTVAdapter.SimpleViewHolder> adapter;

	public AuthenticatedResponseHandler(Class<T> clazz, MainContentAbstractFragment fragment) {
		super(clazz);
		this.fragment = fragment;
	}

	public AuthenticatedResponseHandler(Class<T> clazz, AppCompatActivity appCompatActivity) {
		super(clazz);
		this.appCompatActivity = appCompatActivity;
	}
	public AuthenticatedResponseHandler(Class<T> clazz, DigitalTVAdapter adapter) {
		super(clazz);
		this.adapter = adapter;
	}

	/**
	 * Forwards to the fragment; only the fragment constructor sets that field, and the other two
	 * constructors leave it null.
	 */
	protected void onUnauthenticatedResponse(){
		fragment.onUnauthenticatedResponse() ;
	};
	
	

}
