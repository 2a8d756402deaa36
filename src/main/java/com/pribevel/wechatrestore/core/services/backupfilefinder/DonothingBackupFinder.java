package com.pribevel.wechatrestore.core.services.backupfilefinder;

/**
 * The finder for phones whose chat backups can't be read: chat recovery is unsupported there.
 */
public class DonothingBackupFinder implements BackupFinder {
}
