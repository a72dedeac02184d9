/*
 * Supplies rows for a notification spinner: each row inflates custom_spinner_items_notification
 * and puts the same string from the list into its alert, setting and update text views. The
 * view-more label in every row calls NotificationMenuClickListener.onClick with no arguments, so
 * the listener is not told which row was tapped.
 */
package ma.itroad.macnss.macnss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.util.NotificationMenuClickListener;

public class NotificationSpinnerAdapter extends BaseAdapter {
    private ArrayList<String> mList;
    private NotificationMenuClickListener mListener;

    private LayoutInflater inflater;
    public NotificationSpinnerAdapter(Context c, ArrayList<String> content, NotificationMenuClickListener clickListener){
        mList = content;
        mListener = clickListener;
        inflater = LayoutInflater.from(c);

    }
    @Override
    public int getCount(){return mList.size();}

    @Override
    public Object getItem(int i){return null;}
    @Override
    public long getItemId(int i){return  0;}

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup){
        // Each call inflates a new row with no parent, so the layout parameters on the XML root
        // are not applied.
        View item = inflater.inflate(R.layout.custom_spinner_items_notification, null);
        TextView alertContent = item.findViewById(R.id.alertContent);
        TextView settingContent = item.findViewById(R.id.settingContent);
        TextView updateContent = item.findViewById(R.id.updateContent);
        TextView viewMore = item.findViewById(R.id.viewMore);
        alertContent.setText(mList.get(i));
        settingContent.setText(mList.get(i));
        updateContent.setText(mList.get(i));

        viewMore.setOnClickListener(v->{
            mListener.onClick();
        });
        return item;
    }
}
