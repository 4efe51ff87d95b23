/*
 * Applies the action picked in a ControlsFragment dialog. menuSheet maps the clicked index to a
 * section and an offset within it. Section 0 means the action runs once and any other section
 * means every time, and the offset picks the action from that frequency's array in
 * ShutdownActionMap. For example, section 1 with offset 2 gives the third EveryTime action, which
 * a shutdown task then carries through tryExecute.
 */
package com.obvavio.tordanix.fragments;

import android.content.DialogInterface;

import com.obvavio.ui.SectionPosition;
import com.tordanix.core.ShutdownAction;
import com.tordanix.core.ShutdownActionMap;
import com.tordanix.core.ShutdownFrequency;
import com.tordanix.tasks.ShutdownTask;

final class PlayerChoiceListener implements DialogInterface.OnClickListener {
    final ControlsFragment fragment;

    PlayerChoiceListener(ControlsFragment controlsFragment) {
        this.fragment = controlsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int offset) {
        SectionPosition sectionPosition = fragment.menuSheet.locate(offset);
        ShutdownFrequency shutDownFrequency = sectionPosition.section == 0 ?
                ShutdownFrequency.Once : ShutdownFrequency.EveryTime;
        ShutdownAction[] values = (ShutdownAction[])
                ShutdownActionMap.actionsByFrequency.get(shutDownFrequency);
        ShutdownTask shutdownTask = ControlsFragment.getHostController().createShutdownTask();
        shutdownTask.setAction(shutDownFrequency, values[sectionPosition.offset]);
        ControlsFragment.tryExecute(shutdownTask);
    }
}
