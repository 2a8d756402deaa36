/*
 * Checks that AppInfoUtils.getSignatures returns the signatures of a package registered with
 * Robolectric's package manager, and null for a package name that was never installed.
 */
package com.tencent.a.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInfoUtilsTest {

    @Test
    public void signaturesOfInstalledPackageAndNullForUnknownOne() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.signed";
        info.signatures = new Signature[]{new Signature("0a0b0c")};
        shadowOf(context.getPackageManager()).installPackage(info);

        // assertArrayEquals compares element by element with equals, so an array holding an equal
        // Signature passes as well as the same array.
        assertArrayEquals(info.signatures, AppInfoUtils.getSignatures(context, "com.example.signed"));
        assertNull(AppInfoUtils.getSignatures(context, "com.example.unknown"));
    }
}
