/*
 * A search bar that switches between a collapsed row of open, close, action and menu buttons and
 * an expanded text field. setExpanded runs the animations in both directions. When the open
 * button's slide ends, the collapse or restore listener swaps its layout params and toggles the
 * other buttons. SearchTextWatcher and the button clicks pass query changes, close and action
 * requests to the SearchListener. The layout params captured in onFinishInflate let the open
 * button return to its collapsed place.
 */
package com.obvavio.layouts;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.obvavio.tordanix.R;
import com.obvavio.tordanix.ResourceIds;

public class SearchBar extends RelativeLayout implements View.OnClickListener {
	private boolean expanded;
	private TextWatcher textWatcher = new SearchTextWatcher(this);
	/**
	 * Must be set before any button click or text change, because onClick and SearchTextWatcher
	 * call it directly.
	 */
	SearchListener listener;
	public EditText editText;
	public View openButton, clearButton, closeButton, actionButton, menuButton;
	/**
	 * The open button's collapsed layout params. SearchBarRestoreListener puts them back after the
	 * button has used the close button's params while expanded.
	 */
	ViewGroup.MarginLayoutParams openLayoutParams;
	
	public final void setListener(SearchListener listener) {
		this.listener = listener;
	}
	
	public final void setExpanded(boolean value) {
		// Requesting the current state starts no animation; when already expanded it only
		// refocuses the text field.
		if(this.expanded == value) {
			if(this.expanded)
				this.editText.requestFocus();
		}
		else {
			this.expanded = value;
			
			if(this.expanded) {
				// Every other animation copies this animation's duration, so all the parts finish
				// together.
				Animation textAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.search_text_in);
				
				editText.setVisibility(VISIBLE);
				editText.startAnimation(textAnimation);
				editText.requestFocus();
				
				InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			
				// The open button slides sideways by the gap between its left edge and the close
				// button's. For example, close at left 300 and open at left 20 gives a 280-pixel
				// move.
				int moveDistance = closeButton.getLeft() - openButton.getLeft();
				TranslateAnimation openMove = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, moveDistance, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
				openMove.setDuration(textAnimation.getDuration());
				// Fill-after holds the slid position until SearchBarCollapseListener applies the
				// close button's params and clears the animation.
				openMove.setFillAfter(true);
				openMove.setAnimationListener(new SearchBarCollapseListener(this));
				openButton.startAnimation(openMove);
				
				AnimationSet buttonAnimSet = new AnimationSet(true);
				// Translating by minus the right edge ends the button with its right edge at the
				// bar's left edge, fading out as it goes. The action button below moves the same
				// way.
				buttonAnimSet.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -closeButton.getRight(), Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0));
				buttonAnimSet.addAnimation(new AlphaAnimation(1.0f, 0.0f));
				buttonAnimSet.setDuration(textAnimation.getDuration());
				closeButton.startAnimation(buttonAnimSet);
				
