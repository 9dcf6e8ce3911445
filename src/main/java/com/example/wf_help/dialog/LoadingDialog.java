/*
 * A full-window loading indicator in the CusProgress style. onCreate inflates
 * progress_dialog_layout and centres the window. onWindowFocusChanged starts the frame animation
 * set as the background of loadingImageView, and onTouchEvent consumes the touches the dialog
 * receives. Exceptions thrown during construction, creation, animation start and show are printed
 * rather than rethrown. As a result, a failed show leaves nothing on screen and gives the caller
 * no error.
 */
package com.example.wf_help.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.example.wf_help.R;

public final class LoadingDialog extends Dialog
{
    private Handler handler;
    private Runnable runnable;
    private View contentView;
    private Context context;

    public LoadingDialog(Context context)
    {
        super(context, R.style.CusProgress);
        runnable = new DismissRunnable(this);
        try {
            this.context = context;
            handler = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        try
        {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.progress_dialog_layout, null);
            setContentView(contentView);
            android.view.WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
            layoutparams.gravity = Gravity.CENTER;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionevent)
    {
        // Returning true without calling super means a touch outside the window does not cancel
        // the dialog through the default Dialog handling.
        return true;
    }

    @Override
    public final void onWindowFocusChanged(boolean flag)
    {
        try
        {
            // This runs on every focus change, whether focus is gained or lost. If contentView is
            // still null or the background is not an AnimationDrawable, the exception is caught
            // and the animation does not start.
            AnimationDrawable animation = (AnimationDrawable)((ImageView)contentView.findViewById(R.id.loadingImageView)).getBackground();
            animation.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final void show()
    {
        try
        {
            // Any exception from super.show is printed here instead of reaching the caller.
            super.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
