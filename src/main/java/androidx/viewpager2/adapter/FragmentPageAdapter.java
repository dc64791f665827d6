/*
 * Backs a ViewPager2 with one Fragment per stable item id. onBindViewHolder creates each fragment
 * once and caches it in fragments. Each bound or attached holder then goes through
 * placeFragmentInViewHolder, which adds the fragment to fragmentManager if needed and moves its
 * view into the holder's FrameLayout. When that cannot happen at once, it waits on a view-created
 * callback or a lifecycle event. MaxLifecycleController exists while the adapter is attached to a
 * RecyclerView; on page, data and lifecycle changes it caps every added fragment at STARTED except
 * the current page's, which may reach RESUMED, and saveState and restoreState carry added
 * fragments across recreation.
 */
package androidx.viewpager2.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.collection.LongSparseArray;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Provides Fragment items to {@link ViewPager2}
 */
public abstract class FragmentPageAdapter extends RecyclerView.Adapter<FragmentViewHolder> implements StatefulAdapter {

    // 携带了各种碎片
    LongSparseArray<Fragment> fragments;
    // 生命周期
    Lifecycle lifecycle;
    // 碎片管理中心
    FragmentManager fragmentManager;

    // 最大生命周期控制者
    private MaxLifecycleController maxLifecycleController;

    public FragmentPageAdapter(FragmentActivity activity) {
        // The activity's own fragment manager and lifecycle are used, so the pages are fragments
        // of the activity, not of another fragment.
        this(activity.getSupportFragmentManager(), activity.getLifecycle());
    }

