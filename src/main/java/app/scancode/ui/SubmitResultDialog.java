/*
 * Shows a submit outcome with a progress bar, an icon and a caption. Nothing here assigns the view
 * fields or the handler, so they must be set before showTimeoutError runs. The result view is
 * dismissed one second after it is shown.
 */
package app.scancode.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellania.scancode.R;

import app.scancode.task.DismissDialogRunnable;

public final class SubmitResultDialog extends Dialog {
    public Context context;

    public Handler handler;

    public ProgressBar progressBar;

    public ImageView iconView;

    public TextView captionView;

    public final void showResult() {
        if (this.isShowing()) {
            // Schedules DismissDialogRunnable in mode 2 one second later, and only while the
            // dialog is showing; otherwise nothing is scheduled.
            this.handler.postDelayed(new DismissDialogRunnable(2, this), 1000L);
        }
    }

    public final void showTimeoutError() {
        // Swaps the progress bar for the error icon and the timeout caption, then hands off to
        // showResult for the delayed dismiss.
        this.progressBar.setVisibility(ProgressBar.GONE);
        this.iconView.setVisibility(ImageView.VISIBLE);
        this.iconView.setImageResource(R.mipmap.dialog_error);
        this.captionView.setText(R.string.submit_failure_timeout);
        this.showResult();
    }

    public SubmitResultDialog(Context context, int id) {
        super(context, id);
    }
}
