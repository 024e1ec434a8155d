/*
 * Filters the adapter's rows against a text query and hands the result back to the adapter.
 * performFiltering builds a new list from adapter.outcomeData, and publishResults then swaps that
 * list into adapter.filterdoutcomeData and tells the adapter to redraw.
 */
package com.veldanor.ui.portfolio_outcome.view;

import android.widget.Filter;

import com.veldanor.ui.portfolio_outcome.data.PorfolioOutcomeModel;

import java.util.ArrayList;

class OutcomeFilter extends Filter {

    final PortfolioOutcomeAdapter adapter;

    OutcomeFilter(PortfolioOutcomeAdapter adapter) {
        super();
        this.adapter = adapter;
    }


    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        final FilterResults results = new FilterResults();

        final ArrayList list = new ArrayList<>();
        // A null or empty query keeps every row, run through getlist so that repeated student ids
        // are blanked.
        if (constraint == null || constraint.length() == 0 ) {
            list.addAll(adapter.getlist(new ArrayList<>(adapter.outcomeData)));
        } else {
            // Only the query is trimmed, while both sides are lower-cased, so "Ann " matches a
            // student text "ANNA".
            final String filterPattern = constraint.toString().toLowerCase().trim();

            // Adapter rows are read as outcome models here
            for(Object item : (ArrayList) adapter.outcomeData) {
                    if (!(item instanceof PorfolioOutcomeModel)) continue;
                    PorfolioOutcomeModel data = (PorfolioOutcomeModel) item;
                    if (data.getStudents().toLowerCase().contains(filterPattern)
                            || data.getStudents().toLowerCase().contains(filterPattern)
                    ) {
                        data.setTempOutcome(adapter.checkContainsOutcome(list, data.getOutcome_id())?"":data.getOutcome());
                        list.add(data);
                    }
                }
        }
        results.values = list;
        return results;
    }


    @Override
    protected void publishResults(final CharSequence constraint, final FilterResults results) {

        // Clearing before addAll replaces the previous result instead of appending to it, so
        // filtering several times never stacks rows.
        adapter.filterdoutcomeData.clear();
        adapter.filterdoutcomeData.addAll((ArrayList<PorfolioOutcomeModel>) results.values);
        adapter.notifyDataSetChanged();
    }

}
