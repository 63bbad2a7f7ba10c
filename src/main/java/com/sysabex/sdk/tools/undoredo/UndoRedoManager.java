/*
 * Keeps a process-wide undo history as two stacks of reversible commands. New commands go on the
 * undo stack; undo pops one, reverts it and moves it to the redo stack, and redo moves it back the
 * same way. After every push, undo, redo or clear, each registered listener is told whether undo
 * and redo are now possible, so controls can be enabled or disabled.
 */
package com.sysabex.sdk.tools.undoredo;

import java.util.ArrayList;
import java.util.Stack;

public class UndoRedoManager {

    public interface IListener {
        void onStateChanged(boolean isUndoEnabled, boolean isRedoEnabled);
    }

    private static UndoRedoManager _instance = new UndoRedoManager();
    private Stack<IUndoRedoCommand> _undoCollection;
    private Stack<IUndoRedoCommand> _redoCollection;
    private ArrayList<IListener> _listeners = new ArrayList<IListener>();

    private UndoRedoManager()
    {
        _undoCollection = new Stack<>();
        _redoCollection = new Stack<>();
    }

    public void addListener(IListener listener) {
        _listeners.add(listener);
    }

    public void removeListener(IListener listener) {
        _listeners.remove(listener);
    }

    public void pushCommand(IUndoRedoCommand command) {
        _undoCollection.push(command);
        raiseOnStateChanged();
    }

    /**
     * An empty stack returns without telling listeners, since nothing changed.
     */
    public void undo() {
        if (_undoCollection.empty())
            return;

        IUndoRedoCommand cmd = _undoCollection.pop();
        cmd.undo();
        _redoCollection.push(cmd);
        raiseOnStateChanged();
    }

    public void redo() {
        if (_redoCollection.empty())
            return;

        IUndoRedoCommand cmd = _redoCollection.pop();
        cmd.redo();
        _undoCollection.push(cmd);
        raiseOnStateChanged();
    }

    public boolean canUndo()
    {
        return !_undoCollection.isEmpty();
    }

    public boolean canRedo()
    {
        return !_redoCollection.isEmpty();
    }

    public void clear()
    {
        _undoCollection.clear();
        _redoCollection.clear();
        raiseOnStateChanged();
    }

    /**
     * True when either stack holds a command, even if only redo is possible.
     */
    public boolean hasHistory()
    {
        if (_undoCollection.isEmpty() && _redoCollection.isEmpty())
            return false;

        return true;
    }

    private void raiseOnStateChanged() {
        if (_listeners == null)
            return;

        // Both flags are recomputed for each listener from the stacks as they are after the
        // change.
        for (int i = 0; i< _listeners.size(); i++)
            _listeners.get(i).onStateChanged(canUndo(), canRedo());
    }

    public static UndoRedoManager instance() { return _instance; }
}