    public FragmentPageAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        this.fragmentManager = fragmentManager;
        this.lifecycle = lifecycle;
        fragments = new LongSparseArray<>();
        // Stable ids are needed because fragments is keyed by holder.getItemId(); without them
        // every holder would report RecyclerView.NO_ID and all pages would share one key.
        super.setHasStableIds(true);
    }

    /** The fragment shown on the page at position; called once per item id. */
    public abstract Fragment createFragment(int position);

    @Override
    public final FragmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder starts as an empty container; which fragment goes into it is decided at bind
        // time by item id.
        return FragmentViewHolder.create(parent);
    }

    @Override
    public final void onBindViewHolder(FragmentViewHolder holder, int position) {
        // createFragment runs only when the id has no cached fragment, so rebinding an id reuses
        // its fragment, including one put back by restoreState. Example: binding position 0 twice
        // creates one fragment under key 0.
        if (fragments.get(holder.getItemId()) == null) {
            fragments.put(holder.getItemId(), createFragment(position));
        }
        // A holder not yet in a window is placed later by onViewAttachedToWindow, so placement
        // always works on an attached container.
        if (ViewCompat.isAttachedToWindow(holder.getContainer())) {
            placeFragmentInViewHolder(holder);
        }
    }

    @Override
    public final void onViewAttachedToWindow(FragmentViewHolder holder) {
        // RecyclerView binds before it attaches, so the fragment that placeFragmentInViewHolder
        // requires is already in fragments here.
        placeFragmentInViewHolder(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // A new controller is made for each attachment and registered at once, so page, data and
        // lifecycle changes update the caps from then on.
        maxLifecycleController = new MaxLifecycleController();
        maxLifecycleController.register(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // After this the field is null, and the commit path in placeFragmentInViewHolder calls it,
        // so that path relies on the adapter being attached.
        maxLifecycleController.unregister();
        maxLifecycleController = null;
    }

    /** Added fragments by item id, under keys "f#<id>". */
    @Override
    public final Parcelable saveState() {
        Bundle state = new Bundle();
        for (int ix = 0; ix < fragments.size(); ix++) {
            Fragment fragment = fragments.valueAt(ix);
            if (fragment.isAdded()) {
                // putFragment stores a reference to the fragment; getFragment in restoreState
                // resolves it from the same manager's restored state.
                fragmentManager.putFragment(state, "f#" + fragments.keyAt(ix), fragment);
            }
        }
        return state;
    }

    @Override
    public final void restoreState(Parcelable savedState) {
        // The cast holds for state produced by saveState, which always returns a Bundle.
        Bundle state = (Bundle) savedState;
        // Keys without the "f#" prefix are ignored. Example: "f#12" gives substring "12" and item
        // id 12, while a key such as "f#x" makes parseLong throw NumberFormatException.
        for (String key : state.keySet()) {
            if (key.startsWith("f#")) {
                Fragment fragment = fragmentManager.getFragment(state, key);
                // A null result is skipped, so that id gets a new fragment from createFragment on
                // its next bind.
                if (fragment != null) {
                    fragments.put(Long.parseLong(key.substring(2)), fragment);
                }
            }
        }
    }

    // 将碎片放入ViewHolder的容器中，必要时先提交碎片
    void placeFragmentInViewHolder(final FragmentViewHolder holder) {
        // Precondition: fragments must already hold a fragment under this holder's item id, otherwise this
        // throws.
        Fragment fragment = fragments.get(holder.getItemId());
        if (fragment == null) {
            throw new IllegalStateException("Design assumption violated.");
        }
        FrameLayout container = holder.getContainer();
        View view = fragment.getView();

        // An unadded fragment is never expected to own a view, so that state throws.
        if (!fragment.isAdded() && view != null) {
            throw new IllegalStateException("Design assumption violated.");
        }

        // The fragment is added but its view is not created yet, so the view is moved in later by
        // the callback from attachViewWhenCreated(fragment, container).
        if (fragment.isAdded() && view == null) {
            // 碎片已经被添加，但view尚未创建，等待viewCreated回调
            attachViewWhenCreated(fragment, container);
            return;
        }

        // The view already has a parent, so it is moved only when that parent is some other
        // container.
        if (fragment.isAdded() && view.getParent() != null) {
            // ViewHolder 是单一的容器，如果视图报告父母，则它必须是容器
            if (view.getParent() != container) {
                addViewToContainer(view, container);
            }
            return;
        }

        // The fragment is added and its view is detached, so it can be attached at once.
        if (fragment.isAdded()) {
            // addViewToContainer also drops any other view a recycled container still holds.
            addViewToContainer(view, container);
            return;
        }

        // The fragment is not added yet. It is committed only while the manager's state is
        // unsaved; otherwise this waits for a lifecycle event.
        if (!isStateSaved()) {
            // 状态未保存，直接提交碎片
            attachViewWhenCreated(fragment, container);
            // The view-created callback is registered just above because commitNow can create the
            // view synchronously, and a later registration would miss it. Item id 3 gets the tag
            // "f3". The fragment is capped at STARTED so that only the primary page is resumed.
            fragmentManager
                    .beginTransaction()
                    .add(fragment, "f" + holder.getItemId())
                    .setMaxLifecycle(fragment, Lifecycle.State.STARTED)
                    .commitNow();
            // This recomputes the resumed page. The argument is false because the data set itself
            // did not change.
            maxLifecycleController.updateMaxLifecycle(false);
        } else {
            // 状态已保存，检查fragment manager是否被销毁
            if (fragmentManager.isDestroyed()) {
                // A destroyed manager will not restore its state, so no observer is added.
                return;
            }

            // 等待状态恢复后再放置碎片
            lifecycle.addObserver(new LifecycleEventObserver() {
                // addObserver replays the events up to the lifecycle's current state, so this
                // callback can run immediately, and every event re-checks the saved state.
                @Override
                public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
                    // The state is still saved, so this keeps observing and retries on the next
                    // event.
                    if (FragmentPageAdapter.this.isStateSaved()) {
                        return;
                    }
                    // The observer is removed before re-binding, so it acts at most once.
                    owner.getLifecycle().removeObserver(this);
                    // The holder may have been detached while waiting, and it is placed only if it
                    // is still attached.
                    if (ViewCompat.isAttachedToWindow(holder.getContainer())) {
                        FragmentPageAdapter.this.placeFragmentInViewHolder(holder);
                    }
                }
            });
        }
    }

    // 碎片的view创建后将其放入容器
    private void attachViewWhenCreated(final Fragment fragment, final FrameLayout container) {
        // The false argument limits the callback to fragmentManager itself, without child fragment managers.
        fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                // View-created events of other fragments pass through, and the callback stays
                // registered until this fragment's view appears.
                if (f == fragment) {
                    // The callback unregisters on its first match, so each registration places
                    // exactly one view.
                    fm.unregisterFragmentLifecycleCallbacks(this);
                    // The view goes into the container that was captured when the callback was
                    // registered.
                    FragmentPageAdapter.this.addViewToContainer(v, container);
                }
            }
        }, false);
    }

    void addViewToContainer(View view, FrameLayout container) {
        // The container is expected to hold at most one child.
        if (container.getChildCount() > 1) {
            // Design assumption
            throw new IllegalStateException("Design assumption violated.");
        }
        if (view.getParent() == container) {
            // 视图已经在容器中，没有更多的事情要做。
            return;
        }
        // A recycled container may still hold another page's view, which is removed so this view
        // becomes its only child.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // A view can have only one parent, so it must be detached before addView.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
    }

    // fragment manager的状态是否已保存
    boolean isStateSaved() {
        // This is true once the manager has saved its state, after which transactions can no
        // longer be committed.
        return fragmentManager.isStateSaved();
    }

    // 默认位置作为Id
    @Override
    public long getItemId(int position) {
        // By default the id equals the position, so position 2 is stored in fragments under key 2.
        return position;
    }

    // 负责Page是否是RESUMED状态
    class MaxLifecycleController {

        FragmentPageAdapter adapter;

        private ViewPager2 viewPager;

        // 上一个主要条目id
        private long primaryItemId;

        private ViewPager2.OnPageChangeCallback pageCallback;
        private RecyclerView.AdapterDataObserver dataObserver;
        private LifecycleEventObserver lifecycleObserver;

        /** Follows the pager's pages, the adapter's data and the host's lifecycle. */
        void register(RecyclerView recyclerView) {
            adapter = FragmentPageAdapter.this;
            // The cast requires the RecyclerView's parent to be a ViewPager2; inside a plain
            // RecyclerView, register throws ClassCastException.
            viewPager = (ViewPager2) recyclerView.getParent();
            // NO_ID never matches a real primary id, so the first full update always applies the
            // caps.
            primaryItemId = RecyclerView.NO_ID;
            pageCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    // updateMaxLifecycle returns early while the pager scrolls, so the call made
                    // when scrolling returns to idle applies what was skipped.
                    updateMaxLifecycle(false);
                }

                @Override
                public void onPageSelected(int position) {
                    updateMaxLifecycle(false);
                }
            };
            viewPager.registerOnPageChangeCallback(pageCallback);
            dataObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // Only onChanged is overridden, and the base observer's range callbacks do
                    // nothing, so range notifications do not force a re-apply here.
                    updateMaxLifecycle(true);
                }
            };
            adapter.registerAdapterDataObserver(dataObserver);
            // Any lifecycle event retries, which covers updates that returned early because the
            // state was saved.
            lifecycleObserver = (owner, event) -> updateMaxLifecycle(false);
            adapter.lifecycle.addObserver(lifecycleObserver);
        }

        void unregister() {
            viewPager.unregisterOnPageChangeCallback(pageCallback);
            adapter.unregisterAdapterDataObserver(dataObserver);
            adapter.lifecycle.removeObserver(lifecycleObserver);
        }

        void updateMaxLifecycle(boolean dataSetChanged) {
            // Commits are not allowed after the state is saved.
            if (adapter.isStateSaved()) {
                return;
            }

            // While scrolling, the current item can still change, so only a settled pager is used,
            // and the idle callback retries.
            if (viewPager.getScrollState() != ViewPager2.SCROLL_STATE_IDLE) {
                // 仅在ViewPager完全空闲时处理
                return;
            }

            // There is nothing to cap when no fragment exists yet or the adapter has no items.
            if (adapter.fragments.isEmpty() || adapter.getItemCount() == 0) {
                return;
            }

            final int currentItem = viewPager.getCurrentItem();
            // The current item can lie past the end after the data shrinks; for example, current
            // item 5 with 3 items returns here.
            if (currentItem >= adapter.getItemCount()) {
                return;
            }

            // The id comes from getItemId, the same source as the keys in fragments, so the lookup
            // below matches.
            final long currentPrimaryItemId = adapter.getItemId(currentItem);
            // When the primary item is the same and the data is unchanged there is nothing to
            // redo. Passing true forces a re-apply.
            if (currentPrimaryItemId == primaryItemId && !dataSetChanged) {
                // 我们不需要初始化一个新的更改集
                return;
            }

            Fragment currentPrimaryItem = adapter.fragments.get(currentPrimaryItemId);
            // primaryItemId is not updated here, so a later call retries once the fragment is added.
            if (currentPrimaryItem == null || !currentPrimaryItem.isAdded()) {
                return;
            }

            primaryItemId = currentPrimaryItemId;

            FragmentTransaction transaction = adapter.fragmentManager.beginTransaction();

            Fragment toResume = null;
            for (int ix = 0; ix < adapter.fragments.size(); ix++) {
                long adapterId = adapter.fragments.keyAt(ix);
                Fragment fragment = adapter.fragments.valueAt(ix);
                // setMaxLifecycle needs a fragment that belongs to this manager, so fragments that
                // were never added are skipped.
                if (!fragment.isAdded()) {
                    continue;
                }

                if (adapterId != primaryItemId) {
                    // Every added page other than the primary one is capped at STARTED.
                    transaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
                } else {
                    // 此片段是ViewPager中的主要片段
                    toResume = fragment;
                }

                // Only the primary page contributes menu items. Example: with pages 0, 1 and 2
                // added and current item 1, pages 0 and 2 get STARTED and a hidden menu, while
                // page 1 is set to RESUMED with its menu shown.
                fragment.setMenuVisibility(adapterId == primaryItemId);
            }
            if (toResume != null) {
                // RESUMED is set after the loop, so at most one fragment is resumed.
                transaction.setMaxLifecycle(toResume, Lifecycle.State.RESUMED);
            }

            // The transaction is committed only when something was set.
            if (!transaction.isEmpty()) {
                // commitNow applies the caps before returning, so the next update sees the new
                // states.
                transaction.commitNow();
            }
        }
    }
}
