/*
 * Shows one hero's detail page from local data and wires its few interactive parts. onCreate reads
 * the id back from the arguments. onCreateView inflates the layout, injects the annotated views
 * with xUtils, then runs initData and fillData. Those look up the hero, its skills, recommended
 * equipment, runes and groups through the DAOs, and hide each section that has no rows. A worker
 * thread fetches the comment count and hands it to a main-thread Handler. Clicks open the comment
 * popup or a web page for the source text. Skill videos open in the host activity's container, and
 * the scroll position is saved and then restored.
 */
package com.obvetor.general.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvetor.general.adapter.EquipmentTuijianListviewAdapter;
import com.obvetor.general.adapter.MyFuwenGvAdapter;
import com.obvetor.general.adapter.MyGroupLvAdapter;
import com.obvetor.general.adapter.MyHeroAbilityNumAdapter;
import com.obvetor.general.adapter.MyHeroSkillAdapter;
import com.obvetor.general.bean.CardItemModel;
import com.obvetor.general.bean.Cards_group;
import com.obvetor.general.bean.Fuwentag;
import com.obvetor.general.controller.HeroDetailsMainActivity;
import com.obvetor.general.controller.MyBaseActivity;
import com.obvetor.general.controller.WebviewActivity;
import com.obvetor.general.dao.Cards_Dao;
import com.obvetor.general.dao.Equipmen_Dao;
import com.obvetor.general.engine.CardEnginImpl;
import com.obvetor.general.model.api.hero.cards_skill;
import com.obvetor.general.model.db.Cards;
import com.obvetor.general.model.db.Item;
import com.obvetor.general.ui.progressdialog.HeroCommentPopWindow;
import com.obvetor.general.utils.NetUtil;
import com.obvetor.general.utils.PromptManager;
import com.obvetor.general.utils.VideoLayout;
import com.obvetor.xvrong.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Lint would flag the non-default constructor; the arguments Bundle carries the id, so a recreated
 * instance still finds it.
 */
@SuppressLint("ValidFragment")
public class HeroDetailsFragment extends Fragment implements View.OnClickListener {

	/**
	 * Root view from onCreateView; it also anchors the comment popup.
	 */
	private View contactsLayout;
	@ViewInject(R.id.tz_activity_hero_details_top_big_image)
	private ImageView civer;// 图片（上方大）
	@ViewInject(R.id.tz_activity_hero_details_top_class)
	private ImageView myClass;// 职业
	@ViewInject(R.id.tz_activity_hero_details_ratingBar1)
	private RatingBar recStar;// 强度（几个星）
	@ViewInject(R.id.tz_activity_hero_details_name)
	private TextView myTitle;// 名字
	@ViewInject(R.id.tz_activity_hero_details_des)
	private TextView Description;// 简介
	@ViewInject(R.id.tz_activity_hero_details_ds2)
	private TextView source;// 来源
	@ViewInject(R.id.tz_activity_hero_details__title2)
	private TextView source0;// 来源标题
	@ViewInject(R.id.fuwen_order_tv)
	private TextView fuwen_order_tv;

	@ViewInject(R.id.kills_order_tv)
	private TextView kills_order_tv;

	@ViewInject(R.id.hero_skill_lv)
	private ListView hero_skill_lv;// 技能

	@ViewInject(R.id.hero_equip_gv)
	private ListView hero_equip_gv; // 装备

	@ViewInject(R.id.hero_fuwen_gv)
	private GridView hero_fuwen_gv; // 符文

	@ViewInject(R.id.tz_activity_hero_details_equip_ll)
	private View equip_ll ;
	
	@ViewInject(R.id.tz_activity_hero_details_skill_ll)
	private View skill_ll ;
	
	@ViewInject(R.id.tz_activity_hero_details_attribute_ll)
	private View attribute_ll ;
	
	@ViewInject(R.id.tz_activity_hero_details_fuwen_ll)
	private View fuwen_ll ;
	
	@ViewInject(R.id.tz_activity_hero_details_mingke_ll)
	private View mingke_ll ;
	
	@ViewInject(R.id.tz_activity_hero_details_attribute_gridView)
	private GridView attribute_gv; // 属性

	@ViewInject(R.id.hero_dtalis_comment)
	private TextView hero_dtalis_comment; // 我要评论

	@ViewInject(R.id.hero_skill_comment_tv)
	private TextView comment_tv; // 评论
	@ViewInject(R.id.hero_dtalis_comment_count)
	private TextView hero_dtalis_comment_count; // 共多少评论

