/*
 * Loads images for ImageViews through three tiers. displayImage checks the in-memory cache on the
 * calling thread. On a miss it shows a placeholder and hands a PhotoToLoad to a five-thread pool.
 * There PhotosLoader calls getBitmap, which decodes the cached file, or first downloads the URL
 * into that file, and then posts a PhotoDisplayer to the UI thread. The synchronized imageViews
 * map is shared by all threads and records the latest URL asked of each view; imageViewReused
 * compares against it so results for a recycled view are dropped.
 */
package com.example.wf_help.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.example.wf_help.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 使用当前类的基本步骤：
 * (1)通过displayImage()加载图片，先检索内存缓存和文件缓存，都不存在就下载图片
 * (2)执行图片下载的类有两个，PhotosLoader通过URL异步下载图片，PhotoDisplayer将Bitmap显示到UI上
 */
public final class ImageLoader {

    /**
     * Field initializers run before this body, whatever their position below, so imageViews and
     * memoryCache already exist here.
     */
    public ImageLoader(Context context){
        //fileCache初始化,这一步是必要的，否则在文件缓存中无法找到图片
        fileCache=new FileCache(context);

        //executor启动多个线程异步加载的缓存线程初始化
        executorService=Executors.newFixedThreadPool(5);//5个线程执行图片下载
    }

    //使用弱引用，避免强引用阻止ImageView被垃圾收集
    private Map imageViews=Collections.synchronizedMap(new WeakHashMap());
    //第一层：内存缓存
    MemoryCache memoryCache=new MemoryCache();
    //第二层：文件缓存
    private FileCache fileCache;
    //使用多线程异步从指定的URL中下载图片
    private ExecutorService executorService; 

    //设置下载中显示的图片   
    final int placeholderRes = R.drawable.pic2;

    //显示指定URL的图片
    public final void displayImage(String url, ImageView imageView)
    {
        //保存ImageView对应的url,用于判断ImageView是否已被复用
        imageViews.put(imageView, url);

        //首先在内存缓存中查找指定URL的图片 
        System.out.println("先从内存缓存中查找 ---------------------->>>>>");
        Bitmap bitmap = memoryCache.get(url);
        if(bitmap!=null)
        {
            //在内存缓存中找到了指定的URL，显示图片
            imageView.setImageBitmap(bitmap);
        }
        else
        {
            //加载图片，转而从文件缓存或网络中下载图片
            System.out.println("开启新线程加载图片 ---------------------->>>>>");
            // The placeholder is set after submit, but the finished image still wins: the loader
            // reaches the view only through runOnUiThread, which from a pool thread queues the
            // work behind this call.
            PhotoToLoad photoToLoad = new PhotoToLoad(this, url, imageView);
            executorService.submit(new PhotosLoader(this, photoToLoad));
            //先设置下载中显示的图片
            imageView.setImageResource(placeholderRes); 
        }
    }

    //从文件中解码图片并按尺寸缩放
    private static Bitmap decodeFile(File file){
        Bitmap bitmap = null;
        try {
            //图片2次解码，1次获取宽高，使用inSampleSize进行宽高缩放
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the size into o.outWidth and o.outHeight; no pixels are
            // allocated.
            o.inJustDecodeBounds = true;
            // A missing cache file throws FileNotFoundException here, which is caught below, so
            // the method returns null; getBitmap relies on this to fall through to the download.
            FileInputStream boundsStream = new FileInputStream(file);
            BitmapFactory.decodeStream(boundsStream, null, o);
            boundsStream.close();
			
            //图片显示的宽度和高度 
			final int REQUIRED_SIZE = 70;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            // Halve while both halves stay at least 70. Example: 500x300 gives 250x150, then
            // 125x75, then stops because 62 is under 70, so scale is 4.
            while(true){
                if(width_tmp/2 < REQUIRED_SIZE || height_tmp/2 < REQUIRED_SIZE)
                    break;
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }
            //使用宽高缩放来解码图片
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            FileInputStream stream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(stream, null, o2);
            stream.close();
        } catch (IOException e) {}
        return bitmap;        
    }

    //在文件缓存中搜索指定URL的图片，没有找到就转而从网络上获取
    Bitmap getBitmap(String url) {
        File f = fileCache.getFile(url);
        //先从文件缓存中获取指定的URL图片 
        System.out.println("先从文件缓存中查找是否有 --------------------------------->>>>>>>>>>>");
        Bitmap bitmap = decodeFile(f);
        if(bitmap!=null){
            return bitmap;
        }
        //文件缓存中不存在，从指定的URL中下载图片
        try {
            System.out.println("最后从指定的url中下载图片 --------------------------------->>>>>>>>>>>");
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream inputStream = conn.getInputStream();
            // The body goes into the cache file first and is decoded from there, so the next call
            // finds it in the file cache. A download that breaks off leaves no file behind.
            OutputStream os = new FileOutputStream(f);
            try {
                copyStream(inputStream, os);
            } finally {
                os.close();
                inputStream.close();
                conn.disconnect();
            }
            bitmap = decodeFile(f);
        } catch (Exception ex){
            ex.printStackTrace();
            f.delete();
            bitmap = null;
        }
        return bitmap;
    }

    //将输入流的内容复制到输出流
    private static void copyStream(InputStream inputStream, OutputStream os) throws IOException{
        final int buffer_size=1024;
        byte[] bytes=new byte[buffer_size];
        // Stops only at end of stream (-1); a read of 0 bytes just loops again.
        for(;;){
            int count = inputStream.read(bytes, 0, buffer_size);
            if(count == -1) break;
            os.write(bytes, 0, count);
        }
    }

    //判断imageView是否已被复用（对应的url已变化），被复用的ImageView就不需要加载图片了
    final boolean imageViewReused(PhotoToLoad photoToLoad){
        String tag = (String) imageViews.get(photoToLoad.imageView);
        // A view missing from the map, or mapped to a different URL, counts as reused. Example: a
        // view asked for A and then for B makes the A task see B and stop.
        return tag == null || !tag.equals(photoToLoad.url);
    }
}
