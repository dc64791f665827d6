// Stand-in for the maker's MVP framework: marker for views a presenter drives.
package com.bytedance.frameworks.base.mvp;

public interface MvpView {
}
