/*
 * Shows Prestation objects in a spinner by their label. getView and getDropDownView both go
 * through bind and differ only in the row layout. Like the string adapter, it reads the list at
 * each call and does not copy it.
 */
package ma.itroad.macnss.macnss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ma.itroad.macnss.macnss.model.Prestation;

/**
 * Spinner rows showing each Prestation's label. The caller's list is kept, so items the caller adds
 * appear after notifyDataSetChanged.
 */
public class CustomSpinnerPrestationAdapter extends BaseAdapter {
    private ArrayList<Prestation> mList;
    private LayoutInflater inflater;

    public CustomSpinnerPrestationAdapter(Context c, ArrayList<Prestation> list) {
        mList = list;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so a row's id changes when earlier items are removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // The closed spinner uses the compact platform row.
        return bind(i, convertView, viewGroup, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int i, View convertView, ViewGroup viewGroup) {
        // The open list uses the taller platform dropdown row.
        return bind(i, convertView, viewGroup, android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Recycles convertView if given, or else inflates the requested layout. Both platform layouts
     * expose their text view as text1, so the same lookup works for either.
     */
    private View bind(int i, View convertView, ViewGroup viewGroup, int layout) {
        View item = convertView != null ? convertView : inflater.inflate(layout, viewGroup, false);
        ((TextView) item.findViewById(android.R.id.text1)).setText(mList.get(i).getLibelle());
        return item;
    }
}
