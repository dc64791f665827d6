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
public abstract class a_2 extends RecyclerView.Adapter<FragmentViewHolder> implements StatefulAdapter {

    // 携带了各种碎片
    LongSparseArray<Fragment> c;
    // 生命周期
    Lifecycle a;
    // 碎片管理中心
    FragmentManager b;

    // 最大生命周期控制者
    private a_3 d;

    public a_2(FragmentActivity activity) {
        this(activity.getSupportFragmentManager(), activity.getLifecycle());
    }

    public a_2(FragmentManager fragmentManager, Lifecycle lifecycle) {
        b = fragmentManager;
        a = lifecycle;
        c = new LongSparseArray<>();
        super.setHasStableIds(true);
    }

    /** The fragment shown on the page at position; called once per item id. */
    public abstract Fragment createFragment(int position);

    @Override
    public final FragmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FragmentViewHolder.create(parent);
    }

    @Override
    public final void onBindViewHolder(FragmentViewHolder holder, int position) {
        if (c.get(holder.getItemId()) == null) {
            c.put(holder.getItemId(), createFragment(position));
        }
        if (ViewCompat.isAttachedToWindow(holder.getContainer())) {
            a(holder);
        }
    }

    @Override
    public final void onViewAttachedToWindow(FragmentViewHolder holder) {
        a(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        d = new a_3();
        d.register(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        d.unregister();
        d = null;
    }

    /** Added fragments by item id, under keys "f#<id>". */
    @Override
    public final Parcelable saveState() {
        Bundle state = new Bundle();
        for (int ix = 0; ix < c.size(); ix++) {
            Fragment fragment = c.valueAt(ix);
            if (fragment.isAdded()) {
                b.putFragment(state, "f#" + c.keyAt(ix), fragment);
            }
        }
        return state;
    }

    @Override
    public final void restoreState(Parcelable savedState) {
        Bundle state = (Bundle) savedState;
        for (String key : state.keySet()) {
            if (key.startsWith("f#")) {
                Fragment fragment = b.getFragment(state, key);
                if (fragment != null) {
                    c.put(Long.parseLong(key.substring(2)), fragment);
                }
            }
        }
    }

    // 将碎片放入ViewHolder的容器中，必要时先提交碎片
    void a(final FragmentViewHolder holder) {
        // Precondition: c must already hold a fragment under this holder's item id, otherwise this
        // throws.
        Fragment fragment = c.get(holder.getItemId());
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
        // the callback from a(fragment, container).
        if (fragment.isAdded() && view == null) {
            // 碎片已经被添加，但view尚未创建，等待viewCreated回调
            a(fragment, container);
            return;
        }

        // The view already has a parent, so it is moved only when that parent is some other
        // container.
        if (fragment.isAdded() && view.getParent() != null) {
            // ViewHolder 是单一的容器，如果视图报告父母，则它必须是容器
            if (view.getParent() != container) {
                a(view, container);
            }
            return;
        }

        // The fragment is added and its view is detached, so it can be attached at once.
        if (fragment.isAdded()) {
            a(view, container);
            return;
        }

        // The fragment is not added yet. It is committed only while the manager's state is
        // unsaved; otherwise this waits for a lifecycle event.
        if (!a()) {
            // 状态未保存，直接提交碎片
            a(fragment, container);
            // The view-created callback is registered just above because commitNow can create the
            // view synchronously, and a later registration would miss it. Item id 3 gets the tag
            // "f3". The fragment is capped at STARTED so that only the primary page is resumed.
            b
                    .beginTransaction()
                    .add(fragment, "f" + holder.getItemId())
                    .setMaxLifecycle(fragment, Lifecycle.State.STARTED)
                    .commitNow();
            // This recomputes the resumed page. The argument is false because the data set itself
            // did not change.
            d.a(false);
        } else {
            // 状态已保存，检查fragment manager是否被销毁
            if (b.isDestroyed()) {
                // A destroyed manager will not restore its state, so no observer is added.
                return;
            }

            // 等待状态恢复后再放置碎片
            this.a.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
                    // The state is still saved, so this keeps observing and retries on the next
                    // event.
                    if (a_2.this.a()) {
                        return;
                    }
                    // The observer is removed before re-binding, so it acts at most once.
                    owner.getLifecycle().removeObserver(this);
                    // The holder may have been detached while waiting, and it is placed only if it
                    // is still attached.
                    if (ViewCompat.isAttachedToWindow(holder.getContainer())) {
                        a_2.this.a(holder);
                    }
                }
            });
        }
    }

    // 碎片的view创建后将其放入容器
    private void a(final Fragment fragment, final FrameLayout container) {
        // The false argument limits the callback to b itself, without child fragment managers.
        b.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (f == fragment) {
                    // The callback unregisters on its first match, so each registration places
                    // exactly one view.
                    fm.unregisterFragmentLifecycleCallbacks(this);
                    a_2.this.a(v, container);
                }
            }
        }, false);
    }

    void a(View view, FrameLayout container) {
        // The container is expected to hold at most one child.
        if (container.getChildCount() > 1) {
            // Design assumption
            throw new IllegalStateException("Design assumption violated.");
        }
        if (view.getParent() == container) {
            // 视图已经在容器中，没有更多的事情要做。
            return;
        }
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
    boolean a() {
        return b.isStateSaved();
    }

    // 默认位置作为Id
    @Override
    public long getItemId(int position) {
        // By default the id equals the position, so position 2 is stored in c under key 2.
        return position;
    }

    // 负责Page是否是RESUMED状态
    class a_3 {

        a_2 a;

        private ViewPager2 b;

        // 上一个主要条目id
        private long c;

        private ViewPager2.OnPageChangeCallback pageCallback;
        private RecyclerView.AdapterDataObserver dataObserver;
        private LifecycleEventObserver lifecycleObserver;

        /** Follows the pager's pages, the adapter's data and the host's lifecycle. */
        void register(RecyclerView recyclerView) {
            a = a_2.this;
            b = (ViewPager2) recyclerView.getParent();
            c = RecyclerView.NO_ID;
            pageCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    a(false);
                }

                @Override
                public void onPageSelected(int position) {
                    a(false);
                }
            };
            b.registerOnPageChangeCallback(pageCallback);
            dataObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    a(true);
                }
            };
            a.registerAdapterDataObserver(dataObserver);
            lifecycleObserver = (owner, event) -> a(false);
            a.a.addObserver(lifecycleObserver);
        }

        void unregister() {
            b.unregisterOnPageChangeCallback(pageCallback);
            a.unregisterAdapterDataObserver(dataObserver);
            a.a.removeObserver(lifecycleObserver);
        }

        void a(boolean dataSetChanged) {
            // Commits are not allowed after the state is saved.
            if (a.a()) {
                return;
            }

            if (b.getScrollState() != ViewPager2.SCROLL_STATE_IDLE) {
                // 仅在ViewPager完全空闲时处理
                return;
            }

            if (a.c.isEmpty() || a.getItemCount() == 0) {
                return;
            }

            final int currentItem = b.getCurrentItem();
            if (currentItem >= a.getItemCount()) {
                return;
            }

            final long currentPrimaryItemId = a.getItemId(currentItem);
            // When the primary item is the same and the data is unchanged there is nothing to
            // redo. Passing true forces a re-apply.
            if (currentPrimaryItemId == c && !dataSetChanged) {
                // 我们不需要初始化一个新的更改集
                return;
            }

            Fragment currentPrimaryItem = a.c.get(currentPrimaryItemId);
            // c is not updated here, so a later call retries once the fragment is added.
            if (currentPrimaryItem == null || !currentPrimaryItem.isAdded()) {
                return;
            }

            c = currentPrimaryItemId;

            FragmentTransaction transaction = a.b.beginTransaction();

            Fragment toResume = null;
            for (int ix = 0; ix < a.c.size(); ix++) {
                long adapterId = a.c.keyAt(ix);
                Fragment fragment = a.c.valueAt(ix);
                if (!fragment.isAdded()) {
                    continue;
                }

                if (adapterId != c) {
                    // Every added page other than the primary one is capped at STARTED.
                    transaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
                } else {
                    // 此片段是ViewPager中的主要片段
                    toResume = fragment;
                }

                fragment.setMenuVisibility(adapterId == c);
            }
            if (toResume != null) {
                // RESUMED is set after the loop, so at most one fragment is resumed.
                transaction.setMaxLifecycle(toResume, Lifecycle.State.RESUMED);
            }

            // The transaction is committed only when something was set.
            if (!transaction.isEmpty()) {
                transaction.commitNow();
            }
        }
    }
}
