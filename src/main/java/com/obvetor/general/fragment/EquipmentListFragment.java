/*
 * Shows one tier of equipment as an image grid with pull-to-refresh and opens a detail screen when
 * an item is tapped. The tier label comes from newInstance and survives recreation through
 * onSaveInstanceState and onCreate under KEY_CONTENT. intit_data combines that label with the
 * static EquipmentList.item_type to pick an Equipmen_Dao query and replace myItems. onResume and
 * UpdateDataSource rerun the query and notify MyGridAdapter, which reads myItems directly. Pulling
 * down only re-notifies the adapter after a short pause, without querying again.
 */
package com.obvetor.general.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvetor.general.controller.EquipmentList;
import com.obvetor.general.controller.EquipmentList_Dalog_Activity;
import com.obvetor.general.dao.Equipmen_Dao;
import com.obvetor.general.model.db.Item;
import com.obvetor.xvrong.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 装备列表全局管理
 * 
 * Fragment初始化
 * 	 	使用GridView来显示Item列表
 *  	使用PullToRefreshGridView实现下拉刷新
 */
public class EquipmentListFragment extends Fragment
{

	/**
	 * Created in onCreateView, so it is null before the view exists; onResume and UpdateDataSource
	 * test it before notifying.
	 */
	private MyGridAdapter mAdapter;//Item列表GridView适配器
	private LinkedList<String> mListItems;//暫時沒有用到
    /**
     * The loader is a process-wide singleton, and onCreate initializes it again for every fragment
     * instance created.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();//圖片异步缓存加载
    public DisplayImageOptions options;//圖片异步缓存加载配置属性
    /**
     * Each query replaces this reference rather than filling the list, so the grid shows a new
     * list only once notifyDataSetChanged runs.
     */
    public List<Item> myItems = new ArrayList<Item>();//装备列表数据源
	/**
	 * Must equal one of the labels tested in intit_data; a label that matches no branch, such as
	 * the initial one, leaves myItems as it was.
	 */
	public String itemColors = "";//全局标识（装备分等级用）
	/**
	 * Static, so the last tap in any instance wins; set together with Items_Id just before the
	 * detail activity starts.
	 */
	public static Item mItem;//点击装备，详细Item
	public static int Items_Id;
	private PullToRefreshGridView mPullRefreshGridView;//下拉刷新表格
	private View myView;
    /**
     * The label is written straight into the field rather than into an arguments Bundle, so after
     * recreation it comes back only through onSaveInstanceState.
     */
    public static EquipmentListFragment newInstance(String itemColors) {
    	EquipmentListFragment f = new EquipmentListFragment();
        f.itemColors = itemColors;
        return f; 
    }
    
