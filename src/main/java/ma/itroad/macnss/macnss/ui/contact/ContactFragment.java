/*
 * Shows the contact screen's list and places phone calls from it. ContactViewModel supplies a
 * LiveData of the response. The observer adds two social entries built from string resources,
 * copies everything into mArrayList and notifies ContactsAdapter. A click on a contact builds an
 * ACTION_CALL intent and keeps it in callIntent. If CALL_PHONE is granted the call starts at once;
 * otherwise the permission is requested, and onRequestPermissionsResult starts the stored intent
 * after a grant.
 */
package ma.itroad.macnss.macnss.ui.contact;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.adapter.ContactsAdapter;
import ma.itroad.macnss.macnss.model.Contact;
import ma.itroad.macnss.macnss.util.ContactClickListener;

public class ContactFragment extends Fragment {

    private ContactViewModel mViewModel;
    private ArrayList<Contact> mArrayList = new ArrayList<>();
    private RecyclerView mRecycleView;
    private ContactsAdapter mAdapter;
    /**
     * Call for the contact clicked last, kept in a field so the permission callback can launch it
     * once the user answers the dialog.
     */
    private Intent callIntent;
    /**
     * Request code that links the CALL_PHONE request to its branch in onRequestPermissionsResult.
     */
    private static final int REQUEST_CONTACT = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Assumes the host menu defines all three items; findItem returns null otherwise and the call
     * throws.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_settings).setVisible(true);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user_contact, container, false);
        mRecycleView = root.findViewById(R.id.rvContacts);
        // The toolbar button triggers the host activity's back action.
        root.findViewById(R.id.toolbar_menu).setOnClickListener(v -> getActivity().onBackPressed());

        // Scoped to this fragment, so each view recreation gets the same view model; init still
        // runs every time and re-reads the repository's LiveData.
        mViewModel = ViewModelProviders.of(this).get(ContactViewModel.class);
        mViewModel.init();

        // The observer uses mAdapter, which is only assigned further down. LiveData delivers
        // values only once the view lifecycle reaches STARTED, which is after this method returns,
        // so the adapter exists by then. A null response is the error case: the loader is hidden
        // and the error text is shown.
        mViewModel.getRepository().observe(getViewLifecycleOwner(), response -> {
            if (response == null) {
                TextView textView = root.findViewById(R.id.network_status);
                root.findViewById(R.id.network_loader).setVisibility(View.GONE);
                root.findViewById(R.id.network_error).setVisibility(View.VISIBLE);
                textView.setText(getString(R.string.erreur));
            } else {
                List<Contact> contacts = response.getContacts();
                mRecycleView.setVisibility(View.VISIBLE);
                root.findViewById(R.id.network_layout).setVisibility(View.GONE);
                contacts.add(new Contact(getString(R.string.facebook_cnss), getString(R.string.facebook_menu), ""));
                contacts.add(new Contact(getString(R.string.twitter_cnss), getString(R.string.twitter_menu), ""));
                // mArrayList is the adapter's backing list. It is refilled in place, as it outlives
                // a recreated view, and the adapter is then notified.
                mArrayList.clear();
                mArrayList.addAll(contacts);
                mAdapter.notifyDataSetChanged();
            }
        });

        ContactClickListener contactClickListener = contact -> {
            callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + contact.getContactNumber()));
            // Permission is checked on every click. Without it, the call goes through
            // requestPermissions, whose result comes back to this fragment.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CONTACT);
            } else {
                getContext().startActivity(callIntent);
            }
        };

        // The adapter is built once per fragment instance; each view creation gives it to its new
        // list.
        if (null == mAdapter) {
            mAdapter = new ContactsAdapter(getContext(), mArrayList, contactClickListener);
        } else {
            // On a recreated view the list still holds the last contacts, so they are shown at
            // once instead of waiting for the observer.
            mAdapter.notifyDataSetChanged();
            mRecycleView.setVisibility(View.VISIBLE);
        }
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mRecycleView.setNestedScrollingEnabled(true);
        return root;
    }

    /**
     * Opens a send intent with the message under the sms_body extra and the attachment under
     * EXTRA_STREAM.
     */
    public void composeMmsMessage(String message, Uri attachment) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.putExtra("sms_body", message);
        intent.putExtra(Intent.EXTRA_STREAM, attachment);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CONTACT) {
            // Only one permission is requested, so only the first result is read. An empty array,
            // as when the dialog is dismissed, counts as a denial and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                startActivity(callIntent);
            else
                Toast.makeText(getContext(), getString(R.string.denied_permission_call), Toast.LENGTH_LONG).show();
        }
    }
}
