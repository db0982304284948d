/*
 * Scans the installed packages for one whose lower-cased package name contains "calcul". It stores
 * the launch intent of the first match in the owner's calcIntent, which stays null when nothing
 * matches.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Looks for an installed package whose name contains "calcul" and stores the
 * launch intent of the first match on the owner.
 */
final class CalculatorAppFinder implements Runnable {

    final ShortcutRingView owner;

    CalculatorAppFinder(ShortcutRingView shortcutringview)
    {
        owner = shortcutringview;
    }

    @Override
    public final void run()
    {
        // This is cleared first so that a scan finding no match never leaves an earlier result
        // behind.
        owner.calcIntent = null;
        ArrayList arraylist = new ArrayList();
        PackageManager packagemanager = owner.getContext().getPackageManager();
        for (PackageInfo packageinfo : packagemanager.getInstalledPackages(0))
        {
            if (packageinfo.packageName.toString().toLowerCase().contains("calcul"))
            {
                HashMap hashmap = new HashMap();
                hashmap.put("appName", packageinfo.applicationInfo.loadLabel(packagemanager));
                hashmap.put("packageName", packageinfo.packageName);
                arraylist.add(hashmap);
            }
        }
        if (arraylist.size() > 0)
        {
            // Only the first match, in the order getInstalledPackages returns, is used;
            // getLaunchIntentForPackage gives null when that package has no launcher activity.
            String s1 = (String)((HashMap)arraylist.get(0)).get("packageName");
            owner.calcIntent = packagemanager.getLaunchIntentForPackage(s1);
            arraylist.clear();
        }
    }
}
