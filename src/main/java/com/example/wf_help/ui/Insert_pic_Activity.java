/*
 * Lets the user take a picture with the camera or choose one from the gallery, shows it in
 * imageView, and keeps a Base64 copy of it in description. The camera and gallery intents use
 * request codes that depend on the API level: 1 and 2 from API 19 on, and 100 and 200 below it.
 * onActivityResult follows the matching branch to get a file path into picturePath and passes that
 * path to one of the two loaders. Dialog 1 lists the pickOptions choices. Dialog 2 is a date
 * picker whose choice is kept in year, month, day and pickedDate. finishUpload and uploadFailed
 * close the loading dialog when an upload ends.
 */
package com.example.wf_help.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.wf_help.R;
import com.example.wf_help.bitmapcache.CacheUtils;
import com.example.wf_help.bitmapcache.ImageLoader;
import com.example.wf_help.dialog.LoadingDialog;
import com.example.wf_help.task.InsertPicSoapTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Insert_pic_Activity extends Activity implements DatePickerDialog.OnDateSetListener {


	private EditText editText, dateEdit;

	TextView titleView;
	private Button returnButton;

	InsertPicSoapTask uploader;

	private Button submitButton,pickButton;

	LinearLayout picLayout;

	private int year, month, day;
	String type;
	Date pickedDate;

	String userId;
	/**
	 * Path of the picture now shown. It is empty until a capture or pick succeeds, and each new
	 * result replaces it.
	 */
	private String picturePath = "";

	/**
	 * Request codes used on API 19 and up. The older branches use the literals 100 and 200, so
	 * onActivityResult first separates the two sets by API level.
	 */
	private final int requestTake = 1, requestPick = 2;

	/**
	 * Base64 text of the last loaded picture, written by both loaders. It stays empty until one of
	 * them runs.
	 */
	public String description = "";

	/**
	 * Counts finished loads; each loader adds one.
	 */
	int loadCount = 0;

	Bitmap bitmap;

	public ImageView imageView;

	ImageLoader imageLoader;

	String remark = "", remarkText = "", tag = "";
	public LoadingDialog loadingDialog;
	Insert_pic_Activity self;
	public int rotation = 0;
	String phone, userName;
	SharedPreferences phonePrefs, namePrefs;

	/**
	 * Returns the path in the DATA column of the first row, or null when the provider gives no
	 * cursor or no rows. The finally block closes the cursor on every path, including when
	 * getColumnIndexOrThrow throws because the column is missing.
	 */
	private static String queryDataColumn(Context context, Uri uri, String where, String[] whereArgs) {

		String[] cols = { MediaStore.Images.Media.DATA };
		Cursor cur = null;
		try {
			cur = context.getContentResolver().query(uri, cols, where, whereArgs, null);
			if (cur == null || !cur.moveToFirst())
				return null;
			return cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		} finally {
			if (cur != null)
				cur.close();
		}
	}

	/**
	 * Decodes the file at full size, stores its Base64 form (with 20 as the second argument) in
	 * description, and shows the picture through imageLoader. The view is loaded from picturePath,
	 * so both callers set that field to the same path before calling.
	 */
	private void loadCompressedImage(String imagePath) {

		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		description = CacheUtils.encodeToBase64(bitmap, 20);
		
		// 加载本地图片
		imageLoader.displayImage(imageView, this.picturePath);

		loadCount++;
	}

	/**
	 * Like loadCompressedImage, but passes 25 to the encoder and turns the picture by its EXIF
	 * orientation first.
	 */
	private void loadRotatedImage(String imagePath) {
		// The decoded bitmap goes into the field so that the rotated copy can replace it below.
		bitmap = BitmapFactory.decodeFile(imagePath);

		// Zero means no turn is needed; this includes the case where the EXIF data could not be
		// read.
		int theta = readExifRotation(imagePath);
		if (theta <= 0) {
			// 加载本地图片
			imageLoader.displayImage(imageView, this.picturePath);
		} else {
			// 旋转图片
			Matrix matrix = new Matrix();
			matrix.postRotate(theta);
			// createBitmap returns a new bitmap turned by theta degrees, with filtering on; for
			// example, 90 swaps width and height. Only this copy is encoded, and the view is still
			// loaded from the file at picturePath.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

			imageLoader.displayImage(imageView, this.picturePath);

		}
		description = CacheUtils.encodeToBase64(bitmap, 25);
		// The bitmap is recycled right after encoding because only the Base64 text is kept. The
		// bitmap field must not be drawn after this point.
		bitmap.recycle();
		loadCount++;
	}

	/**
	 * Maps the EXIF orientation tag to degrees: rotate-90, rotate-180 and rotate-270 give 90, 180
	 * and 270. Any other value gives 0, as do a missing tag (read as normal) and an IOException.
	 */
	private static int readExifRotation(String path) {
		ExifInterface exif = null;
		int result = 0;
		try {
			exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				result = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				result = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				result = 270;
				break;

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	private static String photoPath;

	/**
	 * Starts the camera with an output file chosen in advance. From API 19, the file is named by a
	 * timestamp with no extension and sits under the publish folder of external storage; its path
	 * is also committed to the takePicCompose preferences, which onActivityResult reads back for
	 * request 1. Below API 19, the file is a .jpg named by milliseconds in the public Pictures
	 * folder, and its path is kept in the static photoPath for request 100. Nothing starts when
	 * storage is not mounted.
	 */
	public final void openCamera() {
		if (Build.VERSION.SDK_INT >= 19) {
			String state = Environment.getExternalStorageState();
			if (!state.equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(this, "没有找到SD卡", Toast.LENGTH_SHORT).show();
			} else {
				// The appends give root + "/" + "/publish" + "/", so the folder path holds a
				// doubled slash. The timestamp is appended after mkdirs, so only the folder is
				// created here.
				StringBuffer appDir = new StringBuffer();
				appDir.append(Environment.getExternalStorageDirectory().getPath());
				appDir.append("/");
				appDir.append("/publish");
				appDir.append("/");
				File destDir = new File(appDir.toString());
				if (!destDir.exists()) {
					destDir.mkdirs();
				}
				// The yyyyMMddHHmmss format has one-second resolution, so two captures within the
				// same second get the same file name.
				String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
				appDir.append(time);
				picturePath = appDir.toString();
				// The path is committed before the camera starts so that it can be read back from
				// storage when the result arrives, rather than from this instance's field.
				SharedPreferences.Editor editor = getSharedPreferences("takePicCompose", Context.MODE_PRIVATE).edit();
				editor.putString("takePicComposeUrl", picturePath);
				editor.commit();
				try {
					Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File file = new File(picturePath);
					Uri imageUri = Uri.fromFile(file);
					imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					// Launch failures, such as no camera app being found, are caught below and
					// reported with a toast.
					startActivityForResult(imageCaptureIntent, requestTake);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "未找到相机应用", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				if (!path.exists()) {
					path.mkdirs();// 创建路径
				}
				// photoPath is static, so all instances of this activity share the last chosen
				// file.
				File file = new File(path, System.currentTimeMillis() + ".jpg");
				photoPath = file.getAbsolutePath();
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				startActivityForResult(intent, 100);
			}

		}

	}

	/**
	 * Dismisses and clears the loading dialog, so a repeated call skips the dismiss. It then shows
	 * a completion toast and closes the screen.
	 */
	public final void finishUpload() {
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
		Toast.makeText(this, "上传完毕！", Toast.LENGTH_SHORT).show();

		finish();
	}

	/**
	 * The upload failed: the dialog closes and the screen stays, with its picture, for another try.
	 */
	public final void uploadFailed() {
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
		Toast.makeText(this, "上传失败！", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Opens the image picker on external media. From API 19 the launch goes through self, which
	 * onCreate sets, so this method must not run before onCreate. The result returns as request 2
	 * there, and as request 200 below API 19.
	 */
	public final void openGallery() {
		try {
			if (Build.VERSION.SDK_INT >= 19) {
				Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				self.startActivityForResult(openAlbumIntent, requestPick);
			} else {
				Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(openAlbumIntent, 200);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "未找到相机应用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Labels for dialog 1; positions 0 and 1 are the indexes the dialog's item listener receives.
	 */
	String[] pickOptions = { "打开相册", "拍摄照片" };

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The API level decides which codes are checked: 1 and 2 only on API 19 and up, 100 and
		// 200 only below it. A cancelled result does nothing in either branch.
		if (Build.VERSION.SDK_INT >= 19) {
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case requestTake:
					// With EXTRA_OUTPUT set, the camera's file is the result, so the path is read
					// from the preferences that openCamera wrote rather than from data.
					picturePath = getSharedPreferences("takePicCompose", Context.MODE_PRIVATE).getString("takePicComposeUrl", null);
					loadCompressedImage(picturePath);
					break;
				case requestPick:
					// data.getData() 返回的数据结构取决于你正在请求的具体数据类型，可能是一个 "file" 方案的 URI，如照片
					Uri uri = data.getData();

					// 查询图片在存储中的实际路径
					Cursor actualimagecursor = managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null,
							null, null);
					// The query above asks only for DATA, and the first row holds the picked
					// file's path.
					int actual_image_column_index = actualimagecursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					String img_path = actualimagecursor
							.getString(actual_image_column_index);
					if (img_path != null && !img_path.equals("")) {
						// 在该视图下显示选择的图片
						try {
							// Files over 5 × 1024 × 1024 = 5,242,880 bytes, as counted by
							// available(), are refused with a toast and leave picturePath
							// unchanged.
							File file = new File(img_path);
							// 图片大于 5M 无法上传
							if (file.exists() && new FileInputStream(file).available() > 1024 * 1024 * 5) {
								Toast.makeText(this, "图片太大!",
										Toast.LENGTH_SHORT).show();
							} else {
								// The picture is displayed here and again inside
								// loadCompressedImage, both times from the same path.
								this.picturePath = img_path;
								imageLoader.displayImage(imageView,
										img_path);
								loadCompressedImage(picturePath);
							}
						} catch (FileNotFoundException e) {
							// A file that cannot be opened leads to a failure toast; other I/O
							// errors are only logged.
							e.printStackTrace();
							Toast.makeText(this, "获取文件失败",
									Toast.LENGTH_SHORT).show();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(this, "没有图片..", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				}
			}
		} else if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				showToast("获取图片成功，path=" + photoPath);
				picturePath=photoPath;
				loadRotatedImage(photoPath);
			}
		} else if (requestCode == 200) {
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				if (uri != null) {
					// self is set in onCreate. path stays null when no branch below matches, and
					// that ends in the no-picture toast.
					Context context = self;
					String path = null;
					/**
					 * uri返回的若是一个document类型路径，则需进一步解析路径得到图片真实路径
					 * */
					if (uri != null && context != null) {
						if (Build.VERSION.SDK_INT >= 19
								&& DocumentsContract.isDocumentUri(context, uri)) //验证是否是一个Uri方法DocumentContract.isDocumentUri()
						{
							String documentId;
							// A document id such as "primary:DCIM/a.jpg" becomes the external
							// storage root + "/DCIM/a.jpg". Ids for other volumes leave path null.
							if ("com.android.externalstorage.documents"
									.equals(uri.getAuthority())) {
								documentId = DocumentsContract.getDocumentId(uri);
								String[] split = documentId.split(":");
								String type = split[0];

								if ("primary".equalsIgnoreCase(type)) {
									path = Environment
											.getExternalStorageDirectory() + "/" + split[1];
								}
							} else if ("com.android.providers.downloads.documents"
									.equals(uri.getAuthority())) {
								// Here the document id is a number; for example, 42 is appended to
								// the public_downloads content URI as /42, and that row's DATA
								// column is queried.
								documentId = DocumentsContract.getDocumentId(uri);
								Uri contentUri = ContentUris.withAppendedId(
										Uri.parse("content://downloads/public_downloads"),
										Long.valueOf(documentId).longValue());
								path = queryDataColumn(context, contentUri, null, null);
							} else if ("com.android.providers.media.documents"
									.equals(uri.getAuthority())) {
								documentId = DocumentsContract.getDocumentId(uri);
								// An id such as "image:42" picks the images table by its prefix,
								// then queries the row whose _id is 42.
								String[] split = documentId.split(":");
								String type = split[0];
								Uri contentUri = null;
								if ("image".equals(type)) {
									contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
								} else if ("video".equals(type)) {
									contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
								} else if ("audio".equals(type)) {
									contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
								}

								path = queryDataColumn(context, contentUri, "_id=?",
										new String[] { split[1] });
							}
						} else if ("content".equalsIgnoreCase(uri.getScheme())) //如果是content类型的Uri
						{
							// For this authority, the path is taken from the URI's last segment
							// instead of being queried.
							if ("com.google.android.apps.photos.content"
									.equals(uri.getAuthority())) {
								// The picture path appears after the last file
								// separator 图片路径出现在最后一个文件分隔符之后。
								path = uri.getLastPathSegment();

							} else {
								path = queryDataColumn(context, uri, null, null);
							}
						} else if ("file".equalsIgnoreCase(uri.getScheme())) //如果是一个file类型的Uri,那么就直接获得
						{
							path = uri.getPath();
						}
					}
					// Returning without a path keeps the previous picture and picturePath.
					if (path == null) {
						showToast("没有图片..");
						return;
					}
					picturePath = path;
					showToast("获取图片成功，path=" + picturePath);
					// This path uses the rotating loader, which applies the EXIF orientation
					// before encoding.
					loadRotatedImage(picturePath);
				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before setContentView, or Android throws an
		// AndroidRuntimeException.
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题
		setContentView(R.layout.activity_pic);
		// Phone and name are read from the preferences that Login_activity.saveAndEnter commits,
		// and default to empty strings when nothing was saved.
		phonePrefs = getSharedPreferences("phone", Context.MODE_PRIVATE);
		phone = phonePrefs.getString("phone", "");
		namePrefs = getSharedPreferences("name", Context.MODE_PRIVATE);
		userName = namePrefs.getString("name", "");

		Intent intent = getIntent();

		// The ID and type extras are null if the starting intent lacks them.
		userId = intent.getStringExtra("ID");
		type = intent.getStringExtra("type");

		imageLoader = new ImageLoader(this);
		// self must be set before openGallery or the below-API-19 result branch uses it.
		self = this;
		Calendar c = Calendar.getInstance();

		// Get the date today using Calendar object.
		year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based (January is 0), the same scale that DatePickerDialog and
		// onDateSet use.
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		imageView = (ImageView) findViewById(R.id.image_view1);

		titleView = (TextView) findViewById(R.id.title);
		picLayout = (LinearLayout) findViewById(R.id.lay_pic);
		titleView.setText("新增照片");
		returnButton = (Button) findViewById(R.id.returns);
		returnButton.setVisibility(View.VISIBLE);
		returnButton.setText("返回");
		returnButton.setOnClickListener(new BackToInsertListener(this));

		pickButton = (Button) findViewById(R.id.btn_get_pic);
		pickButton.setVisibility(View.VISIBLE);
		pickButton.setOnClickListener(new InsertPicDialogClickListener(this));
		
		editText = (EditText) findViewById(R.id.edit_text);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setOnClickListener(new InsertPicUploadClickListener(this));

	}

	/**
	 * Id 2 builds a date picker that reports to onDateSet and starts from the stored date. Id 1
	 * builds the chooser over pickOptions. Any other id returns no dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case 2:
				return new DatePickerDialog(this, this, year, month, day);
			case 1:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				
				builder.setTitle("请选择打开方式");
				builder.setItems(pickOptions, new InsertPicDialogItemListener(this));
				return builder.create();

		}
		return null;
	}
	

	@Override
	public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
		year = selectedYear;
		month = selectedMonth;
		day = selectedDay;

		// Set selected date into textview

		String selected = "";
		// month is zero-based, so indexes 0 to 8 (January to September) get a leading zero: index
		// 2 gives "03" and index 10 gives "11". The day is appended without padding, so 5 stays
		// "5", which the yyyy-MM-dd parser still accepts.
		if (month < 9) {
			selected = "0" + (month + 1);
		} else {
			selected = (month + 1) + "";
		}
		dateEdit.setText(new StringBuilder().append(year).append("-").append(selected).append("-").append(selectedDay));
		try {
			// A parse failure is ignored, and pickedDate keeps its earlier value.
			pickedDate = new SimpleDateFormat("yyyy-MM-dd").parse(dateEdit.getText().toString());
			
		} catch (Exception e) {

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Dialogs built by onCreateDialog are reused, so the date picker is reset to the stored
		// date before each showing.
		switch (id) {
			case 2:
				((DatePickerDialog) dialog).updateDate(year, month, day);
				break;
		}

	}



	@Override
	protected void onResume() {
		super.onResume();
	}


}
