/*
 * Shows the signed-in user's profile and lets them edit name, address, sex and head photo, then
 * submits the changes. The fields are filled from Global at start. Picking a head image runs an
 * intent chain: camera (request 1) or gallery (request 2), then a square crop (request 3). The
 * cropped bitmap is saved under the user's head folder and queued in files. reqMydata sends only
 * the values that differ from Global, either as a plain request or, when a photo is queued, as a
 * file upload behind a loading dialog. On success netBack writes the same differences back into
 * Global, sets result 116 and finishes.
 */
package com.sydenex.renovation.ui.personcenter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sydenex.renovation.BaseApplication;
import com.sydenex.renovation.R;
import com.sydenex.renovation.bean.personcenter.ModifyMyDataResponse;
import com.sydenex.renovation.constant.Global;
import com.sydenex.renovation.network.ConnectService;
import com.sydenex.renovation.tools.BitmapUtil;
import com.sydenex.renovation.tools.DisplayUtil;
import com.sydenex.renovation.tools.FileSystemManager;
import com.sydenex.renovation.tools.FileUtil;
import com.sydenex.renovation.tools.GeneralUtils;
import com.sydenex.renovation.tools.NetLoadingDialog;
import com.sydenex.renovation.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDataActivity extends BaseActivity{
	
	private ImageView head;//头像
	private TextView name;//用户的名称
	private EditText nameEdit;//用户名编辑
	private EditText addressEdit;//用户的地址编辑
	private RadioGroup radioGroup;//性别选择的radio
	private RadioButton men;//男
	private RadioButton women;//女
	private TextView address;//用户地址
	private Button submit;//提交
	private TextView phoneNumber;//用户的电话
	//用户选择的性别："0"为男，"1"为女，未选择时为空
	private String checked_Id = "";
	private NetLoadingDialog dailog;
    /**
     * Only a file name, made fresh each time the picker dialog opens. The camera, crop-result and
     * save steps each join it to a folder path, so they must all see the same value.
     */
    private String photoPath;//照片的路径
    /**
     * Soft references let the bitmaps be reclaimed under memory pressure, which is why each use
     * calls get() again.
     */
    private SoftReference<Bitmap> photoReference;//完整的头像位图
    private SoftReference<Bitmap> photoRoundCorner;//圆角位图
    /**
     * Holds at most one head image after a crop, because the list is cleared before each add; an
     * empty list makes reqMydata skip the upload.
     */
    ArrayList<File> files = new ArrayList<File>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_data);
		// Loaded before initView because initView reads sexArray.
		sexArray = getResources().getStringArray(R.array.sex);
		initView();
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.frame_bottom_call).setOnClickListener(this);
		head = (ImageView)findViewById(R.id.head_img);
		name = (TextView)findViewById(R.id.person_name);
		address = (TextView)findViewById(R.id.address);
		phoneNumber = (TextView)findViewById(R.id.number_edit);
		nameEdit = (EditText)findViewById(R.id.name_edit);
		addressEdit = (EditText)findViewById(R.id.address_edit);
		radioGroup = (RadioGroup)findViewById(R.id.sex_select);
		men = (RadioButton)findViewById(R.id.sex_men);
		women = (RadioButton)findViewById(R.id.sex_women);
		submit = (Button)findViewById(R.id.submit);
		//显示个人数据
		ImageLoader.getInstance().displayImage(Global.getHeadImgUrl(), head, BaseApplication.setAllDisplayImageOptions(MyDataActivity.this,
				 "user_head","user_head","user_head",DisplayUtil.dip2px(this, 51)));
		name.setText(Global.getUserName());
		address.setText(Global.getAddress());
		phoneNumber.setText(Global.getTel());
		nameEdit.setText(Global.getUserName());
		addressEdit.setText(Global.getAddress());
		// Pre-checks the radio button that matches the stored code, "0" for male or "1" for
		// female; any other stored value leaves both unchecked.
		if(Global.getSex().equals("0")) {
			men.setChecked(true);
			women.setChecked(false);
		}else if(Global.getSex().equals("1")) {
			women.setChecked(true);
			men.setChecked(false);
		}
		//监听
		head.setOnClickListener(this);
		submit.setOnClickListener(this);
		// Registered after the pre-check above, so those setChecked calls leave checked_Id empty;
		// it only becomes "0" or "1" once the user picks a button.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == men.getId()) {
					checked_Id = "0";
				}else if(checkedId == women.getId()) {
					checked_Id = "1";
				}
			}
		});
		//设置性别
		if (Global.getSex().equals(sexArray[0])) {
			setSex(true, false);
		} else if (Global.getSex().equals(sexArray[0])) {
			setSex(false, true);
		}
	}
	
	private String[] sexArray;//性别
	private void setSex(boolean menSex, boolean womenSex) {
		men.setChecked(false);
		women.setChecked(true);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.head_img:
			showPhotoDiaLog();
			break;
		case R.id.submit:
			reqMydata();
			break;
		default:
			break;
		}
	}
	
    private void showPhotoDiaLog() {
        // A new timestamped name, username_ followed by the current milliseconds and .jpg, is made
        // each time the dialog opens.
        photoPath = "username_" + System.currentTimeMillis() + ".jpg";
        final Dialog imageSelectDialog = new Dialog(MyDataActivity.this, R.style.image_select_dialog);
        imageSelectDialog.setContentView(R.layout.image_select_dialog);
        // Full width and content height, pinned to the bottom.
        imageSelectDialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        imageSelectDialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        imageSelectDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        imageSelectDialog.getWindow().setWindowAnimations(R.style.dialog_style);
        Button camera = (Button) imageSelectDialog.findViewById(R.id.camera);
        camera.setOnClickListener(this);
        Button gallery = (Button) imageSelectDialog.findViewById(R.id.gallery);
        gallery.setOnClickListener(this);
        Button cancel = (Button) imageSelectDialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        imageSelectDialog.show();
        // These listeners replace the activity listener set on the same buttons above, because a
        // view keeps only one click listener.
        gallery.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                imageSelectDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 2 sends the picked image's URI to the crop step in
                // onActivityResult.
                startActivityForResult(intent, 2);
            }

        });
        camera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                imageSelectDialog.dismiss();
                // 判断存储卡是否可以用，可用进行存储
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    try {
                        File picture = new File(FileSystemManager.getTemporaryPath(MyDataActivity.this) + photoPath);
                        // 下面这句指定调用相机拍照后的照片存储的路径
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri imageFileUri = Uri.fromFile(picture);
                        // With EXTRA_OUTPUT the camera saves the picture to this file instead of
                        // returning it, which is why onActivityResult rebuilds the same path from
                        // photoPath.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                        startActivityForResult(intent, 1);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(MyDataActivity.this, "没有找到储存目录", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BaseApplication.sInstance, "没有储存卡", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                imageSelectDialog.dismiss();
            }

        });
	}
    
	  /**
     * 处理拍照、相册选择和裁剪的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A taken photo (code 1) is handled before the null check because a camera result with
        // EXTRA_OUTPUT comes back without data; a cancelled camera ends at that check.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            File picture = new File(FileSystemManager.getTemporaryPath(MyDataActivity.this) + photoPath);
            startPhotoZoom(Uri.fromFile(picture));
        } else {
            if (data == null) {
                return;
            }
            if (requestCode == 2) {
                // Gallery result: its content URI goes straight to the crop.
                startPhotoZoom(data.getData());
            }
            if (requestCode == 3) {
                // Crop result: because of return-data, the 180 by 180 bitmap comes back under
                // "data" in the extras.
                Bundle extras = data.getExtras();
                if (extras != null && extras.getParcelable("data") != null) {
                    this.photoReference = new SoftReference<Bitmap>((Bitmap) extras.getParcelable("data"));
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    photoReference.get().compress(Bitmap.CompressFormat.JPEG, 75, baos);
                    // The path joins the user's head folder and photoPath; the File built below
                    // points at the same path, and netBack later stores it as the head URL.
                    saveMyBitmap(FileSystemManager.getUserHeadPath(MyDataActivity.this, Global.getUserId()) + photoPath, photoReference.get());
                    if (photoReference.get() != null) {
                        // Rounding is applied only to the displayed bitmap; the saved file keeps
                        // the square crop.
                        photoRoundCorner = new SoftReference<Bitmap>(BitmapUtil.toRoundCorner(BaseApplication.sInstance, photoReference.get(), 360));
                        if (photoRoundCorner.get() != null)
                            head.setImageBitmap(photoRoundCorner.get());
                    }
                    File file = new File(FileSystemManager.getUserHeadPath(MyDataActivity.this, Global.getUserId()) + photoPath);
                    // Cleared first so that only the latest crop is uploaded.
                    files.clear();
                    files.add(file);
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

     public void startPhotoZoom(Uri uri) {
        // Asks an app that handles this crop action for a 1:1 crop scaled to 180 by 180 pixels.
        // The result comes back inline as a bitmap under request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

     /**
      * 保存图片到本地文件夹
      * @param pathName 文件路径
      * @param b 图片
      */
     public void saveMyBitmap(String pathName,Bitmap b) {
         try {
        	 FileUtil.deleteDirectory(FileSystemManager.getUserHeadPath(MyDataActivity.this, Global.getUserId()));
 			 File file = new File(pathName);
             FileOutputStream fOut = new FileOutputStream(file);
             // PNG is lossless, so the quality value of 100 has no effect here.
             b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
             fOut.flush();
             fOut.close();
         } catch (FileNotFoundException e) {
             e.printStackTrace();
         } catch (IOException e) {
             e.printStackTrace();
         }
     }
     
	private void reqMydata() {
		Map<String, String> param = new HashMap<String, String>();
		// userId is always sent; the other keys are added only when their trimmed value differs
		// from the stored one, so a name that trims to the stored name adds no "name" key.
		param.put("userId", Global.getUserId());
		if (!nameEdit.getText().toString().trim().equals(Global.getUserName())) {
			param.put("name", nameEdit.getText().toString().trim());
		}
		if (!addressEdit.getText().toString().trim().equals(Global.getAddress())) {
			param.put("address", addressEdit.getText().toString().trim());
		}
		// Sex is sent only after the user picked a button and the pick differs from the stored
		// code.
		if (!checked_Id.equals("") && !checked_Id.equals(Global.getSex())) {
			param.put("sex", checked_Id);
		}
		// With no cropped photo, a plain request is sent. Otherwise the same params go out with
		// the file list under key "file", and a loading dialog covers the upload.
		if(files.size()<=0) {
			ConnectService.instance().connectServiceReturnResponse(this, param, this, ModifyMyDataResponse.class, "modifyInfo");
		}else {
			Map<String, List<File>> fileParameters = new HashMap<String, List<File>>();
			fileParameters.put("file", files); 
			dailog = new NetLoadingDialog(this);
			dailog.loading();
			ConnectService.instance().connectServiceUploadFile(this, param, fileParameters, this, ModifyMyDataResponse.class, "modifyInfo");
		}
	}
	
	@Override
	public void netBack(Object ob) {
		// The dialog is created only on the upload path.
		if(dailog!=null) {
			dailog.dismissDialog();
		}
		if(ob instanceof ModifyMyDataResponse) {
			ModifyMyDataResponse resp = (ModifyMyDataResponse)ob;
			if(GeneralUtils.isNotNullOrZeroLenght(resp.getRetcode()) && "000000".equals(resp.getRetcode())) {
				Toast.makeText(this, "修改成功！", Toast.LENGTH_SHORT).show();
				// These checks still compare against the old Global values, so they pick the same
				// fields reqMydata sent, provided the inputs were not edited while the request was
				// pending.
				if (!nameEdit.getText().toString().trim().equals(Global.getUserName())) {
					Global.saveUserName(nameEdit.getText().toString().trim());
				}
				if (!addressEdit.getText().toString().trim().equals(Global.getAddress())) {
					Global.saveAddress(addressEdit.getText().toString().trim());
				}
				if (!checked_Id.equals("") && !checked_Id.equals(Global.getSex())) {
					Global.saveSex(checked_Id);
				}
				if(files.size()>0) {
					Global.saveHeadImgUrl("file://"+files.get(0).toString());
				}
				// Result 116 is set only on success; a failure leaves the screen open with no
				// result set.
				setResult(116);
				finish();
			}else {
				Toast.makeText(this, "提交失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
