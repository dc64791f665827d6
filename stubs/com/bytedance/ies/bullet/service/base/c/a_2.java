// Stand-in for the bullet container's base service class.
package com.bytedance.ies.bullet.service.base.c;

public abstract class a_2 {
}
