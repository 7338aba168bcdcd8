/*
 * Shows an equipment catalogue as swipeable pages, one EquipmentListFragment per colour entry read
 * from a nav_json.txt file. Eight radio buttons filter every page by type. onCreate builds the
 * fragments from the JSON, then wires the ViewPager and TabPageIndicator through
 * GoogleMusicAdapter. A radio click writes the static item_type, which the fragments read, and
 * load_pager asks each fragment to reload with it. The adapter keeps eqList pointing at the
 * fragments the pager actually shows.
 */
package com.obvetor.general.controller;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obvetor.general.fragment.EquipmentListFragment;
import com.obvetor.general.model.api.nav.FromAnv;
import com.obvetor.general.model.api.nav.MyitemMenu;
import com.obvetor.general.model.db.Item;
import com.obvetor.general.utils.MyJsonTool;
import com.obvetor.xvrong.R;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 *************************************************
 * @Description 装备图鉴
 **************************************************
 */
public class EquipmentList extends MyBaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tz_activity_equipment_list_fragment_grid_item_button1)
	private RadioButton mRadioButton1;
	@ViewInject(R.id.tz_activity_equipment_list_fragment_grid_item_button2)
	private RadioButton mRadioButton2;
	@ViewInject(R.id.tz_activity_equipment_list_fragment_grid_item_button3)
	private RadioButton mRadioButton3;
	@ViewInject(R.id.tz_activity_equipment_list_fragment_grid_item_button4)
	private RadioButton mRadioButton4;
	@ViewInject(R.id.tz_activity_equipment_list_fragment_grid_item_button5)
	private RadioButton mRadioButton5;
	@ViewInject(R.id.tz_activity_equipment_list_fragment_grid_item_button6)
	private RadioButton mRadioButton6;
	@ViewInject(R.id.tz_activity_equipment_list_fragment_grid_item_button7)
	private RadioButton mRadioButton7;
	@ViewInject(R.id.tz_activity_equipment_list_fragment_grid_item_button8)
	private RadioButton mRadioButton8;
	@ViewInject(R.id.tz_activity_equipment_list_fragment_grid_item_radioGroup1)
	private RadioGroup mRadioGroup;

	@ViewInject(R.id.ttz_ganeral_share_iv)
	private ImageView share_iv;
	@ViewInject(R.id.tz_ganeral_share_ll)
	private View share_ll;
	@ViewInject(R.id.tz_ganeral_goback_iv)
	private ImageView goback_iv;
	@ViewInject(R.id.tz_ganeral_istart_iv)
	private ImageView istart_iv;
	@ViewInject(R.id.tz_ganeral_title_name_tv)
	private TextView title_tv;
	/**
	 * Static, so the fragments read it; each open starts again at "全部", a recreation (rotation)
	 * keeps it as its checked button does. "全部" is set by button 1, and "1" to "7" by buttons 2 to 8.
	 */
	public static String item_type = "全部";
	TabPageIndicator indicator;
	public FragmentPagerAdapter adapter;
	/**
	 * Holds one fragment per entry of list, in the same order, so the adapter indexes both with
	 * one position.
	 */
	public List<EquipmentListFragment> eqList = new ArrayList<EquipmentListFragment>();
	public static List<Item> mainid_List;
	public ViewPager pager;
	/**
	 * Colour entries from the nav JSON, supplying the page count and page titles.
	 */
	List<MyitemMenu.Myselect> list = new ArrayList<MyitemMenu.Myselect>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The copy on external storage wins; the app's files directory is read only when this
		// returns null.
		String result = MyJsonTool.getString(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/general/nav_json.txt");
		name_menu = "装备大全";
		if (savedInstanceState == null) {
			item_type = "全部";
		}
		if (result == null) {
			result = MyJsonTool.getString(getFilesDir() + "/general/nav_json.txt");
		}
		// An empty or missing file leaves list and eqList empty, so the pager gets no pages.
		if (!TextUtils.isEmpty(result)) {
			Gson gson = new Gson();
			// The JSON must contain the item menu's colours select list, since a missing level
			// makes this call chain throw.
			FromAnv data = gson.fromJson(result, FromAnv.class);
			list = data.getItemMenu().getColors().getSelect();
			Log.i("InformationStrategyActivity", list.toString() + "***********");
			eqList = new ArrayList<EquipmentListFragment>();
			for (int x = 0; x < list.size(); x++) {
				EquipmentListFragment eqListFragment = new EquipmentListFragment();
				eqListFragment.itemColors = list.get(x).getValue();
				eqList.add(eqListFragment);
			}
		}
		// super.onCreate runs after eqList and list are built, so both are filled before the
		// fragment manager restores any saved pages.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_equipment_list);
		ViewUtils.inject(this);
		share_ll.setVisibility(View.GONE);

		adapter = new GoogleMusicAdapter(getSupportFragmentManager());

		pager = (ViewPager) findViewById(R.id.tz_activity_equipmentList_pager);
		pager.setAdapter(adapter);

		indicator = (TabPageIndicator) findViewById(R.id.tz_activity_equipmentList_indicator);
		indicator.setViewPager(pager);
		indicator.setCurrentItem(0);
		initView();
		title_tv.setText("装备图鉴");

	}

	/**
	 * Fragments read the static item_type when UpdateDataSource runs, so item_type must be set
	 * before this call, as onClick does.
	 */
	public void load_pager() {
		for (int x = 0; x < eqList.size(); x++) {
			eqList.get(x).UpdateDataSource();
		}
	}

	/**
	 * getItem returns the prebuilt instances rather than creating fragments. Page titles are the
	 * colour values from the nav JSON. A page that the fragment manager restored (after a
	 * rotation) takes the place of the prebuilt one in eqList, so load_pager refreshes the shown
	 * pages.
	 */
	class GoogleMusicAdapter extends FragmentPagerAdapter {
		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			return eqList.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object fragment = super.instantiateItem(container, position);
			eqList.set(position, (EquipmentListFragment) fragment);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return list.get(position).getValue();
		}

		@Override
		public int getCount() {
			// Equals eqList.size(), since onCreate builds one fragment per entry of list.
			return list.size();
		}
	}

	@Override
	public void onClick(View v) {
		int currentpager;
		// Read before the refresh so the same page can be reselected afterwards.
		currentpager = pager.getCurrentItem();
		switch (v.getId()) {
		case R.id.tz_ganeral_goback_iv:
			finish();
			break;
		case R.id.tz_activity_equipment_list_fragment_grid_item_button1:
			item_type = "全部";
			load_pager();
			// getItemPosition is not overridden, so FragmentPagerAdapter keeps the existing
			// fragments here and does not recreate them; the new filter reaches them only through
			// load_pager.
			adapter.notifyDataSetChanged();
			indicator.setCurrentItem(currentpager);
			break;
		case R.id.tz_activity_equipment_list_fragment_grid_item_button2:
			item_type = "1";
			load_pager();
			adapter.notifyDataSetChanged();
			indicator.setCurrentItem(currentpager);
			break;
		case R.id.tz_activity_equipment_list_fragment_grid_item_button3:
			item_type = "2";
			load_pager();
			adapter.notifyDataSetChanged();
			indicator.setCurrentItem(currentpager);
			break;
		case R.id.tz_activity_equipment_list_fragment_grid_item_button4:
			item_type = "3";
			load_pager();
			adapter.notifyDataSetChanged();
			indicator.setCurrentItem(currentpager);
			break;
		case R.id.tz_activity_equipment_list_fragment_grid_item_button5:
			item_type = "4";
			load_pager();
			adapter.notifyDataSetChanged();
			indicator.setCurrentItem(currentpager);
			break;
		case R.id.tz_activity_equipment_list_fragment_grid_item_button6:
			item_type = "5";
			load_pager();
			adapter.notifyDataSetChanged();
			indicator.setCurrentItem(currentpager);
			break;
		case R.id.tz_activity_equipment_list_fragment_grid_item_button7:
			item_type = "6";
			load_pager();
			adapter.notifyDataSetChanged();
			indicator.setCurrentItem(currentpager);
			break;
		case R.id.tz_activity_equipment_list_fragment_grid_item_button8:
			item_type = "7";
			load_pager();
			adapter.notifyDataSetChanged();
			indicator.setCurrentItem(currentpager);
			break;
		}
	}

	@Override
	public void initView() {
		// Every click goes through onClick, which tells the back arrow and the eight buttons apart
		// by view id.
		goback_iv.setOnClickListener(this);
		mRadioButton1.setOnClickListener(this);
		mRadioButton2.setOnClickListener(this);
		mRadioButton3.setOnClickListener(this);
		mRadioButton4.setOnClickListener(this);
		mRadioButton5.setOnClickListener(this);
		mRadioButton6.setOnClickListener(this);
		mRadioButton7.setOnClickListener(this);
		mRadioButton8.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

}
