/*
 * Connects a ListView's item clicks to the selection logic inherited from ItemSelectionBase, and
 * mirrors that selection in the list's own single-choice checked state.
 */
package com.norderex.flashback4dot1.app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

final class ListItemClickHandler extends ItemSelectionBase implements
        AdapterView.OnItemClickListener {
    private final ListView listView;

    public ListItemClickHandler(ListView listView, int choiceMode, FrameLayout container) {
        super(listView, choiceMode, container);
        this.listView = listView;
        listView.setOnItemClickListener(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The raw clicked position is first translated through the inherited positionMap, so the
        // index given to select can differ from the list row.
        select(positionMap.get(position));
    }

    @Override
    protected void selectItem(int index) {
        super.selectItem(index);
        listView.setItemChecked(index, true);
    }

    @Override
    protected void clearSelection() {
        super.clearSelection();
        // Unchecks whichever row the list itself reports as checked, rather than a separately
        // stored index.
        listView.setItemChecked(listView.getCheckedItemPosition(), false);
    }
}
