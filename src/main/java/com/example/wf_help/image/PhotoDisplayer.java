/*
 * Runs on the UI thread to put a finished bitmap into its ImageView. It rechecks reuse first,
 * since the view may have been given a new URL after this was posted; a null bitmap shows pic2.
 */
package com.example.wf_help.image;

import android.graphics.Bitmap;

import com.example.wf_help.R;

//将Bitmap对象显示到UI上
final class PhotoDisplayer implements Runnable {
    final ImageLoader loader;
    Bitmap bitmap;
    PhotoToLoad photoToLoad;
    public PhotoDisplayer(ImageLoader loader, Bitmap bitmap, PhotoToLoad photoToLoad){
        this.loader = loader;
        this.bitmap = bitmap;
        this.photoToLoad = photoToLoad;
    }
    public final void run()
    {
        if(loader.imageViewReused(photoToLoad))
            return;
        if(bitmap != null)
            photoToLoad.imageView.setImageBitmap(bitmap);
        else
            photoToLoad.imageView.setImageResource(R.drawable.pic2);
    }
}
