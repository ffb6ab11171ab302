/*
 * Static helpers the game calls for platform services: clipboard read and write, device and
 * package version strings, a multi-touch switch on the game's GL view, conversion between string
 * maps and JSON text, saving a bitmap to a file, and reading the game's resource version. The
 * clipboard write and the touch switch are posted to the UI thread of the activity from
 * PlatformHuaqing.getGameActivity(). The other methods run on the caller's thread. Several methods
 * catch failures and return a default ("", null, 0, false or an empty map) instead of throwing.
 */
package com.game.platform;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.ClipboardManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    private static final String LOGTAG = "AppUtils";

    /**
     * Reads on the calling thread, unlike setClipText. A clipboard holding no text gives "" rather
     * than null.
     */
    public static String getClipText() {
        ClipboardManager cbm = (ClipboardManager)PlatformHuaqing.getGameActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence text = cbm.getText();
        return text == null ? "" : text.toString();
    }

    public static void setClipText(final String content){
        // The write is posted to the UI thread, so this returns before the clipboard changes. Any
        // exception there is only printed and never reaches the caller.
        PlatformHuaqing.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    ClipboardManager cbm = (ClipboardManager)PlatformHuaqing.getGameActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cbm.setText(content);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    public static String getDeviceInfo(){
        // The fields are joined with "|", e.g. brand "BRAND", model "MODEL" and release "11" give
        // "BRAND|MODEL|11".
        String info = android.os.Build.BRAND + "|" + android.os.Build.MODEL + "|" + android.os.Build.VERSION.RELEASE;
        Log.i(LOGTAG, "info:" + info);
        return info;
    }

    public static String getVersionName(Context context){
        try{
            // Flag 0 asks for no extra package details; only versionName is read, and null is
            // returned when the lookup throws.
            PackageInfo pkginfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            return pkginfo.versionName;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    public static int getVersionCode(Context context){
        try{
            PackageInfo pkginfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            // Returns 0 when the lookup throws, the same value a package could carry as its own
            // code.
            return pkginfo.versionCode;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return 0 ;
    }

    public static void setMultipleTouch(final String isMultipleTouch){
        PlatformHuaqing.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    Log.i(LOGTAG, "setMultipleTouch OK!");

                    // Only the exact string "true" enables multi-touch; "TRUE", "1" or anything
                    // else disables it. A null argument or an activity that is not an AppActivity
                    // throws here, and the catch below only prints it.
                    if(isMultipleTouch.equals("true")){
                        ((AppActivity) PlatformHuaqing.getGameActivity()).getGLSurfaceView().setMultipleTouchEnabled(true);
                    }else
                    {
                        ((AppActivity) PlatformHuaqing.getGameActivity()).getGLSurfaceView().setMultipleTouchEnabled(false);
                    }

                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * A null map gives "{}". Each entry is put on its own, so an entry that fails is skipped while
     * the rest are kept.
     */
    public static String HashMapToJSONString(final HashMap<String,String> map){

        JSONObject jsonObject = new JSONObject();
        if (map != null){
            for (Map.Entry<String, String> entry : map.entrySet()) {
                try {
                    jsonObject.put(entry.getKey(),entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return  jsonObject.toString();
    }

    /**
     * Unparseable or null input gives an empty map, never null.
     */
    public static HashMap<String,String> JSONStringToHashMap(final String json){

        String value= null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = null;
        }

        HashMap<String,String> result = new HashMap<String, String>();

        if (jsonObject == null)
            return result;

        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                // getString turns non-string values into text, e.g. {"a":1} stores "a" -> "1".
                value = jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            result.put(key,value);
        }

        return result;
    }

    /**
     * The format is picked from the case-sensitive suffix: "shot.png" gives PNG, "shot.jpg" gives
     * JPEG, and "shot.JPG" or "shot.jpeg" return false without touching the disk.
     */
    public static boolean SaveBitmapTo(Bitmap bitmap, String filePath) {

        boolean ret = false;
        Bitmap.CompressFormat format = null;
        if(filePath.endsWith(".png"))
        {
            format = Bitmap.CompressFormat.PNG;
        }
        else if(filePath.endsWith(".jpg"))
        {
            format = Bitmap.CompressFormat.JPEG;
        }
        else
            return ret;

        {
            File file = new File(filePath);
            try {
                // Missing parent directories are created first so createNewFile can succeed. An
                // existing file is deleted and recreated; if the delete fails, only an error is
                // logged and writing continues.
                if(!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                else
                {
                    //TODO:需要处理删除失败的情况
                    if(file.delete())
                        file.createNewFile();
                    else
                        Log.e(LOGTAG, "error on delete action");
                }

                // Checked after the file exists, so an unreadable or unwritable file returns false
                // before any stream is opened.
                if(!file.canRead() || !file.canWrite())
                    return ret;
                else
                    Log.i(LOGTAG, "permission OK!");
            } catch (IOException e1) {
                return ret;
            }

            FileOutputStream fos;
            try {
                fos = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return ret;
            }
            // Quality 100 gives the least JPEG compression; PNG is lossless and ignores it.
            boolean written = bitmap.compress(format, 100, fos);

            try {
                // A flush failure marks the result false but still falls through to close the
                // stream.
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                written = false;
            }

            try {
                // A close failure returns false even when compress reported success.
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                return ret;
            }
            // true only after the bitmap has been written and the stream flushed and closed without error.
            ret = written;
        }


        return ret;
    }

    //获取本地游戏版本号
    public static String getLocalGameVersion(Context context) {
        // Three sources are tried in order, and each one that reads fully replaces the result: the
        // asset muta/ResSignSn (or "unknown" if it fails), then the asset HBResources/5E9/69EB6,
        // then LocalResSignSn in the app's files directory. The lines of each source are joined
        // with no separator.
        String fileLine = "";
        String fileVer = "";
        try (BufferedReader br = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open("muta/ResSignSn")))) {
            while ((fileLine = br.readLine())!=null)
            {
                fileVer = fileVer+fileLine;
            }
        }
        catch(Exception e)
        {
            Log.e(LOGTAG, "获取游戏版本出错！！"+e);
            // "unknown" survives only if both later sources also fail.
            fileVer = "unknown";
        }

        //Load 5E9/69EB6 main
        try (BufferedReader br = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open("HBResources/5E9/69EB6")))) {
            String mainVer = "";
            while ((fileLine = br.readLine())!=null)
            {
                mainVer = mainVer+fileLine;
            }
            // Assigned only after the whole asset has been read, so a failure partway through
            // keeps the earlier value.
            fileVer = mainVer;
        }
        catch(Exception e)
        {
            Log.e(LOGTAG, "获取游戏版本出错！！"+e);
        }

        //本地lua版本号在这里
        String localVer = "";
        String filepath = context.getFilesDir().getAbsolutePath()+"/auc/Resources/LocalResSignSn";
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(filepath)))) {
            while ((fileLine = br.readLine())!=null)
            {
                localVer = localVer+fileLine;
            }
            // The local file wins over both assets whenever it can be read.
            fileVer = localVer;
        }
        catch (Exception e)
        {
            Log.e(LOGTAG, "获取游戏版本出错！！"+e);
        }

        // The last space-separated token is returned: "res 1.2.3" gives "1.2.3", text with no
        // space is returned whole, and a trailing space is dropped by split, so "a 1.0 " gives
        // "1.0".
        String[] arrStr = fileVer.split(" ");

        return arrStr[arrStr.length-1] ;
    }

}
