/*
 * Click listener that dismisses the MessageDialog it was built with; MessageDialog attaches it to
 * its confirm button.
 */
package com.example.wf_help.dialog;

import android.view.View;

final class DismissClickListener
    implements android.view.View.OnClickListener
{

    final MessageDialog dialog;

    DismissClickListener(MessageDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
