/*
 * Holds the image and text views of one menu grid item; the constructor looks both up by id once,
 * from the item view it is given.
 */
package com.obvetor.general.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.xvrong.R;

public class Menu_ViewHolder
{
	public ImageView image;
	public TextView munu_des;

	public Menu_ViewHolder(View view)
	{
		image = (ImageView) view.findViewById(R.id.tz_main_activity_menu_gridView_item_image);
		munu_des = (TextView) view.findViewById(R.id.tz_main_activity_menu_gridView_item_text);

	}
}
