/*
 * Describes one image by id, thumbnail path and full path, with a selection flag that starts
 * false.
 */
package com.obvetor.general.lookpic;

import java.io.Serializable;

/**
 * 封装图片子项信息
 */
public class ImageItem implements Serializable
{

	public String	imageId;
	public String	thumbnailPath;
	public String	imagePath;
	public boolean	isSelected	= false;
}
