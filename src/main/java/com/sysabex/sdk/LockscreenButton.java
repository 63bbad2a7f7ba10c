package com.sysabex.sdk;

public final class LockscreenButton {
    /**
     * Bit flags to combine with | and test with &. For example, SYSABEX | SWITCH_USER is 1 | 2 =
     * 3.
     */
    public static final int NONE = 0;
    /**
     * Откроется экран аутентификации
     */
    public static final int SYSABEX = 1;
    /**
     * Выбор пользователя, если до блокировки был авторизован.
     */
    public static final int SWITCH_USER = 1 << 1;
}
