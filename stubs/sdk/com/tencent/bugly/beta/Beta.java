// Stand-in for Tencent Bugly's Beta (remote upgrade and Tinker hot-fix; not used here): keeps the
// settings and listeners the app sets; no upgrade or patch ever arrives, so none is called.
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

public class Beta {
    public static boolean enableHotfix;
    public static boolean canAutoDownloadPatch;
    public static boolean canNotifyUserRestart;
    public static boolean canAutoPatch;
    public static UpgradeStateListener upgradeStateListener;
    public static BetaPatchListener betaPatchListener;

    private Beta() {
    }

    public static void installTinker() {
    }
}
