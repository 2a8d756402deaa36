package com.pribevel.wechatrestore.core.services.commonfinder;

import java.io.File;

/**
 * A found file, with its extension.
 */
public class ExtFile extends File {

    public ExtFile(String pathname) {
        super(pathname);
    }

    /** The extension with its dot, e.g. ".amr"; "" when the name has none. */
    public String getExtension() {
        String name = getName();
        int dot = name.lastIndexOf('.');
        // Only the last dot counts: "a.tar.gz" gives ".gz", and ".nomedia" gives the whole name.
        return dot < 0 ? "" : name.substring(dot);
    }
}
