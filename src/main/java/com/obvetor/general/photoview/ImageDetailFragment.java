/*
 * Shows one picture with zoom support. The fragment carries a Picture in its arguments and
 * inflates a normal and a small ImageView, each wrapped by a PhotoViewAttacher for pinch-zoom and
 * taps. Once the activity exists it starts loading both URLs through xUtils BitmapUtils. Only the
 * normal image's load reports back through callback, which drives a progress bar and percentage
 * text and, on success, swaps the small preview out for the full image. onCreateView must run
 * before onActivityCreated because the loads need the views and display config it creates.
 */
package com.obvetor.general.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvetor.general.adapter.BrowsePhotoGridviewAdapter;
import com.obvetor.general.model.api.nav.Picture;
import com.obvetor.general.utils.BitmapHelp;
import com.obvetor.general.utils.SimpleBitmapLoadCallBack;
import com.obvetor.xvrong.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class ImageDetailFragment extends Fragment {
	private Context context;
	private Picture mImageUrl;
	private BitmapUtils bitmapUtils;
	private ImageView nImageView;
	private ImageView sImageView;
	private PhotoViewAttacher nAttacher;
	private PhotoViewAttacher sAttacher;
	private ProgressBar progressBar;
	private TextView pb_tv;
	private BitmapDisplayConfig bigPicDisplayConfig;
	
	/**
	 * Stores the Picture under the "url" key as a Serializable; onCreate reads it back from the
	 * same key, so both places must change together.
	 */
	public static ImageDetailFragment newInstance(Picture imageUrl) {
		
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putSerializable("url", imageUrl);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Null only when no arguments were set; onActivityCreated reads from it unconditionally,
		// so the fragment relies on being built through newInstance.
		mImageUrl = getArguments() != null ? (Picture) getArguments().getSerializable("url")
				: null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		nImageView = (ImageView) v.findViewById(R.id.image_normal);
		sImageView = (ImageView) v.findViewById(R.id.image_small);
		nAttacher = new PhotoViewAttacher(nImageView);
		sAttacher = new PhotoViewAttacher(sImageView);
		pb_tv = (TextView)v.findViewById(R.id.pb_tv);
		context = inflater.getContext();
		// Both attachers finish the host activity on a tap, so whichever image is showing works as
		// a close gesture.
		nAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				getActivity().finish();
			}
		});
		sAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				getActivity().finish();
			}
		});
		 
		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		// Reuses the static BitmapUtils held by BrowsePhotoGridviewAdapter so the detail view
		// shares that instance. When the adapter has not set it, a new one is built here with the
		// empty placeholder for loading and failure and RGB_565 as default format.
		bitmapUtils = BrowsePhotoGridviewAdapter.bitmapUtils;
		if (bitmapUtils==null) {
			Log.i("qiang", "bitmapUtils=null");
			bitmapUtils=BitmapHelp.getBitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.ic_empty);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_empty);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
		bigPicDisplayConfig = new BitmapDisplayConfig();
		
		// RGB_565 stores two bytes per pixel, half of ARGB_8888, and has no alpha channel.
		bigPicDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		//设置图片的最大宽高
		bigPicDisplayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
		
		
		return v;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The normal image gets the callback. The small one loads with the same config but no
		// callback, so only the normal load moves the progress UI.
		bitmapUtils.display(nImageView, mImageUrl.getNormal(),bigPicDisplayConfig,callback);
		bitmapUtils.display(sImageView, mImageUrl.getSmall(),bigPicDisplayConfig);
	}
	/**
	 * Created with the fragment but invoked only by loads started in onActivityCreated, after
	 * onCreateView has assigned the views and attachers it touches.
	 */
	private BitmapLoadCallBack<ImageView> callback= new  SimpleBitmapLoadCallBack<ImageView>(){

		@Override
		public void onLoadStarted(ImageView container, String uri,
				BitmapDisplayConfig config) {
			super.onLoadStarted(container, uri, config);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			super.onLoadCompleted(container, uri, bitmap, config, from);
			// The attachers are refreshed after the drawable changes so their zoom matrices fit
			// the new image size.
			nAttacher.update();
			sAttacher.update();
			nImageView.setVisibility(View.VISIBLE);
			sImageView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			pb_tv.setVisibility(View.GONE);
		}

		@Override
		public void onLoadFailed(ImageView container, String uri,
				Drawable drawable) {
			super.onLoadFailed(container, uri, drawable);
			// On failure both images show the empty placeholder and the progress bar and text are
			// hidden; visibility of the two ImageViews is left as it was.
			nImageView.setImageResource(R.drawable.ic_empty);
			sImageView.setImageResource(R.drawable.ic_empty);
			pb_tv.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onLoading(ImageView container, String uri,
				BitmapDisplayConfig config, long total, long current) {
			super.onLoading(container, uri, config, total, current);
			// Multiplies before dividing so integer division keeps the percentage: current 512 of
			// total 2048 gives 51200 / 2048 = 25. A total of 0 makes the long division throw
			// ArithmeticException.
			long c = 100*current/total;
			pb_tv.setText(c+"%");
		}
		
	};
}
