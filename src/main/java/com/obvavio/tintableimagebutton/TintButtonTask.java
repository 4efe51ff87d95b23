/*
 * Runnable that applies a TintableButton's tint when run, used for delayed posting.
 */
package com.obvavio.tintableimagebutton;

final class TintButtonTask implements Runnable
{
	final TintableButton button;

	TintButtonTask(TintableButton tintableButton)
	{
		button = tintableButton;
	}

	public final void run()
	{
		button.applyTint();
	}
}
