/*
 * Adapter for a grid of store services that gives one cell per label and reuses recycled cells.
 */
package com.quadavel.fragment.products.stores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.upc.quadavel.ro.R;

import java.util.List;

/**
 * Grid cells of a store's services: icon i with label i (the two lists are index-aligned).
 */
public class CustomGrid extends BaseAdapter {

	private final Context context;

	private final List<String> labels;

	private final List<Integer> icons;

	public CustomGrid(Context context, List<String> labels, List<Integer> icons) {
		this.context = context;
		this.labels = labels;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		// The count comes from labels alone, so icons must hold at least as many entries as
		// labels.
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay attached to items when the lists
		// change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView;
		// Inflates a new cell only when no recycled one is offered. A reused cell gets both its
		// icon and its label overwritten below, so none of its old content stays.
		if (cell == null) {
			cell = LayoutInflater.from(context).inflate(R.layout.store_service_grid_cell, parent, false);
		}
		((ImageView) cell.findViewById(R.id.store_service_icon)).setImageResource(icons.get(position));
		((TextView) cell.findViewById(R.id.store_service_label)).setText(labels.get(position));
		return cell;
	}
}
