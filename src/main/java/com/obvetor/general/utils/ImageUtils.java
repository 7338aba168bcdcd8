/*
 * Static shared state and helpers for picture attachments. Two public static lists hold bitmaps
 * and their paths, which callers have to keep in step by index, and imgPath names a folder under
 * external storage. createFramedPhoto draws a picture into a frame with rounded corners.
 */
package com.obvetor.general.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * 发评论时选的图片：bmps 是图片，urls 是它们的文件路径，两者一一对应（评论界面在前面放两个占位）。
 */
public class ImageUtils {
	public static List<Bitmap> bmps = new ArrayList<Bitmap>();
	public static List<String> urls = new ArrayList<String>();
	/** 拍照图片的保存目录 */
	public static String imgPath = Environment.getExternalStorageDirectory()
			.getPath() + "/xvrong/photo/";

	/**
	 * 读本地图片文件，读不出来时为 null
	 */
	public static Bitmap getLoacalBitmap(String path) {
		// Decodes at the file's full resolution with no sampling, so a large photo takes its full
		// size in memory.
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 把图片缩放进 x*y 的框里，四角按 radius 修圆
	 */
	public static Bitmap createFramedPhoto(int x, int y, Bitmap image, int radius) {
		Bitmap output = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF frame = new RectF(0, 0, x, y);
		// The rounded rectangle is drawn first as a mask; SRC_IN then keeps the photo only where
		// the mask is, so the corners stay transparent.
		canvas.drawRoundRect(frame, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The whole source is stretched to x by y without keeping its aspect ratio: a 200x100
		// image put into 100x100 is squeezed to half its width.
		canvas.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()),
				frame, paint);
		return output;
	}
}
