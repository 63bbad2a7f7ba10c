/*
 * A single action run through execute, taking and returning nothing.
 */
package com.sysabex.sdk.tools;

public interface ICommand {

	public void execute();
}
