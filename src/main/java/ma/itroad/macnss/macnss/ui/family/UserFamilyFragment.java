/*
 * Lists the signed-in member's family members and opens a dialog for adding a family event. The
 * member list is fetched once per ViewModel for the current calendar year and shown through
 * FamilyAdapter over a shared list. The floating button navigates to the declaration screen. The
 * adapter gets a listener that calls addFamily, which loads event labels into a spinner inside a
 * dialog and picks Arabic labels when the stored language is "ar". Tokens and identity values come
 * from UserLocalStorage.
 */
package ma.itroad.macnss.macnss.ui.family;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.adapter.CustomSpinnerAdapter;
import ma.itroad.macnss.macnss.adapter.FamilyAdapter;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.model.AssureSearchItem;
import ma.itroad.macnss.macnss.model.EventFamily;
import ma.itroad.macnss.macnss.model.EventItem;
import ma.itroad.macnss.macnss.model.FamilyMemberResponse;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.util.FamilyClickListener;

public class UserFamilyFragment extends Fragment {

    /**
     * Storage keys read through UserLocalStorage.
     */
    final String LANGUAGE_PREF = "x-language";
    String IS_AUTH = "is_auth";

    private FamilyViewModel mViewModel;
    private ArrayList<FamilyMemberResponse> mArrayList = new ArrayList<>();
    private FamilyAdapter mAdapter;
    private RecyclerView mRecycleView;
    private String token;
    private UserLocalStorage storage;
    private ArrayList<String> mEvents;
    /**
     * Country code and event type sent with each events request; mLanguage picks which event label
     * is shown.
     */
    private String codePays = "029", type = "ENFANT", mLanguage;
    private CustomSpinnerAdapter mSpinnerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewModel = ViewModelProviders.of(this, new FamilyViewModelFactory()).get(FamilyViewModel.class);
        setHasOptionsMenu(true);

        storage = new UserLocalStorage();

