/*
 * Shows NotificationObject entries as cards in a RecyclerView, filling two text views from each
 * entry and choosing an icon from its type string. The list and context are kept as passed in, and
 * no tap handling is attached.
 */
package ma.itroad.macnss.macnss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.model.NotificationObject;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private ArrayList<NotificationObject> mList;
    private Context context;

    public NotificationAdapter(Context c, ArrayList<NotificationObject> list) {
        context = c;
        mList = list;
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_card_notification, viewGroup, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder notificationViewHolder, int i) {
        notificationViewHolder.tvLibelle.setText(mList.get(i).getContent());
        notificationViewHolder.tvContent.setText(mList.get(i).getContent());

        // The type is matched by substring and "reglage" is checked first, so a type containing
        // both words gets the settings icon. A type with neither word leaves ivNotif with whatever
        // drawable the layout or an earlier binding of this recycled holder set.
        if (mList.get(i).getType().contains("reglage")) {
            notificationViewHolder.ivNotif.setImageDrawable(context.getResources().getDrawable(R.drawable.setting_icon));
        } else if (mList.get(i).getType().contains("alert"))
            notificationViewHolder.ivNotif.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_info_icon));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class NotificationViewHolder extends RecyclerView.ViewHolder {

        TextView tvLibelle, tvContent;
        ImageView ivNotif;

        NotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLibelle = itemView.findViewById(R.id.tvTitle);
            tvContent = itemView.findViewById(R.id.tvContent);
            ivNotif = itemView.findViewById(R.id.iv);
        }
    }
}
