package com.quadavel.fragment.dashboard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.upc.quadavel.ro.R;

/**
 * Dashboard card telling a user without account access (NON_CUSTOMER, or SUB without access)
 * that the account's data is restricted.
 */
public class RestrictedAccessFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.restricted_access_fragment, container, false);
	}
}
