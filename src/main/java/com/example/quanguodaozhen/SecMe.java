/*
 * Runs the "me" page: it shows a cached avatar, opens the settings screen, and replaces the avatar
 * through a chain of steps. An action-sheet choice starts the camera or the gallery, and the
 * picture goes through a 1:1 crop. The cropped bitmap is saved as upheadimg.png and uploaded with
 * tag 0. The returned path is stored with UpdateUserFace under tag 1, and the file is then
 * downloaded as downheadimg.png with tag 2. Every network reply reaches onCallBack, which posts it
 * to handler1 with msg.what set to the tag, so each step starts the next one from there.
 */
package com.example.quanguodaozhen;

import ActionSheet.SelectHeadImg_ActionSheet;

import Comman.CircleImageView;
import Comman.DownLoadFile;
import Comman.OnActionSheetSelected;
import Comman.PublicData;
import Comman.PublicLinkService;
import Comman.Tools;
import Comman.UpLoadFile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication;
import com.example.daozhen_ggl.SecSZ;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

public class SecMe extends Fragment implements OnActionSheetSelected,PublicLinkService.ServiceCallBack{

	
	private RelativeLayout mymedicalrecordLayout;
	
	private RelativeLayout setLayout;
	
	private CircleImageView circleImageView;
	
	private TextView usernameTextView;
	
	private MyApplication app;
	// 调用自定义消息框

	private CToast mCToast;
	
	/**
	 * These distinct request codes let onActivityResult tell the gallery, camera and crop results
	 * apart.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";
	/** 设置成功的头像地址，下载为 downheadimg.png，下次打开时显示 */
	private String faceurl;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		    
			View view = inflater.inflate(R.layout.secmefragment, container, false);

			mymedicalrecordLayout = (RelativeLayout) view.findViewById(R.id.mymedicalrecord);
			setLayout = (RelativeLayout) view.findViewById(R.id.set);
			usernameTextView = (TextView) view.findViewById(R.id.secusername);
			circleImageView =(CircleImageView) view.findViewById(R.id.userheadimg);
			
