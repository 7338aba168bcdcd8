/*
 * Shows a hero's numeric stats as labeled text cells, one per string in the list, with the label
 * fixed by the cell's position. Cells reuse a holder kept in the view tag.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvetor.xvrong.R;

import java.util.List;

public class MyHeroAbilityNumAdapter extends BaseAdapter{
	private List<String> list;
	private Context context;
	public MyHeroAbilityNumAdapter(Context context,List<String> list) {
		this.context=context;
		// Logging reads list.size() before the field is set, so this constructor needs a non-null
		// list.
		Log.i("huang", "list:"+list.size());
			this.list = list;
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
	    if (convertView==null) {
	    	convertView=LayoutInflater.from(context).inflate(R.layout.herodetail_gridview_data, null);
	    	viewHolder=new ViewHolder(convertView);
	    	convertView.setTag(viewHolder);
	    }else {
	    	viewHolder=(ViewHolder)convertView.getTag();
	    }
	    // Null or empty entries are shown as 0; for example, an empty string at position 4
	    // displays HP followed by 0.
	    String value="";
	    //防止出现空指针异常
	    if (TextUtils.isEmpty(list.get(position))) {
	    	value="0";
		}else {
			value=list.get(position);
		}
	    // Position picks the label: 0 is energy attack, 1 physical attack, 2 physical defense, 3
	    // energy defense and 4 HP. From position 5 onward the cell's text is left unchanged.
	    switch (position) {
		case 0:
			viewHolder.ability.setText("能量攻击力"+"         "+value);
			break;
		case 1:
			viewHolder.ability.setText("物理攻击力"+"         "+value);
			break;
		case 2:
			viewHolder.ability.setText("物理防御力"+"         "+value);
			break;
		case 3:
			viewHolder.ability.setText("能量防御力"+"         "+value);
			break;
		case 4:
			viewHolder.ability.setText("HP\b\b\b\b\b\b\b\b\b\b\b\b"+"        "+value);
			break;
		default:
			break;
		}
	   
		return convertView;
	}
	
	/**
	 * Keeps the single stat TextView found when the cell is inflated.
	 */
	class ViewHolder{
        private TextView ability;
		public ViewHolder(View v) {
			ability=(TextView)v.findViewById(R.id.tz_herodetail_gridview_data_txt);
		}
		
	}

}