        // Read once per fragment instance, so the label language is fixed while this fragment
        // exists.
        mLanguage = storage.getStorage(getContext(), LANGUAGE_PREF);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_settings).setVisible(true);
        menu.findItem(R.id.action_notification).setVisible(true);
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user_family, container, false);

        mRecycleView = root.findViewById(R.id.mRecycleView);
        View networkLayout = root.findViewById(R.id.network_layout);
        ImageView imageView = root.findViewById(R.id.network_error);
        TextView textView = root.findViewById(R.id.network_status);
        View backMenu = root.findViewById(R.id.toolbar_menu);
        backMenu.setOnClickListener(v -> getActivity().onBackPressed());

        // Read on each view creation and reused by addFamily for the events request.
        token = storage.getStorage(getContext(), IS_AUTH);
        FloatingActionButton fab = root.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, getString(R.string.add_member_button), Snackbar.LENGTH_LONG)
                        .setAction(getString(R.string.add_member_button), null).show();
                // Uses the generated action to open the declaration screen, with no arguments.
                final NavDirections directions = UserFamilyFragmentDirections.actionUserFamilyFragmentToUserFamilyDeclarationFragment2();
                Navigation.findNavController(view).navigate(directions);
            }
        });


        String numero_individu = storage.getStorage(getContext(), "numeroIndividu");
        String username = storage.getStorage(getContext(), "username");
        // Locale.ENGLISH keeps the year in Western digits whatever the device language, since this
        // string becomes the search year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        String currentDateandTime = simpleDateFormat.format(new Date());
        final AssureSearchItem searchItem = new AssureSearchItem(username, numero_individu, currentDateandTime);

        // Passed to the adapter, which decides when to call addFamily.
        FamilyClickListener addFamilyListener = this::addFamily;

        // Does nothing if the members were already fetched, so returning to this screen reuses the
        // last result rather than asking again.
        mViewModel.getFamily(searchItem, token);

        // LiveData calls back only once the view lifecycle is started, which is after onCreateView
        // returns, so mAdapter below is already set when this runs.
        mViewModel.getFamilyMembers().observe(UserFamilyFragment.this.getViewLifecycleOwner(), result -> {

            root.findViewById(R.id.network_loader).setVisibility(View.GONE);
            // Cleared on each delivery so a repeated value does not duplicate rows.
            mArrayList.clear();

            if (result == null) {
                root.findViewById(R.id.network_error).setVisibility(View.VISIBLE);
                imageView.setImageDrawable(getContext()
                        .getResources().getDrawable(R.drawable.ic_error_network));
                textView.setText(getString(R.string.erreur));
            } else if (result instanceof Result.Success) {
                List<FamilyMemberResponse> familyMemberResponses =
                        (List<FamilyMemberResponse>) ((Result.Success) result).getData();


                // An empty list keeps the status area visible and shows the empty-result icon and
                // message.
                if (familyMemberResponses.size() < 1) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageDrawable(getContext()
                            .getResources().getDrawable(R.drawable.ic_result_empty));
                    textView.setText(getString(R.string.empty_results));
                } else {
                    networkLayout.setVisibility(View.GONE);
                    mRecycleView.setVisibility(View.VISIBLE);
                    mArrayList.addAll(familyMemberResponses);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                // Any other result, such as a failure, shows the network error icon in the status
                // area.
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(getContext()
                        .getResources().getDrawable(R.drawable.ic_error_network));
                textView.setText(getString(R.string.erreur));
            }
        });

        // A new adapter is made for each view, over the same mArrayList that the observer fills.
        mAdapter = new FamilyAdapter(UserFamilyFragment.this.getContext(), mArrayList, addFamilyListener);
        mRecycleView.setLayoutManager(new LinearLayoutManager(UserFamilyFragment.this.getContext()));
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mRecycleView.setNestedScrollingEnabled(true);
        mAdapter.notifyDataSetChanged();
        mRecycleView.setVisibility(View.VISIBLE);


        return root;
    }

    /**
     * Builds and shows a dialog with an event spinner and a text field. The text field stays
     * disabled until at least one event label is loaded, and the validate button turns on once
     * text is entered.
     */
    private void addFamily() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(UserFamilyFragment.this.getContext()).inflate(R.layout.dialog_rmassar, viewGroup, false);
        builder.setView(dialogView);
        // Back presses and outside taps do not close the dialog; the cancel button dismisses it.
        builder.setCancelable(false);

        Button cancelButton = dialogView.findViewById(R.id.cancelButton);
        Button validateButton = dialogView.findViewById(R.id.validateButton);

        Spinner spinner = dialogView.findViewById(R.id.sp_event);

        EditText editText = dialogView.findViewById(R.id.etNew);
        editText.setEnabled(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables the button, and clearing the text does not disable it
                // again.
                if (s.length() > 0) {
                    validateButton.setEnabled(true);
                }
            }
        });

        AlertDialog dialog = builder.create();

        final EventItem eventItem = new EventItem(codePays, type);
        // A new label list for each dialog; the spinner adapter created below wraps this list.
        mEvents = new ArrayList<>();
        // Events are fetched once per ViewModel, so later dialogs reuse the first result.
        mViewModel.getEvents(eventItem, token);
        mViewModel.getEvents().observe(UserFamilyFragment.this.getViewLifecycleOwner(), result -> {
            if (result instanceof Result.Success) {

                List<EventFamily> events =
                        (List<EventFamily>) ((Result.Success) result).getData();

                for (EventFamily event : events) {
                    // Arabic label when the stored language is "ar", otherwise the default label.
                    if (mLanguage.equals("ar")) mEvents.add(event.getLabelAr());
                    else mEvents.add(event.getLabel());
                }

                mSpinnerAdapter.notifyDataSetChanged();
                // Events that arrive after the dialog opened turn the text entry on too.
                if (mEvents.size() > 0) editText.setEnabled(true);
            }

        });

        // Turns entry on when labels were already added to mEvents before this point.
        if (mEvents.size() > 0) editText.setEnabled(true);

        mSpinnerAdapter = new CustomSpinnerAdapter(getContext(), mEvents);

        spinner.setAdapter(mSpinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only dismisses the dialog; nothing is sent.
        cancelButton.setOnClickListener(view -> dialog.dismiss());

        dialog.show();

    }
}
