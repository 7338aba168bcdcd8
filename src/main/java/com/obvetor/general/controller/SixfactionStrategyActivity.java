/*
 * Shows a grid of school icons for one module, loaded from the server on a background thread.
 * onCreate reads the moduleid and name extras, sets the title and calls initData, whose thread
 * downloads the JSON, parses it into a GetSchools bean and posts a message to handler. The handler
 * then runs initView on the main thread to attach a SchoolsAdapter. The lcok flag is set after a
 * successful load and cleared on failure, so later initData calls do nothing while data is shown.
 * Pressing an icon darkens it; lifting the finger restores it and opens the item's url in
 * WebviewActivity.
 */
package com.obvetor.general.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.general.bean.GetSchools;
import com.obvetor.general.utils.GetJsonFromNet;
import com.obvetor.general.utils.GsonTools;
import com.obvetor.xvrong.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint({"HandlerLeak","ShowToast" })
/**
 * 选择流派
 */
public class SixfactionStrategyActivity extends MyBaseActivity {

	/** 标题 **/
	@ViewInject(R.id.aixfaction_title_tv)
	private TextView		title_tv;

	/** GridView列表 **/
	@ViewInject(R.id.gridview)
	private GridView	gv;

	/** 获取的json字符串 **/
	private String		shcoolsJson	= "";

	/** 学派适配器 **/
	private SchoolsAdapter	adapter;
	/** 接口 **/
	private GetSchools		schools;

	/** 锁 **/
	boolean		lcok				= false;

	/** 句柄 **/
	final Handler			handler				= new Handler() {
		// Runs on the main thread, so the worker posts results here instead of touching views
		// itself. Message 0 means a bean was parsed, 1 means the request or the parse threw, and 2
		// carries the server's msg text in obj when code is above zero; 0 and 2 can both arrive
		// for one response, in that order.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initView();
				// While this stays true, later initData calls return without starting a request.
				lcok = true;// 锁住了
				break;
			case 1:
				// Clearing the lock lets a later initData call retry.
				Toast.makeText(SixfactionStrategyActivity.this, "网络异常,请检查网络后重试", Toast.LENGTH_LONG).show();
				lcok = false;// 开锁
				break;
			case 2:
				Toast.makeText(SixfactionStrategyActivity.this, String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}

	};
	/** 职业ID **/
	private int	 moduleid				 = -1;

