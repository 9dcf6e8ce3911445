/*
 * Supplies the rows of MainActivity's household list, drawing each row from the BangfuRecord at
 * the same position in mainActivity.items. getView inflates list_bangfujilu only when no recycled
 * view is given and keeps its widgets in a BangfuViewHolder stored as the view's tag. It then
 * fills the texts and wires both row buttons to new listeners for that record. It also works out
 * the age from the birth year, hands the photo to MainActivity's imageLoader and colours the row
 * by how long ago the last visit was.
 */
package com.example.wf_help.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.wf_help.R;
import com.example.wf_help.model.BangfuRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

final class MainListAdapter extends BaseAdapter
{
	final MainActivity mainActivity;

	MainListAdapter(MainActivity mainactivity)
	{
		this.mainActivity = mainactivity;
	}

	public final int getCount()
	{
		return this.mainActivity.items.size();
	}

	/**
	 * Always returns null, so callers that need the record read mainActivity.items directly, as
	 * MainItemClickListener does.
	 */
	public final Object getItem(int position)
	{
		return null;
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		BangfuViewHolder bangfuviewholder;
        BangfuRecord info = (BangfuRecord)this.mainActivity.items.get(position);
		try
		{
			// A null convertView means no recycled row is available, so the layout is inflated and
			// its widgets are looked up once and cached in the holder tag.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(this.mainActivity).inflate(R.layout.list_bangfujilu, null);
				bangfuviewholder = new BangfuViewHolder(this.mainActivity);
				bangfuviewholder.address = ((TextView)convertView.findViewById(R.id.txt_dz));
				bangfuviewholder.name = ((TextView)convertView.findViewById(R.id.txt_name));
				bangfuviewholder.tel = ((TextView)convertView.findViewById(R.id.txt_tel));
				bangfuviewholder.num = ((TextView)convertView.findViewById(R.id.txt_num));
				bangfuviewholder.money = ((TextView)convertView.findViewById(R.id.txt_money));
				bangfuviewholder.date = ((TextView)convertView.findViewById(R.id.txt_riqi));
				bangfuviewholder.gridName = ((TextView)convertView.findViewById(R.id.txt_ggname));
				bangfuviewholder.gridTel = ((TextView)convertView.findViewById(R.id.txt_ggtel));
				bangfuviewholder.bfButton = ((Button)convertView.findViewById(R.id.btn_bf));
				bangfuviewholder.rzButton = ((Button)convertView.findViewById(R.id.btn_rz));
				bangfuviewholder.state = ((TextView)convertView.findViewById(R.id.txt_state));
				bangfuviewholder.sex = ((TextView)convertView.findViewById(R.id.txt_sex));
				bangfuviewholder.age = ((TextView)convertView.findViewById(R.id.txt_old));
				bangfuviewholder.img1 = ((ImageView)convertView.findViewById(R.id.Img1));
				bangfuviewholder.imgPic = ((ImageView)convertView.findViewById(R.id.Img_pic));
				bangfuviewholder.imgPic.setTag(info.picUrl);
				convertView.setTag(bangfuviewholder);
			}
			else
			{
				bangfuviewholder = (BangfuViewHolder)convertView.getTag();
			}
		
				SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
				// Null address, phone and grid worker fields are replaced with empty strings on
				// the record itself, so later reads of the same record also see empty strings.
				if (info.address == null)
					info.address = "";
				bangfuviewholder.address.setText(info.address);
				bangfuviewholder.name.setText("户主姓名: " + info.householderName);
				if (info.householderPhone == null)
					info.householderPhone = "";
				bangfuviewholder.tel.setText("联系方式: " + info.householderPhone);
				bangfuviewholder.num.setText("家庭人数: " + info.familySize);
				bangfuviewholder.money.setText("人均收入: " + info.perCapitaIncome);
				bangfuviewholder.date.setText(info.lastVisitDate);
				if (info.gridWorkerName == null)
					info.gridWorkerName = "";
				if (info.gridWorkerPhone == null)
					info.gridWorkerPhone = "";
				bangfuviewholder.gridName.setText("网格员: " + info.gridWorkerName);
				bangfuviewholder.gridTel.setText("格格电话: " + info.gridWorkerPhone);
				// New listeners are set on every bind, so a recycled row's buttons act on the
				// record now shown rather than on the previous one.
				bangfuviewholder.bfButton.setOnClickListener(new BangfuButtonClickListener(this, info));
				bangfuviewholder.rzButton.setOnClickListener(new BangfuDetailButtonClickListener(this, info));
				// Only the sex code "2" shows 女; any other value shows 男. A null sex throws, which
				// ends the bind at the catch below.
				if (info.sex.equals("2"))
					bangfuviewholder.sex.setText("性        别: " + "女");
				else
					bangfuviewholder.sex.setText("性        别: " + "男 ");
				// a reused row keeps no age or state of the household it showed before
				bangfuviewholder.age.setText("年        龄: ");
				bangfuviewholder.img1.setImageDrawable(null);
				bangfuviewholder.state.setText("");
				// Age subtracts only the year parts. The yyyy pattern parses the leading year of
				// birthDate, so a birth date starting 1980 gives the current year minus 1980,
				// whatever the month and day.
				if (!info.birthDate.equals(""))
				{
					SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
					String today = yearFormat.format(new Date());
					String birthYear = yearFormat.format(yearFormat.parse(info.birthDate));
					Integer age = Integer.parseInt(today)- Integer.parseInt(birthYear);
					bangfuviewholder.age.setText("年        龄: " + age.toString());
				}
				this.mainActivity.imageLoader.displayImage(info.picUrl, bangfuviewholder.imgPic);
				// interval is the day count MainActivity.daysBetween gives for lastVisitDate.
				// Above 90 (for example 91) shows red 已经超期, 75 through 90 (for example 80) shows
				// yellow 即将超期, and below 75 shows green 帮扶正常. A null or empty date leaves the icon
				// and state cleared.
				if (info.lastVisitDate != null)
				  if (!info.lastVisitDate.equals(""))
				  {
				      int interval = MainActivity.daysBetween(dayFormat.parse(info.lastVisitDate));
					  if (interval > 90)
					  {
						 bangfuviewholder.img1.setImageResource(R.drawable.red);
						 bangfuviewholder.state.setText("已经超期");
					  }
					  else
					  {
						  if ((interval >= 75) && (interval <= 90))
						  {
						      bangfuviewholder.img1.setImageResource(R.drawable.yellow);
							  bangfuviewholder.state.setText("即将超期");
						  }
						  else
						  {
						      bangfuviewholder.img1.setImageResource(R.drawable.green);
							  bangfuviewholder.state.setText("帮扶正常");
						  } 
					  }
				}
		
		}catch (Exception e){	}
		// Any exception while binding is caught above, so the row is returned with whatever was
		// set before the failure.
		return convertView;
	}
}
