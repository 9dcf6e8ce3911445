/*
 * Collects a new assistance record. Name, phone and unit are prefilled from SharedPreferences, the
 * date comes from today or a DatePickerDialog, and pictures come from the camera or gallery. Each
 * picture is decoded, Base64-encoded into imagePaths and shown in the ImageView with the same
 * index, and imageCount marks the next free slot. On API 19 and later the camera and gallery use
 * request codes 1 and 2; earlier releases use 100 and 200, resolve gallery URIs by hand and
 * correct EXIF rotation. onUploadResult extracts an upload URL from a response, then it and
 * uploadNext each send the picture at uploadIndex through InsertSoapTask, closing the dialog and
 * finishing once all are sent.
 */
package com.example.wf_help.ui;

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
import android.text.InputType;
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
import com.example.wf_help.task.InsertSoapTask;
import com.example.wf_help.task.InsertTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Insert_Activity extends Activity implements DatePickerDialog.OnDateSetListener {
    /**
     * Camera output path used before API 19. It is static, so it outlives this instance and is
     * read back when request 100 returns.
     */
    private static String photoPath;
    EditText nameEdit, timeEdit, unitEdit, contentEdit, telEdit;
    private Button returnButton;
    private Button submitButton;
    private Button pickButton;
    TextView titleView;
    InsertTask dataTask;
    String[] pickOptions = new String[]{"打开相册", "拍摄照片"};
    private String currentPhotoPath = "";
    private final int cameraRequestCode = 1;
    private final int galleryRequestCode = 2;
    Insert_Activity activity;
    /**
     * Bound in onCreate; slot i shows the picture whose encoded data sits in imagePaths[i].
     */
    public ImageView[] imageViews = new ImageView[8];
    /**
     * Despite the name, each entry holds the Base64 text of a picture, not a file path, and this
     * text is what InsertSoapTask receives.
     */
    public String[] imagePaths = new String[8];
    private String[] thumbPaths = new String[8];
    /**
     * Index of the next free slot in imageViews and imagePaths; every added picture increments it,
     * and it is also the number of pictures the upload sequence sends.
     */
    int imageCount = 0;
    InsertSoapTask uploadTask;
    String noticeId;
    String pendingName = "";
    String pendingTime = "";
    String pendingUnit = "";
    /**
     * Next picture to send; post-incremented each time an upload task is started.
     */
    public int uploadIndex = 0;
    /**
     * Read by uploadNext to choose its final toast.
     */
    public int failedUploads = 0;
    public LoadingDialog loadingDialog;
    ImageLoader imageLoader;
    SharedPreferences phonePrefs, namePrefs, unitPrefs;
    String phone, userName, unit;
    String uploadedUrl;
    LinearLayout picLayout;
    Date date;
    Bitmap bitmap;
    private int year;
    private int month;
    private int day;

    /**
     * Returns the MediaStore DATA column (the file path) of the first row matched by uri and the
     * optional selection, or null when the query gives no cursor or no rows; the cursor is closed
     * in finally on every path.
     */
    private static String queryDataColumn(Context context, Uri uri, String where, String[] whereArgs) {
        Cursor cursor = null;
        String[] cols = {MediaStore.Images.Media.DATA};
        try {
            cursor = context.getContentResolver().query(uri, cols, where, whereArgs, null);
            if (cursor == null) {
                return null;
            }
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Encodes at quality 20 but shows currentPhotoPath rather than imagePath in the slot, so
     * callers set currentPhotoPath to the same path first, as both callers do.
     */
    private void addImageFromFile(String imagePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        this.imagePaths[this.imageCount] = CacheUtils.encodeToBase64(bitmap, 20);
        this.imageLoader.displayImage(this.imageViews[this.imageCount], currentPhotoPath);
        this.imageCount++;
    }

    /**
     * Used on the pre-19 paths; turns the picture by the EXIF rotation of the same file before
     * encoding it.
     */
    private void addRotatedImage(String imagePath) {
        // Kept in the field so the same bitmap, rotated or not, is the one recycled after
        // encoding.
        this.bitmap = BitmapFactory.decodeFile(imagePath);
        int rotation = readExifRotation(imagePath);
        if (rotation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // createBitmap with the matrix returns a rotated copy; for 90 or 270 degrees width and
            // height swap, so a 4000×3000 picture becomes 3000×4000.
            this.bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), matrix, true);
        }
        this.imagePaths[this.imageCount] = CacheUtils.encodeToBase64(this.bitmap, 25);
        // Only the Base64 text is kept, so the bitmap can be recycled; the ImageView is filled
        // separately by imageLoader from currentPhotoPath.
        this.bitmap.recycle();
        this.imageLoader.displayImage(this.imageViews[this.imageCount], currentPhotoPath);
        this.imageCount++;
    }

    /**
     * The EXIF orientations ROTATE_180, ROTATE_90 and ROTATE_270 map to 180, 90 and 270 degrees;
     * NORMAL (also the default when the tag is absent), any other value, or an IOException gives 0.
     */
    private static int readExifRotation(String path) {
        int rotation = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Both branches point the camera at a file of their own and record its path, because the
     * result intent is read without relying on returned image data.
     */
    public final void takePhoto() {
        if (Build.VERSION.SDK_INT >= 19) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(this, "没有找到SD卡", Toast.LENGTH_SHORT).show();
                return;
            }
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(Environment.getExternalStorageDirectory().getPath());
            stringBuffer.append("/");
            // The separators give a doubled slash before publish, as in "<storage>//publish/"; the
            // yyyyMMddHHmmss timestamp appended next is the whole file name, with no extension.
            stringBuffer.append("/publish");
            stringBuffer.append("/");
            File file = new File(stringBuffer.toString());
            if (!file.exists()) {
                file.mkdirs();
            }
            stringBuffer.append(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            currentPhotoPath = stringBuffer.toString();
            // The path is also committed to SharedPreferences because onActivityResult reads it
            // back from there, which still works if this instance was recreated while the camera
            // app ran.
            SharedPreferences.Editor edit = getSharedPreferences("takePicCompose", Context.MODE_PRIVATE).edit();
            edit.putString("takePicComposeUrl", currentPhotoPath);
            edit.commit();
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(currentPhotoPath)));
                startActivityForResult(intent, cameraRequestCode);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "未找到相机应用", Toast.LENGTH_SHORT).show();
            }
        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!externalStoragePublicDirectory.exists()) {
                externalStoragePublicDirectory.mkdirs();
            }
            // Named by the current time in milliseconds with a .jpg extension inside the public
            // Pictures directory.
            File file2 = new File(externalStoragePublicDirectory, System.currentTimeMillis() + ".jpg");
            photoPath = file2.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file2));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, 100);
        }
    }

    public final void onUploadResult(String response) {
        this.uploadedUrl = response;
        // The uploaded URL is the text between the first "/\">" and the first "</"
        int start = this.uploadedUrl.indexOf("/\">") + 3;
        int end = this.uploadedUrl.indexOf("</");
        // For "<a/\">x.jpg</a>" start is 5 and end is 10, giving "x.jpg". Without "/\">" start
        // becomes 2, and without "</" end is -1 and substring throws.
        this.uploadedUrl = this.uploadedUrl.substring(start, end);
        // With imageCount 2, this call sends slot 0, the next uploadNext sends slot 1 and the one
        // after falls through to finish; with no pictures this first call finishes at once.
        if (this.uploadIndex < this.imageCount) {
            this.uploadTask = new InsertSoapTask(this, this.uploadedUrl, this.imagePaths[this.uploadIndex++], "1");
            this.uploadTask.execute(new String[0]);
            return;
        }
        // Dismissed and cleared before finish so the dialog is not left attached to a finishing
        // activity.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
        }
        finish();
    }

    /**
     * The record was not saved: the dialog closes and the form stays as it is for another try.
     */
    public final void saveFailed() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
        }
        showToast("保存失败！");
    }

    /**
     * Same sequence as onUploadResult but reuses the URL from the last response and shows a
     * completion toast at the end, or how many pictures failed.
     */
    public final void uploadNext() {
        if (this.uploadIndex < this.imageCount) {
            this.uploadTask = new InsertSoapTask(this, this.uploadedUrl, this.imagePaths[this.uploadIndex++], "1");
            this.uploadTask.execute(new String[0]);
            return;
        }
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
        }
        // failedUploads 3 gives "3张图片上传失败！" (3 pictures failed to upload); 0 gives the
        // upload-complete message.
        Toast.makeText(this, this.failedUploads == 0 ? "上传完毕！" : this.failedUploads + "张图片上传失败！", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Both branches start the same image picker; only the request code differs, 2 on API 19 and
     * later and 200 before, and it selects the matching branch of onActivityResult.
     */
    public final void pickImage() {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT >= 19) {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, galleryRequestCode);
                return;
            }
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 200);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "未找到相机应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any result other than RESULT_OK is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // On API 19 and later only request codes 1 and 2 with RESULT_OK are handled; earlier
        // releases handle 100 and 200.
        Uri contentUri = null;
        super.onActivityResult(requestCode, resultCode, intent);
        String path = null;
        File file;
        if (Build.VERSION.SDK_INT >= 19) {
            switch (resultCode) {
                case RESULT_OK:
                    switch (requestCode) {
                        case cameraRequestCode:
                            // The path comes from SharedPreferences, where takePhoto stored it,
                            // rather than from the returned intent.
                            this.currentPhotoPath = getSharedPreferences("takePicCompose", Context.MODE_PRIVATE).getString("takePicComposeUrl", null);
                            addImageFromFile(this.currentPhotoPath);
                            return;
                        case galleryRequestCode:
                            // managedQuery returns a cursor over the picked URI; the DATA column
                            // of its first row is taken as the file path, and a null or empty path
                            // only shows a "no picture" toast.
                            Cursor cursor = managedQuery(intent.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            String imagePath = cursor.getString(columnIndex);
                            if (imagePath == null || imagePath.equals("")) {
                                Toast.makeText(this, "没有图片..", Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    file = new File(imagePath);
                                    // Files over 5242880 bytes (5 × 1024 × 1024) get a "picture
                                    // too large" toast; available() on a fresh file stream gives
                                    // the file size here. A path with no existing file skips the
                                    // size check and is still added.
                                    if (!file.exists() || new FileInputStream(file).available() <= 5242880) {
                                        this.currentPhotoPath = imagePath;
                                        this.imageLoader.displayImage(this.imageViews[this.imageCount], imagePath);
                                        addImageFromFile(this.currentPhotoPath);
                                    } else {
                                        Toast.makeText(this, "图片太大!", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    Toast.makeText(this, "获取文件失败", Toast.LENGTH_SHORT).show();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            return;
                        default:
                            return;
                    }
                default:
                    return;
            }
        } else if (requestCode == 100) {
            // The pre-19 camera result uses the photoPath that takePhoto set, and addRotatedImage
            // turns it by its EXIF orientation.
            if (resultCode == RESULT_OK) {
                showToast("获取图片成功，path=" + photoPath);
                this.currentPhotoPath = photoPath;
                addRotatedImage(photoPath);
            }
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            // The picked URI is turned into a file path by provider authority for document URIs,
            // by the DATA column for content URIs, or taken directly for file URIs.
            Uri data = intent.getData();
            if (data != null) {
                Context context = this.activity;
                if (!(context == null || data == null)) {
                    if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, data)) {
                        if ("com.android.externalstorage.documents".equals(data.getAuthority())) {
                            // An id such as "primary:DCIM/a.jpg" splits into "primary" and
                            // "DCIM/a.jpg", giving the external storage directory plus
                            // "/DCIM/a.jpg"; other volumes leave path null.
                            String[] split = DocumentsContract.getDocumentId(data).split(":");
                            if ("primary".equalsIgnoreCase(split[0])) {
                                path = Environment.getExternalStorageDirectory() + "/" + split[1];
                            }
                        } else if ("com.android.providers.downloads.documents".equals(data.getAuthority())) {
                            // The document id must be numeric, since Long.valueOf throws
                            // NumberFormatException otherwise; it is appended as the row id of the
                            // public downloads URI.
                            path = queryDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(data)).longValue()), null, null);
                        } else if ("com.android.providers.media.documents".equals(data.getAuthority())) {
                            // An id such as "image:42" selects the images content URI and queries
                            // it with _id=42; a type other than image, video or audio leaves
                            // contentUri null.
                            String[] split = DocumentsContract.getDocumentId(data).split(":");
                            String type = split[0];
                            if ("image".equals(type)) {
                                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            } else if ("video".equals(type)) {
                                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            } else if ("audio".equals(type)) {
                                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            }
                            path = queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                        }
                    } else if ("content".equalsIgnoreCase(data.getScheme())) {
                        // For this one authority the last path segment is taken as the path; other
                        // content URIs go through the DATA column.
                        path = "com.google.android.apps.photos.content".equals(data.getAuthority()) ? data.getLastPathSegment() : queryDataColumn(context, data, null, null);
                    } else if ("file".equalsIgnoreCase(data.getScheme())) {
                        path = data.getPath();
                    }
                }
                // Every case above that resolves nothing ends here with a "no picture" toast and
                // adds no image.
                if (path == null) {
                    showToast("没有图片..");
                    return;
                }
                this.currentPhotoPath = path;
                showToast("获取图片成功，path=" + this.currentPhotoPath);
                addRotatedImage(this.currentPhotoPath);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_huifu);
        // Each value comes from its own preferences file under the same key, defaulting to an
        // empty string.
        phonePrefs = getSharedPreferences("phone", Context.MODE_PRIVATE);
        phone = phonePrefs.getString("phone", "");
        namePrefs = getSharedPreferences("name", Context.MODE_PRIVATE);
        userName = namePrefs.getString("name", "");
        unitPrefs = getSharedPreferences("danwei", Context.MODE_PRIVATE);
        unit = unitPrefs.getString("danwei", "");
        imageLoader = new ImageLoader(this);
        activity = this;
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentTime = sdf.format(new Date());
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        nameEdit = (EditText) findViewById(R.id.edit_name);
        nameEdit.setText(userName);
        telEdit = (EditText) findViewById(R.id.edit_tel);
        telEdit.setText(phone);
        unitEdit = (EditText) findViewById(R.id.edit_danwei);
        unitEdit.setText(unit);
        timeEdit = (EditText) findViewById(R.id.edit_time);
        // TYPE_NULL keeps the soft keyboard away, and the field starts with today's date in
        // yyyy-MM-dd form.
        timeEdit.setInputType(InputType.TYPE_NULL);
        timeEdit.setText(currentTime);
        timeEdit.setOnFocusChangeListener(new ShowDialogFocusListener(this));
        Intent intent = getIntent();
        noticeId = intent.getStringExtra("ID");
        // image_view1 to image_view8 fill indices 0 to 7, matching the slots of imagePaths.
        imageViews[0] = (ImageView) findViewById(R.id.image_view1);
        imageViews[1] = (ImageView) findViewById(R.id.image_view2);
        imageViews[2] = (ImageView) findViewById(R.id.image_view3);
        imageViews[3] = (ImageView) findViewById(R.id.image_view4);
        imageViews[4] = (ImageView) findViewById(R.id.image_view5);
        imageViews[5] = (ImageView) findViewById(R.id.image_view6);
        imageViews[6] = (ImageView) findViewById(R.id.image_view7);
        imageViews[7] = (ImageView) findViewById(R.id.image_view8);
        titleView = (TextView) findViewById(R.id.title);
        picLayout = (LinearLayout) findViewById(R.id.lay_pic);
        titleView.setText("新增帮扶记录");
        returnButton = (Button) findViewById(R.id.returns);
        returnButton.setVisibility(View.VISIBLE);
        returnButton.setText("返回");
        returnButton.setOnClickListener(new SaveResultListener(this));
        pickButton = (Button) findViewById(R.id.btn_get_pic);
        pickButton.setVisibility(View.VISIBLE);
        pickButton.setOnClickListener(new PhotoAddListener(this));
        contentEdit = (EditText) findViewById(R.id.edit_text);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(new SubmitValidationListener(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 1 builds the photo-source chooser with the two pickOptions entries (open album, take
        // photo), and id 2 builds the date picker.
        switch (id) {
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("请选择打开方式");
                builder.setItems(pickOptions, new PhotoSourceDialogListener(this));
                return builder.create();
            case 2:
                // The picker starts on the stored year, month and day, which onCreate sets to
                // today.
                return new DatePickerDialog(this, this, year, month, day);
            default:
                return null;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int anYear, int anMonth,
                          int anDay) {
        year = anYear;
        month = anMonth;
        day = anDay;
        // month is zero-based, so values below 9 are padded: month 2 shows "03" and month 10 shows
        // "11". The day is not padded, so day 5 appears as "-5".
        String monthShow = (((month) < 9) ? "0" + (month + 1) : (month + 1)
                + "");
        timeEdit.setText(new StringBuilder().append(year).append("-").append(monthShow).append("-")
                .append(day));
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String start = timeEdit.getText().toString();
            // A parse failure is swallowed, leaving date at its previous value, which is null
            // until a parse succeeds.
            date = sdf.parse(start);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 2:
                ((DatePickerDialog) dialog).updateDate(year, month, day);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
