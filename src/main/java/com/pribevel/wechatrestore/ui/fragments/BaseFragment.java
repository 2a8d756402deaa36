package com.pribevel.wechatrestore.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments; on its own, a blank page.
 */
public class BaseFragment extends Fragment {
}
