package com.example.wf_help.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.example.wf_help.ui.Show_Activity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image on a worker thread, decodes it at reduced size and puts it into the given
 * ImageView. Whether it succeeds or not, it then tells Show_Activity to dismiss its loading
 * dialog.
 */
public final class BitmapLoadTask extends AsyncTask {
	ImageView imageView;

	Show_Activity activity;

	public BitmapLoadTask(Show_Activity activity, ImageView imageView) {
		this.imageView = imageView;
		this.activity = activity;
	}

	// 网络图片加载
	private static Bitmap downloadBitmap(String... url) {
		// Stays null when the connection or the stream throws, and onPostExecute then receives
		// null.
		Bitmap bitmap = null;
		URL reqUrl = null;
		try {
			// Only the first URL passed to execute is used.
			reqUrl = new URL(url[0]);
			HttpURLConnection conn = (HttpURLConnection) reqUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Subsampling keeps memory low. At this factor, a 2000-pixel-wide image decodes to no
			// more than 500 pixels wide.
			options.inSampleSize = 5;
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();

		} catch (IOException e) {
			e.printStackTrace();

		}

		return bitmap;

	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return downloadBitmap((String[]) arg0);
	}

	@Override
	protected final void onPostExecute(Object result) {
		imageView.setImageBitmap((Bitmap) result);
		// The dialog is dismissed after every outcome, including a null bitmap.
		activity.dismissLoadingDialog();
	}

}
