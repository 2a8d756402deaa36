/*
 * Sets the two hooks a FileFinder asks for: the root directory, here the path
 * EnvironmentUtil.getSDPath gives, and a filter that takes names ending in .amr in any letter
 * case.
 */
package com.pribevel.wechatrestore.core.services.commonfinder;

import com.pribevel.wechatrestore.utils.EnvironmentUtil;

import java.io.File;

/**
 * The messenger's voice files (.amr) anywhere on storage.
 */
public class VoiceFinder extends FileFinder {

    public VoiceFinder(String name) {
        super(name);
    }

    @Override
    protected File getRootDir() {
        return new File(EnvironmentUtil.getSDPath());
    }

    @Override
    protected boolean accept(File file) {
        return file.getName().toLowerCase().endsWith(".amr");
    }
}
