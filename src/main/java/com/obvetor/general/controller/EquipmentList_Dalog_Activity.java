/*
 * Shows a detail dialog for the equipment entry currently selected in EquipmentListFragment, which
 * it reads from that fragment's static Items_Id and mItem. initView builds a ListView whose header
 * shows the item's icon, grade, price, name and formatted effect texts. initData then loads
 * related Item, Pass and Cards lists from Equipmen_Dao into static fields that the inner adapters
 * read. Tapping an entry in a related-item grid rewrites the fragment's selection and calls
 * onResume, which reloads everything and redraws the same dialog for the new item. Tapping the
 * close icon or the background finishes the activity.
 */
package com.obvetor.general.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.general.dao.Equipmen_Dao;
import com.obvetor.general.fragment.EquipmentListFragment;
import com.obvetor.general.model.db.Cards;
import com.obvetor.general.model.db.Item;
import com.obvetor.general.model.db.Pass;
import com.obvetor.xvrong.R;
import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as its own click listener so that one onClick handles both dismiss targets.
 */
@SuppressWarnings("deprecation")
public class EquipmentList_Dalog_Activity extends Activity implements View.OnClickListener {

	/**
	 * Static, so these are shared by every instance of this activity; each initData call replaces
	 * the lists that the adapters read on their next bind.
	 */
	public static String mItemId;
	public Dialog_Adapter mDialog_Adapter;
	public static ListView dialog_ListView;
	public static ImageView dialog_closeImageView, dialog_top_icon;
	public static TextView dialog_mingrade, dialog_price, dialog_name,
			dialog_effect;
	public static View dialog_topView;
	public RelativeLayout bg_relativeLayout;

	/**
	 * mainid_list comes from findMainidBySubid and fills list row 0; subid_list comes from
	 * findSubidByMainid and fills row 1.
	 */
	public static List<Item> mainid_list, subid_list;
	public static List<Pass> pass_list;
	public static List<Cards> card_icon_list;
	private TextView effect_two;

	/**
	 * The grid adapters use these options; the header icon in initData is loaded without them.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The layout must be set before inject and before initView looks up views by id.
		setContentView(R.layout.tz_activity_equipment_list_fragment_list_dialog);

		ViewUtils.inject(this);

		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		// The grids show ic_stub while an icon loads, ic_empty for an empty URI and ic_error on
		// failure; loaded bitmaps are cached in memory and on disk and rotated by their EXIF data.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();

		// initView must run first, because initData writes into the header views and the list
		// adapter that initView looks up and creates.
		initView();
		initData();
	}

	/**
	 * Takes the selection id from the fragment, turns it into the string key used by all four dao
	 * queries, and fills the header from the fragment's mItem; onResume calls it again after each
	 * grid tap.
	 */
	public void initData() {
		Equipmen_Dao dao = Equipmen_Dao.getInstance();
		mItemId = String.valueOf(EquipmentListFragment.Items_Id);

		mainid_list = dao.findMainidBySubid(mItemId);
		subid_list = dao.findSubidByMainid(mItemId);
		pass_list = dao.findPassByItem(mItemId);
		card_icon_list = dao.findCardsByItem(mItemId);
		// This call, like the size() checks in the adapters, needs the dao to return a non-null
		// list.
		Log.i("One", card_icon_list.toString());

		imageLoader.displayImage(EquipmentListFragment.mItem.getIcon(),
				dialog_top_icon);
		dialog_mingrade.setText("装备等级："
				+ EquipmentListFragment.mItem.getMinGrade());
		dialog_price.setText(EquipmentListFragment.mItem.getPrice() + "");
		dialog_name.setText(EquipmentListFragment.mItem.getName() + "");

		// An enchant text of zero or one character hides the field; a longer one is turned into
		// coloured HTML. getEnchant must not return null.
		if (EquipmentListFragment.mItem.getEnchant().length() > 1) {
			dialog_effect.setVisibility(View.VISIBLE);
			fill_dialog_effect(dialog_effect,
					EquipmentListFragment.mItem.getEnchant());
		} else {
			dialog_effect.setVisibility(View.GONE);
		}
		// Each "、"-separated effect goes on its own line, so "A、B" is shown as "A", then "B".
		if (EquipmentListFragment.mItem.getEffect().length() > 1) {
			effect_two.setVisibility(View.VISIBLE);
			effect_two.setText(EquipmentListFragment.mItem.getEffect()
					.replace("、", "\n"));
		} else {
			effect_two.setVisibility(View.GONE);
		}
	}

