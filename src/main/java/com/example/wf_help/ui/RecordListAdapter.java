/*
 * Binds BFDetail_Activity's items list to list_jilu rows. Each row shows the helper, phone, date
 * and situation text, a button wired to InsertPicClickListener, and up to 12 attachment cells.
 * Rows are recycled through a RecordViewHolder kept in the row's tag. Each attachment cell gets a
 * new list_fujian view whose tag holds the file path that OpenAttachmentListener reads. Images
 * load through the activity's imageLoader, docx files get a word icon, and other files get a text
 * icon. Exceptions during inflating or binding are caught, and the row is returned as far as it
 * got.
 */
package com.example.wf_help.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wf_help.R;
import com.example.wf_help.bitmapcache.StringUtil;
import com.example.wf_help.model.AttachmentInfo;
import com.example.wf_help.model.BFItem;

final class RecordListAdapter extends BaseAdapter
{
  final BFDetail_Activity activity;

  RecordListAdapter(BFDetail_Activity activity)
  {
    this.activity = activity;
  }

  public final int getCount()
  {
    // The count reads the activity's list directly, so changes to that list appear only after the
    // adapter is notified.
    return this.activity.items.size();
  }

  public final Object getItem(int position)
  {
    // This always returns null; rows read their item from activity.items by position instead.
    return null;
  }

