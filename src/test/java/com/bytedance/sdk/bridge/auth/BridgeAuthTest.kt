/*
 * Checks BaseAuthHandler's filter chain. Filters run in the order they were added, the first one
 * that authorises ends the check, and nothing carries over between calls.
 */
package com.bytedance.sdk.bridge.auth

import com.bytedance.sdk.bridge.BridgeContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BridgeAuthTest {
    private val asked = mutableListOf<String>()

    private fun allowing(name: String) = object : AbstractAuthFilter<String>() {
        // Each filter records its own name when asked, so asked shows which filters ran and in
        // what order.
        override fun auth(model: String, bridgeContext: BridgeContext) = (model == name).also { asked += name }
    }

    private fun check(handler: BaseAuthHandler<String>, call: String): Boolean {
        asked.clear()
        return handler.filter(call, BridgeContext())
    }

    @Test
    fun callPassesAtTheFirstAuthorisingFilterAndEachCallStartsOver() {
        val handler = object : BaseAuthHandler<String>() {}.addFilter(allowing("a")).addFilter(allowing("b"))
        assertTrue(check(handler, "b"))
        assertEquals(listOf("a", "b"), asked)
        assertTrue(check(handler, "a"))
        assertEquals(listOf("a"), asked)
        // No filter matches c, so both filters are asked and the call is refused.
        assertFalse(check(handler, "c"))
        assertEquals(listOf("a", "b"), asked)
        // Repeating the first call gives the same trace, so no earlier result is reused.
        assertTrue(check(handler, "b"))
        assertEquals(listOf("a", "b"), asked)
    }
}