    /**
     * 首次创建加载
     */
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Create global configuration and initialize ImageLoader with this configuration
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));		
        // Loading, empty-URI and failure each get their own placeholder, and images are cached
        // both in memory and on disk.
        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.ic_stub)
        .showImageForEmptyUri(R.drawable.ic_empty)
        .showImageOnFail(R.drawable.ic_error)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .build();
        
		// The saved tier is restored only when the key is present (a page that the fragment
		// manager recreates after a rotation); otherwise itemColors keeps the value it was given.
		if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) 
		{
			itemColors = savedInstanceState.getString(KEY_CONTENT);
		}
	}
    public EquipmentListFragment() {}
    
    /**
     * 根据itemColor的值，初始化数据源
     */
    public void intit_data()
    {
        // The outer branch chooses the tier and the inner branch chooses the type filter, and "全部"
        // at either level means no filter at that level.
        Equipmen_Dao mDao = Equipmen_Dao.getInstance();
        if(itemColors.equals("全部"))
        {
        	// For the all-tiers label, only the types "1" to "7" are matched; any other type
        	// leaves myItems unchanged.
        	if(EquipmentList.item_type.equals("全部"))myItems=mDao.find_all_Item();
        	else if(EquipmentList.item_type.equals("1"))
        	{
        		myItems = mDao.find_All_Item_Bytype("1");
        		Log.i("myItems1",myItems.toString());
        	}
        	else if(EquipmentList.item_type.equals("2"))
        	{
        		myItems = mDao.find_All_Item_Bytype("2");
        		Log.i("myItems2",myItems.toString());
        	}
        	else if(EquipmentList.item_type.equals("3"))
        	{
        		myItems = mDao.find_All_Item_Bytype("3");
        		Log.i("myItems3",myItems.toString());
        	}
        	else if(EquipmentList.item_type.equals("4"))
        	{
        		myItems = mDao.find_All_Item_Bytype("4");
        		Log.i("myItems4",myItems.toString());
        	}
        	else if(EquipmentList.item_type.equals("5"))
        	{
        		myItems = mDao.find_All_Item_Bytype("5");
        	}
        	else if(EquipmentList.item_type.equals("6"))
        	{
        		myItems = mDao.find_All_Item_Bytype("6");
        		Log.i("myItems4",myItems.toString());
        	}
        	else if(EquipmentList.item_type.equals("7"))
        	{
        		myItems = mDao.find_All_Item_Bytype("7");
        		Log.i("myItems4",myItems.toString());
        	}
        	
        }
        else if(itemColors.equals("五阶"))
        {     
        	// Each graded tier maps to a color code from "5" down to "1", and a type other than
        	// "全部" is passed through unchanged.
        	if(EquipmentList.item_type.equals("全部"))myItems=mDao.find_by_Color("5");
        	else myItems = mDao.find_by_ColorAndType("5", EquipmentList.item_type);
        }
        else if(itemColors.equals("四阶"))
        {    
        	if(EquipmentList.item_type.equals("全部")) myItems=mDao.find_by_Color("4");
        	else myItems = mDao.find_by_ColorAndType("4", EquipmentList.item_type);
        }
        else if(itemColors.equals("三阶"))
        {    
        	// For example, tier "三阶" with item_type "2" calls find_by_ColorAndType("3", "2").
        	if(EquipmentList.item_type.equals("全部")) myItems=mDao.find_by_Color("3");
        	else myItems = mDao.find_by_ColorAndType("3", EquipmentList.item_type);
        }
        else if(itemColors.equals("二阶"))
        {    
        	if(EquipmentList.item_type.equals("全部")) myItems=mDao.find_by_Color("2");
        	else myItems = mDao.find_by_ColorAndType("2", EquipmentList.item_type);
        }
        else if(itemColors.equals("一阶"))
        {    
        	if(EquipmentList.item_type.equals("全部")) myItems=mDao.find_by_Color("1");
        	else myItems = mDao.find_by_ColorAndType("1", EquipmentList.item_type);
        }
        else if(itemColors.equals("专属装备"))
        {  
        	// The exclusive tier filters by a condition string handed to the DAO instead of a
        	// color code.
        	if(EquipmentList.item_type.equals("全部")) myItems=mDao.find_by_Other("exclusive=1");
        	else myItems = mDao.find_by_OtherAndType("exclusive=1", EquipmentList.item_type);
        }
    }
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{    
		// Inflated without a parent, and the cast requires the layout's root to be a LinearLayout.
		myView = (LinearLayout) LinearLayout.inflate(getActivity(),R.layout.tz_activity_equipment_list_fragment_ptr_grid, null);	
		mPullRefreshGridView = (PullToRefreshGridView)myView.findViewById(R.id.pull_refresh_grid);
		mListItems = new LinkedList<String>();
		mAdapter = new MyGridAdapter();//grid适配器
		mPullRefreshGridView.setAdapter(mAdapter);//配置适配器
		// Pulling down stamps the current time on the header, then redraws and closes it; myItems
		// is not queried again here.
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() 
		{
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) 
			{
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Do work to refresh the list here.
				new AsyncTask<Void, Void, String[]>()
				{
					@Override
					protected String[] doInBackground(Void... params) 
					{
						try
						{
							// The short sleep only delays the redraw; the background step returns
							// no data.
							Thread.sleep(20);
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
       				  return null;
					}
					@Override
					protected void onPostExecute(String[] result) 
					{					
						// This runs on the UI thread, and onRefreshComplete hides the refresh
						// header.
						mAdapter.notifyDataSetChanged();
						mPullRefreshGridView.onRefreshComplete();
       				   super.onPostExecute(result);
					}
				}.execute();
			}
		});
			mPullRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
				{
					// Indexes myItems by grid position, so the list must still match what the grid
					// is showing at the moment of the tap.
					EquipmentListFragment.Items_Id = myItems.get(position).getId();
					EquipmentListFragment.mItem=myItems.get(position);
					Intent i=new Intent(getActivity(),EquipmentList_Dalog_Activity.class);
	                startActivity(i);
				}
			});
		return myView;
	}
    @Override
    public void onSaveInstanceState(Bundle outState) 
    {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate checks, so a recreated page gets its tier back.
        outState.putString(KEY_CONTENT, itemColors);
    }
	@Override
	public void onResume() 
	{
		// Before onCreateView there is nothing to refresh. After it, every resume requeries, so a
		// type changed elsewhere shows up when the user returns.
		if(mAdapter!=null&&mPullRefreshGridView!=null)
		{
			new GetDataTask().execute();
		}
		super.onResume();
	}
	 /**
     * 刷新数据源
     */
    public void UpdateDataSource()
    {
        // This queries the database on the calling thread, as GetDataTask's onPostExecute does.
        intit_data();
        // Without an adapter, only myItems is replaced and the new list is shown once the view is
        // built and resumed.
        if(mAdapter != null)
        {
	    	mAdapter.notifyDataSetChanged();
	    	mPullRefreshGridView.onRefreshComplete();
        }
    }
    private class GetDataTask extends AsyncTask<Void, Void, String[]> 
    {	
		@Override
		protected String[] doInBackground(Void... params) 
		{
			// The database query runs in onPostExecute, on the UI thread that the grid reads
			// myItems from, right before the adapter learns of the new list.
   		  return null;
		}

		@Override
		protected void onPostExecute(String[] result) 
		{
			// The query runs before the adapter is notified, so the grid redraws from the new
			// list.
			intit_data();//初始化数据源
			if(mAdapter==null)
			{
				super.onPostExecute(result);
			}
			mAdapter.notifyDataSetChanged();
			mPullRefreshGridView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	
    /**
     * MyGridAdapter适配器
     * 
     */
    public class MyGridAdapter extends BaseAdapter 
	{
		@Override
		public int getCount() 
		{
			// The count follows whichever list myItems refers to at the time of the call.
			return myItems.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return myItems.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			// The id is just the position; the click handler uses the position to index myItems.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			
			final ViewHolder holder;
			// A recycled view keeps its holder in the tag, which saves repeated findViewById
			// lookups.
			if(convertView == null)
			{
				convertView = View.inflate(getActivity(), R.layout.tz_activity_equipment_list_fragment_grid_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// The icon URI comes from the Item, and options supplies the placeholders; the
			// listeners passed here do nothing.
			imageLoader.displayImage(myItems.get(position).getIcon(), holder.myIcon, options, new SimpleImageLoadingListener() 
	    	{
				@Override
				public void onLoadingStarted(String imageUri, View view) 
				{}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) 
				{}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) 
				{}
			}, new ImageLoadingProgressListener() 
	    	{
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) 
				{}
			});
			holder.name.setText(myItems.get(position).getName());
			return convertView;
		}

	}

	public class ViewHolder 
	{
		private ImageView myIcon;
		private TextView name;
		public ViewHolder(View itemView) 
		{
			myIcon = (ImageView) itemView.findViewById(R.id.tz_activity_equipment_list_fragment_grid_item_imageView_icon);
			name = (TextView) itemView.findViewById(R.id.tz_activity_equipment_list_fragment_grid_item_name);
		}
	}
	/**
	 * The key under which itemColors is saved and restored.
	 */
	private String KEY_CONTENT = "HeroCardsFragment:Content";
	/**
	 * Field initializers run during construction, before newInstance assigns itemColors. So this
	 * takes the field's initial value; the saved state holds itemColors itself.
	 */
	private String mContent = itemColors;
}
