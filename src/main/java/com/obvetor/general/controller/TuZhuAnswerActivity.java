/*
 * Shows a searchable, paged list of question-and-answer cards read through BaseData, with each
 * answer passed through JieMi.show before it is displayed. At start page 1 is loaded into
 * list_cards, which backs the inner adapter. Each edit of the search field replaces that list with
 * page 1 of the matches. Scrolling near the end appends the next page of either all cards or the
 * current matches. Tapping a row toggles its question between one line and full text and collapses
 * the row tapped before; dragging the list or pressing Enter hides the soft keyboard.
 */
package com.obvetor.general.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetor.general.activity.PublishedActivity;
import com.obvetor.general.bean.Cards_model;
import com.obvetor.general.model.db.BaseData;
import com.obvetor.general.utils.JieMi;
import com.obvetor.xvrong.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class TuZhuAnswerActivity extends MyBaseActivity{
	private ListView list;
	List<Cards_model> cards1;
	private int totalpage;
	private Main_Answer_List_Adpter adpter;
	/**
	 * Backing list for the adapter: it is replaced on every search edit and grown by addNews while
	 * scrolling.
	 */
	List<Cards_model> list_cards;
	private ImageView answer_back;
	private EditText answer_edit;
	private TextView myquestion_sumbit;
	/**
	 * 每页20个
	 */	
	private int everyNum=20;
	private boolean loadfinish=true;
	/**显示全部回答的判断**/
    public boolean flag=true;
    /**
     * Position of the last tapped row, -1 until the first tap; view below holds that row's view so
     * it can be collapsed later.
     */
    private int an=-1;
    public View view;
	@ViewInject(R.id.linearLayout_prompt)
	private LinearLayout llayoutPrompt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.tuzhu_answer);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		list=(ListView)findViewById(R.id.tuzhu_answer_listview);
		answer_back=(ImageView)findViewById(R.id.answer_back);
		answer_back.setOnClickListener(this);
		myquestion_sumbit=(TextView)findViewById(R.id.myquestion_sumbit);
		myquestion_sumbit.setOnClickListener(this);
		
		// Page 1 is loaded before the adapter is built, because getCount reads list_cards.
		inint_data();
		adpter=new Main_Answer_List_Adpter();
		
		answer_edit=(EditText)findViewById(R.id.answer_edit);
		answer_edit.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				  // Enter hides the keyboard and returns true, so the key is consumed for both
				  // press and release and never reaches the field.
				  if(keyCode==KeyEvent.KEYCODE_ENTER){
					  InputMethodManager imm = (InputMethodManager) v.getContext()
                              .getSystemService(Context.INPUT_METHOD_SERVICE);
                      if (imm.isActive()) {
                          imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                                  0);
                      }
                      flag = true;
				  }	
				return flag;
			}

		});
		
		answer_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {			
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {			
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				String str=answer_edit.getText().toString();
				// Page 1 of the matches replaces the shown list. The size of the result for page
				// argument 0 is kept as the match total, which the scroll listener uses to stop
				// paging the search.
				list_cards=BaseData.getInstance().lookupzhongwen(str,1);
				totalTiaoJina=BaseData.getInstance().lookupzhongwen(str,0).size();
				for(int i=0;i<list_cards.size();i++){
					list_cards.get(i).setAnswer(JieMi.show(list_cards.get(i).getAnswer()));
				}
				if(list_cards!=null&&list_cards.size()>0){
					llayoutPrompt.setVisibility(View.GONE);
				}else{
					llayoutPrompt.setVisibility(View.VISIBLE);
				}
				adpter.notifyDataSetChanged();	
			}
		});
		
		
		list.setAdapter(adpter);	
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int index,
					long id) {
				TextView text_wen=(TextView) view.findViewById(R.id.answer_list_textwen);
				// Tapping a different row first collapses the previous row and resets flag, so the
				// new row always opens on its first tap. Trace: tap 3 expands it, tap 3 again
				// collapses it, and tap 5 while 3 is open collapses 3 and expands 5.
				if(an!=index&&an!=-1){
	    	       	   TextView tv=(TextView) TuZhuAnswerActivity.this.view.findViewById(R.id.answer_list_textwen);
	    	       	   tv.setSingleLine(true);
	    	       	   flag=true;
	    	    }   
			  if(flag==true){
				  flag=false;
				  text_wen.setSingleLine(false);
			  }else{
				  flag=true;
				  text_wen.setSingleLine(true);
			  }
			  an=index;
			  TuZhuAnswerActivity.this.view=view;
			}
		});
		
		
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			    // Starting a drag takes focus from the search field and hides the keyboard.
			    if (scrollState==SCROLL_STATE_TOUCH_SCROLL)
			    {
			    	answer_edit.clearFocus();
			    	InputMethodManager imm;
			    	imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    	imm.hideSoftInputFromWindow(answer_edit.getWindowToken(), 0);
			    	
			    }
			}
		
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

			      int lastitemid = list.getLastVisiblePosition();
			        // Fires when the last visible position is two below the item count, while the
			        // final item is still off screen. With 20 items it fires once position 18 is
			        // the last visible.
			        if(lastitemid+2==totalItemCount&&totalItemCount>0){ 
			        	// Blank search text pages through all cards with lookup; otherwise the
			        	// current search is paged with lookupzhongwen.
			        	if(answer_edit.getText().toString().trim().equals("")){	
				        	int currentpage;
				        	// Counts the pages already shown, rounding up: 20 items give page 1
				        	// and next page 2, and 25 items give page 2 and next page 3.
				        	if(totalItemCount%everyNum==0)
			  			      currentpage=(totalItemCount/everyNum);
			  		        else
			  		 		  currentpage=(totalItemCount/everyNum)+1;
			        		 int nextpage=currentpage+1;
		        			 loadfinish=false;
		        			
		        			 cards1=BaseData.getInstance().lookup(nextpage);	
		        			 jiemi(cards1);
		       				 addNews(cards1);
			        	}else{
				        	int currentpage;
				        	if(totalItemCount%everyNum==0)
			  			      currentpage=(totalItemCount/everyNum);
			  		        else
			  		 		  currentpage=(totalItemCount/everyNum)+1;
			        		// Another search page loads while the shown pages hold fewer than
			        		// all matches: with 65 matches, pages 2 to 4.
			        		if(currentpage*20<totalTiaoJina){
			        			cards1=BaseData.getInstance().lookupzhongwen(answer_edit.getText().toString(), currentpage+1);
			        			jiemi(cards1);
			        			addNews(cards1);
			        		}
			        	}
			        }
			}
		});
	}


    /**
     * Appends a page to the shown list and redraws it; loadfinish is set back to true only when
     * the list has a footer view.
     */
    public void addNews(List<Cards_model> add_list){ 
    	list_cards.addAll(add_list);
     	adpter.notifyDataSetChanged(); 
  
     	if (list.getFooterViewsCount()>0) {
     		loadfinish=true;
        }
    }	

