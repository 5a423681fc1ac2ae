/*
 * Shows and edits the signed-in user's profile: the avatar and nickname stored through
 * UserSpBusiness are drawn by showUserInfo from initData and again on every onResume, so a
 * nickname saved by ReviseUserName appears on return. Tapping the avatar row opens
 * SelectPicPopupWindow, whose two buttons start either the gallery picker or the camera. Either
 * result goes through onActivityResult into a square crop request, and the cropped bitmap is
 * posted as Base64 to the head-picture endpoint. The static tempUri carries the camera output
 * location until the TAKE_PICTURE result arrives. On a zero response code the locally saved copy
 * becomes the cached avatar, which showUserInfo prefers over the server path.
 */
package com.pritaza.speedhelper.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.base.BaseActivity;
import com.pritaza.speedhelper.global.Constant;
import com.pritaza.speedhelper.utils.Base64Utils;
import com.pritaza.speedhelper.utils.EmptyUtils;
import com.pritaza.speedhelper.utils.ImageUtils;
import com.pritaza.speedhelper.utils.LogUtils;
import com.pritaza.speedhelper.utils.ToastUtils;
import com.pritaza.speedhelper.utils.UserSpBusiness;
import com.pritaza.speedhelper.view.CircleTransform;
import com.pritaza.speedhelper.view.SelectPicPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 */

