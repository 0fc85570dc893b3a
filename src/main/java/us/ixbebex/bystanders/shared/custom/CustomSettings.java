package us.ixbebex.bystanders.shared.custom;

import us.ixbebex.bystanders.shared.util.AppUtils;

/**
 * Answers questions about the build's app id, the setting that AppUtils reads.
 */
public class CustomSettings {
    private CustomSettings() {
    }

    public static boolean isAppId(String appId) {
        return AppUtils.getAppId().equals(appId);
    }
}
