/*
 * Shows the signed-in user's profile (avatar, nickname, name, sex, birthday and phone) and lets
 * the user edit parts of it. getUserData loads the profile from the server into the rows and into
 * five string fields. Sex, birthday and avatar edits each change one of those fields, then
 * updateUserInfo resends all five together; on success it posts a LoginEvent and reloads the
 * profile. Nickname and name edits are handed to another screen along with the loaded bean. An
 * avatar change runs picker, compression and upload first, so headUrl holds the uploaded value
 * before the update is sent. The activity is registered on EventBus from init until onDestroy, and
 * reloads whenever an UpdateUserEvent arrives.
 */
package com.seltarix.tateinbox.ui.personal;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.base.FoodBaseActivity;
import com.seltarix.tateinbox.entity.LoginResultBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.event.LoginEvent;
import com.seltarix.tateinbox.event.UpdateUserEvent;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.seltarix.tateinbox.utils.FoodImageUtils;
import com.seltarix.tateinbox.utils.FoodUtils;
import com.seltarix.tateinbox.utils.GlideLoader;
import com.seltarix.tateinbox.view.dialog.PersonalSelectSexDialog;
import com.seltarix.tateinbox.view.dialog.TimePickerFoodBuilder;
import com.seltarix.tateinbox.view.dialog.TimePikerDialog;
import com.lcw.library.imagepicker.ImagePicker;
import com.me.commlib.base.BasePermissionActivity;
import com.me.commlib.utils.ImageUtils;
import com.me.commlib.utils.MyToastUtils;
import com.me.commlib.utils.TimeUtil;
import com.me.commlib.view.ArrowCommonView;
import com.me.commlib.view.camera.CameraImageBean;
import com.me.commlib.view.camera.UcropUtils;
import com.me.commlib.view.camera.callback.CallbackManager;
import com.me.commlib.view.camera.callback.CallbackType;
import com.me.commlib.view.camera.callback.IGlobalCallback;
import com.me.commlib.view.dialog.CommonLoadingDialog;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yalantis.ucrop.UCrop;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

@Route(path = "/food/personal/data")
public class PersonalActivity extends FoodBaseActivity {

    /**
     * Request code 0x400 (1024) for the image picker; onActivityResult matches on it to find the
     * picked path. It stays apart from the codes 4 and 5 used by the camera and gallery intents.
     */
    public static final int REQUEST_SELECT_IMAGES_CODE = 0x400;
    @BindView(R.id.qivHead)
    QMUIRadiusImageView qivHead;
    @BindView(R.id.cvUpdateNickName)
    ArrowCommonView cvUpdateNickName;
    @BindView(R.id.cvSex)
    ArrowCommonView cvSex;
    @BindView(R.id.cvBirthday)
    ArrowCommonView cvBirthday;
    @BindView(R.id.cvName)
    ArrowCommonView cvName;
    @BindView(R.id.cvPhone)
    ArrowCommonView cvPhone;
    /**
     * Current profile values, filled by getUserData and sent as one set by updateUserInfo. Each
     * starts as an empty string, and that empty value is what gets sent if an update runs before
     * the first load succeeds.
     */
    private String headUrl = "";
    private String name = "";
    private String nickName = "";
    private String selectSex = "";
    private String birthDay = "";

