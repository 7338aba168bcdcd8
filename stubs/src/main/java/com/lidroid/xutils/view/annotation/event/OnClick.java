// Stand-in for xUtils' annotation OnClick, written from this app's callers.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method m(View) that ViewUtils.inject sets as the click listener of every view whose id
 * is listed.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	/**
	 * xUtils' OnClick also has parentId, which this stub lacks.
	 */
	int[] value();
}
