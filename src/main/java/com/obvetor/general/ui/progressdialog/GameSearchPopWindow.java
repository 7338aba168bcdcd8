/*
 * Popup for choosing search options by server, area and level. The constructor inflates the layout
 * and binds the annotated views with xUtils ViewUtils. initView then configures the window and the
 * two server buttons. searchInit fills the level or area row with tappable text options. Tapping
 * an option highlights it, writes its text into the shared strs array and passes the whole array
 * to the registered listener. The server buttons only swap their icons between two drawable
 * states.
 */
package com.obvetor.general.ui.progressdialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.general.model.api.nav.InitData;
import com.obvetor.general.utils.CustomToast;
import com.obvetor.xvrong.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 官方游戏里面搜索弹窗
 * 
 */
public class GameSearchPopWindow extends PopupWindow implements
		View.OnClickListener {
	private View conentView;
	private Context mContext;
	/**
	 * Passing this as the type to searchInit fills the level row; any other value, including AREA,
	 * fills the area row.
	 */
	public static final int LEVEL=10001;//等级
	public static final int AREA=1;//分区
	@ViewInject(R.id.hero_card_comment_send_tv)
	private TextView omment_send_tv;
	@ViewInject(R.id.tz_pop_game_user_search_wx_tv)
	private TextView server_wx_tv;// 选择微信区
	@ViewInject(R.id.tz_pop_game_user_search_level_ll)
	public LinearLayout search_level_ll;//等级布局
	@ViewInject(R.id.tz_pop_game_user_search_qq_tv)
	private TextView server_qq_tv;// 选择QQ区
	@ViewInject(R.id.tz_pop_game_user_search_area_ll)
	public LinearLayout search_area_ll;//分区布局
	/**
	 * The caller's array is shared by reference. An area tap overwrites index 1 and a level tap
	 * index 2, so the array needs at least three elements; other slots reach the listener
	 * unchanged.
	 */
	private String[] strs;
	private InitData gameInits;
	private onGameSearchpopListener searchListener;
	/**
	 * The currently highlighted level and area options, kept so they can be reset to white when
	 * another option in the same row is tapped.
	 */
	private TextView temp_level_tv,temp_area_tv;
	@SuppressWarnings("deprecation")
	public GameSearchPopWindow(final Activity context,String[] str) {
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.tz_gameuser_search_pop, null);
		// Injection must come before initView, which sets click listeners on the injected server
		// views.
		ViewUtils.inject(this, conentView);
		mContext = context;
		strs=str;
		initView();
		initData();
	}
	public interface onGameSearchpopListener {
		public void search(String... search);
	}
	public onGameSearchpopListener getSearchListener() {
		return searchListener;
	}
	public void setOnSearchListener(onGameSearchpopListener searchListener) {
		this.searchListener = searchListener;
	}
	public void setGameInits(InitData gameInits) {
		this.gameInits = gameInits;
	}
	/**
	 * 动态加载等级分区布局
	 */
	private LinearLayout.LayoutParams params;
	/**
	 * Appends one centred 12sp text view per option to the chosen row; a null or empty list adds
	 * nothing. Repeated calls add to the options already there instead of replacing them. Every
	 * view shares the params built in initView, so initView must run first.
	 */
	public void searchInit(List<String> options,int type) {
	    if (options==null||options.size()<=0) {
		   return;
	    }
		for (int i = 0; i < options.size(); i++) {
			TextView text=new TextView(mContext);
			text.setText(options.get(i));
			text.setTextSize(12);
			text.setGravity(Gravity.CENTER);
			text.setLayoutParams(params);
			text.setPadding(25, 0, 25, 0);
			if (type==LEVEL) {
				// The tag tells the shared click handler which row the view belongs to and
				// therefore which strs slot to fill.
				text.setTag("level");
			   search_level_ll.addView(text);
			}else {
				text.setTag("area");
				search_area_ll.addView(text);
			}
			text.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View tv) {
					TextView text=(TextView) tv;
					// Highlights the tapped option and turns the previous pick in the same row
					// back to white, so at most one option per row stays highlighted.
					text.setTextColor(0xFFFFCC00);
					if (text.getTag().equals("area")) {
						strs[1]=text.getText().toString();
						if (temp_area_tv!=null&&text!=temp_area_tv) {
							temp_area_tv.setTextColor(Color.WHITE);
						}
						temp_area_tv=text;
					}
					if (text.getTag().equals("level")) {
						strs[2]=text.getText().toString();
						if (temp_level_tv!=null&&temp_level_tv!=text) {
							temp_level_tv.setTextColor(Color.WHITE);
						}
						temp_level_tv=text;
					}
					// Fires on every tap, even a repeat of the current pick, and needs
					// setOnSearchListener to have been called first.
					searchListener.search(strs);
				}
			});
		}
	}

	public void showPopupWindow(View parent,int x,int y) {
		// Ignored while the window is already showing, so x and y only apply to a fresh show.
		if (!isShowing()) {
			showAtLocation(parent, Gravity.NO_GRAVITY, x, y);

		}
	}

	public void hidePopupWindow(View parent) {
		if (isShowing()) {
			dismiss();
		}
	}

	protected void showToast(String msg) {
		CustomToast t = new CustomToast(mContext, msg, Toast.LENGTH_LONG);
		t.show();
	}

	private void initView() {
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Together with the transparent background set below, this lets touches outside the window
		// dismiss it.
		this.setOutsideTouchable(true);

		// 刷新状态
		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.my_game_popwindow_anim_style);
		this.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
			}
		});
		// 设置侦听
		server_qq_tv.setOnClickListener(this);
		// Both buttons share the onClick below, which tells them apart by view id.
		server_wx_tv.setOnClickListener(this);
		//动态加载入口参数
		params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
		// Tapping one server button gives it its own normal icon and gives the other button its
		// alternate icon, so the two buttons always show opposite states. Each drawable's bounds
		// are set to its minimum size because setCompoundDrawables draws it at whatever bounds it
		// already has.
		switch (v.getId()) {
		case R.id.tz_pop_game_user_search_wx_tv:
			Drawable drawableqq1=mContext.getResources().getDrawable(R.drawable.game_search_qq_d_img);
			drawableqq1.setBounds(0, 0, drawableqq1.getMinimumWidth(), drawableqq1.getMinimumHeight());
			server_qq_tv.setCompoundDrawables(null,drawableqq1, null, null);
			Drawable drawablewx1=mContext.getResources().getDrawable(R.drawable.game_search_wx_img);
			drawablewx1.setBounds(0, 0, drawablewx1.getMinimumWidth(), drawablewx1.getMinimumHeight());  
			server_wx_tv.setCompoundDrawables(null, drawablewx1, null, null);
			break;
		case R.id.tz_pop_game_user_search_qq_tv:
			Drawable drawableqq=mContext.getResources().getDrawable(R.drawable.game_search_qq_img);
			drawableqq.setBounds(0, 0, drawableqq.getMinimumWidth(), drawableqq.getMinimumHeight());
			server_qq_tv.setCompoundDrawables(null,drawableqq, null, null);
			Drawable drawablewx=mContext.getResources().getDrawable(R.drawable.game_search_wx_d_img);
			drawablewx.setBounds(0, 0, drawablewx.getMinimumWidth(), drawablewx.getMinimumHeight());  
			server_wx_tv.setCompoundDrawables(null, drawablewx, null, null);
			break;
		default:
			break;
		}
	}

}