  public final long getItemId(int position)
  {
    // The position is used as the row id, so an id changes when rows are inserted before it.
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // shownCount starts at the 12-slot limit and drops to the attachment count when that count is
    // 12 or fewer. j steps through the slots.
    int shownCount = 12;
    int j = 0;
    BFItem localBFItem = (BFItem)this.activity.items.get(position);
    RecordViewHolder localRecordViewHolder;
    View localView;
    if (convertView != null)
    {
      try
      {
        // A recycled view whose tag is not a RecordViewHolder is returned unchanged, without
        // binding.
        localRecordViewHolder = (RecordViewHolder)convertView.getTag();
      }
      catch (Exception e)
      {
        return convertView;
      }
      localView = convertView;
    }
    else
    {
      try
      {
        // The row is inflated with a null parent, so the layout root's own layout parameters are
        // not applied.
        localView = LayoutInflater.from(this.activity).inflate(R.layout.list_jilu, null);
      }
      catch (Exception e)
      {
        return convertView;
      }
      try
      {
        // lay1 to lay12 fill attachmentLayouts in order, and slot j later holds attachment j.
        localRecordViewHolder = new RecordViewHolder(this.activity);
        localRecordViewHolder.attachmentList = ((LinearLayout)localView.findViewById(R.id.la_wcfujianlist));
        localRecordViewHolder.attachmentLayouts[0] = ((LinearLayout)localView.findViewById(R.id.lay1));
        localRecordViewHolder.attachmentLayouts[1] = ((LinearLayout)localView.findViewById(R.id.lay2));
        localRecordViewHolder.attachmentLayouts[2] = ((LinearLayout)localView.findViewById(R.id.lay3));
        localRecordViewHolder.attachmentLayouts[3] = ((LinearLayout)localView.findViewById(R.id.lay4));
        localRecordViewHolder.attachmentLayouts[4] = ((LinearLayout)localView.findViewById(R.id.lay5));
        localRecordViewHolder.attachmentLayouts[5] = ((LinearLayout)localView.findViewById(R.id.lay6));
        localRecordViewHolder.attachmentLayouts[6] = ((LinearLayout)localView.findViewById(R.id.lay7));
        localRecordViewHolder.attachmentLayouts[7] = ((LinearLayout)localView.findViewById(R.id.lay8));
        localRecordViewHolder.attachmentLayouts[8] = ((LinearLayout)localView.findViewById(R.id.lay9));
        localRecordViewHolder.attachmentLayouts[9] = ((LinearLayout)localView.findViewById(R.id.lay10));
        localRecordViewHolder.attachmentLayouts[10] = ((LinearLayout)localView.findViewById(R.id.lay11));
        localRecordViewHolder.attachmentLayouts[11] = ((LinearLayout)localView.findViewById(R.id.lay12));
        localRecordViewHolder.nameText = ((TextView)localView.findViewById(R.id.txt_name));
        localRecordViewHolder.telText = ((TextView)localView.findViewById(R.id.txt_tel));
        localRecordViewHolder.dateText = ((TextView)localView.findViewById(R.id.txt_riqi));
        localRecordViewHolder.situationText = ((TextView)localView.findViewById(R.id.txt_bfqk));
        localRecordViewHolder.deleteButton = ((Button)localView.findViewById(R.id.btn_deljl));
        // The holder is stored in the tag so later recycles of this view skip every findViewById
        // call.
        localView.setTag(localRecordViewHolder);
      }
      catch (Exception e)
      {
        return localView;
      }
    }
    try
    {
      localRecordViewHolder.nameText.setText("帮扶人:" + localBFItem.bfPerson);
      localRecordViewHolder.telText.setText("联系方式:" + localBFItem.bfTel);
      // The button's tag carries the record id; the listener set below captures the whole item.
      localRecordViewHolder.deleteButton.setTag(localBFItem.bfId);
      localRecordViewHolder.situationText.setText(localBFItem.bfStatus);
      localRecordViewHolder.dateText.setText(localBFItem.bfTime);
      localRecordViewHolder.deleteButton.setOnClickListener(new InsertPicClickListener(this, localBFItem));
      // The button is hidden unless bfType is "1".
      if (!this.activity.bfType.equals("1"))
        localRecordViewHolder.deleteButton.setVisibility(View.GONE);
      // The check is on imageCount, while the number drawn comes from images.size().
      // All 12 slots are cleared first, so a recycled row keeps no old attachments.
      if (localBFItem.imageCount != 0)
      {
        for (int k = 0; k < 12; k++)
          localRecordViewHolder.attachmentLayouts[k].removeAllViews();
        localRecordViewHolder.attachmentList.setVisibility(View.VISIBLE);
        // at most 12 attachment slots are shown
        if (localBFItem.images.size() <= 12)
          shownCount = localBFItem.images.size();
        // For example, 5 attachments give shownCount 5 and fill slots 0 to 4. With 15 attachments,
        // only the first 12 are shown.
        while (j < shownCount)
        {
          localRecordViewHolder.attachmentLayouts[j].removeAllViews();
          LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          View localView2 = LayoutInflater.from(this.activity).inflate(R.layout.list_fujian, null);
          AttachmentViewHolder localAttachmentViewHolder = new AttachmentViewHolder(this.activity);
          localAttachmentViewHolder.image = ((ImageView)localView2.findViewById(R.id.img_pic));
          ImageView localImageView = localAttachmentViewHolder.image;
          AttachmentInfo attachment = (AttachmentInfo)localBFItem.images.get(j);
          // The tag is set before the check below, so that check passes whenever path is non-null;
          // OpenAttachmentListener reads the tag on click.
          localImageView.setTag(attachment.path);
          // The extension is taken from fileName, not from path. Only all-lower or all-upper jpg,
          // png and gif are loaded as images.
          if ((StringUtil.getFileExtension(attachment.fileName).equals("jpg")) || (StringUtil.getFileExtension(attachment.fileName).equals("JPG")) || (StringUtil.getFileExtension(attachment.fileName).equals("png")) || (StringUtil.getFileExtension(attachment.fileName).equals("PNG")) || (StringUtil.getFileExtension(attachment.fileName).equals("gif")) || (StringUtil.getFileExtension(attachment.fileName).equals("GIF")))
          {
            if (localAttachmentViewHolder.image.getTag() != null)
              this.activity.imageLoader.displayImage(attachment.path, localAttachmentViewHolder.image);
          }
          else if (StringUtil.getFileExtension(attachment.fileName).equals("docx"))
            localAttachmentViewHolder.image.setBackgroundResource(R.drawable.word);
          else
            localAttachmentViewHolder.image.setBackgroundResource(R.drawable.ftxt);
          // Each cell gets its own listener instance, and all of them point back to this adapter.
          localAttachmentViewHolder.image.setOnClickListener(new OpenAttachmentListener(this));
          localView2.setLayoutParams(localLayoutParams);
          localRecordViewHolder.attachmentLayouts[j].removeAllViews();
          localRecordViewHolder.attachmentLayouts[j].setVisibility(View.VISIBLE);
          localRecordViewHolder.attachmentLayouts[j].addView(localView2);
          j++;
        }
        // Rows with attachments return here, so the GONE below applies only when imageCount is 0.
        return localView;
      }
      localRecordViewHolder.attachmentList.setVisibility(View.GONE);
    }
    catch (Exception e)
    {
      // a row that fails to bind is still returned as it is
    }
    return localView;
  }
}