public class PersonaInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIv_all_back,mIv_personinfo_userico;
    private TextView mTv_alltitle, mTv_personinfo_username;
    private LinearLayout mLl_personinfo_userico, ll_personinfo_username;
    /**
     * Created anew on each avatar-row tap; takePhoto and pickPhoto dismiss it, which fires the
     * dismiss listener that restores the window's opacity.
     */
    private SelectPicPopupWindow mSelectPicPopupWindow;
    //拍照
    protected static final int TAKE_PICTURE = 1;
    //从相册中选择
    protected static final int CHOOSE_PICTURE = 0;
    /**
     * Server-side avatar path read from preferences; only the part from its last slash onward is
     * used, appended to Constant.IMAGEURL.
     */
    private String mImagepath;
    // 裁剪图片
    private static final int CROP_SMALL_PICTURE = 2;
    /**
     * Static so the camera's output URI is still available when the TAKE_PICTURE result comes
     * back; startPhotoZoom overwrites it with whichever URI is being cropped.
     */
    protected static Uri tempUri;
    @Override
    protected void initContentView(Bundle savedItanceState) {
        setContentView(R.layout.activity_personinfo);
    }

    @Override
    protected void initFindViewById() {
        mIv_all_back = (ImageView) findViewById(R.id.iv_all_back);
        mTv_alltitle = (TextView) findViewById(R.id.tv_alltitle);
        mLl_personinfo_userico = (LinearLayout) findViewById(R.id.ll_personinfo_userico);
        ll_personinfo_username = (LinearLayout) findViewById(R.id.ll_personinfo_username);
        mIv_personinfo_userico = (ImageView) findViewById(R.id.iv_personinfo_userico);
        mTv_personinfo_username = (TextView) findViewById(R.id.tv_personinfo_username);
    }

    @Override
    protected void initEvent() {
        mTv_alltitle.setText("个人资料");
        mIv_all_back.setOnClickListener(this);
        mLl_personinfo_userico.setOnClickListener(this);
        ll_personinfo_username.setOnClickListener(this);

    }

    @Override
    protected void initData() {

        //显示用户信息
        showUserInfo();
    }

    /**
     * Avatar order: a cached local image saved after a successful upload wins over the server
     * path, and if neither is set the view keeps its layout image. Nickname order: cached
     * nickname, then stored nickname, then "user" plus the phone number.
     */
    private void showUserInfo() {
        mImagepath = UserSpBusiness.getInstance().getImage();
        String nickname = UserSpBusiness.getInstance().getNickname();
        String phone = UserSpBusiness.getInstance().getPhone();
        String cacheimage = UserSpBusiness.getInstance().getCacheimage();

        String cacheNickName = UserSpBusiness.getInstance().getCacheNickName();

        //如果缓存里有图片
        if (EmptyUtils.isNotEmpty(cacheimage)) {
            Glide.with(this).load(cacheimage).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new CircleTransform(this))
                    .error(R.mipmap.user_default_ico).crossFade()
                    .into(mIv_personinfo_userico);
        } else {
            if (EmptyUtils.isNotEmpty(mImagepath)) {
                // For a path ".../upload/abc.png", lastIndexOf finds the final slash, so userico
                // is "/abc.png" with the slash included.
                int lastIndexOf = mImagepath.lastIndexOf("/");
                String userico = mImagepath.substring(lastIndexOf, mImagepath.length());
                Glide.with(this).load(Constant.IMAGEURL + userico).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new CircleTransform(this))
                        .error(R.mipmap.user_default_ico).crossFade()
                        .into(mIv_personinfo_userico);
            }
        }

        if (EmptyUtils.isNotEmpty(cacheNickName)){
            mTv_personinfo_username.setText(cacheNickName);
        }else if (EmptyUtils.isNotEmpty(nickname)) {
            mTv_personinfo_username.setText(nickname);
        } else {
            // Used when both nicknames are empty, e.g. phone "12345" shows "user12345".
            mTv_personinfo_username.setText("user" + phone);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_all_back:
                finish();
                break;
            case R.id.ll_personinfo_userico:  //打开Popupwind
                openPopupwind(view);
                break;
            case R.id.ll_personinfo_username:   //打开修改用户资料界面
                openSetteingUserInfo();
                break;
        }
    }

    private void openSetteingUserInfo() {
        // Passes whatever name is on screen, cached, stored or fallback; ReviseUserName uses it
        // only as the input hint.
        String nickname = mTv_personinfo_username.getText().toString();

        Intent intent = new Intent(this, ReviseUserName.class);
        intent.putExtra("nickname", nickname);
        startActivity(intent);
    }

    private void openPopupwind(View view) {
        mSelectPicPopupWindow = new SelectPicPopupWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_popup_left://去相册中选取头像
                        pickPhoto();
                        break;
                    case R.id.iv_popup_right://去拍照
                        takePhoto();
                        break;
                }
            }
        }, false);
        //显示窗口 设置layout在PopupWindow中显示的位置
        mSelectPicPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        //设置屏幕透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to half opacity while the popup is shown; the dismiss
        // listener below sets it back to 1, so every path that dismisses the popup brings back
        // full brightness.
        lp.alpha = 0.5f; //0.0-1.0
        getWindow().setAttributes(lp);

        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        mSelectPicPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * 点击拍照按钮的执行方法
     */
    private void takePhoto() {
        // Asks a camera app to write the photo to image.jpg at the external storage root;
        // onActivityResult reads that location from tempUri rather than from the returned intent.
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        tempUri = Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), "image.jpg"));
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
        //关闭弹出的PopupWindow
        mSelectPicPopupWindow.dismiss();
    }

    /**
     * 点击从相册选取按钮的执行方法
     */
    private void pickPhoto() {
        // Gallery picker; the chosen item's content URI comes back as data.getData() under
        // CHOOSE_PICTURE.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, CHOOSE_PICTURE);
        mSelectPicPopupWindow.dismiss();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored at every step, so backing out of the camera, gallery or
        // crop leaves the avatar as it was. A full run goes TAKE_PICTURE or CHOOSE_PICTURE, then
        // CROP_SMALL_PICTURE, then upload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_PICTURE:
                    startPhotoZoom(data.getData());
                    break;
                case TAKE_PICTURE:
                    startPhotoZoom(tempUri);// 裁剪拍照得到的图片
                    break;
                case CROP_SMALL_PICTURE:
                    if (data != null) {
                        setImageToView(data);// 让刚才选择裁剪得到的图片显示在界面上
                    }
                    break;
            }
        }
    }

    /**
     * 裁剪图片方法实现
     */
    protected void startPhotoZoom(Uri uri) {
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }
        tempUri = uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_SMALL_PICTURE);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    protected void setImageToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // Bitmap returned inline by the cropper; when extras are missing nothing is uploaded.
            Bitmap photo = extras.getParcelable("data");
            //把图片转换成String 上传
            uploadPic(photo);
        }


    }

    /**
     * Encodes the bitmap as Base64 for the headPic field, decodes that string back into a bitmap
     * and saves it in the app's private files directory under the current millisecond timestamp,
     * so each upload writes a new file. The saved path is kept final for the async callback. The
     * server receives headPic, the user id and the fixed imgType ".png".
     */
    private void uploadPic(Bitmap photo) {
        startProgressDialog(this);
        String filePath = getApplicationContext().getFilesDir().getAbsolutePath();
        String imagName = String.valueOf(System.currentTimeMillis());
        String headPic = Base64Utils.bitmapToBase64(photo);

        Bitmap bitmap = Base64Utils.stringtoBitmap(headPic);
        final String imagePath = ImageUtils.savePhoto(bitmap, filePath, imagName);
        String id = UserSpBusiness.getInstance().getUserid();

        OkHttpUtils.post().url(Constant.URL + Constant.MG_CHANGEHEADPIC)
                .addParams("headPic", headPic)
                .addParams("id", id)
                .addParams("imgType", ".png")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopProgressDialog();
                        ToastUtils.showShortToast(PersonaInfoActivity.this, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (EmptyUtils.isNotEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String code = jsonObject.getString("code");
                                String info = jsonObject.getString("info");
                                // Zero means success: the local file path is saved as the cached
                                // avatar, read back and loaded at once, so the new picture shows
                                // without waiting for onResume.
                                if (Integer.valueOf(code)==0){
                                    UserSpBusiness.getInstance().saveCacheImage(imagePath);
                                    String cacheimage = UserSpBusiness.getInstance().getCacheimage();
                                    LogUtils.e(cacheimage);

                                    Glide.with(PersonaInfoActivity.this).load(cacheimage).centerCrop()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .transform(new CircleTransform(PersonaInfoActivity.this))
                                            .error(R.mipmap.user_default_ico).crossFade()
                                            .into(mIv_personinfo_userico);

                                    ToastUtils.showShortToast(PersonaInfoActivity.this, info);
                                }else {
                                    // A non-zero code only shows the server's info text; the
                                    // cached avatar is left unchanged.
                                    ToastUtils.showShortToast(PersonaInfoActivity.this, info);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        stopProgressDialog();
                    }
                });
        stopProgressDialog();
    }

    @Override
    protected void onResume() {
        // Reloads from preferences whenever the screen comes back, which is how a nickname saved
        // in ReviseUserName is shown.
        super.onResume();
        //显示用户信息
        showUserInfo();
    }
}
