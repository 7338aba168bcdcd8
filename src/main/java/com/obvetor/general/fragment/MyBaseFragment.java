/*
 * Base fragment that gives subclasses the shared ImageLoader instance and a DisplayImageOptions
 * field, which stays null until a subclass sets it.
 */
package com.obvetor.general.fragment;

import android.support.v4.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 基本Fragment
 */
public class MyBaseFragment extends Fragment {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
}
