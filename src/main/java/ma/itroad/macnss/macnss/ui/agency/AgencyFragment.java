/*
 * Shows a list of offices that the user narrows by an organisme picked in a spinner and by text
 * typed into a search box, and turns a tapped contact into a phone call or an email. onCreateView
 * builds the views, asks AgencyViewModel for the organisme and office LiveData, and fills the
 * spinner from the organismes. loadAgencies and filterAgencies both read the office response and
 * refill mArrayList, the list shared with the RecyclerView adapter. mOrganismeIds maps each
 * spinner position to an organisme id, with "-1" at position 0 meaning no filter, and mCategory
 * holds the selected position. When the language is "ar", office data is read as JSON from
 * Translation.getAgencies instead of from the response.
 */
package ma.itroad.macnss.macnss.ui.agency;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.adapter.AgencyAdapter;
import ma.itroad.macnss.macnss.adapter.CustomSpinnerAdapter;
import ma.itroad.macnss.macnss.model.Agency;
import ma.itroad.macnss.macnss.model.OrganismeObject;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.util.NumberClickListener;
import ma.itroad.macnss.macnss.util.Translation;

// Fragment for agency listing screen
public class AgencyFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private AgencyAdapter mAdapter;
    /**
     * Kept between the contact click and onRequestPermissionsResult, so a call asked for before
     * CALL_PHONE was granted can still be placed once it is.
     */
    private Intent callIntent;
    private RecyclerView mRecycleView;
    private ImageView networkError;
    private ProgressBar loader;
    private TextView networkStatus;
    private EditText search;
    private TextView tvListBureaux;
    /**
     * The one list instance handed to AgencyAdapter; loadAgencies and filterAgencies clear and
     * refill it in place rather than replacing it, so the adapter keeps showing the current rows.
     */
    private ArrayList<Agency> mArrayList = new ArrayList<>();
    /**
     * Spinner labels; index i is a spinner position and matches key i in mOrganismeIds.
     */
    private ArrayList<String> mArraySpinner = new ArrayList<>();
    private AgencyViewModel mViewModel;
    private CustomSpinnerAdapter mSpinnerAdapter;
    /**
     * Spinner position to organisme id; key 0 always holds "-1", which both loaders read as every
     * organisme.
     */
    private HashMap<Integer, String> mOrganismeIds;
    private NumberClickListener listener;

    private View networkLayout;
    /**
     * Request code sent with the CALL_PHONE request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CONTACT = 1;

    private static final String url = "https://offices.example/";
    private TextView emptyList;
    /**
     * Set in onItemSelected and read as the key into mOrganismeIds by both loadAgencies and
     * filterAgencies.
     */
    private int mCategory = 0; // tant que c'est zero = toutes les agences
    /**
     * Search text shorter than this applies only the organisme filter; at this length or longer it
     * also matches on address and name.
     */
    private int AUTOCOMPLETE_LENGTH = 2;
    /**
     * loadAgencies appends the whole office list here each time it runs with no organisme id for
     * mCategory.
     */
    List<Agency> mData = new ArrayList<>();
    /**
     * Key under which UserLocalStorage holds the chosen language; the value read in onCreate
     * replaces the "fr" default.
     */
    final String LANGUAGE_PREF = "x-language";
    UserLocalStorage storage = null;
    String mLanguage = "fr";
    private Translation translation;

    public AgencyFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //get saved locale
        storage = new UserLocalStorage();
        // The stored value decides, by comparison with "ar", whether spinner labels are translated
        // and whether offices come from Translation.getAgencies.
        mLanguage = storage.getStorage(getContext(), LANGUAGE_PREF);
        translation = new Translation();
        // ViewModelProviders.of(this) scopes the ViewModel to this fragment, so its LiveData and
        // the init guard outlive a recreated view.
        mViewModel = ViewModelProviders.of(this).get(AgencyViewModel.class);
        // Needed so the host calls onPrepareOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The activity's menu must contain all three ids, since findItem returns null for an id it
        // does not hold.
        menu.findItem(R.id.action_settings).setVisible(true);
        menu.findItem(R.id.action_notification).setVisible(true);
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_agency, container, false);
        search = v.findViewById(R.id.search);
        // Search stays disabled until the first office response reaches loadAgencies, which
        // enables it.
        search.setEnabled(false);
        emptyList = v.findViewById(R.id.result_number);
        tvListBureaux = v.findViewById(R.id.tvListBureaux);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the flags already set on the paint.
        tvListBureaux.setPaintFlags(tvListBureaux.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tvListBureaux.setOnClickListener(v1 -> goToUrl(url));
        mRecycleView = v.findViewById(R.id.mRecycleView);
        loader = v.findViewById(R.id.network_loader);
        networkStatus = v.findViewById(R.id.network_status);
        networkLayout = v.findViewById(R.id.network_layout);
        networkError = v.findViewById(R.id.network_error);
        Spinner spinner = v.findViewById(R.id.mSpinner);

        // A contact string matching Patterns.EMAIL_ADDRESS opens a mail app through mailto;
        // anything else is treated as a phone number and dialled directly with ACTION_CALL.
        listener = contact -> {
            // if contact is not an Email so it is a tel num
            if (!isEmailValid(contact)) {
                callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + contact));
                // ACTION_CALL needs CALL_PHONE; without it the intent stays in callIntent and
                // onRequestPermissionsResult starts it once the user grants the permission.
                if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]
                            {Manifest.permission.CALL_PHONE}, REQUEST_CONTACT);
                } else {
                    getContext().startActivity(callIntent);
                }
            } else {
                // if contact is an Email
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:" + contact));
                getContext().startActivity(emailIntent);
            }
        };

        // A recreated view starts both the spinner's list and its position map afresh.
        mOrganismeIds = new HashMap<>();
        mArraySpinner.clear();
        mAdapter = new AgencyAdapter(getContext(), mArrayList, listener);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mRecycleView.setNestedScrollingEnabled(true);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // filter the agency list as the user types
                filterAgencies(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        search.addTextChangedListener(textWatcher);
        View menu = v.findViewById(R.id.toolbar_menu);
        // The toolbar menu view acts as a back button for the host activity.
        menu.setOnClickListener(v12 -> getActivity().onBackPressed());

        // fetchOrg must run before getOrganismes is observed, because until then getOrganismes
        // returns null; init creates the office LiveData only on its first call.
        mViewModel.fetchOrg();
        mViewModel.init();

        // With the view lifecycle owner, the callback runs only once the view is started, which is
        // after mSpinnerAdapter is assigned below, so the notify at its end reaches a real
        // adapter.
        mViewModel.getOrganismes().observe(getViewLifecycleOwner(), response -> {
            if (response != null) {
                List<OrganismeObject> mList = response.getOrganismes();
                // Position 0 is always the "all agencies" label, paired with id "-1".
                mArraySpinner.add(getString(R.string.all_agencies));
                mOrganismeIds.put(0, "-1");
                // i advances only when a label is added, so mOrganismeIds keys stay equal to spinner
                // positions. For example, with labels "A", "B", "CD", both one-letter labels are
                // skipped and "CD" becomes key 1.
                int i = 1;
                for (OrganismeObject org : mList) {
                    // With "ar", labels are passed through translation.translate and the "Polyclinique"
                    // entry is left out. Labels of length 1 or less are skipped in both branches.
                    if (mLanguage.equals("ar") && org.getLabel().length() > 1) {
                        if (org.getLabel().equalsIgnoreCase("Polyclinique"))
                            continue;
                        else {
                            mArraySpinner.add(translation.translate(getContext(), org.getLabel(), "fr"));
                            mOrganismeIds.put(i, org.getOrganismeId());
                            i++;

                        }

                    } else {
                        if (org.getLabel().length() > 1) {
                            mArraySpinner.add(org.getLabel());
                            mOrganismeIds.put(i, org.getOrganismeId());
                            i++;

                        }
                    }

                }
                mSpinnerAdapter.notifyDataSetChanged();
            }
        });

        // Each selection, including any position the spinner reports, reloads the list through
        // loadAgencies.
        spinner.setOnItemSelectedListener(this);
        mSpinnerAdapter = new CustomSpinnerAdapter(getContext(), mArraySpinner);
        spinner.setAdapter(mSpinnerAdapter);
        // First load with the current mCategory; if the organismes have not arrived yet,
        // mOrganismeIds has no entry for it.
        loadAgencies();
        return v;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner position is used directly as the key into mOrganismeIds.
        mCategory = position;
        // The list is rebuilt from the full office data for the new organisme; text already in the
        // search box is not applied again here.
        loadAgencies();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private boolean isEmailValid(String email) {
        // True only when the whole string matches the email pattern, not just part of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void loadAgencies() {

        emptyList.setVisibility(View.GONE);
        // After the first call init returns at once, so this reuses the same office LiveData
        // instead of fetching again.
        mViewModel.init();
        mViewModel.getRepository()
                .observe(getViewLifecycleOwner(), response -> {
                    // Any delivered value, null or not, enables search and hides the loader.
                    search.setEnabled(true);
                    loader.setVisibility(View.GONE);

                    // A null response shows the network error and leaves mArrayList as it was.
                    if (response == null) {
                        networkError.setVisibility(View.VISIBLE);
                        networkStatus.setText(getString(R.string.erreur));
                    } else {

                        List<Agency> items = new ArrayList<>();
                        // With "ar", offices come from the JSON string given by
                        // Translation.getAgencies; the TypeToken carries the List<Agency> element
                        // type that erasure would lose, and the response only signals that loading
                        // succeeded.
                        if (mLanguage.equals("ar")) {
                            String value = Translation.getAgencies(getContext());

                            Type listType = new TypeToken<List<Agency>>() {
                            }.getType();
                            items = new Gson().fromJson(value, listType);
                        } else
                            items = response.getOffices();

                        // org_id is null when mOrganismeIds has no entry for mCategory, for example
                        // before the organismes have arrived.
                        String org_id = mOrganismeIds.get(mCategory);
                        if (org_id == null)
                            mData.addAll(items);

                        List<Agency> ret = new ArrayList<>();
                        // "-1" keeps every office; any other id keeps offices whose getAgencyId
                        // equals it ignoring case, and a null id keeps none since
                        // equalsIgnoreCase(null) is false. For example, a position mapped to "5"
                        // keeps only offices with agency id "5".
                        if (org_id != null && org_id.equals("-1")) {
                            ret.addAll(items);
                        } else {
                            for (Agency agency : items) {
                                if (agency.getAgencyId().equalsIgnoreCase(org_id)) {
                                    ret.add(agency);
                                }
                            }
                        }

                        mArrayList.clear();
                        mArrayList.addAll(ret);

                        // A non-empty result shows the list; an empty one shows the emptyList
                        // message in its place.
                        if (mArrayList.size() > 0) {
                            mRecycleView.setVisibility(View.VISIBLE);
                            networkLayout.setVisibility(View.GONE);
                            networkError.setVisibility(View.GONE);
                        } else {
                            emptyList.setVisibility(View.VISIBLE);
                            networkLayout.setVisibility(View.GONE);
                            networkError.setVisibility(View.GONE);
                            mRecycleView.setVisibility(View.GONE);
                        }
                    }
                });

        // The observer callback above does not notify the adapter itself; these lines notify it at
        // the moment loadAgencies is called.
        mRecycleView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void filterAgencies(String value) {
        // As in loadAgencies, init only ensures the office LiveData exists, so typing never starts
        // a new fetch.
        mViewModel.init();
        emptyList.setVisibility(View.GONE);
        mViewModel.getRepository()
                .observe(getViewLifecycleOwner(), response -> {

                    if (response == null) {
                        loader.setVisibility(View.GONE);
                        networkError.setVisibility(View.VISIBLE);
                        networkStatus.setText(getString(R.string.erreur));
                    } else {
                        // org_id is null when mOrganismeIds has no entry for mCategory, for example
                        // before the organismes have arrived; as in loadAgencies, it then keeps no
                        // agencies.
                        String org_id = mOrganismeIds.get(mCategory);

                        List<Agency> items = new ArrayList<>();

                        if (mLanguage.equals("ar")) {
                            String json = Translation.getAgencies(getContext());

                            Type listType = new TypeToken<List<Agency>>() {
                            }.getType();
                            items = new Gson().fromJson(json, listType);
                        } else
                            items = response.getOffices();

                        List<Agency> ret = new ArrayList<>();
                        // Below two characters only the organisme filter applies, so "c" lists the
                        // same offices as an empty box.
                        if (value.length() < AUTOCOMPLETE_LENGTH) { // length is < 2
                            if ("-1".equals(org_id))
                                ret.addAll(items);
                            else {
                                for (Agency agency : items) {
                                    if (agency.getAgencyId().equalsIgnoreCase(org_id)) {
                                        ret.add(agency);
                                    }
                                }
                            }
                        } else {
                            // length >= 2
                            if ("-1".equals(org_id)) {
                                for (Agency agency : items) {
                                    if (agency.getAdresse().toLowerCase().contains(value.toLowerCase()) ||
                                            agency.getRaisonSocial().toLowerCase().contains(value.toLowerCase()) ||
                                            agency.getAdresse().toLowerCase().contains(value.toLowerCase()))
                                        ret.add(agency);
                                }
                            } else {
                                // For a chosen organisme, the agency id must equal org_id with
                                // case counted before the text test is made.
                                for (Agency agency : items) {
                                    if (agency.getAgencyId().equals(org_id)) {
                                        if (agency.getAdresse().toLowerCase().contains(value.toLowerCase()) ||
                                                agency.getRaisonSocial().toLowerCase().contains(value.toLowerCase()) ||
                                                agency.getAdresse().toLowerCase().contains(value.toLowerCase()))
                                            ret.add(agency);
                                    }
                                }
                            }
                        }

                        mArrayList.clear();
                        mArrayList.addAll(ret);
                        // emptyList was hidden at the start of filterAgencies, so it shows only
                        // when this search found nothing.
                        if (mArrayList.size() == 0)
                            emptyList.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    // Opens the given URL in a browser
    private void goToUrl(String s) {
        Uri uriUrl = Uri.parse(s);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        // Uses whatever app handles ACTION_VIEW for the parsed URI.
        startActivity(launchBrowser);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CONTACT:
                // The call goes ahead only when the single result is PERMISSION_GRANTED, using the
                // intent the contact listener stored; otherwise a toast reports the refusal.
                if ((grantResults.length == 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                    getContext().startActivity(callIntent);

                else
                    Toast.makeText(getContext(), getString(R.string.denied_permission_call), Toast.LENGTH_LONG).show();
                break;
        }
    }
}
