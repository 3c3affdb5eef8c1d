/*
 * Supplies an ActionMode.Callback whose behaviour is chosen by the mode given at construction, but
 * modes 0, 1, 2 and any other value all give the same answers. Because onCreateActionMode returns
 * false in every case, the platform abandons the action mode. onPrepareActionMode and
 * onActionItemClicked report nothing handled, and onDestroyActionMode just returns.
 */
package app.ui

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

/**
 * mode is only read and never changed, so one instance keeps one behaviour for its whole lifetime.
 */
class ActionModeCallback(val mode: Int) : ActionMode.Callback {

    override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        when(mode) {
            0 -> {
                return false
            }
            1 -> {
                return false
            }
            2 -> {
                return false
            }
        }
        return false
    }

    override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        when(mode) {
            0 -> {
                return false
            }
            1 -> {
                return false
            }
            2 -> {
                return false
            }
        }
        return false
    }

    override fun onActionItemClicked(actionMode: ActionMode?, menuItem: MenuItem?): Boolean {
        when(mode) {
            0 -> {
                return false
            }
            1 -> {
                return false
            }
            2 -> {
                return false
            }
        }
        return false
    }
    private fun handleModeStart(actionMode: ActionMode?){

    }

    private fun handleModeEnd(actionMode: ActionMode?){

    }

    override fun onDestroyActionMode(actionMode: ActionMode?) {
        when(mode) {
            0 -> {
                return
            }
            1 -> {
                return
            }
            2 -> {
                return
            }
        }
    }
}
