package com.pribevel.wechatrestore.core.services.backupfilefinder;

/**
 * Finds the phone's chat backups, where the phone's backups can be read.
 */
public interface BackupFinder {
}
