/*
 * A simple message dialog. The constructor only stores the title and the message. onCreate builds
 * an untitled window from R.layout.dialog, copies both texts into their views and wires the
 * confirm button to a DismissClickListener that closes the dialog.
 */
package com.example.wf_help.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.wf_help.R;

public final class MessageDialog extends Dialog
{

    Context context;
    TextView titleView;
    TextView contentView;
    Button confirmButton;
    /**
     * These are copied into the views only in onCreate, so changing them afterwards does not
     * update a dialog that has already been created.
     */
    CharSequence title;
    CharSequence message;

    public MessageDialog(Context context, CharSequence title, CharSequence message)
    {
        super(context);
        this.context = context;
        this.title = title;
        this.message = message;
    }

    @Override
    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // It must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog);
        titleView = (TextView)findViewById(R.id.title);
        titleView.setText(title);
        contentView = (TextView)findViewById(R.id.content);
        contentView.setText(message);
        confirmButton = (Button)findViewById(R.id.btn_dialog);
        confirmButton.setOnClickListener(new DismissClickListener(this));
    }
}
