package com.sysabex.common.utils.api;

/**
 * Adds nothing of its own. It inherits the Ice Cream Sandwich behaviour.
 */
public class ApiHelperIceCreamSandwichM1 extends ApiHelperIceCreamSandwich {
}
