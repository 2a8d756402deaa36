package com.google.gason.internal.bind;

/**
 * Stand-in for the helper that the com.tencent.a code calls to reveal its hidden strings. It does
 * not decode: those strings stay hidden, so both methods throw and the callers that need them
 * (AppInfoUtils.getSingInfo/getSignatureString, Http) cannot work.
 */
public final class ReflectiveTypeAdapterFactory {

    private ReflectiveTypeAdapterFactory() {
    }

    public static String _ۜ۠ۡ_2(short[] data, int a, int b, int c) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static int _ۜ۠ۡ_3(String key) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
