/*
 * Hosts the account login flow as fragments inside one container. onCreate sets up third-party
 * login platforms, inflates the layout, reads the "enter_from" source, places the first login
 * fragment, registers on the message bus and then reports a page-show event. Later screens arrive
 * as NextFragmentEvent bus messages, which either replace the current fragment or stack a new one
 * on it. An AccountFinishEvent closes the activity with a success result. Back presses go to the
 * current fragment when it implements LoginFragmentCallback; otherwise any login popup is
 * dismissed and the activity finishes.
 */
package com.ss.android.gpt.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.android.standard.tools.ui.UIUtils;
import com.bytedance.article.common.monitor.TLog;
import com.bytedance.news.common.settings.SettingsManager;
import com.ss.android.account.bus.event.AccountFinishEvent;
import com.ss.android.base.baselib.LocaleActivity;
import com.ss.android.gpt.account.event.AccountEventTracker;
import com.ss.android.gpt.account.util.LoginPopupHelper;
import com.ss.android.gpt.account.event.NextFragmentEvent;
import com.ss.android.gpt.account.impl.R;
import com.ss.android.gpt.account.login.AccountFragmentFactory;
import com.ss.android.gpt.account.login.view.LoginFragmentCallback;
import com.ss.android.gpt.account.settings.AccountLocalSettings;
import com.ss.android.gpt.account.third.PlatformLoginHelper;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;

public class AccountLoginActivity extends LocaleActivity {

    protected View rootView;

    private FragmentManager fragmentManager;

    /**
     * Tag used by every fragment transaction in this class; it is set to "login_main" only when
     * the first fragment is created, and otherwise it stays empty.
     */
    private String currentFragmentTag = "";

    /**
     * Set only in initFragment, and only when no fragment already sits in the container.
     */
    protected AccountLoginActivity.LoginStep loginStep;

    public enum LoginStep {
        LOGIN_MAIN
    }

    /**
     * Pixel offset handed to fragments as "status_bar_height": the immersed status bar height plus
     * 15dp converted to pixels.
     */
    protected int statusBarHeight = 0;

    private String enterFrom = ""; // 进入来源，用于打点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PlatformLoginHelper.INSTANCE.initPlatforms(getApplicationContext());

        // initView must run before initFragment, because initFragment copies statusBarHeight,
        // which is computed here, into the first fragment's arguments.
        initView();

        // Runs before the page-show report at the end of onCreate; when there are no extras,
        // enterFrom keeps its initial "".
        readEnterFrom();

        initFragment();

        initEmpty();
        // Registration lets onNextFragmentEvent and onFinishEvent receive bus events; onDestroy
        // unregisters.
        BusProvider.register(this);

        AccountEventTracker.INSTANCE.reportLoginPageShow(
                enterFrom,
                SettingsManager.obtain(AccountLocalSettings.class).getLastLoginMethod()
        );
    }

    private void readEnterFrom() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key yields "", so enterFrom is never null.
            enterFrom = bundle.getString("enter_from", "");
        }
    }

    private void initView() {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.new_account_login_activity, null, false);
        setContentView(viewGroup);
        rootView = viewGroup;
        // The sum is truncated to int; for example, a 24px status bar at density 2 gives 24 + 30 =
        // 54.
        statusBarHeight = (int) (getImmersedStatusBarHelper().getStatusBarHeight() + UIUtils.dip2Px(this, 15));
    }

    private void initFragment() {
        fragmentManager = getSupportFragmentManager();

        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
        // A fragment already in the container, such as one restored after recreation, is kept, so
        // the first screen is not added twice.
        if (fragment == null) {
            Bundle bundle = new Bundle();
            // All launch extras, including "enter_from", are passed to the first fragment along
            // with the status bar height.
            if (getIntent().getExtras() != null) {
                // fill extra
                bundle.putAll(getIntent().getExtras());
            }
            bundle.putInt("status_bar_height", statusBarHeight);
            loginStep = LoginStep.LOGIN_MAIN;
            // loginStep was just set to LOGIN_MAIN, so the factory fragment and the "login_main"
            // tag are always chosen here.
            switch (loginStep) {
                case LOGIN_MAIN:
                    fragment = AccountFragmentFactory.INSTANCE.createFragment(this);
                    currentFragmentTag = "login_main";
                    break;
                default:
                    break;
            }
            if (fragment != null) {
                fragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment, currentFragmentTag);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    @Subscriber
    public void onNextFragmentEvent(final NextFragmentEvent event) {
        // Events without a fragment are ignored.
        if (event != null && event.fragment != null) {
            Bundle target = event.fragment.getArguments();
            // Ensures that getArguments on the incoming fragment returns a Bundle rather than
            // null.
            if (target == null) {
                target = new Bundle();
            }
            event.fragment.setArguments(target);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The four animations are enter, exit, pop-enter and pop-exit: the new screen slides
            // in from the right, and going back reverses the slide.
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
                    R.anim.slide_out_left,
                    R.anim.slide_in_left,
                    R.anim.slide_out_right);
            Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
            if (fragment != null) {
                // With replace, the old fragment is removed and cannot be returned to; otherwise
                // it is only hidden, so popping the back stack can show it again.
                if (event.replace) {
                    fragmentTransaction.remove(fragment);
                } else {
                    fragmentTransaction.hide(fragment);
                }
            }
            if (event.replace) {
                fragmentTransaction.replace(R.id.fragment_container, event.fragment, currentFragmentTag);
            } else {
                fragmentTransaction.add(R.id.fragment_container, event.fragment, currentFragmentTag);
                // Only the add path goes on the back stack, so popping it removes the added
                // fragment and reshows the hidden one.
                fragmentTransaction.addToBackStack(currentFragmentTag);
            }
            // The event may arrive after the activity state is saved, where a plain commit throws.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Subscriber
    public void onFinishEvent(AccountFinishEvent event) {
        // The popup is closed before finishing, and the "isLoginSuccess" extra set to true tells
        // the caller that login completed.
        if (LoginPopupHelper.isPopupShowing(rootView)) {
            LoginPopupHelper.dismissPopup(this);
        }
        setResult(RESULT_OK, new Intent().putExtra("isLoginSuccess", true));
        finish();
    }

    @Override
    public void onBackPressed() {
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
            // A fragment implementing LoginFragmentCallback handles back itself with isPassive
            // false. The activity then neither pops nor finishes, even if the callback throws,
            // because the error is only logged.
            if (fragment instanceof LoginFragmentCallback) {
                try {
                    ((LoginFragmentCallback) fragment).handleBackPress(false);
                } catch (Throwable e) {
                    TLog.w("AccountLoginActivity", "error when back press.", e);
                }
                return;
            }
        }
        // Reached when there is no fragment manager yet or the fragment lacks the callback; the
        // activity then closes without setting a result.
        if (LoginPopupHelper.isPopupShowing(rootView)) {
            LoginPopupHelper.dismissPopup(this);
        }
        finish();
    }

    private void initEmpty() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to the platform helper after super has handled it, so
        // third-party login responses reach that helper.
        PlatformLoginHelper.INSTANCE.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any login popup is dismissed whenever the activity pauses.
        if (LoginPopupHelper.isPopupShowing(rootView)) {
            LoginPopupHelper.dismissPopup(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        BusProvider.unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish on every finish path in this class, giving the closing screen a
        // fast slide toward the bottom.
        overridePendingTransition(R.anim.slide_in_bottom_fast, R.anim.slide_out_bottom_fast);
    }
}
