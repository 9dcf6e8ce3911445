/*
 * Opens Show_Activity with the clicked view's tag as IMG when the tag names a jpg, png or gif
 * file. Any other file is ignored, whereas OpenAttachmentListener sends those to the download
 * screen.
 */
package com.example.wf_help.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.wf_help.bitmapcache.StringUtil;

final class ShowImageListener
  implements View.OnClickListener
{
  final Bangfu_Activity activity;

  ShowImageListener(Bangfu_Activity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    String str = view.getTag().toString();
    // The case must be all-lower or all-upper, so a path ending in ".Png" is not opened.
    if ((StringUtil.getFileExtension(str).equals("jpg")) || (StringUtil.getFileExtension(str).equals("JPG")) || (StringUtil.getFileExtension(str).equals("png")) || (StringUtil.getFileExtension(str).equals("PNG")) || (StringUtil.getFileExtension(str).equals("gif")) || (StringUtil.getFileExtension(str).equals("GIF")))
    {
      Intent localIntent = new Intent(this.activity, Show_Activity.class);
      Bundle localBundle = new Bundle();
      localBundle.putString("IMG", view.getTag().toString());
      localIntent.putExtras(localBundle);
      this.activity.startActivity(localIntent);
    }
  }
}
