/*
 * Holds one image folder's name, its item list and a count starting at 0.
 */
package com.obvetor.general.lookpic;

import java.util.List;

/**
 * 封装图片文件夹类
 */
public class ImageBucket
{
	public int				count	= 0;
	public String			bucketName;
	public List<ImageItem>	imageList;
}
