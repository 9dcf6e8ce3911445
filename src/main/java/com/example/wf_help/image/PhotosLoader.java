/*
 * Pool-thread job that skips reused views, fetches the bitmap through ImageLoader.getBitmap,
 * caches it, and posts a PhotoDisplayer to the view's Activity.
 */
package com.example.wf_help.image;

import android.app.Activity;
import android.graphics.Bitmap;

//新线程异步下载图片，图片已下载完成后调用PhotoDisplayer显示到UI上
final class PhotosLoader implements Runnable 
{
    final ImageLoader loader;
    PhotosLoader(ImageLoader loader, PhotoToLoad photoToLoad)
    {
        this.loader = loader;
        this.photoToLoad = photoToLoad;
    }

    PhotoToLoad photoToLoad;
                
    public final void run(){
        //已被复用的ImageView就不需要加载图片了，能够节省内存开销
        if(loader.imageViewReused(photoToLoad))
            return;

        // bmp may be null. It is still cached, and MemoryCache.get returns null for it, so the
        // next displayImage tries again.
        Bitmap bmp = loader.getBitmap(photoToLoad.url);
        //将下载到的图片放入内存缓存中
        loader.memoryCache.put(photoToLoad.url, bmp);

        //再次判断imageView是否被复用
        if(loader.imageViewReused(photoToLoad)){
            return;
        } else {
            PhotoDisplayer bd = new PhotoDisplayer(loader, bmp, photoToLoad);
            // The view's context must be an Activity, or this cast throws.
            Activity a=(Activity)photoToLoad.imageView.getContext();
            //在这个UI线程中调用PhotoDisplayer显示到UI上
            a.runOnUiThread(bd);
        }
    }
}
