/*
 * Wraps a single dismiss call as a Runnable, so it can be handed to anything that runs Runnables.
 */
package com.example.wf_help.dialog;

/**
 * Dismisses the loading dialog it was built with.
 */
final class DismissRunnable implements Runnable
{
    final LoadingDialog dialog;

    DismissRunnable(LoadingDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void run()
    {
        dialog.dismiss();
    }
}
