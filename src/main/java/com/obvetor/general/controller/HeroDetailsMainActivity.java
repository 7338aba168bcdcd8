package com.obvetor.general.controller;

import android.view.View;
import android.view.ViewGroup;

/**
 * 英雄详情（占位，尚未完成）：详情、攻略、推荐英雄、推荐阵容的标签页由后续工作补上
 */
public class HeroDetailsMainActivity extends MyBaseActivity {
	/** 弹出评论框时的半透明遮罩 */
	public static View hero_detalis_main_fl_bg;
	/** 技能视频的容器 */
	public static ViewGroup details_video_rl;

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
	}
}
