/*
 * Robolectric test of FragmentPageAdapter inside ViewPager2. It checks that each bound page hosts
 * its own fragment's view in the holder's itemView. It checks that only the current page's
 * fragment is RESUMED while bound neighbours stay STARTED. It also checks that a page bound after
 * the activity saved its state gets its fragment only once the activity restarts.
 */
package androidx.viewpager2.adapter

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle.State.RESUMED
import androidx.lifecycle.Lifecycle.State.STARTED
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FragmentPagesTest {
    class Page : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            TextView(requireContext()).apply { text = "page ${requireArguments().getInt("n")}" }
    }

    class Pages(activity: FragmentActivity) : FragmentPageAdapter(activity) {
        /**
         * The position is stored in the arguments as n, so each fragment can be matched to its
         * page.
         */
        override fun createFragment(position: Int) = Page().apply { arguments = Bundle().apply { putInt("n", position) } }
        override fun getItemCount() = 4
    }

    @Test
    fun eachPageHoldsItsFragmentAndOnlyTheCurrentOneIsResumed() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        // A limit of 1 keeps the current page's neighbour bound, so page 1 has a fragment before
        // any swipe.
        val pager = ViewPager2(activity).apply { offscreenPageLimit = 1 }
        activity.setContentView(pager)
        pager.adapter = Pages(activity)
        // Fragment transactions and layout are posted to the main looper, and idling runs them
        // before the asserts.
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        // Rebuilt on each call, because the fragment manager's list changes as pages attach.
        val pages = { activity.supportFragmentManager.fragments.associateBy { it.requireArguments().getInt("n") } }
        idle()

        // ViewPager2's first child is its internal RecyclerView, whose holders are looked up by
        // position.
        val list = pager.getChildAt(0) as RecyclerView
        assertSame(list.findViewHolderForAdapterPosition(0)!!.itemView, pages()[0]!!.requireView().parent)
        assertSame(list.findViewHolderForAdapterPosition(1)!!.itemView, pages()[1]!!.requireView().parent)
        assertEquals(RESUMED, pages()[0]!!.lifecycle.currentState)
        assertEquals(STARTED, pages()[1]!!.lifecycle.currentState)

        pager.setCurrentItem(1, false)
        idle()
        assertEquals(STARTED, pages()[0]!!.lifecycle.currentState)
        assertEquals(RESUMED, pages()[1]!!.lifecycle.currentState)

        // After saveInstanceState no fragment may be added, so page 3 gets a bound holder but no
        // fragment yet.
        controller.pause().stop().saveInstanceState(Bundle())
        pager.setCurrentItem(3, false)
        idle()
        assertNotNull(list.findViewHolderForAdapterPosition(3))
        assertNull(pages()[3])
        controller.start().resume()
        idle()
        assertSame(list.findViewHolderForAdapterPosition(3)!!.itemView, pages()[3]!!.requireView().parent)
        assertEquals(RESUMED, pages()[3]!!.lifecycle.currentState)
        // Page 2 is now the bound neighbour of page 3, so its fragment is STARTED.
        assertEquals(STARTED, pages()[2]!!.lifecycle.currentState)
    }
}
