/*
 * Binds a list of CFNSite objects to rows of the site_list_item layout. getView inflates a row
 * once, caches its child views in a SiteViewHolder stored as the view tag, then on every bind
 * fills brand icon, name, distance, address, deals button, fuel type, price and favorite star from
 * the site and the shared settings. Click handling lives in small listener classes that hold this
 * adapter to reach its activity, and AddressUpdateTask is posted per row to shorten wrapped
 * addresses after layout. callSite asks for confirmation before dialing.
 */
package com.solbemex.fleetpro.common.poi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.poi.filter.BrandIconMapper;
import com.solbemex.fleetpro.common.poi.filter.DialClickListener;
import com.solbemex.fleetpro.common.poi.model.CFNSite;
import com.solbemex.fleetpro.common.poi.model.FuelPrice;
import com.solbemex.fleetpro.common.poi.model.geo.PhoneNumber;
import com.solbemex.fleetpro.common.poi.provider.ProviderRegistry;
import com.solbemex.fleetpro.common.settings.AppSettings2;

import java.util.ArrayList;

public class SiteListAdapter extends ArrayAdapter<CFNSite> {


	/**
	 * The same list object handed to the superclass; getView reads rows from it directly by
	 * position.
	 */
	private ArrayList<CFNSite> sites;
	/**
	 * Package-private so the listener classes can start activities and load resources through it.
	 */
	Activity activity;

	public SiteListAdapter(Activity activ, int textViewResourceId,
			ArrayList<CFNSite> objects) {
		super(activ, textViewResourceId, objects);
		this.activity = activ;
		sites = objects;
	}

