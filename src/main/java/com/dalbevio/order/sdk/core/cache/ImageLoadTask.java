/*
 * Loads one image request in the background. It first asks the listener to decode a disk-cached
 * file. On a miss, it downloads the URL to a temporary file, renames that file to the cache path
 * and decodes again. Hits are posted through a Handler, so the bitmap is stored on the request and
 * the listener is told on the handler's thread, while the listener itself does the decoding and
 * the delivery.
 */
package com.dalbevio.order.sdk.core.cache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.dalbevio.order.sdk.lib.http.HttpRequest;
import com.dalbevio.order.sdk.lib.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 后台加载图片任务
 * 
 */
final class ImageLoadTask
{
	private final static int IO_BUFFER_SIZE = 8 * 1024;

	/**
	 * Message code for a decoded bitmap; the handler ignores any other code.
	 */
	private static final int MSG_ID_SUCCESS = 2;

	private static final int MAX_ENSURE_COUNT = 10;

	public interface OnLoadImageRequestListener
	{

		/**
		 * 尝试从本地缓存加载图片
		 */
		public Bitmap tryDecodeFromDiskCache(String key, String filePath, int destWidth, int destHeight, ImageView.ScaleType scaleType);

		public void onLoadImageSuccess(ImageRequestInfo imageRequestInfo);
	}

	private OnLoadImageRequestListener mLoadImageListener;

	/**
	 * 绑定到这个task上的request
	 */
	private ImageRequestInfo mAttachImageRequestInfo;

	/**
	 * Built with no Looper argument, so it is bound to the Looper of the thread that creates the
	 * task, and success callbacks run there rather than on the worker that calls checkDiskCache or
	 * download.
	 */
	private Handler mMessageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == MSG_ID_SUCCESS)
			{
				mAttachImageRequestInfo.setBitmap((Bitmap)msg.obj);
				mLoadImageListener.onLoadImageSuccess(mAttachImageRequestInfo);
			}
		}
	};

	ImageLoadTask(ImageRequestInfo imageRequestInfo, OnLoadImageRequestListener listener)
	{
		if (imageRequestInfo == null || listener == null)
		{
			throw new IllegalArgumentException("imageRequestInfo and listener must be not null!");
		}
		mAttachImageRequestInfo = imageRequestInfo;
		mLoadImageListener = listener;
	}

	public boolean checkDiskCache()
	{
		// The key combines url, cache name and target size, so the same file requested at two
		// sizes yields two different keys.
		String key = ImageCache.createUniqueKey(mAttachImageRequestInfo.getUrl(),mAttachImageRequestInfo.getDiskCacheName(),
				mAttachImageRequestInfo.getWidth(), mAttachImageRequestInfo.getHeight());
		Bitmap bitmap = mLoadImageListener.tryDecodeFromDiskCache(key,
				mAttachImageRequestInfo.getDiskCachePath(), mAttachImageRequestInfo.getWidth(),
				mAttachImageRequestInfo.getHeight(),mAttachImageRequestInfo.getScaleType());

		if (bitmap != null)
		{
			// The bitmap is handed to the handler instead of being set here, so the request and
			// the listener are only touched on the handler's thread.
			Message.obtain(mMessageHandler, MSG_ID_SUCCESS, bitmap).sendToTarget();
			return true;
		}

		return false;
	}

	/**
	 * 从网络下载图片
	 */
	void download()
	{
		// Writes into the cache path plus ".tmp", e.g. "/c/x" into "/c/x.tmp", so the real cache
		// path only receives a file after the download has finished and the rename succeeds.
		String temp = mAttachImageRequestInfo.getDiskCachePath() + ".tmp";
		try
		{
			if (download(mAttachImageRequestInfo.getUrl(), temp) &&
					FileUtils.rename(temp, mAttachImageRequestInfo.getDiskCachePath()))
			{
				//再检查一边
				checkDiskCache();
			}
			else
			{
				// A failed download or a failed rename leaves no temporary file behind.
				FileUtils.delete(temp);
			}
		}
		catch (Exception e)
		{
			// Errors are only printed; the listener gets no call for this request.
			e.printStackTrace();
		}
	}

	private static boolean download(String urlString, String outputFilePath)
	{
		// 下载图片
		HttpRequest.HttpRequestResult result = HttpRequest.doGetRequest(urlString, null, null);
		// A null result or any code other than HTTP 200 returns false without opening the output
		// file.
		if (result != null && result.getResultCode() == HttpURLConnection.HTTP_OK)
		{
			BufferedOutputStream out = null;
			BufferedInputStream in = null;
			OutputStream fileOutputStream = null;
			try
			{
				fileOutputStream = new FileOutputStream(outputFilePath);
				in = new BufferedInputStream(result.getContentInputStream(), IO_BUFFER_SIZE);
				out = new BufferedOutputStream(fileOutputStream, IO_BUFFER_SIZE);
				int b;
				int ensureCount = 0;
				while (true)
				{
					b = in.read();
					// A negative read means end of stream; it is read again up to MAX_ENSURE_COUNT
					// (10) more times, and only the eleventh end of stream in a row leaves the
					// loop.
					if (b < 0)
					{
						if (ensureCount < MAX_ENSURE_COUNT)
						{
							ensureCount++;
							continue;
						}
						else
						{
							break;
						}
					}
					out.write(b);
				}
				// True once the loop ends; a read or write exception skips this and falls through
				// to the final false.
				return true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					// Closes the raw response stream first, then the buffered wrappers and the
					// file stream; a failure in any close is printed and the rest are skipped.
					result.getContentInputStream().close();
					if (in != null)
					{
						in.close();
					}
					if (out != null)
					{
						out.close();
					}
					if (fileOutputStream != null)
					{
						fileOutputStream.close();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return false;
	}
}
