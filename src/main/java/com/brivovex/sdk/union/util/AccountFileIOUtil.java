/*
 * Keeps saved accounts (user name, password, login time, package name) in one file on external
 * storage. The file holds Base64 of a JSON array's elements with the outer brackets stripped.
 * saveFileFromString loads the list through getListFromFile, updates the entry with the same user
 * name or appends, then rewrites the whole file. getListFromFile decodes the text and restores the
 * brackets before parsing. getSaveUserInfo picks the newest account for the current package,
 * falling back to the newest overall, and returns its name and password as a one-element JSON
 * array.
 */
package com.brivovex.sdk.union.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.hutool.core.codec.Base64Decoder;
import cn.hutool.core.codec.Base64Encoder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivovex.sdk.union.account.StoreUserInfo;
import com.brivovex.sdk.union.common.ApkInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AccountFileIOUtil {
    /**
     * Static working buffer for the text being serialized and encoded; it is shared across calls.
     */
    private static String content;
    private static String TAG = "AUTOLOGIN";
    /**
     * Directory relative to the external storage root, used as spelled by both save and read.
     */
    private static String ywPath = "/Andriod/systemyw/user/";

    /**
     * 将账号信息合并进本地记录，Base64编码后写入外部存储文件。
     */
    public static void saveFileFromString(StoreUserInfo sui) {
        try {
            List<StoreUserInfo> uis = getListFromFile();
            //如果本地存在用户记录
            if (uis != null && uis.size() > 0) {
                List<String> usernames = new ArrayList<String>();
                for (StoreUserInfo userInfo : uis) {
                    usernames.add(userInfo.getUserName());
                }
                //如果记录中包含要添加的账号
                if (usernames.contains(sui.getUserName())) {
                    //遍历列表中的账号
                    for (StoreUserInfo temp : uis) {
                        String username = temp.getUserName();
                        //如果找到该用户，更新登录时间、密码和包名，并跳出循环
                        if (username.equals(sui.getUserName())) {
                            temp.setTime(sui.getTime());
                            temp.setPswd(sui.getPswd());
                            temp.setPkgName(sui.getPkgName());
                            break;
                        }
                    }
                } else {
                    uis.add(sui);
                }
                content = new Gson().toJson(uis);
            } else {
                // A lone object carries no brackets, which matches the stripped form of a
                // one-element list.
                content = new Gson().toJson(sui);
            }
            // Strips the outer brackets, e.g. "[{a},{b}]" becomes "{a},{b}"; getListFromFile wraps
            // the decoded text back in brackets.
            if (content.startsWith("[")) {
                content = content.substring(1, content.length() - 1);
            }
            content = Base64Encoder.encode(content);
            BufferedWriter out = null;
            // Without mounted external storage the merged list is discarded and nothing is
            // written.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return;
            }
            File file = new File(Environment.getExternalStorageDirectory() + ywPath);
            try {
                if (!file.exists()) {
                    boolean isCreateFileSucc = file.mkdirs();
                    if (isCreateFileSucc) {
                        Log.w(TAG, "file.getCanonicalPath() == " + file.getCanonicalPath());
                    }
                }
                // false truncates the file; a line break is written before the Base64 text.
                out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file.getCanonicalPath() + "/systemFile.txt", false)));
                out.newLine();
                out.write(content);
                Log.w(TAG, "saveFileFromString: save success");
            } catch (IOException e) { // 捕获IO异常
                e.printStackTrace();
            } finally { // 不管发生什么情况，都要保证执行此处代码，即关闭打开的文件
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "saveFileFromString e: " + e.toString());
        }
    }

    /**
     * Returns null when the file is missing or empty, or when reading or parsing fails.
     */
    public static List<StoreUserInfo> getListFromFile() {
        try {
            File readFile = new File(Environment.getExternalStorageDirectory() + ywPath + "/systemFile.txt");
            if (!readFile.exists()) {
                return null;
            }
            try {
                FileInputStream inStream = new FileInputStream(readFile);
                // available() is taken as the full file size and read in one call.
                byte[] buf = new byte[inStream.available()];
                inStream.read(buf);
                inStream.close();
                String readString = new String(buf, "GB2312");
                Log.w(TAG, "getListFromFile: read " + readString.length() + " chars");
                if (!TextUtils.isEmpty(readString)) {
                    // Decoded "{a},{b}" becomes "[{a},{b}]", a valid JSON array for the list type.
                    readString = "[" + Base64Decoder.decodeStr(readString) + "]";
                    List<StoreUserInfo> saveAccountList = GsonUtil.gson().fromJson(readString, new TypeToken<List<StoreUserInfo>>() {
                    }.getType());
                    return saveAccountList;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Returns null when no accounts are stored. Entries need non-null package names and times, as
     * both are dereferenced during filtering and sorting.
     */
    public static String getSaveUserInfo(Context context) {
        //获取本地文件存储的账号登录信息
        List<StoreUserInfo> accountList = getListFromFile();
        //获取当前游戏包名
        String currentPackageName = ApkInfo.getApkPackageName(context);
        String returnStr = null;
        if (accountList != null && accountList.size() != 0) {
            //获取当前包名相同的账号，进行排序
            List<StoreUserInfo> sameList = new ArrayList<>();
            for (StoreUserInfo userInfo : accountList) {
                if (userInfo.getPkgName().equals(currentPackageName)) {
                    sameList.add(userInfo);
                }
            }
            if (sameList.size() > 0) {
                // Newest first: times t2 > t1 put the t2 entry at index 0.
                Collections.sort(sameList, new Comparator<StoreUserInfo>() {
                    @Override
                    public int compare(StoreUserInfo o1, StoreUserInfo o2) {
                        return o2.getTime().compareTo(o1.getTime());
                    }
                });
                //取当前包名 登录时间排序第一的账号
                StoreUserInfo saveInfo = sameList.get(0);
                returnStr = getSaveLoginAccount(saveInfo);
            }
            //如果没有当前游戏,取最新使用的账号
            if (TextUtils.isEmpty(returnStr)) {
                Collections.sort(accountList, new Comparator<StoreUserInfo>() {
                    @Override
                    public int compare(StoreUserInfo o1, StoreUserInfo o2) {
                        return o2.getTime().compareTo(o1.getTime());
                    }
                });
                StoreUserInfo saveInfo = accountList.get(0);
                returnStr = getSaveLoginAccount(saveInfo);
            }
            return returnStr;
        }
        return null;
    }

    /**
     * Only name and password are copied, giving "[{...}]" with one object.
     */
    private static String getSaveLoginAccount(StoreUserInfo info) {
        StoreUserInfo.User user = new StoreUserInfo.User();
        user.setUser_name(info.getUserName());
        user.setPassword(info.getPswd());
        String returnStr = new Gson().toJson(user);
        return "[" + returnStr + "]";
    }

}
