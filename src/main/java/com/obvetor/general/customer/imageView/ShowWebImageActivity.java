/*
 * Full-screen viewer for the picture whose address arrives in the image intent extra, with a
 * button that saves it to the device gallery. onCreate starts GetDataTask, which downloads the
 * address in the background, keeps the result in bitmap and shows it when done. dianji saves only
 * once bitmap is set.
 */
package com.obvetor.general.customer.imageView;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.obvetor.general.controller.MyBaseActivity;
import com.obvetor.xvrong.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/*
 * 网页点击图片查看图片的activity
 */
public class ShowWebImageActivity extends MyBaseActivity {

	private Button imageTextView = null;

	private String imagePath = null;

	private ZoomableImageView imageView = null;

	/**
	 * Written by the background task and read on the main thread; stays null if loading fails or
	 * the content is not a bitmap.
	 */
	public Bitmap bitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_webimage);
		imagePath = getIntent().getStringExtra("image");
		imageTextView = (Button) findViewById(R.id.button);
		imageTextView.setText("保存图片");
		imageView = (ZoomableImageView) findViewById(R.id.show_webimage_imageview);
		imageView.setOnImageTouchedListener(new OnImageTouchedListener() {
			@Override
			public void onImageTouched() {
				ZoomableImageView imageView = new ZoomableImageView(
						getApplicationContext());
				if (imageView.mImageTouchedListener == null) {
					ShowWebImageActivity.this.finish();
				}
			}
		});
		new GetDataTask().execute();
	}

	// 保存图片
	public void dianji(View view) {
		ContentResolver cr = getContentResolver();
		if (bitmap == null) {
			Toast.makeText(getApplicationContext(), "图片未加载成功", Toast.LENGTH_SHORT)
					.show();
		} else {
			// The image address becomes the gallery title; insertImage returns the new entry's URI
			// string, or null if inserting fails, and the toast shows whichever comes back.
			String url = MediaStore.Images.Media.insertImage(cr, bitmap,
					imagePath + "", "");
			Toast.makeText(getApplicationContext(), "图片" + url,
					Toast.LENGTH_SHORT).show();
		}
	}

	// 异步获取图片
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			Drawable dr = null;
			Bitmap bit = null;
			try {
				dr = loadImageFromUrl(imagePath);
				// content that is no picture gives no bitmap: 保存图片 then says so
				if (dr instanceof BitmapDrawable) {
					bit = ((BitmapDrawable) dr).getBitmap();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Set once after the attempt, so it holds either the decoded bitmap or null; the
			// task's String[] result is always null.
			bitmap = bit;
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// onPostExecute runs on the main thread, so the view can be updated here; after a
			// failure the view is left unchanged.
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
			super.onPostExecute(result);
		}

	}

	@Override
	public void initView() {
	}

	// 从URL加载图片
	public static Drawable loadImageFromUrl(String url) throws IOException {
		// createFromStream decodes the response into a Drawable named src; network errors reach
		// the caller as IOException.
		URL m = new URL(url);
		InputStream i = (InputStream) m.getContent();
		return Drawable.createFromStream(i, "src");
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initData() {
	}

}
