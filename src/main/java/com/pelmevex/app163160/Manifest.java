/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.pelmevex.app163160;

public final class Manifest {
    public static final class permission {
        public static final String app163160 = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.pelmevex.app163160";
    }
}