	/** 职业名字**/
	private String	 name				 = "最强组合";

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_six_faction_strategy);
		ViewUtils.inject(this);// 注解
		// Falls back to -1 when the caller passes no moduleid, and that value is still sent with
		// the request.
		moduleid=getIntent().getIntExtra("moduleid", -1);
		// The extra replaces the field's default; when it is null or empty the title view keeps
		// the text from the layout.
		name=getIntent().getStringExtra("name");
		if(!TextUtils.isEmpty(name)){
			title_tv.setText(name);
		}
		findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		initData();
	}

	/**
	 * 获取数据
	 */
	@Override
	public void initData() {
	   // The flag is read only when the thread is about to start; it is set later, on the main
	   // thread, by message 0.
	   if(!lcok){
		new Thread() {
			@Override
			public void run() {
				try {
					// The blocking network read has to stay off the main thread; its text is kept
					// in shcoolsJson.
					shcoolsJson = GetJsonFromNet.getSchoolsJson("http://api.host.example/api/get_schools",moduleid)
							.readString();
					Log.i("devA", "shcoolsJson:" + shcoolsJson);
					// An empty body skips parsing, so schools keeps its earlier value, which is
					// null on the first load.
					if (!TextUtils.equals(shcoolsJson, "")) {
						schools = GsonTools.changeGsonToBean(shcoolsJson, GetSchools.class);
					}
					if (schools != null) {
						// The bean itself is not sent; initView reads it from the schools field
						// once the handler processes this message.
						handler.sendEmptyMessage(0);
					}
					// A positive code is shown as a toast through message 2, in addition to the
					// grid update already queued by message 0.
					if (schools.getCode() > 0) {
						handler.sendMessage(handler.obtainMessage(2, schools.getMsg()));
					}
				} catch (Exception e) {
					Log.e("devA", String.valueOf(e.getMessage()));
					// Any exception from the request or the parse ends up here; message 1 shows
					// the network toast and unlocks.
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			}
		}.start();
	   }

	}

	@Override
	public void initView() {
		if (schools != null) {
			// A new adapter is built from the result list on each successful load; its getCount
			// reports 0 if that list is null.
			adapter = new SchoolsAdapter(this, schools.getResult());
			gv.setAdapter(adapter);
		}

	}

	/**
	 * 学派适配器
	 */
	public class SchoolsAdapter extends BaseAdapter {

		private List<GetSchools.Sresult>	list;
		private Context						context;

		public SchoolsAdapter(Context context, List<GetSchools.Sresult> list) {
			this.list = list;
			this.context = context;
	
			// Built once per adapter: it shows stub, empty and error drawables for loading,
			// missing and failed URLs, and caches images in memory and on disk.
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_stub) // resource or drawable
			.showImageForEmptyUri(R.drawable.ic_empty) // resource or drawable
			.showImageOnFail(R.drawable.ic_error) // resource or drawable
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A 4x5 color matrix that keeps each channel and adds -50 to red, green and blue,
		 * darkening the icon while it is pressed; for example a pixel (200, 120, 60) becomes (150,
		 * 70, 10), and results below zero are clamped to zero.
		 */
		public final float[] BT_SELECTED = new float[] { 1, 0, 0, 0, -50, 0, 1, 0, 0, -50, 0, 0, 1, 0, -50,
				0, 0, 0, 1, 0 };

		/**
		 * Identity matrix: output equals input, so applying it on release undoes the pressed look.
		 */
		public final float[] BT_NOT_SELECTED = new float[] { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0,
				0, 0, 1, 0 };


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHlep vh = null;
			// View recycling: a row is inflated and its ViewHlep stored as the tag only when no
			// recycled view is given; otherwise the stored holder is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.tz_select_item, null);
				vh = new ViewHlep(convertView);
				convertView.setTag(vh);
			}else{
				vh = (ViewHlep) convertView.getTag();
			}
			
			// Loads the icon asynchronously into the possibly recycled ImageView, using this
			// adapter's display options.
			imageLoader.displayImage(list.get(position).getSchool_icon(), vh.ib_itemimage, options);
			// A new listener is set on every bind, so the captured position always matches the row
			// currently shown.
			vh.ib_itemimage.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (v instanceof ImageView) {
							ImageView iv = (ImageView) v;
							iv.setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
						} else {
							// For views that are not ImageViews, the filter goes on the background
							// drawable instead.
							v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
							v.setBackgroundDrawable(v.getBackground());
						}
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						if (v instanceof ImageView) {
							ImageView iv = (ImageView) v;
							iv.setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));
						} else {
							v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));
							v.setBackgroundDrawable(v.getBackground());
						}
					         // Navigation happens on release and only for items with a non-empty
					         // url, passing the school name as the page title.
					         if(!TextUtils.isEmpty(list.get(position).getUrl())&&!TextUtils.equals(list.get(position).getUrl(), "")){
						      Intent i = new Intent(SixfactionStrategyActivity.this,WebviewActivity.class);
						      i.putExtra("title", list.get(position).getSchool_name());
						      i.putExtra("url", list.get(position).getUrl());
						      startActivity(i);
					         }

					}
					// Returning true consumes every touch event on the icon, so it receives the
					// whole sequence from down to up.
					return true;
				}
			});
			
			
			

			return convertView;
		}

		public ImageLoader			imageLoader	= ImageLoader.getInstance();
		private DisplayImageOptions options;

	}

	@Override
	public void onClick(View arg0) {
		
	}

	// Keeps the row's ImageView so that recycled rows skip findViewById.
	class ViewHlep {
		private ImageView		ib_itemimage;

		public ViewHlep(View v) {
			ib_itemimage = (ImageView) v.findViewById(R.id.ib_itemimage);
		}
	}

}
