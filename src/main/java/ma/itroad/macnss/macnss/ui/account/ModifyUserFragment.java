/*
 * A fragment whose buttons each start one change on the shared RegisterViewModel. The change is
 * sent with the token, username and person number read from local storage when the view is built.
 * Each flow calls the view model, then observes its LiveData on the view lifecycle, and ends in
 * showStatus, which hides the progress bar. The country spinner fills first. Selecting a country
 * loads its cities, and the address and RIB flows read those selections. The RIB flow also needs a
 * file picked earlier through the system picker and kept in ribFile.
 */
package ma.itroad.macnss.macnss.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.model.ChangeEmail;
import ma.itroad.macnss.macnss.model.ChangePhone;
import ma.itroad.macnss.macnss.model.ChangePostalCode;
import ma.itroad.macnss.macnss.model.ChangeRIB;
import ma.itroad.macnss.macnss.model.CheckEmail;
import ma.itroad.macnss.macnss.model.CheckPhone;
import ma.itroad.macnss.macnss.model.City;
import ma.itroad.macnss.macnss.model.Country;
import ma.itroad.macnss.macnss.model.ValueField;
import ma.itroad.macnss.macnss.model.ValueFieldRib;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.ui.authentification.register.RegisterViewModel;
import ma.itroad.macnss.macnss.ui.authentification.register.RegisterViewModelFactory;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Changes the signed-in person's contact details: email and phone (each checked as unused first),
 * postal address (country and city from the server's lists) and bank account (RIB format and
 * ownership checked, then sent with its certificate). The outcome shows in the top text.
 */
public class ModifyUserFragment extends Fragment {

    /**
     * Request code that onActivityResult checks to spot the picker's reply.
     */
    private static final int PICK_RIB_FILE = 1;
    /**
     * Sent as requestSource in every change request on this screen.
     */
    private static final String REQUEST_SOURCE = "Mobile";

    private RegisterViewModel mViewModel;
    private TextView statusView;
    private TextView ribFileView;
    private ProgressBar loadingProgressBar;
    private Spinner countrySpinner;
    private Spinner citySpinner;
    /**
     * Set only after a picked file has been read in full. A later pick replaces it, and changeRib
     * stops while it is null.
     */
    private MultipartBody.Part ribFile;
    /**
     * Read from storage in onCreateView and passed to every view model call. It is null if nothing
     * is stored.
     */
    private String token;
    /**
     * The stored username, sent as the registration number in checks and changes.
     */
    private String username;
    private String numeroIndividu;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the view model and its LiveData outlive a view rebuild.
        mViewModel = ViewModelProviders.of(this, new RegisterViewModelFactory())
                .get(RegisterViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auth_fragment_modify_user, container, false);
        UserLocalStorage storage = new UserLocalStorage();
        // The key is_auth holds the session token.
        token = storage.getStorage(getContext(), "is_auth");
        username = storage.getStorage(getContext(), "username");
        numeroIndividu = storage.getStorage(getContext(), "numeroIndividu");

        statusView = view.findViewById(R.id.errorTop);
        loadingProgressBar = view.findViewById(R.id.loading);
        ribFileView = view.findViewById(R.id.tvRibFile);
        countrySpinner = view.findViewById(R.id.spinnerCountry);
        citySpinner = view.findViewById(R.id.spinnerCity);
        EditText emailEditText = view.findViewById(R.id.etEmail);
        EditText phoneEditText = view.findViewById(R.id.etTelephone);
        EditText addressEditText = view.findViewById(R.id.etAddress);
        EditText postalCodeEditText = view.findViewById(R.id.etPostalCode);
        EditText ribEditText = view.findViewById(R.id.etRib);

