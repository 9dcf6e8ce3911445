/*
 * Checks that Insert_Activity's content, unit, name, phone and date fields are filled, in that
 * order, and shows a message for the first empty one. When all are filled, it shows a loading
 * dialog and starts an InsertTask with noticeId and the five values.
 */
package com.example.wf_help.ui;

import android.view.View;

import com.example.wf_help.dialog.LoadingDialog;
import com.example.wf_help.dialog.MessageDialog;
import com.example.wf_help.task.InsertTask;

final class SubmitValidationListener
  implements View.OnClickListener
{
  final Insert_Activity activity;

  SubmitValidationListener(Insert_Activity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    // Only zero length fails. Unlike AddBfSubmitListener, the text is not trimmed, so a field
    // holding only spaces passes.
    if (this.activity.contentEdit.getText().length() <= 0)
    {
      new MessageDialog(this.activity, "系统提示", "帮扶情况不能为空!").show();
      return;
    }
    if (this.activity.unitEdit.getText().length() <= 0)
    {
      new MessageDialog(this.activity, "系统提示", "帮扶单位不能为空!").show();
      return;
    }
    if (this.activity.nameEdit.getText().length() <= 0)
    {
      new MessageDialog(this.activity, "系统提示", "帮扶人姓名不能为空!").show();
      return;
    }
    if (this.activity.telEdit.getText().length() <= 0)
    {
      new MessageDialog(this.activity, "系统提示", "帮扶人电话不能为空!").show();
      return;
    }
    if (this.activity.timeEdit.getText().length() <= 0)
    {
      new MessageDialog(this.activity, "系统提示", "帮扶日期不能为空!").show();
      return;
    }
    // The values are read only after every check has passed.
    String str1 = this.activity.contentEdit.getText().toString();
    String str2 = this.activity.nameEdit.getText().toString();
    String str3 = this.activity.telEdit.getText().toString();
    String str4 = this.activity.unitEdit.getText().toString();
    String str5 = this.activity.timeEdit.getText().toString();
    this.activity.loadingDialog = new LoadingDialog(this.activity.activity);
    this.activity.loadingDialog.show();
    // The argument order differs from the order the values are read. After content, name and phone
    // comes the date (str5), then the unit (str4).
    this.activity.dataTask = new InsertTask(this.activity, this.activity.noticeId, str1, str2, str3, str5, str4);
    this.activity.dataTask.execute(new String[0]);
  }
}
