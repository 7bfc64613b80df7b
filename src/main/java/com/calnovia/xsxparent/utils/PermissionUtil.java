/*
 * Checks a set of runtime permissions and asks for them when any is missing. checkPermission
 * returns true only when every permission is already granted. Otherwise it starts a request under
 * the given code and returns false. checkGrant then reads the grantResults that come back.
 */
package com.calnovia.xsxparent.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {
   public static boolean checkPermission(Activity activity, String[] permission, int code){
        int state = 0;
        // Below API 23, and for an empty array, state stays 0, which is PERMISSION_GRANTED. In
        // those cases the method returns true without any request.
        if(Build.VERSION.SDK_INT >= 23) {
            // The loop stops at the first permission that is denied.
            for(String p : permission){
                state = ContextCompat.checkSelfPermission(activity, p);
                if(state != PackageManager.PERMISSION_GRANTED){
                    //只要有一个未授权的权限就可以返回了
                    break;
                }
            }
        }

        if(state != PackageManager.PERMISSION_GRANTED){
            //直接请求权限
            ActivityCompat.requestPermissions(activity, permission, code);
            return false;
        }
        return true;
    }

    /**
     * 检查权限是否被允许
     * @param grantResults requestPermissions执行过后的结果
     * @return 返回是否被允许
     *
     */
    public static boolean checkGrant(int[] grantResults){
        // A null array gives false. An empty array gives true, and {0, -1} gives false at the
        // second entry.
        boolean code = false;
        if(grantResults != null){
            for(int r : grantResults){
                code = false;
                if(r != PackageManager.PERMISSION_GRANTED){
                    return code;
                }
            }
            code = true;
        }
        return code;
    }

}
