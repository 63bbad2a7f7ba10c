/*
 * Contract for a reversible action: undo reverts it and redo applies it again.
 */
package com.sysabex.sdk.tools.undoredo;

public interface IUndoRedoCommand {
    public void undo();
    public void redo();
}
