/*
 * Package-manager helpers. Static methods check whether a package is installed, read installed
 * package info, and tell whether the calling app is a system app or an updated system app. A
 * lazily created singleton stores the Context from its first request and reads archive package
 * info through it. It also removes names from a static list of installing packages and compares
 * free internal storage, taken from AppUtils, against a threshold.
 */
package com.evrabex.zyz.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;

import unnamed.AdLog;
import unnamed.InstallListener;

public final class PackageUtils
{
    /**
     * Result codes 0 to 3 for an install attempt; only INSTALL_SUCCEED means success.
     */
    public static final int INSTALL_SUCCEED = 0;

    public static final int INSTALL_INSUFFICIENT_STORAGE = 1;

    public static final int INSTALL_INVALID_PACKAGE = 2;

    public static final int INSTALL_INTERNAL_ERROR = 3;

    private static final String TAG = "PackageUtils";

    /**
     * Created on the first instance call and kept afterwards. Only the Context from that first
     * call is stored; contexts passed later are ignored.
     */
    private static PackageUtils mInstance;

    private static ArrayList mInstallingPackages = new ArrayList();

    private InstallListener mListener;

    private Context mContext;

    private PackageUtils(Context context)
    {
        mContext = context;
    }

    private PackageInfo getPackageInfo(Uri packageURI)
    {
        // Reads package metadata straight from the archive file at the URI's path without
        // installing it.
        String archiveFilePath = packageURI.getPath();
        AdLog.debug(TAG, "package path: " + archiveFilePath);

        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo pkginfo = packageManager.getPackageArchiveInfo(archiveFilePath, 0);
        return pkginfo;
    }

    public static PackageInfo getPkgInstalledInfo(Context context, String pkg)
    {
        AdLog.debug(TAG, "getPkgInstalledInfo, pkg = " + pkg);
        PackageInfo toBeUpdataPackageInfo = null;
        try
        {
            // A package that is not installed yields null instead of an exception.
            toBeUpdataPackageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }

        return toBeUpdataPackageInfo;
    }

    public static PackageUtils instance(Context context)
    {
        synchronized (PackageUtils.class)
        {
            if (mInstance == null)
            {
                mInstance = new PackageUtils(context);
            }

            return mInstance;
        }
    }

    public static boolean isPkgInstalled(Context context, String pkgName)
    {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = null;
        try
        {
            // NameNotFoundException is printed and leaves info null, so false is returned.
            info = pm.getApplicationInfo(pkgName, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return info != null;
    }

    public static boolean isSystemApp(Context context)
    {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = null;
        try
        {
            info = pm.getApplicationInfo(context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            AdLog.debug(TAG, "" + e);
        }

        // True both for apps in the system image and for system apps that have been updated. If
        // the app's own package lookup fails, the result is false.
        return info != null && (isSystemApp(info) || isSystemUpdateApp(info));
    }

    /**
     * 检查是否为系统应用
     */
    public static boolean isSystemApp(ApplicationInfo info)
    {
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * 检查是否为更新的系统应用
     */
    public static boolean isSystemUpdateApp(ApplicationInfo info)
    {
        return (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    private boolean storageSufficient()
    {
        long availSize = AppUtils.getAvailableInternalMemorySize();
        long totalSize = AppUtils.getTotalInternalMemorySize();
        AdLog.warn(TAG, "storageInsufficient, availSize = " + availSize + ", totalSize = " + totalSize + ", 500MB = " + (500 * 1024 * 1024) + ", totalSize / 10 = " + totalSize / 10);

        // Free space must exceed the smaller of 500 MB (524288000 bytes, which fits in int) and a
        // tenth of total space. For example, with 4 GiB total, the tenth, 429496729 bytes, is the
        // threshold.
        return availSize > Math.min(500 * 1024 * 1024, totalSize / 10);
    }

    public void endInstallApp(String name)
    {
        synchronized (this)
        {
            // Removes the name from the installing list shared by the class. A name that is not in
            // the list is only logged.
            if (mInstallingPackages.contains(name))
            {
                mInstallingPackages.remove(name);
            }
            else
            {
                AdLog.debug(TAG, name + " is not in the installing list.");
            }
        }
    }

}
