/*
 * Starts the app process: on create it points the HTTP cache under the save folder, installs crash
 * handling, records screen size, creates the core engine, and sets up the image loader and the
 * push service with a custom notification layout. It then initializes the map SDK and restores the
 * login token. The token and uid fields mirror the logininfo preferences: saveToken writes and
 * rereads them, removeToken deletes and blanks them, and loadToken turns missing values into empty
 * strings.
 */
package com.talriren.everybodyraise;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talriren.everybodyraise.core.CoreEngine;
import com.talriren.everybodyraise.main.MainActivity;
import com.talriren.everybodyraise.net.bean.PersionInfo;

import java.util.Set;

import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class ZcfApplication extends Application {

    public CoreEngine mEngine;

    public String token = "";
    public String uid = "";
    /**
     * Screen size in pixels, filled in onCreate; it stays 0 until then.
     */
    public static int screenH;
    public static int screenW;
    ImageLoaderConfiguration configuration;
    /**
     * Static handle to the running application, set in onCreate after the engine and image loader
     * exist.
     */
    public static ZcfApplication app;
    /** 主界面，旧版界面经它切换页面 */
    public MainActivity mainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        HttpConfig.CACHEPATH = AppConfig.httpCachePath;
        CrashHandler.create(this);
        screenH = DensityUtils.getScreenH(getApplicationContext());
        screenW = DensityUtils.getScreenW(getApplicationContext());

        mEngine = CoreEngine.create(this);

        configuration = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(configuration);
        //设置上全局上下文
        app = this;
        /*********************推送平台的配置信息**************************/
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // 指定定制的 Notification Layout
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(
                getApplicationContext(), R.layout.customer_notitfication_layout,
                R.id.icon, R.id.title, R.id.text);
        // 指定最顶层状态栏小图标
        builder.statusBarDrawable = R.drawable.app_icon;
        // If installing the custom builder throws, the exception is swallowed and startup goes on.
        try {
            // 设为默认的通知样式
            JPushInterface.setDefaultPushNotificationBuilder(builder);
        } catch (Exception e) {
            e.getMessage();
        }
        // Registers the fixed alias android with no tags; the outcome arrives later in
        // mAliasCallback.
        JPushInterface.setAliasAndTags(getApplicationContext(), "android", null, mAliasCallback);

        SDKInitializer.initialize(this);
        // Runs last so token and uid hold stored values, never null, once startup ends.
        loadToken();
    }
    /*********************推送平台的设置别名**************************/
    private static String TAG = "jpush";
    /**
     * Code 0 means success and 6002 a timeout, both logged at info level; any other code is logged
     * as an error.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }

    };
    /***********************************************************/
    // 保存登录信息，token会存到本地
    public void saveToken(PersionInfo result) {
        // Both values go to the logininfo preferences; the id is turned into a string first.
        PreferenceHelper.write(this, "logininfo", "token", result.getToken());
        PreferenceHelper.write(this, "logininfo", "userId", "" + result.getId());
        token = (result.getToken() == null || "".equals(result.getToken())) ? ""
                : result.getToken();
        // Rereads the stored values, so memory matches preferences and null becomes an empty
        // string.
        loadToken();// 从本地读出存在内存中
    }

    /**
     * Reads token and userId from logininfo; a key that was never saved yields an empty string.
     */
    private void loadToken() {
        token = PreferenceHelper.readString(this, "logininfo", "token");
        uid = PreferenceHelper.readString(this, "logininfo", "userId");
        // 确保在用token时，token不是null
        token = token == null ? "" : token;
        uid = uid == null ? "" : uid;
    }

    //清除本地保存的登录信息
    public void removeToken() {
        PreferenceHelper.remove(this, "logininfo", "token");
        PreferenceHelper.remove(this, "logininfo", "userId");
        token = "";
        uid = "";
    }

}
