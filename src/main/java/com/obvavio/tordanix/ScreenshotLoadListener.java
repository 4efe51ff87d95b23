package com.obvavio.tordanix;

import android.view.View;

import com.tordanix.tasks.Task;
import com.tordanix.tasks.TaskListener;
import com.tordanix.tasks.ThumbnailTask;

final class ScreenshotLoadListener implements TaskListener {

    final CaptureScreenshotActivity activity;

    ScreenshotLoadListener(final CaptureScreenshotActivity activity) {
        this.activity = activity;
    }

    /**
     * onSuccess shows the result. The file and image are set only when a response exists, and the
     * progress bar hides either way.
     */
    @Override
    public final void onSuccess(final Task caller) {
        ThumbnailTask task = (ThumbnailTask) caller;
        if (task.fetchResponse() != null) {
            activity.screenshotFile = task.getFile();
            activity.screenshotView.setImageDrawable(task.fetchResponse());
        }
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onFailure(final Task caller) {
        // Hides the bar here too, so it is gone however the task ends.
        activity.progressBar.setVisibility(View.GONE);
    }
}
