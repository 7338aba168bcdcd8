/*
 * Shows a paged list of strategy articles for one hero card, read from a JSON feed whose URL
 * carries the card's title and a start offset. initData builds the URL for offset 0 and uses a
 * downloaded copy in the cache directory if one exists; otherwise it downloads the page. Both
 * paths parse the JSON with Gson into HeroStrategy and hand its result list to fillList. fillList
 * binds the shared mStrateg_List to MyAdapter and wires pull-to-refresh, scroll-to-end paging and
 * item taps that open WebviewActivity. Paging state lives in url, page and my_total, which
 * load_more and the refresh listener rewrite in place; downloadJson replaces the list and
 * downloadJson2 appends to it.
 */
package com.obvetor.general.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.general.controller.WebviewActivity;
import com.obvetor.general.dao.Cards_Dao;
import com.obvetor.general.model.api.hero.HeroStrategy;
import com.obvetor.general.model.api.hero.Strategy;
import com.obvetor.general.model.db.Cards;
import com.obvetor.general.utils.MyJsonTool;
import com.obvetor.general.utils.NetUtil;
import com.obvetor.general.utils.PromptManager;
import com.obvetor.xvrong.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.List;

/**
 * 英雄攻略(内容)Fragment
 */

@SuppressLint("ValidFragment")
public class HeroDetailsStrategyFragment extends Fragment implements
        View.OnClickListener {
    private View contactsLayout;
    private PullToRefreshListView mylisView;
    private String hero_name;
    private Cards myCars;
    /**
     * Rows shown by MyAdapter, which reads this list directly. A fresh first page replaces it, and
     * each load_more page is appended to it.
     */
    private List<Strategy> mStrateg_List ;
    private List<Strategy> temp_list;
    private MyAdapter mAdapter;
    /**
     * Article count taken from the first page's total field. load_more stops once page comes
     * within 10 of it.
     */
    private Integer my_total = 0;
    private HeroStrategy myHero;
    /**
     * JSON text last read from a cache file, shared by initData and the download callbacks. It
     * keeps its earlier text when a read is skipped.
     */
    private String fomJson;
    private Context mcContext;
    private TextView default_strategy_wran;
    private String id;
    /**
     * Current page URL, which is also the key of its cache file: every ':' becomes '/' under
     * getCacheDir()/general/.
     */
    private String url;
    /**
     * Start offset of the page last requested, stepped by 10 per page.
     */
    private Integer page = 0;
	/**
	 * Offset a pull refresh returns to. Nothing here changes it, so it stays 0.
	 */
	private Integer re_page = 0;

	/**
	 * Runs before onCreateView, so hero_name is set before initData builds the URL from it. The id
	 * comes from the arguments, and the card lookup must find a row or getTitle throws.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      id = getArguments().getString("id");
	      myCars = Cards_Dao.findCardsById(id);
	      hero_name = myCars.getTitle();
	}
	public HeroDetailsStrategyFragment(){
	}
	  /**
	   * The card id is kept in the arguments, so that onCreate reads it also when the system
	   * recreates this fragment through the no-argument constructor.
	   */
	  @SuppressLint("ValidFragment")
	public HeroDetailsStrategyFragment(String card_id){
	  id = card_id;
	  Bundle args = new Bundle();
	  args.putString("id", card_id);
	  setArguments(args);
	}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contactsLayout = inflater.inflate(R.layout.tz_activity_hero_details_strategy, container, false);
        // The application context stays valid for the whole process; the download callbacks,
        // toasts and row inflation all use this field.
        mcContext=inflater.getContext().getApplicationContext();
        initView(contactsLayout);
        initData();
        return contactsLayout;
    }

    public void initView(View v) {
        mylisView=(PullToRefreshListView) v.findViewById(R.id.HeroDetailsStrategyActivity_listView);
        default_strategy_wran=(TextView) v.findViewById(R.id.default_strategy_wran);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    public void initData() {
    	
    	url = "http://vg.example//news/{英雄名字}_{start}.json".replace("{英雄名字}",hero_name).replace("{start}",String.valueOf(page));
    
    	  // Cache path example: that URL maps to
    	  // <cacheDir>/general/http//vg.example//news/A_0.json, the same file the download writes.
    	  if (checkFileExists(mcContext.getCacheDir()+"/general/"+url.replace(":", "/"))) {
              fomJson = MyJsonTool.getString(mcContext.getCacheDir()+"/general/"+url.replace(":", "/"));
          }
          // A non-empty cached copy takes precedence, so the first page is downloaded only when no
          // such copy exists.
          if(!TextUtils.isEmpty(fomJson)){
        	  Gson gson = new Gson();
        	  HeroStrategy myHero = gson.fromJson(fomJson, HeroStrategy.class);
        	  mStrateg_List  = myHero.getResult();
        	  fillList(); 
        	  my_total = Integer.valueOf(myHero.getTotal());
          }else{
        	  // With neither a cached copy nor a network, only the no-network prompt appears and
        	  // fillList is not called.
        	  if (NetUtil.checkNetWork(mcContext)) {//检查网络
                  try {
                	  downloadJson(url);
                  } catch (Exception e) {//异常处理 
                  }
              } else {
                  try {
                      PromptManager.showNoNetWork(mcContext);
                  } catch (Exception e) {
                  }
              }
          }
      }

    /**
     * Downloads the page at the current url field into its cache file, then reads that file back
     * and replaces mStrateg_List with its result.
     */
    private void downloadJson(final String url2) {
        HttpUtils myHttpUtils = new HttpUtils();
        // The false argument is xUtils' autoResume flag, so a partial file is not resumed.
        myHttpUtils.download( url,
        		mcContext.getCacheDir()+"/general/"+url.replace(":", "/"), false, new RequestCallBack<File>() {

                @Override
                public void onLoading(

                        long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                    int progress = (int) (100 * current / total);
                    // Logs the percentage done; for example, 512 of 2048 bytes logs 25.
                    Log.i("HttpUtils",100*current/total+"");
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // The result is read back from the saved file at the same path, not from
                    // responseInfo.
                    if (checkFileExists(mcContext.getCacheDir()+"/general/"+url.replace(":", "/"))) {
                        fomJson = MyJsonTool.getString(mcContext.getCacheDir()+"/general/"+url.replace(":", "/"));
                    }
                    if(!TextUtils.isEmpty(fomJson)){
                  	  Gson gson = new Gson();
                  	  HeroStrategy myHero = gson.fromJson(fomJson, HeroStrategy.class);
                  	  mStrateg_List  = myHero.getResult();
                  	  // my_total is refreshed from the new first page before fillList, so later
                  	  // load_more calls use the new limit.
                  	  my_total = Integer.valueOf(myHero.getTotal());
                  	 fillList(); 
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                	Log.i("HttpUtils","请检查网络联接");
                    // On failure, whatever copy is cached for this URL is shown instead; my_total
                    // keeps its earlier value.
                    if (checkFileExists(mcContext.getCacheDir()+"/general/"+url.replace(":", "/"))) {
                        fomJson = MyJsonTool.getString(mcContext.getCacheDir()+"/general/"+url.replace(":", "/"));
                    }
                    if(!TextUtils.isEmpty(fomJson)){
                  	  Gson gson = new Gson();
                  	  HeroStrategy myHero = gson.fromJson(fomJson, HeroStrategy.class);
                  	  mStrateg_List  = myHero.getResult();
                  	 fillList(); 
                    }
                }
            });
    }


    /**
     * This re-registers all listeners on every call, including after each appended page. The
     * adapter is set once per list view; later calls only refresh it, so the list keeps its place.
     * A null or empty list shows the "暂无内容!" text instead. A download that ends after the
     * fragment has left its activity shows nothing.
     */
    protected void fillList() {
    	if(!isAdded()) return;
    	if(mAdapter == null) mAdapter = new MyAdapter();
    	if(mStrateg_List  != null &&  mStrateg_List.size() >0){
    		Log.i("devlog", mStrateg_List .toString());
    		 default_strategy_wran.setVisibility(View.GONE);
    		 if(mylisView.getRefreshableView().getAdapter() == null) mylisView.setAdapter(mAdapter);
    		 else mAdapter.notifyDataSetChanged();
    		 mylisView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.android));
    	     // BOTH turns on pulling at the top and at the bottom of the list.
    	     mylisView.setMode(PullToRefreshBase.Mode.BOTH);
    	     // getLoadingLayoutProxy(false, true) addresses only the bottom loading layout, so
    	     // these three labels apply to the pull-up footer.
    	     mylisView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
    	     mylisView.getLoadingLayoutProxy(false, true).setReleaseLabel("加载更多"); 
    	     mylisView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
    	     // Paging runs from here: reaching the last row calls load_more.
    	     mylisView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

    			@Override
    			public void onLastItemVisible() {
    				  load_more();
    			}
    	
    	     });

    	     // A single OnRefreshListener receives pulls at either end, so a pull-up also resets
    	     // the list to the first page.
    	     mylisView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
    			@Override
    			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
    				 String label = DateUtils.formatDateTime(
	    							 mcContext, System.currentTimeMillis(),
	    							 DateUtils.FORMAT_SHOW_TIME
	    							 | DateUtils.FORMAT_SHOW_DATE
	    							 | DateUtils.FORMAT_ABBREV_ALL);

	    				 refreshView.getLoadingLayoutProxy()
	    							 .setLastUpdatedLabel(label);
	    				// Swaps the offset text for re_page. For example, .../A_20.json with page
	    				// 20 becomes .../A_0.json.
	    				url=url.replace(String.valueOf(page), String.valueOf(re_page));
	    				page=re_page;
	    				// downloadJson replaces the list with the first page rather than appending
	    				// to it.
	    				downloadJson(url);
	    				mAdapter.notifyDataSetChanged();
	    				// GetDataTask closes the refresh indicator about 800 ms later, whether or
	    				// not the download has finished.
	    				new GetDataTask().execute();
	    			}
	    		});
	    		mylisView.setOnItemClickListener(new AdapterView.OnItemClickListener() {    
					   @Override    
					   public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent i=new Intent(mcContext,WebviewActivity.class);	
			    			// id comes from MyAdapter.getItemId, which returns the row's position
			    			// in mStrateg_List. Any header rows the list view adds therefore do
			    			// not shift this lookup.
			    			i.putExtra("title", mStrateg_List.get((int)id).getTitle());
			    			i.putExtra("url", mStrateg_List.get((int)id).getUrl());
			    			WebviewActivity.target=2;
			    			startActivity(i);
							
						}
					   });  
    	}else{
    		Log.i("devlog","mylisView.setVisibility(View.GONE);");
    		default_strategy_wran.setText("暂无内容!");
    		default_strategy_wran.setVisibility(View.VISIBLE);
    	}
    }
    /**
     * Returns false for an empty path without touching the file system; a null name throws
     * NullPointerException.
     */
    public static boolean checkFileExists(String name) {
        boolean status;
        if (!name.equals("")) {
            File path = new File(name);
            status = path.exists();
        } else {
            status = false;
        }
        return status;
    }
    /**
     * Reads mStrateg_List live on every call, so appended pages appear after notifyDataSetChanged
     * without a new adapter.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return mStrateg_List.size();
        }

        @Override
        public Object getItem(int position) {
            return mStrateg_List.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id equals the position, and onItemClick relies on this to index
            // mStrateg_List.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	ViewHolder holder;
            View itemView;
            // Only new rows are inflated and given a holder tag. Recycled rows reuse their tagged
            // holder, so findViewById runs once per inflated row.
            if(convertView==null){
            	itemView=View.inflate(mcContext, R.layout.tz_activity_hero_details_strategy_listitem, null);
            	holder=new ViewHolder(itemView);
            	itemView.setTag(holder);//将Holder存储到itemView中
            	convertView=itemView;//返回itemView对象
            }else{
            	holder=(ViewHolder) convertView.getTag();//取出Holder
            }

            holder.title.setText(mStrateg_List.get(position).getTitle());
            holder.myData.setText(mStrateg_List.get(position).getDate());
            // Build.VERSION.SDK is the API level as a string. Below 11 the left padding is 30 px;
            // from 11 on it is 60 px.
            if(Integer.valueOf(Build.VERSION.SDK).intValue() < 11){
            	convertView.setPadding(30,  3, 20,  3);
            }else{
            	convertView.setPadding(60,  3, 20,  3);
            }
  
            // The article's tag picks the row icon. Any tag other than the five compared falls
            // through to the last icon.
            String tag = mStrateg_List.get(position).getTag();
            if(tag.equals("心得")){
            	holder.icon.setImageDrawable(getResources()
                        .getDrawable(R.drawable.tz_activity_information_strategy_xinde));
            }else if(tag.equals("视频")){
            	holder.icon.setImageDrawable(getResources()
                        .getDrawable(R.drawable.tz_activity_information_strategy_shipin));
        	}else if(tag.equals("新手")){
        		holder.icon.setImageDrawable(getResources()
                        .getDrawable(R.drawable.tz_activity_information_strategy_xinshou));
        	}else if(tag.equals("英雄")){
        		holder.icon.setImageDrawable(getResources()
                        .getDrawable(R.drawable.tz_activity_information_strategy_yingxiong));
        	}else if(tag.equals("活动")){
        		holder.icon.setImageDrawable(getResources()
                        .getDrawable(R.drawable.tz_activity_information_strategy_huodong));
        	}else{
        		holder.icon.setImageDrawable(getResources()
                        .getDrawable(R.drawable.tz_activity_information_strategy_gonggao));
        	}
            return convertView;
        }
    }
    /**
     * Holds the icon, title and date views of one row, found once when the row is inflated.
     */
    public static class ViewHolder {
    	public ImageView icon;
    	public TextView title;
        public TextView myData;
        
        public ViewHolder(View itemView) {
            icon=(ImageView) itemView.findViewById(R.id.tz_activity_hero_details_listitem_image);
            title=(TextView) itemView.findViewById(R.id.tz_activity_hero_details_listitem_title);
            myData=(TextView) itemView.findViewById(R.id.tz_activity_hero_details_listitem__date);

        }
    }
    /**
     * Pages advance by 10. With my_total 35, offsets 10, 20 and 30 are requested after the first
     * page; at page 30 the check 30 < 25 fails and the toast shows.
     */
    private  void load_more(){
    	if(page < my_total - 10){
    		Integer temp_page = page + 10 ;
    		// Rewrites the offset in place; for example, .../A_0.json becomes .../A_10.json.
    		url = url.replace(String.valueOf(page), String.valueOf(temp_page));
    		// page moves forward before the download finishes, so another last-item event in the
    		// meantime requests the following offset.
    		page = temp_page;
    		downloadJson2 (url);
    	}else{
    		Toast.makeText(mcContext, "已加载完毕", Toast.LENGTH_SHORT).show();
    	}
    }
    /**
     * Downloads the same way as downloadJson, but appends the result to mStrateg_List instead of
     * replacing it, and leaves my_total unchanged.
     */
    private void downloadJson2(String url2) {
        HttpUtils myHttpUtils = new HttpUtils();
        myHttpUtils.download( url,
        		mcContext.getCacheDir()+"/general/"+url.replace(":", "/"), false, new RequestCallBack<File>() {

                @Override
                public void onLoading(

                        long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                    int progress = (int) (100 * current / total);
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    if (checkFileExists(mcContext.getCacheDir()+"/general/"+url.replace(":", "/"))) {
                        fomJson = MyJsonTool.getString(mcContext.getCacheDir()+"/general/"+url.replace(":", "/"));
                    }
                    if(!TextUtils.isEmpty(fomJson)){
                  	  Gson gson = new Gson();
                  	  HeroStrategy myHero = gson.fromJson(fomJson, HeroStrategy.class);
                  	  temp_list = myHero.getResult();
                  	  // mStrateg_List is non-null here: load_more is reachable only through
                  	  // listeners that fillList installs after a non-empty first page.
                  	  mStrateg_List.addAll(temp_list);
                  	 fillList(); 
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                	Log.i("HttpUtils","请检查网络联接");
                    // On failure the cached copy of this page, if any, is appended as on success.
                    // Without one, the offset steps back, so the next scroll asks for the page again.
                    if (checkFileExists(mcContext.getCacheDir()+"/general/"+url.replace(":", "/"))) {
                        fomJson = MyJsonTool.getString(mcContext.getCacheDir()+"/general/"+url.replace(":", "/"));
                    } else {
                        fomJson = null;
                        Integer temp_page = page - 10;
                        url = url.replace(String.valueOf(page), String.valueOf(temp_page));
                        page = temp_page;
                    }
                    if(!TextUtils.isEmpty(fomJson)){
                  	  Gson gson = new Gson();
                  	  HeroStrategy myHero = gson.fromJson(fomJson, HeroStrategy.class);
                  	  mStrateg_List.addAll(myHero.getResult());
                  	 fillList(); 
                    }
                }
            });
    }
    /**
     * Sleeps 800 ms off the UI thread, then on the UI thread refreshes the adapter and closes the
     * pull-to-refresh indicator. It loads no data itself.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            
            try {
                Thread.sleep(800);
                } catch (InterruptedException e) {
            }
            
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
           
            if(mAdapter!=null)
            mAdapter.notifyDataSetChanged();
             if(mylisView!=null)
             mylisView.onRefreshComplete();
            
            super.onPostExecute(result);
        }
    }
}
