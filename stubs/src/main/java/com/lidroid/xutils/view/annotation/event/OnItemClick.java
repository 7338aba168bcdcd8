// Stand-in for xUtils' annotation OnItemClick, written from this app's callers.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method m(AdapterView, View, int, long) that ViewUtils.inject sets as the item click
 * listener of every AdapterView whose id is listed.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnItemClick {
	/**
	 * xUtils' OnItemClick also has parentId, which this stub lacks.
	 */
	int[] value();
}
