/*
 * Lets the user pick a photo source from a list dialog, launches the camera or a gallery chooser
 * for a result, and turns the returned uri into a file path for the listener. showDialog starts
 * the flow; the host activity or fragment must forward its onActivityResult here so the
 * TAKE_PICTURE and CHOOSE_PICTURE codes are handled. The camera's output uri is kept in mOriginUri
 * between launch and result. When a fragment is given, intents start from it so its result
 * callback fires; otherwise they start from the activity.
 */
package com.dalbevio.order.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.PopupWindow;

import com.dalbevio.order.R;
import com.dalbevio.order.framework.AppConfig;
import com.dalbevio.order.framework.utils.PromptUtils;
import com.dalbevio.order.widget.text_list_dialog.OnValueSelectListener;
import com.dalbevio.order.widget.text_list_dialog.TextListDialog;

import java.io.File;

/**
 * 拍摄照片
 */
public class TakePhotoAttacher {

	/**
	 * Request codes the host must route back to onActivityResult.
	 */
	private final static int CHOOSE_PICTURE = 0x03;
	private final static int TAKE_PICTURE = 0x01;

	private OnEventListener mOnEventListener;
	/**
	 * Output uri of the last camera launch, read when a TAKE_PICTURE result arrives.
	 */
	private Uri mOriginUri;
	private Activity mAttachActivity;
	/**
	 * Optional; when set, intents are launched through it instead of the activity.
	 */
	private Fragment mAttachFragment;
	private final static int DEFAULT_COMPRESS_QUALITY = 90;

	public TakePhotoAttacher(Activity activity, OnEventListener listener, String filePath) {
		mAttachActivity = activity;
		mOnEventListener = listener;
	}

	public TakePhotoAttacher(Activity activity, Fragment fragment, OnEventListener listener, String filePath) {
		mAttachActivity = activity;
		mAttachFragment = fragment;
		mOnEventListener = listener;
	}

	public void showDialog() {
		TextListDialog dialog = new TextListDialog<>(mAttachActivity, new OnValueSelectListener<Object>() {

			@Override
			public void onValueSelected(Dialog dialog, PopupWindow popupWindow, int position, String showValue, String key, long id, Object value) {
				// The chosen label is matched against the same string array the list shows, so
				// that array's order decides the action.
				takePhoto(mAttachActivity, showValue);
			}

		});
		dialog.setTitleRes(R.string.choose_pic);
		dialog.getListControler().setTextColor(mAttachActivity.getResources().getColor(R.color.standard_txt_gray));
		dialog.getListControler().setShowData(mAttachActivity.getResources().getStringArray(R.array.array_crop_portrait_source));
		dialog.show();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any non-OK result, including the user backing out, shows the failure toast and the
		// listener is not called.
		if (resultCode != Activity.RESULT_OK) {
			String msg = mAttachActivity.getString(R.string.upload_pic_failure);
			PromptUtils.showToast(msg);
		}
		else {
			Uri uri = null;
			// The camera writes to the uri passed as EXTRA_OUTPUT, so the path comes from
			// mOriginUri rather than the result intent.
			if (requestCode == TAKE_PICTURE) {
				uri = mOriginUri;
			}
			else if (data != null) {
				uri = data.getData();
			}

			try {

				String path = null;
				// A null uri still reaches the listener, as a null path.
				if (uri != null) {
					// content 类型的 uri 需要查询真实路径
					if (uri.getScheme().equals("content")) {
						path = getContentPicPath(uri);
					}
					else {
						path = uri.getPath();
					}
				}
				if (mOnEventListener != null) {
					mOnEventListener.onSuccess(path);
				}
			}
			catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
				PromptUtils.showToast(mAttachActivity.getString(R.string.upload_pic_failure));
			}
		}
	}

	private ContentResolver getContentResolver() {
		Activity context = mAttachActivity;
		// Uses the attached activity, or the fragment's host activity when none was given.
		if (context == null) {
			context = mAttachFragment.getActivity();
		}
		return context.getContentResolver();
	}

	/**
	 * Reads the MediaStore DATA column of the first row; the cursor is closed even when reading
	 * fails, and any exception goes to onActivityResult, which shows the failure toast.
	 */
	private String getContentPicPath(Uri uri) throws Exception {
		ContentResolver contentResolver = getContentResolver();
		Cursor cursor = contentResolver.query(uri, null, null, null, null);
		try {
			cursor.moveToFirst();
			return cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
		}
		finally {
			cursor.close();
		}
	}

	private void takePhoto(Activity activity, String showValue) {
		
		try {
			String[]items = activity.getResources().getStringArray(R.array.array_crop_portrait_source);
			// items[0] opens the camera and items[1] the gallery; any other label does nothing,
			// and exceptions here are only printed.
			if (showValue.equals(items[0])) {
				// 拍照
				pickImageFromCamera();
			}
			else if (showValue.equals(items[1])) {
				// 从本地相册
				pickImageFromGallery();
			}
		}
		catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * 从本地相册选取图片
	 */
	private void pickImageFromGallery() {

		// GET_CONTENT with CATEGORY_OPENABLE asks for images that can be opened as a stream, and
		// the chooser lets the user pick the app each time.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		if (mAttachFragment != null) {
			mAttachFragment.startActivityForResult(Intent.createChooser(intent, "选择图片"), CHOOSE_PICTURE);
		}
		else {
			mAttachActivity.startActivityForResult(Intent.createChooser(intent, "选择图片"), CHOOSE_PICTURE);
		}
	}

	/**
	 * 拍摄照片并保存指定地址
	 */
	private void pickImageFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// A file of its own for each shot, named from the time. mOriginUri must still hold this
		// uri when the result comes back.
		String filePath = AppConfig.getCacheFolderPath() + File.separator + "." + System.currentTimeMillis() + ".jpg";
		mOriginUri = Uri.fromFile(new File(filePath));

		// With EXTRA_OUTPUT the camera app saves the full image to this uri rather than returning
		// a thumbnail in the intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mOriginUri);
		if (mAttachFragment != null) {
			mAttachFragment.startActivityForResult(intent, TAKE_PICTURE);
		}
		else {
			mAttachActivity.startActivityForResult(intent, TAKE_PICTURE);
		}
	}

	/**
	 * Receives the resolved file path, or null when no uri came back.
	 */
	public interface OnEventListener {
		public void onSuccess(String filePath);
	}
}
