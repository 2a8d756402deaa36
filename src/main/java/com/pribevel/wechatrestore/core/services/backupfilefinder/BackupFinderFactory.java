package com.pribevel.wechatrestore.core.services.backupfilefinder;

/**
 * The backup finder for this phone. No other finder is in the app, so every phone gets
 * DonothingBackupFinder.
 */
public class BackupFinderFactory {
    /**
     * One shared instance is returned on every call.
     */
    private static final BackupFinder FINDER = new DonothingBackupFinder();

    public static BackupFinder getBackupFinder() {
        return FINDER;
    }
}
