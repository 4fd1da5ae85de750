package com.teltavia.wulong.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.teltavia.wulong.activity.BaseActivity;
import com.teltavia.wulong.bean.response.UrlResponseBean;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.net.Net;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 网页上传图片（AppJsObj.appUpload）：拍照或从相册选择，压缩后逐张上传（my/uploadImg.html），
 * 上传得到的地址用逗号连接后交给页面的回调函数
 */
public class UpPictureUtils {

    /** 相册选择的请求码 */
    public static final int CHOICE_PICTURE = 1010;
    /** 拍照的请求码 */
    public static final int TAKE_PHOTO = 1011;

    /**
     * 选择拍照或相册（可在 JS 接口线程中调用）
     *
     * @param count 最多选择的张数
     */
    public void choicePhoto(final Activity activity, final int count) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    activity.startActivityForResult(intent, TAKE_PHOTO);
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("image/*");
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    if (count > 1) {
                                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                    }
                                    activity.startActivityForResult(intent, CHOICE_PICTURE);
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create()
                        .show();
            }
        });
    }

    /**
     * 相册返回：取选中的图片（不超过页面要求的张数）上传
     */
    public void callBackChoicePicture(Context context, Intent data, JavascriptInterfaceUtils jsUtils) {
        if (data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int count = (Integer) SPreferencesmyy.getData(context, Configs.UPDATE_PHOTO_NUM, 1);
        if (count > 0 && uris.size() > count) {
            uris = uris.subList(0, count);
        }
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            File file = newImageFile(context, i);
            try {
                copy(context.getContentResolver().openInputStream(uris.get(i)), new FileOutputStream(file));
                paths.add(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        upload(context, paths, jsUtils);
    }

    /**
     * 拍照返回：取照片上传
     */
    public void callBackTackPhoto(Context context, Intent data, JavascriptInterfaceUtils jsUtils) {
        if (data == null || data.getExtras() == null || !(data.getExtras().get("data") instanceof Bitmap)) {
            return;
        }
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        File file = newImageFile(context, 0);
        List<String> paths = new ArrayList<>();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            paths.add(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        upload(context, paths, jsUtils);
    }

    private File newImageFile(Context context, int index) {
        File dir = new File(context.getCacheDir(), "upload");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + index + ".jpg");
    }

    private void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private void upload(Context context, List<String> paths, JavascriptInterfaceUtils jsUtils) {
        if (paths.isEmpty()) {
            return;
        }
        BaseTools.getInstance().openProgressDialog(context, null, "正在上传图片，请稍后...");
        uploadNext(context, paths, 0, new ArrayList<String>(), jsUtils);
    }

    /**
     * 逐张压缩上传，全部完成后回调页面
     */
    private void uploadNext(final Context context, final List<String> paths, final int index, final List<String> urls,
                            final JavascriptInterfaceUtils jsUtils) {
        if (index >= paths.size()) {
            BaseTools.getInstance().closeProgressDialog();
            if (!urls.isEmpty() && jsUtils != null) {
                jsUtils.updatePicturecallbackFn(TextUtils.join(",", urls));
            }
            return;
        }
        String path = paths.get(index);
        String compressed = path.substring(0, path.length() - 4) + "_c.jpg";
        try {
            ImageFactory.compressAndGenImage(path, compressed, 1024, true);
        } catch (IOException e) {
            e.printStackTrace();
            compressed = path;
        }
        RequestParams params = new RequestParams(Net.URL + "my/uploadImg.html");
        params.addBodyParameter("pic", Base64Code.encodeImageToBase64String(compressed));
        x.http().post(HttpsUtils.setXtuilsHttps(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    UrlResponseBean bean = new Gson().fromJson(result, UrlResponseBean.class);
                    if (bean != null && bean.code == 0 && bean.data != null) {
                        urls.add(bean.data.url);
                    } else if (bean != null) {
                        BaseTools.getInstance().showToast(context, bean.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseTools.getInstance().showToast(context, "数据解析错误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                BaseTools.getInstance().showToast(context, Configs.INTENT_ERROR);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                uploadNext(context, paths, index + 1, urls, jsUtils);
            }
        });
    }

    /**
     * 上传一张选中的图片（my/uploadImg.html），成功后记下地址，并把图片加在 pictures 最后一个子视图之前
     */
    public static void uploadImg(final BaseActivity activity, final Uri uri, final List<String> urls,
                                 final LinearLayout pictures) {
        String pic = Base64Code.encodeImageToBase64String(activity, uri);
        if (TextUtils.isEmpty(pic)) {
            activity.showToast("图片读取失败");
            return;
        }
        RequestParams params = new RequestParams(Net.URL + "my/uploadImg.html");
        params.addBodyParameter("pic", pic);
        activity.showProgressDialog();
        x.http().post(HttpsUtils.setXtuilsHttps(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    UrlResponseBean resultData = new Gson().fromJson(result, UrlResponseBean.class);
                    if (resultData != null && resultData.code == 0 && resultData.data != null) {
                        urls.add(resultData.data.url);
                        ImageView imageView = new ImageView(activity);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageURI(uri);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                pictures.getLayoutParams().height, pictures.getLayoutParams().height);
                        lp.rightMargin = 8;
                        pictures.addView(imageView, pictures.getChildCount() - 1, lp);
                    } else {
                        activity.showToast(resultData == null || TextUtils.isEmpty(resultData.message) ? "图片上传失败" : resultData.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.showToast("数据解析错误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                activity.showToast(Configs.INTENT_ERROR);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                activity.dismissProgressDialog();
            }
        });
    }
}