        view.findViewById(R.id.toolbar_menu).setOnClickListener(v -> getActivity().onBackPressed());
        view.findViewById(R.id.btnEmail).setOnClickListener(v -> changeEmail(emailEditText.getText().toString().trim()));
        view.findViewById(R.id.btnTelephone).setOnClickListener(v -> changePhone(phoneEditText.getText().toString().trim()));
        view.findViewById(R.id.btnAddress).setOnClickListener(v -> changeAddress(addressEditText.getText().toString().trim(),
                postalCodeEditText.getText().toString().trim()));
        view.findViewById(R.id.btnRib).setOnClickListener(v -> changeRib(ribEditText.getText().toString().trim()));
        view.findViewById(R.id.btnRibFile).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            startActivityForResult(intent, PICK_RIB_FILE);
        });

        // Starts the request before observing, and the LiveData passes its value on once it
        // arrives.
        mViewModel.getCountries(token);
        mViewModel.getCountries().observe(getViewLifecycleOwner(), result -> {
            if (result instanceof Result.Success) {
                // The cast relies on the view model putting an ArrayList<Country> in Success. The
                // spinner shows each country's toString, which is its label.
                ArrayList<Country> countries = ((Result.Success<ArrayList<Country>>) result).getData();
                countrySpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, countries));
            }
        });
        // A spinner reports its first item as selected once an adapter is set, so cities load for
        // the first country without a tap.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                loadCities(((Country) parent.getItemAtPosition(position)).getCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return view;
    }

    private void loadCities(String country) {
        // The view model hands its first argument on as the path and its second as the token.
        mViewModel.getCities(country, token);
        // Every new list replaces the city adapter, so the earlier city choice is dropped.
        mViewModel.getCities().observe(getViewLifecycleOwner(), result -> {
            if (result instanceof Result.Success) {
                ArrayList<City> cities = ((Result.Success<ArrayList<City>>) result).getData();
                citySpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, cities));
            }
        });
    }

    private void changeEmail(String email) {
        // Stays visible until showStatus hides it.
        loadingProgressBar.setVisibility(View.VISIBLE);
        mViewModel.checkUserEmail(new CheckEmail(username, email), token);
        mViewModel.checkUserEmail().observe(getViewLifecycleOwner(), result -> {
            // The check answers true when another account already uses the email.
            if (!(result instanceof Result.Success)) {
                showStatus(R.string.erreur_inconnu, false);
            } else if (Boolean.TRUE.equals(((Result.Success<Boolean>) result).getData())) {
                showStatus(R.string.error_email_exist, false);
            } else {
                // Reached only when the check reports the email as free. A null data value counts
                // as free too.
                ChangeEmail change = new ChangeEmail();
                change.setImmatriculation(username);
                change.setNumeroIndividu(numeroIndividu);
                change.setDateDemande(today());
                change.setRequestSource(REQUEST_SOURCE);
                // The change carries one field, email, with the new value.
                change.setFieldValues(Collections.singletonList(new ValueField("email", email)));
                mViewModel.modifyUserEmail(change, token);
                mViewModel.modifyUserEmail().observe(getViewLifecycleOwner(), this::showChanged);
            }
        });
    }

    private void changePhone(String phone) {
        loadingProgressBar.setVisibility(View.VISIBLE);
        mViewModel.checkUserPhone(new CheckPhone(username, phone), token);
        mViewModel.checkUserPhone().observe(getViewLifecycleOwner(), result -> {
            // This check answers as text: "true" when another account already uses the phone.
            if (!(result instanceof Result.Success)) {
                showStatus(R.string.erreur_inconnu, false);
            } else if ("true".equals(((Result.Success<String>) result).getData())) {
                showStatus(R.string.error_telephone_exist, false);
            } else {
                ChangePhone change = new ChangePhone();
                // The year is sent as text, for example "2024" if the device clock is in that
                // year.
                change.setAnnee(year());
                change.setImmatriculation(username);
                change.setNumeroIndividu(numeroIndividu);
                change.setDateDemande(today());
                change.setRequestSource(REQUEST_SOURCE);
                change.setFieldValues(Collections.singletonList(new ValueField("telephone", phone)));
                mViewModel.modifyUserPhone(change, token);
                mViewModel.modifyUserPhone().observe(getViewLifecycleOwner(), this::showChanged);
            }
        });
    }

    private void changeAddress(String address, String postalCode) {
        // Returns null when the spinner has no items yet, for example before the lists load.
        Country country = (Country) countrySpinner.getSelectedItem();
        City city = (City) citySpinner.getSelectedItem();
        if (country == null || city == null) {
            showStatus(R.string.erreur_inconnu, false);
            return;
        }
        loadingProgressBar.setVisibility(View.VISIBLE);
        ChangePostalCode change = new ChangePostalCode();
        change.setAnnee(year());
        change.setImmatriculation(username);
        change.setNumeroIndividu(numeroIndividu);
        change.setDateDemande(today());
        change.setRequestSource(REQUEST_SOURCE);
        ArrayList<ValueField> values = new ArrayList<>();
        // With address "12 rue A", postal code "20000" and a city labelled "Rabat", this gives "12
        // rue A, 20000 Rabat". city is joined through its toString, which is the label.
        values.add(new ValueField("adressePostalComplete", address + ", " + postalCode + " " + city));
        values.add(new ValueField("codePostal", postalCode));
        values.add(new ValueField("codePays", country.getCode()));
        values.add(new ValueField("ville", city.toString()));
        change.setFieldValues(values);
        mViewModel.modifyUserPostalCode(change, token);
        mViewModel.modifyUserPostalCode().observe(getViewLifecycleOwner(), this::showChanged);
    }

    /**
     * The RIB is checked against the country chosen for the postal address.
     */
    private void changeRib(String rib) {
        // The certificate must be picked first, since sendRib attaches it.
        if (ribFile == null) {
            showStatus(R.string.auth_no_file, false);
            return;
        }
        Country country = (Country) countrySpinner.getSelectedItem();
        // With no country selected, an empty code is sent for the format check and the change.
        String codePays = country == null ? "" : country.getCode();
        loadingProgressBar.setVisibility(View.VISIBLE);
        // The view model hands its arguments on as rib, code and token.
        mViewModel.verifyRIBFormat(rib, codePays, token);
        // Three checks in a row: the format first, then whether the RIB is already registered, and
        // only then sending. Each step starts from inside the observer of the one before it.
        mViewModel.verifyRIBFormat().observe(getViewLifecycleOwner(), format -> {
            if (!(format instanceof Result.Success)) {
                showStatus(R.string.erreur_inconnu, false);
            } else if (!Boolean.TRUE.equals(((Result.Success<Boolean>) format).getData())) {
                showStatus(R.string.auth_rib_invalid, false);
            } else {
                // The view model hands its arguments on as rib and token.
                mViewModel.verifyRIBExist(rib, token);
                mViewModel.verifyRIBExist().observe(getViewLifecycleOwner(), exist -> {
                    if (!(exist instanceof Result.Success)) {
                        showStatus(R.string.erreur_inconnu, false);
                    } else if (Boolean.TRUE.equals(((Result.Success<Boolean>) exist).getData())) {
                        showStatus(R.string.auth_rib_exists, false);
                    } else {
                        sendRib(rib, codePays);
                    }
                });
            }
        });
    }

    private void sendRib(String rib, String codePays) {
        ChangeRIB change = new ChangeRIB();
        change.setAnnee(year());
        change.setImmatriculation(username);
        change.setNumeroIndividu(numeroIndividu);
        change.setCodePays(codePays);
        change.setDateDemande(today());
        change.setRequestSource(REQUEST_SOURCE);
        change.setFieldValues(Collections.singletonList(new ValueFieldRib("rib", rib)));
        // Second multipart part, a text/plain label sent with the file.
        RequestBody description = RequestBody.create(MediaType.parse("text/plain"), "RIB");
        mViewModel.sendPostRIB(change, ribFile, description, token);
        mViewModel.sendPostRIB().observe(getViewLifecycleOwner(), result -> {
            if (result instanceof Result.Success) {
                showStatus(R.string.success, true);
            } else {
                showStatus(R.string.erreur_inconnu, false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker and a reply with no data.
        if (requestCode != PICK_RIB_FILE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        // The try-with-resources closes the stream. The whole file is read into memory.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read blocks until at least one byte is ready or returns -1 at the end, so the loop
            // stops only at the end of the stream.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            // The resolver's MIME type, or application/octet-stream when it gives none.
            String type = getContext().getContentResolver().getType(uri);
            RequestBody body = RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), bytes.toByteArray());
            // Sent under the form field "file", named after the last segment of the URI.
            ribFile = MultipartBody.Part.createFormData("file", uri.getLastPathSegment(), body);
            ribFileView.setText(uri.getLastPathSegment());
        } catch (IOException e) {
            showStatus(R.string.erreur_inconnu, false);
        }
    }

    private void showChanged(Result result) {
        // Needs a Success holding TRUE. An Error, a null result, or false or null data all show
        // the generic error.
        if (result instanceof Result.Success && Boolean.TRUE.equals(((Result.Success<Boolean>) result).getData())) {
            showStatus(R.string.success, true);
        } else {
            showStatus(R.string.erreur_inconnu, false);
        }
    }

    private void showStatus(int text, boolean success) {
        loadingProgressBar.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
        statusView.setText(text);
        // Accent colour for success, error colour otherwise.
        statusView.setTextColor(getResources().getColor(success ? R.color.colorAccent : R.color.color_error));
    }

    private static String today() {
        // Day, month and four-digit year separated by slashes, in the device's default locale and
        // time zone.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    private static String year() {
        // Current calendar year in the default time zone, as decimal text.
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }
}