	@ViewInject(R.id.tz_activity_hero_details_video_rl)
	private RelativeLayout video_layout; // 视频layout

	@ViewInject(R.id.hero_mingke_lv)
	private ListView hero_mingke_lv; // 战队
	@ViewInject(R.id.hero_main_svid)
	private ScrollView mScrollView;

	/**
	 * Shared loader singleton; onCreate initialises it before fillData calls displayImage.
	 */
	public  ImageLoader imageLoader = ImageLoader.getInstance();
	public  DisplayImageOptions options;
	/**
	 * Set in initData, then replaced in fillData by the copy returned from fillSkillByCardId;
	 * onClick reads its source URL and title.
	 */
	private Cards myCards;// 某个英雄的具体信息，其中有技能信息
	/**
	 * Scratch list reused for each recommended model and cleared after its contents are copied
	 * out.
	 */
	private List<Item> Items;
	private List<CardItemModel> cardItemModels;
	private List<cards_skill> myKillsList;// 某个英雄的技能
	private MyHeroAbilityNumAdapter abilityNumAdapter;
	private Context context;
	private LinearLayout herotype_lay;

	private TextView herotype_txt;

	private VideoLayout videoLayout;
	/**
	 * Text key for every DAO lookup, the comment count request and the popup.
	 */
	private String id = null;
	private Intent i;
	private HeroCommentPopWindow heroPopWindow = null;
	/**
	 * Scroll offsets captured when a skill video starts and restored by the VideoLayout ScaleXY
	 * callback.
	 */
	private int SY = 0 ;
	private int SX = 0 ;

	public HeroDetailsFragment() {

	}

	/**
	 * id is set here and kept in the arguments, from which onCreate takes it again when the system
	 * recreates this fragment through the no-argument constructor. Every DAO lookup and the comment
	 * popup read it.
	 */
	public HeroDetailsFragment(String card_id) {
		// Concatenation turns the value into text; a null card_id becomes the text "null".
		this.id = card_id + "";
		Bundle args = new Bundle();
		args.putString("id", id);
		setArguments(args);
	}

