package com.example.wf_help.image;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Access-ordered cache keyed by url, limited in bytes to a quarter of the maximum heap.
 */
public final class MemoryCache {
	
	//按访问顺序排列的内存缓存
	private Map cache=Collections.synchronizedMap(new LinkedHashMap(10,1.5f,true));//Last argument true for LRU ordering
	/**
	 * Sum of sizeOf over all entries, updated on every put and eviction.
	 */
	private long size=0;//current allocated size
	private long limit=1000000;//max memory in bytes
	
	/**
	 * Example: a 256 MB maximum heap gives a limit of 64 MB.
	 */
	public MemoryCache(){
		//use 25% of available heap size
		limit=Runtime.getRuntime().maxMemory()/4;
	}
	
	public final Bitmap get(String id){
		try{
			// A key mapped to a null bitmap also returns null.
			if(!cache.containsKey(id))
				return null;
			return (Bitmap)cache.get(id);
		}catch(NullPointerException ex){
			return null;
		}
	}
	
	public final void put(String id, Bitmap bitmap){
		try{
			// The old entry's size is subtracted before replacing it, so each key is counted once.
			if(cache.containsKey(id)) size-=sizeOf((Bitmap)cache.get(id));
			cache.put(id, bitmap);
			size+=sizeOf(bitmap);
			//删除first entry直到当前缓存memory大小限制
			if(size>limit){
				//least recently accessed item will be the first one iterated  
				Iterator iter=cache.entrySet().iterator();
				// Iteration starts at the least recently used entry. The entry just added is
				// removed too if it alone exceeds the limit.
				while(iter.hasNext()){
					Map.Entry entry=(Map.Entry)iter.next();
					size-=sizeOf((Bitmap)entry.getValue());
					iter.remove();
					if(size<=limit)
						break;
				}
			}
		}catch(Throwable th){
			th.printStackTrace();
		}
	}
	
	//计算Bitmap item的大小
	private static long sizeOf(Bitmap bitmap){
		// Row bytes times height. Example: 100 rows of 400 bytes count as 40000.
		return bitmap == null ? 0 : bitmap.getRowBytes()*bitmap.getHeight();
	}
}