				AnimationSet actionAnimSet = new AnimationSet(true);
				actionAnimSet.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -actionButton.getRight(), Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0));
				actionAnimSet.addAnimation(new AlphaAnimation(1.0f, 0.0f));
				actionAnimSet.setDuration(textAnimation.getDuration());
				actionButton.startAnimation(actionAnimSet);
				
				AnimationSet coverAnimSet = new AnimationSet(true);
				// The menu button slides right by the distance from its left edge to the bar's
				// width, leaving the bar as it fades.
				coverAnimSet.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, getWidth() - menuButton.getLeft(), Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0));
				coverAnimSet.addAnimation(new AlphaAnimation(1.0f, 0.0f));
				coverAnimSet.setDuration(textAnimation.getDuration());
				menuButton.startAnimation(coverAnimSet);
			}
			else {
				Animation textAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.search_text_out);
				// The field turns invisible at once, but the parent still draws a child while it
				// carries a running animation, so the out animation stays visible.
				editText.setVisibility(View.INVISIBLE);
				editText.startAnimation(textAnimation);
				
				// Only a visible clear button fades. ClearButtonFadeListener then empties the text
				// and hides the button.
				if(clearButton.getVisibility() == View.VISIBLE) {
					AlphaAnimation clearFadeAnim = new AlphaAnimation(1.0f, 0.0f);
					clearFadeAnim.setDuration(textAnimation.getDuration());
					clearFadeAnim.setAnimationListener(new ClearButtonFadeListener(this));
					
					clearButton.startAnimation(clearFadeAnim);
				}
				
				// The distance back to the collapsed spot just left of the menu button, allowing
				// for margins and width. For example, menu at 400, margins 8 and 8, width 48 and
				// current left 20 give 400-8-8-48-20 = 316.
				int moveDistance = menuButton.getLeft() - openLayoutParams.leftMargin - openLayoutParams.rightMargin - openButton.getMeasuredWidth() - openButton.getLeft();
				TranslateAnimation openAnim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, moveDistance, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
				openAnim.setDuration(textAnimation.getDuration());
				// There is no fill-after here, because SearchBarRestoreListener restores the saved
				// params when the move ends.
				openAnim.setAnimationListener(new SearchBarRestoreListener(this));
				openButton.startAnimation(openAnim);
				
				AnimationSet buttonAnimSet = new AnimationSet(true);
				// These are the reverse of the expand moves: each button starts from its off-bar
				// offset and fades back in as it returns to its place.
				buttonAnimSet.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, -closeButton.getRight(), Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0));
				buttonAnimSet.addAnimation(new AlphaAnimation(0.0f, 1.0f));
				buttonAnimSet.setDuration(textAnimation.getDuration());
				closeButton.startAnimation(buttonAnimSet);
				
				AnimationSet actionAnimSet = new AnimationSet(true);
				actionAnimSet.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, -actionButton.getRight(), Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0));
				actionAnimSet.addAnimation(new AlphaAnimation(0.0f, 1.0f));
				actionAnimSet.setDuration(textAnimation.getDuration());
				actionButton.startAnimation(actionAnimSet);
				
				AnimationSet coverAnimSet = new AnimationSet(true);
				coverAnimSet.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, getWidth() - menuButton.getLeft(), Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0));
				coverAnimSet.addAnimation(new AlphaAnimation(0.0f, 1.0f));
				coverAnimSet.setDuration(textAnimation.getDuration());
				menuButton.startAnimation(coverAnimSet);
			}
		}
	}
	
	public final boolean isExpanded() {
		return this.expanded;
	}
	
	public SearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Focusable in touch mode so that FileBrowserLayout can move focus onto the bar itself and
		// away from the text field.
		setFocusableInTouchMode(true);
	}
	
	@Override
	public void onClick(View v) {
		// One handler serves all the buttons, told apart by view id. The menu button gets no
		// listener from this class.
		if(v.getId() == ResourceIds.searchOpenButton) {
			setExpanded(true);
		}
		else if(v.getId() == ResourceIds.searchCloseButton) {
			// Close is left to the listener; the bar does not collapse itself here.
			listener.onClose();
		}
		else if(v.getId() == ResourceIds.searchClearButton) {
			// This fires SearchTextWatcher, which hides the clear button and reports an empty
			// query.
			editText.setText(null);
		}
		else if(v.getId() == ResourceIds.searchActionButton) {
			listener.onAction();
		}
	}
	
	@Override 
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		closeButton = findViewById(ResourceIds.searchCloseButton);
		closeButton.setOnClickListener(this);
		
		actionButton = findViewById(ResourceIds.searchActionButton);
		actionButton.setOnClickListener(this);
		
		editText = (EditText)findViewById(ResourceIds.searchText);
		editText.addTextChangedListener(textWatcher);
		
		clearButton = findViewById(ResourceIds.searchClearButton);
		clearButton.setOnClickListener(this);
		
		openButton = findViewById(ResourceIds.searchOpenButton);
		// Captured before any expansion, so these are the collapsed params that
		// SearchBarRestoreListener later restores.
		openLayoutParams = (ViewGroup.MarginLayoutParams)openButton.getLayoutParams();
		openButton.setOnClickListener(this);
		
		menuButton = findViewById(ResourceIds.searchMenuButton);
	}
}