	/**
	 * Every field is set again on each call because convertView may be a recycled row still
	 * showing another site's text, icons and listeners.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		SiteViewHolder viewHolder;
		// No row to reuse, so the layout is inflated and its views looked up once; later binds get
		// them back through the tag.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.site_list_item, null);
			viewHolder = new SiteViewHolder();

			viewHolder.brandImage = (ImageView) v
					.findViewById(R.id.siteListItem_BrandImage);
			viewHolder.name = (TextView) v.findViewById(R.id.siteListItem_Name);
			viewHolder.distance = (TextView) v
					.findViewById(R.id.siteListItem_Distance);
			viewHolder.address1 = (TextView) v
					.findViewById(R.id.siteListItem_Address1);
			viewHolder.address2 = (TextView) v
					.findViewById(R.id.siteListItem_Address2);
			viewHolder.dealsButton = (Button) v
					.findViewById(R.id.dealsButton);
			viewHolder.fuelType = (TextView) v
					.findViewById(R.id.siteListItem_Fueltype);
			viewHolder.gasPrice = (TextView) v
					.findViewById(R.id.siteListItem_Gasprice);

			viewHolder.favButton = (ImageView) v.findViewById(R.id.favButton);

			v.setTag(viewHolder);
		} else {
			viewHolder = (SiteViewHolder) v.getTag();
		}

		// A null entry returns the row untouched, possibly still showing a recycled site.
		CFNSite site = (CFNSite) sites.get(position);
		if (site != null) {
			if ((viewHolder.brandImage != null) && (site.hasBrand())) {
				viewHolder.brandImage.setImageResource(BrandIconMapper
						.getBrandIcon(site.getBrand()));
				viewHolder.brandImage.setVisibility(View.VISIBLE);
			} else {
				viewHolder.brandImage.setImageResource(R.drawable.fuelman);
			}
			if (viewHolder.name != null) {
				String brandName = site.getBrand();
				String location = site.getName();
				String siteName;

				// Brand wins over site name: a branded site shows its brand, an unbranded one its
				// location name.
				if (!site.hasBrand()) {
					siteName = location;
				} else {
					siteName = brandName;
				}
				viewHolder.name.setText(siteName);
			}

			if (viewHolder.distance != null) {
				// One decimal place, so 2.345 shows as (2.3 Mi); String.format uses the default
				// locale, so the separator may be a comma.
				viewHolder.distance.setText(String.format("(%.1f Mi)",
						site.getDistance()));
			}

			if (viewHolder.address1 != null) {
				viewHolder.address1.setText(site.getAddress());				
				// Made visible again here because AddressUpdateTask may have hidden it while this
				// recycled row showed another site.
				if (viewHolder.address2 != null) {
					viewHolder.address2.setText(site.getCity() + ", "
							+ site.getState());
					viewHolder.address2.setVisibility(View.VISIBLE);
				}
				// Once laid out, collapse the address onto one line if it wraps
				viewHolder.address1.post(new AddressUpdateTask(this,viewHolder,site));				
			}
			if (viewHolder.dealsButton != null) {				
				// INVISIBLE rather than GONE keeps the button's space, so rows keep the same
				// layout for active and inactive sites.
				if (site.isActive()){
					viewHolder.dealsButton.setVisibility(View.VISIBLE);	
				}else{
					viewHolder.dealsButton.setVisibility(View.INVISIBLE);	
				}
			}
			if (viewHolder.fuelType != null) {
				// The fuel type comes from app-wide settings, not from the site, so every row
				// shows the same type.
				String fuelType = AppSettings2.getInstance().getFuelType();
				viewHolder.fuelType.setText(fuelType);
			}
			if (viewHolder.gasPrice != null) {
				String fuelType = AppSettings2.getInstance().getFuelType();
				// Starts as the unknown-price text and is replaced only when the site has a price
				// for the selected fuel type; a price of 3.459 becomes the dollar sign string
				// followed by 3.46.
				String priceText = activity.getResources().getString(R.string.fuel_price_unknown);
				FuelPrice fuelPrice = site.getFuelPrice(fuelType);
				if (fuelPrice != null){
					priceText = activity.getResources().getString(R.string.dollar_sign) + 
							String.format("%.2f", fuelPrice.price);						
				}
					
				viewHolder.gasPrice.setText(priceText);
			}

			if (viewHolder.favButton != null) {
				if (ProviderRegistry.getLocationProvider().isFavorite(site)) {
					viewHolder.favButton.setImageDrawable(activity
							.getResources().getDrawable(R.drawable.star_on));
				} else {
					viewHolder.favButton.setImageDrawable(activity
							.getResources().getDrawable(R.drawable.star_off));
				}

				// A new listener on every bind makes a recycled star toggle the site now shown,
				// not the one first bound to the row.
				viewHolder.favButton.setOnClickListener(new FavoriteClickListener(this,site));
			}

			// The whole row opens the detail screen; taps on the star go to its own listener
			// instead.
			v.setOnClickListener(new DetailClickListener(this,site));
		}
		return v;
	}
	
	
	
	/**
	 * Shows the formatted number in a confirmation dialog; yes hands it to DialClickListener to
	 * dial, no just cancels. The dialog is not cancelable, so back does not dismiss it.
	 */
	public void callSite(String phoneNumber){
		PhoneNumber number = new PhoneNumber(phoneNumber);
		String formattedNumber = number.getFormatted();
		Context context = activity;		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(
			context.getResources().getString(R.string.call_confirmation) + " " + 
			formattedNumber +
			"?")
	       .setCancelable(false)
	       .setPositiveButton(context.getResources().getString(R.string.yes), new DialClickListener(
	    		   formattedNumber,context))
	       .setNegativeButton(context.getResources().getString(R.string.no), new CancelClickListener(this));
	       	       
	    AlertDialog alert = builder.create();
	    if (alert != null){
	    	alert.show();
	    }				
	}	
	
	/**
	 * Caches a row's child views so reuse skips findViewById; address1 and address2 are
	 * package-visible so AddressUpdateTask can read and change them.
	 */
	class SiteViewHolder {
		private TextView name;
		private TextView distance;
		TextView address1;
		TextView address2;
		private Button dealsButton;
		private ImageView brandImage;
		private TextView fuelType;
		private TextView gasPrice;

		private ImageView favButton;
	}
	
}
