// Stand-in for the maker's base fragment: a plain AndroidX fragment.
package com.bytedance.android.gaia.fragment;

import androidx.fragment.app.Fragment;

public class AbsFragment extends Fragment {
}
