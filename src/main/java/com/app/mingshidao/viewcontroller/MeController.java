/*
 * Drives the profile screen: it loads the user's profile into the IMeView and lets the user pick
 * and upload a portrait. setHeadImage starts a picker under REQUEST_CODE_PICK_IMAGE. The hosting
 * activity must pass its onActivityResult arguments to processReceiveImageData, which reads the
 * chosen stream, Base64-encodes it, uploads it and on success asks the view to refresh. Both
 * server callbacks follow one rule: code 0 is success, an invalid-token code clears the stored
 * token and asks for a new login, and any other code shows the server's message.
 */
package com.app.mingshidao.viewcontroller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.CommonResponseBean;
import com.app.mingshidao.bean.ProfileInfo;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.view.IMeView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * "我的"页面：获取用户资料，选择并上传头像
 */
public class MeController {
    /**
     * Links the picker started in setHeadImage to the result accepted in processReceiveImageData.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1;
    private IMeView view;
    private Activity context;

    public MeController(IMeView view, Activity context) {
        this.view = view;
        this.context = context;
    }

    public void getUserInformation() {
        ServerInterface.getProfiles(context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String result) {
                // An empty body is ignored without any toast.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                ProfileInfo profileInfo = JSON.parseObject(result, ProfileInfo.class);
                if (profileInfo.getError_code() == 0) {
                    view.setUserInfo(profileInfo);
                } else if (CommonUtils.isTokenInValid(profileInfo.getError_code())) {
                    ServerUrlConfig.clearLoginToken();
                    view.showToast("请重新登录");
                } else {
                    view.showToast(profileInfo.getError_message());
                }
            }

            @Override
            public void onFaild(String error) {
                view.showNetworkFaildToast();
            }
        });
    }

    /**
     * 打开相册选择头像，结果由 processReceiveImageData 处理
     */
    public void setHeadImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        context.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * 读取选中的图片，Base64 编码后上传，成功后刷新用户资料
     */
    public void processReceiveImageData(int requestCode, int resultCode, Intent data) {
        // Any other request, a cancelled pick or a result without a Uri is ignored.
        if (requestCode != REQUEST_CODE_PICK_IMAGE || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        byte[] imageData;
        try {
            imageData = readImageData(data);
        } catch (IOException e) {
            e.printStackTrace();
            view.showToast("读取图片失败");
            return;
        }
        // NO_WRAP leaves out line breaks, so the whole image becomes one unbroken string.
        String headImage = Base64.encodeToString(imageData, Base64.NO_WRAP);
        // The dialog is indeterminate and can't be cancelled; each server callback dismisses it
        // before it touches the view.
        final ProgressDialog progressDialog = ProgressDialog.show(context, "请稍候...", "正在上传头像..", true, false);
        ServerInterface.uploadHeadImage(context, headImage, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String result) {
                progressDialog.dismiss();
                CommonResponseBean response = JSON.parseObject(result, CommonResponseBean.class);
                if (response.getError_code() == 0) {
                    view.refreshUserInfo();
                } else if (CommonUtils.isTokenInValid(response.getError_code())) {
                    ServerUrlConfig.clearLoginToken();
                    view.showToast("请重新登录");
                } else {
                    view.showToast(response.getError_message());
                }
            }

            @Override
            public void onFaild(String error) {
                progressDialog.dismiss();
                view.showNetworkFaildToast();
            }
        });
    }

    /**
     * Copies the picked Uri's stream into memory 4096 bytes at a time. A null stream becomes an
     * IOException, so the caller shows its read-failure toast. The finally block closes the stream
     * on every path.
     */
    private byte[] readImageData(Intent data) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(data.getData());
        if (in == null) {
            throw new IOException("no image data");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