private int totalTiaoJina;
	private void inint_data() {
		// Integer division of the full card count, so 45 cards give 2.
		totalpage=BaseData.getInstance().lookup(0).size()/everyNum;
		list_cards=BaseData.getInstance().lookup(1);			
        jiemi(list_cards);
	}
	
	/**
	 * Replaces each answer in the given list, in place, with JieMi.show of it; inint_data and both
	 * paging branches call it on lists they have just loaded.
	 */
	public void jiemi(List<Cards_model> jiemi_list){
		for(int i=0;i<jiemi_list.size();i++){
			jiemi_list.get(i).setAnswer(JieMi.show(jiemi_list.get(i).getAnswer()));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.answer_back:
			finish();
			break;
		case R.id.myquestion_sumbit:
			//我的提问
			 Intent intent2=new Intent(TuZhuAnswerActivity.this,PublishedActivity.class);
			 startActivity(intent2);
			break;
			default:
				break;
		}
	}

	@Override
	public void initView() {		
	}

	@Override
	public void initData() {
		
	}
	
	/**
	 * Requests whichever orientation the new configuration reports, holding the screen in
	 * landscape or portrait.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public class Main_Answer_List_Adpter extends BaseAdapter{
		public TextView text_wen,text_da;
		public Boolean flag=false;
		@Override
		public int getCount() {
			return list_cards.size();
		}
		@Override
		public Object getItem(int postion) {
			return list_cards.get(postion);
		}
		@Override
		public long getItemId(int postion) {
			return postion;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			flag=true;
			View view = null;
			if (convertView == null) {
				view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tuzhu_answer_listview_item, null);
			} else {
				view = convertView;
			}
				text_wen=(TextView) view.findViewById(R.id.answer_list_textwen);
				// Each bind resets the question to one line, so a recycled row does not keep the
				// expanded state of the row it showed before.
				text_wen.setSingleLine(true);
				text_da=(TextView) view.findViewById(R.id.answer_list_textda);
				text_wen.setText("问:"+list_cards.get(position).getQuestion());
				text_da.setText("答:"+list_cards.get(position).getAnswer());
			return view;
		}
	}
}