			app=(MyApplication)getActivity().getApplication();
			// SecMain's double-back exit later finishes the activity stored here.
			app.setActivity(getActivity());
			
			
			//上传头像事件
			circleImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SelectHeadImg_ActionSheet.showSheet(getActivity(), SecMe.this, getActivity());

				}
			});
			
		
		        
			// 我的就诊
			mymedicalrecordLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				 
				}
			});
			
			//设置
			setLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intents = new Intent(getActivity(),SecSZ.class);
					startActivity(intents);

				}
			});
			
			
			// 查看是否已经下载下来头像
			File temppath = Environment.getExternalStorageDirectory();
			// This is the same file name downloadheadimg writes after a successful change, so the
			// last confirmed avatar shows on the next open; if getDiskBitmap returns null, the
			// bundled headimgs drawable is used.
			String headimgurlString = temppath.getPath() + "/mandala/downheadimg.png";
			Bitmap bitmap = PublicData.getDiskBitmap(headimgurlString);
			if(bitmap==null){
				circleImageView.setImageResource(R.drawable.headimgs); 
			}
			else{ 
				circleImageView.setImageBitmap(bitmap); 
			}


		return view;
	}

	
	
	@Override
	public void onClick(int whichButton) {
		// Button 0 is the camera and 1 the gallery; any other value does nothing.
		switch (whichButton) {
		// 如果拍照
		case 0:
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 判断存储卡是否可以用，可用进行存储
			if (Tools.hasSdcard()) {
				// The camera writes to faceImage.jpg at the storage root, the same path the
				// CAMERA_REQUEST_CODE branch reads back for cropping.
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(),IMAGE_FILE_NAME)));
			}
			startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
			break;

		// 从相册选取
		case 1:
			Intent intentFromGallery = new Intent();
			intentFromGallery.setType("image/*"); // 设置文件类型
			intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
			break;

		default:
			break;
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 结果码不等于取消时候
		if (resultCode != Activity.RESULT_CANCELED) {

			switch (requestCode) {
			// 当选择从本地获取图片时
			case IMAGE_REQUEST_CODE:
				startPhotoZoom(data.getData());
				break;
			// 当选择拍照时调用
			case CAMERA_REQUEST_CODE:
				// 判断sd卡是否可用
				if (Tools.hasSdcard()) {
					File tempFile = new File(
							Environment.getExternalStorageDirectory() + "/"
									+ IMAGE_FILE_NAME);
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(getActivity(), "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG)
							.show();
				}
				break;
			// 返回的结果
			case RESULT_REQUEST_CODE:
				if (data != null) {
					getImageToView(data);
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * 
	 * 裁剪图片
	 */
	public void startPhotoZoom(Uri uri) {
		// 剪切图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		// 开启编辑有效
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 切割的图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		// 是否返回
		intent.putExtra("return-data", true);

		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	
	/**
	 * 
	 * 保存裁剪之后的图片数据
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			circleImageView.setImageBitmap(photo);
			// The bitmap is saved under the same name that uploadfile sets as pathToOurFile, so it
			// has to be written before the upload starts.
			PublicData.SaveBitmap(photo, "upheadimg.png");
			
			uploadfile();
		}
	}
	
	// 上传图片
	private void uploadfile() {

		UpLoadFile upLoadFile = new UpLoadFile();
		upLoadFile.methodNameString = "MobileAPIs/api/ManageApi/UpLoadFile";
		upLoadFile.pathToOurFile="upheadimg.png";
		upLoadFile.tag=0;
		upLoadFile.LinkPostWebCenterService(this, getActivity(), getActivity());

	}
	
	
	/**
	 * 把头像地址保存到数据库
	 */
	private void saveheadimgurl(String headimgurl) {

		// Kept in a field because downloadheadimg builds its request from it once the tag 1 reply
		// arrives.
		faceurl = headimgurl;
		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/UpdateUserFace";

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("facePath", headimgurl);

		publicLinkService.map = map;
		publicLinkService.tag=1;
		publicLinkService.LinkPostWebCenterService(this, getActivity(), getActivity());

	}

	/**
	 * 下载设置好的头像，保存为打开页面时读取的 downheadimg.png
	 */
	private void downloadheadimg() {
		DownLoadFile downLoadFile = new DownLoadFile();
		downLoadFile.methodNameString = "MobileAPIs/api/ManageApi/DownloadFile?filepath="
				+ faceurl.replace("\\", "%5C");
		downLoadFile.tag = 2;
		downLoadFile.downloadfileurlString = "downheadimg.png";
		downLoadFile.LinkGetWebCenterService(this, getActivity(), getActivity());
	}
	
	
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 页面已离开（fragment 已脱离 activity）时不再处理回复
			if (getActivity() == null) {
				return;
			}
			try {
				int tag = msg.what;
				String returnValue = (String) msg.obj;

				// Tag -1 marks a failed connection; tags 0 and 1 are parsed as JSON, and other
				// tags, including the download's tag 2, fall through with no action.
				if(tag==-1){
				//如果接口链接失败，显示网络异常
						if (mCToast != null) {
							// Hiding the previous toast first keeps repeated messages from
							// stacking up.
							mCToast.hide();
						}
						mCToast = CToast.makeText(getActivity(), "网络异常", 1000);
						mCToast.setGravity(Gravity.BOTTOM, 20, 0);
						mCToast.show();
				
			    }
				if (tag == 0) { // 属于0,上传头像地址
					JSONTokener returnJsonTokener = new JSONTokener(returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					// getString throws if a key is missing, and the catch below then shows the
					// generic network error toast.
					String isOK = dataJsonObject.getString("isOK");
					String RstData = dataJsonObject.getString("RstData"); // 上传
																			// 之后的头像地址
					String ErrorMsg = dataJsonObject.getString("ErrorMsg"); // 返回的错误信息
					if (isOK.equals("true")) {

						// 把头像上传返回的地址保存数据库
						saveheadimgurl(RstData);

					} else {

						if (mCToast != null) {
							mCToast.hide();
						}
						mCToast = CToast.makeText(getActivity(), ErrorMsg, 1000);
						mCToast.setGravity(Gravity.BOTTOM, 20, 0);
						mCToast.show();
					}
				} 
				if (tag == 1) { 
					JSONTokener returnJsonTokener = new JSONTokener(returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					String isOK = dataJsonObject.getString("isOK");
					String Info = dataJsonObject.getString("Info"); // 返回的信息
					// Only the literal "false" counts as failure here, so any other isOK value
					// goes on to the download.
					if (isOK.equals("false")) {

						if (mCToast != null) {
							mCToast.hide();
						}
						mCToast = CToast.makeText(getActivity(), Info, 1000);
						mCToast.setGravity(Gravity.BOTTOM, 20, 0);
						mCToast.show();
					} else {
						downloadheadimg();
					}
				}
				
			} catch (Exception e) {
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG)
						.show();
			}
		}
	};
	

	@Override
	public void onCallBack(String returnValue, int tag) {
		// Message.obtain reuses pooled messages; the tag travels as what and the raw reply as obj.
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		
		handler1.sendMessage(message);
	}

	
}
