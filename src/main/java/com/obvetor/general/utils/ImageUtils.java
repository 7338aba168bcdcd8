package com.obvetor.general.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论要上传的图片
 */
public class ImageUtils {
	/** 待上传图片的本地路径，空串表示该位置没有图片 */
	public static List<String> urls = new ArrayList<String>();
}
