/*
 * Carries the URL, target ImageView and owning loader as one job from displayImage through
 * PhotosLoader to PhotoDisplayer.
 */
package com.example.wf_help.image;

import android.widget.ImageView;

//用于保存客户端View；因为新线程中需要用到，所以把他们封装起来 
final class PhotoToLoad {
    public String url;
    public ImageView imageView;
    final ImageLoader loader;
    public PhotoToLoad(ImageLoader loader, String url, ImageView imageView){
        this.loader = loader;
        this.url = url;
        this.imageView = imageView;
    }
}
