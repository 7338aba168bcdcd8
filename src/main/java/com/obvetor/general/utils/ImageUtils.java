package com.obvetor.general.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论要上传的图片
 */
public class ImageUtils {
	/** 已选图片的本地路径（GetJson.getWebComent 依次作为 Filedata1.. 上传） */
	public static List<String> urls = new ArrayList<String>();
}
