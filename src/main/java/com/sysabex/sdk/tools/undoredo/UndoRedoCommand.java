/*
 * Adapts two ICommand objects into one reversible action: undo executes the first and redo the
 * second, and a null command makes that direction do nothing.
 */
package com.sysabex.sdk.tools.undoredo;

import com.sysabex.sdk.tools.ICommand;

public class UndoRedoCommand implements IUndoRedoCommand {

    private ICommand _undoCommand;
    private ICommand _redoCommand;

    public UndoRedoCommand(ICommand undoCommand, ICommand redoCommand) {
        _undoCommand = undoCommand;
        _redoCommand = redoCommand;
    }

    @Override
    public void undo() {
        if (_undoCommand != null)
            _undoCommand.execute();
    }

    @Override
    public void redo() {
       if (_redoCommand != null)
           _redoCommand.execute();
    }
}
