/*
 * Adapts a list of Product objects to rows that show the product name and a category image, plus a
 * button that opens the product's URL. Rows are recycled through convertView. Every time a row is
 * bound, its text, image and click listener are set again from the product at that position, so a
 * reused row never keeps data from the previous product.
 */
package com.quadavel.fragment.dashboard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavel.domain.Category;
import com.quadavel.domain.Product;
import com.upc.quadavel.ro.R;

import java.util.List;

public class ProductsListAdapter extends BaseAdapter{
	public static final String TAG = "Messages List Adapter";
	
	private LayoutInflater inflater;
	private List<Product> products;
	private Context context;

	/**
	 * The list is kept by reference, not copied, and its size is logged at once, so a null list
	 * fails here with a NullPointerException.
	 */
	public ProductsListAdapter(Context context,List<Product> products) {
		this.inflater=LayoutInflater.from(context);
		this.products = products;
		Log.d(TAG, "size of messages list:" + products.size());
		this.context=context;
	}
	@Override
	public int getCount() {
		return products.size();

	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids do not stay stable if the list changes order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "position is :" + position);
		final Product product = (Product) getItem(position);
		// A row is inflated only when no recycled view is offered; otherwise the old row is filled
		// again below.
		if (convertView ==null){
			convertView=this.inflater.inflate(R.layout.fragment_products_extra_item,parent,false);
		}
		TextView categoryName = (TextView) convertView.findViewById(R.id.category_text);
        ImageView categoryImage = (ImageView) convertView.findViewById(R.id.category_image);
        
        //ContainerButton
        RelativeLayout chooseOfferContainer = (RelativeLayout)convertView.findViewById(R.id.vas_button_choose_offer_container);
        //Listener
        chooseOfferContainer.setOnClickListener(new View.OnClickListener() {
		     @Override
		     public void onClick(View v) {
		    	Log.d(TAG, "tv Redirect Button" + product.getUrl());
 		        Uri uri = Uri.parse(product.getUrl());
 		        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
 		        // startActivity throws ActivityNotFoundException when no app can handle the view
 		        // intent, and that exception is caught here.
 		        try {
 		        	context.startActivity(intent);
 		        } catch (ActivityNotFoundException e) {
 		        	// No installed app handles the URI: the tap opens nothing.
 		        }
		     }
		});
        //Setting Text,by type
        Log.d(TAG, "Set View Name: " +  product.getName());
        Log.d(TAG, "Set View Type: " +  product.getType());
        Log.d(TAG, "Set View Price: " +  product.getPrice());
        
        // Every row shows its name. The image is set only for Internet, Telefonie and
        // Televiziune; a row of any other type shows none.
        categoryName.setText(product.getName());
        // The image is cleared first, so a recycled row that showed a category image does not keep
        // it for a product of another type.
        categoryImage.setImageDrawable(null);
        // Calling equals on getType() means a product with a null type throws here.
        if(product.getType().equals(Category.Internet)){
            categoryImage.setImageResource(R.drawable.product_internet);
        }
        
        if(product.getType().equals(Category.Telefonie)){
            categoryImage.setImageResource(R.drawable.product_phone);
        }
        
        if(product.getType().equals(Category.Televiziune)){
            categoryImage.setImageResource(R.drawable.product_tv);
        }
        return convertView;
	}

}
