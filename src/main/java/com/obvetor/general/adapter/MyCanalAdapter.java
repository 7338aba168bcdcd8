/*
 * Lists CanalPluginfo entries in a popup list, each row showing an icon and a channel label. The
 * label comes from matching the entry's package name against a fixed set of known names. Any other
 * package falls back to the entry's own plug canal text. The icon is set only when the entry
 * carries one. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.model.plug.CanalPluginfo;
import com.obvetor.xvrong.R;

import java.util.ArrayList;
import java.util.List;

public class MyCanalAdapter extends MyBaseAdapter {

	private View layout;
	private Context mContext;
	private List<CanalPluginfo> mList;

	public class ViewHolder {

		private TextView name;
		private ImageView icon;

		public ViewHolder(View itemView) {

			icon = (ImageView) itemView.findViewById(R.id.list_item_popupwindow_icon);
			name = (TextView) itemView.findViewById(R.id.list_item_popupwindow_name);
		}
	}

	private List<CanalPluginfo> mList_new = new ArrayList<>(); //过滤器过后的list

	public MyCanalAdapter(Context context, View layout, List<CanalPluginfo> list) {

		this.layout = layout;
		mList = list;
		mContext = context;
	}

	@Override
	public int getCount() {
		// Assumes mList is non-null; a null list throws here instead of producing an empty popup.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_popupwindow, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		for (int i = 0; i < mList.size(); i++) {
			// Matching calls equals on the package name, so a null package name throws
			// NullPointerException, and names must match exactly, case included.
			if (mList.get(position).getCanalPackageName().equals("org.cocos2dx.CoaLOL")) {
				holder.name.setText("官方");
			} else if (mList.get(position).getCanalPackageName().equals("org.cocos2dx.CoaLOL.qihu")) {
				holder.name.setText("360");
			} else if (mList.get(position).getCanalPackageName().equals("org.cocos2dx.CoaLOL.coolpad")) {
				holder.name.setText("酷派");
			} else if (mList.get(position).getCanalPackageName().equals("org.cocos2dx.CoaLOL.downjoy")) {
				holder.name.setText("当乐");
			} else if (mList.get(position).getCanalPackageName().equals("org.cocos2dx.CoaLOL.lenovo")) {
				holder.name.setText("联想");
			} else if (mList.get(position).getCanalPackageName().equals("org.cocos2dx.CoaLOL.mzw")) {
				holder.name.setText("拇指玩");
			} else if (mList.get(position).getCanalPackageName().equals("org.cocos2dx.CoaLOL.nearme.gamecenter")) {
				holder.name.setText("oppo");
			} else if (mList.get(position).getCanalPackageName().equals("org.cocos2dx.CoaLOL.ppw")) {
				holder.name.setText("琵琶网");
			} else if (mList.get(position).getCanalPackageName().equals("org.cocos2dx.CoaLOL.uc")) {
				holder.name.setText("uc");
			} else if (mList.get(position).getCanalPackageName().equals("com.cocos2dx.CoaLOL.wdj")) {
				holder.name.setText("豌豆荚");
			} else if (mList.get(position).getCanalPackageName().equals("org.cocos2dx.CoaLOL.mi")) {
				holder.name.setText("小米");
			} else if (mList.get(position).getCanalPackageName().equals("org.cocos2dx.CoaLOL.guopan")) {
				holder.name.setText("果盘");
			} else if (mList.get(position).getCanalPackageName().equals("com.tencent.tmgp.CoaLOL")) {
				holder.name.setText("应用宝");
			} else {
				// Any package name not listed above is labelled with its getPlugCanal() text.
				holder.name.setText(mList.get(position).getPlugCanal());
			}
		}
		// When the entry has no icon the view is left untouched, so a recycled row keeps the
		// previous entry's drawable.
		if (mList.get(position).getAppIcon() != null) {
			holder.icon.setImageDrawable(mList.get(position).getAppIcon());			
		}


		return convertView;
	}
}
