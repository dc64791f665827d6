// Stand-in for the maker's account bus event: a login flow has completed.
package com.ss.android.account.bus.event;

public class AccountFinishEvent {
}
