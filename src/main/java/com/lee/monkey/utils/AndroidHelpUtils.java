/*
 * Static helpers that use the input method service to show, hide or query the soft keyboard; each
 * call fetches InputMethodManager afresh, so no state is kept between calls.
 */
package com.lee.monkey.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AndroidHelpUtils {
	
	
	
	// 显示软键盘
	private static void openKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up even when the user did not explicitly ask for it.
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}
	
	
	
	// 隐藏软键盘
	public static void hideKeyboard(Activity act) {
		InputMethodManager imm = (InputMethodManager) act
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window's own token, so a screen with nothing focused is handled too.
		imm.hideSoftInputFromWindow(act.getWindow().getDecorView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	
	
	
	/**
	 * 判断软键盘是否显示
	 * @param act
	 * @return
	 */
	public static boolean isKeyboardShowing(Activity act)
    {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            // isActive() with no argument reports whether the input method is active in this
            // process, which is not the same as the keyboard being visible on screen.
            return imm.isActive();
    }
	
	
	
	
	
	
	
	
	
}