	/**
	 * Working buffer for fill_dialog_effect; it is reset at the start of each call, so earlier
	 * items' text never carries over.
	 */
	private String temphtml;

	/**
	 * For "A+10（B+20）、C+5": full-width brackets become "(" and ")", giving "A+10(B+20)" and "C+5".
	 * The first entry yields a grey "A+10" followed by a green "(B+20)" and two line breaks. The
	 * second yields only a grey "C+5".
	 */
	public void fill_dialog_effect(TextView mTextView, String enchat) {
		String mEnchant = enchat.replace("（", "(").replace("）", ")");
		String leftHtml = "<font color='#D4CBB5'>&&&&</font>";
		String rightHtml = "<font color='#4BD500'>(&&&&</font><br/><br/>";
		temphtml = "";
		// Text without any "、" becomes a single entry.
		String[] mList = mEnchant.split("、");
		for (int i = 0; i < mList.length; i++) {
			String tempall = mList[i].trim();
			Log.i("temphtml_le", tempall);
			// Only the first two pieces of the split on "(" are used, so any text after a second
			// "(" is dropped. The right piece keeps its ")" because only "(" is consumed, and
			// rightHtml adds the "(" back.
			String[] tempArray = tempall.split("\\(");
			// 截取左边
			String templef = tempArray[0];
			temphtml = temphtml + leftHtml.replace("&&&&", templef);

			// An entry without a parenthesis gets no line break after it.
			if (tempArray.length >= 2) {
				Log.i("temphtml_le", tempArray.length + "");
				// 截取右边
				String tempRight = tempArray[1];
				temphtml = temphtml + rightHtml.replace("&&&&", tempRight);
			}
		}
		// Html.fromHtml turns the font tags into coloured spans in the TextView.
		mTextView.setText(Html.fromHtml(temphtml.trim()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tz_equipment_list_fragment_dialog_close_imageView1:
			finish();
			break;
		case R.id.equipmentList_dalog_activity_bg_relativelayout:
			finish();
			break;
		}
	}

	/**
	 * Row adapter for the list below the header. Every row reuses one item layout that holds a
	 * label, a grid of entries and a plain text line, and shows or hides each of them according to
	 * the row's data.
	 */
	public class Dialog_Adapter extends BaseAdapter {
		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Object getItem(int position) {
			Object object = null;
			switch (position) {
			case 0:
				object = mainid_list;
				break;
			case 1:
				object = subid_list;
				break;
			}
			return object;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Dialog_List_ViewHolder holder = null;
			// The holder is cached in the row view's tag. A recycled view is reused only when it
			// is a LinearLayout.
			if (convertView == null) {
				View itemView = View
						.inflate(
								EquipmentList_Dalog_Activity.this,
								R.layout.tz_activity_equipment_list_fragment_list_dialog_listitem,
								null);
				holder = new Dialog_List_ViewHolder(itemView);
				itemView.setTag(holder);
				convertView = itemView;
			} else if (convertView instanceof LinearLayout) {
				holder = (Dialog_List_ViewHolder) convertView.getTag();
			}
			switch (position) {
			case 0:
				// With entries present, the label and grid are shown, and a fresh
				// Dialog_GridAdapter1 is bound over the current list on every bind.
				if (mainid_list.size() > 0) {
					holder.dialog_listitem_des.setText("可合成：");
					holder.dialog_listitem_des.setVisibility(View.VISIBLE);
					Dialog_GridAdapter1 gAdapter1 = new Dialog_GridAdapter1(
							mainid_list);
					holder.dialog_listitem_gridView.setVisibility(View.VISIBLE);
					holder.dialog_listitem_gridView.setAdapter(gAdapter1);
					holder.dialog_listitem_gridView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> adapterView,
										View view, int itemPosition, long itemId) {
									Equipmen_Dao.getInstance();
									// Replaces the fragment's static selection with the tapped
									// item. onResume then reruns initData and notifies this
									// adapter, so the dialog redraws in place for the new item
									// without starting another activity.
									EquipmentListFragment.Items_Id = mainid_list
											.get(itemPosition).getId();
									EquipmentListFragment.mItem = Equipmen_Dao
											.find_Item_ByID(String
													.valueOf(mainid_list.get(
															itemPosition).getId()));
									onResume();
								}
							});
					holder.dialig_listite_pass.setVisibility(View.GONE);
				} else {
					holder.dialog_listitem_des.setText("可合成：");
					holder.dialog_listitem_des.setVisibility(View.GONE);
					// Clearing the adapter keeps a recycled grid from still showing another row's
					// entries while hidden.
					holder.dialog_listitem_gridView.setAdapter(null);
					holder.dialog_listitem_gridView.setVisibility(View.GONE);
					holder.dialig_listite_pass.setText("暂无");
					holder.dialig_listite_pass.setVisibility(View.GONE);
				}
				break;
			case 1:
				// Same pattern as row 0, but over subid_list with its own label; a tap likewise
				// switches the dialog to the tapped material.
				if (subid_list.size() > 0) {
					holder.dialog_listitem_des.setText("合成材料：");
					holder.dialog_listitem_des.setVisibility(View.VISIBLE);
					holder.dialig_listite_pass.setVisibility(View.GONE);// 不显示
					Dialog_GridAdapter1 gAdapter2 = new Dialog_GridAdapter1(
							subid_list);
					holder.dialog_listitem_gridView.setAdapter(gAdapter2);
					holder.dialog_listitem_gridView.setVisibility(View.VISIBLE);
					holder.dialog_listitem_gridView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> adapterView,
										View view, int itemPosition, long itemId) {
									Equipmen_Dao.getInstance();
									EquipmentListFragment.Items_Id = subid_list
											.get(itemPosition).getId();
									EquipmentListFragment.mItem = Equipmen_Dao
											.find_Item_ByID(String
													.valueOf(subid_list.get(
															itemPosition).getId()));
									onResume();
								}
							});
				} else {
					holder.dialog_listitem_des.setText("合成材料：");
					holder.dialog_listitem_des.setVisibility(View.GONE);
					// As in row 0, the grid is emptied and the row's contents hidden when there
					// are no materials.
					holder.dialog_listitem_gridView.setAdapter(null);
					holder.dialog_listitem_gridView.setVisibility(View.GONE);
					holder.dialig_listite_pass.setText("暂无");
					holder.dialig_listite_pass.setVisibility(View.GONE);
				}
				break;
			case 2:
				if (pass_list.size() > 0) {
					holder.dialig_listite_pass.setVisibility(View.GONE);
					String temppass = "";
					Map<String, String> mMap = new HashMap<String, String>();
					for (int i = 0; i < pass_list.size(); i++) {
						mMap.put(pass_list.get(i).getName(), pass_list.get(i)
								.getName());
					}
					Set<String> mSet = mMap.keySet();
					for (String key : mSet) {
						temppass = temppass + key + "\n";
					}
					holder.dialog_listitem_des.setText("获得途径：");
					holder.dialig_listite_pass.setText(temppass.trim());
					holder.dialig_listite_pass.setVisibility(View.VISIBLE);
					holder.dialog_listitem_gridView.setVisibility(View.GONE);
				} else {
					holder.dialog_listitem_des.setText("获得途径：");
					holder.dialig_listite_pass.setText("抽奖获得");
					holder.dialog_listitem_gridView.setVisibility(View.GONE);
					holder.dialig_listite_pass.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				if (card_icon_list.size() > 0) {
					holder.dialog_listitem_des.setText("装备英雄:");
					holder.dialog_listitem_gridView.setVisibility(View.VISIBLE);
					holder.dialig_listite_pass.setVisibility(View.GONE);
					Dialog_Card_Grid_Adapter mCard_Adapter = new Dialog_Card_Grid_Adapter(
							card_icon_list);
					holder.dialog_listitem_gridView.setAdapter(mCard_Adapter);
					holder.dialog_listitem_gridView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> adapterView,
										View view, int itemPosition, long itemId) {
									Intent i = new Intent(
											EquipmentList_Dalog_Activity.this,
											HeroDetailsMainActivity.class);
									i.putExtra("id", card_icon_list.get(itemPosition)
											.getId());
									startActivity(i);
								}
							});
				} else {
					holder.dialog_listitem_gridView.setAdapter(null);
					holder.dialig_listite_pass.setText("暂无");
					holder.dialog_listitem_gridView.setVisibility(View.GONE);
					holder.dialig_listite_pass.setVisibility(View.VISIBLE);
					holder.dialog_listitem_des.setText("装备英雄：");
				}
				break;
			}
			return convertView;
		}

	}

	/**
	 * Grid adapter for a list of Item: each cell shows the item's name and its icon. It keeps the
	 * list reference it was given.
	 */
	public class Dialog_GridAdapter1 extends BaseAdapter {
		public List<Item> mItems;

		public Dialog_GridAdapter1(List<Item> mItems) {
			this.mItems = mItems;
		}

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Dialog_List_grid_ViewHolder holder = null;
			// Standard view recycling: a new cell inflates the grid layout and stores its holder
			// in the tag; a recycled cell reads the holder back.
			if (convertView == null) {
				View itemView = View
						.inflate(
								EquipmentList_Dalog_Activity.this,
								R.layout.tz_activity_equipment_list_fragment_dialog_grid_item,
								null);
				holder = new Dialog_List_grid_ViewHolder(itemView);
				itemView.setTag(holder);
				convertView = itemView;
			} else {
				holder = (Dialog_List_grid_ViewHolder) convertView.getTag();
			}
			holder.dialog_listitem_grid_name
					.setText(mItems.get(position).getName());
			// Loads the icon asynchronously with the shared options, so the stub, empty and error
			// drawables and both caches apply.
			imageLoader.displayImage(mItems.get(position).getIcon(),
					holder.dialog_listitem_grid_icon, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
						}
					});
			return convertView;
		}
	}

	/**
	 * Grid adapter for Cards: each cell shows a title, an icon and a background on the evostr
	 * image picked from the card's evostr text.
	 */
	public class Dialog_Card_Grid_Adapter extends BaseAdapter {
		public List<Cards> mCards;

		public Dialog_Card_Grid_Adapter(List<Cards> card_icon_list) {
			this.mCards = card_icon_list;
		}

		@Override
		public int getCount() {
			return mCards.size();
		}

		@Override
		public Object getItem(int position) {
			return mCards.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Dialog_List_grid_card_ViewHolder holder = null;
			if (convertView == null) {
				View itemView = View
						.inflate(
								EquipmentList_Dalog_Activity.this,
								R.layout.tz_activity_equipment_list_fragment_dialog_grid_cards_item,
								null);
				holder = new Dialog_List_grid_card_ViewHolder(itemView);
				itemView.setTag(holder);
				convertView = itemView;
			} else {
				holder = (Dialog_List_grid_card_ViewHolder) convertView.getTag();
			}
			// The first card shows its bare title; later cards may get a suffix taken from evostr.
			if (position == 0) {
				holder.name.setText(card_icon_list.get(position).getTitle());
			} else {
				String str = card_icon_list.get(position).getEvostr();
				// For an evostr like "X+2", indexOf gives 1 and substring keeps "+2", so the cell
				// reads title + "+2". Without "+", only the title is shown.
				if (str.contains("+")) {
					int num = str.indexOf("+");
					str = str.substring(num, str.length());
					holder.name.setText(card_icon_list.get(position).getTitle()
							+ str);
				} else {
					holder.name.setText(card_icon_list.get(position).getTitle());
				}
			}
			imageLoader.displayImage(card_icon_list.get(position).getIcon(),
					holder.icon, options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
						}
					});

			String temp_evostr = card_icon_list.get(position).getEvostr();
			// The "+1" to "+4" purple checks come before the plain purple check; otherwise
			// contains() on the shorter text would also match them. If no check matches, the image
			// keeps whatever background it already had.
			if (temp_evostr.contains("蓝色")) {
				holder.evostr
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.tz_activity_equipment_list_fragment_grid_item_imageview_blue_bg));
			} else if (temp_evostr.contains("紫色+1")) {
				holder.evostr
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.tz_activity_equipment_list_fragment_grid_item_imageview_purple1));
			} else if (temp_evostr.contains("紫色+2")) {
				holder.evostr
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.tz_activity_equipment_list_fragment_grid_item_imageview_purple2));
			} else if (temp_evostr.contains("紫色+3")) {
				holder.evostr
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.tz_activity_equipment_list_fragment_grid_item_imageview_purple3));

			} else if (temp_evostr.contains("紫色+4")) {
				holder.evostr
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.tz_activity_equipment_list_fragment_grid_item_imageview_purple4));
			} else if (temp_evostr.contains("橙色")) {
				holder.evostr
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.tz_activity_equipment_list_fragment_grid_item_imageview_orange));
			} else if (temp_evostr.contains("紫色")) {
				holder.evostr
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.tz_activity_equipment_list_fragment_grid_item_imageview_purple));
			}
			return convertView;
		}
	}

	/**
	 * Finds the activity-level views, then inflates the header layout and looks up its fields on
	 * the header view itself, since they belong to that layout and not to the activity's content
	 * view.
	 */
	public void initView() {
		dialog_closeImageView = (ImageView) findViewById(R.id.tz_equipment_list_fragment_dialog_close_imageView1);
		dialog_closeImageView.setOnClickListener(this);

		dialog_ListView = (ListView) findViewById(R.id.tz_equipment_list_fragment_dialog_listView1);
		dialog_topView = RelativeLayout
				.inflate(
						EquipmentList_Dalog_Activity.this,
						R.layout.tz_activity_equipment_list_fragment_list_dialog_top,
						null);
		effect_two = (TextView) dialog_topView
				.findViewById(R.id.tz_equipment_list_fragment_dialog_effect_two);
		dialog_top_icon = (ImageView) dialog_topView
				.findViewById(R.id.tz_equipment_list_fragment_dialog_icon);
		dialog_mingrade = (TextView) dialog_topView
				.findViewById(R.id.tz_equipment_list_fragment_dialog_mingrade);
		dialog_price = (TextView) dialog_topView
				.findViewById(R.id.tz_equipment_list_fragment_dialog_price_textView2);
		dialog_name = (TextView) dialog_topView
				.findViewById(R.id.tz_equipment_list_fragment_dialog_name);
		// The header is added before setAdapter, which older platform versions require for header
		// views.
		dialog_ListView.addHeaderView(dialog_topView);
		dialog_effect = (TextView) dialog_topView
				.findViewById(R.id.tz_equipment_list_fragment_dialog_effect);
		// The adapter is created here but reads only the static lists, which initData fills right
		// after.
		mDialog_Adapter = new Dialog_Adapter();
		dialog_ListView.setAdapter(mDialog_Adapter);
		bg_relativeLayout = (RelativeLayout) findViewById(R.id.equipmentList_dalog_activity_bg_relativelayout);
		// The background layout counts as outside the dialog; tapping it closes the activity just
		// like the close icon.
		bg_relativeLayout.setOnClickListener(this);
	}

	/**
	 * Caches one list row's label, grid and text views so getView avoids repeated findViewById
	 * calls.
	 */
	public class Dialog_List_ViewHolder {
		private TextView dialog_listitem_des;
		private GridView dialog_listitem_gridView;
		private LinearLayout dialog_listitem_layout;
		public TextView dialig_listite_pass;

		public Dialog_List_ViewHolder(View itemView) {
			dialog_listitem_des = (TextView) itemView
					.findViewById(R.id.tz_activity_equipment_list_fragment_list_dialog_listitem_des);
			dialog_listitem_gridView = (GridView) itemView
					.findViewById(R.id.tz_activity_equipment_list_fragment_list_dialog_listitem_gridView);
			dialog_listitem_layout = (LinearLayout) itemView
					.findViewById(R.id.tz_activity_equipment_list_fragment_list_dialog_listitem_linearlayout);
			dialig_listite_pass = (TextView) itemView
					.findViewById(R.id.tz_activity_equipment_list_fragment_dialog_listitem_item_pass);
		}
	}

	/**
	 * Caches one item grid cell's icon and name views.
	 */
	public class Dialog_List_grid_ViewHolder {
		public ImageView dialog_listitem_grid_icon;
		private TextView dialog_listitem_grid_name;

		public Dialog_List_grid_ViewHolder(View itemView) {
			dialog_listitem_grid_icon = (ImageView) itemView
					.findViewById(R.id.tz_activity_equipment_list_fragment_dialog_grid_item_imageView_icon1);
			dialog_listitem_grid_name = (TextView) itemView
					.findViewById(R.id.tz_activity_equipment_list_fragment_dialog_grid_item_name1);
		}
	}

	/**
	 * Caches one card cell's name, icon and evostr background image.
	 */
	public class Dialog_List_grid_card_ViewHolder {
		public ImageView icon, evostr;
		public TextView name;

		public Dialog_List_grid_card_ViewHolder(View itemView) {
			name = (TextView) itemView
					.findViewById(R.id.tz_activity_equipment_list_fragment_dialog_grid_item_name2);
			icon = (ImageView) itemView
					.findViewById(R.id.tz_activity_equipment_list_fragment_dialog_grid_item_imageView_icon2);
			evostr = (ImageView) itemView
					.findViewById(R.id.tz_activity_equipment_list_fragment_dialog_grid_item_imageView_evostr);
		}
	}

	@Override
	public void onResume() {
		initData();
		mDialog_Adapter.notifyDataSetChanged();
		super.onResume();
	}
}
