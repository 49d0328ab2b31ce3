/*
 * Lists the apps installed on the device and returns each app's display label and package name.
 * queryFilterAppInfo gets every installed application from the PackageManager and sorts them by
 * label. It then keeps the ones that fit one of four filter codes and turns each into an AppInfo
 * through getAppInfo.
 */
package com.brivovex.sdk.union.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppListUtil {

	public static final int FILTER_ALL_APP = 0; // 所有应用程序
	public static final int FILTER_SYSTEM_APP = 1; // 系统程序
	public static final int FILTER_THIRD_APP = 2; // 第三方应用程序
	public static final int FILTER_SDCARD_APP = 3; // 安装在SDCard的应用程序

	private List<AppInfo> mlistAppInfo = null; // 存储应用程序相关信息

	private int filter = FILTER_ALL_APP;

	/**
	 * Builds a new list on each call, in label order. A filter value outside 0 to 3 matches no
	 * case and returns null.
	 */
	public static List<AppListUtil.AppInfo> queryFilterAppInfo(int filter, Activity activity) {

		PackageManager pm = activity.getPackageManager();
		// 查询所有已经安装的应用程序
		List<ApplicationInfo> listAppcations = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		// DisplayNameComparator compares the labels the package manager loads, so the result is
		// ordered by what the user sees, not by package name.
		Collections.sort(listAppcations, new ApplicationInfo.DisplayNameComparator(pm));// 排序

		List<AppListUtil.AppInfo> mlistAppInfo = new ArrayList<AppListUtil.AppInfo>();

		switch (filter) {
			case FILTER_ALL_APP:
				mlistAppInfo.clear();
				for (ApplicationInfo app : listAppcations) {
					mlistAppInfo.add(getAppInfo(app, pm));
				}
				return mlistAppInfo;
			case FILTER_SYSTEM_APP:
				mlistAppInfo.clear();
				for (ApplicationInfo app : listAppcations) {
					if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) // 保存的是系统应用相关信息
					{
						mlistAppInfo.add(getAppInfo(app, pm));
					}
				}
				return mlistAppInfo;
			case FILTER_THIRD_APP:
				mlistAppInfo.clear();
				//非系统应用 可能包含更新之后的系统应用
				for (ApplicationInfo app : listAppcations) {
					// FLAG_SYSTEM is one bit, so the masked value is 0 or that bit, and "<= 0"
					// holds only when the bit is clear. System apps that carry
					// FLAG_UPDATED_SYSTEM_APP are then added as well.
					if ((app.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) // 保存的是第三方应用相关信息
					{
						mlistAppInfo.add(getAppInfo(app, pm));
					} else if ((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
						//更新系统应用 添加到第三方应用列表
						mlistAppInfo.add(getAppInfo(app, pm));
					}
				}
				return mlistAppInfo;
			case FILTER_SDCARD_APP:
				mlistAppInfo.clear();
				for (ApplicationInfo app : listAppcations) {
					// Keeps only apps that carry FLAG_EXTERNAL_STORAGE, meaning they are installed
					// on external storage.
					if ((app.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) // 保存的是安装在SDCard上程序信息
					{ mlistAppInfo.add(getAppInfo(app, pm));
					}
				}
				return mlistAppInfo;
		}

		return null;
	}

	private static AppListUtil.AppInfo getAppInfo(ApplicationInfo app, PackageManager pm) {
		AppListUtil.AppInfo appInfo = new AppListUtil.AppInfo();
		// The label is loaded through the package manager, so it can be a localized name rather
		// than the package name.
		appInfo.setAppLabel(app.loadLabel(pm).toString());
		appInfo.setPkgName(app.packageName);

		return appInfo;
	}

	public static class AppInfo {

		private String appLabel; // 应用程序标签
		private String pkgName; // 包名

		public String getAppLabel() {
			return appLabel;
		}

		public void setAppLabel(String appName) {
			this.appLabel = appName;
		}

		public String getPkgName() {
			return pkgName;
		}

		public void setPkgName(String pkgName) {
			this.pkgName = pkgName;
		}
	}

}