	@Override
	public void onClick(View v) {
		// Only the two views registered in initView reach this listener.
		switch (v.getId()) {
		case R.id.hero_dtalis_comment:
			// Shows the host activity's static overlay behind the popup, so the host must be
			// HeroDetailsMainActivity with that view created.
			HeroDetailsMainActivity.hero_detalis_main_fl_bg.setVisibility(View.VISIBLE);
			// Precondition: id is numeric text, or parseInt throws NumberFormatException.
			heroPopWindow = new HeroCommentPopWindow(getActivity(),Integer.parseInt(id));
			heroPopWindow.showPopupWindow(contactsLayout);

			break;
		case R.id.tz_activity_hero_details_ds2:
			// StringUtils.isEmpty treats null and "" alike, so both fall through to the toast.
			if (!StringUtils.isEmpty(myCards.getSourceUrl())) {
				i = new Intent(getActivity(), WebviewActivity.class);
				i.putExtra("title", myCards.getTitle());
				i.putExtra("url", myCards.getSourceUrl());
				startActivity(i);
			} else {
				((MyBaseActivity) getActivity()).showToast("详细介绍正在整理中");
			}
			break; 
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Precondition: the arguments hold "id", as the one-argument constructor stores it.
		id = getArguments().getString("id");
		this.imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		// Placeholder drawables cover loading, empty URI and failure, and images are cached in
		// memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)// 在加载过程中显示的一张图片，通常可以是一张低分辨率的占位图片。
				.showImageForEmptyUri(R.drawable.ic_empty)// 空链接时显示的图片
				.showImageOnFail(R.drawable.ic_error)// 加载失败时显示的图片
				.cacheInMemory(true)// 图片加载到内存后再次加载时时读取内存中的图片
				.cacheOnDisk(true)// 图片被下载加载到硬盘之后，再次加载时时读取硬盘中的图片
				.considerExifParams(true)// 图片属性是否被认为是一种决定因素。比如：ExifInterface
				.build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		contactsLayout = inflater.inflate(R.layout.tz_activity_hero_details_fragment, null);
		// Injection must come before initView and initData, which use the annotated fields.
		ViewUtils.inject(this, contactsLayout);

		// The application context goes to adapters and the background engine so they do not hold
		// the activity.
		context = inflater.getContext().getApplicationContext();
		initView(contactsLayout);
		initData();
		// Posting defers the scroll until after layout, once the lists have been measured, so the
		// page starts at the top.
		mScrollView.post(new Runnable() {
			
			@Override
			public void run() {
				mScrollView.scrollTo(0, 0);
				
			}
		});
		// Runs after injection because the Handler writes into hero_dtalis_comment_count.
		getCommentCount();
		return contactsLayout;
	}

	public void initView(View contactsLayout) {

		hero_dtalis_comment.setOnClickListener(this);
		source.setOnClickListener(this);

	}
	
	public void getCommentCount(){
		// Created on the main thread inside onCreateView, so handleMessage runs there and may
		// touch views.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The string the worker sends arrives as msg.obj and becomes the count label.
				hero_dtalis_comment_count.setText((String) msg.obj);
			};

		};
		new Thread(new Runnable() {

			@Override
			public void run() {

				// The request runs off the main thread; its result goes back as message what 0
				// with the count as obj.
				CardEnginImpl cardEnginImpl = new CardEnginImpl(context);
				String count = cardEnginImpl.resposeCommentCount(id);
				handler.sendMessage(handler.obtainMessage(0, count));

			}
		}).start();

	}
	
	/**
	 *	初始化数据
	 *  */
	public void initData(){
		// The result is used without a null check, so id must match a stored hero.
		myCards = Cards_Dao.findCardsById(id);//根据id查询英雄的具体信息
		
		if(myCards.getNenglis()!=null && myCards.getNenglis().size()>0){
				Log.i("wen", "属性："+myCards.getNenglis().toString());
				attribute_ll.setVisibility(View.GONE);
				abilityNumAdapter = new MyHeroAbilityNumAdapter(getActivity(), myCards.getNenglis());
				attribute_gv.setAdapter(abilityNumAdapter);
		}else{
			attribute_ll.setVisibility(View.GONE);
		}
		fillData();//添充英雄的信息
		
		// Recommendations are keyed by the card's own id, converted to text.
		cardItemModels = Cards_Dao.queryTuijianEquipment(""
				+ myCards.getId());
		// 显示推荐装备
		if (cardItemModels != null && cardItemModels.size() > 0) {
			Items = new ArrayList<Item>();
			// Resolves each model's item ids into Item objects. For example, a model holding ids
			// [3, 7] gets a list of two Items. A model whose card_items is null is skipped. An
			// empty card_items never calls setItems.
			for (int i = 0; i < cardItemModels.size(); i++) {
				if(cardItemModels.get(i).getCard_items() !=null ){
					for (int j = 0; j < cardItemModels.get(i).getCard_items().size(); j++) {
						Item item = Equipmen_Dao.getInstance().find_Item_ByID(
								"" +
										cardItemModels.get(i).getCard_items().get(j));
						Items.add(item);
					}
					// The copy is needed because Items is cleared right after; passing Items
					// itself would leave each model pointing at the same emptied list.
					if (Items.size() > 0) {
						List<Item> listtemp = new ArrayList<Item>();
						listtemp.addAll(Items);
						cardItemModels.get(i).setItems(listtemp);
						Items.clear();
					}
				}
			}
			EquipmentTuijianListviewAdapter equipmentTuijianlistAdapter = new EquipmentTuijianListviewAdapter(
					context, cardItemModels);
			hero_equip_gv.setAdapter(equipmentTuijianlistAdapter);
		} else {
			equip_ll.setVisibility(View.GONE);
		}
		// A null or empty rune list hides the rune section instead of binding an adapter.
		List<Fuwentag> fuwentags  = Cards_Dao
				.findFuwentagByCardid(id);
		
		if (fuwentags != null
				&& fuwentags.size() > 0) {
			
			MyFuwenGvAdapter fuwenaAdapter = new MyFuwenGvAdapter(context,
					fuwentags);
			hero_fuwen_gv.setAdapter(fuwenaAdapter);
		} else {
			fuwen_ll.setVisibility(View.GONE);
		}
		// 战队
		List<Cards_group> cards_groupList = Cards_Dao
				.find_heroGroupByCardid(id);
		// Groups follow the same rule: an adapter when rows exist, otherwise the section is
		// hidden.
		if (cards_groupList != null && cards_groupList.size() > 0) {
			MyGroupLvAdapter groupLvAdapter = new MyGroupLvAdapter(
					cards_groupList, context);
			hero_mingke_lv.setAdapter(groupLvAdapter);

		} else {
			mingke_ll.setVisibility(View.GONE);
		}
	}
	
	/**
	 *	添充英雄的信息
	 *  */
	private void fillData() {
		// An empty cover URI shows ic_empty and a failed load shows ic_error, as set in the
		// options.
		imageLoader.displayImage(myCards.getCover(), civer, options);
		recStar.setRating(myCards.getRecStar().intValue());// 设置
		// 简介
		if (TextUtils.isEmpty(myCards.getDescription())) {
			Description.setText("");
		} else {
			Description.setText("简介:" + myCards.getDescription());
		}
		// Class codes 1 to 6 choose an icon; any other code makes the icon INVISIBLE, which keeps
		// its space in the layout.
		switch (myCards.getMyClass()) {
		case 1:// 战士
			myClass.setImageResource(R.drawable.card_title_icon22);
			break;
		case 2:// 坦克
			myClass.setImageResource(R.drawable.card_title_icon44);
			break;
		case 3:// 刺客
			myClass.setImageResource(R.drawable.card_title_icon44);
			break;
		case 4:// 法师
			myClass.setImageResource(R.drawable.card_title_icon66);
			break;
		case 5:// 射手
			myClass.setImageResource(R.drawable.card_title_icon55);
			break;
		case 6:// 辅助
			myClass.setImageResource(R.drawable.card_title_icon33);
			break;

		default:
			myClass.setVisibility(View.INVISIBLE);
			break;
		}

		myTitle.setText(myCards.getTitle());
		if (!TextUtils.isEmpty(myCards.getSource())) {
			// Each full-width semicolon becomes a line break, so "A；B" shows as A and B on
			// separate lines.
			source.setText(myCards.getSource().replace("；", "\n"));// 全角分号换成换行
		} else {
			// Hides the label with the value so no empty heading remains.
			source.setVisibility(View.GONE);
			source0.setVisibility(View.GONE);
		}

		// The skills are only present on the returned card, so myCards is reassigned before
		// getCardskills.
		myCards = Cards_Dao.fillSkillByCardId(myCards);
		myKillsList = myCards.getCardskills();
		// Becomes true if any skill has a nonzero recorder, and then the order header is shown.
		boolean isRecorder = false ;
		if (myKillsList==null || myKillsList.size() <= 0) {// 没有技能时隐藏技能区域
			skill_ll.setVisibility(View.GONE);
		}else{
			for (int i = 0; i < myKillsList.size(); i++) {
				if(myKillsList.get(i).getRecorder()!=0){
					isRecorder = true ;
				}
			}
		}
		if(isRecorder){
			kills_order_tv.setVisibility(View.VISIBLE);
		}else{
			kills_order_tv.setVisibility(View.GONE);
		}

		// The adapter is built even for a null or empty list; that section is already hidden in
		// that case.
		final MyHeroSkillAdapter adapter = new MyHeroSkillAdapter(context,
				myKillsList);
		videoLayout = new VideoLayout();
		videoLayout.setOnVideoLyoutListener(new VideoLayout.onVideoLyoutListener() {
			
			@Override
			public void ScaleXY() {
				
				// Posting lets the layout change from the video settle before the saved offsets
				// are applied.
				mScrollView.post(new Runnable() {
					
					@Override
					public void run() {
						Log.e("huang", "SYr:"+SY+"  SXr:"+SX);
						mScrollView.scrollTo(SX, SY);
					}
				});
				
			}
		});
		adapter.setListener(new MyHeroSkillAdapter.onHeroSkillAdListener() {
			
			@Override
			public void playVideo(String url,View v) {
				// Captured before the video opens so ScaleXY can return the page to this spot.
				SY = mScrollView.getScrollY();
				SX = mScrollView.getScrollX();
				// Without a network the video layout is not opened; only the no-network prompt
				// appears.
				if (NetUtil.checkNetWork(getActivity())) {// 有网络就显示控制层，开始缓冲动画
					Log.e("huang", "SY:"+SY+"  SX:"+SX);
					// Plays inside the host activity's static container, not inside this
					// fragment's layout.
					videoLayout.init(getActivity(), HeroDetailsMainActivity.details_video_rl, url);
					videoLayout.open();
				} else {// 没有网络,什么都不做，并且弹出dailog提示用户
					PromptManager.showNoNetWork(getActivity());
				}
				
			}
		});

		hero_skill_lv.setAdapter(adapter);
		// Records an analytics event "hero_touch" with the hero's title under "name".
		Map<String, String> map = new HashMap<String, String>();
		map.put("name",myCards.getTitle());
		MobclickAgent.onEvent(getActivity(),"hero_touch" , map);

	}

	@Override
	public void onResume() {

		// Only forwards to the superclass; no data is reloaded on resume.
		super.onResume();
	}

}
