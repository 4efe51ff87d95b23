/*
 * Wraps a TintableImageButton as a Runnable that applies its tint, so a Handler can run it after a
 * delay.
 */
package com.obvavio.tintableimagebutton;

final class ImageButtonTintTask implements Runnable
{
    final TintableImageButton button;

    ImageButtonTintTask(TintableImageButton tintableButton) {
        button = tintableButton;
    }

    public final void run() {
        button.applyTint();
    }
}
