package com.sysabex.sdk;

/**
 * Suppresses unused warnings for the constant below.
 */
@SuppressWarnings("UnusedDeclaration")
class Error {
    /**
     * Ошибка, возвращаемая, если сборки с таким ключом приложения не найдено
     */
    public static final int BuildNotExist = 74;
}
