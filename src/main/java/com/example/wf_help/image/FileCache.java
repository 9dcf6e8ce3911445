/*
 * Maps each image URL to a file in one cache folder, picked at construction: LazyList on mounted
 * external storage, else the app cache directory, created if missing.
 */
package com.example.wf_help.image;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存入文件：使用外部存储时，在客户端创建缓存目录  
 * 返回值：根据imageUrl 得到缓存目录的图片 
 */
public final class FileCache {
    private File cacheDir;

    public FileCache(Context context){
        //Find the dir to save cached images
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            cacheDir=new File(Environment.getExternalStorageDirectory(),"LazyList");
        else 
            cacheDir = context.getCacheDir();
        if(!cacheDir.exists())
            cacheDir.mkdirs();
    }
    
    public final File getFile(String url) {
        // The name is url.hashCode() in decimal, so it may be negative; the returned file may not
        // exist yet.
        String filename = String.valueOf(url.hashCode());
        File f = new File(cacheDir, filename);
        return f;
    }
}
