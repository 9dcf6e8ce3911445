/*
 * Opens the attachment whose path is in the clicked view's tag. Image files go to Show_Activity
 * under IMG, and every other file goes to DownLoad_Fujian_Activity under File.
 */
package com.example.wf_help.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.wf_help.bitmapcache.StringUtil;

final class OpenAttachmentListener
  implements View.OnClickListener
{
  final RecordListAdapter adapter;

  OpenAttachmentListener(RecordListAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onClick(View view)
  {
    // RecordListAdapter sets each image view's tag to the attachment path before attaching this
    // listener.
    String str = view.getTag().toString();
    // Only jpg, png and gif in all-lower or all-upper case count as images. A name such as "a.Jpg"
    // takes the download path.
    if ((StringUtil.getFileExtension(str).equals("jpg")) || (StringUtil.getFileExtension(str).equals("JPG")) || (StringUtil.getFileExtension(str).equals("png")) || (StringUtil.getFileExtension(str).equals("PNG")) || (StringUtil.getFileExtension(str).equals("gif")) || (StringUtil.getFileExtension(str).equals("GIF")))
    {
      Intent localIntent2 = new Intent(this.adapter.activity, Show_Activity.class);
      Bundle localBundle2 = new Bundle();
      localBundle2.putString("IMG", view.getTag().toString());
      localIntent2.putExtras(localBundle2);
      this.adapter.activity.startActivity(localIntent2);
      return;
    }
    Intent localIntent1 = new Intent(this.adapter.activity, DownLoad_Fujian_Activity.class);
    Bundle localBundle1 = new Bundle();
    localBundle1.putString("File", view.getTag().toString());
    localIntent1.putExtras(localBundle1);
    this.adapter.activity.startActivity(localIntent1);
  }
}