    /**
     * Birthday picker, built once in setPickerView during init and afterwards only shown on click.
     */
    TimePikerDialog pvTime;
    private LoginResultBean loginResultBean;
    /**
     * Becomes false once the server reports a non-empty birthday; from then on a click only shows
     * a warning toast instead of the picker.
     */
    private boolean isCanSelectBirthday = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitleText("个人资料");
        // Registered here and unregistered in onDestroy; between the two, each UpdateUserEvent
        // triggers a reload.
        EventBus.getDefault().register(this);
        // pvTime must exist before any click can reach the cvBirthday case, which calls show() on
        // it.
        setPickerView();
        getUserData();
    }

    @OnClick({R.id.changeHeadAction, R.id.cvUpdateNickName, R.id.cvSex, R.id.cvName, R.id.cvBirthday})
    void onClick(View v) {
        // Clicks that FoodUtils.isFastClick reports as fast are dropped, so a quick second tap
        // does not open a second picker or send a second update.
        if (!FoodUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.changeHeadAction:
                    // Single image only, camera allowed, no video; the result comes back to
                    // onActivityResult under REQUEST_SELECT_IMAGES_CODE.
                    ImagePicker.getInstance()
                            .setTitle("选择图片")
                            .showCamera(true)             // 是否显示相机
                            .showImage(true)              // 是否展示图片
                            .showVideo(false)                    // 是否展示视频
                            .setSingleType(true)        //　设置选择单一类型
                            .setMaxCount(1)                   // 最大选择图片数量
                            .setImageLoader(new GlideLoader())
                            .start(this, REQUEST_SELECT_IMAGES_CODE); // REQEST_SELECT_IMAGES_CODE为Intent调用的requestCode
                    break;
                case R.id.cvUpdateNickName:
                    // Both the nickname row and the name row open this route with the loaded bean.
                    // Only the nickname row passes update_type 1; the name row leaves it unset.
                    ARouter.getInstance().build("/food/personal/update_nickname")
                            .withInt("update_type", 1)
                            .withParcelable("login_user_bean", loginResultBean)
                            .navigation();
                    break;
                case R.id.cvName:
                    ARouter.getInstance().build("/food/personal/update_nickname")
                            .withParcelable("login_user_bean", loginResultBean)
                            .navigation();
                    break;
                case R.id.cvSex:
                    // The chosen sex is stored and sent at once. The row text only changes when
                    // the reload after a successful update fills it from the server.
                    PersonalSelectSexDialog personalSelectSexDialog = new PersonalSelectSexDialog(this);
                    personalSelectSexDialog.show();
                    personalSelectSexDialog.setSelectSexInterface(new PersonalSelectSexDialog.SelectSexInterface() {
                        @Override
                        public void selectSex(String sex) {
                            selectSex = sex;
                            updateUserInfo();
                        }
                    });
                    break;
                case R.id.cvBirthday:
                    // A date confirmed in the picker goes through showNoticeDialog, so it is saved
                    // only after a second confirmation.
                    if (isCanSelectBirthday) {
                        pvTime.show();
                    } else {
                        MyToastUtils.showWarnToast("生日只能修改一次哦~");
                    }
                    break;

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String imagePath;
        // Only RESULT_OK results are dispatched by request code; other result codes skip this
        // block.
        if (resultCode == RESULT_OK) {
            Uri resultUri;
            switch (requestCode) {
                case REQUEST_SELECT_IMAGES_CODE:
                    // The picker returns paths under the extra selectItems. Only the first path is
                    // used, since the maximum count is 1, and an empty or missing list ends the
                    // flow without a message.
                    List<String> imagePaths = data.getStringArrayListExtra("selectItems");
                    if (imagePaths != null && imagePaths.size() > 0) {
                        imagePath = imagePaths.get(0);
                        // Luban writes the compressed copy into the app's private files directory;
                        // ignoreBy(100) sets the size below which Luban leaves the file unchanged.
                        // The listener then uploads the resulting file, or shows the failure
                        // toast.
                        Luban.with(this)
                                .load(imagePath)
                                .ignoreBy(100)
                                .setTargetDir(getFilesDir().getAbsolutePath())
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        updateImage(file);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        MyToastUtils.showWarnToast("更换头像失败");
                                    }
                                }).launch();   //启动压缩
                    }

                    break;
                // Gallery result from pickPhoto: the chosen content Uri is cropped into a fresh
                // file from UcropUtils.createCropFile. The crop result comes back under
                // UCrop.REQUEST_CROP.
                case 5:
                    if (data != null) {
                        resultUri = data.getData();
                        String pickCropPath = UcropUtils.createCropFile().getPath();
                        UCrop.of(resultUri, Uri.parse(pickCropPath))
                                .start(this);
                    }
                    break;
                // Camera result from takePhoto: the Uri stored in CameraImageBean before launch is
                // cropped in place, because source and destination are the same Uri.
                case 4:
                    resultUri = CameraImageBean.getInstance().getPath();
                    UCrop.of(resultUri, resultUri)
                            .start(this);
                    break;
                // The cropped Uri is handed to whatever callback is registered for ON_CROP; if
                // none is registered, the result is dropped.
                case UCrop.REQUEST_CROP:
                    resultUri = UCrop.getOutput(data);
                    IGlobalCallback<Uri> callback = CallbackManager.getInstance().getCallback(CallbackType.ON_CROP);
                    if (callback != null) {
                        callback.executeCallback(resultUri);
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // A failed crop comes back under the crop's request code with this result code.
            Toast.makeText(getContext(), "剪裁出错", Toast.LENGTH_SHORT).show();
        }
        // Called after the local handling, so the base class also sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens a chooser for any openable image. The result arrives under request code 5 and goes on
     * to cropping.
     */
    private void pickPhoto() {
        //选择本地照片
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "选择获取图片的方式"), 5);
    }

    /**
     * Starts the camera only when both the camera and the storage-read permissions are already
     * held. Otherwise it requests them, and a denial shows a toast that points to the system
     * settings.
     */
    private void autoObtainCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            takePhoto();
        } else {
            requestRuntimePermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, new BasePermissionActivity.PermissionListener() {
                @Override
                public void onGranted() {
                }

                @Override
                public void onDenied(List<String> deniedPermission) {
                    MyToastUtils.showWarnToast("权限被拒绝, 请在手机设置中打开");
                }
            });
        }
    }

    /**
     * Camera capture into a time-named file under UcropUtils.CAMERA_PHOTO_DIR. The file's Uri is
     * saved in CameraImageBean so that the request-code-4 branch can crop it.
     */
    private void takePhoto() {
        String currentPhotoName = getPhotoName();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File tempFile = new File(UcropUtils.CAMERA_PHOTO_DIR, currentPhotoName);
        // The directory has to exist before the camera app tries to write into it.
        if (!new File(UcropUtils.CAMERA_PHOTO_DIR).exists()) {
            new File(UcropUtils.CAMERA_PHOTO_DIR).mkdirs();
        }     // 创建文件夹
        // 兼容android7.0 使用共享文件的形式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, tempFile.getPath());
            Logger.i(MessageFormat.format("----tempFile.getPath():{0}", tempFile.getPath()));
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            String path = UcropUtils.getRealFilePath(this, uri);
            File realFile = UcropUtils.getFileByPath(path);
            Uri realUri = Uri.fromFile(realFile);
            CameraImageBean.getInstance().setPath(realUri);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            // Below Android 7.0, the plain file Uri serves both as the camera output and as the
            // crop source.
            Uri uri = Uri.fromFile(tempFile);
            CameraImageBean.getInstance().setPath(uri);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        startActivityForResult(intent, 4);
    }

    // 获取拍照生成的照片名称
    private String getPhotoName() {
        return UcropUtils.getFileNameByTime("IMG", "jpg");
    }

    /**
     * Decodes the image at data and recompresses it at quality 20, then overwrites the file at
     * data's path with a quality-20 JPEG. It shows the bitmap in the avatar view and uploads the
     * file. data must be a file Uri, because its path is opened as a local file; a read or write
     * IOException shows the failure toast instead.
     */
    private void compressPic(@Nullable Uri data) {
        try {
            Bitmap bitmap = ImageUtils.compressByQuality(MediaStore.Images.Media.getBitmap(getContentResolver(), data), 20);
            File file = new File(data.getPath());
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, bos);
            bos.flush();
            bos.close();
            qivHead.setImageBitmap(bitmap);
            updateImage(file);
        } catch (IOException e) {
            MyToastUtils.showWarnToast("更换头像失败");
        }
    }

    /**
     * Birthday picker covering 1950-01-01 up to the current moment, opening on today, with only
     * year, month and day columns and no unit labels. A confirmed date is formatted as yyyy-MM-dd,
     * for example 1990-05-17, and passed to showNoticeDialog rather than saved directly.
     */
    private void setPickerView() {
        Calendar startDate = Calendar.getInstance();
        Date startD = TimeUtil.getDateByFormat("1950-01-01", "yyyy-MM-dd");
        Calendar endDate = Calendar.getInstance();
        // startDate is overwritten with the parsed 1950 date. endDate keeps the current time, so
        // no later date can be picked.
        startDate.setTime(startD);
        pvTime = new TimePickerFoodBuilder(this, (date, v) -> {
            String time = TimeUtil.getStringTime(date, "yyyy-MM-dd");
            showNoticeDialog(time);
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)
                .setRangDate(startDate, endDate)
                .setDate(endDate)
                .setOutSideColor(0x88000000)
                .setDecorView(null)
                .setTimeSelectChangeListener(date -> {
                })
                .build();
    }

    private void getUserData() {
        FoodRequest.getUserInfo(new ResultCallBack<ResultBean<LoginResultBean>>() {

            @Override
            public void onSuccess(ResultBean<LoginResultBean> result) {
                // Fields and rows change only when HttpResultHandler.handler accepts the result.
                if (HttpResultHandler.handler(PersonalActivity.this.getContext(), result)) {
                    loginResultBean = result.getData();
                    if (!TextUtils.isEmpty(loginResultBean.getAvatar())) {
                        FoodImageUtils.setHeadImage(qivHead, FoodImageUtils.imageUrl(loginResultBean.getAvatar()));
                    }
                    // All five fields are copied even when empty, so the next update resends
                    // exactly what the server returned. The rows below change only for non-empty
                    // values and otherwise keep their previous text.
                    headUrl = loginResultBean.getAvatar();
                    name = loginResultBean.getName();
                    nickName = loginResultBean.getNickname();
                    selectSex = loginResultBean.getGender();
                    birthDay = loginResultBean.getBirthday();
                    if (!TextUtils.isEmpty(loginResultBean.getName())) {
                        cvName.setNotesText(loginResultBean.getName());

                    }
                    if (!TextUtils.isEmpty(loginResultBean.getNickname())) {
                        cvUpdateNickName.setNotesText(loginResultBean.getNickname());

                    }
                    if (!TextUtils.isEmpty(loginResultBean.getPhone())) {
                        cvPhone.setNotesText(loginResultBean.getPhone());

                    }
                    if (!TextUtils.isEmpty(loginResultBean.getGender())) {
                        cvSex.setNotesText(loginResultBean.getGender());

                    }
                    // A stored birthday is shown and locks the picker; an empty one leaves the
                    // picker available.
                    if (TextUtils.isEmpty(loginResultBean.getBirthday())) {
                        isCanSelectBirthday = true;
                    } else {
                        isCanSelectBirthday = false;
                        cvBirthday.setNotesText(loginResultBean.getBirthday());
                    }
                }
            }
        });
    }


    /**
     * Sends the five current field values in one request while a loading dialog is shown. On
     * success it posts LoginEvent for other subscribers and reloads the profile, which refreshes
     * the rows here.
     */
    private void updateUserInfo() {
        CommonLoadingDialog commonLoadingDialog = new CommonLoadingDialog(this);
        FoodRequest.updateUserInfo(headUrl, name, nickName, selectSex, birthDay, new ResultCallBack<ResultBean<Object>>(this, commonLoadingDialog) {

            @Override
            public void onSuccess(ResultBean<Object> result) {
                if (HttpResultHandler.handler(PersonalActivity.this.getApplicationContext(), result)) {
                    EventBus.getDefault().post(new LoginEvent());
                    getUserData();
                }
            }

        });

    }

    /**
     * Uploads the avatar file; the returned string becomes headUrl and the profile update follows.
     * The new avatar is therefore saved in the profile only after both requests succeed.
     */
    private void updateImage(File file) {

        FoodRequest.uploadImage(file, new ResultCallBack<ResultBean<String>>() {

            @Override
            public void onSuccess(ResultBean<String> result) {
                if (HttpResultHandler.handler(PersonalActivity.this.getContext(), result)) {
                    headUrl = result.getData();
                    updateUserInfo();
                }
            }
        });
    }

    /**
     * Warns that the birthday can be set only once. Confirming stores inputDay in birthDay and
     * sends the update; cancelling discards the picked date. The lock itself takes effect when the
     * reload after the update returns a non-empty birthday.
     */
    private void showNoticeDialog(String inputDay) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("生日只能修改一次哦～")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        birthDay = inputDay;
                        updateUserInfo();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and reloads the profile whenever any sender posts UpdateUserEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateUserEvent updateUserEvent) {
        getUserData();
    }
}
