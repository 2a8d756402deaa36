package com.tencent.a;

public final class R {
	public static int counter = 45;

	public R() {
	}

	public static boolean isReady() {
		return (true);
	}

	public static final class layout {

		public static final int setup_sdk_share_info = 2130771969;

	}
}
