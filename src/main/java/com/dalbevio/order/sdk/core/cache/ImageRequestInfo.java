/*
 * Holds one image request's URL, cache directory and name, target size, scale type and callback,
 * plus the bitmap once it is loaded. The cache file path is derived on each call, and equality
 * depends on URL and cache name only.
 */
package com.dalbevio.order.sdk.core.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dalbevio.order.sdk.lib.util.SecurityUtils;

import java.io.File;

/**
 * 图片下载request
 * 
 */
final class ImageRequestInfo
{
	private ImageCache.Callback mCallback;

	private String mUrl;

	private String mDiskCacheDir;
	
	private String mDiskCacheName;

	private int mWidth;
	
	private int mHeight;

	private Bitmap mBitmap;

	private ImageView.ScaleType mScaleType;

	public ImageRequestInfo(String url, String diskCacheDir, String diskCacheName, int width, int height, ImageView.ScaleType scaleType,
			ImageCache.Callback callback)
	{
		// Only the callback is checked; url, directory and name may be null.
		if (callback == null)
		{
			throw new IllegalArgumentException("Callback must not be null");
		}
		mCallback = callback;
		mUrl = url;
		mDiskCacheDir = diskCacheDir;
		mDiskCacheName = diskCacheName;
		mWidth = width;
		mHeight = height;
		mScaleType = scaleType;
	}

	public ImageCache.Callback getCallback()
	{
		return mCallback;
	}

	public String getUrl()
	{
		return mUrl;
	}
	
	public String getDiskCacheName(){
		return mDiskCacheName;
	}
	
	public String getDiskCachePath()
	{
		// Uses the explicit name if set, else the 32-character MD5 string of the URL: dir "/cache"
		// with name "a.png" gives "/cache/a.png", and a null name gives "/cache/" followed by the
		// URL's hash.
		return mDiskCacheDir + File.separator + (mDiskCacheName != null ? mDiskCacheName : SecurityUtils.MD5.get32MD5String(mUrl));
	}

	public int getWidth()
	{
		return mWidth;
	}
	
	public int getHeight() {
		return mHeight;
	}

	public Bitmap getBitmap()
	{
		return mBitmap;
	}

	public void setBitmap(Bitmap bitmap)
	{
		mBitmap = bitmap;
	}

	public ImageView.ScaleType getScaleType()
	{
		return mScaleType;
	}

	/**
	 * Width, height, scale type, callback and bitmap are ignored, so two requests for the same URL
	 * and name at different sizes are equal.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (o == null || getClass() != o.getClass()) return false;

		ImageRequestInfo that = (ImageRequestInfo) o;

		if (mUrl != null ? !mUrl.equals(that.mUrl) : that.mUrl != null)
		{
			return false;
		}
		
		if (mDiskCacheName != null ? !mDiskCacheName.equals(that.mDiskCacheName) : that.mDiskCacheName != null)
		{
			return false;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		// Mixes url and cache name, the fields equals compares, multiplying the running value by 31.
		int result = mUrl != null ? mUrl.hashCode() : 0;
		result = 31 * result + (mDiskCacheName != null ? mDiskCacheName.hashCode() : 0);
		return result;
	}
}
