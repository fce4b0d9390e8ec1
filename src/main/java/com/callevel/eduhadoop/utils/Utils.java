/*
 * Static helpers shared across the app: a lazily created Gson instance, string and list checks,
 * input validation, date, number and file-size formatting, request-failure toasts, clipboard,
 * dialer, keyboard and permission shortcuts, network and version queries, and Glide-based image
 * loading for avatars and the PictureSelector gallery. The Gson instance is the only state, and
 * every caller shares it.
 */
package com.callevel.eduhadoop.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.callevel.eduhadoop.R;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {
    /**
     * Created on the first getGson call and reused afterwards.
     */
    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /*当前端身份 1家长*/
    public static int getIdentityCode() {
        return Constant.ID_TYPE_JZ;
    }

    public static void toastShort(Context context, String msg) {
        ToastUtils.showShort(msg);
    }

    /*网络请求失败提示*/
    public static void OkGoError(Response<String> response) {
        LogUtils.e("YSF请求失败" + response.code(), response.getException());
        // A positive code means the server answered, so its HTTP status is shown, for example
        // "(500)"; a code of 0 or less is treated as a failed connection.
        if (response.code() > 0) {
            ToastUtils.showShort("服务器异常(" + response.code() + ")");
        } else {
            ToastUtils.showShort("网络连接失败，请检查网络");
        }
    }

    public static boolean isOk(JSONObject jsonObject) {
        return NetUtils.isOk(jsonObject);
    }

    public static boolean isEmpty(String str) {
        // Also treats the literal text "null" as empty, so getNotEmpty("null") returns "".
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    public static String getNotEmpty(String str) {
        return isEmpty(str) ? "" : str;
    }

    public static boolean isListEmpty(List<?> list) {
        // A null list and a list of size 0 both count as empty.
        return list == null || list.size() == 0;
    }

    public static boolean isNumeric(String str) {
        // Whole-string match of one or more ASCII digits: an empty string, "-1" and "1.5" all
        // return false.
        return str != null && str.matches("\\d+");
    }

    /*6~32位英文和数字*/
    public static boolean isPwd(String pwd) {
        // Whole-string match: "abc123" passes, while "abc12" (five characters) and "abc 123"
        // (contains a space) fail.
        return pwd != null && pwd.matches("[A-Za-z0-9]{6,32}");
    }

    /*请假理由不能含表情*/
    public static boolean checkReason(String reason) {
        // A surrogate char belongs to a character outside the Basic Multilingual Plane, where most
        // emoji are encoded; one is enough to show the toast and return false.
        for (int i = 0; i < reason.length(); i++) {
            if (Character.isSurrogate(reason.charAt(i))) {
                ToastUtils.showShort("请假理由不能包含表情符号");
                return false;
            }
        }
        return true;
    }

    /*开始时间是否大于结束时间*/
    public static boolean compareDate(Date start, Date end) {
        // Equal times return false, so a zero-length range is accepted.
        return start.getTime() > end.getTime();
    }

    public static String getMonth() {
        // Current year and two-digit month joined by a dash, formatted in the device's default
        // locale.
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date());
    }

    public static String get2DecimalFormat(double d) {
        // Two decimal places: 1.5 gives "1.50", and 0.125 gives "0.12" because DecimalFormat
        // rounds HALF_EVEN by default.
        return new DecimalFormat("0.00").format(d);
    }

    public static String getFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.0");
        // Thresholds are binary multiples: 1536 gives "1.5KB" and 1048576 gives "1.0MB"; a
        // negative size falls into the byte branch.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            // 1024 * 1024 * 1024 is 1073741824, which still fits in an int, and the long size is
            // compared against it directly.
            return df.format(size / 1024d / 1024) + "MB";
        }
        return df.format(size / 1024d / 1024 / 1024) + "GB";
    }

    /*逗号拼接*/
    public static String addString(String str, String item) {
        // Appends with a comma unless the existing text is empty or "null": ("a", "b") gives
        // "a,b", and (null, "b") gives "b".
        return isEmpty(str) ? item : str + "," + item;
    }

    /*去掉html标签*/
    public static String delAllTag(String html) {
        // Strips everything from each < to the next >, then turns each &nbsp; into a space; other
        // entities are left as they are.
        return html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
    }

    /*金额最多两位小数*/
    public static void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // A leading dot gets a 0 in front, so ".5" becomes "0.5"; the insert fires this
                // watcher again, so returning here leaves the decimal check to that second pass.
                if (str.startsWith(".")) {
                    s.insert(0, "0");
                    return;
                }
                int point = str.indexOf(".");
                // Counts the digits after the first dot: "12.345" has its point at 2 and length 6,
                // so 3 digits, and everything from index 5 is deleted, giving "12.34". The delete
                // re-enters this method, which then finds 2 digits and stops.
                if (point >= 0 && str.length() - point - 1 > 2) {
                    s.delete(point + 3, str.length());
                }
            }
        });
    }

    public static boolean copyStr(Context context, String str) {
        try {
            // Any failure, such as a missing clipboard service, returns false instead of throwing.
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("text", str));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void hideSoftInput(Activity activity) {
        KeyboardUtils.hideSoftInput(activity);
    }

    public static void hideSoftInput(View view) {
        KeyboardUtils.hideSoftInput(view);
    }

    /*圆形头像*/
    public static void setHead(Context context, ImageView iv, String url) {
        // Circle-cropped; the default head image shows while loading and when the load fails.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()
                .placeholder(R.mipmap.def_head).error(R.mipmap.def_head)).into(iv);
    }

    public static void loadHeadPic(Context context, String url, ImageView iv) {
        setHead(context, iv, url);
    }

    /*选择图片 isCrop:是否裁剪*/
    public static void pictureSelector(Activity activity, int maxNum, boolean isCrop, List<LocalMedia> selected, int requestCode) {
        // Single-select mode when only one image is allowed and multiple otherwise; cropping, when
        // enabled, is fixed to a square, the given items start out checked, and the result comes
        // back under requestCode.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(new GlideEngine())
                .maxSelectNum(maxNum)
                .selectionMode(maxNum > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .isCamera(true)
                .isEnableCrop(isCrop)
                .withAspectRatio(1, 1)
                .isCompress(true)
                .selectionData(selected)
                .forResult(requestCode);
    }

    public static boolean checkPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Stops at the first permission not granted; an empty array returns true.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which counts as disconnected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, and adding 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns 0 here, and getVersionName returns "", when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /*PictureSelector 图片加载*/
    private static class GlideEngine implements ImageEngine {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            // Plain Glide load with no transformation or placeholder, so gallery images show as
            // they are.
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }
    }
}
