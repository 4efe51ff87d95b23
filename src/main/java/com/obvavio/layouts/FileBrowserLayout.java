/*
 * Root layout of the file browser. It intercepts the Back key before the soft keyboard handles it,
 * so an expanded SearchBar hides the keyboard and collapses instead of Back going further.
 */
package com.obvavio.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.obvavio.tordanix.ResourceIds;

public class FileBrowserLayout extends RelativeLayout {
	private SearchBar searchBar;

	public FileBrowserLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		boolean result = false;
		// Only the key-down of Back while the bar is expanded is consumed. The key-up and every
		// other key go through normal pre-IME dispatch.
		if(searchBar.isExpanded() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchBar.editText.getWindowToken(), 0);
			
			// Set focus on another view so the EditText isn't focused
			searchBar.requestFocus();
			// Collapsing here starts SearchBar's collapse animations once the keyboard has been
			// asked to hide.
			searchBar.setExpanded(false);
			
			result = true;
		}
		else {
			result = super.dispatchKeyEventPreIme(event);
		}
		
		return result;
	}
	
	@Override 
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// dispatchKeyEventPreIme reads this field directly, so the inflated children must include
		// the search bar.
		searchBar = (SearchBar)findViewById(ResourceIds.searchBar);
	}
}
