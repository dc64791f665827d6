/*
 * Supplies the Bullet framework with this SDK's monitor settings: a() builds its value from the
 * session's bizId and schema, using empty strings when there is no session or config; a(info)
 * passes info.e() and info.l() to the monitor; f() returns "ttlynx".
 */
package com.bytedance.sdk.ttlynx.core.monitor

import com.bytedance.ies.bullet.service.base.au
import com.bytedance.ies.bullet.service.base.be
import com.bytedance.ies.bullet.service.base.w
import com.bytedance.sdk.ttlynx.api.service.TtLynxServices

internal class TtLynxBulletService : com.bytedance.ies.bullet.service.base.c.a_2(), w {

    override fun a(): au {
        return au.a_2()
            .b(TtLynxServices.delegate.session()?.getMonitorConfig()?.bizId() ?: "")
            .c(TtLynxServices.delegate.session()?.getMonitorConfig()?.schema() ?: "")
            .a()
    }

    override fun a(info: be) {
        TtLynxServices.delegate.monitor().report(info.e(), info.l())
    }

    override fun f() = "ttlynx"
}
