/*
 * Static helpers that check device state (network provider, connectivity, GPS, SIM), read
 * launcher, Wi-Fi and telephony data, and format amount strings. Most checks fetch a system
 * service from the given Context and return a boolean. Several also react to the user when a check
 * fails: a dialog, a toast, or a jump to the location settings screen. The methods share no state,
 * so they can be called in any order.
 */
package com.talriren.everybodyraise.utils.netutils;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.talriren.everybodyraise.R;

/**
 * 该类提供定位、拨号相关的判断或操作
 */
public class LocateUtil {

    // 将接收到的费用转成整数部分3位一个逗号的格式
    public static String doubleFormat(String amout) {
        // Amount strings with a dot keep a non-zero fraction, e.g. "1234567.50" gives
        // "1,234,567.50", while "1234567.00" gives "1,234,567".
        String doubleAmout = "";
        if (amout.contains(".")) {
            // 按.分成整数部分和小数部分：[0]整数 [1]小数
            String[] amouts = amout.split("\\.");
            String integer = amouts[0];
            String decimal = amouts[1];
            int amoutLength = integer.length();
            // slip is how many full groups of three digits there are; for a 7-digit integer part
            // it is 2.
            int slip = amoutLength / 3;
            StringBuilder intBuilder = new StringBuilder(integer);
            //将整数部分每3位插入一个逗号
            for (int i = 1; i <= slip; i++) {
                // Commas are inserted from the right, so earlier inserts never shift later
                // positions. "1234567" gets one at index 4, then at index 1. The check skips a
                // leading comma when the length is a multiple of three, so "123456" becomes
                // "123,456".
                if (i * 3 != amoutLength) {
                    intBuilder.insert((amoutLength - i * 3), ",");
                }
            }
            //如果小数部分大于0插入.
            if (Double.parseDouble(decimal) > 0) {
                doubleAmout = intBuilder + "." + decimal;
            } else {
                doubleAmout = intBuilder.toString();
            }
            //如果没有小数点
        } else {
            int amoutLength = amout.length();
            int slip = amoutLength / 3;
            StringBuilder intBuilder = new StringBuilder(amout);
            for (int i = 1; i <= slip; i++) {
                if (i * 3 != amoutLength) {
                    intBuilder.insert((amoutLength - i * 3), ",");
                }
            }
            doubleAmout = intBuilder.toString();
        }
        return doubleAmout;
    }

    /**
     * 提示用户打开网络
     * 网络定位不可用时弹出提示框
     */
    public static boolean isNETWORKOpen(final Context context) {
        boolean flag = true;
        String str = LocationManager.NETWORK_PROVIDER;
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // Tests only the network location provider, not data connectivity. When it is disabled, a
        // dialog is shown and false is returned at once.
        if (!locationManager.isProviderEnabled(str)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(
                    context);
            builder.setTitle("通讯失败");
            builder.setMessage("请您确认已开通手机上网功能，并在手机上设置正确的上网方式。");
            final AlertDialog alert = builder.create();
            alert.setButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    alert.dismiss();

                }
            });
            alert.show();
            return false;
        }
        return flag;
    }

    /**
     * 判断网络是否打开
     */
    public static boolean NetWorkStatus(Context context) {
        boolean netSataus = false;
        ConnectivityManager cwjManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        cwjManager.getActiveNetworkInfo();
        // With no active network the result stays false; otherwise it reflects whether that
        // network reports itself available.
        if (cwjManager.getActiveNetworkInfo() != null) {
            netSataus = cwjManager.getActiveNetworkInfo()
                    .isAvailable();
        }
        return netSataus;
    }

    /**
     * 提示用户打开GPS定位
     * 跳转到定位设置页面
     */
    public static boolean isGPSOpen(Context context) {
        // true only when the GPS provider is enabled; otherwise the user gets a toast and the
        // settings screen.
        boolean flag = false;
        LocationManager manager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            flag = true;
        } else {
            //调用GPS,不会自动打开GPS
            Toast.makeText(context, "请开启GPS定位", Toast.LENGTH_SHORT).show();
            // This only opens the location settings screen and does not turn GPS on, so this call
            // still returns false.
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            context.startActivity(intent);
        }
        return flag;
    }


    /**
     * 提示用户插入SIM卡
     */
    public static boolean isSIMCardReady(Context context) {
        boolean flag = false;
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Any SIM state other than READY, such as absent or locked, shows the toast and returns
        // false.
        if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            Toast.makeText(context, "请插入SIM卡", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    public static void userStop() throws Exception {

    }

    /**
     * 判断是否有创建过快捷方式
     */
    public static boolean checkShortcut(Context context) {
        boolean isInstallShortcut = false;
        final ContentResolver cr;
        System.out.println(getSystemVersion());
        final String AUTHORITY;
        // API levels below 8 query the older launcher's favorites provider, and later levels query
        // the launcher2 provider.
        if (getSystemVersion() < 8) {
            AUTHORITY = "content://com.android.launcher.settings/favorites?notify=true";

        } else {
            AUTHORITY = "content://com.android.launcher2.settings/favorites?notify=true";
        }
        cr = context.getContentResolver();

        // Looks for a favorites row whose title equals this app's name; one matching row is enough
        // to return true.
        Cursor c = cr.query(Uri.parse(AUTHORITY), null, "title=?",
                new String[]{context.getString(R.string.app_name)}, null);

        // The cursor is closed on both paths before returning.
        if (c != null && c.moveToFirst()) {
            c.close();
            isInstallShortcut = true;
            return isInstallShortcut;
        }
        if (c != null) {
            c.close();
        }
        return isInstallShortcut;
    }

    /**
     * 获取当前系统版本号
     */
    private static int getSystemVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取手机的MAC地址，并以"-"隔开
     */
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String macAddress = info.getMacAddress();
        // A colon-separated address comes back with hyphens and in upper case.
        macAddress = macAddress.replaceAll(":", "-").toUpperCase();
        return macAddress;
    }

    /**
     * 获取移动设备信息，可能的话则返回某一项信息
     *
     * @param context
     * @param infoType 1:手机串号;2:用户ID;3:手机型号;4:手机号
     * @return 对应的信息，类型未知时返回空字符串
     */
    public static String getInfo(Context context, int infoType) {
        String info = "";
        TelephonyManager mTm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Types other than 1 to 4 leave info as the empty string; type 3 comes from Build, not the
        // telephony service.
        if (infoType == 1)
            info = mTm.getDeviceId(); // 手机串号
        else if (infoType == 2)
            info = mTm.getSubscriberId(); // 用户id
        else if (infoType == 3)
            info = android.os.Build.MODEL; // 手机型号:android
        else if (infoType == 4)
            info = mTm.getLine1Number(); // 获取本机号码

        return info;

    }



}
