package com.talriren.everybodyraise.base;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.myinfo.activity.LoginActivity;
import com.talriren.everybodyraise.net.NetConstant;
import com.talriren.everybodyraise.view.xlistview.XListView;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * Base for support fragments that host a list, supplying shared image display options and request
 * parameters with optional login headers. Subclasses must expose their XListView through
 * getListView. options is built at field initialisation, so it is ready as soon as the fragment
 * object exists.
 */
public abstract class ViewPagerBaseFragment extends Fragment {


    /**
     * 获取当前fragment的ListView
     */
    public abstract XListView getListView();

    /**
     * 图片加载基类
     */
    public DisplayImageOptions options = new DisplayImageOptions.Builder()
            // resource or
            // drawable
            .showImageOnLoading(R.drawable.noimage)
                    // resource or
                    // drawable
            .showImageOnFail(R.drawable.noimage)
                    // resource or
                    // drawable
            .showImageForEmptyUri(R.drawable.noimage)
            .showStubImage(R.drawable.noimage).cacheInMemory(true)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    private String userId = "";

    public String getUserId() {
        userId = PreferenceHelper.readString(getActivity(), LoginActivity.loginTag, "userId");
        return userId;
    }

    private String token = "";

    /**
     * Like getUserId, rereads the login preference file on every call, so it returns the latest
     * stored token.
     */
    public String getToken() {
        token = PreferenceHelper.readString(getActivity(), LoginActivity.loginTag, "token");
        return token;
    }

    private HttpParams baseHttpParms;

    /**
     * Version and terminal headers are always added; userId and token only when isNeedLogin is
     * true, so a false call sends just the two client headers. Each call builds a new object.
     */
    public HttpParams getBaseHttpParms(boolean isNeedLogin) {
        baseHttpParms = new HttpParams();
        baseHttpParms.putHeaders("version", NetConstant.version);
        baseHttpParms.putHeaders("terminal", NetConstant.terminal);
        if (isNeedLogin) {
            baseHttpParms.putHeaders("userId", getUserId());
            baseHttpParms.putHeaders("token", getToken());
        }
        // Logs the stored user id, read a second time, whether or not login headers were added.
        KJLoger.log("", getUserId() + "getForumList==getBaseHttpParms==");
        return baseHttpParms;
    }

}
