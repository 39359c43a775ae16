/*
 * Shows short or long toasts centred on screen, with a black-background, white-text TextView in
 * place of the default toast view. Both methods take the application context from
 * CustomApplication and ignore null or empty text. Because they are static and synchronized, only
 * one thread at a time can build and show a toast.
 */
package app.culture.xishan.cn.xishanculture.common.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import app.culture.xishan.cn.xishanculture.ui.base.CustomApplication;

public class ToastUtil {
	/** Toast的短时间显示*/
	public static synchronized void showShortToast(String content) {
		if (!TextUtils.isEmpty(content)) {
			Toast toast = Toast.makeText(CustomApplication.getContext(), content, Toast.LENGTH_SHORT);

			// This view replaces the one makeText built, so the text has to be set on it again.
			TextView tv = new TextView(CustomApplication.getContext());
			tv.setBackgroundColor(Color.BLACK);
			tv.setTextColor(Color.WHITE);
			tv.setText(content);
			// Padding of 10 dp left and right and 8 dp top and bottom, converted to pixels by
			// AppUtil.dip2px.
			tv.setPadding(AppUtil.dip2px(10), AppUtil.dip2px(8), AppUtil.dip2px(10), AppUtil.dip2px(8));

			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(tv);

			toast.show();
		}
	}

	/** Toast的长时间显示*/
	public static synchronized void showLongToast(String content) {
		if (!TextUtils.isEmpty(content)) {
			Toast toast = Toast.makeText(CustomApplication.getContext(), content, Toast.LENGTH_LONG);

			TextView tv = new TextView(CustomApplication.getContext());
			tv.setBackgroundColor(Color.BLACK);
			tv.setTextColor(Color.WHITE);
			tv.setText(content);
			tv.setPadding(AppUtil.dip2px(10), AppUtil.dip2px(8), AppUtil.dip2px(10), AppUtil.dip2px(8));

			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(tv);

			toast.show();
		}
	}
}
