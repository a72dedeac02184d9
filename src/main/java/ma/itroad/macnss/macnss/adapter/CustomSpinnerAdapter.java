/*
 * Shows a list of strings in a spinner, one platform dropdown row per string, read from the list
 * on every call.
 */
package ma.itroad.macnss.macnss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Feeds a spinner with the caller's own list, so a notify call shows what the caller added to it.
 */
public class CustomSpinnerAdapter extends BaseAdapter {
    private ArrayList<String> mList;

    private LayoutInflater inflater;
    public CustomSpinnerAdapter(Context c, ArrayList<String> content){
        mList = content;
        inflater = LayoutInflater.from(c);
    }
    @Override
    public int getCount(){return mList.size();}

    @Override
    public Object getItem(int i){return mList.get(i);}
    @Override
    public long getItemId(int i){return i;}

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup){
        // Reuses a recycled row if one is given, or else inflates the platform row, whose single
        // text view has id text1. BaseAdapter's default getDropDownView calls getView, so the open
        // list uses this same row.
        View item = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_spinner_dropdown_item, viewGroup, false);
        ((TextView) item.findViewById(android.R.id.text1)).setText(mList.get(i));
        return item;
    }
}
