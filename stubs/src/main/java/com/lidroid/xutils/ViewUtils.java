// Stand-in for xUtils' class ViewUtils (view injection), written from this app's callers.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Sets the @ViewInject fields of a handler (static fields too) to the views with those ids, and
 * binds its @OnClick and @OnItemClick methods as listeners of the views with the listed ids. The
 * views are looked up in the activity, or in the given root view. Fields and methods declared by
 * the handler's class and by its superclasses outside the platform are handled.
 */
public class ViewUtils {

	private static final String TAG = "ViewUtils";

	private ViewUtils() {
	}

	private interface ViewFinder {
		View find(int id);
	}

	public static void inject(final Activity activity) {
		inject(activity, new ViewFinder() {
			@Override
			public View find(int id) {
				return activity.findViewById(id);
			}
		});
	}

	public static void inject(Object handler, final View root) {
		inject(handler, new ViewFinder() {
			@Override
			public View find(int id) {
				return root.findViewById(id);
			}
		});
	}

	private static void inject(Object handler, ViewFinder finder) {
		// Only @ViewInject, @OnClick and @OnItemClick are handled here, whereas xUtils also binds
		// its other event annotations, such as the long-click ones.
		for (Class<?> type = handler.getClass(); type != null && !isPlatform(type); type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject != null) {
					injectField(handler, field, viewInject.value(), finder);
				}
			}
			for (Method method : type.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick != null) {
					for (int id : onClick.value()) {
						bindClick(handler, method, id, finder);
					}
				}
				OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
				if (onItemClick != null) {
					for (int id : onItemClick.value()) {
						bindItemClick(handler, method, id, finder);
					}
				}
			}
		}
	}

	private static boolean isPlatform(Class<?> type) {
		String name = type.getName();
		return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
	}

	private static void injectField(Object handler, Field field, int id, ViewFinder finder) {
		View view = finder.find(id);
		if (view == null) {
			Log.w(TAG, "no view with id 0x" + Integer.toHexString(id) + " for field "
					+ field.getDeclaringClass().getName() + "." + field.getName());
			return;
		}
		if (!field.getType().isInstance(view)) {
			// A field that cannot hold the view throws here, whereas xUtils catches and logs such
			// a failure and goes on.
			throw new IllegalStateException("view 0x" + Integer.toHexString(id) + " is a "
					+ view.getClass().getName() + ", which field " + field.getDeclaringClass().getName()
					+ "." + field.getName() + " (" + field.getType().getName() + ") cannot hold");
		}
		try {
			field.setAccessible(true);
			field.set(Modifier.isStatic(field.getModifiers()) ? null : handler, view);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("cannot set field " + field.getName(), e);
		}
	}

	private static void bindClick(final Object handler, final Method method, int id, ViewFinder finder) {
		final Class<?>[] params = method.getParameterTypes();
		if (params.length > 1 || (params.length == 1 && !params[0].isAssignableFrom(View.class))) {
			throw new IllegalStateException("@OnClick method " + method.getName() + " must take (View) or nothing");
		}
		View view = finder.find(id);
		if (view == null) {
			Log.w(TAG, "no view with id 0x" + Integer.toHexString(id) + " for @OnClick " + method.getName());
			return;
		}
		method.setAccessible(true);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (params.length == 0) {
					call(handler, method);
				} else {
					call(handler, method, v);
				}
			}
		});
	}

	private static void bindItemClick(final Object handler, final Method method, int id, ViewFinder finder) {
		Class<?>[] params = method.getParameterTypes();
		if (params.length != 4 || !params[0].isAssignableFrom(AdapterView.class)
				|| !params[1].isAssignableFrom(View.class) || params[2] != int.class || params[3] != long.class) {
			throw new IllegalStateException("@OnItemClick method " + method.getName()
					+ " must take (AdapterView, View, int, long)");
		}
		View view = finder.find(id);
		if (view == null) {
			Log.w(TAG, "no view with id 0x" + Integer.toHexString(id) + " for @OnItemClick " + method.getName());
			return;
		}
		if (!(view instanceof AdapterView)) {
			throw new IllegalStateException("view 0x" + Integer.toHexString(id) + " for @OnItemClick "
					+ method.getName() + " is a " + view.getClass().getName() + ", not an AdapterView");
		}
		method.setAccessible(true);
		((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long rowId) {
				call(handler, method, parent, item, position, rowId);
			}
		});
	}

	/** Calls the handler's method; what the method throws is thrown on unchanged. */
	private static void call(Object handler, Method method, Object... args) {
		try {
			method.invoke(handler, args);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("cannot call " + method.getName(), e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		}
	}
}
