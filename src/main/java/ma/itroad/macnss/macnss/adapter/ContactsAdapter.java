/*
 * Shows contact entries as item_card_contact cards, where the list position, not the contact data,
 * decides how a card looks and what a tap does. Positions 0 to 2 pass a tap to the
 * ContactClickListener, and positions 1 and 2 also get a phone icon. Positions 3 and 4 show a
 * social-network icon, hide the label view and open a page through getOpenFacebookIntent or
 * openTwitterPage. Both helpers ask the package manager whether the native app is installed and
 * fall back to a web address when it is not.
 */
package ma.itroad.macnss.macnss.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.model.Contact;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.util.ContactClickListener;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> {
    final String LANGUAGE_PREF = "x-language";

    private ArrayList<Contact> contacts;
    private Context context;
    private ContactClickListener mListener;

    public ContactsAdapter(Context context, ArrayList<Contact> contacts, ContactClickListener mListener) {
        this.context = context;
        this.contacts = contacts;
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public ContactsAdapter.ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_card_contact, parent, false);
        return new ContactsAdapter.ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactsAdapter.ContactViewHolder holder, final int position) {
        new UserLocalStorage();

        // tvLabel (view tvVocal) shows getContactNumber() and tvNumber shows getContactLabel();
        // positions 3 and 4 later hide tvLabel and keep only the label text.
        holder.tvLabel.setText(contacts.get(position).getContactNumber());
        holder.tvNumber.setText(contacts.get(position).getContactLabel());

        // Each lambda captures position as it was at this bind and reads the contact at that index
        // only when the tap happens.
        if (position == 0) {
            holder.itemView.setOnClickListener(view -> mListener.onClick(contacts.get(position)));
        }

        if (position == 1 || position == 2) {
            // Glide loads the phone icon asynchronously into ivImage and shows the howto drawable
            // until it is ready.
            Glide.with(context).load(R.drawable.ic_contact_phone)
                    .placeholder(R.drawable.howto)
                    .into(holder.ivImage);

            holder.itemView.setOnClickListener(view -> mListener.onClick(contacts.get(position)));

        }

        if (position == 3) {
            //Check that facebook app is installed and updated
            Glide.with(context).load(R.drawable.ic_contact_facebook).into(holder.ivImage);
            holder.tvLabel.setVisibility(View.GONE);
            holder.tvNumber.setText(contacts.get(position).getContactLabel());

            // The intent is built when the tap happens, so installing or removing the app between
            // taps changes which target opens.
            holder.itemView.setOnClickListener(view -> context.startActivity(getOpenFacebookIntent(contacts.get(position).getContactID())));
        }

        if (position == 4) {
            //Check that twitter app is installed and updated
            Glide.with(context).load(R.drawable.ic_contact_twitter).into(holder.ivImage);
            holder.tvLabel.setVisibility(View.GONE);
            holder.tvNumber.setText(contacts.get(position).getContactLabel());

            holder.itemView.setOnClickListener(view -> openTwitterPage(contacts.get(position).getContactID()));
        }

    }

    //Open cnss page in facebook
    public Intent getOpenFacebookIntent(String faceBookPageID) {
        // getPackageInfo throws PackageManager.NameNotFoundException when the app's package is
        // absent; the catch turns that, or any other exception, into a browser intent for a fixed
        // public page that does not use faceBookPageID.
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://page/" + faceBookPageID));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/CNSS.Officiel"));
        }
    }

    //Open cnss page in twitter
    public void openTwitterPage(String twitterPageID) {

        // Uses the same probe as getOpenFacebookIntent for the Twitter app: when the app is
        // installed, the URI carries twitterPageID as user_id, otherwise a fixed web profile
        // opens. Unlike that helper, this method starts the activity itself.
        Intent intent;
        try {
            context.getPackageManager().getPackageInfo("com.twitter.android", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=" + twitterPageID));

        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/cnssmaroc"));

        }

        // No FLAG_ACTIVITY_NEW_TASK is added, so the context given to the constructor needs to be
        // an Activity for this launch.
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * ViewHolder
     */
    static class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView tvLabel;
        TextView tvNumber;
        ImageView ivImage;

        ContactViewHolder(View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.tvVocal);
            tvNumber = itemView.findViewById(R.id.tvNumber);
            ivImage = itemView.findViewById(R.id.ivSupport);
        }
    }
}
