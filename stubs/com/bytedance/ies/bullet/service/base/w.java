// Stand-in for the bullet container's monitor service: a() gives the monitor info, a(be) takes an event, f() names the service.
package com.bytedance.ies.bullet.service.base;

public interface w {
    au a();

    void a(be event);

    String f();
}
