/*
 * Checks the trimmed content field of Add_BF_activity and, if it has text, starts a SetFpxxTask
 * with the record id, invoice id, user name, content and type. It then marks the activity busy and
 * shows a loading dialog.
 */
package com.example.wf_help.ui;

import android.view.View;

import com.example.wf_help.dialog.LoadingDialog;
import com.example.wf_help.dialog.MessageDialog;
import com.example.wf_help.task.SetFpxxTask;

final class AddBfSubmitListener
  implements View.OnClickListener
{
  final Add_BF_activity activity;

  AddBfSubmitListener(Add_BF_activity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    // Whitespace-only input counts as empty because the text is trimmed first, so the "content
    // cannot be empty" message is shown and nothing is sent.
    if (this.activity.contentEdit.getText().toString().trim().equals(""))
    {
      new MessageDialog(this.activity, "系统提示", "内容不能为空!").show();
      return;
    }
    // The task is kept in the activity's submitTask field.
    this.activity.submitTask = new SetFpxxTask(this.activity, this.activity.recordId, this.activity.invoiceId, this.activity.userName, this.activity.contentEdit.getText().toString().trim(), this.activity.type);
    this.activity.submitTask.execute(new String[0]);
    this.activity.busy = true;
    this.activity.progressDialog = new LoadingDialog(this.activity);
    this.activity.progressDialog.show();
  }
}
